/*
 * Base activity that gives every page the same setup, dialogs, analytics calls and gestures.
 * onCreate restores a PageExchangeModel from saved state or from the launching Intent, measures
 * the screen, builds shared layout params, picks the day or night theme and tints the system bars.
 * It then calls the subclass hooks initView, initListener and initDataForView in that order, and
 * registers screenshot observers. Click and item-click listeners route to overridable treat*
 * methods, and numbered dialogs 0 to 3 are built in fields, then shown through the
 * showDialog(int)/onCreateDialog(int) pair. Lifecycle callbacks report to MobclickAgent and a
 * second statistics interface, and every touch feeds a GestureDetector whose onFling reports
 * horizontal swipes.
 */
package com.welrozo.framework.android.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeManager;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeMode;
import com.welrozo.framework.android.ui.fragment.BaseDialogFragment;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;
import com.welrozo.framework.android.ui.dialog.DialogManager;
import com.welrozo.framework.android.ui.systembar.SystemBarManager;
import com.welrozo.framework.android.util.DensityUtil;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.ForegroundUtil;
import com.welrozo.framework.android.util.LogUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.statistics.HuPuMountInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseActivity extends FragmentActivity implements OnGestureListener {
    /**
     * Receiver for horizontal swipes found by onFling; it stays null until setOnFlingListener is
     * called, and while null no swipe is reported.
     */
    public static interface FlingListener {
        public void onFlingLeft();

        public void onFlingRight();
    }

    /**
     * Values for i_curState; only STATE_STOP is assigned in this class, in onStop.
     */
    public final static int STATE_START = 1, STATE_PAUSE = 2, STATE_CONNECTING = 3,
            STATE_STOP = 5, STATE_SHOW_DIALOG = 4;
    /**
     * Bundle key for a PageExchangeModel, used both in Intent extras built by
     * goNextActivityWithData and in saved instance state; onCreate reads it back from either
     * place.
     */
    public final static String KEY_PAGE_EXCHANGEMODEL = "key_page_exchangemodel";
    public final static String hybrid_save_dir = "hupu/fb/hybrid";
    protected String TAG;
    public int i_curState;
    /**
     * Holds savedInstanceState when the activity is recreated, otherwise the launching Intent's
     * extras; it stays null when neither exists.
     */
    public Bundle saveState;
    public Bundle extraBundle;// 页面跳转时传过来的参数

    /**
     * 是否在后台
     */
    protected boolean bBackGround;

    /**
     * Restored from the PageExchangeModel in onCreate and written back in onSaveInstanceState, so
     * it survives recreation.
     */
    protected ViewCache viewCache;
    public ProgressDialog mProgressDialog;
    protected Dialog mBottomDialog;
    protected Dialog mCenterDialog;
    protected Dialog mTopDialog;
    public LayoutInflater mInflater;
    protected ListItemClickListener listClick;
    protected ViewClickListener click;
    /**
     * 手势监听器
     */
    GestureDetector baseGesture;
    /**
     * 左右滑动手势监听器
     */
    private FlingListener onFlingListener;
    /**
     * 左滑、右滑的最小距离
     */
    public int fling_min_distance;
    /**
     * 滑动的最小速度
     */
    public int fling_min_velocity;
    /**
     * Tags of dialog fragments; onKeyDown scans them from the end to find the most recently added
     * fragment that is still attached when Back is pressed.
     */
    public ArrayList<String> dialogFragmentTags = new ArrayList<>();

    /**
     * Message reused by later showProgressDialog calls; a non-empty argument replaces it, and the
     * new text stays until it is replaced again.
     */
    private String mProgressMessage = "请稍候...";
    protected View mBottomDialogView = null, mCenterDialogView = null, mTopDialogView = null;
    /**
     * Space taken off the screen width for the custom dialogs; onCreate sets 30 below 400 px of
     * width and 50 above 700 px, and otherwise keeps 40.
     */
    protected int dialogPadding = 40;
    /**
     * 公用的LayoutParams参数，减少每次创建的代价
     */
    public LayoutParams layoutParamsFF = null, layoutParamsFW = null, layoutParamsWF = null,
            layoutParamsWW = null;


    public RelativeLayout hupu_base = null;
    protected View mTitleBar = null;
    protected ColorImageView mBaseSearchBtn = null;
    protected View mBottomBar = null;
    /**
     * Container that setHupuContentView fills; nothing in this class assigns it, so it must be set
     * before those methods run or they throw NullPointerException.
     */
    protected RelativeLayout contentLayout = null;// 内容视图
    /**
     * Defaults used only until onCreate replaces them with the measured screen size.
     */
    public int screenWidth = 320, screenHeight = 480;
    private WindowManager mWindowManager = null;
    protected SystemBarManager mSystemBarmanager;
    public HashMap<String, String> UMENG_MAP = new HashMap<>();

    /**
     * 资源文件缓存
     */
    TypedValue titleBarBackground;

    /**
     * 子类实现，请求服务器接口
     *
     * @return ResponseListener
     */
    public ResponseListener getServerInterface() {
        // Default has no server interface; subclasses that talk to a server override this.
        return null;
    }

    /**
     * 处理点击事件(见setOnClickListener(int))
     */
    public void treatClickEvent(int id) {
    }

    /**
     * treatItemClick
     *
     * @param parent   parent
     * @param view     view
     * @param position position
     * @param id       id
     */
    public void treatItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Runs right after the int overload for the same click, so a subclass may override either one
     * or both.
     */
    public void treatClickEvent(View view) {
    }

    /**
     * 列表项的点击事件监听器
     */
    class ListItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Forwards to the activity so list clicks are handled in one overridable method.
            BaseActivity.this.treatItemClick(parent, view, position, id);
        }
    }

    /**
     * 点击事件处理,不同的view分发不同的监听事件
     */
    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both overloads run for every click, first with the id and then with the view.
            int id = v.getId();
            treatClickEvent(id);
            treatClickEvent(v);
        }

    }

    /**
     * 指定需要点击事件(可以是多个控件设置一个监听事件，提高代码可读性)
     *
     * @param id id
     */
    public void setOnClickListener(int id) {
        // The listener is created once and shared by every view registered through either
        // setOnClickListener overload.
        if (click == null) {
            click = new ViewClickListener();
        }
        // A null result from findViewById throws here, so the id must exist in the current content
        // view.
        findViewById(id).setOnClickListener(click);
    }

    /**
     * 复合控件的点击事件设置
     *
     * @param id   id
     * @param view view
     */
    public void setOnClickListener(int id, View view) {
        if (click == null) {
            click = new ViewClickListener();
        }
        // The id is looked up inside the given view, not the activity layout, which lets compound
        // widgets wire their children.
        view.findViewById(id).setOnClickListener(click);
    }

    /**
     * 指定需要点击事件(可以是多个控件设置一个监听事件，提高代码可读性)
     *
     * @param view view
     */
    public void setOnItemClick(ListView view) {
        // One listener instance serves every ListView passed in.
        if (listClick == null) {
            listClick = new ListItemClickListener();
        }
        view.setOnItemClickListener(listClick);
    }

    /**
     * Turns a plain Dialog into an untitled, translucent panel at the given gravity.
     * requestWindowFeature must run before content is set, which is why showDialog(int, View)
     * calls this only when it first creates each dialog.
     */
    protected void setDialogLayoutParams(Dialog dialog, int dialogPadding, int gravity) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(gravity);// 设置对话框的位置
        // Example: screenWidth 720 and padding 50 give a 670 px wide dialog.
        windowParams.width = screenWidth - dialogPadding;// 设置对话框的宽度
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // An alpha of 0.8 makes the window partly see-through, and a dimAmount of 0 leaves the
        // page behind it undimmed.
        windowParams.alpha = 0.8f;
        windowParams.dimAmount = 0f;
        window.setAttributes(windowParams);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content exists, so this runs before
        // super.onCreate; one device brand is skipped.
        if (!"meizu".equalsIgnoreCase(android.os.Build.BRAND)) {
            requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.in_form_right, R.anim.in_form_center);
        // Saved state wins over Intent extras; both paths restore the same two fields from the
        // model under KEY_PAGE_EXCHANGEMODEL.
        if (savedInstanceState != null) {
            saveState = savedInstanceState;
            PageExchangeModel model = savedInstanceState.getParcelable(KEY_PAGE_EXCHANGEMODEL);
            if (model != null) {
                this.viewCache = model.getViewCache();
                this.extraBundle = model.getExtraBundle();
            }
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            saveState = getIntent().getExtras();
            PageExchangeModel model = saveState.getParcelable(KEY_PAGE_EXCHANGEMODEL);
            if (model != null) {
                this.viewCache = model.getViewCache();
                this.extraBundle = model.getExtraBundle();
            }
        }
        TAG = this.getClass().getSimpleName();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInflater = LayoutInflater.from(this);
        mWindowManager = getWindowManager();
        baseGesture = new GestureDetector(this, this);

        // dialogPadding and every custom dialog width are derived from these measured values.
        screenWidth = DensityUtil2.getScreenWidth(this);
        screenHeight = DensityUtil2.getScreenHeight(this);

        layoutParamsFF = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParamsFW = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParamsWF = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        layoutParamsWW = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Example: a 360 px wide screen gives padding 30; a 1080 px screen gives 50.
        if (screenWidth < 400) {
            dialogPadding = 30;
        } else if (screenWidth > 700) {
            dialogPadding = 50;
        }
        // The theme is set before the attribute lookup below, so the status bar tint takes the
        // active theme's title bar colour.
        if (ThemeManager.getCurrentTheme().equals(ThemeMode.NORMAL)) {
            setTheme(R.style.App_mode_normal);
        } else
            setTheme(R.style.App_mode_night);

        // A translucent status bar on KitKat and later lets SystemBarManager draw its tint behind
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        mSystemBarmanager = new SystemBarManager(this);
        mSystemBarmanager.setStatusBarTintEnabled(true);
        mSystemBarmanager.setNavigationBarTintEnabled(true);
        titleBarBackground = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.common_bg_title_bar, titleBarBackground, true);
        mSystemBarmanager.setStatusBarTintResource(titleBarBackground.resourceId);
        // Subclass hooks run in a fixed order: initView with the saved state, then initListener,
        // then initDataForView once the fling thresholds are set; initData runs later, in onStart.
        initView(savedInstanceState);
        initListener();
        // 100 dp in pixels, used both as the swipe distance and as the speed threshold; on a
        // density of 2 that is 200.
        fling_min_distance = DensityUtil.dip2px(this, 100);
        fling_min_velocity = DensityUtil.dip2px(this, 100);
        initDataForView();
        // Registers the screenshot observers; onDestroy unregisters them and stops their thread.
        addScreenShot();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // Sets or clears only FLAG_TRANSLUCENT_STATUS and keeps the window's other flags as they
        // are.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int status = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= status;
        } else {
            winParams.flags &= ~status;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so it repeats each time the page becomes visible again.
        initData();
    }

    protected void initData() {

    }

    /**
     * 初始化界面上的所有控件对象
     */
    public void initView(Bundle savedInstanceState) {

    }

    public void initListener() {

    }

    protected void initDataForView() {

    }

    /**
     * 设置布局文件
     *
     * @param view view
     */
    public void setHupuContentView(View view) {
        // Any previous content is dropped, and the new view fills the container.
        contentLayout.removeAllViews();
        contentLayout.addView(view, layoutParamsFF);
    }

    /**
     * 设置布局文件
     *
     * @param ResourceId ResourceId
     */
    public void setHupuContentView(int ResourceId) {
        // Inflated with a null root, so the XML root's layout params are dropped and
        // layoutParamsFF is used instead.
        setHupuContentView(mInflater.inflate(ResourceId, null));
    }

    /**
     * 显示等待动画框,可设置文字内容
     */
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * 显示等待动画框,可设置文字内容
     *
     * @param result result
     */
    public void showProgressDialog(String result) {
        // A null or empty argument keeps the previous message.
        if (!TextUtils.isEmpty(result)) {
            mProgressMessage = result;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(mProgressMessage);
        // Id 0 maps to mProgressDialog in onCreateDialog; the framework keeps that dialog per id
        // until removeDialog.
        showDialog(0);
    }

    public void removeProgressDialog() {
        // Drops the framework's cached dialog for id 0; the mProgressDialog field remains and is
        // reused by the next showProgressDialog.
        removeDialog(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int size = dialogFragmentTags.size();
            Fragment fragment = null;
            // 从最后添加的对话框开始查找仍然存在的Fragment
            for (int index = size - 1; index >= 0; index--) {
                String tag = dialogFragmentTags.get(index);
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    break;
                }
            }
            // Back is consumed whenever such a fragment exists, even one that is not dismissed on
            // Back, so the activity does not close behind an open dialog.
            if (fragment != null) {
                if (fragment instanceof BaseDialogFragment
                        && ((BaseDialogFragment) fragment).dismissOnBack) {
                    DialogManager.dismiss(getSupportFragmentManager(), fragment);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toast操作
     *
     * @param msg  msg
     * @param time time
     */
    public void showToast(String msg, int time) {
        // Joining with "" turns a null msg into the text "null" instead of throwing.
        ToastUtil.showToast(this, "" + msg);
    }

    public void showToast(int id) {
        // The text is read through the application context's resources.
        ToastUtil.showToast(this, "" + getApplicationContext().getResources().getText(id));
    }

    /**
     * The confirm button runs the given listener, while the cancel button only dismisses.
     */
    public void showDialog(String title, String message,
                           DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the shown dialog so the caller can read its view or dismiss it later.
     */
    public AlertDialog showDialog(String title, View view,
                                  DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The dialog has no buttons, so it closes by Back or by the caller dismissing the returned
     * object.
     */
    public AlertDialog showDialog(String title,
                                  String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.create();
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public AlertDialog showDialog(String title, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(view);
        builder.create();
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Ids 1, 2 and 3 select the bottom, center and top dialog. Each dialog is created once and
     * reused, and its content view is replaced on every call; any other id only logs an error.
     */
    public void showDialog(int id, View view) {
        if (id == 1) {
            mBottomDialogView = view;
            if (mBottomDialog == null) {
                mBottomDialog = new Dialog(this);
                setDialogLayoutParams(mBottomDialog, dialogPadding,
                        Gravity.BOTTOM);
            }
            mBottomDialog.setContentView(mBottomDialogView,
                    new LayoutParams(screenWidth - dialogPadding,
                            LayoutParams.WRAP_CONTENT));
            // On first use of an id the framework asks onCreateDialog, which returns this same
            // field; later calls show the cached dialog.
            showDialog(id);
        } else if (id == 2) {
            mCenterDialogView = view;
            if (mCenterDialog == null) {
                mCenterDialog = new Dialog(this);
                setDialogLayoutParams(mCenterDialog, dialogPadding,
                        Gravity.CENTER);
            }
            mCenterDialog
                    .setContentView(mCenterDialogView, new LayoutParams(
                            screenWidth - dialogPadding,
                            LayoutParams.WRAP_CONTENT));
            showDialog(id);
        } else if (id == 3) {
            mTopDialogView = view;
            if (mTopDialog == null) {
                mTopDialog = new Dialog(this);
                setDialogLayoutParams(mTopDialog, dialogPadding, Gravity.TOP);
            }
            mTopDialog.setContentView(mTopDialogView, new LayoutParams(
                    screenWidth - dialogPadding, LayoutParams.WRAP_CONTENT));
            showDialog(id);
        } else {
            LogUtil.e(TAG, "Dialog的ID传错了，请参考HPConstant类定义");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking is paired: each onResume report is matched by the onPause report below.
        MobclickAgent.onResume(this);
        HuPuMountInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        HuPuMountInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HuPuMountInterface.onDestroy(this);
        // Observers created in addScreenShot are removed here, and quitting the thread stops the
        // looper their callbacks run on.
        getContentResolver().unregisterContentObserver(mInternalObserver);
        getContentResolver().unregisterContentObserver(mExternalObserver);
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        i_curState = STATE_STOP;
        // Only when the whole app has left the foreground is the flag set and onBackground called;
        // moving between the app's own pages does not count.
        if (!ForegroundUtil.isForeground(this)) {
            bBackGround = true;
            onBackground();
        }
        LogUtil.e("" + this.getClass().getSimpleName(), "onStop");
        HuPuMountInterface.onStop(this);


    }

    public void onBackground() {
        LogUtil.e("HPBaseActivity", "onBackground");
        // Records the moment the app went to the background in preferences; subclasses may
        // override to do more.
        PrefsUtil.putLong("key_kill_shema_start", System.currentTimeMillis());
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                if (mProgressDialog == null) {
                    LogUtil.d(TAG, "Dialog方法调用错误,请调用showProgressDialog()!");
                }
                dialog = mProgressDialog;
                break;
            case 1:
                if (mBottomDialog == null) {
                    LogUtil.d(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
                }
                dialog = mBottomDialog;
                break;
            case 2:
                if (mCenterDialog == null) {
                    LogUtil.d(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
                }
                dialog = mCenterDialog;
                break;
            case 3:
                if (mTopDialog == null) {
                    LogUtil.d(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
                }
                dialog = mTopDialog;
                break;
        }
        return dialog;
    }

    public Dialog getBottomDialog() {
        return mBottomDialog;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void hideSystemBar(View view) {
        if (view == null) {
            return;
        }
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Adds to the decor view's current flags, then applies the combined set to the given view.
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Each flag is added only on the API level that introduced it, so older devices get the
        // subset they support.
        if (currentApiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        view.setSystemUiVisibility(flags);
    }

    /**
     * 携带数据的界面跳转
     *
     * @param cache                   cache
     * @param pageExchangeModelBundle bundle
     * @param className               className
     */
    public void goNextActivityWithData(ViewCache cache, Bundle pageExchangeModelBundle, String className) {
        // The model always carries the cache, and the extra bundle only when one is given.
        Bundle bundle = new Bundle();
        if (bundle != null) {
            PageExchangeModel model = new PageExchangeModel();
            model.setViewCache(cache);
            if (pageExchangeModelBundle != null) {
                model.setExtraBundle(pageExchangeModelBundle);
            }
            bundle.putParcelable(KEY_PAGE_EXCHANGEMODEL, model);
        }
        // className must be a fully qualified class name, since it is resolved by reflection; an
        // empty name does nothing, and an unknown one only logs.
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> cls = Class.forName(className);
                Intent intent = new Intent(getApplicationContext(), cls);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "next activity class is not found!");
            }
        }

    }

    /**
     * @param eventId 标签 这里是HashMap的标签
     * @param key     属性
     * @param value   属性值
     * @description 统计表
     */
    public void sendUmeng(String eventId, String key, String value) {
        // The same event and one-entry map go to both statistics sinks; when the "emeng_toast"
        // preference is true, a toast echoes the event for checking.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(this, eventId, map);
        HuPuMountInterface.onEvent(this, eventId, map);
        if (PrefsUtil.getBoolean("emeng_toast", false)) {
            ToastUtil.showToast(this, "事件：" + eventId + "( " + key + "," + value + ")");
        }
    }

    /**
     * @param eventId 标签 这里是HashMap的标签
     * @param key     属性
     * @description 统计表
     */
    public void sendUmeng(String eventId, String key) {
        // Sends the key as the event label instead of a map.
        MobclickAgent.onEvent(this, eventId, key);
        HuPuMountInterface.onEvent(this, eventId, key);
        if (PrefsUtil.getBoolean("emeng_toast", false)) {
            ToastUtil.showToast(this, "事件：" + eventId + "==>key： " + key);
        }
    }

    public void sendUmeng(String eventId) {
        MobclickAgent.onEvent(this, eventId);
        HuPuMountInterface.onEvent(this, eventId);
        if (PrefsUtil.getBoolean("emeng_toast", false)) {
            ToastUtil.showToast(this, "事件：" + eventId);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The view cache and the extra bundle are put into the saved model.
        // Nothing is saved when both are null.
        if (outState != null && (viewCache != null || extraBundle != null)) {
            // Written only when there is something to keep, so onCreate finds a model only if this
            // activity had data.
            PageExchangeModel model = new PageExchangeModel();
            model.setViewCache(viewCache);
            if (extraBundle != null) {
                model.setExtraBundle(extraBundle);
            }
            outState.putParcelable(KEY_PAGE_EXCHANGEMODEL, model);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before normal dispatch, so swipes over any child view
        // are seen; the detector's result is ignored and dispatch goes on unchanged.
        baseGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Either event can be null, so without this check the distance math below would throw.
        if (null == e2 || null == e1) {
            return false;
        }
        if (onFlingListener == null) {
            return false;
        }
        // Rejects mostly vertical moves: the horizontal distance must reach twice the vertical
        // one. Example: dx 300 and dy 160 give 320 > 300, so it is rejected.
        if ((Math.abs(e2.getY() - e1.getY()) * 2) > Math
                .abs(e2.getX() - e1.getX())) {
            return false;
        }
        // 左滑
        if (e1.getX() - e2.getX() > fling_min_distance
                && Math.abs(velocityX) > fling_min_velocity) {
            // Example at density 2: starting at x 500 and ending at x 250 gives 250 > 200, so with
            // |velocityX| above 200 a left swipe is reported.
            onFlingListener.onFlingLeft();
        }
        // 右滑
        if (e2.getX() - e1.getX() > fling_min_distance
                && Math.abs(velocityX) > fling_min_velocity) {
            onFlingListener.onFlingRight();
        }
        // Always false, so the fling is never consumed and the normal touch dispatch still runs.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    public void setOnFlingListener(FlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    /**
     * Columns read from the newest image row: the file path and the time the image was taken.
     */
    private static final String MEDIA_DATA = "_data";
    private static final String MEDIA_DATETAKEN = "datetaken";
    private static final String[] MEDIA_PROJECTIONS = new String[]{
            MEDIA_DATA,
            MEDIA_DATETAKEN
    };

    /**
     * Lowercase path fragments; any one of them found in the lowercased file path marks the image
     * as a screenshot.
     */
    private static final String[] KEYWORDS = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture",
            "screen capture", "screencap", "screen_cap", "screen-cap",
            "screen cap"
    };

    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;
    /**
     * Static, so the last path is shared by all instances; one screenshot is reported once even
     * when several open activities observe it.
     */
    private static String sLastScreenShot;

    /**
     * onChange runs on the handler passed in, so the query below runs on the background
     * HandlerThread and not the UI thread.
     */
    private class ScreenshotObserver extends ContentObserver {

        private Uri uri;

        public ScreenshotObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(uri);
        }

    }

    private void handleMediaContentChange(Uri uri) {
        Cursor cursor = null;
        try {
            // The sort string orders by date_added descending and limits the result to one row, so
            // the cursor holds only the newest image.
            cursor = getContentResolver().query(uri, MEDIA_PROJECTIONS, null,
                    null, "date_added desc limit 1");
            if (cursor == null) {
                return;
            }
            // An empty table gives no first row, and nothing is reported.
            boolean status = cursor.moveToFirst();
            if (status) {
                int dataIndex = cursor.getColumnIndex(MEDIA_DATA);
                int dateTakenIndex = cursor.getColumnIndex(MEDIA_DATETAKEN);
                String data = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);
                handleMediaRowData(data, dateTaken);
            }
        } catch (Exception e) {
            // Any failure here is only printed, so a bad row never disrupts the page.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return and exceptions.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String data, long dateTaken) {
        // The path test runs first; the path is recorded only when it looks like a screenshot.
        if (checkScreenShot(data, dateTaken) && isNewScreenShot(data)) {
            sendUmeng("more", "screenShot", "all");
        }
    }

    /**
     * Synchronized because each activity's observers run on their own thread and may call this at
     * the same time. Example: the same path arriving twice returns true, then false.
     */
    private static synchronized boolean isNewScreenShot(String data) {
        if (data.equals(sLastScreenShot)) {
            return false;
        }
        sLastScreenShot = data;
        return true;
    }

    private boolean checkScreenShot(String data, long dateTaken) {
        // Only the path is examined; dateTaken plays no part in the decision.
        data = data.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (data.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    private void addScreenShot() {
        // Each activity instance starts its own thread and its own two observers, and onDestroy
        // stops them.
        mHandlerThread = new HandlerThread("Screenshot_Observer");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mInternalObserver = new ScreenshotObserver(
                Images.Media.INTERNAL_CONTENT_URI,
                mHandler);
        mExternalObserver = new ScreenshotObserver(
                Images.Media.EXTERNAL_CONTENT_URI,
                mHandler);
        // Internal and external image tables are both watched.
        getContentResolver().registerContentObserver(
                Images.Media.INTERNAL_CONTENT_URI, false,
                mInternalObserver);
        getContentResolver().registerContentObserver(
                Images.Media.EXTERNAL_CONTENT_URI, false,
                mExternalObserver);
    }

}
