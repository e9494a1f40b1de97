/*
 * Batches JSON strings and posts them as a JSON array in the "data" form field, alongside common
 * parameters and a sign. buildParams must run first: it stores the common parameters, signed with
 * an MD5 over their sorted form plus SALT, which copyParams then copies for each send. addData
 * queues one string and sends once ten are waiting; flushData sends whatever is queued. Both do
 * nothing while config.debug is false, and sending goes through HttpClientUtil.send, which posts
 * to the URL held in the config.
 */
package com.welrozo.monitor.transport;

import android.text.TextUtils;

import com.welrozo.monitor.net.HttpClientUtil;
import com.welrozo.monitor.net.Md5Util;
import com.welrozo.monitor.net.RequestParams;
import com.welrozo.monitor.net.SdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 全局数据发送管理类（单例）
 */
public class ReportManager {

    public static final int MAX_BATCH_SIZE = 10;

    public static final String KEY_TRACE_ID = "_tid";
    public static final String KEY_APP_ID = "_aid";
    public static final String KEY_PLATFORM = "_plt";
    public static final String KEY_VERSION = "_v";
    public static final String KEY_OS_VERSION = "_osv";
    public static final String KEY_DEVICE = "_df";
    public static final String KEY_LOGIN = "_lg";
    public static final String KEY_CHANNEL_ID = "_cid";
    public static final String KEY_WIFI = "_wf";
    public static final String KEY_CTIME = "_ct";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_DATA = "data";
    public static final String KEY_RT = "_rt";

    /**
     * Appended to the sorted parameter string before hashing in sign.
     */
    public static final String SALT = "YOUR_SIGN_SALT";

    /**
     * Set only by buildParams; addData and flushData read it through copyParams and throw
     * NullPointerException if it was never set.
     */
    protected RequestParams params;

    //JSON基础字符串
    private static List<String> cache = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Static and replaced by the constructor and setConfig, so the last config given is used for
     * both the debug check and the URL.
     */
    private static SdkConfig config;

    /**
     * Only the first cfg is used to create the instance; later calls return it unchanged.
     */
    public static ReportManager getInstance(SdkConfig cfg) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(cfg);
                }
            }
        }

        return instance;
    }

    private static ReportManager instance;

    private ReportManager(SdkConfig cfg) {
        config = cfg;
    }

    public void setConfig(SdkConfig cfg) {
        config = cfg;
    }

    public synchronized void clearCache() {
        cache.clear();
    }

    /**
     * 构建POST上传参数
     */
    public RequestParams buildParams(
            String trackID,
            String applicationID,
            int platform,
            String appVer,
            String osVer,
            String deviceInfo,
            int loginState,
            String channelId,
            int wifi,
            String createTime) {

        // Each call replaces the parameters used by every later send.
        params = new RequestParams();
        // Null string arguments are skipped by put, so they appear neither in the request nor in
        // the signature.
        params.put(KEY_TRACE_ID, trackID);
        params.put(KEY_APP_ID, applicationID);
        params.putInt(KEY_PLATFORM, platform);
        params.put(KEY_VERSION, appVer);
        params.put(KEY_OS_VERSION, osVer);
        params.put(KEY_DEVICE, deviceInfo);
        params.putInt(KEY_LOGIN, loginState);
        params.put(KEY_CHANNEL_ID, channelId);
        params.putInt(KEY_WIFI, wifi);
        params.put(KEY_CTIME, createTime);  //创建时间
        // The sign is computed over the ten fields above, before "sign" itself is added.
        params.put(KEY_SIGN, sign(params));

        return params;
    }

    /**
     * 清除不相关数据
     */
    private RequestParams copyParams(RequestParams params) {
        // A fresh copy per send keeps the "data" entry of one send out of the stored parameters.
        RequestParams copyParams = new RequestParams();
        // get returns "" for a missing key and put accepts "", so a field absent from params is
        // sent as an empty value.
        copyParams.put(KEY_TRACE_ID, params.get(KEY_TRACE_ID));
        copyParams.put(KEY_APP_ID, params.get(KEY_APP_ID));
        copyParams.put(KEY_PLATFORM, params.get(KEY_PLATFORM));
        copyParams.put(KEY_VERSION, params.get(KEY_VERSION));
        copyParams.put(KEY_OS_VERSION, params.get(KEY_OS_VERSION));
        copyParams.put(KEY_DEVICE, params.get(KEY_DEVICE));
        copyParams.put(KEY_LOGIN, params.get(KEY_LOGIN));
        copyParams.put(KEY_CHANNEL_ID, params.get(KEY_CHANNEL_ID));
        copyParams.put(KEY_WIFI, params.get(KEY_WIFI));
        copyParams.put(KEY_CTIME, params.get(KEY_CTIME));
        copyParams.put(KEY_SIGN, params.get(KEY_SIGN));

        return copyParams;
    }

    public synchronized void addData(String json) {
        // While debug is false the string is dropped, not queued.
        if (!config.debug)
            return;

        ReportManager.cache.add(json);

        int size = ReportManager.cache.size();

        //发送内容
        StringBuffer sb = new StringBuffer();
        sb.append("[");

        //每10条数据发送一次
        if (ReportManager.cache.size() >= MAX_BATCH_SIZE) {
            for (int i = 0; i < MAX_BATCH_SIZE; i++) {
                sb.append(ReportManager.cache.get(0));
                if (i != MAX_BATCH_SIZE - 1)
                    sb.append(",");

                ReportManager.cache.remove(ReportManager.cache.get(size - MAX_BATCH_SIZE));
            }
        }
        sb.append("]");

        RequestParams copyParams = copyParams(params);
        if (null != copyParams) {
            //需要发送出去
            if (!TextUtils.equals(sb, "[]")) {
                copyParams.put(KEY_DATA, sb.toString());

                // The send is asynchronous and untagged.
                HttpClientUtil.getDefaultInstance().send(config, copyParams, null);
            }
        }
    }

    public synchronized void flushData() {
        if (!config.debug)
            return;

        int size = cache.size();
        //发送内容
        StringBuffer sb = new StringBuffer();
        sb.append("[");

        // Entries are joined in queue order, e.g. two entries give "[a,b]".
        for (int i = 0; i < size; i++) {
            sb.append(cache.get(i));
            if (i != size - 1)
                sb.append(",");
        }
        sb.append("]");

        // The queue is cleared as soon as it is copied, before the request is even queued, so a
        // later failure does not put the entries back.
        cache.clear();

        RequestParams copyParams = copyParams(params);
        if (null != copyParams) {
            //需要发送出去
            if (!TextUtils.equals(sb, "[]")) {
                copyParams.put(KEY_DATA, sb.toString());

                HttpClientUtil.getDefaultInstance().send(config, copyParams, null);
            }
        }
    }

    private static String sign(RequestParams params) {
        String key = params.buildSignString(SALT);
        // The MD5 of the sorted, salted string becomes the "sign" value as 32 lowercase hex
        // characters.
        return Md5Util.md5(key);
    }
}
