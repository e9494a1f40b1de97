/*
 * Shows a one-to-one message thread and lets the user write and send replies. onCreate builds the
 * list through the base class and wires the input box, send button, keyboard actions and overlay
 * mask. It then starts with the reply panel closed. setReplyVisible swaps between the collapsed
 * entry row and the open panel with its keyboard. Sending goes through initEmptyView, which hands
 * the text to MessageApi with the inherited detailCallback and empties the box. The settings page
 * opened from the title bar can return RESULT_OK, after which the shown messages are cleared.
 */
package com.welrozo.football.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.account.api.MessageApi;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

public class TalkActivity extends TalkBaseActivity {

    /** 打开对话设置页的请求码*/
    public static final int REQUEST_TALK_SET = 2;
    TextView replyTitleText;
    /** 输入框*/
    EditText contentEdit;
    RelativeLayout commitLayout;
    ImageButton commitButton;
    /** 键盘管理器*/
    InputMethodManager inputMethodManager;

    /**
     * Opens this screen; onCreate reads the isSystem extra and compares it with "1".
     */
    public static void start(Context context, String userId, String nickName, String isSystem) {
        Intent intent = new Intent(context, TalkActivity.class);
        intent.putExtra("puid", userId);
        intent.putExtra("nickname", nickName);
        intent.putExtra("isSystem", isSystem);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.error("TalkActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // The keyboard manager is fetched before any listener or setReplyVisible call that uses
        // it.
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_talk);
        // 初始化列表
        initList(false);
        // 查找findViewById
        contentEdit = ((EditText)findViewById(R.id.reply_text_content));
        replyTitleText = ((TextView)findViewById(R.id.reply_text_title));
        commitLayout = (RelativeLayout)findViewById(R.id.commit_layout);
        commitButton = ((ImageButton)findViewById(R.id.commit_reply));
        //  输入框添加监听器
        contentEdit.addTextChangedListener(textWatcher);
        // Sets the starting state of the send button, because the TextWatcher only runs once the
        // text changes.
        commitButton.setEnabled(contentEdit.getText().length() > 0);
        titleText = ((TextView)findViewById(R.id.txt_title));
        titleText.setText(nickname);
        // 除定义点击事件方法外,还可以定义系统键盘的事件
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Either the keyboard's Send action or a hardware Enter key sends the message.
                // Returning true consumes the event so it goes no further.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    initEmptyView();
                    return true;
                }
                return false;
            }
        });
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Asks for the keyboard on every touch and ignores the result. Returning false
                // lets the EditText still handle the touch for focus and cursor placement.
                if (inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)) {
                }
                return false;
            }
        });
        contentEdit.setTextIsSelectable(true);
        // A value of "1" marks a system conversation. The input row is not shown and the adapter
        // turns off avatar taps. start() always passes this extra.
        if (!getIntent().getStringExtra("isSystem").equals("1")) {
            findViewById(R.id.rl_input).setVisibility(View.VISIBLE);
        } else {
            adapter.setAvatarClickable(false);
        }

        setOnClickListener(R.id.commit_reply);
        setOnClickListener(R.id.img_layout);
        setOnClickListener(R.id.close_reply);
        // Touching the dimmed mask closes the reply panel. Returning false lets the touch continue
        // to other handlers.
        findViewById(R.id.mask_bg).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setReplyVisible(false);
                return false;
            }
        });
        // The screen opens with the panel closed, which also places the list and empty tips above
        // rl_input.
        setReplyVisible(false);

        
    }

    /**
     * 发表消息
     */
    private void initEmptyView() {
        // Reads the whole box text. Empty text only shows a toast and sends nothing. Otherwise the
        // box is cleared right after the request is issued, without waiting for detailCallback.
        pendingMsgId = contentEdit.getText().toString();
        if (!TextUtils.isEmpty(pendingMsgId)) {
            MessageApi.sendMessageContent(this, puid, contentEdit.getText().toString(), detailCallback);
            contentEdit.setText("");
        } else {
            ToastUtil.showToast(this, "请输入内容");
        }
    }

    @Override
    public void treatClickEvent(int id){
        // The base class sees each id before this switch.
        super.treatClickEvent(id);
        switch (id) {
        // 回复
        case R.id.commit_reply:
            initEmptyView();
            break;
        // 关闭
        case R.id.close_reply:
            setReplyVisible(false);
            break;
        // 点击输入框,输入框获取焦点,软键盘自动弹出
        case R.id.img_layout:
            // By Java precedence this reads empty || ((length 21 || length 20) && prefix "hupu_").
            // For example, "hupu_" plus 15 characters (length 20) opens the nickname page, while
            // "abc" opens the reply panel.
            if ("".equals(PrefsUtil.getString("nickname", "")) || (PrefsUtil.getString("nickname", "").length() == 21 ||PrefsUtil.getString("nickname","").length() == 20) && (PrefsUtil.getString("nickname", "").startsWith("hupu_"))) {
                WebViewLauncher.openNickUrl(this);
            } else {
                setReplyVisible(true);
            }
            break;
        // 右上角查看设置
        case R.id.btn_right:
            // The settings page gets the uid and nickname. Its result comes back to
            // onActivityResult under REQUEST_TALK_SET.
            Intent setIntent = new Intent(this, TalkSetActivity.class);
            setIntent.putExtra("uid", puid);
            setIntent.putExtra("nickname", nickname);
            startActivityForResult(setIntent, REQUEST_TALK_SET);
            break;
        }
        
        
    }

    /**
     * Keeps the send button enabled only while the box holds text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            commitButton.setEnabled(charSequence.length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Here the sequence is the old text, so the state may lag. onTextChanged then sets it
            // again from the new length.
            commitButton.setEnabled(charSequence.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the settings page clears the list and switches to the empty view.
        if (requestCode == REQUEST_TALK_SET && resultCode == RESULT_OK) {
            messages.clear();
            adapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    /**
     * 设置回复框隐藏与显示
     * @param flag 是否显示
     */
    private void setReplyVisible(boolean flag) {
        if (flag) {
            findViewById(R.id.img_layout).setVisibility(View.GONE);
            findViewById(R.id.mask_bg).setVisibility(View.VISIBLE);
            commitLayout.setVisibility(View.VISIBLE);
            contentEdit.requestFocus();
            inputMethodManager.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
            // The rules are added to the views' existing layout params, so other rules they
            // already carry stay in place.
            RelativeLayout.LayoutParams emptyTipsParams = (RelativeLayout.LayoutParams)findViewById(R.id.empty_tips).getLayoutParams();
            emptyTipsParams.addRule(RelativeLayout.ABOVE, R.id.rl_input);
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams)findViewById(R.id.list_chat).getLayoutParams();
            listParams.addRule(RelativeLayout.ABOVE, R.id.rl_input);
            listParams.addRule(RelativeLayout.BELOW, R.id.layout_title_bar);

            // Runs once after the panel and keyboard change the layout, then removes itself. It
            // moves the list to its end so the latest message stays visible.
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    listView.setSelection(messages.size() - 1);
                    listView.setSelection(messages.size() + 999999999);
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            // Drops focus and hides the keyboard before the panel and mask are hidden.
            contentEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            RelativeLayout.LayoutParams emptyTipsParams = (RelativeLayout.LayoutParams)findViewById(R.id.empty_tips).getLayoutParams();
            emptyTipsParams.addRule(RelativeLayout.ABOVE, R.id.rl_input);

            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams)listView.getLayoutParams();
            listParams.addRule(RelativeLayout.ABOVE, R.id.rl_input);

            commitLayout.setVisibility(View.GONE);
            findViewById(R.id.mask_bg).setVisibility(View.GONE);
            findViewById(R.id.img_layout).setVisibility(View.VISIBLE);
        }
    }

}
