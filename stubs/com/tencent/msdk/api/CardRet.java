// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): a WeChat card result.
package com.tencent.msdk.api;

public class CardRet {
	public int flag;
}
