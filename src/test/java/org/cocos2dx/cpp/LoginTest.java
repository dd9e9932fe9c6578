/*
 * Drives AppActivity.userLogin with each login type and checks what reaches the game: the native
 * callback recorded by ShadowAppActivity, the toast, the AdSDK log line, and the static user and
 * session fields. The types used are 1 for WeChat, 2 for QQ, 3 for guest and 4 for auto-login from
 * the stored record. Any other type acts as a guest. Failure branches are reached by feeding
 * MsdkCallback LoginRet values directly.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTest {
	/**
	 * Returns the first token of the given type, or null. The stub gives QQ tokens of types 1 and
	 * 2 and WeChat tokens of types 3 and 5, so the tests ask for 2 and 3.
	 */
	private static String token(LoginRet ret, int type) {
		for (TokenRet token : ret.token) {
			if (token.type == type) {
				return token.value;
			}
		}
		return null;
	}

	@Test
	public void weixinLogin() {
		// Makes the stub's WGIsPlatformInstalled report WeChat as present.
		install("com.tencent.mm");
		AppActivity.userLogin("1");
		// The stub posts the login result to the main looper, so nothing reaches the game until
		// idle runs.
		idle();
		LoginRet ret = record();
		assertEquals(WeGame.WXPLATID, ret.platform);
		assertEquals(Arrays.asList("cocosSuccessOfWeiXinUserlogin " + ret.open_id), ShadowAppActivity.calls);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(logs("AdSDK").contains("setLoginData 1 YOUR_WX_APP_ID " + ret.open_id + " 1"));
		assertEquals("hy_gameid", AppActivity.sessionId);
		assertEquals("wc_actoken", AppActivity.sessionType);
		assertEquals(token(ret, 3), AppActivity.userKey);
	}

	@Test
	public void qqLogin() {
		AppActivity.userLogin("2");
		idle();
		LoginRet ret = record();
		assertEquals(Arrays.asList("cocosSuccessOfQQUserlogin " + ret.open_id), ShadowAppActivity.calls);
		assertEquals(ret.open_id, AppActivity.userId);
		assertEquals("openid", AppActivity.sessionId);
		assertEquals("kp_actoken", AppActivity.sessionType);
		assertEquals(token(ret, 2), AppActivity.userKey);
	}

	@Test
	public void guestLogin() {
		AppActivity.userLogin("3");
		idle();
		assertEquals(Arrays.asList("cocosSuccessOfUserlogin "), ShadowAppActivity.calls);
		// A guest has no open id, so the empty field between the app id and the final 2 leaves two
		// spaces in the line.
		assertTrue(logs("AdSDK").contains("setLoginData 2 YOUR_QQ_APP_ID  2"));
		assertTrue(logs("AdSDK").contains("showStartAdView"));
		assertEquals("uin_20150909", AppActivity.userId);
		assertEquals("hy_gameid", AppActivity.sessionId);
	}

	@Test
	public void autoLoginBringsBackTheEarlierAccount() {
		// This QQ login leaves a record in the stub, and type 4 is expected to report that same
		// stored account.
		AppActivity.userLogin("2");
		idle();
		String openId = record().open_id;
		ShadowAppActivity.calls.clear();
		AppActivity.userLogin("4");
		idle();
		assertEquals(Arrays.asList("cocosSuccessOfQQUserlogin " + openId), ShadowAppActivity.calls);
	}

	@Test
	public void autoLoginBranches() {
		// GameTest cleared the record, so the stub answers with flag -2 and the game reports a
		// failure.
		AppActivity.userLogin("4");
		idle();
		assertEquals("no login record", Arrays.asList("cocosFailOfUserlogin"), ShadowAppActivity.calls);

		ShadowAppActivity.calls.clear();
		// With IsWakeuppLogin set, type 4 is expected to start a WeChat login instead of relying
		// on the empty record.
		AppActivity.IsWakeuppLogin = true;
		AppActivity.userLogin("4");
		idle();
		assertEquals("a wakeup logs in to WeChat", Arrays.asList("cocosSuccessOfWeiXinUserlogin " + record().open_id), ShadowAppActivity.calls);

		ShadowAppActivity.calls.clear();
		// Type 7 sets the guest userId but makes no native call.
		AppActivity.userLogin("7");
		idle();
		assertEquals("any other type is a guest with no callback", Collections.emptyList(), ShadowAppActivity.calls);
		assertEquals("uin_20150909", AppActivity.userId);
	}

	@Test
	public void failuresReportedByMsdk() {
		AppActivity.userLogin("2");
		idle();
		MsdkCallback callback = new MsdkCallback(activity);
		// Every flag here is a failure. Only 1001 gets the cancelled-authorization text; the rest
		// share the generic failure toast, and every flag sends cocosFailOfUserlogin.
		int[] flags = {1001, 2002, 1002, 1003, 1004, 2000, 2001, 2004, 9999};
		for (int i = 0; i < flags.length; i++) {
			// Resetting the toasts and calls makes both assertions below refer to this flag alone.
			ShadowToast.reset();
			ShadowAppActivity.calls.clear();
			LoginRet ret = new LoginRet();
			ret.flag = flags[i];
			callback.OnLoginNotify(ret);
			assertEquals("flag " + flags[i], flags[i] == 1001 ? "您取消了QQ的授权" : "登录授权失败", ShadowToast.getTextOfLatestToast());
			assertEquals("flag " + flags[i], Arrays.asList("cocosFailOfUserlogin"), ShadowAppActivity.calls);
		}

		for (int flag : new int[] {1002, 9999}) {
			ShadowToast.reset();
			// IsAutoLogin is set before each call rather than once, so the second flag is checked
			// with it set, whatever the first call did to it.
			AppActivity.IsAutoLogin = true;
			LoginRet ret = new LoginRet();
			ret.flag = flag;
			callback.OnLoginNotify(ret);
			assertEquals("no toast during auto-login, flag " + flag, 0, ShadowToast.shownToastCount());
		}
	}

	@Test
	public void logoutAndHome() {
		AppActivity.userLogin("2");
		idle();
		AppActivity.GoHome();
		assertTrue(AppActivity.IsHomeIn);
		AppActivity.userLoginOut("2");
		idle();
		// -2 is the stub's flag for "no record", so the logout reached WGLogout.
		assertEquals(-2, record().flag);
		assertFalse(AppActivity.IsHomeIn);
	}

	@Test
	public void restart() {
		// ReStart is expected to relaunch AppActivity on a cleared task and kill the process;
		// Robolectric only records both actions.
		AppActivity.ReStart();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
