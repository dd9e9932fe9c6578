package com.tencent.tmgp.xdlcbj.kddsq.wx.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

//此代码用于微信post提供回调使用,继承BaseWXEntryActivity即可，勿做改动
public class WXEntryActivity extends BaseWXEntryActivity{

}
