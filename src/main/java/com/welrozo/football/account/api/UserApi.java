/*
 * Account, profile and content requests: most methods build common params, add a few keys and send
 * them with a fixed numeric code. Params come either from the activity or from
 * HuPuApp.getInstance(). Login hashes the password before sending it. The QQ bind packs token
 * fields into one JSON string. Image upload checks the local file first and either sends it
 * through the file-upload overload or shows a toast on the main thread. The class keeps no state
 * between calls.
 */
package com.welrozo.football.account.api;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.base.core.net.BaseSender;
import com.base.core.util.AppLogger;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.http.request.UploadRequestBuilder;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.EncryptUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基本接口
 */
public class UserApi extends BaseSender {

    public static void sendMobileCode(SocketRoomActivity context,
                                      String mobile, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("mobile", mobile);
        sendRequest(context, 100118, params, listener);
    }

    public static void bindMobile(SocketRoomActivity context,
                                  String mobile, String code, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("mobile", mobile);
        params.put("code", code);
        sendRequest(context, 100119, params, listener);
    }

    public static void login(SocketRoomActivity context,
                             String username, String password, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("username", username);
        // The raw password is never put in the params; the result of EncryptUtil.encrypt is
        // lowercased, so the server always gets the lowercase form.
        params.put("password", EncryptUtil.encrypt(password).toLowerCase());
        sendRequest(context, 106001, params, listener, false);
    }

    public static void bindQq(SocketRoomActivity context,
                              Map<String, String> params, int channel, ResponseListener listener) {
        // Logs at error level with tag "papa" on every call, not only on failure.
        AppLogger.error("papa", "sendQqBindRequest");
        JSONObject accessToken = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a field absent from the map
            // is simply left out of the JSON.
            accessToken.put("openid", params.get("openid"));
            accessToken.put("access_token", params.get("access_token"));
            accessToken.put("expires_in", params.get("expires_in"));
        } catch (JSONException e) {
            // The exception is only printed; the request below still goes out with whatever
            // entries were put before it.
            e.printStackTrace();
        }
        RequestParams requestParams = buildCommonParams(context);
        requestParams.put("channel", channel + "");
        // The whole object is sent as one string value, for example
        // {"openid":"x","access_token":"y","expires_in":"z"}, while channel becomes a decimal
        // string.
        requestParams.put("access_token", accessToken.toString());
        sendRequest(context, 100800, requestParams, listener);
    }

    public static void bindChannel(SocketRoomActivity context, int bindChannel,
                                   ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("bind_channel", bindChannel + "");
        sendRequest(context, 100799, params,
                listener);
    }

    public static void loadAccountInfo(SocketRoomActivity context, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        sendRequest(context, 113, params, listener, false);
    }

    /**
     * Matches only the listed suffixes, so case matters: "a.JPG" gives image/jpeg, while "a.Gif",
     * "a.Png", an unknown extension or a null name all give null.
     */
    private static String getImageMimeType(String fileName) {
        String type = null;
        if (fileName != null) {
            if (fileName.endsWith(".jpe")
                    || fileName.endsWith(".JPE") || fileName.endsWith(".JPEG")
                    || fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")
                    || fileName.endsWith(".JPG")) {
                type = "image/jpeg";
            } else if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
                type = "image/png";
            } else if (fileName.endsWith(".gif")) {
                type = "image/gif";
            }
        }
        return type;
    }

    public static void uploadImage(final SocketRoomActivity context, String filePath, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        List<UploadRequestBuilder.FileWrapper> fileList = new ArrayList<>();
        File f = new File(filePath);
        String mimeType = "";
        // A missing file adds nothing, so the list below is empty; an existing file with an
        // unrecognised extension is still added, with a null mime type.
        if (f.exists()) {
            mimeType = getImageMimeType(filePath);
            fileList.add(new UploadRequestBuilder.FileWrapper("files", "imgs",
                    f, mimeType));
        }
        // The list holds at most one entry, so this is the same as the file-exists test.
        if (fileList.size() > 0) {
            sendRequest(context, 1000010, null, params,
                    fileList, listener, false);
        } else {
            // Posting to the main looper lets the toast be shown from any calling thread; in this
            // branch the listener is never called.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "文件为空，请修改文件路径", Toast.LENGTH_SHORT)
                            .show();
                }
            });

        }
    }

    public static void setWeibo(SocketRoomActivity context, String w, ResponseListener listener) {
        RequestParams param = buildCommonParams(context);
        param.put("w", w);
        sendRequest(context, 1752, param, listener, false);
    }

    public static void updateSchool(SocketRoomActivity context, int id, String name, String entranceTime, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("id", id);
        params.put("school", name);
        params.put("entrance_time", entranceTime);
        sendRequest(context, 100754, params, listener, false);
    }


    public static void updateLocation(SocketRoomActivity context, int dv, double latitude, double longitude, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("dv", dv);
        // Coordinates become strings through Double's toString, so 31.25 gives "31.25", but a
        // value below 0.001 in magnitude, such as 0.0001, gives "1.0E-4".
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        sendRequest(context, 1753, params, listener, false);
    }

    public static void updateCity(SocketRoomActivity context, String city, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("city", city);
        sendRequest(context, 100755, params, listener, false);
    }

    public static void updateGender(SocketRoomActivity context, int gend, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("gender", gend);
        sendRequest(context, 100756, params, listener, false);

    }

    public static void loadPage(SocketRoomActivity context, int page, ResponseListener listener) {
        // This method and the content loaders below take their common params from the application
        // instance, not from the activity.
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("page", page + "");
        sendRequest(context, 1940, "", params, listener, false);
    }

    public static void loadPageList(SocketRoomActivity context, int page, ResponseListener listener) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("page", page + "");
        sendRequest(context, 722, "", params, listener, false);
    }

    public static void loadNewsDetail(SocketRoomActivity context, String url, String newsid, ResponseListener listener) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        // newsid is already a String, so the concatenation only changes a null into the text
        // "null".
        params.put("newsid", newsid + "");
        // The url argument takes the place of the empty string used by the other loaders.
        sendRequest(context, 100942, url, params, listener, false);
    }

    public static void loadNews(SocketRoomActivity context, long id, ResponseListener listener) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("newsid", id + "");
        // Same request code as loadNewsByType; this one passes a long id and an empty string, that
        // one passes a String id and the caller's type.
        sendRequest(context, 100944, "", params, listener, false);
    }

    public static void loadNewsByType(SocketRoomActivity context, String type, String id, ResponseListener listener) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("newsid", id);
        sendRequest(context, 100944, type, params, listener, false);
    }

    public static void loadFollowList(SocketRoomActivity context, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        sendRequest(context, 106000, params, listener, false);
    }

    public static void loadUserProfile(SocketRoomActivity context, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        sendRequest(context, 1060, params, listener, false);
    }

    public static void loadTopic(SocketRoomActivity context, int tid, ResponseListener listener) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("tid", tid + "");
        sendRequest(context, 100008, "", params, listener, false);
    }

    public static void loadNewsById(SocketRoomActivity context, String type, long newsid, ResponseListener listener) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("newsid", newsid + "");
        // The type string is passed in the same slot where loadNewsDetail passes its url.
        sendRequest(context, 100946, type, params, listener, false);
    }

    public static void loadHome(SocketRoomActivity context, ResponseListener listener) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        sendRequest(context, 713, params, listener, false);
    }

    public static void loadMedal(SocketRoomActivity context, ResponseListener listener) {
        // Uses the overload without the trailing boolean, unlike the neighbouring loaders, which
        // all pass false.
        sendRequest(context, 207, buildCommonParams(context), listener);
    }

    public static void loadVip(SocketRoomActivity context, ResponseListener listener) {
        sendRequest(context, 100901, buildCommonParams(context), listener, false);
    }

    public static void loadSign(SocketRoomActivity context, ResponseListener listener) {
        sendRequest(context, 100911, buildCommonParams(context), listener, false);
    }

    public static void loadBadges(SocketRoomActivity context, ResponseListener listener) {
        sendRequest(context, 100802, buildCommonParams(context), listener, false);
    }

}
