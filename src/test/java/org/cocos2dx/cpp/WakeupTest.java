/*
 * Covers how the game reacts when MSDK reports that QQ or WeChat launched or woke it. Launch
 * intents carry platform and open_id extras. The stub's handleCallback turns these into WakeupRet
 * flags: 0 for the same account, 3001 when a login is needed, and 3003 for another account, which
 * it keeps as pending. Other tests feed MsdkCallback directly with wakeups, login results, relayed
 * notices and crash hooks. They then check the stub record, the native calls, the broadcasts and
 * the lifecycle logs.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.tmgp.xdlcbj.kddsq.wx.wxapi.WXEntryActivity;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WakeupTest extends GameTest {
	/**
	 * handleCallback needs both extras; without either one, the stub sends no wakeup.
	 */
	private static Intent launchBy(int platform, String openId) {
		return new Intent(Intent.ACTION_MAIN).putExtra("platform", platform).putExtra("open_id", openId);
	}

	private static WakeupRet wakeup(int flag, int platform) {
		WakeupRet ret = new WakeupRet();
		ret.flag = flag;
		ret.platform = platform;
		return ret;
	}

	@Test
	public void wakeupByAnotherWeixinAccountSwitchesToIt() {
		install("com.tencent.mm");
		AppActivity.userLogin("1");
		idle();
		ShadowAppActivity.calls.clear();
		// The stub holds a different WeChat open id, so this launch gives 3003 and keeps friend as
		// the pending account.
		AppActivity woken = Robolectric.buildActivity(AppActivity.class, launchBy(WeGame.WXPLATID, "friend")).setup().get();
		idle();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("异账号提示", shadowOf(dialog).getTitle().toString());
		assertEquals("此微信帐号与当前游戏登录的微信帐号不一致，是否切换账号", shadowOf(dialog).getMessage().toString());
		// Only WGSwitchUser(true) signs in the pending account, so a record that now reads friend
		// shows the confirm button called it.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("friend", record().open_id);
		assertEquals(Arrays.asList("cocosSwitchUserOfTencent", "cocosSuccessOfWeiXinUserlogin friend"), ShadowAppActivity.calls);
		assertFalse(woken.isFinishing());
	}

	@Test
	public void confirmWithNoWakeupAccountLogsInAgain() {
		// No wakeup came first, so the stub has no pending account and WGSwitchUser returns false.
		// The game is expected to fall back to a fresh WeChat login.
		activity.showDiffLogin(WeGame.WXPLATID);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(WeGame.WXPLATID, record().platform);
		assertEquals("cocosSwitchUserOfTencent", ShadowAppActivity.calls.get(0));
	}

	@Test
	public void wakeupFlags() {
		AppActivity.userLogin("2");
		idle();
		String qqAccount = record().open_id;
		MsdkCallback callback = new MsdkCallback(activity);
		// Flags 0, 3004 and 3003 are expected only to be logged. 3001 waits while isAutoLoadinged
		// is false, setting IsWakeuppLogin for the coming auto-login.
		for (int flag : new int[] {0, 3004, 3003}) {
			callback.OnWakeupNotify(wakeup(flag, WeGame.QQPLATID));
		}
		callback.OnWakeupNotify(wakeup(3001, WeGame.WXPLATID));
		idle();
		assertEquals("only logged, or not yet auto-logged-in", qqAccount, record().open_id);
		assertTrue(AppActivity.IsWakeuppLogin);

		ShadowAppActivity.calls.clear();
		// Once auto-loading has finished, 3001 logs in at once on the wakeup's platform.
		AppActivity.isAutoLoadinged = true;
		callback.OnWakeupNotify(wakeup(3001, WeGame.WXPLATID));
		idle();
		assertEquals("3001 logs in to WeChat again", WeGame.WXPLATID, record().platform);

		// The stub reuses one open id per platform, so a new QQ login brings back the earlier QQ
		// account.
		callback.OnWakeupNotify(wakeup(3001, WeGame.QQPLATID));
		idle();
		assertEquals("3001 from QQ logs in to QQ", qqAccount, record().open_id);

		ShadowAppActivity.calls.clear();
		// At home, 3002 and an unknown flag such as 3005 still report a failure but start no
		// login.
		AppActivity.GoHome();
		callback.OnWakeupNotify(wakeup(3002, WeGame.WXPLATID));
		callback.OnWakeupNotify(wakeup(3005, WeGame.QQPLATID));
		idle();
		assertEquals("3002 and others log out; at home no login", Arrays.asList("cocosFailOfUserlogin", "cocosFailOfUserlogin"), ShadowAppActivity.calls);

		AppActivity.IsHomeIn = false;
		callback.OnWakeupNotify(wakeup(3002, WeGame.WXPLATID));
		idle();
		assertEquals("3002 from WeChat logs in to WeChat again", WeGame.WXPLATID, record().platform);
	}

	@Test
	public void loginAfterWakeup() {
		MsdkCallback callback = new MsdkCallback(activity);
		// A 0 wakeup marks the next login result as the wakeup's own auto-login, which shows no
		// success toast.
		callback.OnWakeupNotify(wakeup(0, WeGame.QQPLATID));
		LoginRet ret = new LoginRet();
		ret.platform = WeGame.QQPLATID;
		callback.OnLoginNotify(ret);
		assertFalse("no toast for a wakeup's auto-login", ShadowToast.showedToast("登录成功"));

		callback.OnWakeupNotify(wakeup(0, WeGame.QQPLATID));
		// -2 is the stub's flag for "no record". After a wakeup it is expected to start a QQ login
		// rather than fail.
		ret.flag = -2;
		callback.OnLoginNotify(ret);
		idle();
		assertEquals("an invalid local token after a wakeup logs in to QQ", WeGame.QQPLATID, record().platform);
	}

	@Test
	public void weixinEntryHandsItsLaunchOn() {
		// The entry activity is expected to pass its intent on and finish. With no record in the
		// stub, that intent becomes a 3001 wakeup.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, launchBy(WeGame.WXPLATID, "friend")).setup().get();
		idle();
		assertTrue(entry.isFinishing());
		assertTrue("the 3001 wakeup reached MsdkCallback", AppActivity.IsWakeuppLogin);
	}

	@Test
	public void relayedNotices() {
		List<String> results = broadcastResults();
		MsdkCallback callback = new MsdkCallback(activity);
		RelationRet relation = new RelationRet();
		callback.OnRelationNotify(relation);
		callback.OnFeedbackNotify(0, "ok");
		callback.OnLocationNotify(relation);
		LocationRet location = new LocationRet();
		location.platform = WeGame.QQPLATID;
		location.longitude = 1.5;
		callback.OnLocationGotNotify(location);
		CardRet card = new CardRet();
		callback.OnAddWXCardNotify(card);
		// A card flag of 0 gives the success text; flag 1 gives the system-error text.
		card.flag = 1;
		callback.OnAddWXCardNotify(card);
		idle();
		assertEquals(Arrays.asList(relation.toString(), "flag: 0; desc: ok;", relation.toString(),
				"flag: 0\nplatform: 2\nlongitude: 1.5\nlatitude: 0.0", "插卡请求成功", "插卡失败，系统其他错误"), results);
		// No extra crash data is expected.
		assertNull(callback.OnCrashExtDataNotify());
	}

	@Test
	public void crashMessageCarriesTheTimeOnA24HourClock() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
			// Shifts the default zone so that local time reads 15:xx. For example, utcHour 5 gives
			// GMT+10:00 and utcHour 20 gives GMT-05:00. An hour printed on a 12-hour clock would
			// read 03 and land 12 hours off.
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - utcHour)));
			String message = new MsdkCallback(activity).OnCrashExtMessageNotify();
			String prefix = "new Upload extra crashing message for bugly on ";
			assertTrue(message.startsWith(prefix));
			long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(message.substring(prefix.length())).getTime();
			// The message is made just before this check, so its time must fall within a minute of
			// now.
			assertTrue(message, Math.abs(System.currentTimeMillis() - time) < 60000);
		} finally {
			// The default zone is JVM-wide, so it is restored for later tests.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void pauseAdAndLifecycle() throws Exception {
		// GamePause is private and static, so it is called by reflection with no target.
		Method gamePause = AppActivity.class.getDeclaredMethod("GamePause");
		gamePause.setAccessible(true);
		gamePause.invoke(null);
		assertTrue(logs("AdSDK").contains("showPauseAdView"));

		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		// Clearing the log drops the lines written by setup's own resume, so only the round below
		// is counted.
		ShadowLog.clear();
		// Only pause, resume and destroy are expected to log anything: restart and start add
		// nothing, and destroy ends the AdSDK log with uninit.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onResume", "onPause"), logs("Umeng"));
		assertEquals(Arrays.asList("setPaused", "setResumed", "setPaused", "uninit"), logs("AdSDK"));
	}
}
