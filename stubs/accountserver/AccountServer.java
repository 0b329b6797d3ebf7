/*
 * Stand-in for the SDK's account server (a server that can't be had here), on 127.0.0.1 with a free
 * port. Starting it also routes the https URLs of every *.example host that the screens name to it,
 * so that no run reaches the named hosts. It answers {errno, msg, data} as the beans read them,
 * computed from each request: errno 1 for success, 2 for a token it did not issue, 0 with the
 * reason in msg for any other failure. The SMS codes that it makes are kept where a run reads them,
 * as a user reads an SMS.
 */
package accountserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountServer {
    // JVM-wide, since the URL handler factory can be set only once and test sandboxes load classes anew
    private static final String PORT_PROPERTY = "accountserver.port";
    private static final String ROUTED_PROPERTY = "accountserver.routed";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** token -> user name, for the tokens it issued */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** user name -> bound phone */
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    /** user name -> bound QQ */
    private final Map<String, String> qqs = new ConcurrentHashMap<>();
    /** phone -> the last SMS code sent to it */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** each request's path, in order */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v3/user/", this::handle);
        server.start();
    }

    public static AccountServer start() throws IOException {
        AccountServer accountServer = new AccountServer();
        route(accountServer.server.getAddress().getPort());
        return accountServer;
    }

    public void stop() {
        server.stop(0);
    }

    private static synchronized void route(int port) throws IOException {
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        if (System.getProperty(ROUTED_PROPERTY) != null) {
            return;
        }
        final URL defaultHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (u.getHost().endsWith(".example")) {
                    return new URL("http", "127.0.0.1", Integer.getInteger(PORT_PROPERTY), u.getFile()).openConnection();
                }
                return new URL(defaultHttps, u.toString()).openConnection();
            }
        });
        System.setProperty(ROUTED_PROPERTY, "true");
    }

    /** What a login leaves on the server: a token for the user, whose phone ("" for none) is bound. */
    public String issueToken(String userName, String phone) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userName);
        if (!phone.isEmpty()) {
            phones.put(userName, phone);
        }
        return token;
    }

    /** The SMS that a phone received last: its code, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public String boundPhone(String userName) {
        return phones.get(userName);
    }

    public String boundQQ(String userName) {
        return qqs.get(userName);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/v3/user/".length());
        requests.add(action);
        JsonObject request;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = JsonParser.parseReader(body).getAsJsonObject();
        }
        JsonObject answer = answer(action, request);
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String action, JsonObject request) {
        boolean noLogin = action.endsWith("nologin");
        String user = noLogin ? null : tokens.get(text(request, "token"));
        if (!noLogin && user == null) {
            return reply(2, "登录已过期", null);
        }
        String phone = text(request, "phone");
        JsonObject data = new JsonObject();
        switch (action) {
            case "sms":
                if (request.get("type").getAsInt() == 3) {
                    phone = phones.get(user);
                    if (phone == null) {
                        return reply(0, "帐号未绑定手机", null);
                    }
                } else if (!phone.matches("1\\d{10}")) {
                    return reply(0, "手机号格式错误", null);
                }
                return sendSms(phone);
            case "smsnologin":
                if (userOfPhone(phone) == null) {
                    return reply(0, "该手机号未绑定帐号", null);
                }
                return sendSms(phone);
            case "setphone":
                if (!checkCode(phone, request)) {
                    return reply(0, "验证码错误", null);
                }
                if (request.get("type").getAsInt() == 1) {
                    phones.put(user, phone);
                } else {
                    phones.remove(user);
                }
                return reply(1, "ok", null);
            case "resetpassnologin":
                if (!checkCode(phone, request) || !encrypted(request, "new_password")) {
                    return reply(0, "验证码错误", null);
                }
                data.addProperty("username", userOfPhone(phone));
                return reply(1, "ok", data);
            case "resetpass":
                if (!encrypted(request, "old_password") || !encrypted(request, "new_password")) {
                    return reply(0, "密码参数错误", null);
                }
                return reply(1, "ok", null);
            case "setinfo":
                if (!text(request, "qq").matches("[1-9]\\d{4,10}")) {
                    return reply(0, "QQ号码错误", null);
                }
                qqs.put(user, text(request, "qq"));
                return reply(1, "ok", null);
            case "float":
                // nothing new for the user: every counter is 0
                return reply(1, "ok", data);
            default:
                return reply(0, "未知请求: " + action, null);
        }
    }

    private JsonObject sendSms(String phone) {
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return reply(1, "ok", null);
    }

    private boolean checkCode(String phone, JsonObject request) {
        String code = smsCodes.get(phone);
        return code != null && code.equals(text(request, "sms_code")) && smsCodes.remove(phone, code);
    }

    private String userOfPhone(String phone) {
        for (Map.Entry<String, String> bound : phones.entrySet()) {
            if (bound.getValue().equals(phone)) {
                return bound.getKey();
            }
        }
        return null;
    }

    private static boolean encrypted(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value != null && value.isJsonObject() && !text(value.getAsJsonObject(), "value").isEmpty()
                && !text(value.getAsJsonObject(), "iv").isEmpty() && !text(value.getAsJsonObject(), "sign").isEmpty();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject reply(int errno, String msg, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", errno);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
