/*
 * A WebView that, when built from XML, reads a styleable flag to add an optional loading overlay.
 * It then sets up JavaScript, storage, caching and geolocation, builds a user agent tagged with
 * the app version, and installs download and long-press handlers. Each loadUrl call refreshes the
 * user agent with the current network type and sends a gzip Accept-Encoding header. Navigation
 * runs through OnshouldOverrideUrlLoading: app schemes go to SchemeHandler, UrlHandler may consume
 * other URLs, and leftover HTTP URLs load in place. The inner chrome client hides the overlay on
 * progress, forwards titles, asks the user about location, and shows fullscreen video in the
 * container passed to setFullScreenVideo, forcing landscape until the video is hidden.
 */
package com.base.logic.component.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.base.core.util.AppLogger;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.bbs.core.common.utils.scheme.UrlHandler;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.h5.SchemeHandler;
import com.welrozo.football.update.ApkDownloader;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.web.FileChooserWebChromeClient;
import com.welrozo.framework.web.WebViewHost;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class HupuWebView extends BaseWebView {
    /**
     * Created in initAttributes and set as this view's long-click listener; it opens the picture
     * viewer for pressed images.
     */
    ImageLongClickListener longClickListener;
    /**
     * Read from index 0 of the styleable array, defaulting to true; it decides whether the overlay
     * is built and when onProgressChanged hides it.
     */
    private boolean loadingEnabled;
    private LoadingHelper loadingHelper;
    /**
     * Built on the first loadUrl and reused for every later call, so the gzip header is put only
     * once.
     */
    private HashMap<String, String> extraHeaders;
    /**
     * The constructor context; makeWebChromeClient casts it to Activity, so the view must be
     * created with an Activity.
     */
    private Context context;
    /**
     * Must be set through setFullScreenVideo before a page asks for a custom view, because
     * onShowCustomView adds views to it directly.
     */
    public FrameLayout fullScreenContainer;
    /**
     * Computed once in initAttributes and left null by the single-argument constructor, in which
     * case setUA leaves the user agent untouched.
     */
    String userAgent;

    /**
     * Called only from the two attribute-taking constructors; when enabled, the overlay frame
     * fills the view and shows loading at once.
     */
    @TargetApi(8)
    public void initAttributes(AttributeSet attrs) {
        int res[] = R.styleable.HupuWebview;
        TypedArray a = getContext().obtainStyledAttributes(attrs, res);
        loadingEnabled = a.getBoolean(0, true);
        a.recycle();
        if (loadingEnabled) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            loadingHelper = new LoadingHelper(frameLayout, LayoutInflater.from(getContext()));
            loadingHelper.showLoading();
            addView(frameLayout);
        }

        // The download listener casts getContext() to Activity, so an Activity context is required
        // here too.
        setupDownloadListener();
        initWebViewClient();
        WebSettings ws = getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        ws.setJavaScriptEnabled(true);

        ws.setAllowFileAccess(true);
        ws.setSupportMultipleWindows(false);
        ws.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);

        ws.setLoadsImagesAutomatically(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // Plugin and app-cache settings are applied only above these early API levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            ws.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_0_1) {
            ws.setAppCacheEnabled(true);
            ws.setLoadWithOverviewMode(true);
        }
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //适配5.0不允许http和https混合使用情况

        }
        // The geolocation database is kept under the application's files directory.
        String dir = HuPuApp.getInstance().getFilesDir().getPath();
        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath(dir);
        ws.setDomStorageEnabled(true);
        // Appends an app tag and the application's version info to the stock agent string; setUA
        // builds on this value at each load.
        userAgent = ws.getUserAgentString() + " hupufootball/" + ((HuPuApp) getContext().getApplicationContext()).getVersionInfo();
        longClickListener = new ImageLongClickListener();
        setOnLongClickListener(longClickListener);
    }

    /**
     * Rebuilds the agent from the saved base each time, so the tags never pile up; for network
     * type 2 the suffix is " isp/2 network/2".
     */
    private void setUA(int network) {
        if (userAgent != null)
            getSettings().setUserAgentString(userAgent + " isp/" + network + " network/" + network);
    }

    public HupuWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    public HupuWebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initAttributes(attrs);

    }

    /**
     * Skips initAttributes, so this class sets up no overlay, settings, download listener, user
     * agent or long-click listener.
     */
    public HupuWebView(Context context) {
        super(context, null);
        this.context = context;
    }

    public void setFullScreenVideo(FrameLayout frameLayout) {
        this.fullScreenContainer = frameLayout;
    }

    /**
     * The cast requires the constructor context to be an Activity; this one client both reports
     * titles and hosts fullscreen video.
     */
    protected WebChromeClient makeWebChromeClient() {
        return new FullScreenChromeClient((Activity)context,this);
    }

    private void setupDownloadListener() {
        final Activity attachedActivity = (Activity) getContext();
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                String decodedName = null;
                // Only URLs ending exactly in .apk take the downloader path; a query string after
                // the extension sends the URL to the viewer branch.
                if (url.endsWith(".apk")) {
                    // 从url中截取apk文件名
                    String fileName = null;
                    try {
                        // Takes the text between the last slash and the last dot:
                        // .../files/My%20App.apk gives My%20App, decoded to "My App". If decoding
                        // throws, decodedName stays null and the raw fileName is used.
                        fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                        decodedName = URLDecoder.decode(fileName, "utf-8");
                    } catch (Exception e) {
                    }
                    new ApkDownloader().startDownload(attachedActivity, url,
                            !TextUtils.isEmpty(decodedName) ? decodedName : fileName);
                } else {
                    // Other downloads are offered to an app that can view the URL with the
                    // reported MIME type.
                    Uri mediaUri = Uri.parse(url);
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setDataAndType(mediaUri, mimetype);
                    PackageManager pm = attachedActivity.getPackageManager();
                    ResolveInfo info = pm.resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        ComponentName comp = attachedActivity.getComponentName();
                        String pkgName = comp.getPackageName();
                        String className = comp.getClassName();
                        // The viewer starts only when the resolved handler is not this same
                        // activity; if it is, nothing happens.
                        if (!pkgName.equals((info).activityInfo.packageName) ||
                                !className.equals((info).activityInfo.name)) {
                            try {
                                attachedActivity.startActivity(viewIntent);
                            } catch (ActivityNotFoundException ex) {
                                ToastUtil.showToast(attachedActivity, "您没有安装流媒体播放器，请到应用市场安装播放器");
                            }
                        }
                    } else {
                        // With no handler for the MIME type, it falls back to a plain view intent
                        // built from the URL alone.
                        openUrlExternally(url, attachedActivity);
                    }
                }

            }
        });
    }

    /**
     * If the intent cannot start, a toast asks the user to install an app market and the exception
     * is not passed on.
     */
    public void openUrlExternally(String url, Activity attachedActivity) {
        try {
            attachedActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtil.showToast(attachedActivity, "请下载应用市场");
            e.printStackTrace();
        }
    }

    /**
     * Every call, including the in-place loads from OnshouldOverrideUrlLoading, first refreshes
     * the network-tagged user agent.
     */
    public void loadUrl(String url) {
        AppLogger.error("HupuWebView", "loadUrl=" + url);
        setUA(NetworkUtil.getNetworkType(this.getContext()));
        // Platforms before API 8 lack the overload that takes headers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            super.loadUrl(url);
        } else {
            if (extraHeaders == null) {
                extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Accept-Encoding", "gzip");
            }
            super.loadUrl(url, extraHeaders);
        }
    }

    /**
     * Returns SchemeHandler's result, which OnshouldOverrideUrlLoading does not use.
     */
    public int handleH5Uri(final Uri data){
        return SchemeHandler.handleUri(getContext(), data);
    }

    /**
     * After the base handling, checks run in order: app scheme, then a URL consumed by UrlHandler,
     * then the third scheme check that rewrites the URL. Only an HTTP URL that nothing consumed is
     * loaded here.
     */
    public void OnshouldOverrideUrlLoading(WebView view, String url) {
        super.OnshouldOverrideUrlLoading(view, url);
        boolean consume = false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null) {
            // App-scheme links are handed off, and the listener is told with true that the URL was
            // consumed.
            if (UrlHandler.isHupuScheme(scheme)) {
                handleH5Uri(uri);
                consume = true;
                if (mIWebViewClientEvent != null) {
                    mIWebViewClientEvent.shouldOverrideUrlLoading(view, url, true);
                }
            } else if(UrlHandler.handleUrl(scheme,url, HuPuApp.getInstance(),openImageMySelf)) {
                consume = true;
                isOutSchema=true;
            } else if (UrlHandler.isTaobaoScheme(uri.getScheme())) {
                int index = url.indexOf("://");
                if (index > 0) {
                    url = "http" + url.substring(index);
                }
            }
        }
        // When mBoolTreatURL is set, the URL is not loaded here, but the listener is still told
        // with false.
        if (!consume && UrlHandler.isHttpUrl(url)) {
            if (!mBoolTreatURL) view.loadUrl(url);
            if (mIWebViewClientEvent != null) {
                mIWebViewClientEvent.shouldOverrideUrlLoading(view, url, false);
            }
        }
    }

    /**
     * Reads the outer view's loading state and listener; fullscreen state is held in customView,
     * its callback and the saved orientation.
     */
    public class FullScreenChromeClient extends FileChooserWebChromeClient {
        private View customView = null;
        private int customViewOrientation;
        private WebChromeClient.CustomViewCallback customViewCallback;
        Activity activity;

        public FullScreenChromeClient(Activity activity, WebViewHost host) {
            super(host, HupuWebView.this.getContext());
            this.activity=activity;
        }

        /**
         * Leaves activity unset, and the fullscreen methods use activity, so only the
         * Activity-taking constructor supports video.
         */
        public FullScreenChromeClient(BaseWebView view) {
            super(view, HupuWebView.this.getContext());
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if(mIWebViewClientEvent!=null)
            {
                mIWebViewClientEvent.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // With the overlay enabled, it is hidden only when progress reaches 100.
            if(loadingEnabled) {
                if(progress==100)
                    loadingHelper.hideLoading();
            } else if(loadingHelper!=null) {
                loadingHelper.hideLoading();
            }
            super.onProgressChanged(view, progress);
        }


        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // Asks every time with a dialog that cannot be cancelled; the false third argument
            // means the answer is not kept.
            new AlertDialog.Builder(HupuWebView.this.getContext())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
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
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * Parses the legacy string SDK field; a non-numeric value gives 0, which fails the
         * fullscreen version check.
         */
        public int getSdkVersion() {
            int version = 0;
            try {
                version = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return version;
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view is shown at a time, so a second request is dismissed at once
            // through its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else if(getSdkVersion()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                fullScreenContainer.addView(view);
                customView = view;
                customViewCallback = callback;
                // Saves the requested orientation so onHideCustomView can restore it after
                // landscape is forced.
                customViewOrientation = activity.getRequestedOrientation();
                fullScreenContainer.setVisibility(View.VISIBLE);
                fullScreenContainer.bringToFront();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        public void onHideCustomView() {
            // Removes the view and hides the container, tells the page through the saved callback
            // while ignoring any exception, then restores the orientation.
            if (customView != null) {
                customView.setVisibility(View.GONE);
                fullScreenContainer.removeView(customView);
                customView = null;
                fullScreenContainer.setVisibility(View.GONE);
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                }
                activity.setRequestedOrientation(customViewOrientation);
                customView = null;
            }
        }

    }

    /**
     * Returns false in every case, so the long press still reaches other handling; for an image
     * hit, the URL from getExtra opens alone at index 0 in the picture viewer.
     */
    class ImageLongClickListener implements OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            HitTestResult result = getHitTestResult();
            if (result != null) {
                if (result.getType() == HitTestResult.IMAGE_TYPE ||
                        result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AppLogger.debugDefault("webview long " + "");
                ArrayList<String> pathList = new ArrayList<String>();
                pathList.add(result.getExtra());
                PicturesViewerActivity.startActivity(pathList,0);
                }
            }
            return false;
        }

    }
}
