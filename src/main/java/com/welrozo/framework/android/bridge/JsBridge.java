/*
 * Keeps one shared registry of named native handlers that web page script can call, plus string
 * constants for action names, parameter keys and activity codes. reset or builder must run first,
 * because it creates the handler list. addRegistration then appends entries, and registerAll (or
 * its aliases attachTo, attach and bindWebView) wraps each one in a BridgeHandler and registers it
 * with a BridgeHost under its name. When the page calls that name, BridgeHandler parses the JSON
 * payload into a map, passes it to the entry's NativeRequestHandler and sends the returned body to
 * the success or failure callback. buildStorageScript separately builds a javascript: URL that
 * writes an expiring entry into the page's localStorage.
 */
package com.welrozo.framework.android.bridge;

import android.util.Log;

import com.welrozo.framework.web.BridgeHost;
import com.welrozo.framework.web.CallbackHolder.CallHandler;
import com.welrozo.framework.web.CallbackHolder.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * These are non-final, so they can be reassigned, but the four code fields below copy them
     * only once, at class initialization, and keep the old values after any later change.
     */
    public static int INIT_VALUE_A = 1755;
    public static int INIT_VALUE_B = 585;

    public static int COUNTER = 0;

    /** Request and result codes of the admiration pay page (AdmirationPayIconActivity). */
    public static int ADMIRE_REQUEST_CODE = INIT_VALUE_A;
    public static int ADMIRE_RESULT_CODE = INIT_VALUE_B;
    /**
     * These reuse the same two values as ADMIRE_REQUEST_CODE and ADMIRE_RESULT_CODE, so a value
     * alone does not tell which constant was meant.
     */
    public static int RESPONSE_FEFRONT_ADMIRATION = INIT_VALUE_A;
    public static int RESPONSE_SUCCESSCODE_ADMIRATION = INIT_VALUE_B;

    /**
     * Key names for fields in a share payload. The map passed to doRequest keeps the page's JSON
     * keys exactly as sent, so lookups must use these strings as written.
     */
    public interface ShareParams {
        String SHARE_TITLE="title";
        String SHARE_SUBTITLE = "subtitle";
        String SHARE_EXTRA = "extra";
        String SHARE_TYPE = "type";
        String SHARE_TYPE_ID = "typeid";
        String SHARE_FID = "fid";
        String SHARE_NICKNAME = "nickname";
        String SHARE_PKG = "pkg";//包名
        String SHARE_SCHEMA = "schema";//跳转
        String SHARE_ORIGIN_SRC = "originSrc";
        String SHARE_ORIGIN_SIZE = "originSize";
    }
    public interface ThreadParams{
        String KEY_OPEN = "open";
        String KEY_EXTRA = "extra";
        String KEY_FID = "fid";
        String KEY_TID = "tid";
        String KEY_PID = "pid";
        String KEY_UID = "uid";
        String KEY_FLOOR = "floor";
        String KEY_USERNAME = "username";
        String KEY_PAGE = "page";
        String KEY_TOTAL = "total";
        String KEY_CONTENT = "content";
        String KEY_NICKNAME = "nickname";
        String KEY_TOKEN = "token";
    }
    public interface ArticleParams{
        String ARTICLE_TYPE_ID = "typeid";
        String ARTICLE_IMAGE_URL = "imageUrl";
        String ARTICLE_TITLE = "title";
        String ARTICLE_TEXT = "text";
        String ARTICLE_LINK_URL = "linkUrl";
        String ARTICLE_SHARE_TYPE = "shareType";
        String ARTICLE_IMAGES = "images";
        String ARTICLE_DESC = "desc";
        String ARTICLE_DATETIME = "datetime";
        String ARTICLE_URL = "url";
        String ARTICLE_OPEN = "open";
        String ARTICLE_INDEX = "index";
        String ARTICLE_USERNAME = "username";
        String ARTICLE_NCID = "ncid";
        String ARTICLE_NID = "nid";
        String ARTICLE_HID = "hid";
        String ARTICLE_NICKNAME = "nickname";
        /**** for order ****/
        String ARTICLE_PAY_STRING = "paystring";
        String ARTICLE_CHANNEL = "channel";
    }

    /**
     * Action-name constants. A page call reaches a handler only when a BridgeRegistration carries
     * exactly the same string, because registerAll registers each entry under registration.name
     * unchanged.
     */
    public interface UpdateHashAction {
        String ACTION = " hupu.common.updateHash";
    }

    public interface HybridReadyAction {
        String ACTION = "hupu.common.hybridready";
    }


    public interface PayAction {
        String ACTION_ORDER = "hupu.pay.order";
        String ACTION_CALLBACK = "hupu.pay.callback";
    }




    public interface UserAction{
        String ACTION_LOGIN = "hupu.user.login";

        String ACTION_GET_BASIC = "hupu.user.getbasic";

        String ACTION_UPDATE = "hupu.user.update";
    }



    public interface CommentShareAction {
        String ACTION_COMMENT = "hupu.ui.comment";
        String ACTION_SHARE = "hupu.ui.share";
    }

    public interface AlbumAction {
        String ACTION = "hupu.album.view";
    }

    public interface PageStatusAction {
        String ACTION_UPDATE_PAGE_STATUS = "hupu.ui.updatepagestatus";
        String ACTION_UPDATE_BBS_PAGER = "hupu.ui.updatebbspager";

        String ACTION_REFRESH="hupu.ui.refresh";
        String ACTION_BBS_PAGE_UPDATE = "hupu.ui.bbspageupdate";


    }

    public interface PageCloseAction {
        String ACTION = "hupu.ui.pageclose";
    }

    public interface BbsReplyAction {
        String ACTION = "hupu.ui.bbsreply";
    }
    public interface NewsReplyAction {
        String ACTION_NEWS_REPLY = "hupu.ui.newsreply";
        String ACTION_INNER_REPLY = "hupu.ui.innerreply";
    }

    public interface CopyAction {
        String ACTION = "hupu.ui.copy";
    }

    public interface ReportAction {
        String ACTION = "hupu.ui.report";
    }

    public interface ReportFormAction {
        String ACTION = "hupu.ui.report";
    }


    public interface ShareAction2 {
        String ACTION_CUSTOM = "hupu.share.custom";//自定义分享数据
        String ACTION_ONE = "hupu.share.one";//直接分享数据
        String ACTION_SET_NATIVE = "hupu.share.setNative";//分享原生数据
    }

    public interface HeaderAction {
        String ACTION = "hupu.ui.header";
    }


    public interface HideLoadingAction {
        String ACTION = "hupu.common.hideloading";
    }

    public interface OpenImageAction {
        String ACTION = "hupu.ui.openimagemyself";
    }

    public interface BackAction {
        String ACTION = "hupu.ui.back";
    }

    public interface NightModeAction {
        String ACTION = "hupu.ui.updateNightMode";
    }

    public interface FontSizeAction {
        String ACTION = "hupu.ui.updatefontsize";
    }

    public interface MarkH5BackAction {
        String ACTION = "hupu.common.markh5back";
    }

    public interface CheckInstallAction{
        String ACTION = "hupu.common.checkinstall";
    }
    public interface WakeAppAction {
        String ACTION = "hupu.common.wakeapp";
    }
    public interface OnBackAction {
        String ACTION = "hupu.common.onback";
    }

    public interface BbsTimeKickAction {
        String ACTION = "hupu.ui.bbstimekick";
    }

    public interface AdmireAction{//膜拜
        String ACTION_ADMIRE = "hupu.ui.admire";//通知native执行膜拜任务
        String ACTION_ADMIRE_LIST = "hupu.ui.admirelist";//告诉native展示膜拜数据
        String ACTION_ADMIRE_SUCCESS = "hupu.ui.admiresuccess";//native告诉H5膜拜成功
    }
    public interface ReplyAction {//reply
        String ACTION = "hupu.ui.reply";
    }

    /**
     * Only one status exists. BridgeHandler.handle treats any other status, including null, as a
     * failure.
     */
    public enum StatusCode {
        STATUS_CODE_200(200, "正常");
        private int code;
        private String message;

        StatusCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

    }

    /**
     * The value a NativeRequestHandler returns to the page. body goes to onSuccess only when
     * status is STATUS_CODE_200; otherwise it goes to onFailure, with a null body sent as "".
     */
    public static class BridgeResponse {
        public Object body;
        public StatusCode status;

    }

    /**
     * Stays null until reset or builder runs. It is shared by every caller, because only the
     * single instance exists.
     */
    List<BridgeRegistration> handlers;

    private JsBridge() {
    }


    /**
     * Uses the holder idiom: the JVM creates INSTANCE when SingletonHolder is first initialized,
     * which happens on the first getInstance call, and class initialization makes this creation
     * thread-safe.
     */
    public static final JsBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private final static JsBridge INSTANCE = new JsBridge();
    }

    /**
     * Throws away all earlier registrations. It returns the singleton, which is this same object
     * because the private constructor is only called by SingletonHolder.
     */
    public JsBridge reset() {
        handlers = new ArrayList<>();
        return JsBridge.getInstance();
    }

    public JsBridge builder() {
        return reset();
    }

    /**
     * Before reset or builder has run, handlers is null and the registration is silently dropped.
     * No duplicate check is made, so the same name can be added twice.
     */
    public JsBridge addRegistration(BridgeRegistration registration) {
        if (handlers != null)
            handlers.add(registration);
        return this;
    }

    public JsBridge register(BridgeRegistration registration) {
        return addRegistration(registration);
    }

    /**
     * Skips null entries and entries without a name or handler. If reset was never called, the
     * for-each over a null list throws NullPointerException. Each call creates new BridgeHandler
     * objects and registers them again.
     */
    public void registerAll(BridgeHost bridgeListener) {
        for (BridgeRegistration registration : handlers) {
            if (registration == null || registration.name == null || registration.handler == null)
                continue;
            bridgeListener.register(registration.name, new BridgeHandler(registration.name, registration.handler));
        }
    }


    public void attachTo(BridgeHost bridgeListener) {
        registerAll(bridgeListener);
    }

    public void attach(BridgeHost bridgeListener) {
        registerAll(bridgeListener);
    }

    public void bindWebView(BridgeHost bridgeListener) {
        registerAll(bridgeListener);
    }

    /**
     * Registers directly, bypassing the handlers list and its null checks, so a null registration
     * throws NullPointerException.
     */
    public void register(BridgeHost bridgeListener, BridgeRegistration registration) {

        bridgeListener.register(registration.name, new BridgeHandler(registration.name, registration.handler));
    }


    /**
     * An inner class, so each instance is tied to the JsBridge singleton. It keeps the registered
     * name so the shared NativeRequestHandler can tell which method was called.
     */
    public class BridgeHandler implements CallHandler {
        private String handlerName;
        private NativeRequestHandler requestHandler;

        public BridgeHandler(String handlerName, NativeRequestHandler handler) {
            this.handlerName = handlerName;
            this.requestHandler = handler;
        }

        /**
         * String.valueOf turns a null payload into "null", which is not a JSON object, so the
         * constructor throws JSONException and onFailure receives "". If doRequest returns null,
         * neither callback runs and the page gets no reply. Exceptions other than JSONException
         * propagate to the caller. Example: body "ok" with status 200 goes to onSuccess("ok"),
         * while body "x" with a null status goes to onFailure("x").
         */
        @Override
        public void handle(Object data, ResponseCallback onSuccess, ResponseCallback onFailure) {
            try {
                //这里是收到webview请求的回调receive
                Log.e("Bridge", "request callhelper=" + data);
                JSONObject jsonObject = new JSONObject(String.valueOf(data));
                Map<String, Object> params = toMap(jsonObject);
                BridgeResponse response = requestHandler.doRequest(handlerName, params);
                if (response != null) {
                    if (response.body != null && response.status == StatusCode.STATUS_CODE_200)
                        onSuccess.callback(response.body);
                    else {
                        Object errorBody = response.body == null ? "" : response.body;
                        onFailure.callback(errorBody);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure.callback("");
            }
        }
    }


    public interface NativeRequestHandler {
        public BridgeResponse doRequest(String methodName, Map<String, Object> params);
    }

    /**
     * A shallow copy: nested objects and arrays stay as org.json JSONObject and JSONArray values,
     * and an explicit JSON null is stored as JSONObject.NULL, because opt returns that sentinel
     * rather than Java null.
     */
    private static Map<String, Object> toMap(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        String key = null;
        Map<String, Object> resultMap = new HashMap<String, Object>();
        while (iterator.hasNext()) {
            key = iterator.next();
            Object value = jsonObject.opt(key);
            resultMap.put(key, value);
        }

        return resultMap;
    }

    /**
     * name and handler are package-private and have no setters, so they are fixed at construction.
     * registerAll skips an entry if either is null.
     */
    public static class BridgeRegistration {
        public BridgeRegistration(String name, NativeRequestHandler handler) {
            this.handler = handler;
            this.name = name;
        }

        NativeRequestHandler handler;
        String name;
    }

    /**
     * Adds nothing to BridgeRegistration; it only offers a second constructor name.
     */
    public static class Registration extends BridgeRegistration {
        public Registration(String name, NativeRequestHandler handler) {
            super(name, handler);
        }
    }


    /**
     * expire is the current time plus 300,000 ms, so a call at 1,000,000 ms stores expire
     * 1,300,000. JSONObject.put with a null value removes the key, so null params or value are
     * left out of the stored JSON. A null dataScript becomes the key "null".
     */
    public String buildStorageScript(String dataScript, JSONObject params, JSONObject value) throws JSONException {
        //注入
        long expire = System.currentTimeMillis() + 5 * 60 * 1000;
        JSONObject localStorageJson = new JSONObject();
        localStorageJson.put("expire", expire);
        localStorageJson.put("params", params);
        localStorageJson.put("value", value);
        // Each % in the quoted JSON becomes %25, so when the javascript: URL is percent-decoded
        // the page stores the original % character.
        String save = localStorageJson.toString();
        Log.e("papa", "--" + save);
        // quote both values as JS string literals so quotes and backslashes inside them stay intact
        return "javascript:localStorage.setItem(" + JSONObject.quote(String.valueOf(dataScript)) + ","
                + JSONObject.quote(save).replace("%", "%25") + ");";
    }


}
