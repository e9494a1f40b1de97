/*
 * Dialog that asks for a password. onCreate inflates the layout and wires both buttons to onClick.
 * The left button only dismisses the dialog. The right button passes the typed text to the
 * registered OkClickListener and then dismisses. The listener must be set before the right button
 * is pressed, since onClick calls it directly.
 */
package com.welrozo.bbs.core.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrozo.bbs.R;

public class InputPasswordDialog extends Dialog implements View.OnClickListener{
    TextView leftButton;
    TextView rightButton;
    Context context;

    EditText passwordInput ;

    OkClickListener okClickListener;

    public InputPasswordDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected InputPasswordDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public InputPasswordDialog(Context context) {
        // The one-argument constructor applies the app's simple dialog style instead of taking a
        // theme.
        super(context, R.style.hp_simple_dialog);
        this.context = context;
    }
    public void setOkClickListener(OkClickListener okClickListener){
        this.okClickListener = okClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.bbs_group_input_password,null);
        setContentView(view);
        leftButton = (TextView)view.findViewById(R.id.lef_btn);
        rightButton = (TextView) view.findViewById(R.id.right_btn);
        passwordInput = (EditText)view.findViewById(R.id.et_password);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, and a click from any other view does nothing.
        if(v.getId() == R.id.lef_btn){
            dismiss();
        }
        if(v.getId() == R.id.right_btn){
            // The text is read at click time, so an empty field hands an empty string to the
            // listener.
            okClickListener.OnOkClick(passwordInput.getText().toString());
            dismiss();
        }
    }

    public interface OkClickListener{
        public void OnOkClick(String password);
    }
}
