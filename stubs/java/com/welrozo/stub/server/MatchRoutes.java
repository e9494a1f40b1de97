package com.welrozo.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/**
 * STAND-IN routes of the match page (UrlConfig paths under "games/"): the room detail (15), the
 * video sources of a league tag (16), the lineups, player stats, events and team stats (650 to
 * 653), the photos and GIFs (1300), and the chat lines and gifts sent (100103, 100910), answering
 * from the data file app/match (one entry per game id) in the JSON shapes of DataFactory's models;
 * a player's rating page (107/109) and rating (100111) from app/matchratings (one entry per player
 * id). A chat line sent is kept in its game's "chats", a gift adds to its count (and is taken
 * from the sender's coins, app/account "balance"), a rating is kept in its player's "ratings" (one
 * per user token) and the average and count follow it. The socket URLs (19) are answered elsewhere.
 */
public class MatchRoutes implements BackendStub.Routes {

    private BackendStub stub;

    @Override
    public void register(final BackendStub stub) {
        this.stub = stub;
        stub.route("games/room/detail", part("detail"));
        stub.route("games/match/lineups", part("lineups"));
        stub.route("games/match/stats", part("stats"));
        stub.route("games/match/events", part("events"));
        stub.route("games/match/teamStats", part("teamStats"));
        // 1300: the game's photos and GIFs (gid)
        stub.route("games/match/gifs", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject game = game(r.intParam("gid", 0));
                return game == null ? BackendStub.error(2201, "比赛不存在")
                        : new JSONObject().put("result", game.getJSONArray("gifs"));
            }
        });
        // 16: the tag is the last path segment
        JSONObject games = (JSONObject) stub.data("app/match");
        for (Iterator<String> ids = games.keys(); ids.hasNext(); ) {
            final String tag = games.optJSONObject(ids.next()).optJSONObject("detail").optString("en");
            stub.route("games/room/videoSources/" + tag, new BackendStub.Handler() {
                public Object handle(BackendStub.Request r) throws Exception {
                    JSONObject game = game(r.intParam("game_id", 0));
                    return game == null ? BackendStub.error(2201, "比赛不存在")
                            : new JSONObject().put("result", game.getJSONArray("videos"));
                }
            });
        }
        // 100103: a chat line (content) sent to the game's room
        stub.route("games/room/chat", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject game = game(r.intParam("game_id", 0));
                String content = r.param("content");
                if (game == null) {
                    return BackendStub.error(2201, "比赛不存在");
                }
                if (content == null || content.trim().isEmpty()) {
                    return BackendStub.error(400, "内容不能为空");
                }
                JSONArray chats = game.getJSONArray("chats");
                chats.put(new JSONObject().put("pid", chats.length() + 1).put("content", content)
                        .put("token", r.param("token")));
                stub.rooms().chat(r.intParam("game_id", 0), chats.getJSONObject(chats.length() - 1));
                return new JSONObject().put("result", 1).put("chat_frequency", 0);
            }
        });

        // 100910: gifts sent to the game's room (data: [{giftid, uid, amount}]); they add to the
        // gift's count, and the reply names the next send interval (ms) and the top notices
        stub.route("games/room/games", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject game = game(r.intParam("gid", 0));
                if (game == null) {
                    return BackendStub.error(2201, "比赛不存在");
                }
                JSONArray gifts = game.getJSONObject("detail").getJSONArray("gifts");
                JSONArray sent = new JSONArray(r.param("data"));
                JSONArray notices = new JSONArray();
                JSONObject sender = AccountRoutes.profile(stub, r);
                for (int i = 0; i < sent.length(); i++) {
                    for (int j = 0; j < gifts.length(); j++) {
                        JSONObject gift = gifts.getJSONObject(j);
                        if (gift.getInt("gift_id") == sent.getJSONObject(i).getInt("giftid")) {
                            int amount = sent.getJSONObject(i).getInt("amount");
                            gift.put("count", gift.getLong("count") + amount);
                            if (sender != null) {
                                sender.put("balance", sender.getLong("balance") - amount);
                            }
                            notices.put(new JSONObject().put("content", "送出" + gift.getString("gift_name") + " %d")
                                    .put("amount", amount).put("display_sec", 3).put("link_color", "ff6600"));
                        }
                    }
                }
                return new JSONObject().put("result", new JSONObject().put("status", 1).put("interval", 1000)
                        .put("data", notices));
            }
        });
        // 107 / 109: a player's profile with the average of the ratings and their comments
        // (newest first, PAGE_SIZE a page after last_coid); oid or playerId names the player
        stub.route("games/match/comments", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject player = player(r);
                if (player == null) {
                    return BackendStub.error(404, "球员不存在");
                }
                JSONArray ratings = player.getJSONArray("ratings");
                JSONObject profile = new JSONObject(player.getJSONObject("profile").toString());
                int sum = 0;
                for (int i = 0; i < ratings.length(); i++) {
                    JSONObject rating = ratings.getJSONObject(i);
                    sum += rating.getInt("rating");
                    if (r.param("token") != null && r.param("token").equals(rating.optString("token"))) {
                        profile.put("my_rating", rating.getInt("rating"));
                    }
                }
                profile.put("user_num", ratings.length());
                profile.put("ratings", ratings.length() == 0 ? "" : average(sum, ratings.length()));
                JSONArray page = new JSONArray();
                int after = r.intParam("last_coid", -1);
                boolean started = after < 0;
                int i = ratings.length() - 1;
                for (; i >= 0 && page.length() < AppRoutes.PAGE_SIZE; i--) {
                    if (started) {
                        page.put(ratings.getJSONObject(i));
                    }
                    started |= ratings.getJSONObject(i).getInt("coid") == after;
                }
                return new JSONObject().put("result", new JSONObject().put("profile", profile)
                        .put("team", player.get("team")).put("game", player.get("game")).put("data", page)
                        .put("nextDataExists", i >= 0 ? 1 : 0));
            }
        });
        // 100111: the user (token) rates the player oid from 1 to 10, once
        stub.route("games/match/rate", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject player = player(r);
                int value = r.intParam("rating", 0);
                if (player == null) {
                    return BackendStub.error(404, "球员不存在");
                }
                if (r.param("token") == null) {
                    return BackendStub.error(401, "请先登录");
                }
                if (value < 1 || value > 10) {
                    return BackendStub.error(400, "评分应在1到10分之间");
                }
                JSONArray ratings = player.getJSONArray("ratings");
                int sum = value;
                for (int i = 0; i < ratings.length(); i++) {
                    if (r.param("token").equals(ratings.getJSONObject(i).optString("token"))) {
                        return BackendStub.error(409, "您已经评过分了");
                    }
                    sum += ratings.getJSONObject(i).getInt("rating");
                }
                ratings.put(new JSONObject().put("coid", ratings.length() + 1).put("token", r.param("token"))
                        .put("nickname", "我").put("rating", value).put("desc", r.param("desc"))
                        .put("addtime", "刚刚"));
                return new JSONObject().put("result", new JSONObject()
                        .put("oid", player.getJSONObject("profile").getInt("oid")).put("my_rating", value)
                        .put("user_num", ratings.length()).put("ratings", average(sum, ratings.length())));
            }
        });
    }

    /** The player of the request's oid or, without one, of its playerId; or null. */
    private JSONObject player(BackendStub.Request r) throws Exception {
        JSONObject players = (JSONObject) stub.data("app/matchratings");
        int oid = r.intParam("oid", 0);
        for (Iterator<String> ids = players.keys(); ids.hasNext(); ) {
            JSONObject player = players.getJSONObject(ids.next());
            if (oid != 0 && player.getJSONObject("profile").getInt("oid") == oid) {
                return player;
            }
        }
        return oid != 0 ? null : players.optJSONObject(String.valueOf(r.param("playerId")));
    }

    /** The game of id, or null. */
    private JSONObject game(int id) {
        return ((JSONObject) stub.data("app/match")).optJSONObject(String.valueOf(id));
    }

    /** The average of sum over count with one decimal, as the app shows it. */
    private static String average(int sum, int count) {
        return String.format(Locale.ROOT, "%.1f", sum / (double) count);
    }

    /** {"result": the game's part, with its gameInfo}; error 2201 for an unknown game. */
    private BackendStub.Handler part(final String name) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject game = game(r.intParam("game_id", 0));
                if (game == null) {
                    return BackendStub.error(2201, "比赛不存在");
                }
                JSONObject result = new JSONObject(game.getJSONObject(name).toString());
                if (!result.has("gameInfo")) {
                    result.put("gameInfo", game.getJSONObject("detail").getJSONObject("gameInfo"));
                }
                return new JSONObject().put("result", result);
            }
        };
    }
}
