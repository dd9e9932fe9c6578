/*
 * Under Robolectric this class replaces AppActivity's native methods: instead of calling into C++,
 * each call appends its name and arguments to one shared list. Tests compare that list, in order,
 * with the calls they expect. GameTest empties the list before each test, and tests empty it again
 * to isolate one step.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records the calls that AppActivity makes into the game's C++ (its native callbacks). */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
	/**
	 * The list is static, so calls from a second AppActivity built in the same test, as in
	 * WakeupTest, land here too.
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void cocosSuccessOfUserlogin(String openid) {
		// The openid follows a single space, so a guest's empty id leaves a trailing space, as
		// guestLogin expects.
		calls.add("cocosSuccessOfUserlogin " + openid);
	}

	@Implementation
	protected static void cocosSuccessOfQQUserlogin(String openid) {
		calls.add("cocosSuccessOfQQUserlogin " + openid);
	}

	@Implementation
	protected static void cocosSuccessOfWeiXinUserlogin(String openid) {
		calls.add("cocosSuccessOfWeiXinUserlogin " + openid);
	}

	@Implementation
	protected static void cocosFailOfUserlogin() {
		calls.add("cocosFailOfUserlogin");
	}

	@Implementation
	protected static void cocosUserLoginInvaild() {
		calls.add("cocosUserLoginInvaild");
	}

	@Implementation
	protected static void cocosPaySuccessOfTencent() {
		calls.add("cocosPaySuccessOfTencent");
	}

	@Implementation
	protected static void cocosPayFailOfTencent() {
		calls.add("cocosPayFailOfTencent");
	}

	@Implementation
	protected static void cocosSwitchUserOfTencent() {
		calls.add("cocosSwitchUserOfTencent");
	}

	@Implementation
	protected static void getShareCallBack(int i, int j) {
		// i is the share code and j the outcome, 1 for success and 0 for failure, as ShareTest
		// expects.
		calls.add("getShareCallBack " + i + " " + j);
	}
}
