/*
 * Starts the Bubble activity under Robolectric and checks it by what it leaves behind: captured
 * log lines, shared preferences, the quit dialog, the killed-process flag, and files received by a
 * loopback crash server. log() joins a tag's captured entries into one string so tests can match
 * substrings. Tests that change static switches, such as EgamePay's pay flag or the Lua handlers,
 * set them back before ending.
 */
package com.game.pop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;
import crashserver.CrashServer;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BubbleTest {
	/**
	 * setup() runs create, start and resume, so the activity's start-up work is done before a test
	 * acts.
	 */
	private Bubble start() {
		return Robolectric.buildActivity(Bubble.class).setup().get();
	}

	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).toString();
	}

	@Test
	public void startsAndShowsAboutTexts() {
		Context context = RuntimeEnvironment.getApplication();
		// Seeded first so the test can show that start-up empties the sdk_load_info file.
		context.getSharedPreferences("sdk_load_info", 0).edit().putString("loaded", "yes").commit();
		Bubble bubble = start();
		ViewGroup content = bubble.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(context.getSharedPreferences("sdk_load_info", 0).getAll().isEmpty());
		// Reading index 12 requires the item table to hold at least 13 entries.
		assertEquals("crystal13", Bubble.propItems[12].getItemId());
		assertEquals("Bubble|1.0|Casual|Game Studio|000-0000000|This game is for entertainment only.",
				String.join("|", Bubble.getAppName(), Bubble.getAppVersion(), Bubble.getAppType(),
						Bubble.getAboutCompanyName(), Bubble.getAboutCompanyPhone(), Bubble.getAboutCompanyDisclaimer()));
		assertEquals("000-0000001|9:00-18:00|service@example.com|http://localhost/more",
				String.join("|", Bubble.getCustomerServicePhone(), Bubble.getCustomerServiceTime(),
						Bubble.getCustomerServiceMail(), Bubble.getMoreUrl()));
		assertEquals("telecom_aiyouxi", Bubble.getDeployChannel());
		assertEquals(Bubble.DEPLOY_PLATFORM_TELECOM_AIYOUXI, Bubble.getDeployPlatform());
	}

	@Test
	public void testItemFinishesWithoutPaying() {
		start();
		Bubble.purchaseItem("crystal13");
		assertTrue(log("nativeBuyItemFinished").contains("msg='crystal13'"));
		// crystal13 finishes at once, and no pay request may reach EgamePay.
		assertTrue(ShadowLog.getLogsForTag("EgamePay").isEmpty());
	}

	@Test
	public void paidItemFinishesOnlyWhenPaid() {
		start();
		// While setPays is false the pay call answers payFailed, so no finish may be logged.
		EgamePay.setPays(false);
		Bubble.purchaseItem("crystal3");
		assertTrue(log("EgamePay").contains("toolsAlias=5080536"));
		assertTrue(ShadowLog.getLogsForTag("nativeBuyItemFinished").isEmpty());
		EgamePay.setPays(true);
		Bubble.purchaseItem("crystal3");
		// Reset before asserting, so a failed assertion cannot leave payment switched on for later
		// tests.
		EgamePay.setPays(false);
		assertTrue(log("nativeBuyItemFinished").contains("msg='crystal3'"));
	}

	@Test
	public void unknownItemDoesNothing() {
		start();
		Bubble.purchaseItem("crystal99");
		assertTrue(ShadowLog.getLogsForTag("EgamePay").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("nativeBuyItemFinished").isEmpty());
	}

	@Test
	public void switchesAreStoredWithoutLuaHandler() {
		Bubble bubble = start();
		// With both handlers at 0 the switches must land in Cocos2dxPrefsFile instead of going to
		// Lua.
		Bubble.setLuaMusicHandler(0);
		Bubble.setLuaSoundHandler(0);
		Bubble.setBackgroudMusic(false);
		Bubble.setSoundEffect(true);
		SharedPreferences prefs = bubble.getSharedPreferences("Cocos2dxPrefsFile", 0);
		// Each default is the opposite of the expected value, so a missing write fails.
		assertFalse(prefs.getBoolean("music", true));
		assertTrue(prefs.getBoolean("sound", false));
	}

	@Test
	public void switchesCallLuaWithHandler() {
		Bubble bubble = start();
		// Nonzero handlers send each switch to Lua as 1 or 0, and nothing reaches the preferences
		// file.
		Bubble.setLuaMusicHandler(3);
		Bubble.setLuaSoundHandler(4);
		Bubble.setBackgroudMusic(true);
		Bubble.setSoundEffect(false);
		// Cleared so later tests run without Lua handlers.
		Bubble.setLuaMusicHandler(0);
		Bubble.setLuaSoundHandler(0);
		String calls = log("Cocos2dxLuaJavaBridge");
		assertTrue(calls.contains("AudioUtil_Java_Lua_Helper_enableMusic(1)"));
		assertTrue(calls.contains("AudioUtil_Java_Lua_Helper_enableSound(0)"));
		assertTrue(bubble.getSharedPreferences("Cocos2dxPrefsFile", 0).getAll().isEmpty());
	}

	/**
	 * Idling the main looper runs work the click posted before the caller checks the process.
	 */
	private static void quitAndClick(int button) {
		Bubble.quitGame();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void quitAsksAndExitKillsOnlyOnExit() {
		start();
		// Cancel goes first: after Exit the killed flag stays set and Cancel could not be checked.
		quitAndClick(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		quitAndClick(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void showMoreGamesHandsOverToEgame() {
		start();
		Bubble.showMoreGames();
		assertTrue(log("CheckTool").contains("more games"));
	}

	/**
	 * Writes a three-byte crash.dmp into files/dumps, making the folder if needed.
	 */
	private static File dump(Context context) throws Exception {
		File dumps = new File(context.getFilesDir(), "dumps");
		dumps.mkdirs();
		return Files.write(new File(dumps, "crash.dmp").toPath(), new byte[] {1, 2, 3}).toFile();
	}

	private static void pointUploadsAt(Context context, int port) {
		// Sets the meta-data the uploader reads, aiming it at the loopback port.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString("CRASH_UPLOAD_URL", "http://127.0.0.1:" + port + "/");
	}

	@Test
	public void dumpIsUploadedAndDeleted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// No dump exists yet, so this must return null without a thread.
		assertNull(CrashDumpUploader.getInstance().checkAndUpload(context));
		File received = Files.createTempDirectory("crash").toFile();
		// Port 0 lets the system pick a free port, which is read back from the server address.
		HttpServer server = CrashServer.start(0, received);
		try {
			pointUploadsAt(context, server.getAddress().getPort());
			File dump = dump(context);
			// join waits for the upload thread so the checks below see its result.
			CrashDumpUploader.getInstance().checkAndUpload(context).join();
			assertFalse(dump.exists());
			assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(received, "crash.dmp").toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void dumpStaysWhenUploadFails() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A port bound and then closed has no listener, so the upload is refused and the dump must
		// stay.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		pointUploadsAt(context, closed.getLocalPort());
		File dump = dump(context);
		CrashDumpUploader.getInstance().checkAndUpload(context).join();
		assertTrue(dump.exists());
	}
}
