// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): a login result.
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {
	public int flag;
	public String desc = "";
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public Vector<TokenRet> token = new Vector<TokenRet>();
}
