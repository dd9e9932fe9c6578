// Stand-in for Midas, the payment service: it answers unpaid; no payment can be made here. Whom it answers.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
	void MidasPayCallBack(APMidasResponse response);
	void MidasPayNeedLogin();
}
