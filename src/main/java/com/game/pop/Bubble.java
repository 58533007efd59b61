/*
 * Hosts a Cocos2d-x game and gives its native and Lua side static entry points for resource
 * strings, the more-games screen, quitting, audio toggles and in-app purchases. onCreate stores
 * the activity in a static field and initializes the helper libraries; every static method reads
 * that field, so all of them depend on onCreate having run. A purchase records the requested item
 * in static fields and starts payment on the UI thread. A successful payment then calls back into
 * native code on the GL thread with the recorded id. Audio toggles go to Lua when a handler is
 * registered and to stored preferences otherwise.
 */
package com.game.pop;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.game.util.LogUtil;
import com.game.util.URLHelper;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;
import com.utils.secure.SecureString;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

import java.util.HashMap;
import java.util.Map;

public class Bubble extends Cocos2dxActivity{
	public static final String DEPLOY_PLATFORM_DEFAULT   = "default";
	public static final String DEPLOY_PLATFORM_360  = "360";
	public static final String DEPLOY_PLATFORM_YINGYONGHUI  = "yingyonghui";
	public static final String DEPLOY_PLATFORM_CMCC_MM = "cmcc_mm";
	public static final String DEPLOY_PLATFORM_CMCC_JIDI = "cmcc_jidi";
	public static final String DEPLOY_PLATFORM_TELECOM_AIYOUXI = "telecom_aiyouxi";
	
	private static final int RC_REQUEST = 10002;

	private static final String SOUND_STATUS_KEY = "sound";
	private static final String MUSIC_STATUS_KEY = "music";

	/**
	 * Set in onCreate and read by every static method, so any of them called before onCreate
	 * throws NullPointerException.
	 */
	static Bubble activity_instance = null;

	/**
	 * A value of zero or below means no Lua handler is registered, and the audio setters then
	 * store the flag in preferences instead of calling Lua.
	 */
	private static int luaSoundHandler = 0;
	private static int luaMusicHandler = 0;
	
	/**
	 * All 13 slots are filled in onCreate; getItemById scans every one of them.
	 */
	public static PropItem [] propItems = new PropItem[13];
	/**
	 * Holds the id of the most recent purchaseItem call. mListener reads it when a payment
	 * succeeds, so a later call replaces the id that gets reported.
	 */
	public static String itemId;

	/**
	 * Always returns the telecom constant, whatever the build.
	 */
	public static String getDeployPlatform() {
		 
		return DEPLOY_PLATFORM_TELECOM_AIYOUXI;
	}
	
	public static String getAppVersion() {
		return activity_instance.getString(R.string.about_app_version);
	}
	
	public static String getAppName() {
		return activity_instance.getString(R.string.app_name);
	}
	
	
	public static String getMoreUrl() {
		return activity_instance.getString(R.string.more_game_url);
	}
	
	
	/**
	 * Posts the work to the UI thread, so a caller on the GL thread returns at once.
	 */
	public static void showMoreGames () {
		Log.e("dev", "show more games");
		activity_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.e("dev", "open the url ...");
				CheckTool.more(activity_instance);
			}
		});
	}
	
	
	public static String getAppType() {
		return activity_instance.getString(R.string.about_app_type);
	}
	
	public static String getAboutCompanyName() {
		return activity_instance.getString(R.string.about_company_name);
	}
	public static String getAboutCompanyPhone() {
		return activity_instance.getString(R.string.about_company_phone);
	}
	public static String getAboutCompanyDisclaimer() {
		return activity_instance.getString(R.string.about_company_disclaimer);
	}
	public static String getCustomerServicePhone() {
		return activity_instance.getString(R.string.customer_service_phone);
	}
	public static String getCustomerServiceTime() {
		return activity_instance.getString(R.string.customer_service_time);
	}
	public static String getCustomerServiceMail() {
		return activity_instance.getString(R.string.customer_service_mail);
	}
	

	/**
	 * The exit callback kills this process. cancel does nothing, so the game keeps running.
	 */
	public static void quitGame() {
		activity_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CheckTool.exit(activity_instance, new ExitCallBack() {
					@Override
					public void exit() {
						Process.killProcess(Process.myPid());
					}
					@Override
					public void cancel() {

					}
				});
			}
		});
	}
	
	public static void loginDeployPlatform() {
		System.out.println("loginDeployPlatform");
	}
	public static void setLuaMusicHandler( final int handler ) {
		luaMusicHandler = handler;
	}
	public static void setLuaSoundHandler( final int handler ) {
		luaSoundHandler = handler;
	}
	
	/**
	 * Runs on the GL thread. With no handler the flag is saved under the "music" key. With handler
	 * 5 and on=true, for example, the Lua function receives "1".
	 */
	public static void setBackgroudMusic(final boolean on) {
		activity_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if( luaMusicHandler <= 0 ) {
					PreferencesHelper.setBoolForKey(MUSIC_STATUS_KEY, on);
				}else {
					String param = on ? "1" : "0";
					LogUtil.i("Bubble", "setBackgroudMusic=" + param);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("AudioUtil_Java_Lua_Helper_enableMusic", param);
				}
			};
		});
	}
	/**
	 * Same routing as setBackgroudMusic, but it uses the "sound" key and the Lua function that
	 * enables sound.
	 */
	public static void setSoundEffect(final boolean on) {
		activity_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if( luaSoundHandler <= 0 ) {
					PreferencesHelper.setBoolForKey(SOUND_STATUS_KEY, on);
				}else {
					String param = on ? "1" : "0";
					LogUtil.i("Bubble", "setSoundEffect=" + param);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("AudioUtil_Java_Lua_Helper_enableSound", param);
				}
			};
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		
		ContextHelper.init(this);
		
		activity_instance = this;

		EgamePay.init(this);
		
		Log.v("UM", "init");
        // Removes every entry in the "sdk_load_info" preferences each time the activity is
        // created.
        SharedPreferences shared = Bubble.this.getSharedPreferences("sdk_load_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.clear();
        edit.commit();
		
		// Each entry holds the item id that purchaseItem matches, the pay code sent to EgamePay,
		// and an integer that this file never reads.
		propItems[0] = new PropItem("crystal1", "5080534",200);
		propItems[1] = new PropItem("crystal2", "5080535",400);
		propItems[2] = new PropItem("crystal3", "5080536",800);
		propItems[3] = new PropItem("crystal4", "5080537",1200);
		propItems[4] = new PropItem("crystal5", "5080538",400);
		propItems[5] = new PropItem("crystal6", "5080539",500);
		propItems[6] = new PropItem("crystal7", "5080540",1900);
		propItems[7] = new PropItem("crystal8", "5080541",1500);
		propItems[8] = new PropItem("crystal9", "5087949",800);
		propItems[9] = new PropItem("crystal10", "5087950",200);
		propItems[10] = new PropItem("crystal11", "5124001",2900);
		propItems[11] = new PropItem("crystal12", "5124000",2400);
		propItems[12] = new PropItem("crystal13", "0",10);
		
		PSNetwork.init(this);
		PSNative.init(this);
		DeviceHelper.init(this);
		
		SecureString.init(this);
		PreferencesHelper.init(this);	
		
		URLHelper.init(this);
		

		UMGameAgent.setDebugMode(false);
		UMHelper.init(this);
		
		PushAgent.getInstance(this).onAppStart();
		PushAgent.getInstance(this).enable();

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		CrashDumpUploader.getInstance().checkAndUpload(getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(this);
		UMGameAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		// The analytics agents are paused before super.onPause. This is the reverse of onResume,
		// which resumes them after the super call.
		UMGameAgent.onPause(this);
		EgameAgent.onPause(this);
		super.onPause();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	public static PropItem curPropItem;

	/**
	 * Buys the given item; the test item "crystal13" completes at once without payment.
	 */
	public static void purchaseItem( final String itemId ) {
		// Both values are stored before the UI-thread post because the success listener reads
		// itemId later, on another thread.
		Bubble.itemId = itemId;
		curPropItem = getItemById(itemId);
		// An unknown id returns without any native callback.
		if(curPropItem == null) {
			return;
		}
		activity_instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e("dev", "the item is "+itemId );
					if("crystal13".equals(curPropItem.getItemId())){
						activity_instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								activity_instance.nativeBuyItemFinished(itemId);
							}
						});
					}else{
						HashMap<String, String> payParams = new HashMap<String, String>();
						// The payment request carries only the item's pay code, under the
						// "toolsAlias" key.
						payParams.put("toolsAlias", curPropItem.getPayCode());
						EgamePay.pay(activity_instance,payParams,mListener);
					}
				}
			});
	
	}
	/**
	 * One listener is shared by all purchases. On success it reports the value of Bubble.itemId at
	 * callback time. Failure and cancel leave native code without any notification.
	 */
	static EgamePayListener mListener = new EgamePayListener() {
		  
		   @Override
		   public void paySuccess(Map<String, String> params) {
			activity_instance.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					activity_instance.nativeBuyItemFinished(itemId);
				}
			 });
		   }
		  
		   @Override
		   public void payFailed(Map<String, String> params, int errorInt) {
		   }
		
		   @Override
		   public void payCancel(Map<String, String> params) {
		   }
	 };
	 
	/**
	 * Linear scan that returns the first item whose id matches, or null if none does. It expects
	 * every slot to have been filled by onCreate.
	 */
	private static PropItem getItemById( String id ) {
		for ( PropItem item: propItems ) {
			if ( item.getItemId().equals(id) ) {
				return item;
			}
		}
		return null;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Bubble should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    static  {
        // Runs when the class loads, before any instance exists. On Android it loads libgame.so,
        // which provides nativeBuyItemFinished.
        System.loadLibrary("game");//载入动态库
    }
    
    /**
     * Reads the UMENG_CHANNEL meta-data from the manifest. Returns "" when the key has no value or
     * the package lookup fails.
     */
    static String getDeployChannel() {
    	String channel = "";
        try {
        ApplicationInfo appInfo = activity_instance.getPackageManager()
                                        .getApplicationInfo(activity_instance.getPackageName(),
                                     PackageManager.GET_META_DATA);
            // The value is cast to String, so the meta-data must be a string rather than a number.
            Object value = appInfo.metaData.get("UMENG_CHANNEL");
            if (value != null) {
				channel = (String) value;
			}
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
    
    /**
     * Implemented in the loaded native library. In this file it is only ever called from runnables
     * posted to the GL thread.
     */
    final native void nativeBuyItemFinished(String itemId);
}
