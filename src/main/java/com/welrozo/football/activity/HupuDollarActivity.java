/*
 * Base activity for buying and spending in-app currency: it routes dialog button clicks by tag to
 * the order screen, the phone-input screen or AccountManager, and turns network callbacks and
 * returned activity results into empty hook methods that subclasses override. showNoMoneyDialog
 * stores the product and quantity so that a later positive click on that dialog can pass them to
 * startHupuOrder. Request codes 8888 and 3333 link the screens launched here to their branches in
 * onActivityResult, while results under 6666 carry a payment outcome. After a successful payment
 * it resumes the order held in AccountManager's static pending fields.
 */
package com.welrozo.football.activity;

import android.content.Intent;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.account.AccountManager;
import com.welrozo.football.account.activity.HupuOrderActivity;
import com.welrozo.football.account.activity.PhoneInputActivity;
import com.welrozo.football.account.model.BetBalance;
import com.welrozo.football.data.OrderData;
import com.welrozo.football.match.activity.MatchActivity;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.ToastUtil;

/**
 * 用于处理购买虎扑币
 */
public class HupuDollarActivity extends MatchActivity implements ConfirmDialogListener {
    /**
     * Set by showNoMoneyDialog and read when that dialog's positive button is clicked, because the
     * dialog reports back only its tag.
     */
    private int productId;
    private int buyNumber;

    /**
     * Last balance reported by action 100737; public so subclasses can read it.
     */
    public int resultNumber;

    public static final String noMoneyDialogTag = "dialog_no_money";
    public static final String chargeNotifyDialogTag = "dialog_show_charge_notify";
    public static final String exchangePrizeDialogTag = "dialog_exchange_prize";
    public static final String payFailDialogTag = "dialog_pay_fail";
    /**
     * Used as a prefix, so any tag starting with this string is forwarded to AccountManager on
     * either button.
     */
    public static final String orderDialogTag = "dialog_order_hupudollor";

    /**
     * Dispatches on the numeric action code and casts obj to the type that action is expected to
     * deliver; a balance of -1 means the token was rejected, and then no success hook runs.
     */
    public DefaultCallback requestCallback = new DefaultCallback() {
        @Override
        public void onSuccess(int action,
                              Object obj) {
            super.onSuccess(action, obj);
            // order created
            if (action == 100210) {
                OrderData orderData = (OrderData) obj;
                onOrderCreated(orderData.orderId);
            }
            // balance after exchange
            if (action == 100737) {
                BetBalance betBalance = (BetBalance) obj;
                if (betBalance.balance == -1) {
                    ToastUtil.showLong(HupuDollarActivity.this, "token无效，请重新登录");
                } else {
                    resultNumber = betBalance.balance;
                    onOrderSuccess(betBalance.betCoins,betBalance.balance);
                }

            } else if (action == 100904
                    || action == 100901) {
                AccountManager.getInstance().handleRewardResult(HupuDollarActivity.this, obj);
            }
        }
    };

    /**
     * Empty hook that receives the new order's id; subclasses decide how to react.
     */
    public void onOrderCreated(int orderId){

    }

    /**
     * Called with betCoins as minus and the remaining balance as left.
     */
    public void onOrderSuccess(int minus,int left){

    }

    public void startHupuOrder(int pid, int number,int reqCode) {
        Intent intent = new Intent(this, HupuOrderActivity.class);
        // Both values travel as strings, so pid 12 arrives as "12".
        intent.putExtra("pid", pid + "");
        intent.putExtra("number", number + "");
        startActivityForResult(intent, reqCode);
    }

    public void showRewardHold() {
        startActivityForResult(new Intent(this, PhoneInputActivity.class), 3333);
    }

    public void showNoMoneyDialog(int pid, int number) {
        productId = pid;
        buyNumber = number;
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE,
                noMoneyDialogTag);
        builder.setTitle(getString(R.string.title_charge))
                .setContent(getString(R.string.no_charge))
                .setPositiveText(getString(R.string.buy_at_once)).setNegativeText(getString(R.string.buy_later));
        DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
    }

    public void slideOutAnimation() {
        ToastUtil.showShort(this, "您的购买出现异常，请重新提交。");
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        if (noMoneyDialogTag.equals(tag)) {
            startHupuOrder(productId, buyNumber,8888);
            // Cleared after use so that a stale selection is not reused; the negative branch
            // clears only buyNumber.
            buyNumber = 0;
            productId = 0;
        } else if ("dialog_show_bind_phone".equals(tag)) {
            showRewardHold();
        } else if (chargeNotifyDialogTag.equals(tag)) {
            startCharge();
        } else if (tag.startsWith(orderDialogTag)) {
            AccountManager.getInstance().onOrderDialogConfirm(tag);
        }
        // The superclass is called after the local handling for every tag, matched or not.
        super.onPositiveBtnClick(tag);
    }

    @Override
    public void onNegtiveBtnClick(String tag) {
        if (noMoneyDialogTag.equals(tag)) {
            buyNumber = 0;
        } else if ("dialog_show_bind_phone".equals(tag) || chargeNotifyDialogTag.equals(tag)
                || exchangePrizeDialogTag.equals(tag)) {
            // nothing to do for these dialogs
        } else if (tag.startsWith(orderDialogTag)) {
            AccountManager.getInstance().onOrderDialogCancel(tag);
        }
        super.onNegtiveBtnClick(tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing "success" extra defaults to 1, so an OK result without it counts as
                // success.
                boolean flag = data.getIntExtra("success", 1) == 1;
                onPurchaseResult(flag);
            }
        }

        if (requestCode == 3333 && resultCode == RESULT_OK) {
            onPhoneInputResult();
        }

        // No resultCode check here, so a cancelled result that carries data is still handled.
        if (requestCode == 6666) {
            if (data != null) {
                handlePayResult(data);
            }
        }
    }

    public void handlePayResult(Intent data) {
        if (data != null) {
            // Only type_path 1 is acted on. Here a missing "success" defaults to 0, which is the
            // opposite of the 8888 branch, so the absent extra counts as failure.
            if (data.getIntExtra("type_path", 0) == 1) {
                boolean success = (data.getIntExtra("success", 0) == 1);
                if (success) {
                    AccountManager.getInstance().resumePendingOrder(this,
                            AccountManager.pendingOrderId, AccountManager.pendingOrderCount,
                            AccountManager.pendingOrderType);
                } else {
                    ToastUtil.showLong(this,
                            getString(R.string.hupudollar_tip_failure));
                }

                // For pending order type "1", the live fragment refreshes only in orientation
                // state 3; state 6 does nothing.
                if ("1".equals(AccountManager.pendingOrderType)) {
                    if (orientationState == 3) {
                        if (null != liveFragment) {
                            isInitialized = true;
                            liveFragment.refresh();
                        }
                    } else if (orientationState == 6) {

                    }
                }
            }
        }
    }

    public void onPurchaseResult(boolean flag) {

    }

    public void onPhoneInputResult() {

    }

    void startCharge() {
        // Launched without pid or number extras but under the same 8888 code as a purchase, so its
        // result also reaches onPurchaseResult.
        startActivityForResult(new Intent(this, HupuOrderActivity.class), 8888);
    }
}
