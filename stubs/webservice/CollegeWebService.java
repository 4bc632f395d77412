// Replacement of the college's web service and SMS gateway, written for this project's tests and start.
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A SOAP 1.1 server in the ASP.NET style for every path ending in ".asmx", the SMS gateway at
 * /vendorsms/pushsms.aspx and files at /files/NAME. Its data is data.json, kept in memory as tables
 * (arrays of records); "{server}" in an answer becomes the server's address.
 */
public class CollegeWebService {
    /** One SOAP method: its parameters (element local name to text) in, a JSON string out. */
    interface Method {
        String answer(Map<String, String> params);
    }

    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NS = "http://tempuri.org/";
    /** The live TV service's method, which takes a token parameter in place of the AuthUser header. */
    private static final String LIVE_TV = "display_live_channel";

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject data;
    /** The last id given to an inserted record. */
    private int lastId = 1000;
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private final List<Map<String, String>> sms = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Files stored at run time; the others are data's own, the resources under /webservice/files/. */
    final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    private CollegeWebService(JsonObject data) throws IOException {
        this.data = data;
        methods.put("display_privacy_policy", p -> display(table("privacy_policy")));
        methods.put("display_notice_for_student", p -> display(select("notice", p, "course_id", "sem", "ins_id")));
        methods.put("display_notice_file", p -> display(select("notice_file", p, "notice_id")));
        methods.put("display_assignemt_for_student", p -> display(select("assignment", p, "course_id", "sem", "ins_id")));
        methods.put("display_class_timetable_for_Student",
                p -> display(select("timetable", p, "ins_id", "course_id", "sem", "_class", "day")));
        methods.put("view_att_by_student", p -> {
            JsonArray month = new JsonArray();
            for (JsonElement record : select("attendance", p, "user_id")) {
                String[] date = record.getAsJsonObject().get("att_date").getAsString().split("-");
                if (Integer.parseInt(date[1]) == Integer.parseInt(p.get("month")) && date[2].equals(p.get("year"))) {
                    month.add(record);
                }
            }
            return display(month);
        });
        methods.put("display_employee", p -> display(select("employee", p, "ins_id")));
        methods.put("display_leave_for_student", p -> display(select("leave", p, "user_id", "course_id", "sem", "year_id")));
        methods.put("insert_leave", p -> saveLeave(new JsonObject(), p));
        methods.put("update_leave", p -> saveLeave(select("leave", p, "l_id").get(0).getAsJsonObject(), p));
        methods.put("delete_leave", p -> success(table("leave").remove(select("leave", p, "l_id").get(0))));
        methods.put("display_calender_for_employee", p -> display(select("calendar", p, "year")));
        methods.put("display_managment", p -> display(table("management")));
        methods.put(LIVE_TV, p -> display(select("live_channel", p, "token")));
        methods.put("display_live_for_student", p -> {
            JsonArray live = select("live_lecture", p, "ins_id", "course_id", "sem");
            JsonArray upcoming = select("upcoming_lecture", p, "ins_id", "course_id", "sem");
            JsonObject answer = new JsonObject();
            answer.addProperty("Success", live.size() + upcoming.size() > 0 ? "1" : "0");
            answer.add("result", live);
            answer.add("result1", upcoming);
            return answer.toString();
        });
        methods.put("display_book", p -> display(table("book")));
        methods.put("display_result_for_student", p -> display(select("result", p, "enr_no")));
        methods.put("display_result_pdf", p -> {
            JsonObject answer = new JsonObject();
            answer.add("result", select("result", p, "m_id").get(0).getAsJsonObject().get("pdf"));
            return answer.toString();
        });
        methods.put("display_streem", p -> display(table("streem")));
        methods.put("get_subject_by_course_and_sem", p -> display(select("subject", p, "course_id", "sem")));
        methods.put("display_streem_and_sem_wise_subject", p -> {
            p.put("course_id", p.get("streem_id"));
            return display(select("subject", p, "course_id", "sem"));
        });
        methods.put("display_paperstyle_for_student", p -> display(select("paper_style", p, "course_id", "sem", "sub_id")));
        methods.put("display_paper_for_student", p -> display(select("old_paper", p, "course_id", "sem", "sub_id")));
        methods.put("display_exam_materail_for_student", p -> display(select("exam_material", p, "course_id", "sem", "sub_id")));
        methods.put("display_study_video", p -> display(select("study_video", p, "sub_id")));
        methods.put("display_study_video_for_android",
                p -> display(studyVideos(select("study_video", p, "streem_id", "sem", "sub_id"), p.get("user_id"), p.get("last_id"))));
        methods.put("display_study_video_for_admin", p -> display(studyVideos(
                "0".equals(p.get("sub_id")) ? table("study_video") : select("study_video", p, "sub_id"), p.get("user_id"), p.get("last_id"))));
        methods.put("insert_study_video", p -> saveStudyVideo(new JsonObject(), p));
        methods.put("update_study_video", p -> saveStudyVideo(select("study_video", p, "video_id").get(0).getAsJsonObject(), p));
        methods.put("delete_study_video", p -> success(table("study_video").remove(select("study_video", p, "video_id").get(0))));
        // Marks the video a favourite of the user ("Success": "1"), or unmarks it if it was one ("0").
        methods.put("insert_favourite_study_video", p -> {
            JsonArray favourite = select("favourite_study_video", p, "user_id", "video_id");
            if (favourite.size() > 0) {
                table("favourite_study_video").remove(favourite.get(0));
                return success(false);
            }
            JsonObject added = new JsonObject();
            added.addProperty("user_id", p.get("user_id"));
            added.addProperty("video_id", p.get("video_id"));
            table("favourite_study_video").add(added);
            return success(true);
        });
        methods.put("dislpay_favourite_study_video", p -> {
            JsonArray videos = new JsonArray();
            for (JsonElement favourite : select("favourite_study_video", p, "user_id")) {
                p.put("video_id", favourite.getAsJsonObject().get("video_id").getAsString());
                videos.addAll(select("study_video", p, "video_id"));
            }
            return display(studyVideos(videos, p.get("user_id"), "0"));
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public static CollegeWebService start() throws IOException {
        try (Reader in = new InputStreamReader(CollegeWebService.class.getResourceAsStream("/webservice/data.json"), "UTF-8")) {
            CollegeWebService service = new CollegeWebService(JsonParser.parseReader(in).getAsJsonObject());
            service.server.start();
            return service;
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public List<Map<String, String>> sms() {
        synchronized (sms) {
            return new ArrayList<Map<String, String>>(sms);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** A table of data.json: its array of records. */
    JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    /** The records of a table whose fields of the given names equal the parameters of those names. */
    JsonArray select(String name, Map<String, String> params, String... keys) {
        JsonArray found = new JsonArray();
        for (JsonElement record : table(name)) {
            boolean match = true;
            for (String key : keys) {
                JsonElement value = record.getAsJsonObject().get(key);
                match &= value != null && value.getAsString().equals(params.get(key));
            }
            if (match) {
                found.add(record);
            }
        }
        return found;
    }

    /** The common answer: {"Success":"1","result":[records]}, or Success "0" and no records. */
    static String display(JsonArray records) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", records.size() > 0 ? "1" : "0");
        answer.add("result", records);
        return answer.toString();
    }

    /** The answer of an insert, update or delete: {"Success":"1"}, or "0" when nothing changed. */
    static String success(boolean done) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", done ? "1" : "0");
        return answer.toString();
    }

    /**
     * Writes a new or an edited leave from the form's parameters (dates sent as MM-dd-yyyy) as the
     * list shows it: with its teacher's name, its days, and an attachment sent as base64 stored as
     * a file of its own.
     */
    private String saveLeave(JsonObject leave, Map<String, String> p) {
        DateTimeFormatter sent = DateTimeFormatter.ofPattern("MM-dd-yyyy"), shown = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate from = LocalDate.parse(p.get("from_date"), sent), to = LocalDate.parse(p.get("to_date"), sent);
        if (!leave.has("l_id")) {
            leave.addProperty("l_id", String.valueOf(++lastId));
            leave.addProperty("user_id", p.get("std_id"));
            for (String key : new String[]{"course_id", "sem", "year_id"}) {
                leave.addProperty(key, p.get(key));
            }
            leave.addProperty("apply_date", LocalDate.now().format(shown));
            leave.addProperty("ap_status", "p");
            leave.addProperty("reject_reason", "");
            leave.addProperty("file_name", "");
            table("leave").add(leave);
        }
        leave.addProperty("emp_id", p.get("emp_id"));
        leave.add("name", select("employee", Collections.singletonMap("streem_id", p.get("emp_id")), "streem_id").get(0).getAsJsonObject().get("name"));
        leave.addProperty("from_date", from + "T00:00:00");
        leave.addProperty("to_date", to + "T00:00:00");
        leave.addProperty("leave_date", from.format(shown) + " to " + to.format(shown));
        leave.addProperty("total_leave", String.valueOf(ChronoUnit.DAYS.between(from, to) + 1));
        leave.addProperty("reason", p.get("reason"));
        if (!p.get("base64").isEmpty()) {
            String name = leave.get("l_id").getAsString() + "_" + p.get("file_name");
            files.put(name, Base64.getDecoder().decode(p.get("base64")));
            leave.addProperty("file_name", "{server}/files/" + name);
        }
        return success(true);
    }

    /**
     * The study videos after the one of id lastId ("0": all), each with "fav": "1" when it is a
     * favourite of the user, else "0".
     */
    private JsonArray studyVideos(JsonArray records, String userId, String lastId) {
        JsonArray page = new JsonArray();
        Map<String, String> key = new HashMap<String, String>();
        key.put("user_id", userId);
        boolean after = "0".equals(lastId);
        for (JsonElement record : records) {
            JsonObject video = record.getAsJsonObject().deepCopy();
            key.put("video_id", video.get("video_id").getAsString());
            if (after) {
                video.addProperty("fav", select("favourite_study_video", key, "user_id", "video_id").size() > 0 ? "1" : "0");
                page.add(video);
            }
            after |= key.get("video_id").equals(lastId);
        }
        return page;
    }

    /**
     * Writes a new or an edited study video from the form's parameters, with its subject's name; a
     * new one is shown as uploaded by the employee of id create_by (or by that id if none has it).
     */
    private String saveStudyVideo(JsonObject video, Map<String, String> p) {
        if (!video.has("video_id")) {
            video.addProperty("video_id", String.valueOf(++lastId));
            JsonArray by = select("employee", Collections.singletonMap("streem_id", p.get("create_by")), "streem_id");
            video.addProperty("create_by", by.size() > 0 ? by.get(0).getAsJsonObject().get("name").getAsString() : p.get("create_by"));
            table("study_video").add(video);
        }
        for (String key : new String[]{"streem_id", "sem", "sub_id", "title", "desc", "url"}) {
            video.addProperty(key, p.get(key));
        }
        video.add("sub_name", select("subject", p, "sub_id").get(0).getAsJsonObject().get("sub_name"));
        return success(true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] file;
            if (path.endsWith(".asmx") && "POST".equals(exchange.getRequestMethod())) {
                soap(exchange);
            } else if (path.startsWith("/files/") && (file = file(path.substring(7))) != null) {
                send(exchange, 200, "application/octet-stream", file);
            } else if (path.equals("/vendorsms/pushsms.aspx")) {
                Map<String, String> query = new LinkedHashMap<String, String>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                sms.add(query);
                send(exchange, 200, "text/plain; charset=utf-8", text("Message accepted for " + query.get("msisdn")));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", text("Not found: " + path));
            }
        } catch (Throwable e) {
            send(exchange, 500, "text/plain; charset=utf-8", text(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void soap(HttpExchange exchange) throws Exception {
        Map<String, String> auth = new HashMap<String, String>();
        Map<String, String> params = new LinkedHashMap<String, String>();
        String method = null;
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(exchange.getRequestBody(), null);
        String[] path = new String[4];
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            int depth = parser.getDepth();
            if (depth <= path.length) {
                path[depth - 1] = parser.getName();
            }
            if (depth == 4 && "Header".equals(path[1]) && "AuthUser".equals(path[2])) {
                auth.put(parser.getName(), parser.nextText());
            } else if (depth == 3 && "Body".equals(path[1])) {
                method = parser.getName();
            } else if (depth == 4 && "Body".equals(path[1])) {
                params.put(parser.getName(), parser.nextText());
            }
        }
        // Methods that take the app's token as a parameter in place of the AuthUser header.
        boolean byToken = LIVE_TV.equals(method) || data.get("token").getAsString().equals(params.get("token"));
        String fault = auth.isEmpty() && !byToken ? "Missing AuthUser header" : null;
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("auth").entrySet()) {
            if (fault == null && !byToken && !entry.getValue().getAsString().equals(auth.get(entry.getKey()))) {
                fault = "Invalid AuthUser header: wrong " + entry.getKey();
            }
        }
        Method handler = methods.get(method);
        if (fault == null && handler == null) {
            fault = "Unknown method: " + method;
        }
        String result;
        synchronized (this) {
            result = fault == null ? handler.answer(params) : null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        KXmlSerializer xml = new KXmlSerializer();
        xml.setOutput(out, "UTF-8");
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", SOAP);
        xml.startTag(SOAP, "Envelope").startTag(SOAP, "Body");
        if (fault != null) {
            xml.startTag(SOAP, "Fault");
            xml.startTag("", "faultcode").text("soap:Client").endTag("", "faultcode");
            xml.startTag("", "faultstring").text(fault).endTag("", "faultstring");
            xml.endTag(SOAP, "Fault");
        } else {
            xml.setPrefix("", NS);
            xml.startTag(NS, method + "Response").startTag(NS, method + "Result").text(result.replace("{server}", url("")));
            xml.endTag(NS, method + "Result").endTag(NS, method + "Response");
        }
        xml.endTag(SOAP, "Body").endTag(SOAP, "Envelope").endDocument();
        send(exchange, fault == null ? 200 : 500, "text/xml; charset=utf-8", out.toByteArray());
    }

    /** A stored file, else data's own of that name, else null. */
    private byte[] file(String name) throws IOException {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        try (InputStream in = CollegeWebService.class.getResourceAsStream("/webservice/files/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return in == null ? null : out.toByteArray();
        }
    }

    private static byte[] text(String body) throws IOException {
        return body.getBytes("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
