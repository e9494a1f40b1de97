/*
 * Runs the screen for creating or editing a vote: a title, a choice between single ("radio") and
 * multiple ("checkbox") selection, and a growing list of option rows. Callers open it through
 * startActivity for a result; initView reads the "type" and "json" extras and either builds two
 * blank rows or refills the rows from the given JSON. Confirming gathers the texts into a JSON
 * array, posts it through GroupNewThreadController, and on success returns the server id plus a
 * JSON rebuilt by getSelectJson. The rows are kept in both checkbox_layout and selectViewList,
 * which are always added to and removed from together.
 */
package com.welrozo.bbs.core.module.group.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.data.VotingEntity;
import com.welrozo.bbs.core.module.group.controller.GroupNewThreadController;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.dialog.SingleDialogListener;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every clickable view itself and also serves as the listener for the exit confirmation
 * dialog, which openCancelDialog registers with DialogFactory.
 */
public class GroupVoteActivity extends BaseTitleActivity implements View.OnClickListener, ConfirmDialogListener, SingleDialogListener {


    /**
     * Request code used when opening for a new vote; LIST_UPDATE_REQUEST is used for edits, and
     * LIST_RESULT is the result code set only after a successful post.
     */
    public static final int LIST_REQUEST = 8;
    public static final int LIST_RESULT = 9;
    public static final int LIST_UPDATE_REQUEST = 16;

    /**
     * Values passed in the "type" extra to choose between editing an existing vote and creating a
     * new one.
     */
    public static final int UPDATE_TYPE = 17;
    public static final int NEW_TYPE = 18;
    /**
     * 新建投票(NEW_TYPE)还是编辑投票(UPDATE_TYPE)
     */
    int edit_type = NEW_TYPE;
    /**
     * Scrolled to its end by scrollBottom after rows are added or restored.
     */
    ScrollView voting_scroll;
    Button btn_cancel;
    Button btn_sure;
    TextView selete_radio;
    TextView selete_check;
    TextView t_add_icon, t_add_text;
    EditText select_title_edit;
    LinearLayout vote_text_layout;
    LinearLayout checkbox_layout;
    /**
     * Either "radio" or "checkbox"; it is sent as the vote type and written as "attr" in the
     * returned JSON.
     */
    public String select_type = "radio";
    /**
     * The type button tapped last; it starts null, so the first tap on either button always
     * applies its styling.
     */
    View current_view;
    GroupNewThreadController controller;
    /**
     * Option rows in display order; the rows at index 0 and 1 are the two fixed rows from
     * initNewVote and cannot be deleted.
     */
    ArrayList<View> selectViewList = new ArrayList<View>();

    /**
     * title and name are filled on confirm and read later by getSelectJson; name holds JSON array
     * text, and returnJson first holds the incoming extra before being replaced by the rebuilt
     * JSON.
     */
    private String title;
    private String name;
    private String returnJson;
    private String returnID;

    /**
     * 启动投票编辑界面
     */
    public static void startActivity(Context context, int type, String json) {
        // The context is cast to Activity, so it must be one; any type other than NEW_TYPE is
        // opened with LIST_UPDATE_REQUEST.
        Intent newIntent;
        newIntent = new Intent(context, GroupVoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putInt("type", type);
        newIntent.putExtras(bundle);
        if (type == NEW_TYPE) {
            ((Activity) context).startActivityForResult(newIntent, LIST_REQUEST);
        } else {
            ((Activity) context).startActivityForResult(newIntent, LIST_UPDATE_REQUEST);
        }
    }

    public void scrollBottom() {
        // Posting defers the scroll until rows that were just added have been laid out, so the
        // scroll reaches the real bottom.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (null != voting_scroll) {
                    voting_scroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        controller = new GroupNewThreadController();
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.activity_group_vote_layout);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        voting_scroll = (ScrollView) findViewById(R.id.voting_scroll);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        selete_radio = (TextView) findViewById(R.id.selete_radio);
        selete_check = (TextView) findViewById(R.id.selete_check);
        t_add_icon = (TextView) findViewById(R.id.t_add_icon);
        t_add_text = (TextView) findViewById(R.id.t_add_text);
        select_title_edit = (EditText) findViewById(R.id.select_title_edit);
        // The hint text comes from stored preferences, with a built-in fallback when no value is
        // stored.
        select_title_edit.setHint(PrefsUtil.getString("bbs_newvotetitle_tips", "bao meng nice"));
        vote_text_layout = (LinearLayout) findViewById(R.id.vote_text_layout);
        checkbox_layout = (LinearLayout) findViewById(R.id.checkbox_layout);

        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        selete_radio.setOnClickListener(this);
        selete_check.setOnClickListener(this);
        vote_text_layout.setOnClickListener(this);

        // A missing "type" extra falls back to NEW_TYPE; only UPDATE_TYPE restores rows from the
        // JSON and scrolls to the end.
        edit_type = getIntent().getIntExtra("type", NEW_TYPE);
        returnJson = getIntent().getStringExtra("json");
        if (edit_type == UPDATE_TYPE) {
            InitVoteEdit(UPDATE_TYPE, returnJson);
            scrollBottom();
        } else {
            initNewVote();
        }
    }

    /**
     * 初始化最基本的两个选项
     */
    private void initNewVote() {
        // Both base rows hide their delete icon and get no tag, so a vote always keeps at least
        // two rows; even a click on them would be ignored by the null-tag check in onClick.
        View item_view = LayoutInflater.from(this).inflate(R.layout.activity_group_vote_item, null);
        ImageView itemDel = (ImageView) item_view.findViewById(R.id.del_content_edit);
        EditText editText = (EditText) item_view.findViewById(R.id.add_content_edit);
        editText.setHint(PrefsUtil.getString("bbs_newvotecontent_tips", "bao meng nice nice nice"));
        itemDel.setOnClickListener(this);
        itemDel.setVisibility(View.GONE);
        checkbox_layout.addView(item_view);
        selectViewList.add(item_view);

        View item_view1 = LayoutInflater.from(this).inflate(R.layout.activity_group_vote_item, null);
        ImageView itemDel1 = (ImageView) item_view1.findViewById(R.id.del_content_edit);
        EditText editText1 = (EditText) item_view1.findViewById(R.id.add_content_edit);
        editText1.setHint(PrefsUtil.getString("bbs_newvotecontent_tips", "bao meng nice nice nice"));
        itemDel1.setOnClickListener(this);
        itemDel1.setVisibility(View.GONE);
        checkbox_layout.addView(item_view1);
        selectViewList.add(item_view1);
    }

    public void InitVoteEdit(int type, String mjson) {
        // The two base rows are always built first, so a null JSON or a type other than
        // UPDATE_TYPE still leaves two blank rows.
        initNewVote();
        /**
         * 编辑投票的时候调用,type=17
         */
        if (type == UPDATE_TYPE && null != mjson) {
            try {
                // A parse failure is caught below and only logged, leaving the rows exactly as
                // built so far.
                JSONObject voteJson = new JSONObject(mjson);
                if (null != voteJson) {
                    String title = voteJson.optString("title");
                    String voteType = voteJson.optString("attr");
                    select_title_edit.setText("" + title);
                    // Any "attr" value other than "checkbox" restores the radio style; in both
                    // branches current_view stays null.
                    if ("checkbox".equals(voteType)) {
                        select_type = "checkbox";
                        // The same TypedValue is reused for each theme lookup: the chosen button
                        // gets the vote_btn_bg background and vote_text_color, and the other gets
                        // main_color_4 text.
                        TypedValue value = new TypedValue();
                        getTheme().resolveAttribute(R.attr.vote_btn_bg, value, true);
                        selete_check.setBackgroundResource(value.resourceId);
                        // A transparent colour clears the background of the inactive type button.
                        selete_radio.setBackgroundColor(Color.TRANSPARENT);
                        getTheme().resolveAttribute(R.attr.vote_text_color, value, true);
                        selete_check.setTextColor(getResources().getColor(value.resourceId));
                        getTheme().resolveAttribute(R.attr.main_color_4, value, true);
                        selete_radio.setTextColor(getResources().getColor(value.resourceId));

                    } else {
                        select_type = "radio";
                        TypedValue value = new TypedValue();
                        getTheme().resolveAttribute(R.attr.vote_btn_bg, value, true);
                        selete_radio.setBackgroundResource(value.resourceId);
                        selete_check.setBackgroundColor(Color.TRANSPARENT);
                        getTheme().resolveAttribute(R.attr.vote_text_color, value, true);
                        selete_radio.setTextColor(getResources().getColor(value.resourceId));
                        getTheme().resolveAttribute(R.attr.main_color_4, value, true);
                        selete_check.setTextColor(getResources().getColor(value.resourceId));
                    }
                    JSONArray jsonArray = voteJson.optJSONArray("name");
                    // With fewer than two names the base rows stay empty, while the title and type
                    // above are still applied. For ["a","b","c"], rows 0 and 1 get "a" and "b" and
                    // one extra row holds "c".
                    if (null != jsonArray && jsonArray.length() >= 2) {
                        String name1 = jsonArray.optString(0);
                        ((EditText) selectViewList.get(0).findViewById(R.id.add_content_edit)).setText("" + name1);
                        String name2 = jsonArray.optString(1);
                        ((EditText) selectViewList.get(1).findViewById(R.id.add_content_edit)).setText("" + name2);
                        // Extra rows, unlike the base ones, show their delete icon and carry their
                        // own row as the icon's tag, which the delete branch of onClick relies on.
                        for (int i = 2; i < jsonArray.length(); i++) {
                            String itemN = jsonArray.optString(i);
                            View item_view = LayoutInflater.from(this).inflate(R.layout.activity_group_vote_item, null);
                            ImageView itemDel = (ImageView) item_view.findViewById(R.id.del_content_edit);
                            EditText editText = (EditText) item_view.findViewById(R.id.add_content_edit);
                            editText.setText("" + itemN);
                            itemDel.setVisibility(View.VISIBLE);
                            checkbox_layout.addView(item_view);
                            selectViewList.add(item_view);
                            itemDel.setTag(item_view);
                            itemDel.setOnClickListener(this);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 退出编辑确认弹框
     */
    private void openCancelDialog() {
        // Passes this activity as the listener, so the dialog's positive button reaches
        // onPositiveBtnClick.
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE,
                "");
        builder.setCancelable(true).setContent("退出此次编辑?").setPositiveText("退出").setNegativeText(getString(R.string.cancel));
        DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        // Any positive click closes the screen; the tag is not checked.
        finish();
    }

    @Override
    public void onSingleBtnClick(String tag) {

    }

    @Override
    public void onNegtiveBtnClick(String flag) {

    }

    @Override
    public void finish() {
        // Drops the row references before closing; the closing animation is applied after
        // super.finish.
        selectViewList.clear();
        System.gc();
        super.finish();
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void clearCache() {
        super.clearCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the confirmation dialog is shown instead of the
        // screen closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * {
     * "title": "夏季衬衫类型",
     * "attr"  : "checkbox",
     * "name"  : [
     * "白衬衫",
     * "花衬衫",
     * "丑衬衫"
     * ]
     * }
     */
    private String getSelectJson() {
        // Only the title is escaped; select_type is always "radio" or "checkbox" and name is
        // already serialised array text. For title Q, checkbox and ["a","b"] the result is
        // {"title":"Q","attr":"checkbox","name":["a","b"]}. It relies on title and name having
        // been set by the confirm branch of onClick.
        String return_title = JSONObject.quote(title);
        String return_select_type = "\"" + select_type + "\"";
        return "{\"title\":" + return_title + ",\"attr\":" + return_select_type + ",\"name\":" + name + "}";
    }

    @Override
    public void onClick(View v) {
        // The cancel button closes at once, without the confirmation dialog used for the back key.
        if (v.getId() == R.id.btn_cancel) {
            finish();
        }
        if (v.getId() == R.id.btn_sure) {
            if (selectViewList.size() <= 0) {
                return;
            }
            title = select_title_edit.getText().toString();
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showToast(this, "选项标题不能为空");
                return;
            }
            JSONArray jsonArray = new JSONArray();
            // Rows are read in display order; the first row with empty text stops the submit with
            // a toast, and nothing is posted. Text made only of spaces is not empty and passes.
            for (int i = 0; i < selectViewList.size(); i++) {
                View itemV = selectViewList.get(i);
                if (null != itemV) {
                    EditText editText = (EditText) itemV.findViewById(R.id.add_content_edit);
                    if (null != editText) {
                        String cont = editText.getText().toString();
                        if (TextUtils.isEmpty(cont)) {
                            ToastUtil.showToast(this, "选项不能为空");
                            return;
                        }
                        jsonArray.put(cont);
                    }
                }
            }
            name = jsonArray.toString();
            // Disabled to block repeated submits while the post runs; the callback enables it
            // again on any failure.
            btn_sure.setEnabled(false);
            toPostVoting(title, name, select_type);
        }
        if (v.getId() == R.id.selete_radio) {
            // Tapping the type that is already chosen does nothing.
            if (current_view == v) {
                return;
            }
            select_type = "radio";
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(R.attr.vote_btn_bg, value, true);
            selete_radio.setBackgroundResource(value.resourceId);
            selete_check.setBackgroundColor(Color.TRANSPARENT);
            getTheme().resolveAttribute(R.attr.vote_text_color, value, true);
            selete_radio.setTextColor(getResources().getColor(value.resourceId));
            getTheme().resolveAttribute(R.attr.main_color_4, value, true);
            selete_check.setTextColor(getResources().getColor(value.resourceId));
            current_view = v;
        }
        if (v.getId() == R.id.selete_check) {
            if (current_view == v) {
                return;
            }
            select_type = "checkbox";
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(R.attr.vote_btn_bg, value, true);
            selete_check.setBackgroundResource(value.resourceId);
            selete_radio.setBackgroundColor(Color.TRANSPARENT);
            getTheme().resolveAttribute(R.attr.vote_text_color, value, true);
            selete_check.setTextColor(getResources().getColor(value.resourceId));
            getTheme().resolveAttribute(R.attr.main_color_4, value, true);
            selete_radio.setTextColor(getResources().getColor(value.resourceId));
            current_view = v;
        }

        if (v.getId() == R.id.vote_text_layout) {
            // The check runs before adding, so the list stops at exactly 30 rows through this
            // button; at the limit the add controls turn main_color_4 as a sign.
            if (selectViewList.size() == 30) {
                ToastUtil.showToast(this, "最多插入30个选项");
                TypedValue value = new TypedValue();
                getTheme().resolveAttribute(R.attr.main_color_4, value, true);
                t_add_icon.setTextColor(getResources().getColor(value.resourceId));
                t_add_text.setTextColor(getResources().getColor(value.resourceId));
                return;
            }
            View item_view = LayoutInflater.from(this).inflate(R.layout.activity_group_vote_item, null);
            ImageView itemDel = (ImageView) item_view.findViewById(R.id.del_content_edit);
            EditText editText = (EditText) item_view.findViewById(R.id.add_content_edit);
            editText.setHint(PrefsUtil.getString("bbs_newvotecontent_tips", "bao meng nice nice nice"));
            itemDel.setVisibility(View.VISIBLE);
            checkbox_layout.addView(item_view);
            selectViewList.add(item_view);
            itemDel.setTag(item_view);
            itemDel.setOnClickListener(this);
            // Focus moves to the new row before scrolling, so the user can type into it straight
            // away.
            editText.requestFocus();
            scrollBottom();
        }

        if (v.getId() == R.id.del_content_edit) {
            // The tag is the row itself; only rows added later have one, so the null check
            // protects the two base rows.
            View _view = (View) v.getTag();
            if (null != _view) {
                checkbox_layout.removeView(_view);
                selectViewList.remove(_view);
                // Once below the limit, the add controls get their normal vote_text_bg colour
                // back.
                if (selectViewList.size() < 30) {
                    TypedValue value = new TypedValue();
                    getTheme().resolveAttribute(R.attr.vote_text_bg, value, true);
                    t_add_icon.setTextColor(getResources().getColor(value.resourceId));
                    t_add_text.setTextColor(getResources().getColor(value.resourceId));
                }
            }
        }
    }

    private void toPostVoting(String title, String name, String select_type) {
        // Only a VotingEntity result counts as success; any other object is handled like a
        // failure.
        GroupNewThreadController.toPostVoting(this, title, name, select_type, new UiCallback() {

            @Override
            public void onSuccess(int status, Object obj) {
                if (null != obj && obj instanceof VotingEntity) {
                    final VotingEntity mismejson = (VotingEntity) obj;
                    // The returned intent carries the server id and the rebuilt JSON under result
                    // code LIST_RESULT, which the caller matches against its request code.
                    returnJson = getSelectJson();
                    returnID = mismejson.id;
                    Intent mIntent = new Intent();
                    mIntent.putExtra("id", returnID);
                    mIntent.putExtra("json", returnJson);
                    setResult(LIST_RESULT, mIntent);
                    GroupVoteActivity.this.finish();
                } else {
                    btn_sure.setEnabled(true);
                    ToastUtil.showToast(GroupVoteActivity.this, "上传失败");
                }
            }

            @Override
            public void onFailure(int status, Object obj, Throwable e) {
                // The button is enabled again before the base failure handling runs, so the user
                // can retry.
                btn_sure.setEnabled(true);
                ToastUtil.showToast(GroupVoteActivity.this, "上传失败");
                super.onFailure(status, obj, e);
            }
        });
    }
}
