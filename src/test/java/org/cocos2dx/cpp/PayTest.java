/*
 * Checks the Midas payment path through AppActivity.payCode against the stub, which never
 * completes a payment. A guest's request is answered as unpaid. Only payState 0 counts as paid.
 * The goods info string carries a SHA-1 signature. A missing user leads to a login before payment.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.midas.api.APMidasResponse;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTest {
	@Test
	public void payAsGuestIsAnsweredUnpaid() {
		AppActivity.userLogin("3");
		idle();
		ShadowAppActivity.calls.clear();
		// AppGameRun marks the game as running. The next test shows that after AppGameExit the
		// fail callback is left out, so this call is what lets cocosPayFailOfTencent through.
		AppActivity.AppGameRun();
		AppActivity.payCode("gem", "6", "order1");
		idle();
		assertTrue(ShadowToast.showedToast("取消支付"));
		assertEquals(Arrays.asList("cocosPayFailOfTencent"), ShadowAppActivity.calls);
	}

	@Test
	public void paidOnlyOnPayStateZero() {
		APMidasResponse response = new APMidasResponse();
		// Any state other than 0 counts as not paid; 2 here gives the cancel toast.
		response.payState = 2;
		AppActivity.AppGameExit();
		activity.MidasPayCallBack(response);
		assertTrue(ShadowToast.showedToast("取消支付"));
		assertEquals("no fail callback after AppGameExit", 0, ShadowAppActivity.calls.size());

		response.payState = 0;
		activity.MidasPayCallBack(response);
		assertEquals(Arrays.asList("cocosPaySuccessOfTencent"), ShadowAppActivity.calls);
	}

	@Test
	public void goodsInfoIsSigned() throws Exception {
		AppActivity.payCode("gem", "6", "order1");
		// getGoodsInfo is private and static, so it is reached by reflection and invoked with a
		// null target and its single boolean argument.
		Method getGoodsInfo = AppActivity.class.getDeclaredMethod("getGoodsInfo", boolean.class);
		getGoodsInfo.setAccessible(true);
		Map<String, String> info = new HashMap<String, String>();
		// Each pair is split at its first =, so a value that itself contains = stays whole.
		for (String pair : ((String) getGoodsInfo.invoke(null, false)).split("&")) {
			info.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		// The price 6 passed to payCode is expected as the middle field, with a count of 1 after
		// it.
		assertEquals("12345678*6*1", info.get("payitem"));
		assertEquals("1", info.get("appmode"));
		assertEquals("gem*goodsDes", info.get("goodsmeta"));
		// The signature covers these five strings, sorted as strings and joined with no separator
		// before hashing with SHA-1.
		String[] signed = {info.get("payitem"), info.get("appmode"), info.get("goodsmeta"), info.get("app_metadata"), AppActivity.midasappKey};
		Arrays.sort(signed);
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(String.join("", signed).getBytes(StandardCharsets.UTF_8));
		// %040x on a non-negative BigInteger pads to 40 digits, so a digest that starts with zero
		// bytes still matches a byte-by-byte %02x encoding.
		assertEquals(String.format("%040x", new BigInteger(1, sha1)), info.get("sig"));
	}

	@Test
	public void payWithNoUserLogsInToWeixin() {
		// An empty userId makes payCode ask for a login first, and that login is expected to go to
		// WeChat.
		AppActivity.userId = "";
		AppActivity.payCode("gem", "6", "order1");
		idle();
		LoginRet ret = record();
		assertEquals(WeGame.WXPLATID, ret.platform);
		assertTrue(ShadowAppActivity.calls.contains("cocosSuccessOfWeiXinUserlogin " + ret.open_id));
	}

	@Test
	public void failedLoginAfterNeedLoginGoesBackToChooseLoading() {
		MsdkCallback callback = new MsdkCallback(activity);
		for (int flag : new int[] {2002, 1002, 9999}) {
			AppActivity.userId = "";
			ShadowAppActivity.calls.clear();
			AppActivity.payCode("gem", "6", "order1");
			// runOneTask runs only the first queued task, so the failed login below arrives while
			// the game still awaits it. The idle at the end of each pass drains the rest of the
			// queue before the next flag.
			shadowOf(Looper.getMainLooper()).runOneTask();
			LoginRet ret = new LoginRet();
			ret.flag = flag;
			callback.OnLoginNotify(ret);
			assertTrue("flag " + flag, ShadowAppActivity.calls.contains("cocosUserLoginInvaild"));
			idle();
		}
	}
}
