package com.welrozo.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN routes of the app's own backend for the jobs outside the screens: the pay check of the
 * web pages (101005: "0" asks before a payment, "9000"/"6002" report its outcome), reports
 * (100235), the match push setting (660), the hybrid offline packages that 805 points at
 * ("core/hybrid/NAME.zip", zipped at request time from the entries of app/core_hybrid) and the
 * app packages that an update (804) or a page links to ("download/NAME", zipped from the entries
 * of app/core_downloads; BackendStub answers a Range request with the part asked for). Reports,
 * pay checks and push settings are kept in app/core, the reasons are the start-up config's
 * (app/config "report_msg"); the user is the one of bbs/users whose "token" the request sends.
 */
public class CoreRoutes implements BackendStub.Routes {

    private static final String[] PAY_CHANNELS = {"alipay", "weixin"};

    private BackendStub stub;

    @Override
    public void register(final BackendStub stub) {
        this.stub = stub;
        // 101005: every call is recorded; a pre-check ("0") passes for a known channel and an order
        stub.route("football/news/payCheck", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                String code = r.param("code");
                core().getJSONArray("pay_checks").put(new JSONObject().put("code", code)
                        .put("channel", r.param("channel")).put("msg", r.param("msg")).put("url", r.param("url")));
                boolean known = false;
                for (String channel : PAY_CHANNELS) {
                    known |= channel.equals(r.param("channel"));
                }
                boolean ok = !"0".equals(code) || (known && r.param("msg") != null && r.param("msg").length() > 0);
                return new JSONObject().put("result", ok ? 1 : 0);
            }
        });
        // 100235: a signed-in user reports an item (type, typeid) for one of the reasons
        stub.route("games/user/report", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                if (user(r) == null) {
                    return new JSONObject().put("result", 0).put("error", "请先登录");
                }
                if (reason(r.param("report_id")) == null || r.param("typeid") == null) {
                    return new JSONObject().put("result", 0).put("error", "举报理由不存在");
                }
                core().getJSONArray("reports").put(new JSONObject().put("uid", user(r).getInt("uid"))
                        .put("report_id", r.param("report_id")).put("type", r.param("type")).put("typeid", r.param("typeid")));
                return new JSONObject().put("result", 1);
            }
        });
        // 660: the match push setting ("notification" 1 on, 0 off) of the user, "" when signed out
        stub.route("games/match/notify", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject user = user(r);
                core().getJSONObject("notification").put(user == null ? "" : String.valueOf(user.getInt("uid")),
                        r.intParam("notification", 0));
                return new JSONObject().put("code", "1").put("result", 1);
            }
        });
        stub.route("download/", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONObject file = ((JSONObject) stub.data("app/core_downloads")).optJSONObject(r.path.substring("download/".length()));
                return file == null ? null : zip(file);
            }
        });
        JSONObject packages = (JSONObject) stub.data("app/core_hybrid");
        for (Iterator<String> names = packages.keys(); names.hasNext(); ) {
            final String name = names.next();
            stub.route("core/hybrid/" + name + ".zip", new BackendStub.Handler() {
                public Object handle(BackendStub.Request r) throws Exception {
                    return zip(((JSONObject) stub.data("app/core_hybrid")).getJSONObject(name));
                }
            });
        }
    }

    /** The entries (name: text) zipped, as the bytes that are sent: the same bytes on each request. */
    private static byte[] zip(JSONObject entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (Iterator<String> names = entries.keys(); names.hasNext(); ) {
            String name = names.next();
            ZipEntry entry = new ZipEntry(name);
            entry.setTime(0);
            out.putNextEntry(entry);
            out.write(entries.getString(name).getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    private JSONObject core() {
        return (JSONObject) stub.data("app/core");
    }

    private JSONObject reason(String id) throws Exception {
        JSONArray reasons = ((JSONObject) stub.data("app/config")).getJSONArray("report_msg");
        for (int i = 0; i < reasons.length(); i++) {
            if (reasons.getJSONObject(i).getString("id").equals(id)) {
                return reasons.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject user(BackendStub.Request r) throws Exception {
        JSONArray users = ((JSONObject) stub.data("bbs/users")).getJSONArray("users");
        for (int i = 0; r.param("token") != null && i < users.length(); i++) {
            if (r.param("token").equals(users.getJSONObject(i).getString("token"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }
}
