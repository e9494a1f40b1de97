/*
 * Base activity that ties its subclasses to the application's socket room connection, to the login
 * state and to a set of tagged login dialogs. Static fields hold the user token, the uid, the room
 * and match ids and one HupuWebView, and these are shared by every instance. onCreate reads the
 * token and uid from PrefsUtil, and it posts a LoginEvent when it finds a saved token. The room
 * methods build one JSON room object and pass it to HuPuApp, while the socket callbacks are empty
 * hooks for subclasses. Login and bind results end in updateBindInfo, which stores the new session
 * and tells the activity that built the last auth dialog, or this one if there is none.
 */
package com.welrozo.football.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.core.controller.HuPuEventBusController;
import com.base.core.util.AppLogger;
import com.base.logic.component.widget.HupuWebView;
import com.welrozo.bbs.core.common.utils.NightModeHelper;
import com.welrozo.bbs.core.module.connect.controller.BBSConnectController;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.HupuUserBindActivity;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.dialog.AuthDialog;
import com.welrozo.football.account.model.UserInfoResult;
import com.welrozo.framework.android.config.AppFlags;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.dialog.CustomerViewProvider;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.ForegroundUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.qq.tencent.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import events.bus.core.model.LoginEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because the class implements CustomerViewProvider, checkToken can pass the activity itself to
 * DialogFactory.showDialog with a CUSTOMER builder, and getCustomerView(tag) then turns a tag into
 * a dialog.
 */
public class SocketRoomActivity extends BaseActivity implements
		CustomerViewProvider {

	/**
	 * Tags name the dialogs. getCustomerView matches only the *_AUTH and *_LOGIN tags other than
	 * DIALOG_TAG_PAY_SUCCESS, and it returns null for every other tag in this class.
	 */
	public static final String DIALOG_TAG_PAY_SUCCESS = "dialog_tag_pay_success";
	public static final String DIALOG_TAG_COIN_AUTH = "dialog_tag_coin_auth";
	public static final String DIALOG_TAG_CASINO_COIN_AUTH = "dialog_tag_casino_coin_auth"; 
	public static final String DIALOG_TAG_CASINO_QUIZE_AUTH = "dialog_tag_casino_quize_auth";
	public static final String DIALOG_TAG_CASINO_LOTTERY_AUTH = "dialog_tag_casino_lottery_auth";
	public static final String DIALOG_TAG_WEBVIEW_AUTH = "dialog_tag_webview_auth";
	public static final String DIALOG_TAG_QUIZE_AUTH = "dialog_tag_quize_auth";
	public static final String DIALOG_TAG_TASK_AUTH = "dialog_tag_task_auth";
	public static final String DIALOG_TAG_TOKEN_AUTH = "dialog_tag_token_auth";
	public static final String DIALOG_TAG_MYFAVOR_LOGIN = "dialog_tag_myfavor_login";
	public static final String DIALOG_TAG_NEWS_COMMEND_LOGIN = "dialog_tag_recommend_login";
	public static final String DIALOG_TAG_ZHUBO_GUANZHU_AUTH = "dialog_tag_zhubo_guanzhu_auth";
	public static final String DIALOG_TAG_VIDEO_GUANZHU_AUTH = "dialog_tag_video_guanzhu_auth";
	public static final String DIALOG_TAG_SEND_MSG_LOGIN = "dialog_tag_pm_login";
	public static final String DIALOG_TAG_GIFT_AUTH = "dialog_tag_gift_auth";
	
	// 直播间送礼物时的确认弹窗
	public static final String DIALOG_TAG_LIVE_SEND_GIFT_FIRST_ENOUGH = "dialog_tag_first_enough";
	public static final String DIALOG_TAG_LIVE_SEND_GIFT_FIRST_UNENOUGH = "dialog_tag_first_unenough";
	public static final String DIALOG_TAG_LIVE_SEND_GIFT_UNFIRST_UNENOUGH = "dialog_tag_unfirst_unenough";
	
	public static final String DIALOG_TAG_LIVE_SEND_GIFT_FIRST_ENOUGH_BEAN = "dialog_tag_first_enough_bean";
	public static final String DIALOG_TAG_LIVE_SEND_GIFT_FIRST_UNENOUGH_BEAN = "dialog_tag_first_unenough_bean";
	public static final String DIALOG_TAG_LIVE_SEND_GIFT_UNFIRST_UNENOUGH_BEAN = "dialog_tag_unfirst_unenough_bean";
	
	public static final String DIALOG_TAG_BUY_GOLD_LARGE = "dialog_tag_buy_gold_large"; 
	public static final String DIALOG_TAG_BUY_GOLD_SMALL = "dialog_tag_buy_gold_small"; 
	public static final String DIALOG_TAG_BUY_GOLD_SMALL_ENOUGH = "dialog_tag_buy_gold_small_enough"; 
	
 	public static final String DIALOG_TAG_CLEAR_ALREADY = "dialog_tag_clear_already";
 	public static final String DIALOG_TAG_CANCEL_MYFAVOR_NEWS = "dialog_tag_cancel_myfavor_news";
 	public static final String DIALOG_TAG_DELETE_ALREADY_NEWS = "dialog_tag_delete_already_news";
 	public static final String DIALOG_TAG_CANCEL_MYFAVOR_ARTICLE = "dialog_tag_cancel_myfavor_articles";
 	public static final String DIALOG_TAG_DELETE_ALREADY_BBS = "dialog_tag_delete_already_bbs";
 	public static final String DIALOG_TAG_UPDATE = "dialog_tag_update";
 	public static final String DIALOG_SHOW_BIND_PHONE = "dialog_show_bind_phone";

    /**
     * None of these DIALOG_ names is matched in getCustomerView, so they get null from it.
     */
    public static final String DIALOG_FOLLOW_CANCEL_NOTIFY = "dialog_follow_cancel_notify";
    public static final String DIALOG_UNBOUND = "dialog_unbound";
    public static final String DIALOG_RENOUNCE_BIND = "dialog_renounce_bind";
    public static final String DIALOG_REMOVE_BIND = "dialog_remove_bind";
    public static final String DIALOG_REMOVE_FIFA = "dialog_remove_fifa";
    public static final String DIALOG_ERROR = "dialog_error";
    public static final String DIALOG_NOTIFY = "dialog_notify";


    /**
     * These are static, so the value is shared by all instances and outlives any one activity.
     * Both ids start at -1.
     */
    public static int roomid = -1;//正在连接的房间ID
	 public static int match_id = -1;//比赛id
	 /**
	  * Overwritten in every onCreate with HuPuApp's client id.
	  */
	 protected static String serverUrl;
	 public static HupuWebView baseWebview;

	/**
	 * Request codes for activity results. onActivityResult here forwards every result to
	 * UMShareAPI whatever its code.
	 */
	public static final int REQ_CODE_START_LIVE_ROOM = 30001;
	public static final int REQ_SHOW_BOX = 10000;//开宝箱的Activity码
	public static final int REQ_SEND_MSG = 1000;
	public static final int REQ_SHOW_QUIZLIST = 5577;//打开答题列表
	public static final int REQ_GO_HUPU_LOGIN = 6688;//打开虎扑登陆界面
	public static final int REQ_GO_BIND_PHONE = 3333;//打开手机端绑定
	public static final int REQ_GO_BIND_PHONE_CODE = 4444;//打开验证码绑定
	public static final int REQ_GO_POST_ORDER = 6666;// 交易完成之后的回跳
	public static final int REQ_GO_CHARGE = 8888;//跳转到充值
    /**
     * Static and loaded from prefs "tk" only while it is null. updateBindInfo sets it and
     * checkToken sets it back to null.
     */
    public static String mToken;  //用户的帐号Token
    /**
     * Reloaded from prefs "uid" in every onCreate, with -1 when no value is stored. checkToken
     * resets it to -1.
     */
    public static int uid;
    
	
	/**
	 * Set to true by joinRoom. Nothing in this class sets it back to false.
	 */
	public boolean isJionRoom = false;//判断是否进入房间
	/**
	 * Created lazily by onCreate and by setOnClickListener(int). setOnClickListener(int, View)
	 * uses it without creating it.
	 */
	public ClickListener click;
	public boolean nightChanged = false;

    ItemClickListener itemClickListener;
    UMShareAPI shareApi;
    /**
     * Static, so it works across instances. getCustomerView stores the activity that built a
     * dialog, and updateBindInfo calls onLoginSuccess on it once and then clears it. The login
     * result therefore reaches the asking activity even when another instance gets the bind
     * result.
     */
    private static SocketRoomActivity pendingLoginActivity;
	

	/**
	 * Created lazily by getRoomObj. The same object is reused for every later join.
	 */
	public JSONObject jsonRoom;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the activity to HuPuApp's list. onDestroy removes it again.
		HuPuApp.getInstance().addActivity(this);
		if (click == null) {
			click = new ClickListener();
		}
		serverUrl = HuPuApp.getInstance().getClientId();
        // Because mToken is static, the stored token is read and announced once per process, with
        // code 0 and the token as the message. It is not announced on every onCreate.
        if (mToken == null) {
            mToken = PrefsUtil.getString("tk", null);
            if (mToken != null) {
                LoginEvent bloginEvent = new LoginEvent();
                bloginEvent.code = 0;
                bloginEvent.message = mToken;
                HuPuEventBusController.getInstance().postEvent(bloginEvent);
            }
		}
        uid = PrefsUtil.getInt("uid", -1);

        shareApi = UMShareAPI.get(this);

        // The receiver only sets nightChanged. The theme change is applied on the next onResume.
        IntentFilter filter = new IntentFilter("night_notify");
		LocalBroadcastManager.getInstance(HuPuApp.getInstance()).registerReceiver(nightReceiver, filter);

		// The web view is static and built once with the application context; later
		// activities reuse it.
		if(baseWebview == null){
			baseWebview = new HupuWebView(getApplicationContext()); 
		} 

    }
	
	@Override
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	} 


	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.debug("" + this.getClass().getSimpleName(), "onResume");
		i_curState = 1;

		// onForeground runs only when ForegroundUtil reports the app in front. It then clears
		// every notification this app posted.
		if(ForegroundUtil.isForeground(this)){
			bBackGround = false;
			onForeground();
		}
		// The image loader is resumed here and paused in onPause, so loading follows the visible
		// activity.
		ImageLoader.getInstance().resume();

		// The flag is cleared before the mode is applied, so one broadcast leads to one reapply. A
		// broadcast received while paused takes effect when the user returns.
		if (nightChanged) {
			nightChanged = false;
			new NightModeHelper().applyNightMode(this, false, false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageLoader.getInstance().pause();
	}
	
	public void reqLeaveRoom() {
		HuPuApp.getInstance().requestLeaveRoom(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HuPuApp.getInstance().removeActivity(this);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(nightReceiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Disconnects the socket before HuPuApp exits the app.
	 */
	public void quit() {
		disconnect();
		HuPuApp.getInstance().exitApp();
	}
	public void reconnect(boolean isfreshAll) {
	    HuPuApp.getInstance().reconnect(isfreshAll);
	}

    private String roomName;
    public String getRoom(){
    	return roomName;
    }
    /**
     * 设置进入房间的jsonObj中的房间号
     */
    public JSONObject setRoomObj(String roomid){
    	getRoomObj();
    	roomName = roomid;
    	try {
			jsonRoom.put("room", roomName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return jsonRoom;
    }
    /**
     * 获取jsonObj
     */
    public JSONObject getRoomObj(){
    	if(jsonRoom == null){
    		jsonRoom = new JSONObject();
    	}
    	return jsonRoom;
    }
    /**
     * Join room.
     */
    public void joinRoom() {
    	isJionRoom = true;
		HuPuApp.getInstance().setCurrentRoom(roomName,this);
		HuPuApp.getInstance().joinRoom(jsonRoom);
    }
    public void joinRoom(String emitAction) {
    }
    
    /**
     * Emit.
     *
     * @param nameSpace the event name
     * @param json the json
     */
    public void emit(String nameSpace,JSONObject json) {
    	((HuPuApp)getApplication()).setCurrentRoom(roomName,this );
        ((HuPuApp)getApplication()).emit(nameSpace,json);
    }


    /**
     * With AppFlags.leaveByName set, it leaves only the room named by the runtime class's simple
     * name, so a subclass named Foo leaves "Foo". Otherwise it leaves all rooms.
     */
    public void leaveRoom() {
		if (AppFlags.leaveByName) {
			HuPuApp.getInstance().leaveRoom(getClass().getSimpleName());
		} else {
			HuPuApp.getInstance().leaveAllRooms();
		}
    }
    
    /**
     * Disconnect.
     */
    public void disconnect() {
		HuPuApp.getInstance().disconnect();
    }
    
    /**
     * The socket hooks do nothing here, and subclasses override the ones they need.
     */
    public void onSocketConnect() {
    }

   
    public void onSocketDisconnect() {
    }
 
    public void onSocketError(Exception ex) {
    }
    public void onSocketResp(JSONObject json) {
    	
    }
    public void setNetTitle() {
    	
    }
    
    public void updateNetState() {
        AppLogger.debugDefault("BaseActivity updateNetState  >>>>>>:::::");
    }


	/**
	 * With CLEAR_TOP, if LaunchActivity is already in the task, the activities above it are closed
	 * rather than a new copy being stacked.
	 */
	public void backToHome() {
		Intent backToHomeIntent = new Intent(this, LaunchActivity.class);
		backToHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(backToHomeIntent);
	}
	public interface ResultCallback {
		public void onResult(int resultCode, String resultString,int index);
		
	}
	@Override
	public void onBackground() {
		super.onBackground();
		HuPuApp.getInstance().onAppBackground();
	}
	/**
	 * Tells HuPuApp the app is in front, then cancels every notification this app has posted.
	 */
	public void onForeground() {
		// 回到前台，取消掉所有的提示信息。
		AppLogger.error("HupuBaseActivity", "onForeground");
		HuPuApp.getInstance().onAppForeground();
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
	    notificationManager.cancelAll();
	}
	
    /**
     * Each click then reaches treatClickEvent(int) and then treatClickEvent(View).
     */
    @Override
    public void setOnClickListener(int resId) {
    	if(click == null){
    		click = new ClickListener();
    	}
		findViewById(resId).setOnClickListener(click);
    }
    @Override
    public void setOnClickListener(int resId, View activity) {
    	activity.findViewById(resId).setOnClickListener(click);
    	
    }
    
    class ItemClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			treatItemClick(parent, view, position, id);
		}
    	
    }

    /**
     * Calls the id version first and the View version second, so a subclass can override either
     * one.
     */
    private class ClickListener implements View.OnClickListener {
        public void onClick(View v) {
        	int id = v.getId();
        	treatClickEvent(id);
        	treatClickEvent(v);
        }
    }
    
    /**
     * One ItemClickListener is shared by every ListView passed in, and it sends all item clicks to
     * treatItemClick.
     */
    @Override
    public void setOnItemClick(ListView view) {
    	if(itemClickListener == null){
    		itemClickListener = new ItemClickListener();
    	}
    	view.setOnItemClickListener(itemClickListener);
    }
    
    @Override
    public void treatItemClick(AdapterView<?> parent, View view, int position,
    		long id) {
    	
    }
    
    @Override
    public void treatClickEvent(int id) {
    	
    }
    @Override
    public void treatClickEvent(View v) {
    	
    }
    
    /**
     *  判断服务是否已经启动
     * @param serviceName 服务的类名
     */
    public boolean isServiceRunning(String serviceName){
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE); 
		if(runningServices.size() > 0){ 
			for (int i = 0; i < runningServices.size(); i++) { 
				if(runningServices.get(i).service.getClassName().equals(serviceName)){ 
					return true; 
				} 
			} 
		} 
		return false; 
	}
    
    protected void onFailure3(int errorCode, Throwable error) {
    	
    }
    protected void onEventResult(int eventType,Object result){
    	
    }

    //是否需要保持屏幕常亮
    public void setScreenLight (boolean needLight) {
        if (needLight) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    /**
     *    QQ登录
     */
    public void onClickLogin(Tencent tencent) {
        AppLogger.error("papa","----binding_tencent");
        SHARE_MEDIA mType = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(this, mType, authListener);
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // 只记录返回的字段名，不记录授权凭据
            AppLogger.error("papa", "result=-----------" + (data == null ? "null" : data.keySet().toString()));
            // An empty or null map does nothing. Otherwise the data goes to UserApi.bindQq with
            // the value 1, and the reply later goes through updateBindInfo.
            if(data != null && data.size() > 0){
                UserApi.bindQq(SocketRoomActivity.this, data, 1, getServerInterface());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable err) {
            // Errors and cancels both show a toast and then post a failed login event.
            ToastUtil.show(SocketRoomActivity.this, "授权错误：" + err.toString());
            onLoginFail();
            AppLogger.error("UMAuthListener", err.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.show(SocketRoomActivity.this, "取消授权！");
            onLoginFail();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed so that the OAuth flow from onClickLogin can finish and call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver nightReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only "night_notify" is registered, so this check matches every broadcast the
			// receiver gets.
			if (action.equals("night_notify")) {
				nightChanged = true;
			}
		}
	};

    /**
     * Sends a global "login" broadcast and then posts login event code 0 with mToken. Call it only
     * after mToken is updated.
     */
    public  void  onLoginSuccess(){
        Intent intent = new Intent();
        intent.setAction("login");
        sendBroadcast(intent);
        HuPuEventBusController.getInstance().postLoginEvent(0, mToken);
    }

    public  void  onLoginFail(){
        // Code 1 with an empty message marks a failed login.
        HuPuEventBusController.getInstance().postLoginEvent(1, "");
    }

    /**
     * Acts only when res.code is "1", and any other reply is ignored.
     */
    public void updateBindInfo(UserInfoResult res,int reqsCode) {
        if (res!=null&& !TextUtils.isEmpty(res.code) &&res.code.equals("1")) {
            AppLogger.error("HupuBaseActivity","updateBindInfo");
            // This check runs before mToken is replaced below, so it reflects the state before
            // this reply. With no prior token the user sees the login toast. Otherwise reqsCode
            // 100119 shows the phone bind toast, 100800 shows the QQ bind toast, and any other
            // code shows none.
            if (TextUtils.isEmpty(mToken)) {
                ToastUtil.show(SocketRoomActivity.this,"登录成功");
            }
            else {
                switch(reqsCode){
                    case  100119:
                        ToastUtil.show(this,"手机绑定成功");
                        break;
                    case  100800:
                        ToastUtil.show(this,"QQ绑定成功");

                        break;
                    default:
                        break;
                }
            }
            // A non-empty token is written to the prefs and to the statics, so the next onCreate
            // reads the same session back. An empty token leaves the old session in place.
            if (res != null && res.token != null && !"".equals(res.token)) {
                PrefsUtil.putString("nickname", res.nickname);
                PrefsUtil.putString("tk", res.token);
                PrefsUtil.putInt("uid", res.uid);
                mToken = res.token;
                uid = res.uid;
            }
            // When showBind is 1, it opens the bind screen with isInit set to false.
            if (res != null && res.showBind == 1) {
                Intent intent = new Intent(this, HupuUserBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInit", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // The activity that opened the last auth dialog is notified and cleared. Without one,
            // this activity posts the success itself.
            if(pendingLoginActivity != null){
                pendingLoginActivity.onLoginSuccess();
                pendingLoginActivity = null;
            } else {
                onLoginSuccess();
            }
        }
    }

    public void checkToken(int isShowNet) {
        // Acts only when isShowNet is 0 and a token is held. Since mToken is then set to null, a
        // repeat call does nothing until the next login.
        if (isShowNet == 0 && mToken != null) {
            // Shows the token dialog first, then clears the prefs "bp", "tk", "hupu_name" and
            // "nickname", the statics and all WebView cookies, plus the cookie held by
            // BBSConnectController.
            DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER , DIALOG_TAG_TOKEN_AUTH);
            DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
            PrefsUtil.putString("bp","");
            PrefsUtil.putString("tk",null);
            PrefsUtil.putString("hupu_name","");
            PrefsUtil.putString("nickname",null);
            mToken = null;
            uid = -1;
            CookieManager.getInstance().removeAllCookie();
            BBSConnectController.setCookie(null);
        }
    }

    // 通过反射设置 MIUI 状态栏透明
    public void miui_TitleBar() {

        String miuiVisionName = System.getProperty("property:ro.miui.ui.version.name");
        String modeName = Build.MANUFACTURER;

        // Sets the custom title feature before the reflection below.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.style.miui_bg_title_bar);

        Window window = getWindow();
        Class windowClass = window.getClass();
        try {
            // Devices without this class throw ClassNotFoundException. Like the other reflection
            // errors, it is printed and the method returns without change.
            Class miuiLayoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // Both fields are static, so getInt ignores the object it is given.
            int transparentFlag = miuiLayoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(miuiLayoutParamsClass);
            int darkModeFlag = miuiLayoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(miuiLayoutParamsClass);

            Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);
            // Passing the flag as both value and mask turns that one bit on and leaves the other
            // extra flags as they were.
            setExtraFlags.invoke(window, transparentFlag, transparentFlag);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    @Override
    public Dialog getCustomerView(String tag) {

        // This activity is recorded as pendingLoginActivity for every tag, including unmatched
        // ones that get null. Each matched tag builds an AuthDialog whose text comes from a
        // PrefsUtil key, with a string resource used when the key is unset. For example,
        // DIALOG_TAG_TOKEN_AUTH reads "tokenExpires" and falls back to R.string.token_expire_txt.
        pendingLoginActivity = this;
        if (DIALOG_TAG_COIN_AUTH.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("dialogBtnText", getString(R.string.bind_phone_dialog)));
        }
        // "dialogQuize" serves both DIALOG_TAG_QUIZE_AUTH and DIALOG_TAG_CASINO_QUIZE_AUTH, and
        // only the fallback text differs. "dialogBtnText" and "webviewLoginAlert" are shared the
        // same way.
        if (DIALOG_TAG_QUIZE_AUTH.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("dialogQuize", getString(R.string.bind_phone_dialog)));
        }
        if (DIALOG_TAG_TASK_AUTH.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("dialogTask", getString(R.string.bind_phone_dialog)));
        }
        if (DIALOG_TAG_TOKEN_AUTH.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("tokenExpires", getString(R.string.token_expire_txt)));
        }
        if (DIALOG_TAG_CASINO_QUIZE_AUTH.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("dialogQuize", getString(R.string.token_expire_txt)));
        }
        if (DIALOG_TAG_CASINO_COIN_AUTH.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("dialogBtnText", getString(R.string.casino_notify)));
        }
        if (DIALOG_TAG_CASINO_LOTTERY_AUTH.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("caipiaoLoginAlert", getString(R.string.casino_notify)));
        }
        if (DIALOG_TAG_WEBVIEW_AUTH.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("webviewLoginAlert", getString(R.string.bind_phone_dialog)));
        }
        if (DIALOG_TAG_MYFAVOR_LOGIN.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("webviewLoginAlert",getString(R.string.myfavor_login)));
        }
        if(DIALOG_TAG_NEWS_COMMEND_LOGIN.equals(tag)){
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("casino_comment_login_alert",getString(R.string.news_recommend_note)));
        }

        // These two tags skip the prefs lookup and always use the common login text.
        if (DIALOG_TAG_ZHUBO_GUANZHU_AUTH.equals(tag)
                || DIALOG_TAG_VIDEO_GUANZHU_AUTH.equals(tag)
                ) {
            return new AuthDialog(SocketRoomActivity.this, this, getString(R.string.common_login_default));
        }
        if (DIALOG_TAG_SEND_MSG_LOGIN.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("my_sms_item_login_alert",getString(R.string.common_login_default)));
        }
        if (DIALOG_TAG_GIFT_AUTH.equals(tag)) {
            return new AuthDialog(SocketRoomActivity.this, this, PrefsUtil.getString("casinoGiftLoginAlert",getString(R.string.live_room_gift_unlogin_alert)));
        }
        // An unmatched tag returns null, so no custom dialog is built for it.
        return null;
    }
}
