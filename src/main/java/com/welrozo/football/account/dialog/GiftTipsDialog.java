/*
 * Message dialog with confirm and cancel buttons built on the wallet-pay layout. The four-argument
 * constructor and update both run initView, which sets the message and, for TYPE_BOTH only, shows
 * both buttons and attaches the caller's listener. The setters then change the message or the
 * button labels in place, and showDialog widens the window after showing it.
 */
package com.welrozo.football.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrozo.football.R;

public class GiftTipsDialog extends Dialog {
    private View.OnClickListener listener;
    private Context context;
    private View contentView;
    private TextView payText;
    private String text;
    private int type;
    public static final int TYPE_BOTH = 0;
    public static final int TYPE_CONFIRM = 1;
    public static final int TYPE_CANCEL = 2;
    /**
     * Exposed so a shared listener can compare v.getId() against them to tell the two buttons
     * apart.
     */
    public static final int CONFIRM_BUTTON_ID = R.id.btn_confirm;
    public static final int CANCEL_BUTTON_ID = R.id.btn_cancel;


    /**
     * This constructor only inflates the layout: payText stays null and no listener or content
     * view is set until update is called, so setPayText fails before that.
     */
    public GiftTipsDialog(Context context) {
        super(context, R.style.MyWebDialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_pay, null);
    }

    public GiftTipsDialog(Context context, View.OnClickListener listener, String text, int type) {
        super(context, R.style.MyWebDialog);
        this.context = context;
        this.listener = listener;
        this.text = text;
        this.type = type;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_wallet_pay, null);
        initView();
    }

    /**
     * Re-runs the whole setup on the same inflated view, replacing the message and, for TYPE_BOTH,
     * the listeners.
     */
    public void update(View.OnClickListener listener, String text, int type) {
        this.listener = listener;
        this.text = text;
        this.type = type;
        initView();
    }

    /**
     * Only the message view changes; the stored type affects the buttons only on the next
     * initView.
     */
    public void setPayText(String text, int type) {
        this.text = text;
        this.type = type;
        payText.setText(text);
    }

    /**
     * Only TYPE_CONFIRM and TYPE_CANCEL pick a button; any other flag, including TYPE_BOTH,
     * changes nothing.
     */
    public void setButtonText(int buttonFlag, String text) {
        if(buttonFlag == TYPE_CONFIRM){
            Button button = (Button) contentView.findViewById(R.id.btn_confirm);
            button.setText(text);
        }else if(buttonFlag == TYPE_CANCEL){
            Button button = (Button) contentView.findViewById(R.id.btn_cancel);
            button.setText(text);
        }
    }

    public void setButtonTexts(String confirm, String cancel){
        ((Button) contentView.findViewById(R.id.btn_confirm)).setText(confirm);
        ((Button) contentView.findViewById(R.id.btn_cancel)).setText(cancel);

    }

    private void initView() {
        payText = (TextView) contentView.findViewById(R.id.txt_pay);
        payText.setText(text);
        Button confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        // For any other type, the buttons keep the layout's visibility and get no listener here.
        if (type == TYPE_BOTH) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(listener);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(listener);
        }
        setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void showDialog() {
        show();
        // The window layout is applied after show() so the dialog fills the screen width while its
        // height wraps the content.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
