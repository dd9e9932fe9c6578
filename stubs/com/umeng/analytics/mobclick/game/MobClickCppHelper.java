// Stand-in for Umeng's game analytics: each call writes one log line with its arguments; nothing is sent.
package com.umeng.analytics.mobclick.game;

import android.app.Activity;
import android.util.Log;

public class MobClickCppHelper {
	public static void init(Activity activity, String appKey, String channel) {
		Log.i("Umeng", "init " + appKey + " " + channel);
	}

	public static void onResume(Activity activity) {
		Log.i("Umeng", "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i("Umeng", "onPause");
	}
}
