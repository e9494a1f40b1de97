/*
 * Connects a hybrid web page to native screens through a JS bridge. registerJsHandlers resets the
 * shared JsBridge, registers this activity under a fixed set of method names and attaches the
 * bridge to webView. Calls from the page then arrive in doRequest. Back, image album, login and
 * the back-intercept flag are handled here and return early. Every other method, including copy
 * after it runs, goes on to the subclass's dispatchRequest. The markedH5Back flag, set from the
 * page, decides whether goBack closes the screen or lets the page handle back.
 */
package com.welrozo.football.h5.activity;

import com.base.logic.component.widget.HupuWebView;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;
import com.welrozo.bbs.core.module.user.controller.UserController;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ValueUtil;
import com.welrozo.framework.web.CallbackHolder;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HybridWebActivity extends SocketRoomActivity
        implements JsBridge.NativeRequestHandler {

    protected HupuWebView webView;
    /**
     * Set by the page through "hupu.common.markh5back". Nothing here clears it, so once set, every
     * later goBack is routed to the page.
     */
    protected boolean markedH5Back;

    /**
     * Does nothing until webView exists. Otherwise it either passes back to the page or finishes
     * with the slide-out animation.
     */
    protected void goBack() {
        if (null == webView) return;

        if (markedH5Back) {
            // The page gets "hupu.common.onback" with an empty body. Both callbacks are empty, so
            // closing is left to the page, which can call "hupu.ui.back".
            webView.send("hupu.common.onback", new JSONObject(),

                    new CallbackHolder.ResponseCallback() {
                        @Override
                        public void callback(Object result) {

                        }
                    },

                    new CallbackHolder.ResponseCallback() {
                        @Override
                        public void callback(Object result) {

                        }
                    });
        } else {
            finish();
            overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
        }
    }

    /**
     * reset() runs before the new registrations are added, so only the six names listed here reach
     * doRequest. Call it once webView is set; it attaches to the current field value.
     */
    protected void registerJsHandlers() {

        JsBridge.getInstance(

        ).reset(

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.ui.report", this)

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.album.view", this)

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.user.login", this)

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.common.markh5back", this)

        ).addRegistration(new JsBridge.BridgeRegistration("hupu.ui.back", this)
        ).addRegistration(new JsBridge.BridgeRegistration("hupu.ui.copy", this)

        ).attachTo(webView);
    }

    /**
     * Receives every bridge call that doRequest does not return from early, such as
     * "hupu.ui.report" or "hupu.ui.copy", with the same method name and params.
     */
    protected abstract void dispatchRequest(String method, Map<String, Object> params);

    @Override
    public JsBridge.BridgeResponse doRequest(String method, Map<String, Object> params) {

        if ("hupu.common.markh5back".equals(method)) {

            markedH5Back = true;
            return null;
        } else if ("hupu.ui.back".equals(method)) {
            finish();
            overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
            return null;
        } else if ("hupu.album.view".equals(method)) {

            ArrayList<String> al = new ArrayList<String>();

            // Each element's "url" is collected in order. optString yields "" when an element has
            // no url, so the list keeps one entry per image.
            JSONArray ja_images = (JSONArray) params.get("images");
            for (int i = 0; i < ja_images.length(); i++) {
                JSONObject jo_image = ja_images.optJSONObject(i);
                al.add(jo_image.optString("url"));
            }

            // The index arrives as any object and is parsed from its text, so 2 and "2" both open
            // the third image. Without an index the viewer starts at 0.
            PicturesViewerActivity.startActivity(al, params.get("index") != null ? Integer.parseInt(params.get("index").toString()) : 0);
            return null;
        } else if ("hupu.user.login".equals(method)) {
            final JsBridge.BridgeResponse response = new JsBridge.BridgeResponse();
            UserController userController = UserController.getInstance();
            // When the check returns false, null is returned straight away. The callback later
            // reloads webView and fills the response object.
            if (!userController.checkUserLoginWithTyoe(this, new UiCallback() {
                        @Override
                        public void onSuccess(int requestCode) {
                            super.onSuccess(requestCode);
                            if (webView != null) {
                                webView.reload();
                            }
                            JSONObject jo_body = new JSONObject();
                            try {
                                jo_body.put("uid", ValueUtil.toText(BbsCore.getCookie2()));
                                jo_body.put("nickname", PrefsUtil.getString("nickname", ""));
                                jo_body.put("token", PrefsUtil.getString("tk", null));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            response.body = jo_body;
                            response.status = JsBridge.StatusCode.STATUS_CODE_200;
                        }
                    }, 5)) {
                return null;
            }

            // Already-logged-in path: the user data is built and returned at once with status 200.
            JSONObject jo_body = new JSONObject();
            try {
                jo_body.put("uid", ValueUtil.toText(BbsCore.getCookie2()));
                jo_body.put("nickname", PrefsUtil.getString("nickname", ""));
                // With org.json, put with a null value removes the key, so "token" is left out
                // when "tk" is not stored.
                jo_body.put("token", PrefsUtil.getString("tk", null));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            response.body = jo_body;
            response.status = JsBridge.StatusCode.STATUS_CODE_200;
            return response;
        } else if ("hupu.ui.copy".equals(method)) {
            Object content = params.get("content");
            String copytext = null;
            // Copies the text and shows the review_copyyed string; control then falls through to
            // dispatchRequest.
            if (content != null) {
                copytext = content.toString();
                if (copytext != null) {
                    StringUtil.copyToClipboard(copytext, this,
                            getResources().getString(R.string.review_copyyed));
                }
            }
        }

        dispatchRequest(method, params);
        return null;
    }

}
