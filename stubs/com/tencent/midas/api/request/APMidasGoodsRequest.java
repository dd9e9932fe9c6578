// Stand-in for Midas, the payment service: it answers unpaid; no payment can be made here. A goods request.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
	public int tokenType;
	public String prodcutId = "";
}
