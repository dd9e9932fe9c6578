/*
 * Receives MSDK platform results (login, share, wakeup, relation, location, card and crash hooks)
 * and turns them into calls and flag changes on the game activity, or into local broadcasts. Login
 * and wakeup share state: OnWakeupNotify sets wakeupnotify and IsAutoLogin to true, and the next
 * OnLoginNotify reads them to choose between re-logging in and toasting. OnLoginNotify then clears
 * both, along with isLoading and IsNeedLoginGoWeixin. The relation, feedback, location and card
 * callbacks build a result string and pass it to sendResult, as OnShareNotify also does.
 * sendResult broadcasts it only after a constructor has set the static broadcast manager.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Receives MSDK platform callbacks and forwards them to the game activity. mAppActivity is static
 * and set only by the constructor, so any callback that arrives before construction fails with a
 * NullPointerException.
 */
public class MsdkCallback implements WGPlatformObserver {
	public static AppActivity mAppActivity;
	
    /**
     * Set by OnWakeupNotify and cleared at the end of every OnLoginNotify, so it marks that a
     * wakeup has arrived since the last login result. It is per instance, unlike the static
     * activity reference.
     */
    private boolean wakeupnotify = false;
    private int notInstallNum = 0;
    /**
     * Static and replaced by each construction; while it is still null, sendResult drops results
     * without any error.
     */
    private static LocalBroadcastManager localBroadcastManager = null;
    /**
     * Receivers registered for this action get each result as the "Result" string extra.
     */
    public static final String LOCAL_ACTION = "com.example.wegame";
	/**
	 * The cast throws ClassCastException if the activity is not an AppActivity. The broadcast
	 * manager is fetched with the application context, not the activity itself.
	 */
	public MsdkCallback(Activity appActivity)
	{
		mAppActivity = (AppActivity)appActivity;
        localBroadcastManager = LocalBroadcastManager.getInstance(mAppActivity.getApplicationContext());
	}
	
	 /**
	  * Static so that code holding no instance can broadcast too.
	  */
	 public static void sendResult(String result) {
	        if (localBroadcastManager != null) {
	            Intent intent = new Intent(LOCAL_ACTION);
	            intent.putExtra("Result", result);
	            Logger.d("send: " + result);
	            localBroadcastManager.sendBroadcast(intent);
	        }
	    }
	/**
	 * Every branch falls through to the shared resets at the end, whatever ret.flag is.
	 */
	@Override
	public void OnLoginNotify(LoginRet ret) {
		Logger.d("called OnLoginNotify 1111111111");
		Logger.d("ret.flag"+ret.flag);

    	System.out.println("进入ret_flag======"+ret.flag);
        System.out.println("OnLoginNotify");
        // A login result that arrives during loading clears IsResumeGoin before any branch runs.
        if(mAppActivity.isLoading)
        {
            mAppActivity.IsResumeGoin = false;
        }
        switch (ret.flag) {
            //非 MSDK 设置为非自动刷 Token 的情况下有可能返回该错误码，游戏需要提示用户重新登录
            case -2:	
                System.out.println("----------------CallbackFlag.eFlag_Local_Invalid-----------------------");
                Logger.d(ret.desc);
                Logger.d(ret.toString() + "platform:" + ret.platform);
                mAppActivity.stopWaiting();
                mAppActivity.letUserLogout();
                // A re-login is attempted only when a wakeup came before this invalid-token
                // result. For WeChat it also needs IsHomeIn false and isAutoLoadinged true, and it
                // uses the app when installed, otherwise a QR code login. Any other platform goes
                // straight to a QQ login.
                if(wakeupnotify)
                {
                    Logger.d("OnWakeupNotify");
                    mAppActivity.IsResumeGoin = false;
                    if(wakeupnotify)
                    {
                        mAppActivity.IsResumeGoin = false;
                        if(WeGame.WXPLATID == ret.platform)
                        {
                            mAppActivity.IsWakeuppLogin = true;//加上对微信的调用判断
                            if(!mAppActivity.IsHomeIn && mAppActivity.isAutoLoadinged)
                            {
                                mAppActivity.IsAutoLogin = false;
                                Logger.d("IsHomeIn false");
                                if( WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin))
                                {
                                    WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
                                } else {
                                    WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);                                
                                }
                            }
                        }
                        else
                        {
                            WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
                        }
                    }
                }
                break;

            case 0:
                System.out.println("CallbackFlag.eFlag_Succ");
            	if(ret.platform == WeGame.QQPLATID )
                {
                	mAppActivity.setAdData("0", mAppActivity.qqAppId, ret.open_id,0);
                	System.out.println("-----广告qq");
                }
                if(ret.platform == WeGame.WXPLATID)
                {
                	mAppActivity.setAdData("1", mAppActivity.wxAppId, ret.open_id,1);
                }
                mAppActivity.stopWaiting();
                String openId = ret.open_id;
                String pf = ret.pf;
                String pf_key = ret.pf_key;
                String token ="";
                long tokenExpr =0;
                // Types 3 and 5 are treated alike, so the last matching entry wins. For example,
                // entries [type 3 "a", type 5 "b"] leave token "b". With no match, token stays ""
                // and tokenExpr 0.
                for(TokenRet ts : ret.token) {
                	switch(ts.type)
                	{
                	case 3:
                		token = ts.value;
                		tokenExpr = ts.expiration;
                		break;
                	case 5:
                		token = ts.value;
                		tokenExpr = ts.expiration;
                		break;
                	}
                }
                
                // The toast is suppressed only when both IsAutoLogin and wakeupnotify are true,
                // that is, for an automatic login after a wakeup.
                if(!mAppActivity.IsAutoLogin || !wakeupnotify)
                	Toast.makeText(mAppActivity, "登录成功", Toast.LENGTH_LONG).show();
                // Recorded before letUserLogin, so the activity can tell which platform the
                // session came from.
                mAppActivity.LoginedWakeupplatform = ret.platform;
                mAppActivity.letUserLogin();
                break;

            case 1001:
                //游戏需要告知用户授权失败，说明具体原因
                System.out.println("CallbackFlag.eFlag_QQ_UserCancel");
                Toast.makeText(mAppActivity, "您取消了QQ的授权", Toast.LENGTH_LONG).show();
                mAppActivity.stopWaiting();
                mAppActivity.letUserLogout();
                break;
            case 2002:
                //游戏需要告知用户授权失败，说明具体原因
                System.out.println("CallbackFlag.eFlag_WX_UserCancel");
                Toast.makeText(mAppActivity, "登录授权失败", Toast.LENGTH_LONG).show();
                mAppActivity.stopWaiting();
                mAppActivity.letUserLogout();
                if(mAppActivity.IsNeedLoginGoWeixin)
                {
                	mAppActivity.GoChooseLoading();
                }
                break;

            // These six codes share one path. The toast is skipped for automatic logins, and
            // GoChooseLoading runs only when IsNeedLoginGoWeixin is set.
            case 1002:
            case 1003:
            case 1004:
            case 2000:
            case 2001:
            case 2004:
                System.out.println("-------------------------fail-------------------------");
                Logger.d(ret.desc);
                mAppActivity.stopWaiting();
                mAppActivity.letUserLogout();
                if(!mAppActivity.IsAutoLogin)
                	Toast.makeText(mAppActivity, "登录授权失败", Toast.LENGTH_LONG).show();
                if(mAppActivity.IsNeedLoginGoWeixin)
                {
                	mAppActivity.GoChooseLoading();
                }
                break;
            // Same effects as the grouped failures, except that GoChooseLoading runs before
            // stopWaiting and letUserLogout.
            default:
                System.out.println("-------------------------default-------------------------");
                if(mAppActivity.IsNeedLoginGoWeixin)
                {
                	mAppActivity.GoChooseLoading();
                }
            	mAppActivity.stopWaiting();
                mAppActivity.letUserLogout();
                if(!mAppActivity.IsAutoLogin)
                	Toast.makeText(mAppActivity, "登录授权失败", Toast.LENGTH_LONG).show();
                break;
        }
        // These resets limit a wakeup's effect to the first login result that follows it, and they
        // also clear IsNeedLoginGoWeixin.
        wakeupnotify = false;
        mAppActivity.isLoading = false;
        mAppActivity.IsNeedLoginGoWeixin = false;
        mAppActivity.IsAutoLogin = false;
    }
	
	/**
	 * Flag 0 maps to shareShowResult(1) and any other flag to shareShowResult(0). The text is
	 * broadcast in both cases.
	 */
	@Override
	public void OnShareNotify(ShareRet ret) {
		System.out.println("gointo______"+"OnShareNotify");
        Logger.d("called");
        System.out.println("进入ret_flag======"+ret.flag);
        String result = null;
        switch (ret.flag) {
            case 0: {
                result = "Share success\n" + ret.toString();
                System.out.println("分享成功！！！！！！！！！！！！！");
                mAppActivity.shareShowResult(1);
                break;
            }
            default: {
            	mAppActivity.shareShowResult(0);
                Logger.d(ret.desc);
                result = "Share faild: \n" + ret.toString();
                System.out.println("分享失败！！！！！！！！！！！！！");
            }
        }
        sendResult(result);
    }

    /**
     * wakeupnotify and IsAutoLogin are set before branching so that the following OnLoginNotify
     * sees them. Flags 0 and 3004 only log.
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
    	System.out.println("-------------------------OnWakeupNotify-------------------------");
        Logger.d("OnWakeupNotify called+++++&&");
        Logger.d(ret.toString() + ":flag:" + ret.flag);
        Logger.d(ret.toString() + "desc:" + ret.desc);
        Logger.d(ret.toString() + "platform:" + ret.platform);
        wakeupnotify = true;
        mAppActivity.IsResumeGoin = false;
        mAppActivity.IsAutoLogin = true;
        if(ret.flag == 0 || 3004 == ret.flag)
        {
            Logger.d("OnWakeupNotify wakeup success flag:" + ret.flag);
        }
        else if(3002 == ret.flag)
        {
            // For flag 3002 only WeChat wakeups act. The user is logged out, then logged in again
            // with WeChat when IsHomeIn is false. Unlike flag 3001, this does not need
            // isAutoLoadinged.
            if(WeGame.WXPLATID == ret.platform)
            {
            	mAppActivity.letUserLogout();
            	if(wakeupnotify)
                {
                    mAppActivity.IsResumeGoin = false;
                    if(WeGame.WXPLATID == ret.platform)
                    {
                        if(!mAppActivity.IsHomeIn)
                        {
                        	Logger.d("OnWakeupNotify called IsHomeIn false");
                        	mAppActivity.IsAutoLogin = false;
                            if( WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin))
                            {
                            	WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
                            } else {
                                WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);                                
                            }
                        }
                    }
                    else
                    {
                        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
                    }
                }
            }
        }
        else if(3003 == ret.flag)
        {
            // Flag 3003 shows the different-account prompt only for WeChat; for other platforms it
            // does nothing.
            if(WeGame.WXPLATID == ret.platform)
            {
                Logger.d("OnWakeupNotify diff account");
                mAppActivity.showDiffLogin(ret.platform);
            }
        }
        else if(ret.flag == 3001)
        {
              // Flag 3001 follows the same re-login rule as the wakeup path in OnLoginNotify. It
              // also sets IsWakeuppLogin for WeChat, and non-WeChat platforms trigger a QQ login.
              if(wakeupnotify)
              {
                  mAppActivity.IsResumeGoin = false;
                  if(WeGame.WXPLATID == ret.platform)
                  {
                      mAppActivity.IsWakeuppLogin = true;//加上对微信的调用判断
                      if(!mAppActivity.IsHomeIn && mAppActivity.isAutoLoadinged)
                      {
                    	  mAppActivity.IsAutoLogin = false;
                          Logger.d("IsHomeIn false");
                          if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin))
                          {
                        	  WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
                          } else {
                              WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);                                
                          }
                      }
                  }
                  else
                  {
                      WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
                  }
              }
        }
        else
        {
        	// Any flag not handled above ends the session.
        	mAppActivity.letUserLogout();
        }
    }

    /**
     * The whole result object is forwarded as its toString text.
     */
    @Override
    public void OnRelationNotify(RelationRet ret) {
        String result = ret.toString();
        sendResult(result);
    }

    @Override
    public void OnFeedbackNotify(int i, String msg) {
        // The fixed locale keeps the number format independent of the device. For example, i=3 and
        // msg "ok" give "flag: 3; desc: ok;".
        String result = String.format(Locale.CHINA, "flag: %d; desc: %s;", i, msg);
        Logger.d(result);
        sendResult(result);
    }

    @Override
    public void OnLocationNotify(RelationRet ret) {
        Logger.d(ret);
        sendResult(ret.toString());
    }

    @Override
    public void OnLocationGotNotify(LocationRet ret) {
        Logger.d(ret.toString());
        // Four newline-separated lines: flag, platform, longitude, latitude.
        String result =
                "flag: " + ret.flag + "\n"
                        + "platform: " + ret.platform + "\n"
                        + "longitude: " + ret.longitude + "\n"
                        + "latitude: " + ret.latitude;
        sendResult(result);
    }


    @Override
    public void OnAddWXCardNotify(CardRet cardRet) {
        Logger.d(cardRet.toString());
        // Every nonzero flag produces the same failure text, so the specific code appears only in
        // the log.
        if (cardRet.flag != 0) {
            sendResult("插卡失败，系统其他错误");
            Logger.d(cardRet.toString());
        } else {
            sendResult("插卡请求成功");
            Logger.d(cardRet.toString());
        }

    }

    
    /**
     * Returns extra text for crash reports. The text ends with the current time in year-month-day
     * 24-hour form.
     */
    @Override
    public String OnCrashExtMessageNotify() {
        Logger.d("OnCrashExtMessageNotify called");
        Date nowTime = new Date();
        // The time uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + sdf.format(nowTime);
    }

    /**
     * No extra binary data is attached to crash reports.
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }
}
