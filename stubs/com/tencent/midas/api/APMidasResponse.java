// Stand-in for Midas, the payment service: it answers unpaid; no payment can be made here. Its answer.
package com.tencent.midas.api;

public class APMidasResponse {
	public int resultCode;
	public String resultMsg = "";
	public int realSaveNum;
	public int payChannel;
	public int payState;
	public int provideState;
}
