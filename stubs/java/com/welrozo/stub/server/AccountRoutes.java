/*
 * Answers the account, favourites and private-message requests from JSON that BackendStub.data
 * returns: profiles and schools from "app/account", messages from "app/account_messages", tokens
 * and favourite threads from "bbs/users", plus threads and news items. Each request finds its user
 * by matching its "token" parameter against bbs/users, then the profile whose puid equals that
 * user's uid. Most answers are wrapped in an is_login envelope, and the handlers write edits,
 * sends, blocks and favourites directly into those JSON objects. register must run before any
 * handler, since edit, favoriteNews and the data helpers read the stub field it sets. The
 * favourite-news routes are registered once for each tag key of app/news and once for the bare
 * path.
 */
package com.welrozo.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * STAND-IN routes of the account area (UrlConfig paths under "games/user", "games/message",
 * "games/home/puid", "games/pay"): profiles and their edits (1751, 100754-100756, 1752, 1753, the
 * header upload 1000010), the coin balance (100901), contacts (207), the
 * favourite threads and news (722, 100008, 1940, 100942/100944/100946), the message tabs, the
 * conversations and the chat (235, 233/234, 800/801, 802, 1000011-1000013). The user is the one of
 * bbs/users whose "token" the request sends; profiles are app/account, messages
 * app/account_messages, favourite threads the user's "favorites" of bbs/users, favourite news items
 * of app/news.
 */
public class AccountRoutes implements BackendStub.Routes {

    private BackendStub stub;
    /** Headers uploaded so far, each at its own address. */
    private int uploads;

    @Override
    public void register(final BackendStub stub) {
        this.stub = stub;
        // 1751: a profile by puid, "" for the user's own
        stub.route("games/home/puid", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                String puid = r.param("puid");
                JSONObject user = puid == null || puid.isEmpty() ? me : find(users(), "puid", puid);
                if (user == null) {
                    return BackendStub.error(404, "用户不存在");
                }
                JSONObject result = new JSONObject(user.toString()).put("is_self", user == me ? 1 : 0);
                result.getJSONObject("reputation").put("detail_url", stub.url() + "football/" + user.getJSONObject("reputation").getString("detail_url"));
                for (String list : new String[] {"bbs_msg", "bbs_post", "news_comment", "bbs_recommend"}) {
                    result.put(list + "_url", stub.url() + "football/h5/user/" + user.getString("puid") + "/" + list);
                }
                return envelope(r).put("result", result);
            }
        });
        // 1000010: the uploaded picture ("files") becomes the user's header, kept in memory and
        // served at the address answered
        stub.route("games/user/header", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                if (me == null || r.files.isEmpty()) {
                    return me == null ? BackendStub.error(401, "请先登录") : BackendStub.error(400, "文件为空");
                }
                String url = stub.file("games/user/header/" + me.getString("puid") + "-" + (++uploads) + ".jpg", r.files.get(0).bytes);
                me.put("header", url);
                return envelope(r).put("code", "1").put("result", new JSONObject().put("head", url)
                        .put("header_small", url).put("header_big", url));
            }
        });
        // 100901: the user's coins (app/account "balance"); only paid orders add to it
        stub.route("games/pay/balance", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                return envelope(r).put("result", me == null ? 0 : me.getLong("balance"));
            }
        });
        stub.route("games/user/gender", edit("gender", "gender"));
        stub.route("games/user/city", edit("city", "location_str"));
        // 100754: school id, name and entrance year
        stub.route("games/user/school", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                if (me == null) {
                    return BackendStub.error(401, "请先登录");
                }
                me.put("school", r.param("school")).put("school_id", r.intParam("id", 0)).put("entrance_time", r.param("entrance_time"));
                return envelope(r).put("code", "1").put("result", "1");
            }
        });
        // 1752: schools whose name holds "w"
        stub.route("games/user/schools", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONArray all = account().getJSONArray("schools");
                JSONArray found = new JSONArray();
                for (int i = 0; r.param("w") != null && i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("name").contains(r.param("w"))) {
                        found.put(all.getJSONObject(i));
                    }
                }
                return envelope(r).put("result", found);
            }
        });
        // 1753: the provinces and their cities (none when the app has version dv already) and the
        // province nearest to latitude / longitude, within 2 degrees
        stub.route("games/user/cities", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject cities = account().getJSONObject("cities");
                JSONArray all = cities.getJSONArray("list");
                JSONArray list = new JSONArray();
                String current = "";
                double nearest = 2;
                double lat = Double.parseDouble(r.param("latitude"));
                double lon = Double.parseDouble(r.param("longitude"));
                for (int i = 0; i < all.length(); i++) {
                    JSONObject p = all.getJSONObject(i);
                    if (r.intParam("dv", 0) != cities.getInt("dv")) {
                        list.put(new JSONObject().put("province", p.getString("province")).put("cities", p.getJSONArray("cities")));
                    }
                    double distance = Math.hypot(p.getDouble("lat") - lat, p.getDouble("lon") - lon);
                    if (distance < nearest) {
                        nearest = distance;
                        current = p.getString("province");
                    }
                }
                return envelope(r).put("result", new JSONObject().put("city_list", list).put("dv", cities.getInt("dv")).put("current", current));
            }
        });
        stub.route("games/user/contacts", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return envelope(r).put("result", account().getJSONObject("contacts"));
            }
        });
        // 722: the user's favourite threads, newest first
        stub.route("games/user/favoriteThreads", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = bbsUser(stub, r);
                if (user == null) {
                    return BackendStub.error(401, "请先登录");
                }
                JSONArray threads = ((JSONObject) stub.data("bbs/threads")).getJSONArray("threads");
                JSONArray page = new JSONArray();
                for (int i = threads.length() - 1; i >= 0; i--) {
                    JSONObject t = threads.getJSONObject(i);
                    if (indexOf(user.getJSONArray("favorites"), t.getInt("tid")) >= 0) {
                        page.put(new JSONObject().put("tid", t.getInt("tid")).put("fid", t.getInt("fid")).put("title", t.getString("title"))
                                .put("username", t.getString("userName")).put("replies", t.getInt("replies")).put("create_time", t.getString("time"))
                                .put("lights", t.optInt("lightReply")).put("nps", t.optInt("nps")));
                    }
                }
                return envelope(r).put("result", new JSONObject().put("data", r.intParam("page", 1) > 1 ? new JSONArray() : page).put("nextDataExists", 0));
            }
        });
        // 100008: a thread is no longer a favourite
        stub.route("games/user/favoriteThreadRemove", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = bbsUser(stub, r);
                if (user == null) {
                    return BackendStub.error(401, "请先登录");
                }
                remove(user.getJSONArray("favorites"), r.intParam("tid", 0));
                return new JSONObject().put("code", "1");
            }
        });
        // 1940: the user's favourite news
        stub.route("games/user/favoriteNews", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                if (me == null) {
                    return BackendStub.error(401, "请先登录");
                }
                JSONArray page = new JSONArray();
                JSONArray nids = me.getJSONArray("favorite_news");
                for (int i = nids.length() - 1; r.intParam("page", 1) <= 1 && i >= 0; i--) {
                    page.put(news(nids.getLong(i)));
                }
                return envelope(r).put("result", new JSONObject().put("data", page).put("timeline", "").put("nextDataExists", 0));
            }
        });
        // 100942 add, 100944 remove, 100946 state ("1" favourite, "2" not) of a news item; the
        // league tag may follow as the last path segment
        for (Iterator<String> tags = ((JSONObject) stub.data("app/news")).keys(); ; ) {
            String tag = tags.hasNext() ? "/" + tags.next() : "";
            stub.route("games/user/favoriteNewsAdd" + tag, favoriteNews(1));
            stub.route("games/user/favoriteNewsRemove" + tag, favoriteNews(-1));
            stub.route("games/user/favoriteNewsState" + tag, favoriteNews(0));
            if (tag.isEmpty()) {
                break;
            }
        }
        // 235: the message tabs; web tabs get their page's URL
        stub.route("games/message/count", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                JSONArray schemas = new JSONArray();
                JSONArray all = messages().getJSONArray("schemas");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject s = all.getJSONObject(i);
                    schemas.put(new JSONObject().put("msg_type", s.getInt("msg_type")).put("name", s.getString("name"))
                            .put("url", s.getString("path").isEmpty() ? "" : stub.url() + "football/" + s.getString("path"))
                            .put("unread_count", s.getInt("msg_type") == 4 && me != null ? unread(me.getString("puid"), null) : 0));
                }
                return envelope(r).put("result", new JSONObject().put("default_msg_type", messages().getInt("default_msg_type")).put("schema_list", schemas));
            }
        });
        // 234 / 233: the user's conversations, latest first; one page
        stub.route("games/message/sessions", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                if (me == null) {
                    return BackendStub.error(401, "请先登录");
                }
                String puid = me.getString("puid");
                JSONArray all = messages().getJSONArray("messages");
                JSONArray sessions = new JSONArray();
                for (int i = all.length() - 1; r.param("last_time") == null && i >= 0; i--) {
                    JSONObject m = all.getJSONObject(i);
                    String other = puid.equals(m.getString("from")) ? m.getString("to") : puid.equals(m.getString("to")) ? m.getString("from") : null;
                    if (other == null || find(sessions, "puid", other) != null) {
                        continue;
                    }
                    JSONObject peer = find(users(), "puid", other);
                    sessions.put(new JSONObject().put("sid", other).put("puid", other).put("nickname", peer.getString("nickname"))
                            .put("header", peer.getString("header")).put("content", m.getString("content")).put("is_system", "0")
                            .put("is_block", indexOf(me.getJSONArray("blocked"), other) >= 0 ? "1" : "0")
                            .put("unread", unread(puid, other)).put("last_time", String.valueOf(m.getLong("create_time"))));
                }
                return envelope(r).put("result", new JSONObject().put("data", sessions).put("has_next_page", 0));
            }
        });
        // 800 / 801: a conversation, oldest first; pmid (801) gives the messages before it
        stub.route("games/message/history", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                if (me == null) {
                    return BackendStub.error(401, "请先登录");
                }
                String puid = me.getString("puid");
                String other = r.param("from_puid");
                String before = r.param("pmid") != null && !r.param("pmid").isEmpty() ? r.param("pmid") : null;
                JSONArray all = messages().getJSONArray("messages");
                JSONArray data = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject m = all.getJSONObject(i);
                    if (before != null && before.equals(m.getString("pmid"))) {
                        break;
                    }
                    if (between(m, puid, other)) {
                        if (puid.equals(m.getString("to"))) {
                            m.put("read", 1);
                        }
                        data.put(new JSONObject().put("pmid", m.getString("pmid")).put("puid", m.getString("from")).put("content", m.getString("content"))
                                .put("create_time", m.getLong("create_time")).put("header", find(users(), "puid", m.getString("from")).getString("header")));
                    }
                }
                return envelope(r).put("result", new JSONObject().put("data", data).put("has_next_page", "0").put("login_puid", puid).put("is_ban", 0));
            }
        });
        // 1000011: a message to receiver_puid; refused when the receiver blocks the user
        stub.route("games/message/send", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                JSONObject receiver = find(users(), "puid", r.param("receiver_puid"));
                if (me == null || receiver == null || r.param("content") == null || r.param("content").trim().isEmpty()) {
                    return BackendStub.error(400, "发送失败");
                }
                if (indexOf(receiver.getJSONArray("blocked"), me.getString("puid")) >= 0) {
                    return BackendStub.error(403, "对方已屏蔽你的私信");
                }
                JSONArray all = messages().getJSONArray("messages");
                JSONObject m = new JSONObject().put("pmid", String.valueOf(all.length() + 1)).put("from", me.getString("puid"))
                        .put("to", receiver.getString("puid")).put("content", r.param("content"))
                        .put("create_time", System.currentTimeMillis() / 1000).put("read", 0);
                all.put(m);
                return envelope(r).put("result", new JSONObject().put("pmid", m.getString("pmid")).put("content", m.getString("content"))
                        .put("create_time", m.getLong("create_time")));
            }
        });
        // 1000012: the conversation with clear_puid is deleted
        stub.route("games/message/clear", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                if (me == null) {
                    return BackendStub.error(401, "请先登录");
                }
                JSONArray all = messages().getJSONArray("messages");
                for (int i = all.length() - 1; i >= 0; i--) {
                    if (between(all.getJSONObject(i), me.getString("puid"), r.param("clear_puid"))) {
                        all.remove(i);
                    }
                }
                return envelope(r).put("result", "1");
            }
        });
        // 1000013: block_puid is blocked (is_block 1) or not (0)
        stub.route("games/message/block", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                if (me == null || find(users(), "puid", r.param("block_puid")) == null) {
                    return BackendStub.error(400, "操作失败");
                }
                JSONArray blocked = me.getJSONArray("blocked");
                remove(blocked, r.param("block_puid"));
                if (r.intParam("is_block", 0) == 1) {
                    blocked.put(r.param("block_puid"));
                }
                return envelope(r).put("result", "1");
            }
        });
        // 802: the other user's card, with whether the user blocks them
        stub.route("games/message/user", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                JSONObject user = find(users(), "puid", r.param("other_puid"));
                if (user == null) {
                    return BackendStub.error(404, "用户不存在");
                }
                JSONObject result = new JSONObject(user.toString()).put("is_system", 0)
                        .put("is_block", me != null && indexOf(me.getJSONArray("blocked"), user.getString("puid")) >= 0 ? 1 : 0);
                result.getJSONObject("reputation").put("detail_url", stub.url() + "football/" + user.getJSONObject("reputation").getString("detail_url"));
                return envelope(r).put("result", result);
            }
        });
    }

    /** A profile field set from a request parameter: 100756 gender, 100755 city. */
    private BackendStub.Handler edit(final String param, final String field) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                if (me == null || r.param(param) == null) {
                    return new JSONObject().put("code", "0").put("result", "0");
                }
                me.put(field, field.equals("gender") ? (Object) r.intParam(param, 0) : r.param(param));
                return envelope(r).put("code", "1").put("result", "1");
            }
        };
    }

    /** change 1 adds newsid to the user's favourite news, -1 removes it, 0 only reports. */
    private BackendStub.Handler favoriteNews(final int change) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = profile(stub, r);
                if (me == null) {
                    return BackendStub.error(401, "请先登录");
                }
                long nid = Long.parseLong(r.param("newsid"));
                JSONArray nids = me.getJSONArray("favorite_news");
                if (change != 0 && news(nid) == null) {
                    return new JSONObject().put("code", "0").put("msg", "新闻不存在");
                }
                if (change != 0) {
                    remove(nids, nid);
                }
                if (change > 0) {
                    nids.put(nid);
                }
                return new JSONObject().put("code", change == 0 && indexOf(nids, nid) < 0 ? "2" : "1");
            }
        };
    }

    /** {"is_login": 1 when the request's token is a user's, else 0} */
    private JSONObject envelope(BackendStub.Request r) throws Exception {
        return new JSONObject().put("is_login", bbsUser(stub, r) == null ? 0 : 1);
    }

    /** The signed-in user of bbs/users (the one whose token the request sends), or null. */
    /** The bbs/users entry whose "token" the request sends, or null. */
    static JSONObject bbsUser(BackendStub stub, BackendStub.Request r) throws Exception {
        JSONArray users = ((JSONObject) stub.data("bbs/users")).getJSONArray("users");
        return r.param("token") == null ? null : find(users, "token", r.param("token"));
    }

    /** The signed-in user's profile of app/account, or null. */
    static JSONObject profile(BackendStub stub, BackendStub.Request r) throws Exception {
        JSONObject user = bbsUser(stub, r);
        return user == null ? null
                : find(((JSONObject) stub.data("app/account")).getJSONArray("users"), "puid", String.valueOf(user.getInt("uid")));
    }

    private JSONObject account() {
        return (JSONObject) stub.data("app/account");
    }

    private JSONArray users() throws Exception {
        return account().getJSONArray("users");
    }

    private JSONObject messages() {
        return (JSONObject) stub.data("app/account_messages");
    }

    /** The unread messages to puid (from "from" only, when not null). */
    private int unread(String puid, String from) throws Exception {
        JSONArray all = messages().getJSONArray("messages");
        int count = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (puid.equals(m.getString("to")) && m.getInt("read") == 0 && (from == null || from.equals(m.getString("from")))) {
                count++;
            }
        }
        return count;
    }

    private static boolean between(JSONObject m, String a, String b) throws Exception {
        return (a.equals(m.getString("from")) && m.getString("to").equals(b)) || (a.equals(m.getString("to")) && m.getString("from").equals(b));
    }

    /** The news item nid of app/news (any tag), or null. */
    private JSONObject news(long nid) throws Exception {
        JSONObject news = (JSONObject) stub.data("app/news");
        for (Iterator<String> tags = news.keys(); tags.hasNext(); ) {
            JSONArray list = news.getJSONArray(tags.next());
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getLong("nid") == nid) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    static JSONObject find(JSONArray list, String key, Object value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(value).equals(list.getJSONObject(i).optString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static int indexOf(JSONArray list, Object value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(value).equals(list.getString(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void remove(JSONArray list, Object value) throws Exception {
        for (int i = indexOf(list, value); i >= 0; i = indexOf(list, value)) {
            list.remove(i);
        }
    }
}
