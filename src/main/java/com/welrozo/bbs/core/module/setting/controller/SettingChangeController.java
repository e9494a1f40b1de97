/*
 * Broadcasts a settings-changed notice to every registered listener through one process-wide
 * instance. Callers register a listener under a string tag, then call handleMsg after a change.
 * That sends an empty message to the instance's Handler, whose handleMessage runs postMsg, which
 * calls onSettingChanged on each listener in the shared static map. The map is static, so
 * listeners outlive any instance. Registering a second listener under an existing tag replaces the
 * first.
 */
package com.welrozo.bbs.core.module.setting.controller;

import android.os.Handler;
import android.os.Message;

import com.welrozo.bbs.core.module.setting.ui.callbacks.SettingChangedListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 类说明
 * 设置改变事件控制类
 */
public class SettingChangeController {
    //设置事件监听接口hashmap
    private static final ConcurrentHashMap<String, SettingChangedListener> listeners =
            new ConcurrentHashMap<String, SettingChangedListener>();
    //消息处理handler
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            postMsg();
        }
    };
    private static volatile SettingChangeController instance = null;
    /**
     * The first call must come from a thread with a Looper, such as the main thread, because the
     * no-argument Handler constructor needs one and throws otherwise.
     */
    public static SettingChangeController getInstance() {
        if(instance == null){
            synchronized(SettingChangeController.class){
                if(instance == null){
                    instance = new SettingChangeController();
                }
            }
        }
        return instance;
    }
    public void registCallback(String tag, SettingChangedListener l)
    {
        // Skipping null keeps ConcurrentHashMap.put from throwing NullPointerException on a null
        // value.
        if (l != null) {
            synchronized (listeners) {
                listeners.put(tag, l);
            }
        }
    }
    public void unRegistCallback(String tag)
    {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }
    /**
     * The broadcast goes through mHandler, so listeners run later on the looper thread that
     * created this instance, not on the caller's thread.
     */
    public void handleMsg(){
        mHandler.obtainMessage().sendToTarget();
    }
    public void postMsg(){
        // Runs under the same lock as register and unregister, so no other thread changes the
        // listener set mid-broadcast; call order follows map iteration, not registration order.
        synchronized (listeners) {

            for(String key : listeners.keySet())
            {
                listeners.get(key).onSettingChanged();
            }
        }
    }
}
