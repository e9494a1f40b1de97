package com.welrozo.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * STAND-IN routes of the match page (UrlConfig paths under "games/"): the room detail (15), the
 * video sources of a league tag (16), the lineups, player stats, events and team stats (650 to
 * 653) and the chat lines sent (100103), answering from the data file app/match (one entry per
 * game id) in the JSON shapes of DataFactory's models. A chat line sent is kept in its game's
 * "chats". The socket URLs (19) are answered elsewhere.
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
        // 16: the tag is the last path segment
        JSONObject games = (JSONObject) stub.data("app/match");
        for (Iterator<String> ids = games.keys(); ids.hasNext(); ) {
            final String tag = games.optJSONObject(ids.next()).optJSONObject("detail").optString("en");
            stub.route("games/room/videoSources/" + tag, new BackendStub.Handler() {
                public Object handle(BackendStub.Request r) throws Exception {
                    JSONObject game = game(r);
                    return game == null ? BackendStub.error(2201, "比赛不存在")
                            : new JSONObject().put("result", game.getJSONArray("videos"));
                }
            });
        }
        // 100103: a chat line (content) sent to the game's room
        stub.route("games/room/chat", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject game = game(r);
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
                return new JSONObject().put("result", 1).put("chat_frequency", 0);
            }
        });
    }

    /** The game of the request's game_id, or null. */
    private JSONObject game(BackendStub.Request r) {
        return ((JSONObject) stub.data("app/match")).optJSONObject(String.valueOf(r.intParam("game_id", 0)));
    }

    /** {"result": the game's part, with its gameInfo}; error 2201 for an unknown game. */
    private BackendStub.Handler part(final String name) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject game = game(r);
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
