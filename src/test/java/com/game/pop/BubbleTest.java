package com.game.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubbleTest {
	private Bubble start() {
		return Robolectric.buildActivity(Bubble.class).setup().get();
	}

	@Test
	public void startsAndShowsAboutTexts() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("sdk_load_info", 0).edit().putString("loaded", "yes").commit();
		Bubble bubble = start();
		ViewGroup content = bubble.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(context.getSharedPreferences("sdk_load_info", 0).getAll().isEmpty());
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
}
