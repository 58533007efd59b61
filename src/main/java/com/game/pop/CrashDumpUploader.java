/*
 * Sends each file in the app's files/dumps folder as a POST body to the address in the
 * CRASH_UPLOAD_URL manifest meta-data, using one background thread, and deletes a file only after
 * a 2xx reply. checkAndUpload lists the files and reads the address on the caller's thread, then
 * returns the started thread so callers can join it.
 */
package com.game.pop;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/** Uploads the dumps that the native crash handler leaves in files/dumps, and deletes those sent. */
public class CrashDumpUploader {
	private static final CrashDumpUploader instance = new CrashDumpUploader();

	public static CrashDumpUploader getInstance() {
		return instance;
	}

	/** Returns the thread that sends the dumps, or null when there are none. */
	public Thread checkAndUpload(Context context) {
		final File[] dumps = new File(context.getFilesDir(), "dumps").listFiles();
		// listFiles gives null for a missing folder, so a missing folder and an empty one both
		// return null without starting a thread.
		if (dumps == null || dumps.length == 0) {
			return null;
		}
		final String url;
		try {
			url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("CRASH_UPLOAD_URL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (File dump : dumps) {
					if (upload(url, dump)) {
						dump.delete();
					}
				}
			}
		});
		thread.start();
		return thread;
	}

	private static boolean upload(String url, File dump) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url + "?name="
					+ URLEncoder.encode(dump.getName(), "UTF-8")).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(Files.readAllBytes(dump.toPath()));
			out.close();
			int code = connection.getResponseCode();
			connection.disconnect();
			// Integer division keeps 200 to 299: 204/100 is 2, while 302/100 is 3 and counts as a
			// failure.
			return code / 100 == 2;
		} catch (Exception e) {
			Log.w("CrashDumpUploader", "upload of " + dump + " failed", e);
			return false;
		}
	}
}
