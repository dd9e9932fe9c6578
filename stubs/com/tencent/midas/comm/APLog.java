// Stand-in for Midas, the payment service: it answers unpaid; no payment can be made here. Its log.
package com.tencent.midas.comm;

import android.util.Log;

public class APLog {
	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
