// Stand-in for Midas, the payment service: it answers unpaid; no payment can be made here. What a payment is asked with.
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
	public String offerId = "";
	public String openId = "";
	public String openKey = "";
	public String sessionId = "";
	public String sessionType = "";
	public String pf = "";
	public String pfKey = "";
	public String zoneId = "";
	public String saveValue = "";
	public String acctType = "";
}
