package com.welrozo.monitor.net;

/**
 * Description: 外部回调类
 */
public interface Callback {

    void onSuccess(int responseCode, Object response);

    /**
     * HttpClientUtil reports every failure here with the call's string form: the HTTP code of a
     * non-success reply, -1 for a canceled or failed call.
     */
    void onFailure(int responseCode, Object response);
}
