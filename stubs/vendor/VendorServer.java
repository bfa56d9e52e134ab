// Stand-in for the vendor's server (Constant.REALM_NAME + /index.php?...), which can't be had: an HTTP server on
// loopback, any free port, answering the paths the app builds from in-memory state loaded from server-data.json
// beside this file, and changing that state as the calls ask. Every reply is {"response":{"result":bool,"msg":"…"}, …}.
package vendor;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class VendorServer {

    static class User {
        String id, nickname, icon, isnew;
    }

    static class Friendship {
        String id, userid, frienduserid, remark;
    }

    static class Data {
        List<User> users = new ArrayList<>();
        List<Friendship> friends = new ArrayList<>();
        List<Map<String, String>> releases = new ArrayList<>();
        List<Map<String, String>> reports = new ArrayList<>();
        List<Map<String, String>> blacklist = new ArrayList<>();
    }

    private static final int IM_EXPIRE = 604800;
    private static final String IM_KEY = "local-im";

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;

    public VendorServer(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/index.php", this::handle);
        server.start();
    }

    /** The base address to store as the app's setting realm_name. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> reply = answer(q.getOrDefault("a", ""), q);
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String action, Map<String, String> q) {
        switch (action) {
            case "getUserInfo": {
                User user = user(q.get("id"));
                Map<String, Object> reply = reply(user != null, user != null ? "ok" : "no such user");
                if (user != null) {
                    reply.put("isnew", user.isnew);
                    reply.put("usersig", userSig(user.id));
                }
                return reply;
            }
            case "updateAndroid": {
                if (data.releases.isEmpty()) {
                    return reply(false, "no release yet");
                }
                Map<String, Object> reply = reply(true, "ok");
                reply.put("data", data.releases);
                return reply;
            }
            case "friendList": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Friendship f : data.friends) {
                    if (f.userid.equals(q.get("userid"))) {
                        User friend = user(f.frienduserid);
                        Map<String, String> item = new LinkedHashMap<>();
                        item.put("id", f.id);
                        item.put("frienduserid", f.frienduserid);
                        item.put("nickname", f.remark != null && !f.remark.isEmpty() ? f.remark : friend.nickname);
                        item.put("icon", friend.icon);
                        list.add(item);
                    }
                }
                Map<String, Object> reply = reply(true, "ok");
                reply.put("data", list);
                return reply;
            }
            case "modynick": {
                Friendship f = friendship(q.get("id"));
                if (f == null || !f.frienduserid.equals(q.get("frienduserid"))) {
                    return reply(false, "no such friend");
                }
                f.remark = q.getOrDefault("remark", "");
                return reply(true, "ok");
            }
            case "delfriend": {
                Friendship f = friendship(q.get("id"));
                if (f == null) {
                    return reply(false, "no such friend");
                }
                data.friends.remove(f);
                return reply(true, "ok");
            }
            case "pullBlackFriend": {
                String me = q.get("myuserid");
                String friend = q.get("fuserid");
                if (!data.friends.removeIf(f -> f.userid.equals(me) && f.frienduserid.equals(friend))) {
                    return reply(false, "no such friend");
                }
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("userid", me);
                entry.put("blackuserid", friend);
                data.blacklist.add(entry);
                return reply(true, "ok");
            }
            case "reportFriend": {
                if (user(q.get("myuserid")) == null || user(q.get("fuserid")) == null) {
                    return reply(false, "no such user");
                }
                Map<String, String> report = new LinkedHashMap<>();
                report.put("userid", q.get("myuserid"));
                report.put("fuserid", q.get("fuserid"));
                report.put("content", q.getOrDefault("content", ""));
                data.reports.add(report);
                return reply(true, "ok");
            }
            default:
                return reply(false, "unknown action");
        }
    }

    /** The IM login signature for the user: an HMAC-SHA256 over the user id, the time of signing and the validity,
     * under the IM key, which only this server holds. */
    private static String userSig(String userId) {
        // Tencent IM's own UserSig also signs the SDKAppID and wraps the signature in compressed
        // JSON before Base64, so this bare signature suits only the stub V2TIMManager, whose login
        // checks just that the sig is not empty.
        String content = "TLS.identifier:" + userId + "\nTLS.time:" + System.currentTimeMillis() / 1000 + "\nTLS.expire:" + IM_EXPIRE + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(IM_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, Object> reply(boolean result, String msg) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("result", result);
        response.put("msg", msg);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("response", response);
        return reply;
    }

    /** The reports received so far, each userid, fuserid and content. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(data.reports);
    }

    private Friendship friendship(String id) {
        for (Friendship f : data.friends) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    private User user(String id) {
        for (User user : data.users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }
}
