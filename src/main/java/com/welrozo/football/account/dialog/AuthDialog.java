/*
 * Shows a centred login-choice dialog over a SocketRoomActivity host, offering QQ, phone and
 * account login plus a decline link. Every option goes through one click listener that switches on
 * the clicked view id. QQ builds an SDK instance and hands it to host.onClickLogin. The phone and
 * account options start activities for result on the host with request codes 3333 and 6688, so
 * their results arrive in the host's onActivityResult. When the host is a FloatingAuthActivity,
 * hiding or declining cancels the dialog instead of hiding or dismissing it.
 */
package com.welrozo.football.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.FloatingAuthActivity;
import com.welrozo.football.account.activity.HupuUserLoginActivity;
import com.welrozo.football.account.activity.PhoneInputActivity;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.util.DensityUtil2;
import com.umeng.qq.tencent.Tencent;

public class AuthDialog extends Dialog {
    LinearLayout qqLayout;
    LinearLayout phoneLayout;
    LinearLayout hupuLayout;
    TextView explanationView;
    TextView unLoginView;
    String explanation;
    Context context;
    SocketRoomActivity host;
    AuthClickListener clickListener;
    public Tencent tencent;

    /**
     * All views are built here, so the explanation must be passed now; changing the field later
     * does not update the shown text.
     */
    public AuthDialog(Context context, SocketRoomActivity host, String explanation) {
        super(context, R.style.MyWebDialog);
        this.context = context;
        this.host = host;
        this.explanation = explanation;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_authorize, null);
        qqLayout = (LinearLayout) view.findViewById(R.id.auth_qq_layout);
        phoneLayout = (LinearLayout) view.findViewById(R.id.auth_phone_layout);
        hupuLayout = (LinearLayout) view.findViewById(R.id.auth_hupu_layout);
        unLoginView = (TextView) view.findViewById(R.id.un_login);
        // setFlags replaces the whole flag set, so only underlining stays on this view's paint.
        unLoginView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        qqLayout.setOnClickListener(new AuthClickListener());
        phoneLayout.setOnClickListener(new AuthClickListener());
        hupuLayout.setOnClickListener(new AuthClickListener());
        unLoginView.setOnClickListener(new AuthClickListener());
        explanationView = (TextView) view.findViewById(R.id.txt_explanation);
        explanationView.setText(explanation);
        setContentView(view);
        host.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is 92% of the shorter screen side, so it is the same in portrait and landscape;
        // for example, a 1080x1920 screen gives (int)(1080 * 0.92) = 993 px.
        p.width = (int) (Math.min(DensityUtil2.getScreenWidth(context), DensityUtil2.getScreenHeight(context)) * 0.92);
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * A floating host gets cancel() instead of a plain hide, so the dialog is closed and any
     * cancel listener runs.
     */
    @Override
    public void hide() {
        AppLogger.error("AuthDialog", "hide");
        if (host instanceof FloatingAuthActivity) {
            cancel();
        } else {
            super.hide();
        }
    }

    /**
     * setLayout after show() replaces the 92% width set in setupViews with full width, so calling
     * show() directly keeps the narrower width.
     */
    public void display() {
        show();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private class AuthClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.auth_qq_layout: {
                    // Kept in a public field so the same SDK instance stays reachable after the
                    // dialog closes.
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
                    host.onClickLogin(tencent);
                    dismiss();
                    break;
                }

                case R.id.auth_phone_layout: {
                    dismiss();
                    intent = new Intent(context, PhoneInputActivity.class);
                    // Request code 3333 lets the host tell the phone-login result apart from the
                    // 6688 account-login result.
                    host.startActivityForResult(intent, 3333);
                    dismiss();
                    break;
                }

                case R.id.auth_hupu_layout: {
                    intent = new Intent(context, HupuUserLoginActivity.class);
                    // isBind false asks the login screen for a fresh login rather than binding to
                    // an existing account.
                    intent.putExtra("isBind", false);
                    if (host instanceof FloatingAuthActivity) {
                        host.startActivityForResult(intent, 6688);
                    } else {
                        host.startActivityForResult(intent, 6688);

                    }
                    dismiss();
                    break;
                }

                case R.id.un_login: {
                    // Declining matches hide(): a floating host is cancelled, any other host is
                    // only dismissed.
                    if (host instanceof FloatingAuthActivity) {
                        cancel();
                    } else {
                        dismiss();
                    }
                    break;
                }
            }
        }
    }

}
