package com.welrozo.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * STAND-IN routes of the app's own backend (UrlConfig paths under "games/" and "football/"), for
 * the start-up requests: the config (112, and 100948 home/start), the update check (804), the offline packages (805), the
 * news feed per league (585/586), the followed matches (70103, 114/115) and the red dots
 * (100950/100951), answering from the data files app/config, app/update, app/hybrid, app/news,
 * app/follows and app/reddots in the JSON shapes of DataFactory's models; and the live socket
 * address (19), the stand-in's socket.io peer (RoomSocketStub).
 */
public class AppRoutes implements BackendStub.Routes {

    static final int PAGE_SIZE = 20;

    private BackendStub stub;

    @Override
    public void register(final BackendStub stub) {
        this.stub = stub;
        stub.route("games/home/config", result("app/config"));
        stub.route("games/home/start", result("app/config"));
        stub.route("games/update/check", result("app/update"));
        stub.route("games/update/hybrid", result("app/hybrid"));
        stub.route("games/match/followList", result("app/follows"));
        stub.route("games/home/redDots", result("app/reddots"));
        // 100951: a red dot was opened; it is gone from the next 100950
        stub.route("games/home/redDotClick", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONArray dots = ((JSONObject) stub.data("app/reddots")).getJSONArray("data");
                for (int i = 0; i < dots.length(); i++) {
                    JSONArray subs = dots.getJSONObject(i).optJSONArray("sub");
                    for (int j = subs == null ? 0 : subs.length() - 1; j >= 0; j--) {
                        if (r.param("block") != null && r.param("block").equals(subs.getJSONObject(j).optString("key"))) {
                            subs.remove(j);
                        }
                    }
                }
                return new JSONObject().put("result", "1");
            }
        });
        // 114 / 115: follow / unfollow a match (game_id)
        stub.route("games/match/follow", follow(true));
        stub.route("games/match/unfollow", follow(false));
        // 19: the live socket servers, a top-level array: the stand-in's socket.io peer
        stub.route("games/room/socketUrls", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) {
                return new JSONArray().put(stub.rooms().url());
            }
        });
        // 585 / 586: the news of a league tag (the last path segment), newest first; "timeline"
        // is the last nid of the page before
        JSONObject news = (JSONObject) stub.data("app/news");
        for (Iterator<String> tags = news.keys(); tags.hasNext(); ) {
            final String tag = tags.next();
            stub.route("football/news/list/" + tag, new BackendStub.Handler() {
                public Object handle(BackendStub.Request r) throws Exception {
                    JSONArray all = ((JSONObject) stub.data("app/news")).getJSONArray(tag);
                    String after = r.param("timeline");
                    int start = 0;
                    while (after != null && start < all.length()
                            && !after.equals(String.valueOf(all.getJSONObject(start).getLong("nid")))) {
                        start++;
                    }
                    if (after != null) {
                        start++;
                    }
                    JSONArray page = new JSONArray();
                    for (int i = start; i < all.length() && page.length() < PAGE_SIZE; i++) {
                        page.put(all.getJSONObject(i));
                    }
                    String last = page.length() == 0 ? "" : String.valueOf(page.getJSONObject(page.length() - 1).getLong("nid"));
                    return new JSONObject().put("result", new JSONObject().put("data", page).put("timeline", last)
                            .put("nextDataExists", start + page.length() < all.length() ? 1 : 0));
                }
            });
        }
    }

    /** {"result": data file} */
    private BackendStub.Handler result(final String name) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return new JSONObject().put("result", stub.data(name));
            }
        };
    }

    private BackendStub.Handler follow(final boolean follow) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                int game = r.intParam("game_id", 0);
                if (game == 0) {
                    return BackendStub.error(400, "比赛不存在");
                }
                JSONObject follows = (JSONObject) stub.data("app/follows");
                remove(follows.getJSONArray("follow_games"), game);
                remove(follows.getJSONArray("un_follow_games"), game);
                follows.getJSONArray(follow ? "follow_games" : "un_follow_games").put(game);
                return new JSONObject().put("result", 1);
            }
        };
    }

    private static void remove(JSONArray list, int value) throws Exception {
        for (int i = list.length() - 1; i >= 0; i--) {
            if (list.getInt(i) == value) {
                list.remove(i);
            }
        }
    }
}
