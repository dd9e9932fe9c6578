// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): a location result.
package com.tencent.msdk.api;

public class LocationRet {
	public int flag;
	public int platform;
	public double longitude;
	public double latitude;
}
