/*
 * Exercises SimplePayHelper's three result paths against a bare Robolectric Activity, with a
 * Recorder callback that counts successes and failures. Alipay results come from the static
 * PayTask.nextResultStatus, WeChat results arrive as local broadcasts on WX_PAY_NOTIFY_ACTION, and
 * order-page results come through onActivityResult. setUp makes a fresh helper for an amount of
 * 500. tearDown restores nextResultStatus to "6001" and unregisters the WeChat receiver, so
 * neither state leaks into the next test.
 */
package com.welrozo.football.account.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.welrozo.football.R;
import com.welrozo.framework.android.model.BaseResponse;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    private Activity activity;
    /**
     * JUnit makes a new test instance for every test, so both counts start at zero in each test.
     */
    private final Recorder callback = new Recorder();
    private SimplePayHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new SimplePayHelper(activity, callback, "tk");
        // The amount given here, 500, is the one onPaySuccess reports; the test below asserts it
        // as "500".
        helper.initPay(null, 500, PayHelper.ALIPAY_APP_TYPE);
    }

    @After
    public void tearDown() {
        // nextResultStatus is static and outlives the test, so it is put back to the status that
        // the first test relies on as its default.
        PayTask.nextResultStatus = "6001";
        helper.unregisterWxReceiver();
    }

    @Test
    public void alipayThatIsNotPaidReportsFailure() throws Exception {
        // No status is set here, so the default from tearDown, "6001", applies and must count as
        // one failure.
        helper.aliPay("order");
        awaitCallback();
        assertEquals(0, callback.successes);
        assertEquals(1, callback.failures);
    }

    @Test
    public void onlyStatus9000CountsAsPaid() throws Exception {
        // Only successes are checked after "8000". The second call, with "9000", must raise
        // successes from 0 to 1.
        PayTask.nextResultStatus = "8000";
        helper.aliPay("order");
        awaitCallback();
        assertEquals(0, callback.successes);

        PayTask.nextResultStatus = "9000";
        helper.aliPay("order");
        awaitCallback();
        assertEquals(1, callback.successes);
        assertEquals("500", callback.lastAmount);
    }

    @Test
    public void wechatPayWithoutWeChatSendsTheUserToItsPage() {
        // No WeChat app is installed under Robolectric, so the helper must start an ACTION_VIEW
        // intent to R.string.weixin_url and call neither callback.
        helper.wxPay("{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"x\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(activity.getString(R.string.weixin_url), next.getDataString());
        assertEquals(0, callback.successes + callback.failures);
    }

    @Test
    public void wechatResultCodesReachTheCallback() {
        // Traced in order: a cancel reports nothing, ERR_COMM adds one failure, and ERR_OK adds
        // one success, which leaves the counts at 1 and 1.
        sendWxCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(0, callback.successes + callback.failures);
        sendWxCode(BaseResp.ErrCode.ERR_COMM);
        assertEquals(1, callback.failures);
        sendWxCode(BaseResp.ErrCode.ERR_OK);
        assertEquals(1, callback.successes);
    }

    @Test
    public void anOrderPageThatIsCancelledIsUnpaid() {
        // Request code 6666 with null data: both RESULT_CANCELED and RESULT_OK end as failures,
        // for 2 failures and no success.
        helper.onActivityResult(6666, Activity.RESULT_CANCELED, null);
        helper.onActivityResult(6666, Activity.RESULT_OK, null);
        assertEquals(0, callback.successes);
        assertEquals(2, callback.failures);
    }

    private void sendWxCode(int code) {
        Intent intent = new Intent(PayHelper.WX_PAY_NOTIFY_ACTION);
        intent.putExtra(PayHelper.WX_PAY_CODE_EXTRA, code);
        // sendBroadcastSync runs the registered receivers before it returns, so callers can assert
        // right after it without idling the looper.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent);
    }

    /** aliPay answers from a worker thread through the main looper. */
    private void awaitCallback() throws InterruptedException {
        // Waits for the total of successes and failures to change. It makes up to 500 rounds of 10
        // ms, about 5 s, and idles the main looper in each round so the posted result runs. On
        // timeout it returns quietly and leaves the failure to the assertions.
        int before = callback.successes + callback.failures;
        for (int i = 0; i < 500 && callback.successes + callback.failures == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts callbacks. onOrderLoaded is ignored, and lastAmount holds the amount of the latest
     * success only.
     */
    static class Recorder implements PayHelper.PayCallback {
        int successes;
        int failures;
        String lastAmount;

        @Override
        public void onOrderLoaded(BaseResponse payResult) {
        }

        @Override
        public void onPaySuccess(Context context, String amount, String eventId) {
            successes++;
            lastAmount = amount;
        }

        @Override
        public void onPayFailure(Context context, String amount, String eventId) {
            failures++;
        }
    }
}
