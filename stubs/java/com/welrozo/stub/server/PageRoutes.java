package com.welrozo.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN web pages that the screens load from the backend, as plain HTML built from the
 * stand-in's data for the ids in the address: the thread page (BbsRoutes.PREFIX +
 * "threads/getThreadDetailInfoH5": the thread's floors of bbs/replies, PAGE_SIZE a page, only
 * those of postAuthorPuid unless it is "0", each with its text and its pictures), the news
 * article of app/news (createNewsDetailH5) and its replies of app/news_replies (h5/replies), a
 * league's table counted from the ended games of app/news_games (h5/data/TAG), a player's and a
 * coach's page from the lineups of app/match and the profiles of app/matchratings (h5/player/ID,
 * h5/coach/ID) and a player's shots in a game (h5/shoot, the game's "shots" in app/match). An
 * unknown id answers 404.
 */
public class PageRoutes implements BackendStub.Routes {

    private BackendStub stub;

    @Override
    public void register(final BackendStub stub) {
        this.stub = stub;
        stub.route(BbsRoutes.PREFIX + "threads/getThreadDetailInfoH5", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject thread = NewsRoutes.find(data("bbs/threads").getJSONArray("threads"), "tid", r.param("tid"));
                if (thread == null) {
                    return null;
                }
                String author = r.param("postAuthorPuid") == null ? "0" : r.param("postAuthorPuid");
                int page = Math.max(1, r.intParam("page", 1));
                StringBuilder body = new StringBuilder();
                if (page == 1 && (author.equals("0") || author.equals(thread.optString("puid")))) {
                    body.append("<p>").append(escape(thread.getString("userName"))).append("：")
                            .append(post(thread)).append("</p>");
                }
                JSONArray replies = data("bbs/replies").getJSONArray("replies");
                int index = 0;
                for (int i = 0; i < replies.length(); i++) {
                    JSONObject reply = replies.getJSONObject(i);
                    if (reply.getInt("groupThreadId") == thread.getInt("tid")
                            && (author.equals("0") || author.equals(reply.optString("uid")))
                            && index++ / BbsRoutes.PAGE_SIZE == page - 1) {
                        body.append("<div class=\"floor\" id=\"").append(reply.getInt("id")).append("\"><b>")
                                .append(escape(reply.getString("username"))).append("</b> ").append(reply.getInt("floor"))
                                .append("楼<p>").append(post(reply)).append("</p></div>");
                    }
                }
                return page(thread.getString("title"), body);
            }
        });
        stub.route("football/news/createNewsDetailH5", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject news = NewsRoutes.feed(stub, r.param("nid")).optJSONObject(0);
                return news == null ? null : page(news.getString("title"), "<p>" + escape(news.optString("summary")) + "</p>");
            }
        });
        stub.route("football/h5/replies", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject news = NewsRoutes.feed(stub, r.param("nid")).optJSONObject(0);
                if (news == null) {
                    return null;
                }
                JSONArray replies = data("app/news_replies").optJSONArray(r.param("nid"));
                StringBuilder body = new StringBuilder("<ul>");
                for (int i = 0; replies != null && i < replies.length(); i++) {
                    body.append("<li>").append(escape(replies.getJSONObject(i).getString("content"))).append("</li>");
                }
                return page(news.getString("title"), body.append("</ul>"));
            }
        });
        // the table of a league tag: 3 points a win, 1 a draw; ahead on points, then goal difference
        stub.route("football/h5/data/", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject tab = data("app/news_games").optJSONObject(r.path.substring("football/h5/data/".length()));
                if (tab == null) {
                    return null;
                }
                final Map<String, int[]> table = new LinkedHashMap<String, int[]>();
                JSONArray days = tab.getJSONArray("games");
                for (int i = 0; i < days.length(); i++) {
                    JSONArray games = days.getJSONObject(i).getJSONArray("games");
                    for (int j = 0; j < games.length(); j++) {
                        JSONObject game = games.getJSONObject(j);
                        int[] home = row(table, game.getString("home_name"));
                        int[] away = row(table, game.getString("away_name"));
                        if (game.getInt("game_status") == 30) {
                            count(home, game.getInt("home_score"), game.getInt("away_score"));
                            count(away, game.getInt("away_score"), game.getInt("home_score"));
                        }
                    }
                }
                List<String> teams = new ArrayList<String>(table.keySet());
                Collections.sort(teams, new Comparator<String>() {
                    public int compare(String a, String b) {
                        int[] x = table.get(a);
                        int[] y = table.get(b);
                        return x[6] != y[6] ? y[6] - x[6] : (y[4] - y[5]) - (x[4] - x[5]);
                    }
                });
                StringBuilder body = new StringBuilder("<table><tr><th>排名</th><th>球队</th><th>场次</th><th>胜</th>"
                        + "<th>平</th><th>负</th><th>进球</th><th>失球</th><th>积分</th></tr>");
                for (int i = 0; i < teams.size(); i++) {
                    body.append("<tr><td>").append(i + 1).append("</td><td>").append(escape(teams.get(i))).append("</td>");
                    for (int value : table.get(teams.get(i))) {
                        body.append("<td>").append(value).append("</td>");
                    }
                    body.append("</tr>");
                }
                return page("积分榜", body.append("</table>"));
            }
        });
        stub.route("football/h5/player/", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                String id = r.path.substring("football/h5/player/".length());
                JSONObject player = person(id, false);
                if (player == null) {
                    return null;
                }
                StringBuilder body = new StringBuilder("<p>").append(escape(player.getString("team_name"))).append(" ")
                        .append(player.optInt("number")).append("号</p>");
                JSONObject rated = data("app/matchratings").optJSONObject(id);
                if (rated != null) {
                    JSONObject profile = rated.getJSONObject("profile");
                    body.append("<p>").append(escape(profile.optString("content"))).append("</p><table>");
                    for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (!key.matches("name|content|header_img|oid|obj_id|obj_type")) {
                            body.append("<tr><th>").append(key).append("</th><td>").append(escape(profile.getString(key))).append("</td></tr>");
                        }
                    }
                    body.append("</table>");
                }
                return page(player.getString("name"), body);
            }
        });
        stub.route("football/h5/coach/", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject coach = person(r.path.substring("football/h5/coach/".length()), true);
                return coach == null ? null
                        : page(coach.getString("name"), "<p>" + escape(coach.getString("team_name")) + " 主教练</p>");
            }
        });
        stub.route("football/h5/shoot", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject game = data("app/match").optJSONObject(String.valueOf(r.param("gid")));
                JSONObject player = person(String.valueOf(r.param("player_id")), false);
                if (game == null || player == null) {
                    return null;
                }
                JSONArray shots = game.optJSONArray("shots");
                StringBuilder body = new StringBuilder("<table><tr><th>时间</th><th>位置</th><th>结果</th></tr>");
                for (int i = 0; shots != null && i < shots.length(); i++) {
                    JSONObject shot = shots.getJSONObject(i);
                    if (shot.optString("player_id").equals(r.param("player_id"))) {
                        body.append("<tr><td>").append(escape(shot.getString("time"))).append("</td><td>")
                                .append(shot.getDouble("x")).append(",").append(shot.getDouble("y")).append("</td><td>")
                                .append(escape(shot.getString("result"))).append("</td></tr>");
                    }
                }
                return page(player.getString("name") + " 射门", body.append("</table>"));
            }
        });
    }

    private JSONObject data(String name) {
        return (JSONObject) stub.data(name);
    }

    /**
     * The lineup entry of a player (player_id) or a coach (id) in any game of app/match, with its
     * team's name as "team_name"; or null.
     */
    private JSONObject person(String id, boolean coach) throws Exception {
        JSONObject games = data("app/match");
        for (Iterator<String> gids = games.keys(); gids.hasNext(); ) {
            JSONObject lineups = games.getJSONObject(gids.next()).getJSONObject("lineups");
            for (String side : new String[]{"home", "away"}) {
                JSONObject roster = lineups.getJSONObject(side + "_roster");
                JSONArray[] lists = coach ? new JSONArray[]{lineups.getJSONArray(side + "_coach")}
                        : new JSONArray[]{roster.getJSONArray("players"), roster.getJSONArray("substitutes")};
                for (JSONArray list : lists) {
                    JSONObject found = NewsRoutes.find(list, coach ? "id" : "player_id", id);
                    if (found != null) {
                        return new JSONObject(found.toString()).put("team_name", roster.getString("team_name"));
                    }
                }
            }
        }
        return null;
    }

    /** A team's row: played, won, drawn, lost, goals for, goals against, points. */
    private static int[] row(Map<String, int[]> table, String team) {
        if (!table.containsKey(team)) {
            table.put(team, new int[7]);
        }
        return table.get(team);
    }

    private static void count(int[] row, int scored, int conceded) {
        row[0]++;
        row[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        row[4] += scored;
        row[5] += conceded;
        row[6] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
    }

    /** A thread's or reply's text without its markup, then its pictures ("imgs"). */
    private static String post(JSONObject item) {
        StringBuilder out = new StringBuilder(escape(item.optString("content").replaceAll("<[a-zA-Z/][^>]*>", "")));
        JSONArray imgs = item.optJSONArray("imgs");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            out.append("<img src=\"").append(escape(imgs.optString(i))).append("\">");
        }
        return out.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain page with title as its heading, then body. */
    private static String page(String title, CharSequence body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }
}
