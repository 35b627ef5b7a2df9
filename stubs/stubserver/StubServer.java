/*
 * Stand-in for the app's backend server (the homework service the app talks to through the string
 * resource server_url). It answers, from its own small data file and in memory, every request the
 * app sends: login, subjects, children, books, units, exercise packages, question types,
 * createHomework, current and past homework, homework reports, updateUserName, user avatars (PNG
 * made in code) and recordings (WAV made in code) for the speech-engine stand-in. Changes made by
 * requests (new homework, new names) are kept while the server runs.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    private static final String JSON = "application/json; charset=UTF-8";
    private static final String TEXT = "text/plain; charset=UTF-8";
    private static final long HOUR = 3600_000L;
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    // ---------------------------------------------------------------- data model (gson-filled)

    static class Subject { String subjectId; String subjectName; }

    static class Parent {
        String username, password, realname, userId, uniqueId, email, userSerial, schoolId, QQ,
                phoneNum, schoolName, classId, className, avatar, schedule;
        boolean firstLoginFlag;
        List<String> children = new ArrayList<String>();
    }

    static class SchoolClass { String classId, className; }

    static class Child { String uniqueId, studentName, classId; }

    static class Book { String bookId, bookName, classId, grade, publishId, subjectCode; }

    static class Unit { String unitId, unitName, bookId; }

    static class Category {
        int categoryId;
        String categoryName;
        /** [typeId, typeName] pairs. */
        JsonArray types;
    }

    static class Course {
        String courseId, unitId, courseName;
        int rid;
        /** categoryId -> word list (categories 1 and 3) or text (category 2). */
        JsonObject res;
    }

    static class ReportCourse {
        String course;
        /** [topicId, name, seconds, score or "null", recordings (array, text or null)] rows. */
        JsonArray topics;
    }

    static class Homework {
        String id, stu, teacher, unit, subjectId;
        int type, count, done;
        double score;
        /** Hours relative to the start, as in the data file; turned into absolute times on load. */
        Double begin, end, finish;
        List<ReportCourse> report;
        transient long beginAt, endAt, finishAt = -1;
        transient String rowId;
    }

    static class Data {
        List<Subject> subjects = new ArrayList<Subject>();
        List<Parent> parents = new ArrayList<Parent>();
        List<SchoolClass> classes = new ArrayList<SchoolClass>();
        List<Child> children = new ArrayList<Child>();
        List<Book> books = new ArrayList<Book>();
        List<Unit> units = new ArrayList<Unit>();
        List<Category> categories = new ArrayList<Category>();
        List<Course> courses = new ArrayList<Course>();
        List<Homework> homework = new ArrayList<Homework>();
    }

    // ---------------------------------------------------------------- state

    private final Data data;
    private final Set<String> recordings = new HashSet<String>();
    private HttpServer server;
    private ExecutorService executor;
    private int nextRow = 1;
    private int nextPublish = 1;

    private StubServer(Data data) {
        this.data = data;
        long base = System.currentTimeMillis() / HOUR * HOUR;
        String english = subjectIdByName("英语");
        for (Homework hw : data.homework) {
            hw.beginAt = base + Math.round((hw.begin == null ? 0 : hw.begin) * HOUR);
            hw.endAt = base + Math.round((hw.end == null ? 24 : hw.end) * HOUR);
            hw.finishAt = hw.finish == null ? -1 : base + Math.round(hw.finish * HOUR);
            if (hw.subjectId == null) hw.subjectId = english;
            if (hw.teacher == null) hw.teacher = "";
            hw.rowId = String.valueOf(nextRow++);
            if (hw.report != null) {
                for (ReportCourse rc : hw.report) {
                    for (JsonElement t : rc.topics) {
                        JsonArray row = t.getAsJsonArray();
                        if (row.size() > 4 && row.get(4).isJsonArray()) {
                            for (JsonElement r : row.get(4).getAsJsonArray()) recordings.add(r.getAsString());
                        }
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- public API

    /** Loads the data file and serves on 127.0.0.1:port until stop(). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(loadData());
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        final StubServer self = s;
        s.server.createContext("/api", ex -> self.handle(ex));
        s.server.start();
        return s;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("Stub server running at http://127.0.0.1:" + port + "/api?m=");
    }

    private static Data loadData() throws IOException {
        String path = System.getProperty("stubserver.data");
        if (path == null || path.isEmpty()) path = "stubs/stubserver/data.json";
        File f = new File(path);
        Reader reader;
        if (f.isFile()) {
            reader = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8);
        } else {
            InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
            if (in == null) throw new IOException("stub server data not found: " + f.getAbsolutePath());
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        try {
            Data d = new Gson().fromJson(reader, Data.class);
            if (d == null) throw new IOException("empty stub server data: " + path);
            return d;
        } finally {
            reader.close();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> f = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                f.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String m = f.containsKey("m") ? f.get("m") : "";
            switch (m) {
                case "login": send(ex, 200, login(f), JSON); break;
                case "getChildrenSubjectList": send(ex, 200, subjects(f), JSON); break;
                case "getChildrenAndClassList": send(ex, 200, children(f), JSON); break;
                case "getClassBookList": send(ex, 200, books(f), JSON); break;
                case "getBookUnitList": send(ex, 200, units(f), JSON); break;
                case "getPackageList": send(ex, 200, packages(f), JSON); break;
                case "getResTypeList": send(ex, 200, resTypes(f), JSON); break;
                case "createHomework": send(ex, 200, createHomework(f), JSON); break;
                case "getParentCurrentHWList": send(ex, 200, currentList(f), JSON); break;
                case "getHWHistoryLists": send(ex, 200, history(f), JSON); break;
                case "gethwreportDetails": send(ex, 200, report(f), JSON); break;
                case "updateUserName": send(ex, 200, updateUserName(f), TEXT); break;
                case "getUserAvatar": avatar(ex, f); break;
                case "getRecording": recording(ex, f); break;
                default:
                    send(ex, 404, error(404, "unknown method: " + m).toString(), JSON);
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, error(400, "bad request: " + e.getMessage()).toString(), JSON);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error(500, e.toString()).toString(), JSON);
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Decodes a=b&c=d text (query or form body, UTF-8). */
    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        sendBytes(ex, status, text.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void sendBytes(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        return o;
    }

    private static String str(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    // ---------------------------------------------------------------- look-ups

    private Parent parentById(String id) {
        if (id == null || id.isEmpty()) return null;
        for (Parent p : data.parents) {
            if (id.equals(p.userId) || id.equals(p.uniqueId)) return p;
        }
        return null;
    }

    private Child child(String id) {
        for (Child c : data.children) if (c.uniqueId.equals(id)) return c;
        return null;
    }

    private List<Child> childrenOf(Parent p) {
        List<Child> list = new ArrayList<Child>();
        for (String id : p.children) {
            Child c = child(id);
            if (c != null) list.add(c);
        }
        return list;
    }

    private String className(String classId) {
        for (SchoolClass c : data.classes) if (c.classId.equals(classId)) return c.className;
        return "";
    }

    private Subject subject(String id) {
        for (Subject s : data.subjects) if (s.subjectId.equals(id)) return s;
        return null;
    }

    private String subjectIdByName(String name) {
        for (Subject s : data.subjects) if (s.subjectName.equals(name)) return s.subjectId;
        return "";
    }

    private Book book(String id) {
        for (Book b : data.books) if (b.bookId.equals(id)) return b;
        return null;
    }

    private Unit unit(String id) {
        for (Unit u : data.units) if (u.unitId.equals(id)) return u;
        return null;
    }

    private Course course(String id) {
        for (Course c : data.courses) if (c.courseId.equals(id)) return c;
        return null;
    }

    private Category category(int id) {
        for (Category c : data.categories) if (c.categoryId == id) return c;
        return null;
    }

    /** The category a question type belongs to, 0 if none. */
    private int categoryOfType(int typeId) {
        for (Category c : data.categories) {
            for (JsonElement t : c.types) if (t.getAsJsonArray().get(0).getAsInt() == typeId) return c.categoryId;
        }
        return 0;
    }

    private Homework homework(String publishWorkId, String studentId) {
        for (Homework h : data.homework) if (h.id.equals(publishWorkId) && h.stu.equals(studentId)) return h;
        return null;
    }

    /** Parses "[1]", "[1,2]" or "1,2" into a set of ints; null if malformed or empty. */
    private static Set<Integer> parseTypes(String s) {
        Set<Integer> set = new LinkedHashSet<Integer>();
        s = s == null ? "" : s.trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        for (String part : s.split(",")) {
            part = part.trim().replace("\"", "");
            if (part.isEmpty()) continue;
            try {
                set.add(Integer.parseInt(part));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return set.isEmpty() ? null : set;
    }

    // ---------------------------------------------------------------- requests

    private synchronized String login(Map<String, String> f) {
        String name = str(f, "userName");
        String password = f.containsKey("password") ? f.get("password") : "";
        String role = str(f, "role");
        if (!role.isEmpty() && !"3".equals(role)) return "false";
        for (Parent p : data.parents) {
            if (p.username.equals(name) && p.password.equals(password)) return userJson(p).toString();
        }
        return "false";
    }

    private JsonObject userJson(Parent p) {
        JsonObject o = new JsonObject();
        o.addProperty("username", p.username);
        o.addProperty("password", p.password);
        o.addProperty("realname", p.realname);
        o.addProperty("userId", p.userId);
        o.addProperty("uniqueId", p.uniqueId);
        o.addProperty("email", p.email);
        o.addProperty("userSerial", p.userSerial);
        o.addProperty("schoolId", p.schoolId);
        o.addProperty("QQ", p.QQ);
        o.addProperty("phoneNum", p.phoneNum);
        o.addProperty("schoolName", p.schoolName);
        o.addProperty("classId", p.classId);
        o.addProperty("className", p.className);
        o.addProperty("avatar", p.avatar);
        o.addProperty("schedule", p.schedule);
        o.addProperty("firstLoginFlag", p.firstLoginFlag);
        return o;
    }

    /** Subjects the parent's children have books for. Note the key "erroCode" the app reads. */
    private synchronized String subjects(Map<String, String> f) {
        JsonObject o = new JsonObject();
        JsonArray result = new JsonArray();
        Parent p = parentById(str(f, "userId"));
        o.addProperty("erroCode", p == null ? 1 : 0);
        if (p != null) {
            Set<String> codes = new HashSet<String>();
            for (Child c : childrenOf(p)) {
                for (Book b : data.books) if (b.classId.equals(c.classId)) codes.add(b.subjectCode);
            }
            for (Subject s : data.subjects) {
                if (codes.contains(s.subjectId)) {
                    JsonObject so = new JsonObject();
                    so.addProperty("subjectId", s.subjectId);
                    so.addProperty("subjectName", s.subjectName);
                    result.add(so);
                }
            }
        }
        o.add("result", result);
        return o.toString();
    }

    private synchronized String children(Map<String, String> f) {
        Parent p = parentById(str(f, "parentId"));
        if (p == null) return withResult(error(1, "unknown parent"), new JsonArray());
        String subjectId = str(f, "subjectId");
        if (!subjectId.isEmpty() && subject(subjectId) == null) {
            return withResult(error(2, "unknown subject"), new JsonArray());
        }
        JsonArray result = new JsonArray();
        for (Child c : childrenOf(p)) {
            if (!subjectId.isEmpty() && !classHasSubject(c.classId, subjectId)) continue;
            JsonObject co = new JsonObject();
            co.addProperty("classId", c.classId);
            co.addProperty("className", className(c.classId));
            co.addProperty("studentName", c.studentName);
            co.addProperty("uniqueId", c.uniqueId);
            result.add(co);
        }
        return withResult(ok(), result);
    }

    private boolean classHasSubject(String classId, String subjectId) {
        for (Book b : data.books) if (b.classId.equals(classId) && b.subjectCode.equals(subjectId)) return true;
        return false;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        return o;
    }

    private static String withResult(JsonObject o, JsonElement result) {
        o.add("result", result);
        return o.toString();
    }

    private synchronized String books(Map<String, String> f) {
        String classId = str(f, "classId");
        String subjectId = str(f, "subjectId");
        JsonArray result = new JsonArray();
        boolean known = false;
        for (SchoolClass c : data.classes) known |= c.classId.equals(classId);
        if (!known) return withResult(error(1, "unknown class"), result);
        for (Book b : data.books) {
            if (!b.classId.equals(classId)) continue;
            if (!subjectId.isEmpty() && !subjectId.equals(b.subjectCode)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("bookId", b.bookId);
            o.addProperty("bookName", b.bookName);
            o.addProperty("classId", b.classId);
            o.addProperty("grade", b.grade);
            o.addProperty("publishId", b.publishId);
            o.addProperty("subjectCode", b.subjectCode);
            result.add(o);
        }
        return withResult(ok(), result);
    }

    private synchronized String units(Map<String, String> f) {
        String bookId = str(f, "bookId");
        JsonArray result = new JsonArray();
        if (book(bookId) == null) return withResult(error(1, "unknown book"), result);
        for (Unit u : data.units) {
            if (!u.bookId.equals(bookId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("unitId", u.unitId);
            o.addProperty("unitName", u.unitName);
            result.add(o);
        }
        return withResult(ok(), result);
    }

    private int typeCount(Course c) {
        int n = 0;
        for (String key : c.res.keySet()) {
            Category cat = category(Integer.parseInt(key));
            if (cat != null) n += cat.types.size();
        }
        return n;
    }

    private synchronized String packages(Map<String, String> f) {
        String unitId = str(f, "unitId");
        Unit u = unit(unitId);
        JsonArray result = new JsonArray();
        if (u == null) return withResult(error(1, "unknown unit"), result);
        Book b = book(u.bookId);
        for (Course c : data.courses) {
            if (!c.unitId.equals(unitId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("bookId", u.bookId);
            o.addProperty("cnt", typeCount(c));
            o.addProperty("courseId", c.courseId);
            o.addProperty("courseName", c.courseName);
            o.addProperty("courseResName", u.unitName + " " + c.courseName);
            o.addProperty("publishId", b == null ? "" : b.publishId);
            o.addProperty("unitId", u.unitId);
            o.addProperty("unitName", u.unitName);
            result.add(o);
        }
        return withResult(ok(), result);
    }

    /** A bare array: one entry per category the course has content for. */
    private synchronized String resTypes(Map<String, String> f) {
        JsonArray out = new JsonArray();
        Course c = course(str(f, "courseId"));
        if (c == null) return out.toString();
        Unit u = unit(c.unitId);
        for (Category cat : data.categories) {
            JsonElement content = c.res.get(String.valueOf(cat.categoryId));
            if (content == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("topicResourceId", c.rid * 10 + cat.categoryId);
            o.addProperty("topicResourceName", c.courseName + " " + cat.categoryName);
            o.addProperty("categoryId", cat.categoryId);
            o.addProperty("courseId", c.courseId);
            JsonArray typeList = new JsonArray();
            int sort = 1;
            for (JsonElement t : cat.types) {
                JsonArray pair = t.getAsJsonArray();
                JsonObject to = new JsonObject();
                to.addProperty("categoryId", cat.categoryId);
                to.addProperty("categoryName", cat.categoryName);
                to.addProperty("Id", cat.categoryId * 100 + pair.get(0).getAsInt());
                to.addProperty("sortId", sort++);
                to.addProperty("typeId", pair.get(0).getAsInt());
                to.addProperty("typeName", pair.get(1).getAsString());
                typeList.add(to);
            }
            o.add("typeList", typeList);
            JsonObject info = new JsonObject();
            info.addProperty("bookId", u == null ? "" : u.bookId);
            info.addProperty("unitId", c.unitId);
            info.addProperty("courseName", c.courseName);
            JsonObject result = new JsonObject();
            result.add("Info", info);
            if (content.isJsonArray()) {
                JsonArray words = new JsonArray();
                for (JsonElement w : content.getAsJsonArray()) {
                    JsonObject wo = new JsonObject();
                    wo.addProperty("Word", w.getAsString());
                    words.add(wo);
                }
                result.addProperty("wordContent", words.toString());
            } else {
                result.addProperty("resContent", content.getAsString());
            }
            JsonObject wordContent = new JsonObject();
            wordContent.add("result", result);
            o.add("wordContent", wordContent);
            out.add(o);
        }
        return out.toString();
    }

    private static Date parseDay(String s) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-M-d");
        fmt.setLenient(false);
        try {
            return fmt.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static JsonArray parseArray(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String member(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private synchronized String createHomework(Map<String, String> f) {
        String type = str(f, "type");
        if (!type.isEmpty() && !"2".equals(type)) return error(1, "a parent can only set type 2").toString();
        Parent p = parentById(str(f, "userId"));
        if (p == null) return error(2, "unknown user").toString();
        String subjectId = str(f, "subjectId");
        if (subject(subjectId) == null) return error(1, "unknown subject").toString();
        Date beginDay = parseDay(str(f, "beginTime"));
        Date endDay = parseDay(str(f, "endTime"));
        if (beginDay == null || endDay == null) return error(1, "beginTime/endTime must be yyyy-M-d").toString();
        long beginAt = beginDay.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(endDay);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        long endAt = cal.getTimeInMillis() - 1000;
        if (endAt < beginAt) return error(3, "endTime before beginTime").toString();
        if (endAt < System.currentTimeMillis()) return error(3, "endTime already past").toString();

        JsonArray classList = parseArray(str(f, "classList"));
        if (classList == null || classList.size() == 0) return error(1, "classList missing or malformed").toString();
        List<Child> chosen = new ArrayList<Child>();
        for (JsonElement e : classList) {
            if (!e.isJsonObject()) return error(1, "classList entry is not an object").toString();
            String id = member(e.getAsJsonObject(), "classId");
            Child c = child(id);
            if (c == null || !p.children.contains(id)) return error(4, "not a child of this parent: " + id).toString();
            if (!chosen.contains(c)) chosen.add(c);
        }

        JsonArray topicList = parseArray(str(f, "topicList"));
        if (topicList == null || topicList.size() == 0) return error(1, "topicList missing or malformed").toString();
        Map<String, ReportCourse> byCourse = new LinkedHashMap<String, ReportCourse>();
        String unitId = null;
        for (JsonElement e : topicList) {
            if (!e.isJsonObject()) return error(1, "topicList entry is not an object").toString();
            JsonObject t = e.getAsJsonObject();
            int typeId;
            try {
                typeId = Integer.parseInt(member(t, "typeId"));
            } catch (NumberFormatException ex) {
                return error(1, "topic without a typeId").toString();
            }
            Course c = course(member(t, "courseId"));
            if (c == null) return error(5, "unknown course: " + member(t, "courseId")).toString();
            if (unitId == null) unitId = unit(member(t, "unitId")) != null ? member(t, "unitId") : c.unitId;
            ReportCourse rc = byCourse.get(c.courseId);
            if (rc == null) {
                rc = new ReportCourse();
                rc.course = c.courseId;
                rc.topics = new JsonArray();
                byCourse.put(c.courseId, rc);
            }
            String name = member(t, "typeName");
            JsonArray row = new JsonArray();
            row.add(typeId);
            row.add(name.isEmpty() ? "题型" + typeId : name);
            row.add(0);
            row.add("null");
            row.add(com.google.gson.JsonNull.INSTANCE);
            rc.topics.add(row);
        }

        for (Child c : chosen) {
            Homework hw = new Homework();
            hw.id = "hw-new-" + (nextPublish++);
            hw.stu = c.uniqueId;
            hw.type = 2;
            hw.teacher = "";
            hw.unit = unitId;
            hw.subjectId = subjectId;
            hw.count = topicList.size();
            hw.done = 0;
            hw.score = 0;
            hw.beginAt = beginAt;
            hw.endAt = endAt;
            hw.finishAt = -1;
            hw.report = new ArrayList<ReportCourse>(byCourse.values());
            hw.rowId = String.valueOf(nextRow++);
            data.homework.add(hw);
        }
        return ok().toString();
    }

    private static String dateTime(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    /** {day, today, month, week, time} of a moment; all values empty when t < 0. */
    private static JsonObject timeFormat(long t) {
        JsonObject o = new JsonObject();
        if (t < 0) {
            for (String k : new String[] {"day", "today", "month", "week", "time"}) o.addProperty(k, "");
            return o;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        Calendar now = Calendar.getInstance();
        long dayDiff = Math.round((startOfDay(c) - startOfDay(now)) / (24.0 * HOUR));
        String today = dayDiff == 0 ? "今天" : dayDiff == 1 ? "明天" : dayDiff == -1 ? "昨天" : "";
        o.addProperty("day", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        o.addProperty("today", today);
        o.addProperty("month", String.valueOf(c.get(Calendar.MONTH) + 1));
        o.addProperty("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
        o.addProperty("time", new SimpleDateFormat("HH:mm").format(c.getTime()));
        return o;
    }

    private static long startOfDay(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis();
    }

    private static final Comparator<Homework> NEWEST_FIRST = new Comparator<Homework>() {
        public int compare(Homework a, Homework b) {
            return Long.compare(b.beginAt, a.beginAt);
        }
    };

    private static JsonElement number(double d) {
        return d == Math.rint(d) ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
    }

    /** Homework not yet ended, of the parent's children, of the given types. */
    private synchronized String currentList(Map<String, String> f) {
        Parent p = parentById(str(f, "userId"));
        if (p == null) return withResult(error(2, "unknown user"), new JsonArray());
        Set<Integer> types = parseTypes(f.get("types"));
        if (types == null) return withResult(error(1, "types missing or malformed"), new JsonArray());
        long now = System.currentTimeMillis();
        JsonArray result = new JsonArray();
        for (Child c : childrenOf(p)) {
            List<Homework> list = new ArrayList<Homework>();
            for (Homework h : data.homework) {
                if (h.stu.equals(c.uniqueId) && types.contains(h.type) && h.endAt > now) list.add(h);
            }
            Collections.sort(list, NEWEST_FIRST);
            for (Homework h : list) {
                Subject s = subject(h.subjectId);
                boolean started = h.beginAt <= now;
                long left = Math.max(0, (started ? h.endAt : h.beginAt) - now);
                JsonObject o = new JsonObject();
                o.addProperty("studentName", c.studentName);
                o.addProperty("studentId", c.uniqueId);
                o.addProperty("publishWorkId", h.id);
                o.addProperty("subjectName", s == null ? "" : s.subjectName);
                o.addProperty("subjectId", h.subjectId);
                o.addProperty("teacherName", h.teacher);
                o.addProperty("homeworkcount", h.count);
                o.addProperty("completeCount", h.done);
                o.add("totalScore", number(Math.round(h.score)));
                o.addProperty("canModify", h.type == 2 && !started ? 1 : 0);
                o.addProperty("beginTime", dateTime(h.beginAt));
                o.addProperty("endTime", dateTime(h.endAt));
                o.addProperty("type", h.type);
                o.addProperty("isStart", started);
                o.addProperty("waitMarking", false);
                o.addProperty("surplusDay", left / (24 * HOUR));
                o.addProperty("surplusHours", left % (24 * HOUR) / HOUR);
                o.addProperty("surplusMinute", left % HOUR / 60_000L);
                o.add("beginTimeFormat", timeFormat(h.beginAt));
                o.add("endTimeFormat", timeFormat(h.endAt));
                result.add(o);
            }
        }
        return withResult(ok(), result);
    }

    /** studentIds arrives as [%22a%22%2C%22b%22] after form decoding: decode once more. */
    private static List<String> parseStudentIds(String raw) {
        List<String> ids = new ArrayList<String>();
        String s = raw == null ? "" : raw.trim();
        if (s.contains("%")) s = URLDecoder.decode(s, StandardCharsets.UTF_8);
        JsonArray arr = parseArray(s);
        if (arr != null) {
            for (JsonElement e : arr) if (e.isJsonPrimitive()) ids.add(e.getAsString());
        } else {
            if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
            for (String part : s.split(",")) {
                part = part.trim().replace("\"", "");
                if (!part.isEmpty()) ids.add(part);
            }
        }
        return ids;
    }

    /** Per requested child: homework already begun, newest first, at most pageSize rows. */
    private synchronized String history(Map<String, String> f) {
        Parent p = parentById(str(f, "parentId"));
        Set<Integer> types = parseTypes(f.get("types"));
        String subjectId = str(f, "subjectId");
        int pageSize = 10;
        try {
            if (!str(f, "pageSize").isEmpty()) pageSize = Integer.parseInt(str(f, "pageSize"));
        } catch (NumberFormatException e) {
            pageSize = -1;
        }
        List<String> ids = parseStudentIds(f.get("studentIds"));
        if (p == null || types == null || pageSize <= 0 || ids.isEmpty()
                || (!subjectId.isEmpty() && subject(subjectId) == null)) {
            String why = p == null ? "unknown parent" : types == null ? "types missing or malformed"
                    : pageSize <= 0 ? "bad pageSize" : ids.isEmpty() ? "no studentIds" : "unknown subject";
            JsonObject o = error(1, why);
            for (String id : ids) o.add(id, error(1, why));
            return o.toString();
        }
        long now = System.currentTimeMillis();
        JsonObject out = new JsonObject();
        for (String id : ids) {
            Child c = child(id);
            if (c == null || !p.children.contains(id)) {
                out.add(id, error(3, "not a child of this parent"));
                continue;
            }
            List<Homework> list = new ArrayList<Homework>();
            for (Homework h : data.homework) {
                if (h.stu.equals(id) && types.contains(h.type) && h.beginAt <= now
                        && (subjectId.isEmpty() || subjectId.equals(h.subjectId))) list.add(h);
            }
            Collections.sort(list, NEWEST_FIRST);
            JsonArray rows = new JsonArray();
            for (Homework h : list) {
                if (rows.size() >= pageSize) break;
                boolean finished = h.finishAt >= 0 && h.done >= h.count;
                Unit u = h.unit == null ? null : unit(h.unit);
                Subject s = subject(h.subjectId);
                JsonObject r = new JsonObject();
                r.addProperty("Id", h.rowId);
                r.addProperty("studentId", c.uniqueId);
                r.addProperty("studentName", c.studentName);
                r.addProperty("unitName", u == null ? "" : u.unitName);
                r.addProperty("finishType", finished ? "1" : "0");
                r.addProperty("finishTime", finished ? dateTime(h.finishAt) : "");
                r.addProperty("classInfo", className(c.classId));
                r.addProperty("publishWorkId", h.id);
                r.addProperty("beginTime", dateTime(h.beginAt));
                r.addProperty("endTime", dateTime(h.endAt));
                r.addProperty("subjectName", s == null ? "" : s.subjectName);
                r.addProperty("subjectId", h.subjectId);
                r.add("avgScore", number(finished ? h.score : 0));
                r.addProperty("type", String.valueOf(h.type));
                r.addProperty("beginTimeFormat", timeFormat(h.beginAt).toString());
                r.addProperty("endTimeFormat", timeFormat(h.endAt).toString());
                r.addProperty("finishFormat", timeFormat(finished ? h.finishAt : -1).toString());
                rows.add(r);
            }
            JsonObject page = new JsonObject();
            page.add("data", rows);
            JsonArray homeworkList = new JsonArray();
            homeworkList.add(page);
            JsonObject result = new JsonObject();
            result.addProperty("total", list.size());
            result.add("homeworkList", homeworkList);
            JsonObject child = ok();
            child.add("result", result);
            out.add(id, child);
        }
        return out.toString();
    }

    /**
     * {unitId: {unitName, unitId, courseList: {courseName: {topicList: {topicName: {...}}}}}}.
     * An unknown (publishWorkId, studentId) or a homework without answers gives {}, which the app
     * reads as an empty report.
     */
    private synchronized String report(Map<String, String> f) {
        String workId = str(f, "publishWorkId");
        String studentId = str(f, "studentId");
        JsonObject out = new JsonObject();
        Homework h = homework(workId, studentId);
        if (h == null || h.report == null || h.report.isEmpty()) return out.toString();
        Unit u = h.unit == null ? null : unit(h.unit);
        JsonObject unitObj = new JsonObject();
        unitObj.addProperty("unitName", u == null ? "" : u.unitName);
        unitObj.addProperty("unitId", u == null ? "" : u.unitId);
        JsonObject courseList = new JsonObject();
        int topicNo = 0;
        for (ReportCourse rc : h.report) {
            Course c = course(rc.course);
            String courseName = c == null ? rc.course : c.courseName;
            JsonObject courseObj = new JsonObject();
            courseObj.addProperty("courseId", rc.course);
            courseObj.addProperty("courseName", courseName);
            JsonObject topicList = new JsonObject();
            for (JsonElement t : rc.topics) {
                JsonArray row = t.getAsJsonArray();
                topicNo++;
                int topicId = row.get(0).getAsInt();
                String name = row.get(1).getAsString();
                String key = name;
                for (int n = 2; topicList.has(key); n++) key = name + " (" + n + ")";
                JsonElement rec = row.size() > 4 ? row.get(4) : null;
                String recordFile;
                String recordId = "null";
                if (rec == null || rec.isJsonNull()) {
                    recordFile = "null";
                } else if (rec.isJsonArray()) {
                    recordFile = rec.toString();
                    if (rec.getAsJsonArray().size() > 0) recordId = rec.getAsJsonArray().get(0).getAsString();
                } else {
                    recordFile = rec.getAsString();
                }
                JsonObject topic = new JsonObject();
                topic.addProperty("topicId", topicId);
                topic.addProperty("topicName", name);
                topic.addProperty("time", String.valueOf(row.get(2).getAsLong()));
                topic.addProperty("topResId", String.valueOf((c == null ? 0 : c.rid * 10) + categoryOfType(topicId)));
                JsonElement score = row.get(3);
                topic.addProperty("score", score.isJsonPrimitive() && score.getAsJsonPrimitive().isNumber()
                        ? String.valueOf(Math.round(score.getAsDouble())) : "null");
                topic.addProperty("stuHwId", h.id + "_" + studentId + "_" + topicNo);
                topic.addProperty("studentId", studentId);
                topic.addProperty("recordId", recordId);
                topic.addProperty("recordFile", recordFile);
                topic.addProperty("isModify", "0");
                topic.addProperty("askFlag", "0");
                topicList.add(key, topic);
            }
            courseObj.add("topicList", topicList);
            String ckey = courseName;
            for (int n = 2; courseList.has(ckey); n++) ckey = courseName + " (" + n + ")";
            courseList.add(ckey, courseObj);
        }
        unitObj.add("courseList", courseList);
        out.add(u == null ? "unit" : u.unitId, unitObj);
        return out.toString();
    }

    private synchronized String updateUserName(Map<String, String> f) {
        String userCode = str(f, "userCode");
        String name = str(f, "realName");
        if (userCode.isEmpty() || name.isEmpty()) return "false";
        for (Parent p : data.parents) {
            if (userCode.equals(p.userId)) {
                p.realname = name;
                return "true";
            }
        }
        return "false";
    }

    // ---------------------------------------------------------------- binary replies

    private void avatar(HttpExchange ex, Map<String, String> f) throws IOException {
        String id = str(f, "userId");
        String key = null;
        synchronized (this) {
            Parent p = parentById(id);
            // One colour per person: a parent's two ids give the same picture.
            if (p != null) key = p.uniqueId;
            else if (child(id) != null) key = id;
        }
        if (key == null) {
            send(ex, 404, error(1, "unknown user").toString(), JSON);
            return;
        }
        sendBytes(ex, 200, png(64, key.hashCode()), "image/png");
    }

    private void recording(HttpExchange ex, Map<String, String> f) throws IOException {
        String id = str(f, "id");
        if (!recordings.contains(id)) {
            send(ex, 404, error(1, "unknown recording").toString(), JSON);
            return;
        }
        sendBytes(ex, 200, wav(id), "audio/wav");
    }

    /** A size x size RGB PNG: a colour chosen from seed, with a lighter disc in the middle. */
    static byte[] png(int size, int seed) {
        float hue = ((seed & 0x7fffffff) % 360) / 360f;
        int bg = hsv(hue, 0.55f, 0.80f);
        int fg = hsv(hue, 0.20f, 0.97f);
        byte[] raw = new byte[size * (size * 3 + 1)];
        int i = 0;
        float r2 = (size * 0.3f) * (size * 0.3f);
        for (int y = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                float dx = x - size / 2f + 0.5f, dy = y - size * 0.42f;
                int c = dx * dx + dy * dy <= r2 ? fg : bg;
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, size);
        writeInt(ihdr, size);
        ihdr.write(8);   // bit depth
        ihdr.write(2);   // colour type RGB
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static int hsv(float h, float s, float v) {
        float c = v * s, hp = h * 6, x = c * (1 - Math.abs(hp % 2 - 1)), m = v - c;
        float r, g, b;
        if (hp < 1) { r = c; g = x; b = 0; }
        else if (hp < 2) { r = x; g = c; b = 0; }
        else if (hp < 3) { r = 0; g = c; b = x; }
        else if (hp < 4) { r = 0; g = x; b = c; }
        else if (hp < 5) { r = x; g = 0; b = c; }
        else { r = c; g = 0; b = x; }
        return (Math.round((r + m) * 255) << 16) | (Math.round((g + m) * 255) << 8) | Math.round((b + m) * 255);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    /** A 0.8 s, 16 kHz, 16-bit mono WAV tone whose pitch depends on the recording id. */
    static byte[] wav(String id) {
        int rate = 16000;
        int samples = rate * 8 / 10;
        double freq = 300 + (id.hashCode() & 0x7fffffff) % 500;
        byte[] pcm = new byte[samples * 2];
        for (int n = 0; n < samples; n++) {
            double env = Math.min(1.0, Math.min(n, samples - n) / (rate * 0.05));
            int v = (int) (Math.sin(2 * Math.PI * freq * n / rate) * 9000 * env);
            pcm[2 * n] = (byte) v;
            pcm[2 * n + 1] = (byte) (v >> 8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        writeIntLE(out, 36 + pcm.length);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        writeIntLE(out, 16);
        writeShortLE(out, 1);            // PCM
        writeShortLE(out, 1);            // mono
        writeIntLE(out, rate);
        writeIntLE(out, rate * 2);       // byte rate
        writeShortLE(out, 2);            // block align
        writeShortLE(out, 16);           // bits per sample
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        writeIntLE(out, pcm.length);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }

    private static void writeIntLE(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >>> 8);
        out.write(v >>> 16);
        out.write(v >>> 24);
    }

    private static void writeShortLE(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >>> 8);
    }
}
