/*
 * Builds and sends the forum's board, thread, reply, favourite, report and message requests as
 * static calls. Each one starts from initParameter, adds its own named fields, and hands the
 * result to sendRequest with a BBSRes request type and the caller's ResponseListener. Many methods
 * first call HttpManager.cancel with the same request type, so a new call is issued after any
 * earlier one of that type is cancelled. The only state held here is a SharedPreferences file with
 * the newest hot-reply id, which saveHotReplyMaxId writes and getSpecialList reads back as lastId.
 * Methods that return a boolean pass on the value sendRequest gives.
 */
package com.welrozo.bbs.core.module.sender;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welrozo.bbs.core.common.utils.RequestSigner;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.framework.android.cache.CachePolicy;
import com.welrozo.framework.android.http.HttpManager;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.HashUtil;
import com.welrozo.framework.android.util.LogUtil;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GroupSender extends BBSOkBaseSender {
    /**
     * Opened lazily by whichever of saveHotReplyMaxId or getHotReplyMaxId runs first. Its file
     * name is HashUtil.digest of BbsCore.getCookie2() followed by HOT_REPLY, and once set the same
     * file is reused for the rest of the process even if the cookie later changes.
     */
    private static SharedPreferences sp_hotreply;

    public static void saveHotReplyMaxId(String maxId){
        if(sp_hotreply == null) {
            sp_hotreply =  BbsCore.context.getSharedPreferences(HashUtil.digest(BbsCore.getCookie2())+"HOT_REPLY",
                    BbsCore.context.MODE_PRIVATE);
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        sp_hotreply.edit().putString("maxId", maxId).commit();
    }

    /**
     * Returns the stored id, or an empty string when none has been saved yet. It also returns an
     * empty string when opening the preferences throws IllegalArgumentException, which is caught
     * and dropped.
     */
    public static String getHotReplyMaxId(){
        String maxId = "";
        try {
            if (sp_hotreply != null) {
                maxId = sp_hotreply.getString("maxId", "");
            } else {
                sp_hotreply = BbsCore.context.getSharedPreferences(HashUtil.digest(BbsCore.getCookie2()) + "HOT_REPLY",
                        BbsCore.context.MODE_PRIVATE);
                maxId = sp_hotreply.getString("maxId", "");
            }
        }catch (IllegalArgumentException exception){

        }
        return maxId;
    }

    /**
     * 获取特殊区
     * @param activity
     * @param needCache
     * @param responseListener
     */
    public static void getSpecialList(BaseActivity activity, boolean needCache, ResponseListener responseListener) {
        RequestParams requestParams = initParameter(activity);
        // The id saved by saveHotReplyMaxId is sent as lastId; before anything has been saved this
        // is an empty string.
        requestParams.addParam("lastId",getHotReplyMaxId());
        if (needCache) {
            new CachePolicy(CachePolicy.PolicyBits.identity(Integer.MIN_VALUE));
        }
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_GET_SPECIALLIST, requestParams,  responseListener, needCache);
    }

    /**
     * 更新版区
     * @param activity
     * @param boardListVer
     * @param responseListener
     */
    public static void updateBoardList(BaseActivity activity, String boardListVer, ResponseListener responseListener) {
        // Any earlier request of this type is cancelled before the new one is built, so
        // overlapping calls do not both stay queued.
        HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_POST_UPDATE_BOARDLIST);
        RequestParams requestParams = initParameter(activity);
        // boardListVer is sent under the key fids.
        requestParams.addParam("fids", boardListVer);
        sendRequest(activity, BBSRes.REQ_TYPE_POST_UPDATE_BOARDLIST, requestParams,  responseListener, false);
    }

    /**
     * 获取版区列表
     * @param activity
     * @param needCache
     * @param responseListener
     * @return
     */
    public static boolean getBoardList(BaseActivity activity, boolean needCache, ResponseListener responseListener) {
    	
    	// Both branches below call sendRequest the same way with needCache passed straight
    	// through, and the method returns whatever sendRequest reports.
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_GET_BORADLIST);
    	
        RequestParams requestParams = initParameter(activity);
        if(needCache) {
            CachePolicy policy = new CachePolicy(CachePolicy.PolicyBits.identity(Integer.MIN_VALUE));
            return sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_GET_BORADLIST, requestParams,  responseListener, needCache);
            
        }
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_GET_BORADLIST, requestParams,  responseListener, needCache);
    }

    public static boolean getMyBoardList(BaseActivity activity, boolean needCache, ResponseListener responseListener) {

    	// Same flow as getBoardList, but under its own request type, so cancelling one list does
    	// not touch the other.
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_USR_GET_BORADLIST);

        RequestParams requestParams = initParameter(activity);
        if(needCache) {
            CachePolicy policy = new CachePolicy(CachePolicy.PolicyBits.identity(Integer.MIN_VALUE));
            return sendRequest(activity, BBSRes.REQ_TYPE_GET_USR_GET_BORADLIST, requestParams,  responseListener, needCache);
        }else {
            return sendRequest(activity, BBSRes.REQ_TYPE_GET_USR_GET_BORADLIST, requestParams,  responseListener, needCache);
        }
    }

    /**
     *
     * @param activity
     * @param tid
     * @param fid
     * @param isrec
     * @param responseListener
     */
    public static void sendRecommend(BaseActivity activity, String tid, String fid, String isrec, ResponseListener responseListener) {
        HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_POST_RECOMMEND);

        RequestParams requestParams = initParameter(activity);
        // A null tid, isrec or fid is left out of the request rather than sent empty.
        if (tid != null) {
            requestParams.addParam("tid", tid);
        }
        if (isrec != null) {
            requestParams.addParam("isrec", isrec);
        }
        if (fid != null) {
            requestParams.addParam("fid", fid);
        }
        sendRequest(activity, BBSRes.REQ_TYPE_POST_RECOMMEND, requestParams, responseListener, false);

    }

    /**
     * 广告位
     * @param activity 
     * @param id
     * @param aid
     * @param status
     * @param responseListener
     */
    public static void recordVideoAdvertiseCount(BaseActivity activity, String id, String aid, String status, ResponseListener responseListener) {
        RequestParams requestParams = initParameter(activity);
        HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_POST_RECORD_VIDEO_COUNT);
        requestParams.addParam("id",id);
        // aid is sent under the key list.
        requestParams.addParam("list", aid);
        requestParams.addParam("status", status);
        // The signature is computed from the parameters as they stand at this point, so it covers
        // id, list and status plus whatever initParameter added. A parameter added after this line
        // would not be part of it.
        requestParams.addParam("sign", RequestSigner.sign(requestParams, mSort));
        sendRequest(activity, BBSRes.REQ_TYPE_POST_RECORD_VIDEO_COUNT, requestParams, responseListener, false);
    }

    /**
     *
     * @param activity
     * @param fids
     * @param lastTid
     * @param limit
     * @param page
     * @param type
     * @param canCache
     * @param gids
     * @param needCache
     * @param isHome
     * @param stamp
     * @param lastId
     * @param responseListener
     **/
    public static boolean getGroupThreadsList(BaseActivity activity, String fids, String lastTid, int limit ,int page , String type, boolean canCache, List<String> gids, boolean needCache, int isHome, String stamp, String lastId ,ResponseListener responseListener, final int bbsentrance) {
        // The parameters are built before the cancel, so the cancel only affects an earlier
        // request of this type, not this one.
        RequestParams requestParams = initParameter(activity);
        HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_GET_THREADSLIST);
        requestParams.addParam("fid", fids);
        requestParams.addParam("lastTid", lastTid);
        requestParams.addParam("isHome", isHome);
        requestParams.addParam("stamp", stamp);
        // lastId is sent under the key password.
        requestParams.addParam("password",lastId);
        // the stored entrance is read once and then reset
        int entrance = PrefsUtil.getInt("entrance", -1);
        PrefsUtil.putInt("entrance", -1);
        // When nothing was stored, the caller's entrance is sent.
        if (entrance == -1) entrance = bbsentrance;
        requestParams.addParam("entrance",entrance);
        // limit is sent under the key page, and only when positive: limit 20 adds page=20, while
        // limit 0 adds nothing.
        if (limit > 0) {
            requestParams.addParam("page",  limit);
        }
        // Maps type to a number: "new" gives 1, "best" gives 3, and anything else, including null,
        // gives 2.
        int requestType = 0;
        if ("new".equals(type)) {
            requestType = 1;
        }else if ("best".equals(type)) {
            requestType = 3;
        }else {
            requestType = 2;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.putAll(requestParams.getParams());
        // A non-empty gids list is added in its List.toString form, so ["12","34"] becomes [12,
        // 34]. An empty list adds nothing.
        if (gids != null) {
            if (gids.size() > 0 && gids != null && gids.size() > 0) {
                JSONArray array = new JSONArray();
                requestParams.addParam("gids", gids.toString());
                for (String gid : gids) {
                    array.put(gid);
                }
                map.put("gids", array.toString());
            }
        } else {
            requestParams.addParam("type",  requestType);
            map.put("type", "" + requestType);
        }
        // type is added here whatever gids holds, so every call sends it.
        requestParams.addParam("type",  requestType);
        map.put("type", "" + requestType);
        if (needCache) {
            new CachePolicy(Integer.MAX_VALUE, Integer.MIN_VALUE);
        }
        
        // The boolean from sendRequest is returned to the caller unchanged.
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_GET_THREADSLIST, requestParams,  responseListener, needCache);
    }

    /**
     * 添加关注
     * @param activity
     * @param fid
     * @param users
     * @param responseListener
     */
    public static boolean addGroupAttention(BaseActivity activity, int fid, int users,ResponseListener responseListener ){
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_ADDGROUPATTENTION);
        RequestParams requestParams = GroupSender.initParameter(activity);
        requestParams.addParam("fid", fid);
        // users is sent under the key uid.
        requestParams.addParam("uid", users);
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_ADDGROUPATTENTION, requestParams, responseListener, false);
    }

    /**
     * 取消关注
     * @param activity
     * @param fid
     * @param users
     * @param responseListener
     */
    public static void delGroupAttention(BaseActivity activity, int fid, int users,ResponseListener responseListener ){
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_DELGROUPATTENTION);
        // Parameters are built from BbsCore.context here, not from the activity passed in.
        RequestParams requestParams = GroupSender.initParameter(BbsCore.context);
        requestParams.addParam("fid", fid);
        requestParams.addParam("uid", users);
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_DELGROUPATTENTION, requestParams, responseListener, false);
    }

    /**
     * /获取圈子关注情况
     * @param activity
     * @param gid
     * @param responseListener
     */
    public static void getGroupAttentionStatus(BaseActivity activity, int gid,ResponseListener responseListener ){
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_GET_GROUP_ATTENTION_STATUS);
        RequestParams requestParams = initParameter(activity);
        // gid is sent under the key fid.
        requestParams.addParam("fid", gid);
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_GET_GROUP_ATTENTION_STATUS, requestParams,  responseListener, false);
    }

    /**
     * 特殊区 添加
     * @param activity
     * @param specialId
     * @param responseListener
     */
    public static void addSpecial(BaseActivity activity, int specialId, ResponseListener responseListener) {
        RequestParams requestParams = initParameter(activity);
        // No earlier request is cancelled before adding or deleting a special entry, so repeated
        // taps can each reach the server.
        requestParams.addParam("specialId", specialId);
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_ADD_SPECIAL, requestParams,  responseListener, false);
    }

    /**
     * 特殊区 删除
     * @param activity
     * @param specialId
     * @param responseListener
     */
    public static void delSpecial(BaseActivity activity, int specialId, ResponseListener responseListener) {
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("specialId", specialId);
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_DEL_SPECIAL, requestParams,  responseListener, false);
    }

    /**
     * 获取帖子详情
     * @param activity
     * @param threadId
     * @param gtid
     * @param limit
     * @param needCache
     * @param responseListener
     */
    public static void getGroupThreadInfo(BaseActivity activity, String threadId, int gtid, int limit,boolean needCache, ResponseListener responseListener){
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("groupThreadId",threadId);
        requestParams.addParam("lightReplyId",gtid);
        // diaplayImgs is 0 in no-picture mode and 1 otherwise; limit is sent as a string under
        // page.
        requestParams.addParam("diaplayImgs", (BbsCore.isNoPicMode()) ? 0 : 1);
        requestParams.addParam("page", "" + limit);
        if (needCache) {
            new CachePolicy(Integer.MAX_VALUE, Integer.MIN_VALUE);
        }

        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_GET_GROUPTHREADINFO, requestParams, responseListener, needCache);
    }

    /**
     * 发帖/回复
     * @param activity
     * @param title
     * @param content
     * @param fid
     * @param selectedImgUris
     * @param responseListener
     */
    public static void addGroupThreadByApp(BaseActivity activity, String title, String content, String fid, List<String> selectedImgUris,  ResponseListener responseListener){
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_POST_GROUP_ADD_GROUP_THREAD_BY_APP);
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("title", title);
        requestParams.addParam("content", content);
        requestParams.addParam("fid", fid);
        // The full parameter set, including title and content, is written to the debug log before
        // sending; selectedImgUris is not added.
        LogUtil.debug(TAG, "请求参数\n" + requestParams.describe());
        sendRequest(activity, BBSRes.REQ_TYPE_POST_GROUP_ADD_GROUP_THREAD_BY_APP, requestParams,  responseListener, false);
    }

    /**
     * 回复帖子
     * @param activity
     * @param content
     * @param tid
     * @param quotePid
     * @param fid
     * @param password
     * @param type
     * @param selectedImgUris
     * @param responseListener
     */
    public static void addGroupThreadReply(BaseActivity activity, String content, String tid, String quotePid, String fid,String password, int type,List<String> selectedImgUris,  ResponseListener responseListener) {
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_POST_GROUP_ADD_REPLY_BY_APP);
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("tid", tid);
        requestParams.addParam("content", content);
        requestParams.addParam("fid", fid);
        // quotepid is added only for type 1 or 2, and boardpw only in those types when the
        // password is non-empty. Any other type sends neither.
        if(type == 2 ||
                type == 1){
            requestParams.addParam("quotepid", quotePid);
            if(!TextUtils.isEmpty(password)){
                requestParams.addParam("boardpw", password);
            }
        }
        // the parameters are not logged when they may carry the board password
        if(TextUtils.isEmpty(password)){
            LogUtil.debug(TAG,"请求参数\n"+requestParams.describe());
        }
        sendRequest(activity, BBSRes.REQ_TYPE_POST_GROUP_ADD_REPLY_BY_APP, requestParams,  responseListener, false);
    }

    /**
     * 回复帖子
     * @param activity
     * @param groupThreadId
     * @param groupReplyId
     * @param quoteId
     * @param content
     * @param imgs
     * @param responseListener
     * @return
     */
    public static boolean addReplyByApp(BaseActivity activity, int groupThreadId,int groupReplyId,int quoteId, String content, List<String> imgs, ResponseListener responseListener){
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_POST_ADD_REPLY_BY_APP);
        HashMap<String, String> map = new HashMap<String, String>();
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("groupThreadId", "" + groupThreadId);
        requestParams.addParam("groupReplyId", "" + groupReplyId);
        requestParams.addParam("content", content);

        // quoteId and replyId are added only when positive, while groupReplyId is always sent. For
        // example, groupReplyId 5 with quoteId 0 sends groupReplyId=5 and replyId=5 and no
        // quoteId.
        if (quoteId > 0) {
            requestParams.addParam("quoteId",  "" + quoteId);
        }

        if (groupReplyId > 0) {
            requestParams.addParam("replyId", "" + groupReplyId);
        }
        map.putAll(requestParams.getParams());
        // A non-empty imgs list is sent in its List.toString form, such as [a, b].
        if (imgs != null && imgs.size() > 0) {
            JSONArray array = new JSONArray();
            requestParams.addParam("imgs", imgs.toString());
            for (String temonId : imgs) {
                array.put(temonId);
            }
            map.put("imgs", array.toString());
        }
       
        return sendRequest(activity, BBSRes.REQ_TYPE_POST_ADD_REPLY_BY_APP, requestParams,  responseListener, false);
    }

    /**
     *
     * @param activity
     * @param threadId
     * @param gtid
     * @param lastId
     * @param responseListener
     * @return
     */
    public static boolean getMiniReplyList(BaseActivity activity, int threadId, int gtid, int lastId, ResponseListener responseListener){
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_GET_MINIREPLYLIST);
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("groupThreadId", "" + threadId);
        requestParams.addParam("groupReplyId", "" + gtid);
        // The page size is fixed at 20, and lastId is sent as the page value.
        requestParams.addParam("limit","20");
        requestParams.addParam("page",  lastId + "");
        return sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_GET_MINIREPLYLIST, requestParams,  responseListener, false);
    };

    /**
     * 亮你的微服
     * @param activity
     * @param groupThreadId
     * @param gtid
     * @param responseListener
     */
    public static void lightByApp(BaseActivity activity, int groupThreadId,int gtid, ResponseListener responseListener){
        // No cancel is issued here, so several light requests may be in flight at once.
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("groupThreadId", "" + groupThreadId);
        requestParams.addParam("groupReplyId", gtid + "");

        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_LIGHT_BY_APP, requestParams,  responseListener, false);
    }

    /**
     * 添加收藏
     * @param activity
     * @param collectTid
     * @param responseListener
     */
    public static void addFavorite(BaseActivity activity, int  collectTid,ResponseListener responseListener){
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_ADD_FAVORITE);
        RequestParams requestParams = initParameter(activity);
        // tid is the decimal string of collectTid, for example 1024 becomes "1024".
        requestParams.addParam("tid", Integer.toString(collectTid));
        
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_ADD_FAVORITE, requestParams,  responseListener, false);
    }
    
    /**
     * 删除收藏
     * @param activity
     * @param collectTid
     * @param responseListener
     */
    public static void delFavorite(BaseActivity activity, int  collectTid,ResponseListener responseListener){
        // Unlike addFavorite, no earlier request of this type is cancelled first.
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("tid", Integer.toString(collectTid));
        
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_DEL_FAVORITE, requestParams,  responseListener, false);
    }



    /**
     * 删除消息
     * @param activity
     * @param messageId
     * @param responseListener
     */
    public static void delBbsRedMessage(BaseActivity activity, String messageId, ResponseListener responseListener){
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("id", messageId);
        sendRequest(activity, BBSRes.REQ_TYPE_POST_GET_BBS_RED_MESSAGE_DELETE, requestParams,  responseListener, false);
    }

    /**
     * 获取@我的消息列表
     * @param activity
     * @param messageStatu
     * @param page
     * @param messageId
     * @param responseListener
     */
    public static void getRedMessageList(BaseActivity activity, int messageStatu, int page, String messageId, ResponseListener responseListener) {
        RequestParams requestParams = initParameter(activity);
        HashMap<String, String> map=new HashMap<String, String>();
        map.putAll(requestParams.getParams());
        // uid is the digest of BbsCore.getCookie2(), the same digest that names the hot-reply
        // preferences file, not a numeric user id.
        requestParams.addParam("uid", HashUtil.digest(BbsCore.getCookie2()));

        requestParams.addParam("messageID", messageId);
        requestParams.addParam("page",page);
        sendRequest(activity, BBSRes.REQ_TYPE_POST_GET_BBS_RED_MESSAGE, requestParams,  responseListener, false);
    }

    /**
     * 获取推荐版区
     * @param activity
     * @param isHome
     * @param stamp
     * @param lastTid
     * @param responseListener
     */
    public static void getRecommendList(BaseActivity activity, int isHome, String stamp, String lastTid, boolean canCache ,ResponseListener responseListener) {
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("isHome", isHome);
        requestParams.addParam("stamp", stamp);
        requestParams.addParam("lastTid", lastTid);
        if(canCache) {
            CachePolicy policy = new CachePolicy(CachePolicy.PolicyBits.identity(Integer.MIN_VALUE));
        }
        sendRequest(activity, BBSRes.REQ_TYPE_GET_RECOMMEND, requestParams,  responseListener, false);
    }


    /**
     * 举报
     * @param activity
     * @param fid
     * @param tid
     * @param pid
     * @param type
     * @param content
     * @param responseListener
     */
    public static void submitReports(BaseActivity activity, String fid, String tid, String pid, String type, String content, ResponseListener responseListener){
    	HttpManager.getInstance().cancel(BBSRes.REQ_TYPE_GET_GROUP_POST_REPORT);
        RequestParams requestParams = initParameter(activity);

        // tid, fid, pid and content are left out when null, but type is added whatever its value.
        if (tid != null) {
            requestParams.addParam("tid", tid);
        }
        if (fid != null) {
            requestParams.addParam("fid", fid);
        }
        if (pid != null) {
            requestParams.addParam("pid", pid);
        }
        requestParams.addParam("type", type);
        if (content != null) {
            requestParams.addParam("content", content);
        }
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_POST_REPORT, requestParams,  responseListener, false);
    }

    /**
     * 获取帖子详情
     * @param activity
     * @param responseListener
     */
    public static void getPostsDetail(BaseActivity activity, String tid, String fid, String last_tid, String page,
                                      String noPic, String pid, String lock, ResponseListener responseListener ){
        RequestParams requestParams = initParameter(activity);

        // NetworkUtil.getPx() is sent as px on every call.
        requestParams.addParam("px", NetworkUtil.getPx());
        if (lock != null) {
            // lock is sent under the key nps.
            requestParams.addParam("nps", lock);
        }
        if (tid != null) {
            requestParams.addParam("tid", tid);
        }
        if (fid != null) {
            requestParams.addParam("fid", fid);
        }
        // last_tid is sent as pid, and page as page, only when the trimmed text parses to
        // something other than 0. A value of "0" or " 0 " is therefore left out.
        if (last_tid != null && StringUtil.parseIntOrDefault(last_tid.trim()) !=0) {
            requestParams.addParam("pid", last_tid);
        }
        if (page != null && StringUtil.parseIntOrDefault(page.trim()) !=0) {
            requestParams.addParam("page", page);
        }
        if (noPic != null) {
            requestParams.addParam("nopic", noPic);
        }
        if (pid != null) {
            // pid is sent under the key entrance.
            requestParams.addParam("entrance", pid);
        }
        // ft is read from the stored key_ft value, falling back to 18 when none is stored.
        requestParams.addParam("ft",  PrefsUtil.getInt("key_ft", 18));
        sendRequest(activity, BBSRes.REQ_TYPE_GET_POSTS_INIT_DATA, requestParams,  responseListener, false);
    }



    /***
     * 提交我的所有板块
     */

    public static void adjustMyBoardlist(BaseActivity activity, String fids, ResponseListener responseListener){
        RequestParams requestParams = initParameter(activity);
        requestParams.addParam("fids", fids);
        sendRequest(activity, BBSRes.REQ_TYPE_POST_ADJUST_BORADLIST, requestParams,  responseListener, false);
    }

    /**
     *
     * @param activity
     * @param responseListener
     */
    public static void getVoting(BaseActivity activity, String type, String pkid, String actiontype,ResponseListener responseListener){
        RequestParams requestParams = initParameter(activity);
        if (type != null) {
            // Keys differ from argument names: type goes as title, pkid as name and actiontype as
            // type, each only when non-null.
            requestParams.addParam("title", type);
        }
        if (pkid != null) {
            requestParams.addParam("name", pkid);
        }
        if (actiontype != null) {
            requestParams.addParam("type", actiontype);
        }
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_VOTE, requestParams,  responseListener, false);
    }

    /**
     * 发帖回帖权限
     * @param activity
     * @param cid
     * @param fid
     * @param responseListener
     */
    public static void getPermission(BaseActivity activity, String cid, String fid, String type,ResponseListener responseListener){
        RequestParams requestParams = initParameter(activity);
        // cid is sent as tid and type as action; null arguments are left out.
        if (cid != null) {
            requestParams.addParam("tid", cid);
        }
        if (fid != null) {
            requestParams.addParam("fid", fid);
        }
        if (type != null) {
            requestParams.addParam("action", type);
        }
        sendRequest(activity, BBSRes.REQ_TYPE_GET_GROUP_PERMISSION, requestParams,  responseListener, false);
    }
}
