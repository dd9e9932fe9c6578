/*
 * Checks picture sharing through AppActivity.shareMethod. The share code picks WeChat or QQ. The
 * stub decides success from whether that app is installed and whether the picture file exists.
 * Each result reaches the game as getShareCallBack and as one local broadcast, and a failure also
 * shows an alert dialog.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class ShareTest extends GameTest {
	/**
	 * Holds the result texts broadcast since picture() registered the receiver.
	 */
	private List<String> results;
	private String picture;

	@Before
	public void picture() throws Exception {
		// copyPicture writes to external storage, so storage must read as mounted and its
		// directory must exist.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		picture = new File(activity.getCacheDir(), "shot.png").getPath();
		FileOutputStream out = new FileOutputStream(picture);
		// A real 4×4 PNG gives the stub an existing file, and its width lets copyPicture's result
		// be checked.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		results = broadcastResults();
	}

	@Test
	public void shareToWeixinFriends() {
		install("com.tencent.mm");
		AppActivity.shareMethod(24401, picture);
		idle();
		// WeChat is installed and the file exists, so the stub reports flag 0, which reaches the
		// game as 1.
		assertEquals(Arrays.asList("getShareCallBack 24401 1"), ShadowAppActivity.calls);
		assertEquals(1, results.size());
		assertTrue(results.get(0).startsWith("Share success"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void copyPicture() {
		String copy = AppActivity.copyPicture(picture);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "share.png").getPath(), copy);
		assertEquals(4, BitmapFactory.decodeFile(copy).getWidth());
		// A missing source gives null rather than an exception.
		assertNull(AppActivity.copyPicture(picture + ".missing"));
	}

	@Test
	public void eachCodeGoesToItsPlatform() {
		install("com.tencent.mm");
		for (int code : new int[] {24401, 24402, 24403, 24404}) {
			AppActivity.shareMethod(code, picture);
			idle();
		}
		// 24401 and 24402 are expected to go to WeChat and succeed. 24403 and 24404 fail, and the
		// last alert names QQ, which is not installed.
		assertEquals(Arrays.asList("getShareCallBack 24401 1", "getShareCallBack 24402 1", "getShareCallBack 24403 0", "getShareCallBack 24404 0"), ShadowAppActivity.calls);
		// Each share broadcasts once, so index 3 holds the result for 24404.
		assertTrue(results.get(3).startsWith("Share faild"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享失败", shadowOf(dialog).getTitle().toString());
		assertEquals("您的手机尚未安装QQ", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void missingAppOrPictureFails() {
		AppActivity.shareMethod(24402, picture);
		idle();
		assertEquals("您的手机尚未安装微信", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// QQ is now installed, so the failure of 24403 can only come from the missing picture.
		install("com.tencent.mobileqq");
		AppActivity.shareMethod(24403, picture + ".missing");
		idle();
		assertEquals(Arrays.asList("getShareCallBack 24402 0", "getShareCallBack 24403 0"), ShadowAppActivity.calls);
	}
}
