/*
 * Reports a GIF load's outcome: the saved path on success, a message on failure, and byte
 * progress.
 */
package com.welrozo.bbs.core.module.pictureviewer.ui.callback;

public interface LoadGifCallback {
    void onLoadSucees(String path);         //加载成功回调

    void onLoadFalied(String msg);          //加载失败回调

    void onLoadProgessChanged(long total, long downLaodSize);         //加载进度变化的回调
}
