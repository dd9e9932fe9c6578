/*
 * Hosts a Cocos2d-x game on Android and bridges its native code to the MSDK login platform, the
 * Midas payment API, an ad SDK and Umeng analytics. Static entry points such as userLogin, payCode
 * and shareMethod post SDK work to the main looper. Results go back to native code by queueing the
 * native cocos* callbacks on the GL thread. Login state is kept in static fields (userId, userKey,
 * sessionId, pf and the rest), which letUserLogin or initGuest fill and startPay later reads.
 * Every static method reaches the instance through mAcitivity, so onCreateView must run before any
 * of them.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;
import com.tencent.singlegame.adsdk.AdSDK;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Implementing IAPMidasPayCallBack lets startPay pass this activity to launchPay as the callback,
 * so Midas reports back through MidasPayCallBack and MidasPayNeedLogin.
 */
public class AppActivity extends Cocos2dxActivity implements IAPMidasPayCallBack {
	
    static 
    {
        // The native library must be loaded before any of the native methods declared below are
        // invoked, so it is done once when the class is initialised.
        System.loadLibrary("cocos2dcpp");
    }
	/**
	 * Acitivity对象
	 * */
	private static AppActivity mAcitivity;
	
	/**
	 * Set to true only at the end of a successful letUserLogin.
	 */
	private static Boolean isLogin = false;
	
	/**
	 * These static session values are shared by initGuest, letUserLogin and startPay; whichever
	 * login path ran last decides what the next payment sends.
	 */
	public static String offerId = "";
	public static String userId = "";
    public static String userKey = "";
    public static String sessionId = "";
    public static String sessionType = "";
    public static String pf = "";
    public static String pfKey = "";
    public static String zoneId = "";
    public static String env = "release";
	
	/**
	 * 登录与支付相关类型
	 * */
    public static String login_type = "1";
    public static String midasAppId = "YOUR_MIDAS_OFFER_ID";
	public static String midasappKey = "YOUR_MIDAS_APP_KEY";
	/**< 商品价格*/
	private static String s_price;
	/**< 商品名*/
	private static String s_productName;
	
	public int launchType = 0;
	public String saveNum = "";
	public String goodsTokenUrl = "";
	public String goodsToken = "";
    public String appmode = "1";
    
    /**
	 * 登录相关变量
	 * */
    public String qqAppId = "YOUR_QQ_APP_ID";
	public String qqAppKey = "YOUR_QQ_APP_KEY";
	public String wxAppId = "YOUR_WX_APP_ID";
	public String msdkKey = "YOUR_MSDK_KEY";
	
	/**
	 * Set by userLogin, so letUserLogout only reports a login failure to native code after an
	 * explicit login request has been made.
	 */
	private static boolean isFirstLogin = false;
	public static boolean isAutoLoadinged = false;
	public static boolean isLoading = false;
	public static boolean IsResumeGoin = false;
	public static boolean IsHomeIn = false;
	public static boolean IsNeedLoginGoWeixin = false;
	public static boolean IsAppGameRun = false;
	public static boolean IsAutoLogin = true;
	public static int LoginedWakeupplatform = 0;
	public static boolean IsWakeuppLogin = false;
	
	/**
	 * 定义一个旋转进度条
	 * */
	public static ProgressDialog mAutoLoginWaitingDlg=null;
	
	/**
	 * 分享相关的变量
	 * */
	private static int loginTag=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen from dimming while the game runs.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// When MSDK detects a second instance of the game activity, this one finishes at once and
		// none of the SDKs are initialised for it.
		if(WGPlatform.IsDifferentActivity(this)) {
			Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			finish();
		}else {			
			MsdkBaseInfo baseInfo = new MsdkBaseInfo();
			baseInfo.qqAppId = qqAppId;
			baseInfo.qqAppKey = qqAppKey;
			baseInfo.wxAppId = wxAppId;
			baseInfo.msdkKey = msdkKey;
			baseInfo.offerId = midasAppId;
			baseInfo.appVersionName = "2.14.5";
			baseInfo.appVersionCode = 68903;
			
			// The base info must be filled in before Initialized is called, and the observer is
			// registered afterwards, before handleCallback can deliver login results to it.
			WGPlatform.Initialized(this, baseInfo);
			WGPlatform.WGSetPermission(16777215);
			WGPlatform.WGSetObserver(new MsdkCallback(this));
			// A launch from the hall is only logged; any other launch intent is handed to
			// handleCallback so MSDK can process login or share results carried by it. onNewIntent
			// repeats this for later intents.
			if(WGPlatform.wakeUpFromHall(getIntent())) {
				Logger.d("LoginPlatform is Hall");
				Logger.d(getIntent());
			}else {
				Logger.d("LoginPlatform is not Hall");
				Logger.d(getIntent());
				WGPlatform.handleCallback(getIntent());
			}
			
			 // 初始化SDK
	        AdSDK.init(this, "1.6.0", "1", 2);
		}
	}
	
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        
        System.out.println("init the mAcitivity");
        // Umeng is initialised here rather than in onCreate, next to the point where mAcitivity is
        // published.
        MobClickCppHelper.init(this, "YOUR_UMENG_APP_KEY", "103901");

        // Every static entry point dereferences mAcitivity, so those calls are only valid once
        // this has run.
        mAcitivity = this;
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
	}

    public static void SDKInit() {
        
    }

    public static void GameEnd() {
        
    }
    
    /**
     * Each lifecycle callback forwards to MSDK and the ad SDK after the superclass call, keeping
     * their paused or resumed state in step with the activity.
     */
    @Override
    protected void onResume()
    {
    	super.onResume();
    	MobClickCppHelper.onResume(this);
   	 	WGPlatform.onResume();
        AdSDK.setResumed();
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    	MobClickCppHelper.onPause(this);
    	WGPlatform.onPause();
        AdSDK.setPaused();
    }

    private static void GamePause()
    {
        // The pause ad is a view operation, so it is marshalled onto the UI thread whatever thread
        // calls GamePause.
        mAcitivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSDK.showPauseAdView();
            }
        });
    }

    /**
	 * 展示提示栏
	 * @param tips：需要显示的字
	 */
	public void showToastTips(String tips) {
		Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
	}
	
	//-----------------userlogin-中心------------------------------
	/**
	 * 用户登陆
	 * @param type用户登录类型
	 */
	public static void userLogin(String type){//1是微信登陆，2是qq登陆 3是游客登陆 4是自动登录
		// These flags are written before any SDK call is posted, so code that reads them sees the
		// manual login in progress right away.
		mAcitivity.isLoading = true;
		mAcitivity.IsAutoLogin = false;
		isFirstLogin = true;
		login_type = type;
		System.out.println("-------------userlogin--------------- "+login_type);
        // The type is matched with indexOf rather than equals, and "3" is tested first. For
        // example, "13" takes the guest branch, and "21" takes the Weixin branch inside the posted
        // runnable because "1" is tested before "2".
        if(login_type.indexOf("3") != -1){//游客登录
            AdSDK.setLoginData("2","YOUR_QQ_APP_ID","",2);
            Handler mainHandler = new Handler(Looper.getMainLooper());
			// The guest path needs no platform login: it sets up guest payment data and the start
			// ad on the main thread, then reports success to native code on the GL thread with an
			// empty open id.
			mainHandler.post(new Runnable() {
   				@Override
   				public void run() {
   					System.out.println("guest login");
			        mAcitivity.initGuest();
			        AdSDK.showStartAdView();
			        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
				        	mAcitivity.cocosSuccessOfUserlogin("");
						}
					});
   				}
    		});
        }else{
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
   				@Override
   				public void run() {
   					if(login_type.indexOf("1") != -1){//微信登录
   						System.out.println("---------------weixin login-----------------------");
   						// Without the Weixin app installed, login falls back to a QR-code login
   						// for the same platform.
   						if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)){
   							System.out.println("---------------weixin login2-----------------------");
   							WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
   						}else{
   							System.out.println("---------------weixin login3-----------------------");
   					        WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
   					        System.out.println("---------------weixin login4-----------------------");
   					    }
   					}else if(login_type.indexOf("2") != -1){//QQ登录
   						System.out.println("---------------qq login-------------------22222222222222222222222222222222");
   						WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
   						System.out.println("---------------qq login-------------------33333333333333333333333333333333");
   					}else if(login_type.indexOf("4") != -1){
   						System.out.println("---------------autlogin-------------------22222222222222222222222222222222");
   						isAutoLoadinged = true;
   						if(mAcitivity.IsWakeuppLogin){
   							if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)){
   	   							WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
   	   						}else{
   	   					        WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
   	   					    }
   						}else{
   							System.out.println("auto login");
   							mAcitivity.IsAutoLogin = true;
	   						WGPlatform.WGLoginWithLocalInfo();//之前登录过的自动登录	
   						}
   					}else{
   						System.out.println("guest login");
    				    mAcitivity.initGuest();//初始化游客的支付数据
   					}
   				}
    		});
		}
	}
	
	/**
	 * 用户登出
	 * @param type用户登出类型
	 */
	public static void userLoginOut(String type){
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				WGPlatform.WGLogout();
			}
		});
		// This flag is cleared at once on the calling thread, before the posted logout has run.
		mAcitivity.IsHomeIn = false;
	}
	
	/**
	 * 重启游戏
	 */
	public static void ReStart()
	{
			mAcitivity.restart();
	}
	
	/**
	 * 返回大厅
	 */
	public static void GoHome(){
		mAcitivity.IsHomeIn = true;
		Logger.d("IsHomeIn ");
	}
	
	/**
	 * 重启
	 */
    public void restart(){
	  		System.out.println("**********relogin restart************");
		      Intent restartIntent = getPackageManager().
		    		       getLaunchIntentForPackage( getPackageName() );
		      // The launch intent is started before the current process is killed, so the game
		      // comes back up in a fresh process with new static state.
		      restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		      startActivity( restartIntent );
		      android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
	 * 初始化游客数据
	 */
	public static void initGuest(){
		// Fills the shared session fields with fixed guest values and then initialises Midas with
		// them, so startPay can later run for a guest with no platform login.
		offerId = midasAppId;
		userId = "uin_20150909";
		userKey = "skey";
		sessionId = "hy_gameid";
        sessionType = "st_dummy";
        pf = "huyu_m-2001-android";
        pfKey = "pfKey";
        zoneId = "1";
        env        = "release";
        
        //初始化的时候是在游客进行游戏的时候，所以是需要进行游客的登录
        APMidasGameRequest initRequest = new APMidasGameRequest();
        
        initRequest.offerId = offerId;
        initRequest.openId = userId;
        initRequest.openKey = userKey;
        initRequest.sessionId = sessionId;
        initRequest.sessionType = sessionType;
        initRequest.pf = pf;
        initRequest.pfKey = pfKey;
        
        // Here the environment is set before init; letUserLogin calls setEnv after init.
        APMidasPayAPI.setEnv(env);
        APMidasPayAPI.setLogEnable(true);
        APMidasPayAPI.init(mAcitivity, initRequest);
	}
	
	//-----------------------payment-中心---------------------
	/**
	 * 发起支付
	 * @param point:商品名,price:商品价格
	 * @param orderId:订单id(未使用)
	 */
	public static void payCode(String point,String price,String orderId){
		// Price and product name go into statics because the payment is built later on the main
		// thread, where getGoodsInfo reads them. A later payCode call overwrites them before an
		// earlier posted payment has run.
		s_price = price;
		s_productName = point;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		 mainHandler.post(new Runnable() {
	   		@Override
	   		public void run() {
	   			mAcitivity.startPay();
	   		}
		 });
	}
	
    /**
     * Copies the image to share.png in the external storage root (or /sdcard when storage is not
     * mounted) by decoding and re-encoding it. It returns that path, or null when the source is
     * not a regular file or any step fails.
     */
    public static String copyPicture(String filePath) {
    	File file =new File(filePath); 
    	if(!file.exists() || !file.isFile()){
    		return null;
    	}
    	
    	boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); 
        
    	String targetDir = "";
    	if(sdCardExist)   
        {                               
        	targetDir = Environment.getExternalStorageDirectory().toString() + "/share.png";
        	System.out.println(targetDir);
        }else{   
        	targetDir = "/sdcard" + "/share.png";
        }
    	
    	FileInputStream ifile=null;
    	FileOutputStream ofile=null;
    	try {
    		//1.拿到图片文件文件流
			ifile=new FileInputStream(filePath);
			//2.目标文件	
			File filebefore=new File(targetDir);
			// An existing share.png is deleted and recreated, so each share writes a fresh copy.
			if(filebefore.exists())
			{
				filebefore.delete();
			}
			filebefore.createNewFile();
			Bitmap bitmap= BitmapFactory.decodeStream(ifile);
			ofile=new FileOutputStream(targetDir);
			// The quality argument has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, ofile);
        	
			ofile.flush();	
			ofile.close();	
			ifile.close();
			
			File fileafter=new File(targetDir);
			if(!fileafter.exists())
			{
				return null;
			}else{
				return targetDir;
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The streams were already closed on success; the finally block covers the paths where
			// an exception skipped those closes.
			try { if(ofile!=null) ofile.close(); } catch (IOException e) { e.printStackTrace(); }
			try { if(ifile!=null) ifile.close(); } catch (IOException e) { e.printStackTrace(); }
		}
    	return null;
    }

    /**
	 * 分享
	 * @param i
	 * @param path
	 */
	public static void shareMethod(int i, String path){
		// The code in i selects the target: 24401 Weixin session, 24402 Weixin timeline, 24403
		// QZone, 24404 QQ session. Any other value only shows nothing and copies the file.
		System.out.println("进入Java层,i="+i+"path="+path);
		// loginTag records the share target so that showShareTips and the later shareShowResult
		// know which platform was used.
		loginTag = i;
		//首先检查相应app是否已安装
		Handler mainHandler4 = new Handler(Looper.getMainLooper());
		// The install check is posted before the share runnable, and both go to the same main
		// looper. The warning dialog is therefore queued ahead of the share call.
		mainHandler4.post(new Runnable() {
			@Override
			public void run() {
				showShareTips();
			}
		});			
		
		String p = "";
		String copyPath = copyPicture(path);
		// If the copy fails, the share falls back to the original path.
		p = (copyPath==null)?path:copyPath;
		
		switch(i){
			case 24401://微信用户分享
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.post(new Runnable() {
					// p is assigned twice above, so an anonymous class cannot capture it directly.
					// The init method copies it into a field and returns the runnable for posting.
					String p ;
			   		@Override
			   		public void run() {
			   			System.out.println("进入微信用户分享");
			   			WGPlatform.WGSendToWeixinWithPhotoPath(eWechatScene.WechatScene_Session, 
			   					"MSG_INVITE", p, 
										"say something", "WECHAT_SNS_JUMP_APP");
			   		}
			   		public Runnable init(String p){
			   			this.p = p;
					  	return this;
					}	
			   		}.init(p)
				 );
				break;	
			case 24402:
				Handler mainHandler2 = new Handler(Looper.getMainLooper());
				mainHandler2.post(new Runnable() {
					String p ;
					
			   		@Override
			   		public void run() {
			   			System.out.println("进入微信朋友圈分享");
			   			WGPlatform.WGSendToWeixinWithPhotoPath(eWechatScene.WechatScene_Timeline,
			   					"MSG_INVITE",p,
								"say something in friend circle","WECHAT_SNS_JUMP_APP");
			   		}
			   		public Runnable init(String p){
					  	this.p = p;
					  	return this;
					}
				}.init(p));
				break;
			case 24403:
				Handler mainHandler3 = new Handler(Looper.getMainLooper());
				mainHandler3.post(new Runnable() {
					String p ;
					
			   		@Override
			   		public void run() {
			   			System.out.println("进入QQ空间分享");
			   			WGPlatform.WGSendToQQWithPhoto(eQQScene.QQScene_QZone,p);
			   		}
			   		public Runnable init(String p){
					  	this.p = p;
					  	return this;
					}
				}.init(p));
				break;
			case 24404:
				Handler mainHandler5 = new Handler(Looper.getMainLooper());
				mainHandler5.post(new Runnable() {
					String p ;
					
			   		@Override
			   		public void run() {
			   			System.out.println("进入QQ好友分享");
			   			WGPlatform.WGSendToQQWithPhoto(eQQScene.QQScene_Session,p);
			   		}
			   		public Runnable init(String p){
					  	this.p = p;
					  	return this;
					}
				}.init(p));
				break;
		}
	}
	
	public static void showShareTips(){
		// Runs on the main thread and relies on loginTag already set by shareMethod. It only warns
		// when the target app is missing and does not stop the share that follows.
		if(loginTag == 24401 || loginTag == 24402){
			boolean isInstall = WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin);
			if(!isInstall){
				String message="您的手机尚未安装微信";
				AlertDialog.Builder dialog = new AlertDialog.Builder(mAcitivity).setTitle("分享失败").setMessage(message);
			 	dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 		@Override
			 		public void onClick(DialogInterface dailog,int whichbtn){
			 			
			 		}
			 	});
			 	dialog.show();
			 }	
		}else if(loginTag == 24403 || loginTag == 24404){
			boolean isInstall = WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ);
			if(!isInstall){
				String message="您的手机尚未安装QQ";
				AlertDialog.Builder dialog = new AlertDialog.Builder(mAcitivity).setTitle("分享失败").setMessage(message);
			 	dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			 		@Override
			 		public void onClick(DialogInterface dailog,int whichbtn){
			 			
			 		}
			 	});
			 	dialog.show();
			 }	
		}
	}
	
	/**
	 * Only result codes 1 and 0 are forwarded to native code, together with the loginTag of the
	 * latest share; any other code is dropped.
	 */
	public void shareShowResult(final int resultCode){
		if(resultCode == 1){
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
					getShareCallBack(loginTag, 1);
				}
			});
		}else if(resultCode == 0){
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
					getShareCallBack(loginTag, 0);
				}
			});
		}
	}
	
	/**
	 * 支付相关
	 */
	public static void startPay(){
        //支付参数设置,参数内容从相应的拉起支付方法传入
		System.out.println("tencent paystart");
        // Builds the goods request from the shared session fields, so it carries whichever login
        // (guest, QQ or Weixin) last filled them.
        APMidasGoodsRequest request = new APMidasGoodsRequest();
        request.offerId =  midasAppId;		/**<应用ID*/
        request.openId = userId; 			/**<用户ID*/
        request.openKey = userKey;				/**<用户密钥,需要用户登录鉴权后进行赋值*/
        request.sessionId = sessionId;	/**<会话ID*/
        request.sessionType = sessionType;			/**<会话类型*/
        request.zoneId = zoneId;
        request.pf = pf;
        request.pfKey = pfKey;
        
        request.saveValue = "1";
        request.acctType = "common";
        
        request.tokenType = 3;
        
   		APLog.i("登录", "tokenType:"+request.tokenType);
        
        /**
         * 用户可以通过调用下面的接口获取米大师支付所需要的商品信息,
         * 该接口中的参数值与如何获取商品Token内的参数是一致的。
         * */
        request.prodcutId = getGoodsInfo(false);
        System.out.println("---- getGoodsInfo end"); 
        // This activity is passed as the callback, so the result arrives in MidasPayCallBack.
        APMidasPayAPI.launchPay(mAcitivity, request, mAcitivity);
	}
	
	/**
	 * 如果在请求米大师拉取支付前已经获取商品信息,可以在上面的request.productId
	 * 赋值,然后调用APMidasPayAPI中的launchPay发起拉起支付请求
	 * 
	 * @param isCanChange 商品数量是否可更改,true可以更改;false不可更改
	 * @return
	 */
	private static String getGoodsInfo(boolean isCanChange){
		// The price string must be an integer; for example "6" gives unitPrice 6.
		int unitPrice = Integer.parseInt(s_price);	/**<商品单价*/
        String goodsName = s_productName;	/**<商品名字*/
        String goodsDes = "goodsDes";	/**<商品描述*/
        String appTransferData = "12346jjjjjjj";	/**<应用透传字段*/
        String appKey = midasappKey;	        		/**<签名加密需要的密钥*/
        String saveNum = "1";	/**<购买的份数*/
        
        String productId = "12345678";
        
        System.out.println("price11111111111111"+s_price);
        System.out.println("unitPrice11111111111111"+unitPrice);
        HashMap<String, String> urlEncodeParams = new HashMap<String, String>();
        
        // For price "6" the payitem is "12345678*6*1": product id, unit price and count joined by
        // "*".
        String payItem = productId + "*" + unitPrice + "*" + saveNum;
        String appMode = "1";
        if (isCanChange) {
        	appMode = "2";
        }
        String goodsMeta = goodsName + "*" + goodsDes;
        
        String[] strArr = {payItem, appMode, goodsMeta, appTransferData, appKey};
        APLog.i("APGoodsTokenReq", "排序前,payitem:" + strArr[0] + ";appmode:" + strArr[1] + ";goodsmeta:" + strArr[2] + ";appTransferData:" + strArr[3]);
        // The five values are sorted lexicographically and concatenated before hashing. The
        // signature therefore depends on their sorted order, not on the order in the array
        // literal; for example "12345678*6*1" sorts before "12346jjjjjjj".
        Arrays.sort(strArr);
        
        // The app key is part of the hashed string, but it is never put into the parameter map.
        String str = strArr[0] + strArr[1] + strArr[2] + strArr[3] + strArr[4];
        
        urlEncodeParams.put("payitem", payItem);
        urlEncodeParams.put("appmode", appMode);
        urlEncodeParams.put("goodsmeta", goodsMeta);
        urlEncodeParams.put("app_metadata", appTransferData);
        
        SHA sha1 = new SHA();
        String strEncode = sha1.Digest(str);
        System.out.println("-----strEncode "+strEncode);
        
        urlEncodeParams.put("sig", strEncode);
        return mapToString(urlEncodeParams);
	}

	/**
	 * Joins entries as key=value separated by "&" and then drops the trailing "&". The key order
	 * follows HashMap iteration, not insertion, and an empty map yields an empty string.
	 */
	public static String mapToString(HashMap<String, String> encodeMap){
    	
        StringBuffer strBuff = new StringBuffer();
        for (Map.Entry<String, String> entry : encodeMap.entrySet()) {
            strBuff.append(entry.getKey()).append("=").append(entry.getValue())
                    .append("&");
        }

        if (strBuff.length() > 0) {
            strBuff.deleteCharAt(strBuff.length() - 1);
        }
        System.out.println("----sig "+strBuff.toString());
        return strBuff.toString();
    }
	
	public static void login (int point, float price) { 
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() { 
   			@Override
           public void run() { 
              } 
          }); 
	}
	
    public void GoChooseLoading() {
    	Logger.d("Loading++++++++++++++++++++++++++++");
    	// Tells native code that the login is invalid, on the GL thread where native callbacks are
    	// expected to run.
    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
	        	mAcitivity.cocosUserLoginInvaild();
			}
		});
    }
    
    public void setAdData(String idType, String appID, String openID, int loginType) {
        AdSDK.setLoginData(idType, appID, openID, loginType);
   	}

	/**
	 * Reads MSDK's stored login record. A non-zero flag counts as failure: it shows a toast and,
	 * after an explicit login request, reports failure to native code.
	 */
	public void letUserLogin() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		Logger.d("flag: " + ret.flag);
		Logger.d("platform: " + ret.platform);
		// The static userId is set before the success callback is queued, so the queued runnable
		// sends this record's open id.
		userId = ret.open_id;
		if(ret.flag != 0) {
			Toast.makeText(mAcitivity, "UserLogin error!!!",Toast.LENGTH_LONG).show();
			Logger.d("UserLogin error!!!");
			letUserLogout();	
		} 
		else {
			
			if(ret.platform == WeGame.QQPLATID) { //QQ平台
				AdSDK.showStartAdView();
	            
	            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
			        	mAcitivity.cocosSuccessOfQQUserlogin(userId);
					}
				});
	            
				// These locals shadow the static fields of the same names; the this.field
				// assignments below write the statics that startPay later reads.
				String userId = ret.open_id;	
				String pf = ret.pf;
				String pfKey = ret.pf_key;
				String userKey = "";

				// For QQ, the token of type 2 becomes the payment key; if no such token exists,
				// the key stays empty.
				for(TokenRet tr : ret.token) {
					switch (tr.type)
					{	
					case 2: // QQ支付token
						userKey = tr.value;
						break;
					default:		
						break;
					}
				}
				String sessionId = "openid";
				String sessionType = "kp_actoken";
				
				this.userId = userId;
		    	this.userKey = userKey;
		    	this.sessionId = sessionId;
		    	this.sessionType = sessionType;
		    	this.pf = pf;
		    	this.pfKey = pfKey;
		    	this.zoneId = "1";
		    	this.offerId = midasAppId;
		    	this.env = "release";
		    	
		    	APMidasBaseRequest request = new APMidasGameRequest();
	        	 
				request.offerId = offerId;
				request.openId = userId;
				request.openKey = userKey;
				request.sessionId = sessionId;
				request.sessionType = sessionType;
				request.pf = pf;
				request.pfKey = pfKey;
				
				/**
				 * 接入方在调用平台的APIs前需要先调用init接口传入参数进行初始化
				 */
				APMidasPayAPI.init(this, request);
				// For QQ, Midas is initialised with an explicit game request, and the environment
				// is set afterwards.
				APMidasPayAPI.setEnv(env);
		        APMidasPayAPI.setLogEnable(true);
		        
			}else if(ret.platform == WeGame.WXPLATID){//微信平台
				AdSDK.showStartAdView();
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						mAcitivity.cocosSuccessOfWeiXinUserlogin(userId);
					}
				});
				String userId = ret.open_id;	
				String pf = ret.pf;
				String pfKey = ret.pf_key;
				String userKey = "";
				String accessToken = "";
				
				// For Weixin, the token of type 3 is used as the payment key.
				for(TokenRet tr : ret.token) {
					switch (tr.type)
					{	
					case 3: // 微信access token
						accessToken = tr.value;
						break;
					default:		
						break;
					}
				}
				userKey = accessToken;
				String sessionId = "hy_gameid";
				String sessionType = "wc_actoken";
				
				this.userId = userId;
		    	this.userKey = userKey;
		    	this.sessionId = sessionId;
		    	this.sessionType = sessionType;
		    	this.pf = pf;
		    	this.pfKey = pfKey;
		    	this.zoneId = "1";
		    	this.offerId = midasAppId;
		    	this.env = "release";
		    	
		    	/**
	             * 接入方在调用平台的APIs前需要先调用init接口传入参数进行初始化
	             */
	            APMidasPayAPI.init(this);
	            APMidasPayAPI.setEnv(env);
	            APMidasPayAPI.setLogEnable(true);
			}
			isLogin = true;
		}
	}

	/**
	 * Reports failure to native code only after userLogin has set isFirstLogin; otherwise nothing
	 * happens.
	 */
	public void letUserLogout() {
		if(isFirstLogin) {
			cocosFailOfUserlogin();
		}
	}
	
	/**
	 * Warns that the account from a wake-up differs from the logged-in one. The dialog title and
	 * message are chosen by the stored login platform and the waking platform.
	 */
	public void showDiffLogin(int wakeupplatform) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = "";
		String title = "异账号提示";
		LoginRet lr=new LoginRet();
		WGPlatform.WGGetLoginRecord(lr);
		// The stored platform is refreshed only from a valid record; otherwise the last value is
		// kept. When that value matches neither QQ nor Weixin, the last two branches pick the
		// message from the waking platform alone.
		if(lr.flag == 0) {
			LoginedWakeupplatform = lr.platform;
		}
		if(LoginedWakeupplatform == WeGame.WXPLATID && wakeupplatform == WeGame.WXPLATID) {
			message = "此微信帐号与当前游戏登录的微信帐号不一致，是否切换账号";
		}else if(LoginedWakeupplatform == WeGame.WXPLATID && wakeupplatform == WeGame.QQPLATID) {
			title = "异平台提示";
			message = "此QQ帐号与当前游戏登录的微信帐号不一致，是否切换账号";
		}else if(LoginedWakeupplatform == WeGame.QQPLATID && wakeupplatform == WeGame.QQPLATID) {
			message = "此QQ帐号与当前游戏登录的QQ帐号不一致，是否切换账号";
		}else if(LoginedWakeupplatform == WeGame.QQPLATID && wakeupplatform == WeGame.WXPLATID) {
			title = "异平台提示";
			message = "此微信帐号与当前游戏登录的QQ帐号不一致，是否切换账号";
		}else if(wakeupplatform == WeGame.QQPLATID) {
			message = "此QQ帐号与当前游戏登录的帐号不一致，是否切换账号";
		}else if(wakeupplatform == WeGame.WXPLATID) {
			message = "此微信帐号与当前游戏登录的帐号不一致，是否切换账号";
		}
		builder.setTitle(title);
		builder.setMessage(message);
		// The positive button is the cancel action and does nothing; confirming is done through
		// the neutral button.
		builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		});
		builder.setNeutralButton("确认",new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// If MSDK cannot switch users itself, a fresh login is started on the waking
				// platform. In either case native code is then told the user is switching.
				if(!WGPlatform.WGSwitchUser(true)) {
					if(WeGame.WXPLATID == wakeupplatform) {
						IsAutoLogin = false;
				    	if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)){
				    		WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
						}else{
					        WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
					    }
					}else if( WeGame.QQPLATID == wakeupplatform) {
						IsAutoLogin = false;
						WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					}
				}
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						mAcitivity.cocosSwitchUserOfTencent();
					}
				});
				
			}
		});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				}
				// Returning false leaves key handling, including the back key, to the dialog's
				// default behaviour.
				return false;
			}
		});
		builder.show();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		WGPlatform.onRestart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		WGPlatform.onStop();
	}
	
	@Override
	protected void onNewIntent (Intent intent){
		Logger.d("onNewIntent");
		super.onNewIntent(intent);
		// Same routing as in onCreate, for intents delivered while the activity already exists.
		if(WGPlatform.wakeUpFromHall(intent)) {
			Logger.d("LoginPlatform is Hall");	
			Logger.d(intent);
		}else {
			Logger.d("LoginPlatform is not Hall");
			Logger.d(intent);
			WGPlatform.handleCallback(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WGPlatform.onDestory(this);
		AdSDK.uninit();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);   
	    // MSDK receives activity results so that platform login and share flows started from this
	    // activity can finish.
	    WGPlatform.onActivityResult(requestCode, resultCode, data);
	    Logger.d("onActivityResult");
	}
	
	public static native void shareCallBack(int i);
	public static native void getShareCallBack(int i, int j);
	
	public static native void cocosPaySuccessOfTencent();//支付成功
	public static native void cocosPayFailOfTencent();//支付失败、取消支付
	public static native void cocosSwitchUserOfTencent();//切换账号
	@Override
	public void MidasPayCallBack(APMidasResponse responseInfo) {
		APLog.i("MidasPayCallBack", "resultCode:" + responseInfo.resultCode);
        APLog.i("MidasPayCallBack", "resultMsg:" + responseInfo.resultMsg);
        APLog.i("MidasPayCallBack", "realSaveNum:" + responseInfo.realSaveNum);
        APLog.i("MidasPayCallBack", "payChannel:" + responseInfo.payChannel);
        APLog.i("MidasPayCallBack", "payState:" + responseInfo.payState);
        APLog.i("MidasPayCallBack", "provideState:" + responseInfo.provideState);
        
        // State 0 is reported to native code as success. States 1, 2 and -1 show a cancel toast
        // and report failure only while AppGameRun is in effect. Any other state is only logged.
        switch(responseInfo.payState){
        case 0:
        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
					cocosPaySuccessOfTencent();
				}
			});
        	break;
        case 1:
        case 2:
        case -1:
        	Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
			if(IsAppGameRun) {
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						cocosPayFailOfTencent();
					}
				});
				System.out.println("#### MidasPayCallBack IsAppGameRun is true ####");
			}else {
				System.out.println("#### MidasPayCallBack IsAppGameRun is false ####");
			}
        	break;
        }
	}

	/**
	 * AppGameRun and AppGameExit toggle the flag that decides whether failed or cancelled payments
	 * are reported to native code.
	 */
	public static void AppGameRun() {
		System.out.println("#### Enter AppGameRun ####");
		IsAppGameRun = true;
	}
	public static void AppGameExit() {
		System.out.println("#### Enter AppGameExit ####");
		IsAppGameRun = false;
	}
	
    public static native void cocosUserLoginInvaild();
    public static native void cocosSuccessOfUserlogin(String openid);
    public static native void cocosFailOfUserlogin();
    public static native void cocosSuccessOfQQUserlogin(String openid);
    public static native void cocosFailOfQQUserlogin();
    public static native void cocosSuccessOfWeiXinUserlogin(String openid);
    public static native void cocosFailOfWeiXinUserlogin();
    
	@Override
	public void MidasPayNeedLogin() {
		// letUserLogout runs first, so native code sees a login failure before the new login
		// starts.
		letUserLogout();
		Logger.d("MidasPayNeedLogin");
		APLog.i("MidasPayNeedLogin", "NeedLogin");
		System.out.println("weixin login");
		Logger.d("------------need login");
		// Chooses between asking native code to show the login screen and starting a Weixin login
		// directly, with the QR-code fallback when the app is missing.
		if(IsResumeGoin) {
			Logger.d("IS NOE WOAKEUP");
			IsNeedLoginGoWeixin = false;
			GoChooseLoading();
		}
		else {
			IsNeedLoginGoWeixin = true;
			if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)){
				WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
			}else{
				WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
			}
		}
	}

	void startWaiting(){
	   	Logger.d("startWaiting");
		// Any dialog already showing is dismissed first, so at most one waiting dialog is visible.
		stopWaiting();
		mAutoLoginWaitingDlg = new ProgressDialog(this);
		mAutoLoginWaitingDlg.setTitle("自动登录中...");
		mAutoLoginWaitingDlg.show();
    }
	    
    void stopWaiting(){
    	Logger.d("stopWaiting");
        // The dialog is dismissed but the field keeps its reference, so later checks rely on
        // isShowing.
        if(mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()){
            mAutoLoginWaitingDlg.dismiss();
        }
    }

	/**
	 * Always reports false.
	 */
	public static boolean IsChinaMobile() {
		return false;
	}
	
	public static boolean IsTelcom() {
		return false;
	}
	
	public static boolean IsUnicom() {
		return false;
	}
}
