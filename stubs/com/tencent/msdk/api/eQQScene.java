// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): where a QQ share goes.
package com.tencent.msdk.api;

public enum eQQScene { QQScene_QZone, QQScene_Session }
