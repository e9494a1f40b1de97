package com.welrozo.stub.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;

/**
 * STAND-IN for the live rooms' socket.io server, which can't be had: a local socket.io peer, the
 * served library netty-socketio (Engine.IO 3 / socket.io 1.x-2.x, the protocol of the app's
 * socket.io-client 1.0.1) on a free 127.0.0.1 port, started and stopped with BackendStub; request
 * 19 gives the room its URL. It answers the events the room emits, "join" and "leave" with
 * {"room", "gid", "pid", "direc", "num"}: joining a game's PLAYBYPLAY room pushes its live text
 * after pid with the scoreboard and the room's online count, joining its CHAT room a page of the
 * chat. Every push is a "wall" event in the JSON shapes of LiveSocketResponse and ChatResp. A game
 * is an entry of app/match (its detail's gameInfo and "data", its "chats"); the lines of app/liveroom
 * are its live text after the detail's, which only the peer pushes. A chat line that request
 * 100103 keeps (MatchRoutes) is pushed to the game's CHAT room.
 */
public class RoomSocketStub {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final BackendStub stub;
    private final SocketIOServer server;
    private final int port;

    RoomSocketStub(BackendStub stub) throws IOException {
        this.stub = stub;
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        port = free.getLocalPort();
        free.close();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("join", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) throws Exception {
                join(client, new JSONObject(data));
            }
        });
        server.addEventListener("leave", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                String room = data.get("room") + "/";
                for (String joined : new ArrayList<String>(client.getAllRooms())) {
                    if (joined.startsWith(room)) {
                        client.leaveRoom(joined);
                    }
                }
            }
        });
        server.start();
    }

    /** The address the room connects to, e.g. "http://127.0.0.1:40124". */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** Stops the peer; netty's graceful shutdown (some seconds) ends on a thread of its own. */
    void stop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }, "RoomSocketStub-stop").start();
    }

    /** Joins client to room "name/gid" and pushes what the room holds after the join's pid. */
    private synchronized void join(SocketIOClient client, JSONObject join) throws Exception {
        String room = join.optString("room");
        int gid = join.optInt("gid");
        client.joinRoom(room + "/" + gid);
        JSONObject game = ((JSONObject) stub.data("app/match")).optJSONObject(String.valueOf(gid));
        if (game == null) {
            return;
        }
        JSONObject detail = game.getJSONObject("detail");
        int pid = join.optInt("pid");
        if ("PLAYBYPLAY".equals(room)) {
            JSONArray lines = new JSONArray();
            int last = pid;
            JSONObject later = ((JSONObject) stub.data("app/liveroom")).optJSONObject(String.valueOf(gid));
            for (JSONArray live : new JSONArray[] {detail.optJSONArray("data"), later == null ? null : later.getJSONArray("live")}) {
                for (int i = 0; live != null && i < live.length(); i++) {
                    if (live.getJSONObject(i).getInt("pid") > pid) {
                        lines.put(live.getJSONObject(i));
                        last = Math.max(last, live.getJSONObject(i).getInt("pid"));
                    }
                }
            }
            int online = server.getRoomOperations(room + "/" + gid).getClients().size();
            push(client, new JSONObject().put("room", room).put("gid", gid).put("pid", last).put("incremental", 1)
                    .put("online", String.valueOf(online))
                    .put("result", new JSONObject().put("data", lines).put("scoreboard", detail.getJSONObject("gameInfo"))));
        } else if ("CHAT".equals(room)) {
            boolean next = !"prev".equals(join.optString("direc"));
            JSONArray chats = game.getJSONArray("chats");
            JSONArray page = new JSONArray();
            int newest = pid;
            // "next": the newest lines after pid, the reply's pid the newest one ("pid_old" 0 starts
            // the list over); "prev": the newest lines up to pid. Newest first, as the list shows them.
            for (int i = chats.length() - 1; i >= 0 && page.length() < join.optInt("num", 20); i--) {
                int line = chats.getJSONObject(i).getInt("pid");
                if (next ? line > pid : line <= pid) {
                    page.put(message(chats.getJSONObject(i)));
                    newest = Math.max(newest, line);
                }
            }
            push(client, new JSONObject().put("room", room).put("gid", gid).put("direc", next ? "next" : "prev")
                    .put("pid", next ? newest : pid).put("pid_old", pid)
                    .put("result", new JSONObject().put("data", page).put("scoreboard", detail.getJSONObject("gameInfo"))));
        }
    }

    /** Pushes line, just kept in the chats of game gid, to the game's CHAT room. */
    public synchronized void chat(int gid, JSONObject line) throws Exception {
        int pid = line.getInt("pid");
        server.getRoomOperations("CHAT/" + gid).sendEvent("wall", JSON.readValue(new JSONObject().put("room", "CHAT")
                .put("gid", gid).put("direc", "next").put("pid", pid).put("pid_old", pid - 1)
                .put("result", new JSONObject().put("data", new JSONArray().put(message(line)))).toString(), Map.class));
    }

    /** A kept chat line as the chat list reads it: its content and the nickname of its sender's token (bbs/users). */
    private JSONObject message(JSONObject line) throws Exception {
        JSONObject message = new JSONObject().put("pid", line.getInt("pid")).put("content", line.getString("content"));
        JSONArray users = ((JSONObject) stub.data("bbs/users")).getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("token").equals(line.optString("token"))) {
                message.put("nickname", users.getJSONObject(i).getString("username"));
            }
        }
        return message;
    }

    private static void push(SocketIOClient client, JSONObject message) throws Exception {
        client.sendEvent("wall", JSON.readValue(message.toString(), Map.class));
    }
}
