// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): a share result.
package com.tencent.msdk.api;

public class ShareRet {
	public int flag;
	public String desc = "";
}
