package com.welrozo.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * STAND-IN routes of the news, detail, search and team screens (UrlConfig paths under "games/"
 * and "football/"): the day pages of matches (589-592), the photo atlas (587) and its
 * recommendations (594), the topic (721), the news detail (599), the reply list page (601),
 * posted replies (100084/100086, kept with their author and counted in the feed), the replies to
 * the user's own comments (595/597), the admiration list (1200), the coin choices (1201) and the
 * payment (120010, signed in, refused past the balance that the data file gives; the payer joins the admirers), search (1999 hot
 * words, 2000 suggestions, 2001 all, 2002 one type, matched on the titles of the news, teams and
 * players), the team page (700), its news (1092) and its follow (1113), the my-info tab's user
 * (1750). Data: app/news_*.json, the feed of app/news and the users of bbs/users and app/account,
 * in the JSON shapes of DataFactory's models. Paths that carry a league tag as their last segment
 * are answered for every tag of app/news.
 */
public class NewsRoutes implements BackendStub.Routes {

    private BackendStub stub;

    @Override
    public void register(final BackendStub stub) {
        this.stub = stub;
        // 1750: the my-info tab's user (bbs/users by token, its profile in app/account): counts and
        // the pages of its posts, replies, comments and recommendations
        stub.route("games/home/entrance", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject profile = AccountRoutes.profile(stub, r);
                if (profile == null) {
                    return new JSONObject().put("is_login", 0).put("result", new JSONObject());
                }
                JSONObject result = new JSONObject().put("nickname", profile.optString("nickname"))
                        .put("username", profile.optString("username")).put("header", profile.optString("header"))
                        .put("reg_time_str", profile.optString("reg_time_str")).put("token", r.param("token"));
                String[][] lists = {{"bbs_msg", "threads_count"}, {"bbs_post", "posts_count"},
                        {"news_comment", "comment_count"}, {"bbs_recommend", "recommend_count"}};
                for (String[] list : lists) {
                    result.put(list[0] + "_url", stub.url() + "football/h5/user/" + profile.getString("puid") + "/" + list[0])
                            .put(list[1], profile.optString(list[0] + "_count", "0"));
                }
                return new JSONObject().put("is_login", 1).put("result", result);
            }
        });
        // 589-592: a day block of the league tab's games (in day order): the day asked for
        // ("day", yyyyMMdd; today's, days.current, without one), or the nearest one after it
        // (direc "next") or before it ("prev")
        stub.route("games/match/days", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject tab = data("app/news_games").optJSONObject(String.valueOf(r.param("tab")));
                if (tab == null) {
                    return result(new JSONObject().put("games", new JSONArray()));
                }
                JSONArray blocks = tab.getJSONArray("games");
                int day = r.intParam("day", tab.getJSONObject("days").getInt("current"));
                String direc = String.valueOf(r.param("direc"));
                JSONArray found = new JSONArray();
                for (int i = 0; i < blocks.length(); i++) {
                    int d = blocks.getJSONObject(i).getInt("day");
                    if (direc.equals("prev") ? d <= day : direc.equals("next") ? d >= day && found.length() == 0 : d == day) {
                        found = new JSONArray().put(blocks.getJSONObject(i));
                    }
                }
                return result(new JSONObject().put("days", tab.getJSONObject("days")).put("games", found));
            }
        });
        tagged("football/news/atlas", byNid("app/news_atlas"));
        tagged("football/news/recommend", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject atlas = data("app/news_atlas").optJSONObject(String.valueOf(r.param("nid")));
                return result(atlas == null ? new JSONArray() : atlas.optJSONArray("recommend"));
            }
        });
        tagged("football/news/topic", byNid("app/news_topic"));
        stub.route("football/news/leagueFeed", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return result(new JSONObject().put("news_delete", 0)
                        .put("url", stub.url() + "football/h5/replies?nid=" + r.param("nid")));
            }
        });
        BackendStub.Handler reply = new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                String content = r.param("content");
                if (content == null || content.trim().length() == 0) {
                    return BackendStub.error(400, "回复内容不能为空");
                }
                JSONObject replies = data("app/news_replies");
                int ncid = replies.getInt("next_ncid");
                replies.put("next_ncid", ncid + 1);
                String nid = String.valueOf(r.param("nid") != null ? r.param("nid") : r.param("hid"));
                if (!replies.has(nid)) {
                    replies.put(nid, new JSONArray());
                }
                JSONObject me = AccountRoutes.profile(stub, r);
                replies.getJSONArray(nid).put(new JSONObject().put("ncid", ncid).put("nid", nid)
                        .put("content", content).put("quote_ncid", String.valueOf(r.param("quote_ncid")))
                        .put("puid", me == null ? "" : me.getString("puid")).put("create_time", System.currentTimeMillis() / 1000));
                JSONArray items = feed(stub, nid);
                for (int i = 0; i < items.length(); i++) {
                    items.getJSONObject(i).put("replies", items.getJSONObject(i).optInt("replies") + 1);
                }
                return result(new JSONObject().put("ncid", ncid)).put("code", "1");
            }
        };
        tagged("football/news/reply", reply);
        // 599: a news item of the feed as the detail page reads it; collect 1 when it is one of the
        // signed-in user's favourite news; an unknown nid reads as deleted
        tagged("football/news/detail", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONArray items = feed(stub, r.param("nid"));
                if (items.length() == 0) {
                    return result(new JSONObject().put("is_delete", 1));
                }
                JSONObject news = items.getJSONObject(0);
                JSONObject me = AccountRoutes.profile(stub, r);
                String share = stub.url() + "football/news/createNewsDetailH5?nid=" + news.getLong("nid");
                return result(new JSONObject().put("nid", news.getLong("nid")).put("title", news.getString("title"))
                        .put("summary", news.optString("summary")).put("img", news.optString("img"))
                        .put("league", news.optString("league")).put("replies", String.valueOf(news.optInt("replies")))
                        .put("lights", news.optString("lights")).put("publish_time", news.optLong("uptime")).put("is_delete", 0)
                        .put("collect", me != null && holds(me.getJSONArray("favorite_news"), news.getLong("nid")) ? 1 : 0)
                        .put("share", new JSONObject().put("title", news.getString("title")).put("summary", news.optString("summary"))
                                .put("url", share).put("img", news.optString("img"))));
            }
        });
        // 595 / 597: the replies to the signed-in user's news comments, newest first, PAGE_SIZE a
        // page; 597 gives those before msgid
        tagged("football/news/replies", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject me = AccountRoutes.profile(stub, r);
                JSONObject all = data("app/news_replies");
                TreeMap<Long, JSONObject> comments = new TreeMap<Long, JSONObject>();
                for (Iterator<String> nids = all.keys(); nids.hasNext(); ) {
                    JSONArray list = all.optJSONArray(nids.next());
                    for (int i = 0; list != null && i < list.length(); i++) {
                        comments.put(list.getJSONObject(i).getLong("ncid"), list.getJSONObject(i));
                    }
                }
                long before = r.param("msgid") == null ? Long.MAX_VALUE : Long.parseLong(r.param("msgid"));
                JSONArray page = new JSONArray();
                boolean more = false;
                for (JSONObject reply : comments.headMap(before, false).descendingMap().values()) {
                    String quote = reply.optString("quote_ncid");
                    JSONObject quoted = quote.matches("\\d+") ? comments.get(Long.valueOf(quote)) : null;
                    if (me == null || quoted == null || !me.getString("puid").equals(quoted.optString("puid"))) {
                        continue;
                    }
                    if (page.length() == AppRoutes.PAGE_SIZE) {
                        more = true;
                        break;
                    }
                    long ncid = reply.getLong("ncid");
                    JSONObject news = feed(stub, reply.getString("nid")).optJSONObject(0);
                    JSONObject author = find(data("app/account").getJSONArray("users"), "puid", reply.optString("puid"));
                    page.put(new JSONObject().put("id", ncid).put("display_type", 1).put("reply_ncid", ncid)
                            .put("ncid", quoted.getLong("ncid")).put("reply_content", reply.getString("content"))
                            .put("reply_user_name", author == null ? "" : author.getString("nickname"))
                            .put("content", quoted.getString("content")).put("user_name", me.getString("nickname"))
                            .put("create_time", reply.optLong("create_time"))
                            .put("reply_is_delete", reply.optInt("is_delete")).put("reply_is_hide", reply.optInt("is_hide"))
                            .put("news", new JSONObject().put("nid", reply.getLong("nid")).put("title", news == null ? "" : news.getString("title"))
                                    .put("type", news == null ? 1 : news.optInt("type")).put("leagues_en", news == null ? "" : news.optString("league"))));
                }
                return result(new JSONObject().put("data", page).put("hasNextPage", more ? 1 : 0).put("isNewMsg", 0))
                        .put("is_login", me == null ? 0 : 1);
            }
        });
        stub.route("football/news/admirations", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject news = admiration(r);
                JSONObject user = AccountRoutes.profile(stub, r);
                JSONArray admirers = news.optJSONArray("data");
                JSONObject answer = new JSONObject().put("data", admirers)
                        .put("total_people", news.optInt("total_people")).put("hasNextPage", 0);
                // "me": the signed-in user's own entry, once they have tipped
                if (user != null && admirers != null) {
                    answer.putOpt("me", AccountRoutes.find(admirers, "puid", user.getString("puid")));
                }
                return result(answer);
            }
        });
        stub.route("football/news/events", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject news = admiration(r);
                return result(new JSONObject().put("select_option", 0).put("events", news.optJSONArray("events"))
                        .put("hupuDollor_balance", news.optString("hupuDollor_balance", "0"))
                        .put("news", news.optJSONObject("news")));
            }
        });
        // 120010: paying coins, signed in; an amount over the balance is refused with 2401. The
        // payer joins the news' admirers, or adds to their amount
        stub.route("football/news/ncidTypePage", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject news = admiration(r);
                JSONObject payer = AccountRoutes.profile(stub, r);
                if (payer == null) {
                    return BackendStub.error(401, "请先登录");
                }
                int balance = Integer.parseInt(news.optString("hupuDollor_balance", "0"));
                int amount = r.intParam("amount", 0);
                if (amount <= 0 || amount > balance) {
                    return BackendStub.error(2401, "余额不足");
                }
                news.put("hupuDollor_balance", String.valueOf(balance - amount));
                JSONArray admirers = news.getJSONArray("data");
                JSONObject admirer = AccountRoutes.find(admirers, "puid", payer.getString("puid"));
                if (admirer == null) {
                    admirer = new JSONObject().put("nickname", payer.getString("nickname")).put("amount", "0")
                            .put("puid", payer.getInt("puid")).put("header", payer.optString("header"));
                    admirers.put(admirer);
                    news.put("total_people", news.optInt("total_people") + 1);
                }
                admirer.put("amount", String.valueOf(Integer.parseInt(admirer.getString("amount")) + amount));
                return new JSONObject().put("status", 200).put("result", 1);
            }
        });
        stub.route("games/search/hot", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return result(new JSONObject().put("list", data("app/news_search").getJSONArray("hot")));
            }
        });
        stub.route("games/search/suggest", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONArray titles = new JSONArray();
                for (String kind : new String[]{"news", "teams", "players"}) {
                    JSONArray found = find(kind, r.param("keyword"));
                    for (int i = 0; i < found.length(); i++) {
                        titles.put(found.getJSONObject(i).getString("title"));
                    }
                }
                return result(new JSONObject().put("list", titles));
            }
        });
        stub.route("games/search/all", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return result(new JSONArray().put(section("news", r.param("keyword"))).put(section("ptcs", r.param("keyword"))));
            }
        });
        stub.route("games/search/classify", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return result(section(String.valueOf(r.param("type")), r.param("keyword")));
            }
        });
        // 700: a team, is_follow for the user who asks (see follower)
        stub.route("games/team/info", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject team = data("app/news_teams").optJSONObject(String.valueOf(r.param("team_id")));
                if (team == null) {
                    return BackendStub.error(404, "球队不存在");
                }
                JSONObject shown = new JSONObject(team.toString()).put("is_follow", indexOf(team.getJSONArray("followers"), follower(r)) >= 0 ? 1 : 0);
                shown.remove("followers");
                return result(shown);
            }
        });
        stub.route("football/news/tag", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject team = data("app/news_teams").optJSONObject(String.valueOf(r.param("teamid")));
                JSONArray news = team == null ? new JSONArray() : team.getJSONArray("news");
                return result(new JSONObject().put("data", news).put("nextDataExists", 0));
            }
        });
        // 1113: the user follows / unfollows teams (comma lists of ids in "follow" and "unfollow")
        stub.route("games/user/follow", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                int changed = mark(r.param("follow"), 1, follower(r)) + mark(r.param("unfollow"), 0, follower(r));
                if (changed == 0) {
                    return BackendStub.error(404, "球队不存在");
                }
                return result(1).put("code", "1");
            }
        });
    }

    /**
     * Adds follower to (follow 1) or removes them from (0) the "followers" of each known team of a
     * comma list of ids; returns how many were known.
     */
    private int mark(String ids, int follow, String follower) throws Exception {
        int known = 0;
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JSONObject team = data("app/news_teams").optJSONObject(id.trim());
            if (team != null) {
                JSONArray followers = team.getJSONArray("followers");
                for (int i = indexOf(followers, follower); i >= 0; i = indexOf(followers, follower)) {
                    followers.remove(i);
                }
                if (follow == 1) {
                    followers.put(follower);
                }
                known++;
            }
        }
        return known;
    }

    /** The entries of news nid in the feed of app/news, one per tag that lists it. */
    static JSONArray feed(BackendStub stub, String nid) throws Exception {
        JSONArray found = new JSONArray();
        JSONObject feed = (JSONObject) stub.data("app/news");
        for (Iterator<String> tags = feed.keys(); tags.hasNext(); ) {
            JSONObject item = find(feed.getJSONArray(tags.next()), "nid", nid);
            if (item != null) {
                found.put(item);
            }
        }
        return found;
    }

    private static boolean holds(JSONArray list, long value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getLong(i) == value) {
                return true;
            }
        }
        return false;
    }

    /** Who follows teams: the signed-in user's uid (bbs/users by token), else the device ("client"). */
    private String follower(BackendStub.Request r) throws Exception {
        JSONObject user = AccountRoutes.bbsUser(stub, r);
        return user != null ? user.getString("uid") : "client:" + r.param("client");
    }

    private static int indexOf(JSONArray list, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; value != null && i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject data(String name) {
        return (JSONObject) stub.data(name);
    }

    private static JSONObject result(Object value) throws Exception {
        return new JSONObject().put("result", value);
    }

    /** Answers path, and path + "/" + each league tag of the feed. */
    private void tagged(String path, BackendStub.Handler handler) {
        stub.route(path, handler);
        for (Iterator<String> tags = data("app/news").keys(); tags.hasNext(); ) {
            stub.route(path + "/" + tags.next(), handler);
        }
    }

    /** {"result": the entry of the request's nid in the data file}, or a 404 error. */
    private BackendStub.Handler byNid(final String name) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject news = data(name).optJSONObject(String.valueOf(r.param("nid")));
                return news == null ? BackendStub.error(404, "新闻不存在") : result(news);
            }
        };
    }

    /** The admiration entry of the request's typeid (the news id); an empty one for another. */
    private JSONObject admiration(BackendStub.Request r) {
        JSONObject news = data("app/news_admiration").optJSONObject(String.valueOf(r.param("typeid")));
        return news == null ? new JSONObject() : news;
    }

    /** The news of the feed (each nid once), teams or players whose title holds keyword. */
    private JSONArray find(String type, String keyword) throws Exception {
        JSONArray found = new JSONArray();
        if (keyword == null || keyword.length() == 0) {
            return found;
        }
        if (type.equals("news")) {
            JSONObject feed = data("app/news");
            JSONObject seen = new JSONObject();
            for (Iterator<String> tags = feed.keys(); tags.hasNext(); ) {
                JSONArray news = feed.getJSONArray(tags.next());
                for (int i = 0; i < news.length(); i++) {
                    JSONObject item = news.getJSONObject(i);
                    String nid = String.valueOf(item.getLong("nid"));
                    if (item.getString("title").contains(keyword) && !seen.has(nid)) {
                        seen.put(nid, true);
                        found.put(new JSONObject().put("id", nid).put("title", item.getString("title"))
                                .put("replies", item.optInt("replies")).put("lights", item.optString("lights"))
                                .put("type", String.valueOf(item.optInt("type"))).put("league_en", item.optString("league"))
                                .put("display_type", "news"));
                    }
                }
            }
        } else {
            JSONArray all = data("app/news_search").optJSONArray(type);
            for (int i = 0; all != null && i < all.length(); i++) {
                if (all.getJSONObject(i).getString("title").contains(keyword)) {
                    found.put(new JSONObject(all.getJSONObject(i).toString()).put("display_type", type));
                }
            }
        }
        return found;
    }

    /** The section of a search type: "news", or "ptcs" (teams and players); others find nothing. */
    private JSONObject section(String type, String keyword) throws Exception {
        JSONArray items = type.equals("news") ? find("news", keyword) : new JSONArray();
        if (type.equals("ptcs")) {
            for (String kind : new String[]{"teams", "players"}) {
                JSONArray found = find(kind, keyword);
                for (int i = 0; i < found.length(); i++) {
                    items.put(found.getJSONObject(i));
                }
            }
        }
        String title = type.equals("news") ? "新闻" : type.equals("ptcs") ? "球员球队" : type;
        return new JSONObject().put("type", type).put("search_title", title).put("count", items.length())
                .put("hasNextPage", 0).put("data", items);
    }
}
