// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): the game's keys.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String msdkKey;
	public String offerId;
	public String appVersionName;
	public int appVersionCode;
}
