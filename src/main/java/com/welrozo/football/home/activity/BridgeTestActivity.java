/*
 * Hosts a test page in a web view and connects a JavaScript bridge to it. setupBridge clears the
 * shared JsBridge singleton, registers this activity as the native handler for three names, binds
 * them to the view and then loads the page. doRequest shows a toast for whichever registered name
 * the page calls. The button sends an event with an empty JSON payload the other way, into the
 * page, and onDestroy resets the singleton again.
 */
package com.welrozo.football.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.welrozo.bbs.core.common.dal.h5.view.HupuWebView;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.web.CallbackHolder;

import java.util.Map;

import org.json.JSONObject;

public class BridgeTestActivity extends SocketRoomActivity implements JsBridge.NativeRequestHandler {

    private HupuWebView webView;
    private Button sendButton;
    private View header;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.bridge_test_layout);

        sendButton =(Button) findViewById(R.id.sendEvent);
        // The listener reads the webView field only when clicked, and that field is assigned a few
        // lines below, before any click can arrive. Both response callbacks are empty, so whatever
        // the page answers is dropped.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                webView.send("hupu.common.onback",json,new CallbackHolder.ResponseCallback(){

                    @Override
                    public void callback(Object obj) {

                    }
                },new CallbackHolder.ResponseCallback(){

                    @Override
                    public void callback(Object obj) {

                    }
                });

            }
        });

        webView = (HupuWebView) findViewById(R.id.testwebview);
        setupBridge(webView);


    }



    private void setupBridge(HupuWebView wv){
        // reset() comes first because the bridge is a process-wide singleton; without it,
        // registrations left by another screen would be bound to this view as well.
        JsBridge.getInstance().reset()
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.back", this))
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.header", this))
                .addRegistration(new JsBridge.BridgeRegistration("hupu.common.markh5back", this)).registerAll(wv);



        // The layer-type call is made only when SDK_INT is above 11; on lower levels it is
        // skipped.
        if(Build.VERSION.SDK_INT>11){
            wv.setLayerType(View.LAYER_TYPE_NONE, null);
        }


        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.clearView();

        webView.loadUrl("http://bridge-test.example/bridge/index.html");
    }

    /**
     * Every branch returns null, so no response object is handed back to the bridge. A name other
     * than the three registered ones falls through with no toast.
     */
    @Override
    public JsBridge.BridgeResponse doRequest(String registrationName, Map<String, Object> parameters) {

        if("hupu.ui.header".equals(registrationName)){
            ToastUtil.showToast(this, "测试-hupu.ui.header-Event");
        }else if("hupu.common.markh5back".equals(registrationName)){
            ToastUtil.showToast(this, "测试-hupu.common.markh5back-Event");
        }else if("hupu.ui.back".equals(registrationName)){
            ToastUtil.showToast(this, "测试-hupu.ui.back-Event");
        }


        return null;
    }

    @Override
    protected void onDestroy() {
        // Resetting before super.onDestroy drops the singleton's registrations that name this
        // activity as handler, so they do not outlive the screen.
        JsBridge.getInstance().reset();
        super.onDestroy();
    }
}
