// Stand-in for Midas, the payment service: it answers unpaid; no payment can be made here.
package com.tencent.midas.api;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
	public static void setEnv(String environment) {
	}

	public static void setLogEnable(boolean enable) {
	}

	/**
	 * Does nothing in this stub; in Midas, init prepares the service for launchPay.
	 */
	public static void init(Activity payActivity, APMidasBaseRequest initRequest) {
	}

	public static void init(Activity payActivity) {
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
