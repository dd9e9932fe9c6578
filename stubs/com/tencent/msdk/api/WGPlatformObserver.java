// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): what the game is told.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);
	void OnShareNotify(ShareRet ret);
	void OnWakeupNotify(WakeupRet ret);
	void OnRelationNotify(RelationRet ret);
	void OnFeedbackNotify(int flag, String desc);
	void OnLocationNotify(RelationRet ret);
	void OnLocationGotNotify(LocationRet ret);
	void OnAddWXCardNotify(CardRet ret);
	String OnCrashExtMessageNotify();
	byte[] OnCrashExtDataNotify();
}
