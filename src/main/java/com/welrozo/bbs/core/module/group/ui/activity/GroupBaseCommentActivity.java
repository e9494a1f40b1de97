/*
 * Abstract base activity for group comment screens. Subclasses supply a reply controller and the
 * comment bar layout, and initView finds the bar's views, takes the inherited view cache as a
 * GroupCommentViewCache, and wires the listeners. Typing toggles the send button. Pressing send
 * checks login, empty text and pending image URLs before posting through BaseReplyController,
 * whose callback then clears the bar or shows the error. Back presses and touches above the bar
 * hide the bar instead of passing on the press, and clearCache detaches what initMoreListener
 * attached.
 */
package com.welrozo.bbs.core.module.group.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.activity.PhotoUploadActivity;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.view.KeyboardListenLayout;
import com.welrozo.bbs.core.common.ui.view.TwowayGridview.TwoWayGridView;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.controller.BaseReplyController;
import com.welrozo.bbs.core.module.group.ui.cache.GroupCommentViewCache;
import com.welrozo.bbs.core.module.user.controller.UserController;
import com.welrozo.framework.android.util.KeyboardUtil;

/**
 * 社区相关评论页面的基类
 */
public abstract class GroupBaseCommentActivity extends PhotoUploadActivity {

    /**
     * 评论栏
     */
    protected LinearLayout ll_comment_layout;
    /**
     * Found inside the bar returned by initCommentLayout, while the other views below are looked
     * up in the whole activity layout.
     */
    protected TwoWayGridView twoWayGridView;
    protected KeyboardListenLayout keyboardLayout;

    /**
     * 表情和图片按钮layout
     */
    protected LinearLayout ll_buttons_tab;
    /**
     * 选取图片按钮
     */
    protected ImageButton btn_chose_pic;
    /**
     * Handed to the parent class through initImgsTab.
     */
    protected RelativeLayout rl_pics;
    /**
     * 评论输入框
     */
    protected EditText et_comment;
    /**
     * 发送消息按钮
     */
    protected Button btn_push;

    /**
     * Kept as a field so that clearCache can remove the same instance that initMoreListener added.
     */
    private TextWatcher textWatcher;

    private BaseReplyController controller;

    /**
     * The same object as the inherited viewCache, cast once in initView. It holds the pending
     * image urls and the replyContent that postNewReply sends.
     */
    private GroupCommentViewCache commentViewCache;

    protected abstract BaseReplyController initController();

    /**
     * 初始化评论栏
     */
    protected abstract LinearLayout initCommentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The controller and the comment bar are created before any lookup, and the grid lookup
        // dereferences ll_comment_layout, so initCommentLayout must not return null.
        controller = initController();
        ll_comment_layout = initCommentLayout();

        // 初始化评论框
        twoWayGridView = (TwoWayGridView) ll_comment_layout.findViewById(R.id.hlistView);
        keyboardLayout = (KeyboardListenLayout) findViewById(R.id.keyboardListenLayout);

        ll_buttons_tab = (LinearLayout) findViewById(R.id.ll_buttons_tab);
        btn_chose_pic = (ImageButton) findViewById(R.id.btn_chose_pic);
        rl_pics = (RelativeLayout) findViewById(R.id.rl_pics);
        et_comment = (EditText) findViewById(R.id.et_comment);
        btn_push = (Button) findViewById(R.id.btn_push);

        // Throws ClassCastException if the parent's viewCache is not a GroupCommentViewCache.
        commentViewCache = (GroupCommentViewCache) viewCache;
        // Runs last because initMoreListener dereferences keyboardLayout, et_comment and btn_push
        // without null checks.
        initMoreListener();
    }

    /**
     * 初始化监听器
     */
    public void initMoreListener() {

        // 监听键盘事件
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenLayout.KeyboardStateListener() {
            @Override
            public void onInit() {

            }

            @Override
            public void onShow() {
                // The image tab is hidden while the soft keyboard is up and shown again when the
                // keyboard closes.
                hideImgsTab();
            }

            @Override
            public void onHide() {
                showImgsTab();

            }
        });

        // 对输入框内输入的回复内容监听
        textWatcher = new TextWatcher() {
            /**
             * 正常时发送按钮的文字颜色
             */
            private int color_normal = Color.parseColor("#E5E4E6");
            /**
             * 有内容时发送按钮的文字颜色
             */
            private int color_red = getResources().getColor(R.color.color_main_red);

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                return;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                return;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field instead of s, which is the same text since the watcher is only
                // added to et_comment. For example, typing "a" enables the button and paints it
                // red, and deleting back to empty greys it and disables it. Before the first edit,
                // the button keeps whatever state the layout gave it.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    btn_push.setTextColor(color_normal);
                    btn_push.setEnabled(false);
                } else {
                    btn_push.setEnabled(true);
                    btn_push.setTextColor(color_red);
                }
            }
        };
        et_comment.addTextChangedListener(textWatcher);

        // 发送评论
        btn_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostCommentButtonClicked();
            }
        });

        // 选取图片
        if (btn_chose_pic != null) {
            btn_chose_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChosePicButtonClicked();
                }
            });
        }
    }

    /**
     * 发送评论按钮被点击
     */
    protected void onPostCommentButtonClicked() {
        toPostNewReply();
    }

    /**
     * 选取图片按钮被点击
     */
    protected void onChosePicButtonClicked() {
        showPhotoSourceDialog();
    }

    @Override
    public void showPhotoSourceDialog() {
        super.showPhotoSourceDialog();
        // Hides the keyboard after the parent has opened the photo source dialog.
        KeyboardUtil.hideKeyboard(et_comment, BbsCore.context);
    }

    @Override
    protected TwoWayGridView initTwoWayGridView() {
        return twoWayGridView;
    }

    @Override
    protected View initImgsTab() {
        return rl_pics;
    }

    /**
     * 编辑点评
     */
    protected void toPostNewReply() {
        // Returns without any message here when the user is not logged in.
        if (!UserController.getInstance().checkUserLogin(this, new UiCallback())) {
            return;
        }
        String content = et_comment.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("回复内容不能为空~~");
            return;
        }

        // When images are pending, the upload starts instead and this call ends without posting.
        // The typed text is not stored in the cache on this path.
        if (commentViewCache.urls.size() > 0) {
            upLoadImgs();
            return;
        }

        commentViewCache.replyContent = content;
        // The progress dialog appears only when the controller returns true, and the success and
        // failure handlers remove it later.
        if (postNewReply()) {
            showProgressDialog("正在发送,请稍后...");
        }


    }

    /**
     * 发送点评
     */
    protected boolean postNewReply() {
        // A static call, so the controller field set from initController is not used here.
        return BaseReplyController.toPostNewReply(this, commentViewCache, new UiCallback() {
            @Override
            public void onSuccess(int cacheId) {
                super.onSuccess(cacheId);
                onReplySuccess();
            }

            @Override
            public void onFailure(int cacheId, Object errorMessage, Throwable throwable) {

                super.onFailure(cacheId, errorMessage, throwable);
                onReplyFailue(msg);
            }
        });

    }

    /**
     * 点评成功
     */
    protected void onReplySuccess() {
        removeProgressDialog();
        // Clearing the text fires the watcher, which disables and greys the send button again.
        et_comment.setText("");
        hideCommentLayout();
        showToast("评论成功~", Toast.LENGTH_SHORT);
    }

    /**
     * 点评失败
     *
     * @param errorMessage 错误信息
     */
    protected void onReplyFailue(String errorMessage) {
        removeProgressDialog();
        showToast(errorMessage, Toast.LENGTH_SHORT);
    }


    /**
     * 当前页面是否被用户按键（返回键）等操作，拦截Activity的销毁
     */
    protected boolean isInteruptedBackPressed() {
        boolean isInterupted = false;
        // Only a visible comment bar consumes the back press: the bar is hidden and the press goes
        // no further.
        if (ll_comment_layout.getVisibility() == View.VISIBLE) {
            isInterupted = true;
            hideCommentLayout();
        }

        return isInterupted;
    }

    @Override
    public void onBackPressed() {
        if (isInteruptedBackPressed()) {
            // isShouldDestroyed is an inherited flag, set false when the press only closed the
            // comment bar and true just before the normal back handling.
            isShouldDestroyed = false;
        } else {
            isShouldDestroyed = true;
            super.onBackPressed();
        }
    }

    /**
     * 在最外层收起输入框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch whose y lies above the bar's top edge in the window closes the bar. For
        // example, with the bar's top at 1500, a touch at y 800 hides it. The event is still
        // dispatched, so the touched view receives it too.
        float y = ev.getY();
        float x = ev.getX();
        if (ll_comment_layout.getVisibility() == View.VISIBLE) {
            int layoutHeight = ll_comment_layout.getHeight();
            int[] location = new int[2];
            ll_comment_layout.getLocationInWindow(location);
            if (y < location[1]) {
                hideCommentLayout();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示评论栏
     */
    protected void showCommentLayout() {
        ll_comment_layout.setVisibility(View.VISIBLE);
        // Shows the keyboard for et_comment and then gives it focus.
        KeyboardUtil.showKeyboard(et_comment, getApplicationContext());
        et_comment.requestFocus();

    }

    /**
     * 隐藏评论栏
     */
    protected void hideCommentLayout() {
        // The hint is cleared on every hide, so a caller that sets a reply hint must set it again
        // before the bar is shown next time.
        et_comment.setHint("");
        KeyboardUtil.hideKeyboard(et_comment, getApplicationContext());
        ll_comment_layout.setVisibility(View.GONE);
    }


    @Override
    public void clearCache() {
        // Disables the input and drops every listener added in initMoreListener, text watcher
        // included, so no callback reaches these views after cleanup.
        super.clearCache();
        et_comment.clearFocus();
        et_comment.setEnabled(false);

        keyboardLayout.setOnKeyboardStateChangedListener(null);
        et_comment.removeTextChangedListener(textWatcher);
        btn_push.setOnClickListener(null);
        if (btn_chose_pic != null) {
            btn_chose_pic.setOnClickListener(null);

        }
    }


}
