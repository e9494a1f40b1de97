/*
 * Binds each forum and tipping path to a handler that reads and changes the shared in-memory JSON
 * that stub.data returns, so a thread, reply, follow or tip added by one request is seen by the
 * next one. Most handlers first find the caller with user() by matching the token parameter, then
 * look up boards, threads and replies by id with find(), which returns the first object whose key
 * matches or null. New ids are one more than the largest id already stored (lastThreadId,
 * nextReplyId), and lastReply is raised the same way so that a newly touched thread sorts first.
 * Thread lists come from sorted(), highest key first, cut into pages of 20 by page() starting
 * after lastTid. Forum answers carry the status/msg shape of ok() and status(), while
 * board-password, vote and tipping errors use BackendStub.error instead.
 */
package com.welrozo.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN routes of the forum backend (the BBSRes paths under "bbs/5/7.0.22/"), answering in the
 * JSON shapes of the forum's parsers from the data files bbs/boards, bbs/threads, bbs/replies and
 * bbs/users. The user is the one whose "token" the request sends; posting needs one. Tipping a
 * thread or one of its floors (pid) with coins, sent by the tipping screens on the football API
 * paths 1206, 1207 and 12098, is kept in bbs/admirations: the coin choices, each user's balance
 * and the tips. A board with a password ("passwords" of bbs/boards) lists its threads, and takes
 * replies, only for that password. Uploaded pictures are kept in memory and served at the address
 * answered; a thread or reply keeps the pictures of its content in "imgs".
 */
public class BbsRoutes implements BackendStub.Routes {

    /** BBSRes: server root + "bbs/5/" + VERSION. */
    static final String PREFIX = "bbs/5/7.0.22/";
    static final int PAGE_SIZE = 20;

    private BackendStub stub;
    /** Pictures uploaded so far, each at its own address. */
    private int uploads;

    @Override
    public void register(final BackendStub stub) {
        this.stub = stub;
        // 20: the user's boards, or the recommended ones for a guest
        stub.route(PREFIX + "forums/getUserForumsList", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                JSONArray fids = user == null ? boards().getJSONArray("recommended") : user.getJSONArray("follows");
                JSONArray forums = new JSONArray();
                for (int i = 0; i < fids.length(); i++) {
                    forums.put(forum(fids.getInt(i)));
                }
                return ok().put("result", new JSONObject().put("fid", 0).put("subForums", forums));
            }
        });
        // 91: the board directory
        stub.route(PREFIX + "forums/getFootBallForumsList", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return ok().put("result", new JSONObject().put("defaultTab", boards().getInt("defaultTab"))
                        .put("boards", boards().getJSONArray("categories")));
            }
        });
        // 4: a board's header and whether the user follows it
        stub.route(PREFIX + "forums/getForumsAttendStatus", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject forum = forum(r.intParam("fid", 0));
                if (forum == null) {
                    return BackendStub.error(404, "版块不存在");
                }
                JSONObject user = user(r);
                return ok().put("attendStatus", user != null && contains(user.getJSONArray("follows"), forum.getInt("forumId")) ? 1 : 0)
                        .put("forumInfo", new JSONObject().put("fid", forum.getInt("forumId")).put("name", forum.getString("title"))
                                .put("logo", forum.getString("logo")).put("description", forum.optString("description"))
                                .put("digest", forum.optString("digest")));
            }
        });
        // 100004 / 100006: follow / unfollow a board
        stub.route(PREFIX + "forums/attentionForumAdd", follow(true));
        stub.route(PREFIX + "forums/attentionForumRemove", follow(false));
        // 2: a board's threads; type 1 newest, 2 latest reply, 3 digest; lastTid pages on
        stub.route(PREFIX + "forums/getForumsInfoList", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                final int type = r.intParam("type", 2);
                final int fid = r.intParam("fid", 0);
                if (!unlocked(fid, r.param("password"))) {
                    return BackendStub.error(5, "版块密码错误");
                }
                JSONArray threads = sorted(new Filter() {
                    public boolean keep(JSONObject t) {
                        return t.optInt("fid") == fid && (type != 3 || t.optInt("digest") == 1);
                    }
                }, type == 2 ? "lastReply" : "tid");
                JSONArray page = page(threads, r.param("lastTid"));
                return ok().put("result", new JSONObject().put("page", r.intParam("page", 1))
                        .put("nextPage", page.length() > 0 && !lastTid(page).equals(lastTid(threads)))
                        .put("stamp", String.valueOf(System.currentTimeMillis() / 1000)).put("data", page));
            }
        });
        // 90: recommended threads of all boards, newest first
        stub.route(PREFIX + "recommend/getFootballThreadsList", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONArray threads = sorted(null, "tid");
                JSONArray page = page(threads, "0".equals(r.param("lastTid")) ? null : r.param("lastTid"));
                JSONArray posts = new JSONArray();
                for (int i = 0; i < page.length(); i++) {
                    JSONObject t = page.getJSONObject(i);
                    posts.put(new JSONObject().put("tid", String.valueOf(t.getInt("tid"))).put("puid", String.valueOf(t.getInt("puid")))
                            .put("title", t.getString("title")).put("userName", t.getString("userName")).put("fid", t.getInt("fid"))
                            .put("forumLogo", forum(t.getInt("fid")).getString("logo")).put("nps", t.getInt("nps"))
                            .put("lightReply", t.getInt("lightReply")).put("replyCount", t.getInt("replies")));
                }
                String last = lastTid(page);
                return ok().put("result", new JSONObject().put("hasNextPage", page.length() > 0 && !last.equals(lastTid(threads)))
                        .put("stamp", String.valueOf(System.currentTimeMillis() / 1000)).put("lastTid", last).put("posts", posts));
            }
        });
        // 15: what the thread page needs before its H5 pages load
        stub.route(PREFIX + "threads/getThreadsSchemaInfo", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject t = thread(r.intParam("tid", 0));
                if (t == null) {
                    return BackendStub.error(404, "帖子不存在");
                }
                JSONObject user = user(r);
                return ok().put("tid", t.getInt("tid")).put("fid", t.getInt("fid")).put("title", t.getString("title"))
                        .put("forum_name", forum(t.getInt("fid")).getString("title")).put("authorPuid", t.getInt("puid"))
                        .put("userName", t.getString("userName")).put("replies", t.getInt("replies"))
                        .put("lights", t.getInt("lightReply")).put("nps", t.getInt("nps")).put("pageSize", "20")
                        .put("page", String.valueOf(Math.max(1, (t.getInt("replies") + 19) / 20)))
                        .put("isCollected", user != null && contains(user.getJSONArray("favorites"), t.getInt("tid")) ? 1 : 0)
                        .put("url", stub.url() + PREFIX + "threads/getThreadDetailInfoH5?tid=" + t.getInt("tid")
                                + "&postAuthorPuid=0&pid=0&page=1&fid=" + t.getInt("fid") + "&client=&night=0&nopic=0&ft=18")
                        .put("share", new JSONObject().put("summary", t.getString("title")).put("url", stub.url() + PREFIX + "threads/" + t.getInt("tid")));
            }
        });
        // 7: one reply and a page of its replies
        stub.route(PREFIX + "getMiniReplyList", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject reply = reply(r.intParam("groupReplyId", 0));
                if (reply == null) {
                    return BackendStub.error(404, "回复不存在");
                }
                return ok().put("data", replyModel(reply, r.intParam("page", 1), r.intParam("limit", PAGE_SIZE)));
            }
        });
        // 100002: a reply to a thread, or to one of its replies (groupReplyId)
        stub.route(PREFIX + "addReplyByApp", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                JSONObject thread = thread(r.intParam("groupThreadId", 0));
                if (user == null) {
                    return status(401, "请先登录");
                }
                if (thread == null || isEmpty(r.param("content"))) {
                    return status(400, "回复内容不能为空");
                }
                JSONObject parent = reply(r.intParam("groupReplyId", 0));
                JSONObject item = new JSONObject().put("id", nextReplyId()).put("uid", user.getInt("uid"))
                        .put("username", user.getString("username")).put("content", r.param("content")).put("formatTime", now());
                if (parent != null) {
                    parent.getJSONArray("mini").put(item);
                    item.put("groupThreadId", thread.getInt("tid")).put("pid", parent.getInt("id"));
                    return ok().put("data", item);
                }
                item.put("groupThreadId", thread.getInt("tid")).put("pid", 0).put("lights", 0)
                        .put("floor", thread.getInt("replies") + 1).put("mini", new JSONArray());
                replies().put(item);
                touch(thread);
                return ok().put("data", replyModel(item, 1, PAGE_SIZE));
            }
        });
        // 100009: a reply to a thread from the thread page
        stub.route(PREFIX + "threads/threadReply", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                JSONObject thread = thread(r.intParam("tid", 0));
                if (user == null) {
                    return status(401, "请先登录");
                }
                if (thread == null || isEmpty(r.param("content"))) {
                    return status(400, "回复内容不能为空");
                }
                if (!unlocked(thread.getInt("fid"), r.param("boardpw"))) {
                    return BackendStub.error(5, "版块密码错误");
                }
                int id = nextReplyId();
                replies().put(new JSONObject().put("id", id).put("groupThreadId", thread.getInt("tid")).put("pid", 0)
                        .put("uid", user.getInt("uid")).put("username", user.getString("username")).put("content", r.param("content"))
                        .put("formatTime", now()).put("lights", 0).put("floor", thread.getInt("replies") + 1).put("mini", new JSONArray())
                        .put("imgs", imgs(r.param("content"))));
                touch(thread);
                return ok().put("result", new JSONObject().put("pid", String.valueOf(id)).put("content", r.param("content")).put("postdate", now()));
            }
        });
        // 100001: a new thread; result is its tid
        stub.route(PREFIX + "threads/threadPublish", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                if (user == null) {
                    return status(401, "请先登录");
                }
                if (forum(r.intParam("fid", 0)) == null || isEmpty(r.param("title"))) {
                    return status(400, "标题不能为空");
                }
                int tid = lastThreadId() + 1;
                threads().put(new JSONObject().put("tid", tid).put("fid", r.intParam("fid", 0)).put("puid", user.getInt("uid"))
                        .put("userName", user.getString("username")).put("title", r.param("title")).put("content", r.param("content"))
                        .put("time", now()).put("lastReply", lastReply() + 1).put("replies", 0).put("lightReply", 0).put("nps", 0)
                        .put("digest", 0).put("imgs", imgs(r.param("content"))));
                return ok().put("result", String.valueOf(tid));
            }
        });
        // 100003 / 100008: favourite a thread or drop it
        stub.route(PREFIX + "threads/threadCollectAdd", favorite(true));
        stub.route(PREFIX + "threads/threadCollectRemove", favorite(false));
        // 111: a user's profile (uid), the signed-in user's without one
        stub.route(PREFIX + "users/getUserBaseInfo", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = r.intParam("uid", 0) > 0 ? userById(r.intParam("uid", 0)) : user(r);
                if (user == null) {
                    return status(404, "用户不存在");
                }
                int posts = sorted(byUser(user.getInt("uid")), "tid").length();
                return ok().put("data", new JSONObject().put("uid", user.getInt("uid")).put("username", user.getString("username"))
                        .put("icon", user.getString("icon")).put("level", user.getInt("level")).put("postNum", posts)
                        .put("favoriteNum", user.getJSONArray("favorites").length()));
            }
        });
        // 11: replies to the user's threads, one entry per thread
        stub.route(PREFIX + "notice/getMessageReply", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                if (user == null) {
                    return status(401, "请先登录");
                }
                JSONArray list = new JSONArray();
                JSONArray threads = isEmpty(r.param("lastId")) ? sorted(byUser(user.getInt("uid")), "lastReply") : new JSONArray();
                for (int i = 0; i < threads.length(); i++) {
                    JSONObject t = threads.getJSONObject(i);
                    int num = 0;
                    for (int j = 0; j < replies().length(); j++) {
                        JSONObject reply = replies().getJSONObject(j);
                        if (reply.getInt("groupThreadId") == t.getInt("tid") && reply.getInt("uid") != user.getInt("uid")) {
                            num++;
                        }
                    }
                    if (num > 0) {
                        JSONObject forum = forum(t.getInt("fid"));
                        list.put(new JSONObject().put("threadInfo", t).put("num", num).put("isread", 0).put("groupInfo",
                                new JSONObject().put("fid", forum.getInt("forumId")).put("name", forum.getString("title")).put("logo", forum.getString("logo"))));
                    }
                }
                return ok().put("data", new JSONObject().put("list", list).put("lastId", ""));
            }
        });
        // 22: replies that name the user with "@"
        stub.route(PREFIX + "notice/getMessageAt", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                if (user == null) {
                    return status(401, "请先登录");
                }
                String at = "@" + user.getString("username");
                JSONArray list = new JSONArray();
                for (int i = 0; isEmpty(r.param("lastId")) && i < replies().length(); i++) {
                    JSONObject reply = replies().getJSONObject(i);
                    if (reply.getString("content").contains(at)) {
                        list.put(atNotice(reply, reply.getInt("id"), 0));
                    }
                    JSONArray mini = reply.getJSONArray("mini");
                    for (int j = 0; j < mini.length(); j++) {
                        if (mini.getJSONObject(j).getString("content").contains(at)) {
                            list.put(atNotice(mini.getJSONObject(j).put("groupThreadId", reply.getInt("groupThreadId")), reply.getInt("id"),
                                    mini.getJSONObject(j).getInt("id")));
                        }
                    }
                }
                return ok().put("data", new JSONObject().put("list", list).put("lastId", ""));
            }
        });
        // 17: may the user post or reply here; result "1" allows it
        stub.route(PREFIX + "permission/check", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return user(r) == null ? status(401, "请先登录") : ok().put("result", "1");
            }
        });
        // 100005: a report of a thread or of one of its replies (pid), kept on the thread
        stub.route(PREFIX + "threads/threadReport", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                JSONObject thread = thread(r.intParam("tid", 0));
                if (user == null) {
                    return status(401, "请先登录");
                }
                if (thread != null) {
                    thread.append("reports", new JSONObject().put("uid", user.getInt("uid")).put("pid", r.param("pid"))
                            .put("type", r.param("type")).put("content", r.param("content")));
                }
                return ok().put("result", thread == null ? 0 : 1);
            }
        });
        // 1000008: recommend a thread (isrec 1) or take it back
        stub.route(PREFIX + "threads/threadRecommand", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject thread = thread(r.intParam("tid", 0));
                if (user(r) == null || thread == null) {
                    return status(401, "请先登录");
                }
                boolean add = r.intParam("isrec", 1) == 1;
                thread.put("nps", Math.max(0, thread.getInt("nps") + (add ? 1 : -1)));
                return ok().put("text", add ? "推荐成功" : "已取消推荐");
            }
        });
        // 1000007: a new vote (title, options in name as a JSON array, type radio or checkbox), kept
        // under "votes" of bbs/threads; data.id is its id
        stub.route(PREFIX + "threads/votePublish", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                if (user(r) == null || isEmpty(r.param("title"))) {
                    return status(400, "投票标题不能为空");
                }
                JSONObject data = (JSONObject) stub.data("bbs/threads");
                String id = String.valueOf(9001 + (data.has("votes") ? data.getJSONArray("votes").length() : 0));
                data.append("votes", new JSONObject().put("id", id).put("title", r.param("title"))
                        .put("name", new JSONArray(r.param("name"))).put("type", r.param("type")));
                return ok().put("data", new JSONObject().put("id", id));
            }
        });
        // 100011: image upload (multipart field "files"), each file served at the requestUrl answered
        stub.route(PREFIX + "img/Imgup", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONArray files = new JSONArray();
                for (BackendStub.Part part : r.files) {
                    files.put(new JSONObject().put("name", part.fileName).put("size", part.bytes.length)
                            .put("type", part.fileName.substring(part.fileName.lastIndexOf('.') + 1))
                            .put("requestUrl", stub.file(PREFIX + "img/" + (++uploads) + "-" + part.fileName, part.bytes)));
                }
                return files.length() == 0 ? status(400, "没有图片") : ok().put("files", files);
            }
        });
        // 41 / 1000009: "not interested" in an ad, video ad play counts
        stub.route(PREFIX + "forums/deleteForumsAd", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return ok();
            }
        });
        stub.route(PREFIX + "interface/videoPlayStatus", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                return ok();
            }
        });
        // 222 / 333: a user's threads and favourites
        stub.route(PREFIX + "group/getUserThreadList", userThreads(false));
        stub.route(PREFIX + "group/getUserThreadFavoriteList", userThreads(true));
        // 1206: the tippers of the floor, each once with the sum of their tips, userNum a page;
        // goldCount and header are the user's own
        stub.route("football/news/goldUsers", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                if (tipped(r) == null) {
                    return BackendStub.error(404, "帖子不存在");
                }
                JSONObject user = user(r);
                JSONArray tippers = new JSONArray();
                int mine = 0;
                JSONArray tips = admirations().getJSONArray("tips");
                for (int i = 0; i < tips.length(); i++) {
                    JSONObject tip = tips.getJSONObject(i);
                    if (tip.getInt("tid") == r.intParam("tid", 0) && tip.getString("pid").equals(pid(r))) {
                        JSONObject tipper = find(tippers, "uid", tip.getInt("uid"));
                        if (tipper == null) {
                            JSONObject by = userById(tip.getInt("uid"));
                            tipper = new JSONObject().put("uid", by.getInt("uid")).put("nickname", by.getString("username"))
                                    .put("header", by.getString("icon")).put("amount", 0);
                            tippers.put(tipper);
                        }
                        tipper.put("amount", tipper.getInt("amount") + tip.getInt("amount"));
                        mine += user != null && user.getInt("uid") == tip.getInt("uid") ? tip.getInt("amount") : 0;
                    }
                }
                int size = r.intParam("userNum", PAGE_SIZE);
                int page = r.intParam("page", 1);
                JSONArray slice = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(tippers.length(), page * size); i++) {
                    slice.put(tippers.get(i));
                }
                return ok().put("data", new JSONObject().put("goldUsers", slice).put("userCount", tippers.length())
                        .put("goldCount", String.valueOf(mine)).put("header", user == null ? "" : user.getString("icon"))
                        .put("hasNextPage", page * size < tippers.length() ? 1 : 0));
            }
        });
        // 1207: the coin choices, the user's balance and the floor's author
        stub.route("football/news/eventsData", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject author = tipped(r);
                if (author == null) {
                    return BackendStub.error(404, "帖子不存在");
                }
                JSONObject user = user(r);
                return ok().put("data", new JSONObject().put("select_option", 0).put("events", admirations().getJSONArray("events"))
                        .put("hupuDollor", user == null ? "0" : String.valueOf(admirations().getJSONObject("balances").optInt(String.valueOf(user.getInt("uid")))))
                        .put("userinfo", new JSONObject().put("uid", String.valueOf(author.getInt("uid"))).put("username", author.getString("username"))
                                .put("nickname", author.getString("username")).put("header", author.getString("icon"))));
            }
        });
        // 12098: the user tips the floor amount coins; more than the balance is refused with 2401
        stub.route("football/news/typeAmount", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                if (user == null) {
                    return BackendStub.error(401, "请先登录");
                }
                if (tipped(r) == null) {
                    return BackendStub.error(404, "帖子不存在");
                }
                JSONObject balances = admirations().getJSONObject("balances");
                String uid = String.valueOf(user.getInt("uid"));
                int amount = r.intParam("amount", 0);
                if (amount <= 0 || amount > balances.optInt(uid)) {
                    return BackendStub.error(2401, "余额不足");
                }
                balances.put(uid, balances.optInt(uid) - amount);
                admirations().getJSONArray("tips").put(new JSONObject().put("tid", r.intParam("tid", 0)).put("pid", pid(r))
                        .put("uid", user.getInt("uid")).put("amount", amount));
                return ok().put("result", 1);
            }
        });
    }

    private JSONObject admirations() {
        return (JSONObject) stub.data("bbs/admirations");
    }

    /** The tipped floor of a tipping request: its pid, "" for the thread itself. */
    private static String pid(BackendStub.Request r) {
        return isEmpty(r.param("pid")) ? "" : r.param("pid");
    }

    /** The author of the tipped floor: reply pid of thread tid, or the thread's; null when there is none. */
    private JSONObject tipped(BackendStub.Request r) throws Exception {
        JSONObject thread = thread(r.intParam("tid", 0));
        JSONObject reply = reply(r.intParam("pid", 0));
        if (thread == null || (!pid(r).isEmpty() && (reply == null || reply.getInt("groupThreadId") != thread.getInt("tid")))) {
            return null;
        }
        return userById(pid(r).isEmpty() ? thread.getInt("puid") : reply.getInt("uid"));
    }

    /** Whether the board fid has no password or password is its password. */
    private boolean unlocked(int fid, String password) throws Exception {
        String kept = boards().getJSONObject("passwords").optString(String.valueOf(fid), null);
        return kept == null || kept.equals(password);
    }

    /** The picture links of a post's content: the src of each of its img tags. */
    private static JSONArray imgs(String content) {
        JSONArray imgs = new JSONArray();
        java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img src=\"([^\"]+)\"").matcher(content == null ? "" : content);
        while (img.find()) {
            imgs.put(img.group(1));
        }
        return imgs;
    }

    private interface Filter {
        boolean keep(JSONObject thread);
    }

    private BackendStub.Handler follow(final boolean add) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                if (user == null) {
                    return status(401, "请先登录");
                }
                if (forum(r.intParam("fid", 0)) == null) {
                    return status(404, "版块不存在");
                }
                toggle(user.getJSONArray("follows"), r.intParam("fid", 0), add);
                return ok().put("msg", add ? "关注成功" : "取消关注成功");
            }
        };
    }

    private BackendStub.Handler favorite(final boolean add) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                if (user == null) {
                    return status(401, "请先登录");
                }
                toggle(user.getJSONArray("favorites"), r.intParam("tid", 0), add);
                return ok().put("result", new JSONObject().put("status", 200).put("msg", add ? "收藏成功" : "已取消收藏"));
            }
        };
    }

    private BackendStub.Handler userThreads(final boolean favorites) {
        return new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                final JSONObject user = userById(r.intParam("uid", 0)) != null ? userById(r.intParam("uid", 0)) : user(r);
                if (user == null) {
                    return status(404, "用户不存在");
                }
                JSONArray list = sorted(favorites ? new Filter() {
                    public boolean keep(JSONObject t) {
                        return contains(user.optJSONArray("favorites"), t.optInt("tid"));
                    }
                } : byUser(user.getInt("uid")), "tid");
                int page = r.intParam("page", 1);
                JSONArray slice = new JSONArray();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.length(), page * PAGE_SIZE); i++) {
                    slice.put(list.get(i));
                }
                return ok().put("data", new JSONObject().put("page", page).put("list", slice));
            }
        };
    }

    /** NoticeAtEntity of a reply (miniId 0) or of one of its replies. */
    private JSONObject atNotice(JSONObject item, int replyId, int miniId) throws Exception {
        return new JSONObject().put("userInfo", userInfo(item)).put("content", item.getString("content"))
                .put("groupThreadId", item.getInt("groupThreadId")).put("groupReplyId", replyId)
                .put("groupMiniReplyId", miniId).put("formatTime", item.getString("formatTime"));
    }

    private Filter byUser(final int uid) {
        return new Filter() {
            public boolean keep(JSONObject t) {
                return t.optInt("puid") == uid;
            }
        };
    }

    /** ReplyModelEntity: the reply, with page of its replies in miniReplyList. */
    private JSONObject replyModel(JSONObject reply, int page, int limit) throws Exception {
        JSONArray mini = reply.getJSONArray("mini");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(mini.length(), page * limit); i++) {
            list.put(new JSONObject(mini.getJSONObject(i).toString()).put("groupThreadId", reply.getInt("groupThreadId"))
                    .put("pid", reply.getInt("id")).put("userInfo", userInfo(mini.getJSONObject(i))));
        }
        JSONObject model = new JSONObject(reply.toString());
        model.remove("mini");
        return model.put("userInfo", userInfo(reply)).put("miniReplyList", new JSONObject().put("page", page)
                .put("pagecount", Math.max(1, (mini.length() + limit - 1) / limit)).put("count", mini.length()).put("list", list));
    }

    private JSONObject userInfo(JSONObject item) throws Exception {
        JSONObject user = userById(item.getInt("uid"));
        return new JSONObject().put("uid", item.getInt("uid")).put("username", item.getString("username"))
                .put("icon", user == null ? "" : user.getString("icon")).put("level", user == null ? 0 : user.getInt("level"));
    }

    /** Threads kept by filter (all when null), highest key first. */
    private JSONArray sorted(Filter filter, String key) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        JSONArray threads = threads();
        for (int i = 0; i < threads.length(); i++) {
            if (filter == null || filter.keep(threads.getJSONObject(i))) {
                list.add(threads.getJSONObject(i));
            }
        }
        final String sortKey = key;
        java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.optInt(sortKey) - a.optInt(sortKey);
            }
        });
        return new JSONArray(list);
    }

    /** Up to PAGE_SIZE threads after the one whose tid is lastTid (from the start when empty). */
    private static JSONArray page(JSONArray threads, String lastTid) throws Exception {
        int start = 0;
        for (int i = 0; !isEmpty(lastTid) && i < threads.length(); i++) {
            if (String.valueOf(threads.getJSONObject(i).getInt("tid")).equals(lastTid)) {
                start = i + 1;
            }
        }
        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(threads.length(), start + PAGE_SIZE); i++) {
            page.put(threads.get(i));
        }
        return page;
    }

    private static String lastTid(JSONArray threads) throws Exception {
        return threads.length() == 0 ? "0" : String.valueOf(threads.getJSONObject(threads.length() - 1).getInt("tid"));
    }

    private void touch(JSONObject thread) throws Exception {
        thread.put("replies", thread.getInt("replies") + 1).put("lastReply", lastReply() + 1);
    }

    private JSONObject boards() {
        return (JSONObject) stub.data("bbs/boards");
    }

    private JSONArray threads() throws Exception {
        return ((JSONObject) stub.data("bbs/threads")).getJSONArray("threads");
    }

    private JSONArray replies() throws Exception {
        return ((JSONObject) stub.data("bbs/replies")).getJSONArray("replies");
    }

    private JSONObject forum(int fid) throws Exception {
        JSONArray categories = boards().getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject found = find(categories.getJSONObject(i).getJSONArray("subForums"), "forumId", fid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JSONObject thread(int tid) throws Exception {
        return find(threads(), "tid", tid);
    }

    private JSONObject reply(int id) throws Exception {
        return find(replies(), "id", id);
    }

    private JSONObject userById(int uid) throws Exception {
        return find(((JSONObject) stub.data("bbs/users")).getJSONArray("users"), "uid", uid);
    }

    /** The signed-in user: the one whose token the request carries, or null. */
    private JSONObject user(BackendStub.Request r) throws Exception {
        JSONArray users = ((JSONObject) stub.data("bbs/users")).getJSONArray("users");
        for (int i = 0; r.param("token") != null && i < users.length(); i++) {
            if (r.param("token").equals(users.getJSONObject(i).getString("token"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private int lastThreadId() throws Exception {
        int max = 0;
        for (int i = 0; i < threads().length(); i++) {
            max = Math.max(max, threads().getJSONObject(i).getInt("tid"));
        }
        return max;
    }

    private int lastReply() throws Exception {
        int max = 0;
        for (int i = 0; i < threads().length(); i++) {
            max = Math.max(max, threads().getJSONObject(i).getInt("lastReply"));
        }
        return max;
    }

    private int nextReplyId() throws Exception {
        int max = 0;
        for (int i = 0; i < replies().length(); i++) {
            JSONObject reply = replies().getJSONObject(i);
            max = Math.max(max, reply.getInt("id"));
            JSONArray mini = reply.getJSONArray("mini");
            for (int j = 0; j < mini.length(); j++) {
                max = Math.max(max, mini.getJSONObject(j).getInt("id"));
            }
        }
        return max + 1;
    }

    private static JSONObject find(JSONArray array, String key, int value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optInt(key) == value) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray array, int value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static void toggle(JSONArray array, int value, boolean add) throws Exception {
        for (int i = array.length() - 1; i >= 0; i--) {
            if (array.getInt(i) == value) {
                array.remove(i);
            }
        }
        if (add) {
            array.put(value);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date());
    }

    private static JSONObject ok() throws Exception {
        return status(200, "");
    }

    /** BbsBaseEntity's status and msg. */
    private static JSONObject status(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }
}
