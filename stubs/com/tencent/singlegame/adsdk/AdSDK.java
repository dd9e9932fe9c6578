// Stand-in for AdSDK, the ad service: each call writes one log line with its arguments; no ad is shown.
package com.tencent.singlegame.adsdk;

import android.app.Activity;
import android.util.Log;

public class AdSDK {
	private static void log(String call) {
		Log.i("AdSDK", call);
	}

	public static void init(Activity activity, String version, String channel, int orientation) {
		log("init " + version + " " + channel + " " + orientation);
	}

	public static void setLoginData(String idType, String appId, String openId, int loginType) {
		log("setLoginData " + idType + " " + appId + " " + openId + " " + loginType);
	}

	public static void showStartAdView() {
		log("showStartAdView");
	}

	public static void showPauseAdView() {
		log("showPauseAdView");
	}

	public static void setResumed() {
		log("setResumed");
	}

	public static void setPaused() {
		log("setPaused");
	}

	public static void uninit() {
		log("uninit");
	}
}
