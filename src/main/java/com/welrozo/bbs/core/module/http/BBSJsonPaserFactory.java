/*
 * Turns a raw JSON reply into the typed response object for a request type. paserObj picks an
 * empty entity by nReqType and copies the shared envelope fields (error, is_login, crt) into it.
 * Only then does it let the entity parse its own body. An unmapped type yields null without
 * touching the JSON. Any exception during parsing is folded into the entity's err and err_id
 * fields instead of propagating.
 */
package com.welrozo.bbs.core.module.http;

import com.welrozo.bbs.core.entity.BoardListEntity2;
import com.welrozo.bbs.core.entity.ForumListResponse;
import com.welrozo.bbs.core.entity.PostListResponse;
import com.welrozo.bbs.core.module.data.BbsBaseEntity;
import com.welrozo.bbs.core.module.data.BoardListEntity;
import com.welrozo.bbs.core.module.data.FavorEntity;
import com.welrozo.bbs.core.module.data.ForumModelEntity;
import com.welrozo.bbs.core.module.data.GetGroupGetUserThreadListEntity;
import com.welrozo.bbs.core.module.data.GetGroupThreadListEntity;
import com.welrozo.bbs.core.module.data.GetRecommendListEntity;
import com.welrozo.bbs.core.module.data.GetUsersGetUserBaseInfoEntity;
import com.welrozo.bbs.core.module.data.GroupCategoryEntity;
import com.welrozo.bbs.core.module.data.GroupGetMiniReplyListEntity;
import com.welrozo.bbs.core.module.data.GroupPostAddRePlyByAppEntity;
import com.welrozo.bbs.core.module.data.GroupPostsReportEntity;
import com.welrozo.bbs.core.module.data.GroupSendRecommendEntity;
import com.welrozo.bbs.core.module.data.GroupThreadPostsInitDataEntity;
import com.welrozo.bbs.core.module.data.NoticeGetMessageAtEntity;
import com.welrozo.bbs.core.module.data.NoticeGetMessageReplyEntity;
import com.welrozo.bbs.core.module.data.PermissionEntity;
import com.welrozo.bbs.core.module.data.SystemIndexEntity;
import com.welrozo.bbs.core.module.data.ThreadReplyModelEntity;
import com.welrozo.bbs.core.module.data.UpLoadModelListEntity;
import com.welrozo.bbs.core.module.data.VotingEntity;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.config.AppFlags;

import org.json.JSONObject;

public class BBSJsonPaserFactory {

    /**
     * Static and synchronized, so concurrent callers parse one at a time on the class lock.
     * Returns null for a request type with no case below, for example
     * REQ_TYPE_GET_GROUP_LIGHT_BY_APP, even though BBSRes.getUrl maps that type.
     */
    public static synchronized BaseResponse paserObj(String json, int nReqType) {
        if (AppFlags.ENABLED) {
        }

        BaseResponse entity = null;
        switch (nReqType) {

            // These request types fall through to one entity, a bare BbsBaseEntity, which carries
            // the envelope fields that setErr and paserObj fill.
            case BBSRes.REQ_TYPE_GET_ADVERTISEMENT:
            case BBSRes.REQ_TYPE_POST_RECORD_VIDEO_COUNT:
            case BBSRes.REQ_TYPE_POST_GROUP_ADD_GROUP_THREAD_BY_APP:
            case BBSRes.REQ_TYPE_POST_ADJUST_BORADLIST:
            case BBSRes.REQ_TYPE_GET_GROUP_ADDGROUPATTENTION://增加关注版块
            case BBSRes.REQ_TYPE_GET_GROUP_DELGROUPATTENTION://删除关注版块
                entity = new BbsBaseEntity();
                break;

            case BBSRes.REQ_TYPE_GET_USR_GET_BORADLIST:
                entity = new ForumListResponse();
                break;
            case BBSRes.REQ_TYPE_GET_FOOTBALL_BOARD_LIST:
                entity = new BoardListEntity2();
                break;
            case BBSRes.REQ_TYPE_GET_GROUP_GET_BORADLIST:
                entity = new BoardListEntity();
                break;
            case BBSRes.REQ_TYPE_GET_GROUP_GET_GROUP_ATTENTION_STATUS:
                entity = new ForumModelEntity();
                break;
            case BBSRes.REQ_TYPE_GET_GROUP_GET_THREADSLIST:
                entity = new GetGroupThreadListEntity();
                break;
            case BBSRes.REQ_TYPE_GET_GROUP_GET_USER_THREADLIST:
            case BBSRes.REQ_TYPE_GET_GROUP_GET_USER_THREAD_FAVORITE_LIST:
                entity = new GetGroupGetUserThreadListEntity();
                break;
            case BBSRes.REQ_TYPE_GET_FOOTBALL_RECOMMEND_LIST:
                entity = new PostListResponse();
                break;
            case BBSRes.REQ_TYPE_GET_USER_BASE_INFO:
                entity = new GetUsersGetUserBaseInfoEntity();
                break;
            case BBSRes.REQ_TYPE_GET_RECOMMEND:
                entity = new GetRecommendListEntity();
                break;
            case BBSRes.REQ_TYPE_GET_GROUP_GET_MINIREPLYLIST:
                entity = new GroupGetMiniReplyListEntity();
                break;
            case BBSRes.REQ_TYPE_GET_NOTICE_GET_MESSAGEREPLY:
                entity = new NoticeGetMessageReplyEntity();
                break;

            case BBSRes.REQ_TYPE_GET_NOTICE_GET_MESSAGEAT:
                entity = new NoticeGetMessageAtEntity();
                break;

            case BBSRes.REQ_TYPE_GET_SYSTEM_LIGHT_LIST:
                entity = new SystemIndexEntity();
                break;

            case BBSRes.REQ_TYPE_POST_ADD_REPLY_BY_APP:
                entity = new GroupPostAddRePlyByAppEntity();
                break;

            case BBSRes.REQ_TYPE_GET_POSTS_INIT_DATA:
                entity = new GroupThreadPostsInitDataEntity();
                break;
            case BBSRes.REQ_TYPE_GET_GROUP_PERMISSION:
                entity = new PermissionEntity();
                break;
            case BBSRes.REQ_TYPE_GET_GROUP_POST_REPORT:
                entity = new GroupPostsReportEntity();
                break;
            case BBSRes.REQ_TYPE_POST_GROUP_ADD_REPLY_BY_APP:
                entity = new ThreadReplyModelEntity();
                break;
            // REQ_TYPE_GET_SYSTEM_INDEX and REQ_TYPE_GET_SYSTEM_LIGHT_LIST both parse into
            // SystemIndexEntity.
            case BBSRes.REQ_TYPE_GET_SYSTEM_INDEX:
                entity = new SystemIndexEntity();
                break;
            case BBSRes.REQ_TYPE_GET_GROUP_ADD_FAVORITE:
            case BBSRes.REQ_TYPE_GET_GROUP_DEL_FAVORITE:
                entity = new FavorEntity();
                break;

            case BBSRes.REQ_TYPE_UPDATE_PICS:
                entity = new UpLoadModelListEntity();
                break;

            case BBSRes.REQ_TYPE_GET_GROUP_VOTE:
                entity = new VotingEntity();
                break;

            case BBSRes.REQ_TYPE_POST_RECOMMEND:
                entity = new GroupSendRecommendEntity();
                break;

            case BBSRes.REQ_TYPE_POST_UPDATE_BOARDLIST:
                entity=new GroupCategoryEntity();
                break;

        }

        // A null entity means an unmapped type; it is returned as is and json is never read.
        if (entity != null) {
            try {

                JSONObject obj = new JSONObject(json);
                // Errors must be copied before the check below, because that check decides on err
                // whether the body is parsed.
                setErr(obj, entity);
                // optInt gives 0 when is_login is absent, so every parsed entity gets a value. crt
                // is overwritten only when the key exists, so otherwise the entity's default
                // stays.
                entity.is_login = obj.optInt("is_login");
                if (obj.has("crt"))
                    entity.crt = obj.optLong("crt");
                // The body is parsed only when there is no error object and the reply is not
                // empty. setErr stores "" rather than null for an error object without text, so
                // even {"error":{}} skips paser. Example: {"error":{"id":"5","text":"x"}} leaves
                // err "x", err_id "5" and an unparsed body.
                if (entity.err == null && !isNull(obj)) {
                    entity.paser(obj);
                }


            } catch (Exception e) {
                // Any exception, whether from malformed JSON or from the entity's own paser, ends
                // here. Callers see err_id "20001" and this message rather than a thrown
                // exception, and any fields paser had already filled remain set.
                if (entity != null) {
                    entity.err = "数据解析错误";
                    entity.err_id = "20001";
                }
                e.printStackTrace();
            }
        }

        return entity;

    }

    /**
     * Copies the reply's "error" object into the entity. With no such object, err stays untouched,
     * which paserObj reads as success.
     */
    private static void setErr(JSONObject rcvObj, BaseResponse entity) {
        // errorcode,errormsg
        JSONObject error = rcvObj.optJSONObject("error");
        if (error != null) {
            entity.err = error.optString("text", "");
            entity.err_id = error.optString("id", "");

            // BbsBaseEntity also keeps a numeric copy. A non-numeric id becomes -1 there, while
            // err_id still holds the string.
            if (entity instanceof BbsBaseEntity) {
                ((BbsBaseEntity) entity).error_id = error.optInt("id", -1);
                ((BbsBaseEntity) entity).error_text = error.optString("text",
                        "");
            }
        }
    }

    /**
     * Returns true only for a reply with no "result" key and no keys at all, so paserObj skips
     * parsing a bare {} reply. Any reply with other keys counts as non-empty.
     */
    private static boolean isNull(JSONObject obj) {
        try {
            if (obj.has("result")) {
                return false;
            } else {
                if ("{}".equals(obj.toString()) || "[]".equals(obj.toString())) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {

            // A failure while inspecting the object is treated as empty, so no parsing is
            // attempted.
            return true;
        }
    }

}
