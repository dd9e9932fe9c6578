// Stand-in for MSDK, the QQ/WeChat sign-in and sharing service (no QQ or WeChat app and no MSDK server here): it
// keeps the observer, one login record and one pending wakeup account, signs in its own account on each platform,
// and reports every result to the observer on the main thread.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WGPlatform {
	private static final Map<Integer, String> ownOpenIds = new HashMap<Integer, String>();
	private static Activity activity;
	private static WGPlatformObserver observer;
	private static LoginRet record;
	private static int pendingPlatform;
	private static String pendingOpenId;

	public static void Initialized(Activity gameActivity, MsdkBaseInfo baseInfo) {
		activity = gameActivity;
	}

	public static void WGSetPermission(int permissions) {
	}

	public static void WGSetObserver(WGPlatformObserver platformObserver) {
		observer = platformObserver;
	}

	public static boolean IsDifferentActivity(Activity gameActivity) {
		return false;
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onRestart() {
	}

	public static void onStop() {
	}

	public static void onDestory(Activity gameActivity) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static boolean WGIsPlatformInstalled(EPlatform platform) {
		try {
			activity.getPackageManager().getPackageInfo(platform == EPlatform.ePlatform_Weixin ? "com.tencent.mm" : "com.tencent.mobileqq", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Unlike MSDK, this stub never asks the user to authorize in QQ or WeChat. It signs in at once
	 * with an open id made on first use and kept for the run, so every login on one platform is
	 * the same account.
	 */
	public static void WGLogin(EPlatform platform) {
		int platformId = platform == EPlatform.ePlatform_Weixin ? WeGame.WXPLATID : WeGame.QQPLATID;
		ownOpenIds.putIfAbsent(platformId, newValue());
		signIn(platformId, ownOpenIds.get(platformId));
	}

	public static void WGQrCodeLogin(EPlatform platform) {
		WGLogin(platform);
	}

	public static void WGLoginWithLocalInfo() {
		final LoginRet ret = new LoginRet();
		WGGetLoginRecord(ret);
		post(new Runnable() {
			public void run() {
				observer.OnLoginNotify(ret);
			}
		});
	}

	public static void WGGetLoginRecord(LoginRet ret) {
		if (record == null) {
			ret.flag = -2;
			ret.desc = "local token invalid";
			return;
		}
		ret.flag = record.flag;
		ret.desc = record.desc;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.token.addAll(record.token);
	}

	public static void WGLogout() {
		record = null;
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return "hall".equals(intent.getStringExtra("platformId"));
	}

	public static void handleCallback(Intent intent) {
		String openId = intent.getStringExtra("open_id");
		if (openId == null || !intent.hasExtra("platform")) {
			return;
		}
		final WakeupRet ret = new WakeupRet();
		ret.platform = intent.getIntExtra("platform", 0);
		if (record == null) {
			ret.flag = 3001;
			ret.desc = "login needed";
		} else if (record.platform == ret.platform && record.open_id.equals(openId)) {
			ret.flag = 0;
		} else {
			ret.flag = 3003;
			ret.desc = "another account";
			pendingPlatform = ret.platform;
			pendingOpenId = openId;
		}
		post(new Runnable() {
			public void run() {
				observer.OnWakeupNotify(ret);
			}
		});
	}

	public static boolean WGSwitchUser(boolean switchToLaunchUser) {
		if (!switchToLaunchUser || pendingOpenId == null) {
			return false;
		}
		signIn(pendingPlatform, pendingOpenId);
		pendingOpenId = null;
		return true;
	}

	/**
	 * scene, mediaTag, messageExt and messageAction are ignored here, unlike MSDK, which sends the
	 * picture to the chosen WeChat scene.
	 */
	public static void WGSendToWeixinWithPhotoPath(eWechatScene scene, String mediaTag, String imgPath, String messageExt, String messageAction) {
		share(EPlatform.ePlatform_Weixin, imgPath);
	}

	public static void WGSendToQQWithPhoto(eQQScene scene, String imgPath) {
		share(EPlatform.ePlatform_QQ, imgPath);
	}

	private static void share(EPlatform platform, String imgPath) {
		final ShareRet ret = new ShareRet();
		if (!WGIsPlatformInstalled(platform)) {
			ret.flag = 1;
			ret.desc = platform + " app not installed";
		} else if (imgPath == null || !new File(imgPath).isFile()) {
			ret.flag = 1;
			ret.desc = "no picture at " + imgPath;
		}
		post(new Runnable() {
			public void run() {
				observer.OnShareNotify(ret);
			}
		});
	}

	private static void signIn(int platformId, String openId) {
		record = new LoginRet();
		record.platform = platformId;
		record.open_id = openId;
		record.pf = (platformId == WeGame.QQPLATID ? "qq" : "wechat") + "-android";
		record.pf_key = newValue();
		long expiration = System.currentTimeMillis() / 1000 + 2 * 60 * 60;
		for (int type : platformId == WeGame.QQPLATID ? new int[] {1, 2} : new int[] {3, 5}) {
			TokenRet token = new TokenRet();
			token.type = type;
			token.value = newValue();
			token.expiration = expiration;
			record.token.add(token);
		}
		WGLoginWithLocalInfo();
	}

	private static String newValue() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static void post(Runnable report) {
		if (observer != null) {
			new Handler(Looper.getMainLooper()).post(report);
		}
	}
}
