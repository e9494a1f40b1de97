/*
 * Receives WeChat payment results through the WeChat open SDK and passes each result code on to
 * the app as a local broadcast, then closes itself. onCreate builds the API handle and gives it
 * the launching intent. onNewIntent does the same for later intents, so both paths end in onResp,
 * which sends a "wx_pay_notify" broadcast carrying errCode under "wx_pay_code".
 */
package com.welrozo.football.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调处理Activity
 * 
 */
public class WXPayEntryActivity extends SocketRoomActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private static final String APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_weixin_pay_result);

        // api must be set here, because onNewIntent uses it without a null check.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent rather than the one that created the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.debug(TAG, "onPayFinish, errCode = " + resp.errCode);

        Intent intent = new Intent("wx_pay_notify");
        intent.putExtra("wx_pay_code", resp.errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The broadcast has already gone out, so listeners get the code even though the activity
        // closes right away.
        finish();

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
        }
    }
}
