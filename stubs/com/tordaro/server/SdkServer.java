// Stand-in for the SDK's server (the real one can't be had): keeps accounts, sessions, orders and reports in memory.
package com.tordaro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class SdkServer {

    public static class Account {
        public String uname, password, uid, token, sessionId;
        public int fcm, adult;
        public String bindPhone = "";
    }

    static final String SM_MESSAGE = "根据国家规定，游戏用户需进行实名认证";
    static final List<String> USER_CALLS = Arrays.asList("login", "pay", "createOrder", "setFcm", "heartbeat", "bindPhone");
    static final List<String> SM_BUTTONS = Arrays.asList("btn_autonym", "btn_wait_autonym");
    static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static int nextUid = 10001;
    private static long orderSeq = 0;
    public static final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> crashes = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> errorLogs = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> payQueries = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;

    private SdkServer(HttpServer server) {
        this.server = server;
    }

    public static SdkServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", SdkServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
            System.out.println("[server] listening on 127.0.0.1:" + server.getAddress().getPort());
            return new SdkServer(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            Properties p = new Properties();
            try (Reader in = new FileReader("src/main/assets/hb_developer_config.properties", StandardCharsets.UTF_8)) {
                p.load(in);
            }
            URI base = URI.create(p.getProperty("TORDARO_BASE_URL").trim());
            port = base.getPort() == -1 ? 80 : base.getPort();
        }
        start(port);
    }

    public static synchronized Account account(String uname) {
        return accounts.get(uname);
    }

    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized void reset() {
        accounts.clear();
        codes.clear();
        nextUid = 10001;
        for (List<?> list : Arrays.asList(orders, roles, crashes, errorLogs, events, payQueries)) {
            list.clear();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] bytes;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String[] parts = ex.getRequestURI().getPath().split("/+");
            String path = parts.length == 0 ? "" : parts[parts.length - 1];
            System.out.println("[server] /" + path + params.entrySet().stream().filter(e -> !e.getKey().equals("password"))
                    .map(e -> " " + e.getKey() + "=" + e.getValue().replace("\r", "\\r").replace("\n", "\\n"))
                    .collect(Collectors.joining()));
            Map<String, Object> answer;
            synchronized (SdkServer.class) {
                answer = answer(path, params);
            }
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            bytes = GSON.toJson(refuse("服务器错误")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String text, Map<String, String> params) {
        for (String pair : text == null ? new String[0] : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> answer(String path, Map<String, String> p) {
        switch (path) {
            case "api":
                return api(p.getOrDefault("do", ""), p);
            case "pay":
                if (!"Payquery".equals(p.get("op"))) {
                    return refuse("未知请求");
                }
                payQueries.add(p);
                boolean known = orders.stream().anyMatch(o -> o.get("orderID").equals(p.get("oi")));
                return known ? ok(1, map("success", "0")) : refuse("订单不存在");
            case "sdkErrorLog":
            case "sdklog":
            case "event":
                (path.equals("sdkErrorLog") ? crashes : path.equals("sdklog") ? errorLogs : events).add(p);
                return ok(1, map());
            default:
                return refuse("未知请求");
        }
    }

    private static Map<String, Object> api(String action, Map<String, String> p) {
        String uname = p.getOrDefault("uname", "");
        Account a = accounts.get(uname);
        if (a == null && USER_CALLS.contains(action)) {
            return refuse("用户不存在");
        }
        switch (action) {
            case "register": {
                if (uname.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
                    return refuse("用户名或密码不能为空");
                }
                if (a != null) {
                    return refuse("该用户名已被注册");
                }
                a = newAccount(uname);
                a.password = p.get("password");
                return loginReturn(a, true);
            }
            case "login":
                if (a.password == null || !a.password.equals(p.get("password"))) {
                    return refuse("密码错误");
                }
                return loginReturn(a, true);
            case "autologin":
                if (a == null || !a.token.equals(p.get("token"))) {
                    return refuse("登录已失效，请重新登录");
                }
                return loginReturn(a, false);
            case "extLogin":
                return extLogin(p.getOrDefault("extension", ""));
            case "pay":
                return ok(1, map("platform", p.getOrDefault("platform", "")));
            case "createOrder": {
                BigDecimal price;
                try {
                    price = new BigDecimal(p.getOrDefault("price", "").trim()).setScale(2, RoundingMode.UNNECESSARY);
                    if (price.signum() <= 0) {
                        throw new NumberFormatException();
                    }
                } catch (ArithmeticException | NumberFormatException e) {
                    return refuse("金额不正确");
                }
                String orderID = System.currentTimeMillis() + String.format("%04d", ++orderSeq);
                Map<String, String> order = new LinkedHashMap<>(p);
                order.put("orderID", orderID);
                order.put("money", price.toPlainString());
                orders.add(order);
                String orderInfo = "out_trade_no=" + orderID + "&total_amount=" + price.toPlainString()
                        + "&subject=" + p.getOrDefault("productName", "");
                return ok(1, map("orderID", orderID, "money", price.toPlainString(), "discount", "1", "orderInfo", orderInfo));
            }
            case "setFcm": {
                if (p.getOrDefault("truename", "").trim().isEmpty()) {
                    return refuse("姓名不能为空");
                }
                String id = p.getOrDefault("idcard", "").trim();
                LocalDate birth;
                try {
                    birth = id.matches("\\d{17}[\\dXx]") ? LocalDate.parse(id.substring(6, 14), BIRTH) : null;
                } catch (RuntimeException e) {
                    birth = null;
                }
                if (birth == null || birth.isAfter(LocalDate.now())) {
                    return refuse("身份证号码格式不正确");
                }
                a.fcm = 1;
                a.adult = birth.plusYears(18).isAfter(LocalDate.now()) ? 0 : 1;
                return ok(1, map("adult", a.adult));
            }
            case "heartbeat": {
                Map<String, Object> info = map("use_heart", 1);
                info.putAll(notice(a));
                return ok(1, info);
            }
            case "sendCode": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("\\d{11}")) {
                    return refuse("手机号码格式不正确");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[server] code for " + phone + ": " + code);
                return ok(1, map());
            }
            case "bindPhone": {
                String phone = p.getOrDefault("phone", "");
                if (!p.getOrDefault("code", "").equals(codes.get(phone))) {
                    return refuse("验证码错误");
                }
                codes.remove(phone);
                a.bindPhone = phone;
                return ok(1, map("bindPhone", phone));
            }
            case "roleData": {
                if (!p.getOrDefault("datatype", "").trim().matches("[1-6]")) {
                    return refuse("datatype错误");
                }
                roles.add(p);
                return ok(1, map());
            }
            default:
                return refuse("未知请求");
        }
    }

    private static Map<String, Object> extLogin(String extension) {
        String openId = null;
        int type = 0;
        try {
            JsonObject ext = JsonParser.parseString(extension).getAsJsonObject();
            openId = ext.get("openId").getAsString();
            type = ext.get("loginType").getAsInt();
        } catch (RuntimeException ignored) {
            // malformed or missing fields: refused below
        }
        if (openId == null || openId.isEmpty() || (type != 257 && type != 258)) {
            return refuse("登录信息无效");
        }
        String uname = (type == 257 ? "wx_" : "qq_") + openId;
        Account a = accounts.containsKey(uname) ? accounts.get(uname) : newAccount(uname);
        a.token = UUID.randomUUID().toString();
        a.sessionId = UUID.randomUUID().toString();
        return ok(1, map("userID", a.uid, "username", a.uname, "token", a.token, "sessionId", a.sessionId,
                "fcm", a.fcm, "bindPhone", a.bindPhone));
    }

    private static Account newAccount(String uname) {
        Account a = new Account();
        a.uname = uname;
        a.uid = String.valueOf(nextUid++);
        a.token = UUID.randomUUID().toString();
        accounts.put(uname, a);
        return a;
    }

    private static Map<String, Object> loginReturn(Account a, boolean newToken) {
        if (newToken) {
            a.token = UUID.randomUUID().toString();
        }
        a.sessionId = UUID.randomUUID().toString();
        Map<String, Object> info = map("uid", a.uid, "uname", a.uname, "token", a.token, "fcm", a.fcm,
                "adult", a.adult, "bindPhone", a.bindPhone);
        info.putAll(notice(a));
        Map<String, Object> r = ok(a.fcm == 0 ? 100002 : 1, info);
        r.put("sessionId", a.sessionId);
        return r;
    }

    private static Map<String, Object> notice(Account a) {
        boolean pop = a.fcm == 0;
        return map("is_sm_pop", pop ? 1 : 0, "sm_message", pop ? SM_MESSAGE : "",
                "sm_buttons", pop ? SM_BUTTONS : Collections.emptyList());
    }

    private static Map<String, Object> ok(int ret, Map<String, Object> info) {
        return map("ret", ret, "msg", "成功", "info", info);
    }

    private static Map<String, Object> refuse(String msg) {
        return map("ret", 0, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
