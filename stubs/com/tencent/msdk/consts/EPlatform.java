// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): the platforms.
package com.tencent.msdk.consts;

public enum EPlatform { ePlatform_Weixin, ePlatform_QQ }
