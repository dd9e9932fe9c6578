// Stand-in for Midas, the payment service: it answers unpaid; no payment can be made here.
package com.tencent.midas.api;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
	private static String env;
	private static boolean logEnable;
	private static Activity activity;
	private static APMidasBaseRequest request;

	public static void setEnv(String environment) {
		env = environment;
	}

	public static void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public static void init(Activity payActivity, APMidasBaseRequest initRequest) {
		activity = payActivity;
		request = initRequest;
	}

	public static void init(Activity payActivity) {
		activity = payActivity;
	}

	public static void launchPay(Activity payActivity, APMidasBaseRequest payRequest, IAPMidasPayCallBack callBack) {
		if (TextUtils.isEmpty(payRequest.openId) || TextUtils.isEmpty(payRequest.openKey)) {
			callBack.MidasPayNeedLogin();
			return;
		}
		APMidasResponse response = new APMidasResponse();
		response.payState = 1;
		response.resultMsg = "not paid";
		callBack.MidasPayCallBack(response);
	}
}
