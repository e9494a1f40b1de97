package com.welrozo.monitor.net;

/**
 * Description: 外部回调类
 */
public interface Callback {

    void onSuccess(int responseCode, Object response);

    /**
     * HttpClientUtil reports every failure here with code -1 and the call's string form.
     */
    void onFailure2(int responseCode, Object response);
}
