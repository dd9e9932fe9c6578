// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): its log.
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
	public static void d(Object message) {
		Log.d("MSDK", String.valueOf(message));
	}
}
