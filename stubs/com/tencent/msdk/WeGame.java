// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): platform ids.
package com.tencent.msdk;

public class WeGame {
	public static final int WXPLATID = 1;
	public static final int QQPLATID = 2;
}
