/*
 * Singleton that turns a changed notice count into a message offered to registered listeners.
 * checkNoticeMsg compares NoticeEntity.newNum with NoticeStates.noticeNum, saves the count, sets
 * the flag and posts the entity to a Handler; handleMessage then offers entity.newMsg to the
 * listeners through postMsg. NoticeStates.noticeNum advances only when a listener accepts, so an
 * unaccepted count is posted again on the next check with the same newNum.
 */
package com.welrozo.bbs.core.module.msgcenter.controller;

import android.os.Handler;
import android.os.Message;

import com.welrozo.bbs.core.module.data.NoticeEntity;
import com.welrozo.bbs.core.module.http.BBSHttpUtils;
import com.welrozo.bbs.core.module.msgcenter.app.NoticeStates;
import com.welrozo.bbs.core.module.msgcenter.ui.callbacks.BBSMsgListener;
import com.welrozo.framework.android.util.LogUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NoticeMsgController {
    // 唯一实例
    private static volatile NoticeMsgController inst = null;

    public static final String TAG = NoticeMsgController.class.getSimpleName();

    /**
     * Keyed by caller-chosen strings; ConcurrentHashMap throws NullPointerException for a null
     * key.
     */
    private static final ConcurrentHashMap<String, BBSMsgListener> listeners = new ConcurrentHashMap<String, BBSMsgListener>();

    /**
     * Double-checked locking on the volatile field yields one instance even when threads race on
     * first access.
     */
    public static NoticeMsgController getInstance() {
        if (inst == null) {
            synchronized (NoticeMsgController.class) {
                if (inst == null) {
                    inst = new NoticeMsgController();
                }
            }
        }
        return inst;
    }

    /**
     * Function : 注册ui callback接口
     */
    public void registCallback(String key, BBSMsgListener listener) {
        // A null listener is ignored; registering the same key again replaces the earlier
        // listener.
        if (listener != null)
            listeners.put(key, listener);
    }

    public void unRegistCallback(String key) {
        listeners.remove(key);
    }

    /**
     * Function : 检查是否有新的消息到来checkNewMsg
     */
    public void checkNoticeMsg(NoticeEntity model) {
        LogUtil.log(TAG, "===checkNoticeMsg===  NoticeStates.noticeNum=" + NoticeStates.noticeNum + ",model.newNum=" + model.newNum);
        // 更新存储的notice数量
        if (NoticeStates.noticeNum != model.newNum) {
            BBSHttpUtils.saveNoticeNum(model.newNum);
            NoticeStates.hasNewMsg = true;
            handleMsg(model);
        }
    }

    public void handleMsg(NoticeEntity model) {
        final Message msg = mHandler.obtainMessage();
        msg.obj = model;
        msg.sendToTarget();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            NoticeEntity entity = (NoticeEntity) msg.obj;
            if (postMsg(entity.newMsg)) {
                NoticeStates.noticeNum = entity.newNum;
                LogUtil.log(TAG, "===handleMessage===  posMsg=true");
            } else {
                LogUtil.log(TAG, "===handleMessage===  posMsg=false");
            }
        }
    };

    public synchronized boolean postMsg(String msg) {
        boolean isCompleted = false;
        Set<String> keySet = listeners.keySet();
        Iterator<String> it = keySet.iterator();
        String key = "";
        BBSMsgListener listener;
        // Order follows map iteration, which is unspecified; the loop stops at the first listener
        // that returns true, and an empty map yields false.
        while (it.hasNext()) {
            key = it.next();
            listener = listeners.get(key);
            if (listener != null)
                isCompleted = listener.onNewMessageComming(msg);
            if (isCompleted) {
                break;
            }
        }
        LogUtil.log(TAG, "===postMsg===  msg=" + msg + ",isCompleted=" + isCompleted);
        return isCompleted;
    }


}
