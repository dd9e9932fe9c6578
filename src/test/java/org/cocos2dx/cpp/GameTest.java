/*
 * Each test starts from a fresh AppActivity, with no stub login record, no recorded native calls
 * and AppActivity's static flags cleared. Subclasses act through AppActivity's statics or through
 * MsdkCallback directly. They then read the results through the helpers here: the stub's login
 * record, log lines by tag, and local broadcasts. The stub WGPlatform posts its results to the
 * main looper, so idle must run before any of these results can be seen.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Launches AppActivity as the game starts it, with the statics that an earlier test may have left reset. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppActivity.class)
public abstract class GameTest {
	protected AppActivity activity;

	@Before
	public void launch() {
		// Clears the stub's static record; without this, an account from the previous test would
		// still be signed in.
		WGPlatform.WGLogout();
		ShadowAppActivity.calls.clear();
		AppActivity.IsHomeIn = false;
		AppActivity.IsWakeuppLogin = false;
		AppActivity.isAutoLoadinged = false;
		AppActivity.IsNeedLoginGoWeixin = false;
		AppActivity.IsAppGameRun = false;
		// setup() takes the activity through create, start and resume, so it is live before the
		// test body runs.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	protected static void idle() {
		// Runs the due tasks queued on the main looper, including the login, wakeup and share
		// reports that the stub posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/**
	 * Returns a copy of the stub's record; with nobody signed in, its flag is -2.
	 */
	protected static LoginRet record() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		return ret;
	}

	protected static List<String> logs(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** The Result texts that MsdkCallback broadcasts from now on. */
	protected List<String> broadcastResults() {
		final List<String> results = new ArrayList<String>();
		// LocalBroadcastManager delivers through the main looper, so the list grows only after
		// idle runs.
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent.getStringExtra("Result"));
			}
		}, new IntentFilter(MsdkCallback.LOCAL_ACTION));
		return results;
	}
}
