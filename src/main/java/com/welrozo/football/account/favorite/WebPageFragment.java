/*
 * Shows one web page inside a tab of MessageActivity, loading url only once the fragment is
 * visible and switching among a spinner, an empty notice, an error view and the page. setUrl
 * stores the address with a night parameter added. onCreateView sets up the web view and sets
 * pendingLoad, and lazyLoad starts the load when visible. loadPage defers loadUrl to the next
 * layout pass. onReceivedError and onPageFinished share errorShown to decide whether the page is
 * revealed, and tapping the error view reruns loadPage through retryLoad.
 */
package com.welrozo.football.account.favorite;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.logic.component.widget.HupuWebView;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.MessageActivity;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.framework.android.bridge.WebViewListener;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.util.PrefsUtil;

public class WebPageFragment extends BaseWebFragment implements WebViewListener {

    private HupuWebView contentWebView;
    /**
     * An empty url makes loadPage show the empty notice instead of loading.
     */
    public String url = "";
    private ProgressWheel loadingWheel;
    private TextView emptyView;
    private View rootView;
    /**
     * Set by onReceivedError and cleared before each load; keeps the page hidden when
     * onPageFinished follows an error.
     */
    public boolean errorShown = false;
    private View errorView;
    /**
     * True from view creation until the first load starts; lazyLoad does nothing while it is
     * false.
     */
    boolean pendingLoad;
    /**
     * This fragment's tab index, read from the "position" argument.
     */
    int position = -1;
    /**
     * The tab the activity opened on; reset to -1 after it has been used once to skip a load.
     */
    int activeTab = -1;

    public HupuWebView getWebView() {
        return contentWebView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MessageActivity and arguments must be set, or onCreate fails here.
        MessageActivity msgActivity = (MessageActivity) activity;
        activeTab = msgActivity.getDefaultTab();
        position = getArguments().getInt("position");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // contentWebView is null from here on. That is why the layout, finish and error callbacks check
        // it before use.
        if (contentWebView != null) {
            contentWebView.removeAllViews();
            contentWebView.destroy();
        }
        contentWebView = null;
        pendingLoad = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying here too means onDestroy later finds the web view already null.
        if (contentWebView != null) {
            contentWebView.removeAllViews();
            contentWebView.destroy();
            contentWebView = null;
        }
    }

    public void setUrl(String url) {
        this.url = appendNightMode(url);
    }

    /**
     * An existing night parameter is kept; otherwise 1 or 0 is added from the night-mode
     * preference. Example: "page?id=3" in night mode becomes "page?id=3&night=1", and "page"
     * outside it becomes "page?night=0".
     */
    private String appendNightMode(String url) {
        Uri uri = Uri.parse(url);
        String night = uri.getQueryParameter("night");
        if (TextUtils.isEmpty(night)) {
            if (TextUtils.isEmpty(uri.getQuery())) {
                url += "?night=" + (PrefsUtil.getBoolean("key_is_night_mode", false) ? "1" : "0");
            } else {
                url += "&night=" + (PrefsUtil.getBoolean("key_is_night_mode", false) ? "1" : "0");
            }
        }
        return url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_data, container, false);

        contentWebView = (HupuWebView) rootView.findViewById(R.id.content_web);
        loadingWheel = (ProgressWheel) rootView.findViewById(R.id.loading_spin);
        errorView = rootView.findViewById(R.id.error);
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        emptyView = (TextView) rootView.findViewById(R.id.nodata);
        contentWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
        contentWebView.setLongClickable(true);
        contentWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the long-press to the web view's own handling.
                return false;
            }
        });
        // Sends page start, finish, error, title and URL-loading events to this fragment.
        contentWebView.setWebViewClientEventListener(this, false);
        (contentWebView.getSettings()).setRenderPriority(WebSettings.RenderPriority.HIGH);
        (contentWebView.getSettings()).setBuiltInZoomControls(false);
        (contentWebView.getSettings()).setSupportZoom(false);
        (contentWebView.getSettings()).setAppCacheEnabled(true);
        contentWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Images stay blocked until a page finishes without an error.
        contentWebView.getSettings().setBlockNetworkImage(true);

        // If the fragment is not visible yet, pendingLoad stays true for a later lazyLoad call.
        pendingLoad = true;
        lazyLoad();

        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if (pendingLoad && isVisible) {
            // tab 1 skips its first load when the activity was opened on another tab
            if (activeTab >= 0 && position != activeTab && position == 1) {
                activeTab = -1;
            } else {
                pendingLoad = false;
                loadPage();
            }
        }
    }

    private void loadPage() {
        // With no address the spinner stops and only the empty notice is shown.
        if (TextUtils.isEmpty(url)) {
            loadingWheel.stopSpinning();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // The load waits for the next layout pass, and the listener removes itself so one
            // loadPage call loads once.
            contentWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!loadingWheel.isSpinning()) {
                        loadingWheel.spin();
                        errorView.setVisibility(View.GONE);
                    }
                    if (null != contentWebView) {
                        // The page stays hidden until onPageFinished reveals it.
                        contentWebView.setVisibility(View.GONE);
                    }
                    if (null != contentWebView && !TextUtils.isEmpty(url)) {
                        contentWebView.loadUrl(url);
                    }
                    errorShown = false;
                    if (null != contentWebView) {
                        contentWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * An error can be reported before the finish callback, and errorShown then keeps the page
     * hidden. Otherwise the page is shown 300 ms later, with contentWebView checked again because the
     * fragment may be destroyed during the delay.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        loadingWheel.stopSpinning();
        if (!errorShown) {
            if (null != contentWebView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != contentWebView) {
                            contentWebView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 300);
                // Network images are allowed again once the first error-free load has finished.
                contentWebView.getSettings().setBlockNetworkImage(false);
            }
        } else {
            if (null != contentWebView) {
                contentWebView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url, boolean isScheme) {
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // errorShown is set so a finish callback that follows keeps the page hidden.
        loadingWheel.stopSpinning();
        if (contentWebView != null) {
            contentWebView.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.VISIBLE);
        errorShown = true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    /**
     * Always returns true; clears the error state and starts the spinner before loadPage queues a
     * fresh layout-pass load.
     */
    public boolean retryLoad() {
        errorShown = false;
        errorView.setVisibility(View.GONE);
        if (!loadingWheel.isSpinning()) {
            loadingWheel.spin();
        }
        loadPage();
        return true;
    }

}
