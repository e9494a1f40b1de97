/*
 * Screen for writing a new thread or a reply in a group, built on PhotoUploadActivity. The static
 * startActivity helpers pack a GroupNewThreadViewCache (group, type, reply targets) into the
 * intent and also keep it in a static field. initView reads that cache back, picks the mode from
 * its type and lays out the title, content and tool buttons. Content lives in a PicTxtLayout that
 * mixes text, uploaded pictures and votes; pictures come back from a picker, are uploaded in
 * parallel and are inserted once every upload has answered. In new-thread mode a timer auto-saves
 * a draft through SaveOpts every 30 seconds, and the send button validates through checkPost or
 * checkPostReply before handing viewCache to the matching controller, whose callbacks set the
 * result and finish.
 */
package com.welrozo.bbs.core.module.group.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.ui.activity.BBSPhotoSelectActivity;
import com.welrozo.bbs.core.common.ui.activity.PhotoPickActivity;
import com.welrozo.bbs.core.common.ui.activity.PhotoUploadActivity;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.view.KeyboardListenLayout;
import com.welrozo.bbs.core.common.ui.view.TwowayGridview.TwoWayGridView;
import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.bbs.core.module.connect.event.AuthorityEvent;
import com.welrozo.bbs.core.module.connect.event.BBSSetNickEvent;
import com.welrozo.bbs.core.module.data.BbsBaseEntity;
import com.welrozo.bbs.core.module.data.PermissionEntity;
import com.welrozo.bbs.core.module.data.UpLoadModelEntity;
import com.welrozo.bbs.core.module.group.controller.EditTextCtrl;
import com.welrozo.bbs.core.module.group.controller.GroupNewThreadController;
import com.welrozo.bbs.core.module.group.controller.GroupThreadReplyController;
import com.welrozo.bbs.core.module.group.db.SaveOpts;
import com.welrozo.bbs.core.module.group.model.SaveContextModel;
import com.welrozo.bbs.core.module.group.ui.cache.GroupNewThreadViewCache;
import com.welrozo.bbs.core.module.group.ui.customized.PicTxtLayout;
import com.welrozo.bbs.core.module.group.ui.customized.VotingView;
import com.welrozo.bbs.core.module.uploadbox.controller.UploadFileController;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.dialog.SingleDialogListener;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StorageUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GroupNewThreadActivity extends PhotoUploadActivity implements ConfirmDialogListener, SingleDialogListener {

    /**
     * 点击发送请求
     */
    public static final int REQ_TO_PUBLISH = 11111;

    /**
     * Modes held in viewCache.type and copied into thread_type. SEND_TYPE_NEW enables the title
     * field, the vote button and auto-save; the two reply modes show a fixed title text instead of
     * the editable title.
     */
    public static final int SEND_TYPE_REPLY = 1;
    public static final int SEND_TYPE_REPLY_INNER = 2;
    public static final int SEND_TYPE_NEW = 3;

    /**
     * Overwritten with the current process id in initView. The same process id is also put under
     * "pid" in every result intent this screen sets.
     */
    public static int pid = -1;

    private TwoWayGridView hListView;


    PicTxtLayout bbs_pic_edit;

    private EditText et_title;


    /**
     * 文字tab等
     */
    private Button btn_sure, btn_cancel;
    private ImageButton btn_chose_emoji, btn_chose_vote, btn_chose_pic, btn_aite;

    /**
     * Static fallback for the view cache. Every createViewCache call stores its result here, and
     * initView uses it when the base class hands back no viewCache. It holds only the most
     * recently created cache.
     */
    private static GroupNewThreadViewCache tempviewCache;

    private GroupNewThreadController controller;

    private EventBusController eventBus;

    private GroupNewThreadViewCache viewCache;
    /**
     * One result intent is reused by finish and by both success callbacks, so whichever result is
     * set carries the "pid" extra.
     */
    private Intent data = new Intent();
    private KeyboardListenLayout keyboardLayout;

    private UploadFileController uploadFileController;
    private GroupThreadReplyController reply_controller;
    /**
     * 记录是否发布成功
     */
    private boolean isSucess;

    /**
     * True from the start of a picture batch until every upload in it has reported back. While it
     * is set, the send button only shows a toast.
     */
    boolean isUploading;

    /**
     * Nine tip strings. setRandomTips draws an index with nextInt(9), which gives 0 to 8, so the
     * array length and that bound must stay equal.
     */
    public final int TPS[] = {R.string.bbs_publish_tips2, R.string.bbs_publish_tips3, R.string.bbs_publish_tips4, R.string.bbs_publish_tips5, R.string.bbs_publish_tips6, R.string.bbs_publish_tips7, R.string.bbs_publish_tips8, R.string.bbs_publish_tips9, R.string.bbs_publish_tips10};

    private SaveOpts saveOpts;
    /**
     * Daemon timer (the true argument), so it does not keep the process alive. It is cancelled in
     * finish, onDestroy and onBackPressed, and only new-thread mode schedules savetask on it.
     */
    private Timer timer = new Timer(true);

    private ColorTextView txt_title;
    /**
     * Runs on the timer's background thread, so it only posts message 1 to handler. The actual
     * draft save reads views and therefore happens in ThreadHandle on the thread that created the
     * activity.
     */
    private TimerTask savetask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    public static final int REQ_GROUP_NEW_THREAD_ACTIVITY = 12223;
    public static final int RES_GROUP_NEW_THREAD_ACTIVITY = 12334;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity. ThreadHandle.handleMessage runs on that thread.
     */
    private ThreadHandle handler = new ThreadHandle();
    /**
     * Defaults to a new thread; initView replaces it with viewCache.type when a cache exists.
     */
    int thread_type = SEND_TYPE_NEW;

    /**
     * Field counters refreshed by the PicTxtLayout callbacks. The vote button's limit check reads
     * vote_count from here, while other checks read fresh counts from bbs_pic_edit.
     */
    int img_count = 0, vote_count = 0;
    private RelativeLayout rl_pics;
    TextView tv_count, tv_save_title;
    FrameLayout progress_layout;

    /**
     * Shows one of the nine tips at random, prefixed with the posting word for SEND_TYPE_NEW.
     * Every other mode gets the replying prefix.
     */
    private void setRandomTips(TextView textView) {
        Random r = new Random();

        int tipIndex = r.nextInt(9);
        if (thread_type == SEND_TYPE_NEW) {
            textView.setText("发帖" + getString(TPS[tipIndex]));
        } else {
            textView.setText("回帖" + getString(TPS[tipIndex]));
        }
    }

    /**
     * Opens the editor for a new thread and waits for a result under
     * REQ_GROUP_NEW_THREAD_ACTIVITY. The cache travels inside a PageExchangeModel under
     * "key_page_exchangemodel".
     */
    public static void startActivity(Activity act, int groupId, String user_password) {
        Bundle bundle = new Bundle();
        PageExchangeModel pe = new PageExchangeModel();
        pe.setViewCache(createViewCache(groupId, user_password));
        bundle.putParcelable("key_page_exchangemodel", pe);
        Intent intent = new Intent(act, GroupNewThreadActivity.class);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, REQ_GROUP_NEW_THREAD_ACTIVITY);
    }

    /**
     * Reply entry point. The cache carries the reply targets, the type (reply or inner reply) and
     * the title shown above the content.
     */
    public static void startActivity(Activity act, int groupId, String topinfo, int pid, int tid, int type, String user_password, String title) {
        Bundle bundle = new Bundle();
        PageExchangeModel pe = new PageExchangeModel();
        pe.setViewCache(createViewCache(groupId, topinfo, pid, tid, type, user_password, title));
        bundle.putParcelable("key_page_exchangemodel", pe);
        Intent intent = new Intent(act, GroupNewThreadActivity.class);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, REQ_GROUP_NEW_THREAD_ACTIVITY);
    }

    /**
     * 回复view
     */
    public static ViewCache createViewCache(int groupId, String topinfo, int pid, int tid, int type, String user_password, String title) {
        // pid and tid are stored as strings, so -1 becomes "-1". toPostNewThread later parses tid
        // back and falls back to 0.
        GroupNewThreadViewCache viewCache = new GroupNewThreadViewCache();
        viewCache.groupId = groupId;
        viewCache.pid = "" + pid;
        viewCache.tid = "" + tid;
        viewCache.topinfo = topinfo;
        viewCache.title = title;
        viewCache.type = type;
        viewCache.user_password = user_password;
        tempviewCache = viewCache;
        return viewCache;
    }

    /**
     * 发表话题
     */
    public static void startActivity(Context act, int groupId, String user_password) {
        // This Context variant for new threads uses plain startActivity. The caller therefore gets
        // no result, and the result set in finish is not delivered to it.
        Bundle bundle = new Bundle();
        PageExchangeModel pe = new PageExchangeModel();
        pe.setViewCache(createViewCache(groupId, user_password));
        bundle.putParcelable("key_page_exchangemodel", pe);
        Intent intent = new Intent(act, GroupNewThreadActivity.class);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    /**
     * 带type的跳转
     *
     * @param act
     * @param groupId
     */
    public static void startActivity(Activity act, int groupId, String type, String user_password) {
        // Unlike the other helpers, this one adds "PUBLISH_TYPE", which initView shows as the page
        // title. It also uses REQ_TO_PUBLISH as the request code.
        Bundle bundle = new Bundle();
        PageExchangeModel pe = new PageExchangeModel();
        pe.setViewCache(createViewCache(groupId, user_password));
        bundle.putParcelable("key_page_exchangemodel", pe);
        bundle.putString("PUBLISH_TYPE", type);
        Intent intent = new Intent(act, GroupNewThreadActivity.class);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, REQ_TO_PUBLISH);
    }

    public static ViewCache createViewCache(int groupId, String user_password) {
        // Cache for a new thread. Only the group, type SEND_TYPE_NEW and password are set; the
        // reply fields stay at their defaults.
        GroupNewThreadViewCache viewCache = new GroupNewThreadViewCache();
        viewCache.groupId = groupId;
        viewCache.type = SEND_TYPE_NEW;
        viewCache.user_password = user_password;

        tempviewCache = viewCache;
        return viewCache;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters here. viewCache must be resolved before thread_type is read, because the
        // mode decides which views show and whether the auto-save timer starts.
        super.initView(savedInstanceState);
        eventBus = new EventBusController();
        eventBus.registEvent();
        uploadFileController = new UploadFileController();
        pid = android.os.Process.myPid(); //获取当前进程号
        // Casts the base class's cache. If that is null the code falls back to the static
        // tempviewCache, and if both are null thread_type stays SEND_TYPE_NEW.
        viewCache = (GroupNewThreadViewCache) super.viewCache;
        if (viewCache == null) {
            viewCache = tempviewCache;
        }

        if (viewCache != null) {
            thread_type = viewCache.type;
        }
        controller = new GroupNewThreadController();
        reply_controller = new GroupThreadReplyController();
        setContentView(R.layout.activity_group_push_newthread_layout);
        progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
        btn_chose_pic = (ImageButton) findViewById(R.id.btn_chose_pic);
        btn_chose_vote = (ImageButton) findViewById(R.id.btn_chose_vote);

        et_title = (EditText) findViewById(R.id.et_title);
        et_title_txt = (TextView) findViewById(R.id.et_title_txt);

        bbs_pic_edit = (PicTxtLayout) findViewById(R.id.bbs_pic_edit);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_count.setVisibility(View.INVISIBLE);
        tv_save_title = (TextView) findViewById(R.id.tv_save_title);

        tv_save_title.setVisibility(View.INVISIBLE);
        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        // The tip is filled in now and hidden again after 20 seconds by TipsUtil.
        setRandomTips(tv_tips);
        TipsUtil tipsUtil = new TipsUtil(tv_tips);
        tipsUtil.postVisible();
        keyboardLayout = (KeyboardListenLayout) findViewById(R.id.keyboardListenLayout);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        // "PUBLISH_TYPE" is present only when the four-argument startActivity was used. Otherwise
        // null is set as the title text, which shows as empty, and the reply branches below
        // overwrite it.
        String publish_type = getIntent().getStringExtra("PUBLISH_TYPE");
        txt_title = (ColorTextView) findViewById(R.id.txt_title);
        txt_title.setText(publish_type);

        btn_chose_emoji = (ImageButton) findViewById(R.id.btn_chose_emoji);
        btn_aite = (ImageButton) findViewById(R.id.btn_aite);
        hListView = (TwoWayGridView) findViewById(R.id.hlistView);
        rl_pics = (RelativeLayout) findViewById(R.id.rl_pics);
        if (thread_type == SEND_TYPE_NEW) {
            // The first auto-save fires 30 seconds after opening and then every 30 seconds until
            // the timer is cancelled.
            timer.schedule(savetask, 30000, 30000);
            et_title_txt.setVisibility(View.GONE);
            btn_chose_vote.setVisibility(View.VISIBLE);
        } else if (thread_type == SEND_TYPE_REPLY) {
            et_title.setVisibility(View.INVISIBLE);
            et_title_txt.setVisibility(View.VISIBLE);
            et_title_txt.setText("回复: " + viewCache.title);
            txt_title.setText("回帖");
            bbs_pic_edit.setContentHint("从这里开始输入内容");
            btn_chose_vote.setVisibility(View.GONE);

        } else if (thread_type == SEND_TYPE_REPLY_INNER) {
            et_title.setEnabled(false);
            txt_title.setText("回帖");
            et_title.setVisibility(View.INVISIBLE);
            et_title_txt.setVisibility(View.VISIBLE);
            et_title_txt.setText(viewCache.topinfo);
            bbs_pic_edit.setContentHint("从这里开始输入内容");
            btn_chose_vote.setVisibility(View.GONE);
        } else {
            btn_chose_vote.setVisibility(View.GONE);
        }

        // While the title has focus, the picture and vote buttons show disabled icons, and their
        // click handlers ignore clicks in that state. On losing focus the icons follow the limits:
        // pictures are enabled under 9 and votes under 3.
        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int img_count = bbs_pic_edit.getImageCount();
                int vote_count = bbs_pic_edit.getVotingCount();
                if (!hasFocus) {
                    if (img_count < 9) {
                        setBitIDByattr(btn_chose_pic, R.attr.bbs_pick_enable);
                    } else {
                        setBitIDByattr(btn_chose_pic, R.attr.bbs_pick_disable);
                    }
                    if (vote_count < 3) {
                        setBitIDByattr(btn_chose_vote, R.attr.vote_icon);
                    } else {
                        setBitIDByattr(btn_chose_vote, R.attr.vote_icon_disable);
                    }

                } else {
                    setBitIDByattr(btn_chose_pic, R.attr.bbs_pick_disable);
                    setBitIDByattr(btn_chose_vote, R.attr.vote_icon_disable);
                }
            }
        });
        // Caps the title at 76 bytes in GBK. beforeTextChanged keeps the last text and cursor that
        // were within the cap, and onTextChanged puts them back when an edit goes over it.
        // Example: 38 Chinese characters take 76 bytes; typing a 39th makes 78, so the
        // 38-character title and its cursor are restored. The restored text is within the cap, so
        // the setText it triggers does not revert again.
        et_title.addTextChangedListener(new TextWatcher() {
            String save_text;
            int pos;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // getBytes with a charset name throws a checked exception if the charset is
                // unsupported. Here that exception is swallowed.
                try {
                    if (s.toString().getBytes("GBK").length > 76)
                        return;
                    else {
                        save_text = et_title.getText().toString();
                        pos = et_title.getSelectionStart();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s != null && s.toString().getBytes("GBK").length > 76) {
                        et_title.setText(save_text);

                        et_title.setSelection(pos);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps the picture and vote icons and the field counters in step as the layout adds or
        // removes items.
        bbs_pic_edit.setOnImgCountChange(new PicTxtLayout.OnImgCountChange() {
            @Override
            public void onImgCountChange() {
                img_count = bbs_pic_edit.getImageCount();
                if (img_count < 9) {
                    setBitIDByattr(btn_chose_pic, R.attr.bbs_pick_enable);
                } else {
                    setBitIDByattr(btn_chose_pic, R.attr.bbs_pick_disable);
                }
            }

            @Override
            public void onVotingUpdate(View v) {
                // Remembers which vote view is being edited, so the result for LIST_UPDATE_REQUEST
                // can update that same view.
                if (v != null && v instanceof VotingView) {
                    current_vote_view = (VotingView) v;
                    GroupVoteActivity.startActivity(GroupNewThreadActivity.this, GroupVoteActivity.UPDATE_TYPE, current_vote_view.getLocalJson());
                }
            }

            @Override
            public void onVotingCountChange() {
                vote_count = bbs_pic_edit.getVotingCount();
                if (vote_count < 3) {
                    setBitIDByattr(btn_chose_vote, R.attr.vote_icon);
                } else {
                    setBitIDByattr(btn_chose_vote, R.attr.vote_icon_disable);
                }
            }

        });

        // Restores a saved draft and sets the initial icon states. It runs after the watcher is
        // attached, so a restored title also passes through the 76-byte cap.
        initEditTexts(et_title, et_title);
    }

    @Override
    protected void onResume() {
        // Permission is requested again on every resume, including returns from the picture picker
        // and the vote editor. The permission name is "threadPublish" for new threads and
        // "threadReply" for both reply modes.
        super.onResume();
        if (thread_type == SEND_TYPE_NEW) {
            toGetPermission("threadPublish");
        } else if (thread_type == SEND_TYPE_REPLY) {

            toGetPermission("threadReply");
        } else if (thread_type == SEND_TYPE_REPLY_INNER) {
            toGetPermission("threadReply");
        }
    }

    /**
     * Resolves a theme attribute to a drawable resource id so the icon follows the current theme.
     * Passing true to resolveAttribute follows references through to the final resource.
     */
    private void setBitIDByattr(ImageView iv, int attr) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(attr, typedValue, true);
        iv.setImageResource(typedValue.resourceId);
    }

    private void startProgress() {
        if (progress_layout != null) {
            progress_layout.setVisibility(View.VISIBLE);
        }
    }

    private void stopProgress() {
        if (progress_layout != null) {
            progress_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Draft text restored at start-up. The save paths compare against these values and skip
     * writing when nothing differs from them. Both start empty, so when there is no draft, any
     * non-empty content counts as changed.
     */
    private String tempsave_title = "";
    private String tempsave_content = "";

    private void initEditTexts(EditText actv, EditText et_content) {
        // Drafts exist only for new threads. In reply modes saveOpts stays null, and every draft
        // write below is reached only in new-thread mode.
        if (thread_type == SEND_TYPE_NEW) {
            saveOpts = new SaveOpts(BaseApplication.getInstance());
            if (viewCache != null) {
                // The draft is keyed by group id, giving one draft per group. Its content,
                // including votes, is restored into the layout.
                SaveContextModel sm = saveOpts.getThreadsReplies(viewCache.groupId);
                if (sm != null) {
                    tempsave_title = sm.title;
                    tempsave_content = sm.content;
                    actv.setText(sm.title);
                    bbs_pic_edit.restoreByVoting(sm.content);
                }
            }
            int img_count = bbs_pic_edit.getImageCount();
            int vote_count = bbs_pic_edit.getVotingCount();
            if (!et_title.hasFocus()) {
                if (img_count < 9) {
                    setBitIDByattr(btn_chose_pic, R.attr.bbs_pick_enable);
                } else {
                    setBitIDByattr(btn_chose_pic, R.attr.bbs_pick_disable);
                }
                if (vote_count < 3) {
                    setBitIDByattr(btn_chose_vote, R.attr.vote_icon);
                } else {
                    setBitIDByattr(btn_chose_vote, R.attr.vote_icon_disable);
                }
            } else {
                setBitIDByattr(btn_chose_pic, R.attr.bbs_pick_disable);
                setBitIDByattr(btn_chose_vote, R.attr.vote_icon_disable);
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel never discards anything directly. It opens the confirmation dialog, whose
                // positive button saves the draft and finishes; in reply mode an analytics event
                // is sent first.
                if (thread_type == SEND_TYPE_REPLY) {
                    sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent, EventNames.replyCancelEvent);
                }

                openCancelDialog();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is refused while a picture batch uploads, because those pictures are
                // inserted into the content only when the batch completes.
                if (isUploading) {
                    ToastUtil.showTip(GroupNewThreadActivity.this, "上传图片中...");
                    return;
                }
                if (thread_type == SEND_TYPE_NEW) {
                    if (checkPost()) {
                        // The button is disabled before the request so a second tap cannot post
                        // twice. Both the success and the failure callbacks of the post re-enable
                        // it.
                        btn_sure.setEnabled(false);
                        toPostNewThread();
                        startProgress();

                    } else {
                        btn_sure.setEnabled(true);
                        stopProgress();
                    }
                } else {
                    if (checkPostReply()) {
                        btn_sure.setEnabled(false);
                        toPostNewReply();
                        startProgress();
                    } else {
                        btn_sure.setEnabled(true);
                        stopProgress();
                    }
                }
            }
        });

        btn_chose_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the title has focus, matching the disabled icon.
                if (et_title.hasFocus()) {
                } else {
                    if (vote_count >= 3) {
                        ToastUtil.showTip(GroupNewThreadActivity.this, "最多插入3个投票");
                    } else {
                        // In new-thread mode the draft is saved before leaving for the vote
                        // editor, but only when it differs from the restored draft. The timestamp
                        // is the current epoch milliseconds as a string.
                        if (thread_type == SEND_TYPE_NEW) {
                            String txt_content = bbs_pic_edit.save();
                            String txt_title = et_title.getText().toString();
                            if (!tempsave_title.equals(txt_title) || !tempsave_content.equals(txt_content)) {
                                saveOpts.updateThreads(viewCache.groupId, txt_content, System.currentTimeMillis() + "", txt_title);
                            }
                        }
                        GroupVoteActivity.startActivity(GroupNewThreadActivity.this, GroupVoteActivity.NEW_TYPE, "");
                    }
                }
            }
        });

        btn_chose_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (et_title.hasFocus()) {
                } else {
                    if (thread_type == SEND_TYPE_REPLY) {
                        sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent, EventNames.replyInsertPicEvent);
                    }

                    if (StorageUtil.isSdCardAvailable()) {
                        if (thread_type == SEND_TYPE_NEW) {
                            String txt_content = bbs_pic_edit.save();
                            String txt_title = et_title.getText().toString();
                            if (!tempsave_title.equals(txt_title) || !tempsave_content.equals(txt_content)) {
                                saveOpts.updateThreads(viewCache.groupId, txt_content, System.currentTimeMillis() + "", txt_title);
                            }
                        }
                        int img_count = bbs_pic_edit.getImageCount();
                        if (img_count >= 9) {
                            ToastUtil.showTip(GroupNewThreadActivity.this, "最多插入9张图片");
                        } else {
                            Intent intent = new Intent(GroupNewThreadActivity.this, BBSPhotoSelectActivity.class);
                            // Passes how many more pictures may be chosen; for example, 3 already
                            // inserted gives 6. onActivityResult checks for request code 1.
                            intent.putExtra("IMGCOUNT", 9 - img_count);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        // Without storage, the base class's onFail is called with the SD card
                        // error and no picker opens.
                        onFail(PhotoPickActivity.PhotoErrorType.SDCardNotFound);
                    }
                }
            }
        });

        // Hides the picture strip while the soft keyboard is up and shows it again when the
        // keyboard goes away.
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenLayout.KeyboardStateListener() {

            @Override
            public void onInit() {

            }

            @Override
            public void onShow() {
                hideImgsTab();
            }

            @Override
            public void onHide() {
                showImgsTab();
            }
        });
    }

    @Override
    protected void onAddImgsButtonClicked() {
        super.onAddImgsButtonClicked();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 忽略配置变化，不重建界面
    }

    @Override
    protected TwoWayGridView initTwoWayGridView() {
        // Hook for the PhotoUploadActivity base that supplies this layout's grid.
        return hListView;
    }

    @Override
    protected View initImgsTab() {
        // Hook for the PhotoUploadActivity base that supplies this layout's container for the
        // picture strip.
        return rl_pics;
    }

    // 取消编辑dialog
    private void openCancelDialog() {

        // Cancellable confirmation dialog. This activity is the ConfirmDialogListener, so the
        // choice comes back to onPositiveBtnClick or onNegtiveBtnClick.
        DialogExchangeModel dem = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "").setCancelable(true).setContent("退出此次编辑?").setPositiveText("退出").setNegativeText(getString(R.string.cancel)).build();
        DialogFactory.showDialog(getSupportFragmentManager(), dem, null, this);
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        // Confirmed exit drops the pending picture list and, in new-thread mode, writes the draft
        // even if it is unchanged. It then finishes, which sets RESULT_CANCELED unless a post has
        // succeeded.
        if (viewCache.urls != null) {
            viewCache.urls.clear();
        }
        if (bbs_pic_edit != null) {
            if (thread_type == SEND_TYPE_NEW) {
                String txt_content = bbs_pic_edit.save();
                String txt_title = "" + et_title.getText().toString();
                saveOpts.updateThreads(viewCache.groupId, txt_content, System.currentTimeMillis() + "", txt_title);
            }
        }
        finish();
    }

    @Override
    public void onNegtiveBtnClick(String tag) {

    }

    @Override
    public void onSingleBtnClick(String tag) {
        // Tag "1" comes from the title check dialog and does nothing. Tag "2" comes from the
        // content checks; only in reply mode does it send the content error event.
        if (tag.equals("1")) {
        } else if (tag.equals("2")) {
            if (thread_type == SEND_TYPE_REPLY) {
                sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent, EventNames.replyContentErrorEvent);
            }
        }
    }

    private void openChecklDialog(Spanned content, String btn_str, String type) {

        // The type becomes the dialog tag that onSingleBtnClick matches. The Spanned is flattened
        // by toString, so only its text reaches the dialog and the bold markup from Html.fromHtml
        // is dropped.
        DialogExchangeModel dem = new DialogExchangeModel.DialogBuilder(DialogType.SINGLE, type).setContent(content.toString()).setSingleText(btn_str).build();
        DialogFactory.showDialog(getSupportFragmentManager(), dem, null, null);
    }

    private void openChecklDialog(String content, String btn_str) {
        DialogExchangeModel dem = new DialogExchangeModel.DialogBuilder(DialogType.SINGLE, "").setContent(content).setSingleText(btn_str).build();
        DialogFactory.showDialog(getSupportFragmentManager(), dem, null, null);
    }

    private boolean checkPost() {
        // Returns true only when a nickname is set and both the title and the content pass.
        // Otherwise it shows a dialog or raises the nickname event and returns false, and the
        // click handler then re-enables the button.
        boolean isOk = false;
        // Without a saved nickname, a BBSSetNickEvent carrying this activity is posted on the
        // event bus instead of validating, and nothing is sent.
        if (TextUtils.isEmpty(PrefsUtil.getString("nickname", ""))) {
            EventBusController eventBus = new EventBusController();
            final BBSSetNickEvent event = new BBSSetNickEvent();
            event.act = this;
            event.classname = getClass().toString();
            eventBus.postEvent(event);

        } else {
            String title = et_title.getText().toString();
            String content = bbs_pic_edit.save();

            int img_count = bbs_pic_edit.getImageCount();
            int vote_count = bbs_pic_edit.getVotingCount();
            // Pictures and votes count together toward the content rule.
            int part_count = img_count + vote_count;

            EditTextCtrl etc = new EditTextCtrl(this);
            // Validation runs on the text EditTextCtrl builds from the saved layout content, and
            // that same text is what gets stored for sending.
            String text_content = etc.getPusblishString(content);
            try {
                // The title must be at least 8 GBK bytes, for example 4 Chinese characters or 8
                // ASCII letters. The dialog texts come from preferences, with string resources as
                // defaults.
                if (title.getBytes("GBK").length < 8 || TextUtils.isEmpty(title)) {
                    String message = PrefsUtil.getString("board_postingtitle_error_alert", getString(R.string.board_postingtitle_error_alert));
                    String tips = PrefsUtil.getString("board_postingtitle_error_tips", getString(R.string.board_postingtitle_error_tips));
                    Spanned sp = Html.fromHtml("<B>" + message + "</B><br>" + tips);
                    openChecklDialog(sp, getString(R.string.board_postingtitle_iknow), "1");
                    return isOk;
                } else if (text_content.getBytes("GBK").length < 100 && part_count <= 0 || TextUtils.isEmpty(text_content)) {
                    String message = PrefsUtil.getString("board_postingcontent_error_alert", getString(R.string.board_postingcontent_error_alert));
                    String tips = PrefsUtil.getString("board_postingcontent_error_tips", getString(R.string.board_postingcontent_error_tips));

                    Spanned sp = Html.fromHtml("<B>" + message + "</B><br>" + tips);
                    openChecklDialog(sp, getString(R.string.board_postingtitle_iknow), "2");
                    return isOk;
                }
            } catch (Exception e) {
                // An unsupported GBK charset lands here and stops the post without a dialog.
                return isOk;
            }
            // Only validated values are written into viewCache, which the controller then sends.
            viewCache.txt_title = title;
            viewCache.txt_content = text_content;
            isOk = true;
        }
        return isOk;
    }

    private boolean checkPostReply() {
        // Follows the same flow as checkPost but for replies. There is no title check, and the
        // content needs at least 10 GBK bytes whatever pictures or votes it has, for example 5
        // Chinese characters.
        boolean isOk = false;
        if (TextUtils.isEmpty(PrefsUtil.getString("nickname", ""))) {
            EventBusController eventBus = new EventBusController();
            final BBSSetNickEvent event = new BBSSetNickEvent();
            event.act = this;
            event.classname = getClass().toString();
            eventBus.postEvent(event);

        } else {
            String content = bbs_pic_edit.save();

            EditTextCtrl etc = new EditTextCtrl(this);
            String text_content = etc.getPusblishString(content);
            try {
                if ((text_content.getBytes("GBK").length < 10 || TextUtils.isEmpty(text_content))) {
                    String message = PrefsUtil.getString("board_replyingcontent_error_alert", getString(R.string.board_replyingcontent_error_alert));
                    String tips = PrefsUtil.getString("board_replyingcontent_error_tips", getString(R.string.board_replyingcontent_error_tips));

                    Spanned sp = Html.fromHtml("<B>" + message + "</B><br>" + tips);
                    openChecklDialog(sp, getString(R.string.board_postingtitle_iknow), "2");
                    return isOk;
                }
            } catch (Exception e) {
                return isOk;
            }
            viewCache.txt_content = text_content;
            isOk = true;
        }
        return isOk;
    }

    private void toGetPermission(String type) {
        // pe.isexam takes priority and raises an AuthorityEvent offering a quiz. Otherwise a
        // result other than "1" raises an error event: error id -62 uses from 1 with bind buttons,
        // and any other error uses from 0. A result of "1" with no exam raises nothing.
        GroupNewThreadController.toGetPermission(this, viewCache, type, new UiCallback() {
            @Override
            public void onSuccess(int tag, Object result) {
                if (result != null && result instanceof PermissionEntity) {
                    final PermissionEntity pe = (PermissionEntity) result;
                    if (pe.isexam) {
                        AuthorityEvent event = new AuthorityEvent();
                        event.act = GroupNewThreadActivity.this;
                        event.content = pe.title;
                        event.from = 1;
                        event.url = pe.url;
                        event.thread_type = thread_type;
                        event.left_btn_title = "放弃";
                        event.right_btn_title = "参与答题";
                        eventBus.postEvent(event);

                    } else if (!"1".equals(pe.result)) {

                        if (pe.error_id == -62) {
                            AuthorityEvent event = new AuthorityEvent();
                            event.act = GroupNewThreadActivity.this;
                            event.content = pe.error_text;
                            event.from = 1;
                            // 跳转到去绑定
                            event.error_id = pe.error_id;
                            event.left_btn_title = "取消";
                            event.right_btn_title = "去绑定";
                            eventBus.postEvent(event);
                        } else {
                            AuthorityEvent event = new AuthorityEvent();
                            event.act = GroupNewThreadActivity.this;
                            event.content = pe.error_text;
                            event.from = 0;
                            event.error_id = pe.error_id;
                            event.left_btn_title = "确定";
                            event.right_btn_title = "取消";
                            eventBus.postEvent(event);
                        }
                    }
                    // Progress is hidden only when the result is a PermissionEntity; any other
                    // success result leaves it as is.
                    stopProgress();
                }
            }

            @Override
            public void onFailure(int tag, Object result, Throwable error) {
                super.onFailure(tag, result, error);
                showToast("获取权限失败");
                stopProgress();
            }
        });
    }

    private void toPostNewReply() {
        // On success the result is set at once with RES_GROUP_NEW_THREAD_ACTIVITY and the screen
        // closes after 500 ms. isSucess stops finish from replacing that result with
        // RESULT_CANCELED.
        GroupThreadReplyController.toPostReplyThread(this, viewCache, new UiCallback() {
            @Override
            public void onSuccess(int tag) {
                super.onSuccess(tag);
                stopProgress();
                showToast("回复成功！", Toast.LENGTH_SHORT);
                sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent, EventNames.replyConfirmEvent);
                data.putExtra("pid", android.os.Process.myPid());
                setResult(RES_GROUP_NEW_THREAD_ACTIVITY, data);
                isSucess = true;
                btn_sure.setEnabled(true);
                hideSoftInput(bbs_pic_edit);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onFailure(int tag, Object result, Throwable error) {
                super.onFailure(tag, result, error);
                stopProgress();
                btn_sure.setEnabled(true);
                if (result != null && result instanceof BbsBaseEntity) {
                    BbsBaseEntity bb = (BbsBaseEntity) result;
                    int errorid = bb.error_id;
                    String errortxt = bb.error_text;
                    // The server error text is shown only when it is non-empty and not the literal
                    // "null". A result that is not a BbsBaseEntity gives a generic toast instead.
                    if (errortxt != null && errortxt.length() > 0 && !"null".equals(errortxt)) {
                        GroupNewThreadActivity.this.openChecklDialog(errortxt, getString(R.string.board_postingtitle_iknow));
                    }
                } else {
                    showToast("回复失败！", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    private void toPostNewThread() {
        // On success the group draft is deleted at once. After one second the result becomes
        // RESULT_OK, GroupThreadActivity is started for the group, and this screen finishes. tid
        // falls back to 0 when viewCache.tid does not parse as a number.
        GroupNewThreadController.toPostNewThread(this, viewCache, new UiCallback() {
            @Override
            public void onSuccess(int tag) {
                super.onSuccess(tag);
                stopProgress();
                showToast("帖子发布成功！", Toast.LENGTH_SHORT);
                saveOpts.deleteThreads(viewCache.groupId);
                hideSoftInput(bbs_pic_edit);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        data.putExtra("pid", android.os.Process.myPid());
                        setResult(RESULT_OK, data);
                        isSucess = true;
                        int tid = 0;
                        try {
                            tid = Integer.parseInt(viewCache.tid);
                        } catch (Exception e) {

                        }
                        GroupThreadActivity.startActivity(GroupNewThreadActivity.this, 0, tid, 0, viewCache.groupId, true, viewCache.user_password, 4);
                        btn_sure.setEnabled(true);
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailure(int tag, Object result, Throwable error) {
                stopProgress();
                btn_sure.setEnabled(true);
                super.onFailure(tag, result, error);
                if (result != null && result instanceof BbsBaseEntity) {
                    BbsBaseEntity bb = (BbsBaseEntity) result;
                    int errorid = bb.error_id;
                    String errortxt = bb.error_text;
                    if (errortxt != null && errortxt.length() > 0) {

                        GroupNewThreadActivity.this.openChecklDialog(errortxt, getString(R.string.board_postingtitle_iknow));
                    }

                }
            }
        });
    }

    @Override
    public void onAllSucess() {
        super.onAllSucess();
    }

    @Override
    public void finish() {
        // Any finish without a successful post reports RESULT_CANCELED with the pid extra. The
        // auto-save timer is stopped before the closing animation is set.
        if (!isSucess) {
            data.putExtra("pid", android.os.Process.myPid());
            setResult(RESULT_CANCELED, data);
        }
        timer.cancel();
        System.gc();
        super.finish();
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here also stops the timer on destruction paths that do not go through finish;
        // Timer.cancel may be called more than once.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // While the progress overlay is visible, back only hides it and keeps the screen open.
        if (progress_layout != null
                && progress_layout.getVisibility() == View.VISIBLE) {
            stopProgress();
            return;
        }
        timer.cancel();
        super.onBackPressed();
    }

    @Override
    public void clearCache() {
        // Detaches every click listener and the keyboard listener and disables the title, so no
        // callbacks reach the views after the base class clears its cache.
        super.clearCache();
        et_title.clearFocus();
        et_title.setEnabled(false);
        btn_cancel.setOnClickListener(null);
        btn_sure.setOnClickListener(null);
        btn_chose_pic.setOnClickListener(null);
        btn_chose_vote.setOnClickListener(null);
        keyboardLayout.setOnKeyboardStateChangedListener(null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker result under request code 1 with result code 1004. The selected paths replace
        // pushImgViewCache.urls, the previous batch's uploaded URLs are cleared, and the
        // original-size flag is kept for the upload. An empty selection starts nothing.
        if (requestCode == 1 && resultCode == 1004 && data != null) {
            // 相册结果
            pushImgViewCache.urls = data.getStringArrayListExtra("selectedImg");
            long totalSize = data.getLongExtra("totalSize", 0);
            isOrigin = data.getBooleanExtra("isOrigin", false);
            if (pushImgViewCache.uploadedUrls != null) {
                pushImgViewCache.uploadedUrls.clear();
            }
            if (pushImgViewCache.urls != null && pushImgViewCache.urls.size() > 0) {
                startProgress();
                dealWithUpLoad();
            }
        }
        // A new vote arrives under LIST_REQUEST with LIST_RESULT and is inserted into the content.
        if (requestCode == GroupVoteActivity.LIST_REQUEST && resultCode == GroupVoteActivity.LIST_RESULT && data != null) {
            String id = data.getStringExtra("id");
            String json = data.getStringExtra("json");
            bbs_pic_edit.insertVoting(id, json);
            ToastUtil.showTip(GroupNewThreadActivity.this, "点击投票可重新编辑内容");
        }

        // An edited vote arrives under LIST_UPDATE_REQUEST and replaces current_vote_view.
        if (requestCode == GroupVoteActivity.LIST_UPDATE_REQUEST && resultCode == GroupVoteActivity.LIST_RESULT && data != null) {
            String id = data.getStringExtra("id");
            String json = data.getStringExtra("json");
            bbs_pic_edit.updateVotingView(current_vote_view, id, json);
        }
        // super runs after the local handling, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Vote view chosen through onVotingUpdate. The update result is applied to this view.
     */
    VotingView current_vote_view;
    boolean isOrigin;

    /**
     * Per-batch lookups. url_name_map is handed to the upload controller and read in insertBitmap
     * by local path; url_push_map is filled from upload results, mapping the returned name to the
     * server URL.
     */
    HashMap<String, String> url_name_map, url_push_map;

    protected void dealWithUpLoad() {
        // Counters and maps are reset at the start of each batch. All uploads are started
        // together, so their callbacks may arrive in any order.
        isUploading = true;
        url_name_map = new HashMap<String, String>();
        url_push_map = new HashMap<String, String>();
        total_image_count = pushImgViewCache.urls.size();
        image_success_count = 0;
        image_failed_count = 0;
        ToastUtil.showToast(GroupNewThreadActivity.this, "图片正在上传，请稍候");
        for (int i = 0; i < total_image_count; i++) {
            upLoadImageMulti(pushImgViewCache.urls.get(i));
        }
    }

    /**
     * Batch bookkeeping: the batch is complete when the success count plus the failure count
     * reaches total_image_count.
     */
    int total_image_count;
    int image_success_count;
    int image_failed_count;

    protected void upLoadImageMulti(final String url) {
        UpLoadModelEntity entity = new UpLoadModelEntity();
        entity.url = url;
        uploadFileController.upLoaImages(GroupNewThreadActivity.this, entity, isOrigin, url_name_map, new UiCallback() {
            @Override
            public void onSuccess(int tag, Object result) {
                super.onSuccess(tag, result);
                // A success without an UpLoadModelEntity counts as a failure. Example: with 3
                // pictures where 2 succeed and 1 fails, the third callback brings the sum to 3,
                // the partial-failure toast shows, and only the two mapped pictures are inserted.
                if (result != null && result instanceof UpLoadModelEntity) {
                    UpLoadModelEntity entity = (UpLoadModelEntity) result;
                    pushImgViewCache.uploadedUrls.add(entity.requestUrl);
                    if (!TextUtils.isEmpty(entity.name)) {
                        url_push_map.put(entity.name, entity.requestUrl);
                    }

                    image_success_count++;
                } else {
                    image_failed_count++;
                }
                if (image_success_count
                        + image_failed_count >= total_image_count) {
                    insertBitmap();
                    stopProgress();
                    isUploading = false;
                }
            }

            @Override

            public void onFailure(int tag, Object result, Throwable error) {
                super.onFailure(tag, result, error);
                // A failed upload still counts toward completion, so one bad picture cannot hold
                // the batch open.
                image_failed_count++;
                if (image_success_count
                        + image_failed_count >= total_image_count) {
                    insertBitmap();
                    stopProgress();
                    isUploading = false;
                }
            }
        });
    }


    public void insertBitmap() {
        // The toast reports a partial failure if even one upload failed.
        if (image_failed_count > 0) {
            ToastUtil.showToast(GroupNewThreadActivity.this, "部分图片上传失败，请重新上传");
        } else {
            ToastUtil.showToast(GroupNewThreadActivity.this, "图片上传成功");
        }
        if (pushImgViewCache.urls != null) {
            // Pictures are inserted in the order the picker returned them, not in completion
            // order. A picture is inserted only when its local path has a name in url_name_map and
            // that name has a server URL in url_push_map, so failed uploads are skipped.
            for (int i = 0; i < pushImgViewCache.urls.size(); i++) {
                String url_key = pushImgViewCache.urls.get(i);
                if (url_key != null && url_name_map.containsKey(url_key)) {
                    String url_name = url_name_map.get(url_key);
                    if (url_name != null && url_push_map.containsKey(url_name)) {
                        String url_push = url_push_map.get(url_name);
                        bbs_pic_edit.insertPic(pushImgViewCache.urls.get(i), url_push);
                    }
                }
            }
        }
    }

    public void hideSoftInput(View content) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the given view, before the delayed finish.
        imm.hideSoftInputFromWindow(content.getWindowToken(), 0); //隐藏键盘
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog instead of closing the screen. The base onKeyDown is
        // not run for back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            openCancelDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    class ThreadHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 from savetask saves the title and layout content when at least one is
            // non-empty and differs from the restored draft. In new-thread mode it also shows the
            // save time as HH:mm in tv_save_title.
            if (msg.what == 1) {
                String txt_content = bbs_pic_edit.save();
                String txt_title = et_title.getText().toString();
                if (txt_content != null || txt_title != null) {
                    if (txt_content.length() >= 1 || txt_title.length() >= 1) {

                        if (!tempsave_title.equals(txt_title) || !tempsave_content.equals(txt_content)) {
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                            if (tv_save_title != null && thread_type == SEND_TYPE_NEW) {
                                tv_save_title.setVisibility(View.VISIBLE);
                                tv_save_title.setText(format.format(new Date()) + "已自动保存 ");
                            }

                            saveOpts.updateThreads(viewCache.groupId, txt_content, System.currentTimeMillis() + "", txt_title);
                        }


                    }

                }
            }
        }
    }

    TextView et_title_txt;

    /**
     * Hides the tip view 20 seconds (1000 * 20 ms) after postVisible, using a Handler bound to the
     * thread that creates it.
     */
    public class TipsUtil {

        Handler handler = new Handler();

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                text_tips.setVisibility(View.GONE);
            }
        };

        private TextView text_tips;

        public TipsUtil(TextView text_tips) {
            super();
            this.text_tips = text_tips;
        }

        /**
         * 顶部文字消失 <br/>
         */
        private void postVisible() {
            handler.postDelayed(runnable, 1000 * 20);
        }

    }
}
