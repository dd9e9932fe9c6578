// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): where a WeChat share goes.
package com.tencent.msdk.api;

public enum eWechatScene { WechatScene_Session, WechatScene_Timeline }
