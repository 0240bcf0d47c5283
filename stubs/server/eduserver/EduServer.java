/*
 * 教学服务器的替身（stand-in）：真正的 edu 服务器无法取得，测试在进程内启动它，启动命令以独立进程启动它。
 * 数据每次 start() 时从 stubs/server/edu-data.json 重新读入，只保存在内存里；登录核对密码，
 * 列表按请求中的 id 过滤并分页，发帖、回复、点赞、删除都改动内存中的数据。
 * GET 的 ?request= 与所有应答都是 DES(ECB/PKCS5) + Base64，密钥同 util.DESUtil；POST 的请求体是明文 JSON。
 * 应用经标准代理设置（http.proxyHost/http.proxyPort）到达这里，请求行是绝对形式，按路径分派。
 */
package eduserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EduServer {
    private static final String KEY = "YOUR_DES_KEY";
    private static final String DATA_FILE = "stubs/server/edu-data.json";
    private static final String FILES_DIR = "stubs/server/files";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final JsonObject mData;

    /** 业务错误：应答 code "01" 和这条中文信息 */
    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private EduServer(HttpServer server, JsonObject data) {
        mServer = server;
        mData = data;
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "EduServer");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    public static EduServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        EduServer edu = new EduServer(server, JsonParser.parseString(text).getAsJsonObject());
        server.start();
        return edu;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** 内存中的实时数据，改动对下一个请求生效（读写时请在本实例上同步） */
    public JsonObject data() {
        return mData;
    }

    public static void main(String[] args) throws IOException {
        EduServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("EduServer listening on 127.0.0.1:" + server.port());
        System.out.flush();
    }

    // ---------------- HTTP ----------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/yun_edu/")) {
                path = path.substring("/yun_edu/".length());
            }
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            JsonObject answer;
            try {
                JsonObject req = readRequest(ex);
                synchronized (this) {
                    answer = dispatch(path, req);
                }
            } catch (Fail f) {
                answer = result("01", f.getMessage(), JsonNull.INSTANCE, 0);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("no such api: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "text/plain; charset=UTF-8", des(Cipher.ENCRYPT_MODE, answer.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** GET：解出 ?request= 的密文；POST：明文 JSON 请求体 */
    private JsonObject readRequest(HttpExchange ex) throws IOException {
        String json;
        if ("POST".equals(ex.getRequestMethod())) {
            json = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        } else {
            String value = null;
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("request=")) {
                    value = URLDecoder.decode(pair.substring("request=".length()), "UTF-8");
                }
            }
            if (value == null) {
                throw new Fail("缺少参数request");
            }
            json = des(Cipher.DECRYPT_MODE, value);
        }
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("请求格式错误");
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File file = new File(FILES_DIR, name);
        if (name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain; charset=UTF-8", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches()) {
            long start = Long.parseLong(m.group(1));
            if (start >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (bytes.length - 1) + "/" + bytes.length);
            byte[] rest = new byte[bytes.length - (int) start];
            System.arraycopy(bytes, (int) start, rest, 0, rest.length);
            send(ex, 206, type, rest);
            return;
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** 与 util.DESUtil 相同：DES/ECB/PKCS5Padding，密钥取前 8 个字节，Base64 不换行 */
    static String des(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("请求格式错误");
        }
    }

    // ---------------- 接口 ----------------

    private JsonObject dispatch(String path, JsonObject req) {
        switch (path) {
            case "eduTeacherFront/login": {
                JsonObject tea = find("teachers", "loginName", str(req, "loginName"));
                if (tea == null || !str(tea, "password").equals(str(req, "password"))) {
                    throw new Fail("用户名或密码错误");
                }
                return ok("登录成功", pick(tea, "name", "loginName", "phone", "email", "head", "classId", "teaId"));
            }
            case "apkVersionFront/new": {
                String appid = str(req, "appid");
                JsonObject newest = null;
                for (JsonObject apk : rows("apkVersions")) {
                    if (appid.equals(str(apk, "appid")) && (newest == null
                            || Integer.parseInt(str(apk, "apkVersionCode")) > Integer.parseInt(str(newest, "apkVersionCode")))) {
                        newest = apk;
                    }
                }
                if (newest == null) {
                    throw new Fail("没有该应用的版本");
                }
                return ok("查询成功", pick(newest, "apkVersionCode", "apkName", "apkUrl", "apkUpdateStyle", "content"));
            }
            case "teacherFront/courseIndex":
            case "teacherFront/teacherCourses": {
                String teaId = str(need("teachers", "teaId", str(req, "teaId")), "teaId");
                JsonArray list = new JsonArray();
                for (JsonObject course : rows("courses")) {
                    if (!teaId.equals(str(course, "teaId"))) {
                        continue;
                    }
                    // 班级课程：每个（班级, 课程）一行；老师课程：每门课一行，带上第一个班级
                    for (JsonElement classId : course.getAsJsonArray("classIds")) {
                        JsonObject row = pick(course, "courseName", "introduction", "courseDescription",
                                "professionAnalysis", "professionPlanning", "courseId");
                        JsonObject clazz = need("classes", "classId", classId.getAsString());
                        row.add("classId", clazz.get("classId"));
                        row.add("className", clazz.get("className"));
                        list.add(row);
                        if (path.endsWith("teacherCourses")) {
                            break;
                        }
                    }
                }
                return ok("查询成功", list);
            }
            case "teaInstructionFront/findStuInstructionTreeDataByCourse": {
                need("teachers", "teaId", str(req, "stuId"));
                String courseId = str(need("courses", "courseId", str(req, "courseId")), "courseId");
                JsonArray list = new JsonArray();
                for (JsonObject node : rows("catalogue")) {
                    if (courseId.equals(str(node, "courseId"))) {
                        list.add(pick(node, "id", "parentId", "name", "fileUrl", "fileType"));
                    }
                }
                return ok("查询成功", list);
            }
            case "teaTaskQuestionFront/findStuTaskQuestionList": {
                String teaId = str(need("teachers", "teaId", str(req, "teaId")), "teaId");
                String courseId = str(need("courses", "courseId", str(req, "courseId")), "courseId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject q : newestFirst(rows("questions"))) {
                    if (!courseId.equals(str(q, "courseId"))) {
                        continue;
                    }
                    JsonObject row = pick(q, "questionId", "questionInfo", "scanCount", "createDate", "replyType");
                    row.addProperty("replyCount", String.valueOf(replies(str(q, "questionId")).size()));
                    row.addProperty("studentName", name(str(q, "stuId")));
                    JsonArray likes = q.getAsJsonArray("likes");
                    row.addProperty("isLike", likes.contains(new JsonPrimitive(teaId)) ? "1" : "0");
                    row.addProperty("likeCount", String.valueOf(likes.size()));
                    list.add(row);
                }
                return page(list, req);
            }
            case "teaTaskQuestionFront/getStuTaskQuestionDetail": {
                JsonObject q = need("questions", "questionId", str(req, "questionId"));
                JsonObject detail = pick(q, "questionInfo");
                detail.addProperty("replyCount", String.valueOf(replies(str(q, "questionId")).size()));
                return ok("查询成功", detail);
            }
            case "teaTaskAnswerFront/findStuTaskAnswerList": {
                JsonObject q = need("questions", "questionId", str(req, "questionId"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : replies(str(q, "questionId"))) {
                    JsonObject row = pick(a, "answerId", "answerInfo", "createDate", "answerManId");
                    row.addProperty("answerManName", name(str(a, "answerManId")));
                    list.add(row);
                }
                if (req.has("sorttype") && "asc".equals(str(req, "sorttype"))) {
                    Collections.reverse(list);
                }
                return page(list, req);
            }
            case "teaTaskAnswerFront/addTaskAnswer": {
                JsonObject q = need("questions", "questionId", str(req, "questionId"));
                JsonObject tea = need("teachers", "teaId", str(req, "teaId"));
                JsonObject a = new JsonObject();
                a.addProperty("answerId", nextId("answers", "answerId", "a"));
                a.add("questionId", q.get("questionId"));
                a.addProperty("answerInfo", str(req, "answerInfo"));
                a.add("answerManId", tea.get("teaId"));
                a.addProperty("createDate", now());
                mData.getAsJsonArray("answers").add(a);
                return ok("回复成功", a);
            }
            case "teaTaskAnswerFront/delTaskAnswer": {
                JsonObject a = need("answers", "answerId", str(req, "answerId"));
                mData.getAsJsonArray("answers").remove(a);
                return ok("删除成功", JsonNull.INSTANCE);
            }
            case "teaTaskQuestionLikeFront/addTaskQuestionLike": {
                JsonArray likes = need("questions", "questionId", str(req, "questionId")).getAsJsonArray("likes");
                JsonElement teaId = need("teachers", "teaId", str(req, "teaId")).get("teaId");
                if (likes.contains(teaId)) {
                    throw new Fail("已经点过赞了");
                }
                likes.add(teaId);
                return ok("点赞成功", JsonNull.INSTANCE);
            }
            case "eduTeacherFront/findTeachClass": {
                JsonObject tea = need("teachers", "teaId", str(req, "teaId"));
                JsonArray list = new JsonArray();
                for (JsonObject clazz : taughtClasses(str(tea, "teaId"))) {
                    JsonObject row = pick(clazz, "classId", "className");
                    row.add("head", tea.get("head"));
                    list.add(row);
                }
                return ok("查询成功", list);
            }
            case "teaMessageFront/addMessage": {
                String teaId = str(need("teachers", "teaId", str(req, "teaId")), "teaId");
                JsonObject clazz = need("classes", "classId", str(req, "classId"));
                if (!taughtClasses(teaId).contains(clazz)) {
                    throw new Fail("不是您任教的班级");
                }
                JsonObject msg = new JsonObject();
                msg.addProperty("teaId", teaId);
                msg.add("classId", clazz.get("classId"));
                msg.addProperty("info", str(req, "info"));
                msg.addProperty("createDate", now());
                if (!mData.has("messages")) {
                    mData.add("messages", new JsonArray());
                }
                mData.getAsJsonArray("messages").add(msg);
                return ok("发送成功", msg);
            }
            case "stuTaskQuestionFront/addTaskQuestion": {
                JsonObject course = need("courses", "courseId", str(req, "courseId"));
                String stuId = str(req, "stuId");
                if (name(stuId).isEmpty()) {
                    throw new Fail("数据不存在");
                }
                JsonObject q = new JsonObject();
                q.addProperty("questionId", nextId("questions", "questionId", "q"));
                q.add("courseId", course.get("courseId"));
                q.addProperty("questionInfo", str(req, "questionInfo"));
                q.addProperty("replyType", req.has("replyType") ? str(req, "replyType") : "0");
                q.addProperty("stuId", stuId);
                q.addProperty("createDate", now());
                q.addProperty("scanCount", "0");
                q.add("likes", new JsonArray());
                mData.getAsJsonArray("questions").add(q);
                return ok("发布成功", q);
            }
            case "teaAppQuestionFront/paperShowList": {
                String teaId = str(need("teachers", "teaId", str(req, "teaId")), "teaId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject task : rows("tasks")) {
                    if (teaId.equals(str(task, "teaId"))) {
                        list.add(pick(task, "title", "taskid"));
                    }
                }
                return page(list, req);
            }
            case "teaAppQuestionFront/lvFromTask": {
                JsonObject task = find("tasks", "taskid", str(req, "taskid"));
                if (task == null || !str(task, "teaId").equals(str(req, "teaId"))) {
                    throw new Fail("数据不存在");
                }
                return ok("查询成功", figures(task));
            }
            default:
                return null;
        }
    }

    /** 签到率 = 有成绩的人 / 班级人数，及格率 = 60 分以上 / 有成绩的人，平均分，及按分数从高到低的排名 */
    private JsonObject figures(JsonObject task) {
        JsonObject students = need("classes", "classId", str(task, "classId")).getAsJsonObject("students");
        List<Map.Entry<String, JsonElement>> points = new ArrayList<>(task.getAsJsonObject("points").entrySet());
        points.sort((a, b) -> Double.compare(b.getValue().getAsDouble(), a.getValue().getAsDouble()));
        int pass = 0;
        double sum = 0;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : points) {
            double p = e.getValue().getAsDouble();
            pass += p >= 60 ? 1 : 0;
            sum += p;
            JsonObject row = new JsonObject();
            row.addProperty("no", list.size() + 1);
            row.addProperty("name", name(e.getKey()));
            row.addProperty("points", e.getValue().getAsString());
            list.add(row);
        }
        int n = points.size();
        JsonObject data = new JsonObject();
        data.addProperty("answerLv", percent(n, students.size()));
        data.addProperty("passLv", percent(pass, n));
        data.addProperty("pointLv", n == 0 ? "0" : BigDecimal.valueOf(sum / n)
                .setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        data.add("stuPointsList", list);
        return data;
    }

    // ---------------- 数据与应答 ----------------

    private List<JsonObject> rows(String name) {
        List<JsonObject> list = new ArrayList<>();
        if (mData.has(name)) {
            for (JsonElement e : mData.getAsJsonArray(name)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** 第一个 key=value 的记录，没有时为 null */
    private JsonObject find(String name, String key, String value) {
        for (JsonObject row : rows(name)) {
            if (value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private JsonObject need(String name, String key, String value) {
        JsonObject row = find(name, key, value);
        if (row == null) {
            throw new Fail("数据不存在");
        }
        return row;
    }

    /** 必填的字符串字段，缺少时报错 */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            throw new Fail("缺少参数" + key);
        }
        return e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误" + key);
        }
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            to.add(key, from.has(key) ? from.get(key) : new JsonPrimitive(""));
        }
        return to;
    }

    /** 老师或学生的名字，找不到时为 "" */
    private String name(String id) {
        JsonObject tea = find("teachers", "teaId", id);
        if (tea != null) {
            return str(tea, "name");
        }
        for (JsonObject clazz : rows("classes")) {
            JsonElement e = clazz.getAsJsonObject("students").get(id);
            if (e != null) {
                return e.getAsString();
            }
        }
        return "";
    }

    /** 某老师所教课程涉及的班级，按班级表的顺序 */
    private List<JsonObject> taughtClasses(String teaId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject clazz : rows("classes")) {
            for (JsonObject course : rows("courses")) {
                if (teaId.equals(str(course, "teaId")) && course.getAsJsonArray("classIds").contains(clazz.get("classId"))) {
                    list.add(clazz);
                    break;
                }
            }
        }
        return list;
    }

    /** 某问题的回复，最新的在前 */
    private List<JsonObject> replies(String questionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : newestFirst(rows("answers"))) {
            if (questionId.equals(str(a, "questionId"))) {
                list.add(a);
            }
        }
        return list;
    }

    /** 按 createDate 从新到旧，同一时间的后加入的在前 */
    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.reverse(list);
        list.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
        return list;
    }

    private String nextId(String name, String key, String prefix) {
        int max = 0;
        for (JsonObject row : rows(name)) {
            String id = str(row, key);
            if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return String.format("%s%02d", prefix, max + 1);
    }

    /** 按 pageNo / pageSize 分页，页码超出时报 "没有更多数据" */
    private static JsonObject page(List<JsonObject> list, JsonObject req) {
        int pageNo = num(req, "pageNo");
        int pageSize = num(req, "pageSize");
        if (pageSize < 1) {
            throw new Fail("参数错误pageSize");
        }
        int totalPages = (list.size() + pageSize - 1) / pageSize;
        if (pageNo < 1 || pageNo > Math.max(totalPages, 1)) {
            throw new Fail("没有更多数据");
        }
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            data.add(list.get(i));
        }
        return result("00", "查询成功", data, totalPages);
    }

    private static JsonObject ok(String msg, JsonElement data) {
        return result("00", msg, data, 1);
    }

    private static JsonObject result(String code, String msg, JsonElement data, int totalPages) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        o.addProperty("totalPages", String.valueOf(totalPages));
        return o;
    }

    private static String percent(int part, int whole) {
        return (whole == 0 ? 0 : Math.round(part * 100.0 / whole)) + "%";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
