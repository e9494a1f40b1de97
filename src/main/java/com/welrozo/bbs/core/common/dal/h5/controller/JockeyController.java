/*
 * Process-wide singleton that binds to JockeyService, takes the Jockey instance from its binder,
 * and registers bridge events whose handlers pass data on to a replaceable H5Callback. Until the
 * service connects, jockey is null, so sending and registering do nothing. bindService must
 * therefore run before any events can flow.
 */
package com.welrozo.bbs.core.common.dal.h5.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.webkit.WebView;

import com.welrozo.bbs.core.common.dal.h5.interfaces.H5Callback;
import com.welrozo.bbs.core.common.dal.jockeyjs.Jockey;
import com.welrozo.bbs.core.common.dal.jockeyjs.JockeyAsyncHandler;
import com.welrozo.bbs.core.common.dal.jockeyjs.JockeyCallback;
import com.welrozo.bbs.core.common.dal.jockeyjs.JockeyService;

import java.util.Map;

public class JockeyController {

    private ServiceConnection connection;
    private Jockey jockey;
    private boolean isBind;
    private H5Callback h5Callback;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile JockeyController instance = null;

    private JockeyController() {
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                isBind = false;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Events are registered here, after jockey is set, because onJSEvent skips
                // registration while jockey is null.
                JockeyService.JockeyBinder jockeyBinder = (JockeyService.JockeyBinder) service;
                jockey = jockeyBinder.getService();
                setJockeyEvents();
                isBind = true;
            }
        };
    }

    public static JockeyController getInstance() {
        if (instance == null) {
            synchronized (JockeyController.class) {
                if (instance == null) {
                    instance = new JockeyController();
                }
            }
        }
        return instance;
    }

    public Jockey getJockey() {
        return jockey;
    }

    public void bindService(Context context) {
        JockeyService.bind(context, connection);
    }

    public void unBindService(Context context) {
        JockeyService.unbind(context, connection);
    }

    /**
     * Each name is bound to a handler that defers to h5Callback, so all seven events share one
     * callback.
     */
    private void setJockeyEvents() {
        onJSEvent("openThreadsList");// 打开帖子列表
        onJSEvent("openBoradList");// 打开圈子列表
        onJSEvent("openThreadDetails"); // 打开帖子详情
        onJSEvent("toComment");// 帖子评论
        onJSEvent("openCommentDetails");// 打开帖子评论列表
        onJSEvent("addAttention");
        onJSEvent("delAttention");
    }

    public void sendMessageToJS(String event, WebView webView, Map<Object, Object> data, JockeyCallback jockeyCallback) {
        // With a callback the send that expects a reply is used, and without one the plain send is
        // used; when there is no jockey, the message is dropped.
        if (jockey != null && jockeyCallback != null) {
            jockey.send(event, webView, data, jockeyCallback);
        } else {
            if (jockey != null) {
                jockey.send(event, webView, data);
            }
        }
    }

    public void onJSEvent(String event, JockeyAsyncHandler handler) {
        if (jockey != null) {
            jockey.on(event, handler);
        }
    }

    //正常业务逻辑的方法
    public void onJSEvent(String event) {
        // The handler reads h5Callback when the event fires, not when it is registered, so
        // setH5Callback may be called before or after binding; with no callback the reply map is
        // null.
        onJSEvent(event, new JockeyAsyncHandler() {
            @Override
            protected Map<Object, Object> doPerform(Map<Object, Object> data) {
                Map<Object, Object> result = null;
                if (h5Callback != null) {
                    result = h5Callback.doPerform(data);
                }
                return result;
            }
        });
    }

    public void setH5Callback(H5Callback h5Callback) {
        this.h5Callback = h5Callback;
    }
}
