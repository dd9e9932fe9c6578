// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): one token of a login.
package com.tencent.msdk.api;

public class TokenRet {
	public int type;
	public String value = "";
	public long expiration;
}
