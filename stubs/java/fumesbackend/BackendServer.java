// Replacement for the app's backend API (https://api.fumes.example/api/..., which can't be had here): written for
// this project from the app's callers (com.brilevel.fumes.http.*, ResultCallback, the beans and the screens).
// A JDK com.sun.net.httpserver server on 127.0.0.1 with Gson. It keeps its data in memory, loads the starting data
// from the JSON file named by the system property fumes.data (default stubs/fumes-data.json; times there are minutes
// before the server's start) and computes every answer from that data and the request.
// Start: java fumesbackend.BackendServer [port [dataFile]], or BackendServer.start(port, dataFile) (port 0 = any free).
// Envelope {"result":1,"message":"success","errorCode":0,"data":...}; a refusal is result 0 with the message shown by
// the app; no `token` header -> "tokenIsNull" (errorCode -1), unknown or logged-out token -> "tokenTimeOut" (-2).
// Logins in the shipped data (password 123456 for all):
//   admin   role 2, administrator (adds users)
//   manager role 3, restaurant and device manager
//   xc01, xc02 role 4, inspectors (sign in, patrol location; the app hides SMS, dispatch and "add" for them)
//   xc03    role 4, disabled: its login is refused
package fumesbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {
    private static final long MIN = 60000L, DAY = 1440 * MIN, ONLINE = 120 * MIN;
    private static final Charset UTF8 = Charset.forName("UTF-8"), ISO = Charset.forName("ISO-8859-1");

    // ---- the data (field names are the data file's keys) ----
    static class Agency { int id; String name, sysId; }
    static class User { int id, role, state = 1, agencyId; String loginName, password, name, phone, img, cardNumber; }
    static class Cuisine { int id; String name; }
    static class Reading { long time; double[] v; } // v: soot, methane, particle, wind cabinet, purifier
    static class Device {
        int id, every = 30; String mn; long fromMinutesAgo, toMinutesAgo, addTime;
        double[][] pattern; // readings cycle through these rows
        transient List<Reading> readings = new ArrayList<>();
    }
    static class Shop {
        int id, type, num, cuisineId, agencyId; double lat, lon; long createdMinutesAgo, createTime;
        String shopName, address, name, phone, cardNumber, cjrs, remark, img, img1, img2, img3, img4, img5;
        List<Device> devices = new ArrayList<>();
    }
    static class Task {
        int id, shopId, userId, pUserId, state; long createdMinutesAgo, endMinutesAgo, createTime, endTime;
        String taskId, describe, result, img, img2, img3, img4, img5;
    }
    static class Clear {
        int id, shopId; long minutesAgo, clearTime;
        String mn, clearUnit, clearPhone, result, img, imgTwo;
    }
    static class Sign { int id, userId; double lat, lon; long minutesAgo, signTime; String address; }
    static class Data {
        double sootLimit = 2.0;
        List<Agency> agencies; List<User> users; List<Cuisine> cuisines; List<Shop> shops;
        List<Task> tasks; List<Clear> clears; List<Sign> signs;
    }

    /** A refusal: result 0 with this message. */
    static class Refuse extends RuntimeException {
        final int code;
        Refuse(String msg, int code) { super(msg); this.code = code; }
        Refuse(String msg) { this(msg, 1); }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Data d;
    private final long t0 = System.currentTimeMillis();
    private int seq = 1000;
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Map<String, Object>> outbox = new ArrayList<>();
    private final Map<Integer, Map<String, Object>> locations = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public static BackendServer start(int port, String dataFile) throws IOException {
        return new BackendServer(port, dataFile != null ? dataFile : System.getProperty("fumes.data", "stubs/fumes-data.json"));
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("fumes backend listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    private BackendServer(int port, String dataFile) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), UTF8)) {
            d = gson.fromJson(r, Data.class);
        }
        for (Shop s : d.shops) {
            s.createTime = ago(s.createdMinutesAgo);
            for (Device dv : s.devices) {
                dv.addTime = s.createTime;
                if (dv.pattern == null) continue;
                for (long t = ago(dv.fromMinutesAgo); t <= ago(dv.toMinutesAgo); t += dv.every * MIN) addReading(dv, t);
            }
        }
        for (Task t : d.tasks) {
            t.createTime = ago(t.createdMinutesAgo);
            t.endTime = t.state == 1 ? ago(t.endMinutesAgo) : 0;
            if (t.taskId == null) t.taskId = "RW" + t.id;
        }
        for (Clear c : d.clears) c.clearTime = ago(c.minutesAgo);
        for (Sign s : d.signs) s.signTime = ago(s.minutesAgo);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- read-only views for tests ----
    public synchronized List<Map<String, Object>> outbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized Map<String, Object> lastLocation(String loginName) {
        for (User u : d.users) if (u.loginName.equals(loginName)) return locations.get(u.id);
        return null;
    }

    public synchronized List<Map<String, Object>> tasks() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Task t : d.tasks) l.add(taskJson(t));
        return l;
    }

    public synchronized List<Map<String, Object>> clears() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Clear c : d.clears) l.add(clearJson(c));
        return l;
    }

    /** The restaurants as getDetail gives them, with their device codes under "mns". */
    public synchronized List<Map<String, Object>> shops() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Shop s : d.shops) {
            Map<String, Object> m = shopJson(s, null, null);
            List<String> mns = new ArrayList<>();
            for (Device dv : s.devices) mns.add(dv.mn);
            m.put("mns", mns);
            l.add(m);
        }
        return l;
    }

    // ---- HTTP ----
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] b;
            synchronized (this) { b = files.get(path.substring(7)); }
            if (b == null) ex.sendResponseHeaders(404, -1);
            else {
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            }
            ex.close();
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        int status = 200;
        try {
            if (!path.startsWith("/api/")) throw new Refuse("接口不存在", 404);
            Req r = new Req(ex);
            Object data;
            synchronized (this) { data = call(path.substring(5), r, ex.getRequestHeaders().getFirst("token")); }
            envelope(out, 1, "success", 0, data);
        } catch (Refuse e) {
            if (e.code == 404) status = 404;
            envelope(out, 0, e.getMessage(), e.code, null);
        } catch (RuntimeException e) { // a missing or malformed field
            e.printStackTrace();
            envelope(out, 0, "参数有误", 1, null);
        }
        byte[] b = gson.toJson(out).getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static void envelope(Map<String, Object> out, int result, String message, int code, Object data) {
        out.put("result", result);
        out.put("message", message);
        out.put("errorCode", code);
        out.put("data", data);
    }

    /** A request's form fields (url-encoded or multipart) and uploaded files {field, file name, bytes}. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Object[]> files = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
                multipart(new String(bo.toByteArray(), ISO), boundary);
            } else form(new String(bo.toByteArray(), UTF8));
        }

        private void form(String s) throws IOException {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = new String(part.substring(0, h).getBytes(ISO), UTF8), val = part.substring(h + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (name == null) continue;
                if (file != null) files.add(new Object[]{name, file, val.getBytes(ISO)});
                else p.put(name, new String(val.getBytes(ISO), UTF8));
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** The field's trimmed value; null when absent or empty. */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int i(String k, int def) {
            return s(k) == null ? def : Integer.parseInt(s(k));
        }

        Double d(String k) {
            return s(k) == null ? null : Double.valueOf(s(k));
        }
    }

    // ---- the calls ----
    private Object call(String name, Req r, String token) {
        if (name.equals("login")) return login(r);
        if (token == null || token.isEmpty()) throw new Refuse("tokenIsNull", -1);
        User u = tokens.get(token);
        if (u == null) throw new Refuse("tokenTimeOut", -2);
        switch (name) {
            case "logout":
                tokens.remove(token);
                return null;
            case "updatePassword": {
                String p1 = r.s("newPassword1");
                if (!u.password.equals(r.p.get("oldPassword"))) throw new Refuse("原密码错误");
                if (p1 == null) throw new Refuse("新密码不能为空");
                if (!p1.equals(r.s("newPassword2"))) throw new Refuse("两次输入的新密码不一致");
                u.password = p1;
                return null;
            }
            case "addUser": return addUser(r, u);
            case "getCuisine": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Cuisine c : d.cuisines) l.add(m("id", c.id, "name", c.name));
                return l;
            }
            case "addSheBei": return addShop(r, u);
            case "addEquipment": {
                Shop s = shop(r);
                String mn = newMn(r.s("mn"));
                Device dv = new Device();
                dv.id = ++seq;
                dv.mn = mn;
                dv.addTime = now();
                s.devices.add(dv);
                return null;
            }
            case "deleteEquipment": {
                Shop s = shop(r);
                s.devices.remove(device(s, r.s("mn")));
                return null;
            }
            case "updateEquipment": {
                Shop s = shop(r);
                Device dv = device(s, r.s("oldmn"));
                String mn = r.s("newmn");
                if (!dv.mn.equals(mn)) dv.mn = newMn(mn);
                return null;
            }
            case "statistics": return statistics(u);
            case "chart": return chart(false);
            case "shopchart": return chart(true);
            case "mapdata": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Shop s : d.shops) {
                    long[] st = status(s);
                    l.add(m("id", s.id, "shopName", s.shopName, "type", s.type, "num", s.num, "exceedNum", st[0],
                            "sbnum", s.devices.size(), "maxOverproof", st[2], "name", s.name,
                            "cuisineName", cuisineName(s.cuisineId), "address", s.address,
                            "lat", String.valueOf(s.lat), "lon", String.valueOf(s.lon),
                            "createTime", st[3] > 0 ? st[3] : s.createTime));
                }
                return l;
            }
            case "uploadImg":
                for (Object[] f : r.files) if (f[0].equals("file")) return store(f);
                throw new Refuse("请选择上传的文件");
            case "uploadImgs": {
                List<String> l = new ArrayList<>();
                for (Object[] f : r.files) if (f[0].equals("mfile")) l.add(store(f));
                if (l.isEmpty()) throw new Refuse("请选择上传的文件");
                return l;
            }
            case "getList": return shopList(r);
            case "getDetail": return shopJson(shop(r), null, null);
            case "sendSms": {
                String phone = r.s("phoneNum");
                if (phone == null) throw new Refuse("手机号为空");
                String shopName = "";
                for (Shop s : d.shops) if (phone.equals(s.phone)) shopName = s.shopName;
                outbox.add(m("phone", phone, "text", "【油烟在线监测】" + shopName + "您好，您的油烟排放数据异常，请及时清洗和检查净化设备。",
                        "from", u.loginName, "time", now()));
                return null;
            }
            case "getXc": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (User x : d.users)
                    if (x.role == 4 && x.state == 1 && x.agencyId == u.agencyId)
                        l.add(m("id", x.id, "name", x.name, "phone", x.phone));
                return l;
            }
            case "distribute": {
                Shop s = shop(r);
                User x = null;
                for (User y : d.users) if (String.valueOf(y.id).equals(r.s("userId"))) x = y;
                if (x == null || x.role != 4 || x.state != 1) throw new Refuse("巡查员不存在");
                Task t = new Task();
                t.id = ++seq;
                t.taskId = "RW" + t.id;
                t.shopId = s.id;
                t.userId = x.id;
                t.pUserId = u.id;
                t.state = 2;
                t.describe = r.s("remark");
                t.createTime = now();
                d.tasks.add(t);
                return null;
            }
            case "getNowShopMn": {
                Shop s = shop(r);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Device dv : page(s.devices, r)) {
                    sync(dv);
                    l.add(dv.readings.isEmpty() ? m("id", dv.id, "soot", -1, "methane", -1, "particle", -1,
                            "windCabinet", -1, "purifier", -1, "mn", dv.mn, "time", dv.addTime, "overproof", 0,
                            "equipmentState", 0, "shopId", s.id, "onlineTime", 0, "type", d.sootLimit)
                            : stateJson(s, dv, dv.readings.size() - 1, true));
                }
                return l;
            }
            case "getEquipmentInfo": {
                Shop s = shop(r);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Device dv : s.devices) l.add(m("id", dv.id, "mn", dv.mn, "shopId", s.id));
                return l;
            }
            case "getShopMn": {
                Shop s = shop(r);
                Device dv = device(s, r.s("mn"));
                long from = time(r.s("beginTime"), false), to = time(r.s("endTime"), true);
                int state = r.i("state", 0);
                sync(dv);
                List<Integer> idx = new ArrayList<>();
                for (int i = dv.readings.size() - 1; i >= 0; i--) {
                    Reading x = dv.readings.get(i);
                    if (x.time >= from && x.time < to && (state == 0 || state == (over(x) ? 2 : 1))) idx.add(i);
                }
                List<Map<String, Object>> l = new ArrayList<>();
                for (int i : page(idx, r)) l.add(stateJson(s, dv, i, false));
                return l;
            }
            case "getTaskByShopId": {
                Shop s = shop(r);
                long from = time(r.s("beginTime"), false), to = time(r.s("endTime"), true);
                List<Task> l = new ArrayList<>();
                for (Task t : d.tasks) if (t.shopId == s.id && t.createTime >= from && t.createTime < to) l.add(t);
                return tasksJson(l, r);
            }
            case "getAllClearLog": {
                Shop s = shop(r);
                long from = time(r.s("beginTime"), false), to = time(r.s("endTime"), true);
                List<Clear> l = new ArrayList<>();
                for (Clear c : d.clears) if (c.shopId == s.id && c.clearTime >= from && c.clearTime < to) l.add(c);
                Collections.sort(l, new Comparator<Clear>() {
                    public int compare(Clear a, Clear b) { return Long.compare(b.clearTime, a.clearTime); }
                });
                List<Map<String, Object>> out = new ArrayList<>();
                for (Clear c : page(l, r)) out.add(clearJson(c));
                return out;
            }
            case "addClear": {
                Shop s = shop(r);
                Clear c = new Clear();
                c.mn = device(s, r.s("mn")).mn;
                try {
                    c.clearTime = parse("yyyy-MM-dd HH:mm", r.s("clearTime"));
                } catch (ParseException | NullPointerException e) {
                    throw new Refuse("清洗时间格式有误，如：" + fmt("yyyy-MM-dd HH:mm", now()));
                }
                c.id = ++seq;
                c.shopId = s.id;
                c.clearUnit = r.s("clearUnit");
                c.clearPhone = r.s("clearPhone");
                c.result = r.s("result");
                c.img = r.s("img1");
                c.imgTwo = r.s("img2");
                d.clears.add(c);
                return null;
            }
            case "updateXcLocation":
                locations.put(u.id, m("lon", r.d("lon"), "lat", r.d("lat"), "address", r.s("address"), "time", now()));
                return null;
            case "getNowSign": {
                String day = r.s("date") != null ? r.s("date") : fmt("yyyy-MM-dd", now());
                for (Sign s : d.signs) if (s.userId == u.id && fmt("yyyy-MM-dd", s.signTime).equals(day)) return signJson(s);
                return null;
            }
            case "getSign": {
                long from = time(r.s("startDate"), false), to = time(r.s("endDate"), true);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Sign s : d.signs)
                    if (s.userId == u.id && s.signTime >= from && s.signTime < to) l.add(signJson(s));
                return l;
            }
            case "sign": {
                String today = fmt("yyyy-MM-dd", now());
                for (Sign s : d.signs)
                    if (s.userId == u.id && fmt("yyyy-MM-dd", s.signTime).equals(today)) throw new Refuse("今日已签到");
                Sign s = new Sign();
                s.id = ++seq;
                s.userId = u.id;
                s.lat = r.d("lat");
                s.lon = r.d("lon");
                s.address = r.s("address");
                s.signTime = now();
                d.signs.add(s);
                return signJson(s);
            }
            case "getTask": {
                int state = r.i("state", 0);
                List<Task> l = new ArrayList<>();
                for (Task t : visibleTasks(u)) if (state == 0 || t.state == state) l.add(t);
                return tasksJson(l, r);
            }
            case "getAllUseShop": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Shop s : d.shops) l.add(m("id", s.id, "name", s.shopName));
                return l;
            }
            case "updateTask": {
                Task t = null;
                for (Task x : d.tasks) if (x.taskId.equals(r.s("taskId"))) t = x;
                if (t == null) throw new Refuse("任务不存在");
                if (t.state == 1) throw new Refuse("任务已完成");
                if (r.s("result") == null) throw new Refuse("请填写任务完成总结");
                t.state = 1;
                t.endTime = now();
                t.result = r.s("result");
                t.img = r.s("img1");
                t.img2 = r.s("img2");
                t.img3 = r.s("img3");
                t.img4 = r.s("img4");
                t.img5 = r.s("img5");
                return null;
            }
            default:
                throw new Refuse("接口不存在", 404);
        }
    }

    private Object login(Req r) {
        String name = r.s("loginName"), pwd = r.p.get("password");
        if (name == null || pwd == null || pwd.isEmpty()) throw new Refuse("请输入账号和密码");
        for (User u : d.users) {
            if (!u.loginName.equals(name)) continue;
            if (!u.password.equals(pwd)) break;
            if (u.state != 1) throw new Refuse("账号已被禁用");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
            Map<String, Object> m = userJson(u);
            m.put("token", token);
            return m;
        }
        throw new Refuse("账号或密码错误");
    }

    private Object addUser(Req r, User by) {
        String phone = r.s("phone"), login = r.s("loginName") != null ? r.s("loginName") : phone;
        if (r.s("name") == null || login == null) throw new Refuse("请填写姓名和手机号");
        if (r.s("password") == null) throw new Refuse("请填写密码");
        for (User u : d.users) if (u.loginName.equals(login)) throw new Refuse("账号已存在");
        int state = r.i("state", 1);
        if (state != 1 && state != 2) throw new Refuse("状态有误");
        User u = new User();
        u.id = ++seq;
        u.loginName = login;
        u.password = r.s("password");
        u.name = r.s("name");
        u.phone = phone;
        u.img = r.s("img");
        u.cardNumber = r.s("cardNumber");
        u.state = state;
        u.role = 4;
        u.agencyId = by.agencyId;
        d.users.add(u);
        return null;
    }

    private Object addShop(Req r, User by) {
        Shop s;
        if (r.s("id") != null) s = shop(r.s("id"));
        else {
            s = new Shop();
            s.agencyId = r.i("agencyId", by.agencyId);
        }
        if (r.s("shopName") == null) throw new Refuse("请填写餐馆名称");
        int type = r.i("type", 0);
        if (type < 1 || type > 3) throw new Refuse("请选择餐馆类型");
        Cuisine cu = null;
        for (Cuisine c : d.cuisines) if (String.valueOf(c.id).equals(r.s("cuisineId"))) cu = c;
        if (cu == null) throw new Refuse("请选择菜系");
        List<String> mns = new ArrayList<>();
        if (r.s("mns") != null) for (String mn : r.s("mns").split("[,，;；\\s]+")) if (!mn.isEmpty() && !mns.contains(mn)) mns.add(newMn(mn));
        s.shopName = r.s("shopName");
        s.type = type;
        s.num = r.i("num", 0);
        s.cuisineId = cu.id;
        s.address = r.s("address");
        s.name = r.s("name");
        s.phone = r.s("phone");
        s.cardNumber = r.s("cardNumber");
        s.cjrs = r.s("cjrs");
        s.remark = r.s("remark");
        if (r.d("lat") != null) s.lat = r.d("lat");
        if (r.d("lon") != null) s.lon = r.d("lon");
        s.img = r.s("img");
        s.img1 = r.s("img1");
        s.img2 = r.s("img2");
        s.img3 = r.s("img3");
        s.img4 = r.s("img4");
        s.img5 = r.s("img5");
        for (String mn : mns) {
            Device dv = new Device();
            dv.id = ++seq;
            dv.mn = mn;
            dv.addTime = now();
            s.devices.add(dv);
        }
        if (s.id == 0) {
            s.id = ++seq;
            s.createTime = now();
            d.shops.add(s);
        }
        return null;
    }

    private Object statistics(User u) {
        long today = dayStart(now()), yesterday = 0, week = 0, month = 0, newIn = 0;
        for (Shop s : d.shops) {
            if (s.createTime >= now() - 30 * DAY) newIn++;
            for (Device dv : s.devices) {
                sync(dv);
                for (Reading x : dv.readings) {
                    if (!over(x)) continue;
                    if (x.time >= today - DAY && x.time < today) yesterday++;
                    if (x.time >= now() - 7 * DAY) week++;
                    if (x.time >= now() - 30 * DAY) month++;
                }
            }
        }
        int doing = 0, ok = 0;
        List<Task> ts = visibleTasks(u);
        for (Task t : ts) if (t.state == 1) ok++; else doing++;
        return m("allNum", d.shops.size(), "newIn", newIn, "zrCb", yesterday, "weekCb", week, "MonthCb", month,
                "allTask", ts.size(), "nowTask", doing, "okTask", ok);
    }

    /** Devices (or restaurants): c total, c1 offline, c2 online, c4 normal, c5 exceeding. */
    private Object chart(boolean shops) {
        int total = 0, online = 0, exceed = 0;
        for (Shop s : d.shops) {
            long[] st = status(s);
            if (shops) {
                total++;
                if (st[1] > 0) online++;
                if (st[0] > 0) exceed++;
            } else {
                total += s.devices.size();
                online += st[1];
                exceed += st[0];
            }
        }
        return m("c", total, "c1", total - online, "c2", online, "c4", total - exceed, "c5", exceed);
    }

    private Object shopList(Req r) {
        final Double lat = r.d("lat"), lon = r.d("lon");
        int state = r.i("state", 0);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Shop s : d.shops) {
            long exceed = status(s)[0];
            if (state == 0 || (state == 2) == (exceed > 0)) l.add(shopJson(s, lat, lon));
        }
        if (lat != null && lon != null) Collections.sort(l, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare((Double) a.get("km"), (Double) b.get("km"));
            }
        });
        List<Map<String, Object>> out = page(l, r);
        for (Map<String, Object> m : out) m.remove("km");
        return out;
    }

    // ---- JSON shapes (keys as the app's beans' fields) ----
    private Map<String, Object> userJson(User u) {
        Agency a = agency(u.agencyId);
        return m("id", u.id, "loginName", u.loginName, "name", u.name, "phone", u.phone, "img", u.img,
                "cardNumber", u.cardNumber, "role", u.role, "state", u.state, "agencyId", u.agencyId,
                "agencyName", a == null ? null : a.name, "sysId", a == null ? null : a.sysId);
    }

    private Map<String, Object> shopJson(Shop s, Double lat, Double lon) {
        long[] st = status(s);
        Agency a = agency(s.agencyId);
        int imgs = 0;
        for (String i : new String[]{s.img1, s.img2, s.img3, s.img4, s.img5}) if (i != null && !i.isEmpty()) imgs++;
        Map<String, Object> m = m("id", s.id, "shopName", s.shopName, "type", s.type, "num", s.num,
                "exceedNum", st[0], "sbnum", s.devices.size(), "address", s.address, "distance", null,
                "searchTime", st[3] > 0 ? fmt("yyyy-MM-dd HH:mm:ss", st[3]) : "--", "name", s.name, "phone", s.phone,
                "cardNumber", s.cardNumber, "agencyId", s.agencyId, "agencyName", a == null ? null : a.name,
                "cuisineId", s.cuisineId, "cuisineName", cuisineName(s.cuisineId), "cjrs", s.cjrs, "remark", s.remark,
                "lat", s.lat, "lon", s.lon, "img", s.img, "img1", s.img1, "img2", s.img2, "img3", s.img3,
                "img4", s.img4, "img5", s.img5, "imgSize", imgs, "createTime", s.createTime);
        if (lat != null && lon != null) {
            double km = km(lat, lon, s.lat, s.lon);
            m.put("km", km);
            m.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km));
        }
        return m;
    }

    /** A reading as DeviceState; latest: the device's current state (online by the reading's age). */
    private Map<String, Object> stateJson(Shop s, Device dv, int i, boolean latest) {
        Reading x = dv.readings.get(i);
        boolean on = !latest || now() - x.time <= ONLINE;
        long until = latest ? now() : x.time, from = dayStart(until), run = x.time;
        for (int j = i; j > 0 && run > from && run - dv.readings.get(j - 1).time <= 2 * dv.every * MIN; j--)
            run = dv.readings.get(j - 1).time;
        return m("id", dv.id * 100000L + i, "soot", x.v[0], "methane", x.v[1], "particle", x.v[2],
                "windCabinet", (int) x.v[3], "purifier", (int) x.v[4], "mn", dv.mn, "time", x.time,
                "overproof", over(x) ? 2 : 1, "equipmentState", on ? 1 : 0, "shopId", s.id,
                "onlineTime", on ? (until - Math.max(run, from)) / MIN : 0, "type", d.sootLimit);
    }

    private List<Map<String, Object>> tasksJson(List<Task> l, Req r) {
        Collections.sort(l, new Comparator<Task>() {
            public int compare(Task a, Task b) { return Long.compare(b.createTime, a.createTime); }
        });
        List<Map<String, Object>> out = new ArrayList<>();
        for (Task t : page(l, r)) out.add(taskJson(t));
        return out;
    }

    private Map<String, Object> taskJson(Task t) {
        Shop s = null;
        int sendnum = 0;
        for (Shop x : d.shops) if (x.id == t.shopId) s = x;
        for (Task x : d.tasks) if (x.shopId == t.shopId && x.createTime <= t.createTime) sendnum++;
        User ex = userById(t.userId), p = userById(t.pUserId);
        return m("id", t.id, "taskId", t.taskId, "state", t.state, "shopId", t.shopId,
                "shopName", s == null ? null : s.shopName, "shopBoss", s == null ? null : s.name,
                "phone", s == null ? null : s.phone, "address", s == null ? null : s.address, "sendnum", sendnum,
                "userId", t.userId, "executor", ex == null ? null : ex.name, "pUserId", t.pUserId,
                "pUserName", p == null ? null : p.name, "describe", t.describe, "result", t.result,
                "createTime", t.createTime, "endTime", t.endTime, "img", t.img, "img2", t.img2, "img3", t.img3,
                "img4", t.img4, "img5", t.img5);
    }

    private static Map<String, Object> clearJson(Clear c) {
        return m("id", c.id, "shopId", c.shopId, "mn", c.mn, "clearUnit", c.clearUnit, "clearPhone", c.clearPhone,
                "result", c.result, "clearTime", c.clearTime, "img", c.img, "imgTwo", c.imgTwo);
    }

    private static Map<String, Object> signJson(Sign s) {
        return m("id", s.id, "userId", s.userId, "signTime", s.signTime, "signAddress", s.address,
                "createTimeStr", fmt("yyyy-MM-dd", s.signTime), "lat", s.lat, "lon", s.lon);
    }

    // ---- helpers ----
    private long now() {
        return System.currentTimeMillis();
    }

    private long ago(long minutes) {
        return t0 - minutes * MIN;
    }

    private void addReading(Device dv, long t) {
        Reading x = new Reading();
        x.time = t;
        x.v = dv.pattern[dv.readings.size() % dv.pattern.length];
        dv.readings.add(x);
    }

    /** A device still reporting at the start (toMinutesAgo 0) keeps reporting on its cadence. */
    private void sync(Device dv) {
        if (dv.pattern == null || dv.toMinutesAgo != 0 || dv.readings.isEmpty()) return;
        for (long t = dv.readings.get(dv.readings.size() - 1).time + dv.every * MIN; t <= now(); t += dv.every * MIN)
            addReading(dv, t);
    }

    private boolean over(Reading x) {
        return x.v[0] > d.sootLimit;
    }

    /** {exceeding online devices, online devices, max overproof of online devices (-1 none), latest reading time}. */
    private long[] status(Shop s) {
        long[] st = {0, 0, -1, 0};
        for (Device dv : s.devices) {
            sync(dv);
            if (dv.readings.isEmpty()) continue;
            Reading x = dv.readings.get(dv.readings.size() - 1);
            st[3] = Math.max(st[3], x.time);
            if (now() - x.time > ONLINE) continue;
            st[1]++;
            if (over(x)) st[0]++;
            st[2] = Math.max(st[2], over(x) ? 2 : 1);
        }
        return st;
    }

    private List<Task> visibleTasks(User u) {
        List<Task> l = new ArrayList<>();
        for (Task t : d.tasks) if (u.role != 4 || t.userId == u.id) l.add(t);
        return l;
    }

    private Shop shop(Req r) {
        return shop(r.s("shopId"));
    }

    private Shop shop(String id) {
        for (Shop s : d.shops) if (String.valueOf(s.id).equals(id)) return s;
        throw new Refuse("餐馆不存在");
    }

    private static Device device(Shop s, String mn) {
        for (Device dv : s.devices) if (dv.mn.equals(mn)) return dv;
        throw new Refuse("设备不存在");
    }

    /** A device code not yet used by any restaurant. */
    private String newMn(String mn) {
        if (mn == null) throw new Refuse("请输入设备编号");
        for (Shop s : d.shops) for (Device dv : s.devices) if (dv.mn.equals(mn)) throw new Refuse("设备编号已存在：" + mn);
        return mn;
    }

    private User userById(int id) {
        for (User u : d.users) if (u.id == id) return u;
        return null;
    }

    private Agency agency(int id) {
        for (Agency a : d.agencies) if (a.id == id) return a;
        return null;
    }

    private String cuisineName(int id) {
        for (Cuisine c : d.cuisines) if (c.id == id) return c.name;
        return "";
    }

    private String store(Object[] f) {
        Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher((String) f[1]);
        String name = ++seq + (m.find() ? m.group() : "");
        files.put(name, (byte[]) f[2]);
        return "http://127.0.0.1:" + getPort() + "/files/" + name;
    }

    /** Page 0 and 1 are both the first. */
    private static <T> List<T> page(List<T> l, Req r) {
        int rows = r.i("rows", 10), from = (Math.max(1, r.i("page", 1)) - 1) * rows;
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + rows, l.size())));
    }

    /** A range bound "yyyy-MM-dd HH:mm" (end "24:00" = the day's end) or "yyyy-MM-dd"; absent = no bound. */
    private static long time(String s, boolean end) {
        if (s == null) return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        boolean day = s.length() <= 10;
        try {
            long t = parse(day ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm", s.replace(" 24:00", " 23:59"));
            return end ? t + (day ? DAY : MIN) : t;
        } catch (ParseException e) {
            throw new Refuse("时间格式有误");
        }
    }

    private static long parse(String pattern, String s) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setLenient(false);
        return f.parse(s).getTime();
    }

    private static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(t);
    }

    private static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
