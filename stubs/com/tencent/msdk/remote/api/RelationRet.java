// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): a relation result.
package com.tencent.msdk.remote.api;

public class RelationRet {
}
