/*
 * Hosts a HupuWebView and answers the JavaScript bridge calls its page makes. loadUrl first
 * configures the view, which includes registering four bridge actions on the shared JsBridge with
 * this fragment as handler, and only then loads the page. Page calls arrive in doRequest: album
 * viewing opens the picture viewer, login replies with uid, nickname and token (at once or after a
 * login flow), and copy puts text on the clipboard, while copy and unknown actions also reach
 * handleOtherRequest. UiThreadCallback moves network results onto the UI thread through the
 * attached activity, into the empty onDataReceived and onError2 hooks that subclasses override.
 */
package com.welrozo.football.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.widget.HupuWebView;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;
import com.welrozo.bbs.core.module.user.controller.UserController;
import com.welrozo.football.R;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.ui.fragment.BaseFragment;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.UidUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebFragment extends BaseFragment implements JsBridge.NativeRequestHandler {

    /**
     * Only read in onActivityCreated, where a true value raises needReload.
     */
    protected boolean isLoaded;
    /**
     * Set in onAttach; the wifi check, login, clipboard copy and UiThreadCallback all use it, so
     * they need the fragment to be attached.
     */
    protected Activity activity;
    protected final String simpleName = this.getClass()
            .getSimpleName();
    /**
     * Not assigned in this class; it must be set before loadUrl, because configureWebView and
     * registerEvents dereference it.
     */
    protected HupuWebView webView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * A null url is ignored; otherwise configuration, including bridge registration, is redone on
     * every load.
     */
    protected void loadUrl(String url) {
        if (url != null) {
            configureWebView(webView);
            webView.loadUrl(url);
        }
    }

    @SuppressWarnings("deprecation")
    private void configureWebView(HupuWebView webView) {
        // Image auto-loading is switched on only when the "is_no_pic" preference (default true)
        // holds and the connection is wifi; in every other case the setting is left unchanged.
        if (PrefsUtil.getBoolean("is_no_pic", true)) {
            if (NetworkUtil.isWifi(activity)) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
        // Registration happens before loadUrl so that bridge calls made by the new page already
        // reach doRequest.
        registerEvents();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Clears the previous page's content before the next load.
        webView.clearView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug("BaseFragment", "fragmentname="
                + getClass().getName() + "," + "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A fragment that already loaded content flags needReload when its activity is created
        // again; subclasses decide what to do with it.
        super.onActivityCreated(savedInstanceState);
        if (isLoaded)
            needReload = true;
    }

    public void onLoadStart() {
    }

    public void onLoadEnd() {
    }

    public void onDataReceived(Object result, int actionTag) {
    }

    public void onError2(Throwable error, int actionTag) {
    }

    protected void registerEvents() {
        // The shared bridge is reset first, so the chain starts from a fresh registration set;
        // each of the four action names then routes to this fragment's doRequest, and the bridge
        // is attached to webView.
        JsBridge.getInstance()
                .reset()
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.report", this))
                .addRegistration(new JsBridge.BridgeRegistration("hupu.album.view", this))
                .addRegistration(new JsBridge.BridgeRegistration("hupu.user.login", this))
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.copy", this))
                .attachTo(webView);
    }

    public boolean needReload;

    @Override
    public JsBridge.BridgeResponse doRequest(String action, Map<String, Object> params) {
        // Dispatches on the action string; the album and login branches return early, and
        // everything else falls through to handleOtherRequest.
        if ("hupu.album.view".equals(action)) {
            ArrayList<String> paths = new ArrayList<String>();

            // "images" must hold a JSONArray; optString yields "" for an element that has no
            // "url".
            JSONArray images = (JSONArray) params.get("images");

            for (int i = 0; i < images.length(); i++) {
                JSONObject item = images.optJSONObject(i);
                paths.add(item.optString("url"));
            }
            // Defaults to the first picture; for example, an "index" of "2" is parsed to 2 and
            // opens the third path.
            int index = 0;
            if (params.get("index") != null) {
                index = Integer
                        .parseInt(params.get("index").toString());
            }

            PicturesViewerActivity.startActivity(paths, index);
            return null;
        } else if ("hupu.user.login".equals(action)) {
            final JsBridge.BridgeResponse response = new JsBridge.BridgeResponse();
            // The trailing 5 is passed through unchanged. When the check reports false, null goes
            // back to the page immediately; the callback later reloads the page so it can see the
            // new login state.
            boolean hasLoginByType = UserController.getInstance().checkUserLoginWithTyoe(
                    activity, new UiCallback() {

                        @Override
                        public void onSuccess(int actionTag) {
                            super.onSuccess(actionTag);
                            if (webView != null) {
                                webView.reload();
                            }
                            // Builds the same body as the logged-in path below. JSONObject.put
                            // with a null value removes the key, so "token" is absent when no "tk"
                            // preference exists.
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("uid", UidUtil.getUid(BbsCore
                                        .getCookie2()));
                                obj.put("nickname",
                                        PrefsUtil.getString(
                                                "nickname",
                                                ""));
                                obj.put("token",
                                        PrefsUtil
                                                .getString("tk",
                                                        null));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            response.body = obj;
                            response.status = JsBridge.StatusCode.STATUS_CODE_200;
                        }

                    }, 5);
            if (!hasLoginByType) {
                return null;
            }
            // The user is already logged in, so the reply is built and returned synchronously with
            // status 200.
            JSONObject obj = new JSONObject();
            try {
                obj.put("uid",
                        UidUtil.getUid(BbsCore.getCookie2()));
                obj.put("nickname",
                        PrefsUtil.getString("nickname", ""));
                obj.put("token", PrefsUtil.getString("tk", null));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            response.body = obj;
            response.status = JsBridge.StatusCode.STATUS_CODE_200;
            return response;
        } else if ("hupu.ui.copy".equals(action)) {
            // A missing "content" copies nothing; the string resource is handed to copyToClipboard
            // with the text.
            String copyString = params.get("content") != null ? params.get("content").toString() : null;
            if(copyString != null) {
                StringUtil.copyToClipboard(copyString, activity, getResources().getString(R.string.review_copyyed));
            }
        }
        // Reached for "hupu.ui.copy" and for any unregistered action; the page always receives
        // null here.
        handleOtherRequest(action, params);
        return null;
    }

    protected void onRetry() {

    }

    protected void handleOtherRequest(String action, Map<String, Object> params) {

    }

    @SuppressWarnings("rawtypes")
    public class UiThreadCallback extends DefaultCallback {

        @Override
        public void onSuccess(final int actionTag, final Object result) {
            super.onSuccess(actionTag, result);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    onDataReceived(result, actionTag);
                }
            });
        }

        @Override
        public void onFailure(final int actionTag, final Throwable error) {
            super.onFailure(actionTag, error);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    onError2(error, actionTag);
                }
            });
        }
    }
}
