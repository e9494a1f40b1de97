package com.welrozo.football.match.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.base.logic.component.animation.AnimationTool;
import me.grantland.widget.AutofitTextView;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.HupuDollorOrderActivity;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.dialog.AuthDialog;
import com.welrozo.football.account.recharge.RechargeResult;
import com.welrozo.football.activity.HupuDollarActivity;
import com.welrozo.football.data.GiftData;
import com.welrozo.football.match.entity.ChatTop;
import com.welrozo.football.match.dialog.GiftPanelAnimator;
import com.welrozo.football.match.video.GameListResp;
import com.welrozo.football.match.video.GiftEntity;
import com.welrozo.football.match.video.ItemHolder;
import com.welrozo.football.match.request.RoomRequest;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.dialog.CustomerViewProvider;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.DensityUtil;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomGiftActivity extends HupuDollarActivity
        implements CustomerViewProvider {
    public static final String GIFT_AUTH_TAG = "dialog_tag_gift_auth";
    protected int barHeight;
    protected RelativeLayout noticeLayout;
    protected TextView noticeText;
    public ArrayList<View> giftViews = new ArrayList<>();
    protected LinearLayout giftContainer;
    boolean stopped;
    GiftItemClickListener pendingClick;
    Handler giftHandler;
    ArrayList<ItemHolder> pendingSends = new ArrayList<>();
    AnimationTool giftAnimation;
    DealThread[] dealThreads;
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateGiftView(msg.obj, msg.what);
        }
    };
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchBalance();
        }
    };
    int counter = 0;
    private int buttonSize = 50;
    int dealInterval = 1000;
    final int textSplitShort = 3;
    final int textSplitLong = 6;
    int animationSteps = 10;
    int bufferSize = 2;
    Handler mainHandler = new Handler();
    protected ArrayList<ChatTop> pendingNotices;
    protected DealTopThread topDealThread;
    protected int textSteps = 10;
    private final int MSG_NOTICE_TEXT = -1;
    private final int MSG_NOTICE_SHOW = 1;
    private final int MSG_NOTICE_HIDE = 2;
    protected Object dealLock = new Object();
    public ArrayList<GiftEntity> gifts;
    public long balance;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.error("BaseGameLiftActivity", "onDestroy");
        release();

        unregisterReceiver(loginReceiver);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("login");
        registerReceiver(loginReceiver, loginFilter);

    }

    public void hideGiftLayout() {
        if (giftContainer == null)
            giftContainer = (LinearLayout) findViewById(R.id.layout_gift);
        giftContainer.setVisibility(View.GONE);
    }


    public void showGiftLayout() {
        if (giftContainer == null)
            giftContainer = (LinearLayout) findViewById(R.id.layout_gift);
        giftContainer.setVisibility(View.VISIBLE);

    }

    public void updateGiftList(GiftData data, int tab, boolean clear) {
        if (giftContainer == null)
            giftContainer = (LinearLayout) findViewById(R.id.layout_gift);
        if (clear) {
            giftContainer.removeAllViews();
        }
        if (tab != 3 && tab != 4) {
            giftContainer.setVisibility(View.GONE);
        } else {
            giftContainer.setVisibility(View.VISIBLE);
            if (data == null || data.gifts == null || data.gifts.size() == 0)
                return;
            gifts = data.gifts;
            fetchBalance();

            startDealThread();

            renderGiftButtons();
            AppLogger.error(getClass().getSimpleName(), "layGift count = " + giftContainer.getChildCount());
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                giftAnimation = new AnimationTool(this, 0, -1);
            else
                giftAnimation = new AnimationTool(this, 0, barHeight);
        }

    }

    private void startDealThread() {
        // 异步发送送出的礼物
        if (giftHandler != null)
            return;
        HandlerThread giftThread = new HandlerThread("sendGiftService");

        giftThread.start();
        Looper looper = giftThread.getLooper();

        if (giftHandler == null)
            giftHandler = new Handler(looper);
        giftHandler.postDelayed(sendRunnable, dealInterval);
    }

    void onGiftSelected(GiftEntity gift, int itemIndex, Rect fromRect) {
        // 先判断是否登录
        // 再判断是否第一次点击礼物，是显示不同的dialog
        // 再执行addToSendList
        if (mToken == null) {
            DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, GIFT_AUTH_TAG);
            DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
        } else {
            if (PrefsUtil.getBoolean("sendGift", false)) {
                if (gift.sendList.get(itemIndex).count > balance) {
                    showInsufficientDialog(gift.sendList.get(itemIndex).count - balance);
                } else {
                    addToSendList(gift.giftId, "", gifts.indexOf(gift), itemIndex,
                            fromRect);
                }
            } else {
                showFirstSendDialog(gift, itemIndex, fromRect);
                PrefsUtil.putBoolean("sendGift", true);
            }

        }

    }

    private void addToSendList(int id, String danmu, int gleft, int gright,
                               Rect fromRect) {
        ItemHolder h = new ItemHolder();
        int amount = gifts.get(gleft).sendList.get(gright).count;
        TypedValue tv2 = new TypedValue();

        if (gleft == 0) {
            getTheme().resolveAttribute(R.attr.game_textcolor_gift_green, tv2, true);
        } else {
            getTheme().resolveAttribute(R.attr.game_textcolor_gift_red, tv2, true);
        }
        int tc = tv2.resourceId;
        giftAnimation.showAnimation(gifts.get(gleft).giftName, tc, amount, gright, fromRect);
        balance -= amount;
        synchronized (gifts.get(gleft)) {
            gifts.get(gleft).count += amount;
        }
        AppLogger.error("add2SendList", "add2SendList sendMessage," + gleft);
        sendMessage(gleft, gifts.get(gleft), updateHandler);
        h.setCount(id);
        h.setLabel(danmu);
        h.setLevel(amount);

        synchronized (this) {
            pendingSends.add(h);
        }
    }


    private synchronized String buildSendJson() {
        JSONArray sendArray = new JSONArray();
        JSONObject obj = null;
        for (int i = 0; i < pendingSends.size(); i++) {
            obj = new JSONObject();
            try {
                obj.put("giftid", pendingSends.get(i).getCount());
                obj.put("uid", pendingSends.get(i).getLabel());
                obj.put("amount", pendingSends.get(i).getLevel());
                sendArray.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String s = sendArray.toString();
        pendingSends.clear();
        return s;

    }


    private void renderGiftButtons() {
        LayoutInflater inflater;

        giftContainer.setVisibility(View.VISIBLE);
        giftContainer.removeAllViews();
        GiftEntity gift;
        int count = gifts.size();
        for (int i = 0; i < count; i++) {
            gift = gifts.get(i);
            inflater = LayoutInflater.from(this);
            final View v = inflater.inflate(R.layout.item_live_room_gift, null);
            AutofitTextView button = (AutofitTextView) v
                    .findViewById(R.id.btn_gift_green);
            TextView total = (TextView) v.findViewById(R.id.gift_total_1);
            View buttonView = v.findViewById(R.id.btn_gift_green_layout);
            button.setMaxLines(2);
            button.setMaxTextSize(12);
            button.setMinTextSize(3);
            String buttonString = null;
            int giftNameType = 0;// charCategory
            if (gift.giftName != null && gift.giftName.length() > 0) {

                char c1 = gift.giftName.charAt(0);
                giftNameType = charCategory(c1);
            }

            buttonString = gift.giftName;
            // 汉字名称超过3个字在第2个字后换行，其他名称超过6个字符在第4个后换行
            if (gift.giftName != null && giftNameType == CHAR && gift.giftName.length() > textSplitShort) {// 汉字
                buttonString = gift.giftName.substring(0, 2) + "\n"
                        + gift.giftName.substring(2, gift.giftName.length());
            } else if (giftNameType != CHAR && gift.giftName.length() > textSplitLong) {// 英文、数字等
                buttonString = gift.giftName.substring(0, 4) + "\n"
                        + gift.giftName.substring(4, gift.giftName.length());
            } else {
                button.setMaxLines(1);
                button.setMaxTextSize(12);
                button.setMinTextSize(3);
            }
            button.setText(buttonString);

            buttonView.setOnClickListener(new NewGiftClickListener(i));
            total.setText("" + gift.count);

            giftContainer.addView(v);
            if (i == 1) {
                TypedValue backgroundValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.game_icon_gift_red, backgroundValue, true);
                buttonView.setBackgroundResource(backgroundValue.resourceId);

                TypedValue totalColorValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.game_textcolor_gift_red, totalColorValue,
                        true);


                total.setTextColor(getResources().getColor(totalColorValue.resourceId));
            }
        }

    }

    public final static int CHAR = 0;// 汉字
    public final static int ENGLISH = 2;//英文大写
    public final static int english = 3;//英文小写
    public final static int DIGIT = 4;// 数字
    public final static int OTHER = 1;//亦或其他字符

    public int charCategory(char c) {

        if (c >= '0' && c <= '9') {

            return DIGIT;

        } else if (c >= 'a' && c <= 'z') {

            return english;

        } else if (c >= 'A' && c <= 'Z') {

            return ENGLISH;

        } else if (Character.isLetter(c)) {

            return CHAR;
        }
        return OTHER;
    }


    class NewGiftClickListener implements View.OnClickListener {
        int groupIndex;

        NewGiftClickListener(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @Override
        public void onClick(View v) {
            AppLogger.error("BaseGameLiftActivity", "NewGiftClick" + groupIndex);
            toggleGiftPanel(groupIndex);
        }
    }

    class GiftItemClickListener implements View.OnClickListener {
        int groupIndex;
        int itemIndex;

        Rect clickRect;// 点击的礼物位置

        GiftItemClickListener(int groupIndex, int itemIndex) {
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
        }

        @Override
        public void onClick(View v) {
            pendingClick = this;

            View gv = giftContainer.getChildAt(groupIndex);
            if (gv != null && gv.getTag() != null) {
                GiftPanelAnimator animator = (GiftPanelAnimator) gv.getTag();
                animator.scheduleHide();
            }
            clickRect = new Rect();
            v.getGlobalVisibleRect(clickRect);
            onGiftSelected(gifts.get(groupIndex), itemIndex, clickRect);
        }
    }


    public void release() {
        stopped = true;
        if (dealThreads != null) {
            for (DealThread t : dealThreads) {
                if (t != null)
                    t.interrupt();
            }
        }
        if (topDealThread != null)
            topDealThread.interrupt();
        if (giftAnimation != null) {
            giftAnimation.release();
            giftAnimation = null;
        }

    }


    void sendPendingGifts() {
        if (pendingSends.size() == 0)
            return;
        String data = buildSendJson();
        RoomRequest.sendRoomData(this, leagueTag, roomid, gameId, data, requestCallback2);
    }

    private void updateGiftView(Object obj, int i) {
        if (obj != null) {
            GiftEntity gift = (GiftEntity) obj;
            ViewGroup itemView = (ViewGroup) giftContainer.getChildAt(i);
            TextView total = (TextView) itemView.getChildAt(1);
            FrameLayout buttonGroup = (FrameLayout) itemView.getChildAt(2);
            AutofitTextView tv = (AutofitTextView) buttonGroup.getChildAt(0);
            if (tv != null) {
                int giftNameType = 0;// charCategory
                if (gift.giftName != null && gift.giftName.length() > 0) {
                    char c1 = gift.giftName.charAt(0);
                    giftNameType = charCategory(c1);
                }
                tv.setMaxLines(2);
                tv.setMaxTextSize(12);
                tv.setMinTextSize(3);
                String buttonString = gift.giftName;
                // 汉字名称超过3个字在第2个字后换行，其他名称超过6个字符在第4个后换行
                if (gift.giftName != null && giftNameType == CHAR && gift.giftName.length() > textSplitShort) {// 汉字
                    buttonString = gift.giftName.substring(0, 2) + "\n"
                            + gift.giftName.substring(2, gift.giftName.length());
                } else if (giftNameType != CHAR && gift.giftName.length() > textSplitLong) {// 英文、数字等
                    buttonString = gift.giftName.substring(0, 4) + "\n"
                            + gift.giftName.substring(4, gift.giftName.length());
                } else {
                    tv.setMaxLines(1);
                    tv.setMaxTextSize(12);
                    tv.setMinTextSize(3);
                }
                tv.setText(buttonString);
                total.setText("" + gift.count);
            }
        }

    }


    public void onNoticesReceived(ArrayList<ChatTop> notices) {

    }

    public void hideNoticeOnTabChange(int tab, int type) {
        boolean hide = false;
        if (type == 2) {
            if (orientationState == 3 && tab != 3) {
                hide = true;
            }
        } else if (orientationState == 4 && tab != 4) {
            hide = true;
        }
        if (hide) {
            noticeLayout.setVisibility(View.GONE);
            pendingNotices.clear();
        }
    }

    private void showFirstSendDialog(GiftEntity gift, int itemIndex, Rect fromRect) {
        int amount = gift.sendList.get(itemIndex).count;
        String msg = "";
        int type = 0;
        if (amount > balance) {
            type = 0;//不够
        } else {
            type = 1;//足够
        }

        if (type == 0) {
            msg = String.format(getString(R.string.live_first_send_gift_not_enough_notice), amount, amount - balance);
        } else {
            msg = String.format(getString(R.string.live_first_send_gift_enough_notice), amount);
        }
        String DIALOG_TAG = type == 0 ? "dialog_tag_first_unenough" : "dialog_tag_first_enough";

        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, DIALOG_TAG);
        builder.setContent(msg)
                .setPositiveText(getString(R.string.bt_live_room_gift_yes))
                .setNegativeText(getString(R.string.bt_live_room_gift_no));
        DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
    }

    private void showInsufficientDialog(long unsufficientAmount) {
        String msg = "";

        msg = String.format(getString(R.string.live_send_gift_hupudollr_insufficent), unsufficientAmount);


        String DIALOG_TAG = "dialog_tag_unfirst_unenough";

        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, DIALOG_TAG);
        builder.setContent(msg)
                .setPositiveText(getString(R.string.bt_live_room_gift_yes))
                .setNegativeText(getString(R.string.bt_live_room_gift_no));
        DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        if (tag.equals("dialog_tag_first_enough")) {
            addToSendList(gifts.get(pendingClick.groupIndex).giftId, "", gifts.indexOf(gifts.get(pendingClick.groupIndex)), pendingClick.itemIndex, pendingClick.clickRect);
        } else if (tag.equals("dialog_tag_first_unenough")) {
            Intent i = new Intent(this, HupuDollorOrderActivity.class);
            i.putExtra("hupuDollor_balance", "" + balance);
            startActivityForResult(i, 6666);
        } else if (tag.equals("dialog_tag_unfirst_unenough")) {
            Intent i = new Intent(this, HupuDollorOrderActivity.class);
            i.putExtra("hupuDollor_balance", "" + balance);
            startActivityForResult(i, 6666);
        }
        super.onPositiveBtnClick(tag);
    }


    @Override
    public void onNegtiveBtnClick(String tag) {
        if (tag.equals("dialog_tag_first_unenough")) {


        } else if (tag.equals("dialog_tag_unfirst_unenough")) {

        }
        super.onNegtiveBtnClick(tag);
    }

    private Runnable sendRunnable = new Runnable() {

        @Override
        public void run() {
            sendPendingGifts();
            if (!stopped)
                giftHandler.postDelayed(sendRunnable, dealInterval);
            else
                giftHandler.getLooper().quit();
        }
    };


    public class DealThread extends Thread {
        long giftValue;
        int giftIndex;
        long remaining;

        public DealThread() {
        }

        public DealThread(long value, int index) {
            offerGift(value, index);
        }

        public synchronized long takeGift() {
            long res = 0;
            while (giftValue == 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return res;
                }
            }
            res = giftValue;
            remaining = res;
            giftValue = 0;
            AppLogger.error("DealThread", "getGift=" + res);
            return res;

        }

        public synchronized void offerGift(long value, int index) {
            if (value > 0) {
                AppLogger.error("DealThread", "setGift=" + value);
                giftValue = value;
                giftIndex = index;
                notify();
            }
        }

        @Override
        public void run() {
            while (!stopped) {
                long gift = takeGift();
                int delay = 1000 / animationSteps;
                long step = gift / animationSteps;
                if (step <= 0) {// 动画步骤总数 和 礼物动画总时长 确定delay
                    step = 1;
                }
                while (gift > 0 && !stopped) {
                    GiftEntity entity = gifts.get(giftIndex);
                    long v = step;
                    synchronized (entity) {
                        gift -= v;
                        entity.count += v;
                        if (gift < 0)
                            entity.count += gift;
                        remaining = Math.max(gift, 0);
                    }
                    sendMessage(giftIndex, entity, updateHandler);
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    public class DealTopThread extends Thread {

        ChatTop notice;
        int curAmount;

        public DealTopThread() {
            if (pendingNotices == null) {
                pendingNotices = new ArrayList<ChatTop>();
            }
        }

        public ChatTop takeNotice() {

            synchronized (dealLock) {
                while (pendingNotices.size() == 0) {
                    try {
                        dealLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
                notice = pendingNotices.get(0);
                pendingNotices.remove(0);
            }
            String SHOW_NUM = String.format(notice.content, notice.amount);
            sendMessage(MSG_NOTICE_SHOW, SHOW_NUM, noticeHandler);
            return notice;
        }

        @Override
        public void run() {
            while (!stopped) {
                curAmount = 0;
                if (takeNotice() == null)
                    break;
                int totalAmount = notice.amount;
                int delay = notice.displaySec * 1000 / textSteps;//根据总时长和动画步骤来设置取值的时间间隔;
                int step = totalAmount / textSteps;//根据总值确定步进;
                if (step <= 0) {
                    step = 1;
                }
                String temp = notice.content;
                while (curAmount < totalAmount && !stopped) {
                    curAmount += step;
                    AppLogger.error("DealTopThread", "curAmount=" + curAmount + ",dvalue=" + totalAmount);
                    if (curAmount > totalAmount) {
                        curAmount = totalAmount;
                    }
                    notice.content = String.format(temp, curAmount);
                    sendMessage(MSG_NOTICE_TEXT, notice, noticeHandler);
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                sendMessage(MSG_NOTICE_HIDE, "", noticeHandler);

            }
        }

    }

    Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTICE_TEXT:
                    ChatTop notice = (ChatTop) msg.obj;
                    noticeText.setText(notice.content);
                    int color = Color.parseColor("#" + notice.linkColor);
                    noticeText.setTextColor(color);
                    break;
                case MSG_NOTICE_SHOW:
                    noticeLayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_NOTICE_HIDE:
                    noticeLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public void onGiftsUpdated(ArrayList<GiftEntity> newEntities) {
        for (int i = 0; i < newEntities.size(); i++) {
            GiftEntity newEntity = newEntities.get(i);
            GiftEntity oldEntity = gifts.get(i);

            AppLogger.error("pushUpdataGift", "pushUpdataGift==================" + i + ","
                    + oldEntity.giftName + "," + newEntity.giftName);
            if (!oldEntity.giftName.equals(newEntity.giftName)) {
                oldEntity.giftName = newEntity.giftName;
                synchronized (oldEntity) {
                    oldEntity.count = newEntity.count;
                }
                sendMessage(i, oldEntity, updateHandler);
            }

            if (dealThreads == null) {
                dealThreads = new DealThread[newEntities.size()];
            }
            long dvalue = newEntity.count - oldEntity.count;
            if (dealThreads[i] == null) {
                dealThreads[i] = new DealThread(dvalue, i);
                dealThreads[i].start();
            } else {
                synchronized (oldEntity) {
                    synchronized (dealThreads[i]) {
                        dvalue = newEntity.count - oldEntity.count - dealThreads[i].remaining;
                        dealThreads[i].offerGift(dvalue, i);
                    }
                }
            }
        }
    }


    public void sendMessage(int type, Object obj, Handler handler) {
        Message message = new Message();
        message.what = type;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * 获取hupuDollor
     */
    private void fetchBalance() {
        if (mToken != null)
            UserApi.loadVip(this, requestCallback2);
    }

    // 获取虎扑币
    private ResponseListener requestCallback2 = new DefaultCallback() {
        @Override
        public void onSuccess(int id, Object obj) {
            super.onSuccess(id, obj);
            switch (id) {
                case 100901:
                    if (obj != null) {
                        RechargeResult result = (RechargeResult) obj;
                        balance = result.result;

                    }
                    break;
                case 100910:
                    if (obj != null) {
                        GameListResp notices = (GameListResp) obj;
                        dealInterval = notices.interval;
                        onNoticesReceived(notices.gameList);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public void toggleGiftPanel(final int i) {
        View gv = giftContainer.getChildAt(i);

        View v = gv.findViewById(R.id.btn_gift_green_layout);
        int l_gift = v.getHeight();
        this.buttonSize = l_gift - l_gift * 24 / 100;


        {
            AppLogger.error("BaseGameLiftActivity", l_gift + ",size=" + buttonSize);
            LinearLayout layoutSubGifts = (LinearLayout) gv.findViewById(R.id.gifts);
            buildGiftButtons(i, layoutSubGifts);
            GiftPanelAnimator animator = null;
            if (gv.getTag() == null) {
                animator = new GiftPanelAnimator(this, layoutSubGifts, i);
                gv.setTag(animator);
            } else {
                animator = (GiftPanelAnimator) gv.getTag();
            }
            // 展开或收起
            if (layoutSubGifts.getVisibility() == View.VISIBLE) {// 隐藏
                animator.hide();
            } else {// 显示礼状
                closeGiftPanels();
                animator.show();
            }
        }
    }

    public boolean isAnyPanelOpen() {

        boolean isAnyOpen = false;

        GiftPanelAnimator animator = null;
        if (giftContainer != null) {

            for (int i = 0; i < giftContainer.getChildCount(); i++) {

                View gv = giftContainer.getChildAt(i);

                View v = gv.findViewById(R.id.btn_gift_green_layout);
                int l_gift = v.getHeight();
                this.buttonSize = l_gift - l_gift * 24 / 100;


                {
                    AppLogger.error("BaseGameLiftActivity", l_gift + ",size=" + buttonSize);
                    LinearLayout layoutSubGifts = (LinearLayout) gv.findViewById(R.id.gifts);

                    animator = (GiftPanelAnimator) gv.getTag();

                    isAnyOpen = layoutSubGifts.getVisibility() == View.VISIBLE ||
                            (animator != null && animator.isShowing()) ||
                            (giftAnimation != null && giftAnimation.isAnimating());
                    if (isAnyOpen) {
                        AppLogger.error("BaseGameLiftActivity", "i=" + i);
                        break;
                    }
                }
            }
        }
        return isAnyOpen;
    }

    protected void closeGiftPanels() {
        GiftPanelAnimator animator = null;
        if (giftContainer != null) {

            for (int i = 0; i < giftContainer.getChildCount(); i++) {

                View gv = giftContainer.getChildAt(i);

                LinearLayout layoutSubGifts = (LinearLayout) gv.findViewById(R.id.gifts);

                // 展开或收起
                if (gv.getTag() != null) {
                    animator = (GiftPanelAnimator) gv.getTag();

                    if (layoutSubGifts.getVisibility() == View.VISIBLE) {// 隐藏
                        animator.hide();
                    } else {
                        animator.setOpening(false);
                    }
                }
            }
        }
    }

    private void buildGiftButtons(final int i, final LinearLayout layoutSubGifts) {
        if (layoutSubGifts.getChildCount() == 0) {
            GiftEntity gift = gifts.get(i);
            int count = gift.sendList.size();
            for (int j = count - 1; j >= 0; j--) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // 动态加载子礼物按钮

                View giftItem = inflater.inflate(R.layout.item_live_room_gift_button, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);

                giftItem.setLayoutParams(params);
                params.leftMargin = 5;
                params.rightMargin = 5;

                layoutSubGifts.addView(giftItem);

                final AutofitTextView button = (AutofitTextView) giftItem.findViewById(R.id.btn_gift_green);
                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
                button.setLayoutParams(buttonParams);
                button.setMaxLines(1);
                button.setMaxTextSize(12);
                button.setMinTextSize(3);
                final String n = gift.sendList.get(j).title;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        button.setText(n);
                    }
                }, 20);
                giftItem.setOnClickListener(new GiftItemClickListener(i, j));

                if (i == 1) {
                    TypedValue backgroundValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.game_icon_gift_red, backgroundValue, true);
                    giftItem.setBackgroundResource(backgroundValue.resourceId);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        closeGiftPanels();

        return super.onTouchEvent(event);
    }

    @Override
    public Dialog getCustomerView(String tag) {
        if (GIFT_AUTH_TAG.equals(tag)) {
            return new AuthDialog(this, this, PrefsUtil.getString("casinoGiftLoginAlert",
                    getString(R.string.live_room_gift_unlogin_alert)));
        }
        return super.getCustomerView(tag);
    }


    @SuppressLint("NewApi")
    public void setReplyAnchored(boolean b) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftContainer.getLayoutParams();
        if (b) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

            params.addRule(RelativeLayout.ABOVE, R.id.to_reply_img);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

    }


    @SuppressLint("NewApi")
    @Override
    public void onLandscapeShown() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftContainer.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.ABOVE, R.id.to_reply_img);
        params.bottomMargin = 0;
        if (giftAnimation != null)
            giftAnimation.setCenterY(barHeight);
    }


    @Override
    public void onPortraitLocked() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftContainer.getLayoutParams();

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DensityUtil.toPixelSize(this, getResources()
                .getDimension(R.dimen.live_video_bar_height));
        if (giftAnimation != null)
            giftAnimation.setCenterY(-1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.error("papa", "resultId==" + resultCode);
        switch (requestCode) {
            case 6666:

                /**
                 * 充值
                 */
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        balance = data.getIntExtra("hupuDollor_balance", 0);
                        AppLogger.error("BaseGameLiftActivity", "pay after=========>hupuDollor=" + balance);
                    }

                }
                break;
        }
    }
}
