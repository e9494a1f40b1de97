/*
 * BaseWebView subclass that applies the page settings, an optional thin progress bar at the top, a
 * user agent carrying the network type, and a gzip Accept-Encoding header on each load. Its chrome
 * client reports titles and progress and asks the user about location access, and downloads are
 * handed to other activities through VIEW intents. OnshouldOverrideUrlLoading routes schemes to
 * SchemeDispatcher or UrlHandler and loads plain http links in this view. Scroll changes are
 * reported as deltas to an optional callback.
 */
package com.welrozo.bbs.core.common.dal.h5.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.utils.scheme.SchemeDispatcher;
import com.welrozo.bbs.core.common.utils.scheme.UrlHandler;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.web.FileChooserWebChromeClient;

import java.util.HashMap;

@SuppressLint("NewApi")
public class HupuWebView extends BaseWebView {
    /**
     * Created only when progressBarShow is true; otherwise it stays null, which onProgressChanged
     * guards against.
     */
    ProgressBar progressbar;
    private boolean isShow;
    /**
     * Built once in init from the default user agent plus an app version token; setUA appends
     * network details to this base on each load.
     */
    String basicUA;
    private Context mContext;

    public HupuWebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        init(attrs);
    }


    /**
     * Created on the first loadUrl and reused for every later load.
     */
    private HashMap<String, String> header;

    public HupuWebView(Context context) {
        super(context, null);
        mContext = context;
        init(null);
    }


    public HupuWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }

    @TargetApi(8)
    public void init(AttributeSet attrs) {
        // attrs may be null, as the one-argument constructor passes it, and the attribute then
        // falls back to its default of true.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HupuWebview);
        isShow = a.getBoolean(R.styleable.HupuWebview_progressBarShow, true);
        a.recycle();
        if (isShow) {
            progressbar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // Full width and 4 pixels high at x 0, y 0, so the bar sits along the top edge of the
            // page.
            progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 4, 0, 0));
            progressbar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.bg_progressbar));
            // MULTIPLY with an opaque color tints the progress drawable in that color.
            progressbar.getProgressDrawable().setColorFilter(0xff007aff, PorterDuff.Mode.MULTIPLY);
            addView(progressbar);
        }

        // The download listener casts the context to Activity, so this view must be built with an
        // Activity context, or construction fails with ClassCastException.
        initDownloadListener();

        initWebViewClient();
        WebSettings setting = getSettings();
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(false);
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setSupportMultipleWindows(false);
        setting.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDomStorageEnabled(true);
        // With this off, the page's images are not fetched automatically.
        setting.setLoadsImagesAutomatically(false);
        setting.setUseWideViewPort(true);
        // Plugin support is switched on only above ECLAIR_MR1, and app cache with overview mode
        // only above ECLAIR_0_1, so these calls are skipped on older platforms.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            setting.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_0_1) {
            setting.setAppCacheEnabled(true);
            setting.setLoadWithOverviewMode(true);
        }
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // From Lollipop on, compatibility mode lets secure pages load some insecure content rather
        // than blocking all of it.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String cacheDir = BaseApplication.getInstance().getFilesDir().getPath();
        //-----------------使用内置GeoLocation----------------------

        //启用地理定位
        setting.setGeolocationEnabled(true);
        //设置定位的数据库路径
        setting.setGeolocationDatabasePath(cacheDir);
        setting.setDomStorageEnabled(true);

        basicUA = setting.getUserAgentString();
        basicUA += " hupufootball/" + ((BaseApplication) getContext().getApplicationContext()).getVersionInfo();
    }

    private void setUA(int isp) {
        if (basicUA != null) {
            // The network type is written twice, so for type 1 the agent becomes the base string
            // plus " isp/1 network/1". Nothing changes if init has not built the base.
            getSettings().setUserAgentString(
                    basicUA + " isp/" + isp + " network/" +
                            isp);
        }
    }

    @Override
    protected WebChromeClient makeWebChromeClient() {
        return new HupuChromeClient(this);

    }

    public class HupuChromeClient extends FileChooserWebChromeClient {

        public HupuChromeClient(BaseWebView webView) {
            super(webView, HupuWebView.this.getContext());
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // mIWebViewClientEvent is optional, and titles are dropped when it is unset.
            if (mIWebViewClientEvent != null) {
                mIWebViewClientEvent.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (isShow) {
                // At 100 the bar hides, and any lower value shows it again if hidden and sets the
                // level; 40 shows the bar at 40, and 100 then hides it.
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    if (progressbar.getVisibility() == GONE)
                        progressbar.setVisibility(VISIBLE);
                    progressbar.setProgress(newProgress);
                }
            } else {
                if (progressbar != null) {
                    progressbar.setVisibility(GONE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The dialog answers later. Allow grants access, while deny and cancel both refuse,
            // and the final false in each invoke means the choice is not remembered.
            new AlertDialog.Builder(HupuWebView.this.getContext())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    private void initDownloadListener() {
        final Activity activity = (Activity) getContext();
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setDataAndType(content_url, mimetype);
                // The URL and MIME type are resolved to the default handler activity. When that
                // handler is this same activity, nothing is started, so the download does not
                // relaunch it.
                ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null) {
                    ComponentName componentName = activity.getComponentName();
                    if (!componentName.getPackageName().equals(resolveInfo.activityInfo.packageName)
                            || !componentName.getClassName().equals(resolveInfo.activityInfo.name)) {
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // Reached when resolution succeeded but starting the activity still
                            // failed.
                            ToastUtil.showToast(activity, "您没有安装流媒体播放器，请到应用市场安装播放器");
                        }
                    }
                } else {
                    // When nothing handles this type, download opens the bare URL without a MIME
                    // type instead.
                    download(url, activity);
                }
            }
        });
    }

    public void download(String url, final Activity mActivity) {
        // Any failure, including having no activity for the URL, ends in a toast and a printed
        // trace.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(i);
        } catch (Exception e) {
            ToastUtil.showToast(mActivity, "请下载应用市场");

            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url) {
        // The user agent is refreshed from the current network type before every load, so a
        // network change shows up on the next page.
        setUA(NetworkUtil.getNetworkType(getContext()));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) { //低于8则执行默认操作
            super.loadUrl(url);
        } else { //高于8则添加参数
            if (header == null) {
                header = new HashMap<String, String>();
                header.put("Accept-Encoding", "gzip");
            }
            super.loadUrl(url, header);
        }
    }

    public int switchActivity(Uri data) {
        // Returns whatever SchemeDispatcher.dispatch reports for the URI;
        // OnshouldOverrideUrlLoading ignores this value.
        return SchemeDispatcher.dispatch(getContext(), data);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Deltas are the new position minus the old one: scrolling from y 100 to y 160 reports dy
        // 60, and scrolling back reports -60.
        if (mOnScrollChangedCallback != null) mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
    }


    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }


    /**
     * Set the callback for listening for {@link HupuWebView}'s scrolling
     *
     * @param onScrollChangedCallback The callback to be invoked
     */
    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Callback method to be invoked when the content {@link HupuWebView} has
     * been scrolled.
     */
    public static interface OnScrollChangedCallback {
        public void onScroll(int dx, int dy);
    }

    private HupuWebView.OnScrollChangedCallback mOnScrollChangedCallback;

    @Override
    public void OnshouldOverrideUrlLoading(WebView view, String url) {
        boolean isSpecialProtocol = false;
        super.OnshouldOverrideUrlLoading(view, url);
        Uri data = Uri.parse(url);
        //本地化协议
        String protocol = data.getScheme();
        if (protocol != null) {
            //虎扑协议处理
            if (UrlHandler.isHupuScheme(protocol)) {
                // URLs whose scheme UrlHandler.isHupuScheme accepts open a screen through
                // switchActivity and are reported with true, so they are never loaded in this
                // view.
                switchActivity(data);
                isSpecialProtocol = true;
                if (mIWebViewClientEvent != null)
                    mIWebViewClientEvent.shouldOverrideUrlLoading(view, url, true);
            } else if (UrlHandler.handleUrl(protocol, url,
                    BaseApplication.getInstance(), openImageMySelf)) {//其他处理
                // UrlHandler consumed the URL, so it is marked as an outside scheme and is neither
                // loaded nor reported here.
                isSpecialProtocol = true;
                isOutSchema = true;
            } else {

                isSpecialProtocol = false;
                if (UrlHandler.isTaobaoScheme(data.getScheme())) {
                    int indexedHttp = url.indexOf("://");
                    if (indexedHttp > 0) {
                        url = "http" + url.substring(indexedHttp);
                    }
                }
            }
        }
        if (!isSpecialProtocol) {
            // Only http URLs are handled here. They load in this view unless mBoolTreatURL is set,
            // and the event is reported with false in both cases.
            if (UrlHandler.isHttpUrl(url)) {
                if (!mBoolTreatURL)
                    view.loadUrl(url);
                if (mIWebViewClientEvent != null) {
                    mIWebViewClientEvent.shouldOverrideUrlLoading(view, url, false);
                }
            }
        }
    }


}
