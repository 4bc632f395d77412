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
        methods.put("display_public_post_for_student", p -> display(publicPosts(p)));
        methods.put("insert_public_post_like_dislike", p -> success(toggle("post_like", p, guestAs("name", p), "post_id", "user_id", "type")));
        methods.put("display_public_post_like", p -> display(select("post_like", p, "post_id")));
        methods.put("display_public_post_comment", p -> display(select("post_comment", p, "post_id")));
        methods.put("insert_public_post_comment", this::insertPublicComment);
        methods.put("update_public_post_comment", p -> {
            select("post_comment", p, "comment_id").get(0).getAsJsonObject().addProperty("comment", p.get("comment"));
            return success(true);
        });
        methods.put("delete_public_post_comment", p -> success(table("post_comment").remove(select("post_comment", p, "comment_id").get(0))));
        methods.put("display_public_event_for_student", p -> display(publicEvents(p)));
        methods.put("public_event_intrested", p -> {
            JsonObject goer = guestAs("user_name", p);
            goer.addProperty("image", "");
            return success(toggle("event_interested", p, goer, "event_id", "user_id", "user_type"));
        });
        methods.put("display_public_event_intrested_user", p -> {
            p.put("user_type", "g");
            return display(select("event_interested", p, "event_id", "user_type"));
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

    /** A new record holding, under the given key, the name of the guest (of insert_guest_user) of the user_id parameter. */
    private JsonObject guestAs(String key, Map<String, String> p) {
        JsonObject record = new JsonObject();
        record.add(key, select("guest_user", p, "user_id").get(0).getAsJsonObject().get("name"));
        return record;
    }

    /**
     * Removes the record of a table that matches the parameters of the given keys (a like, an interest), or else adds
     * the given record with those parameters: one call likes, the next one unlikes.
     */
    private boolean toggle(String name, Map<String, String> p, JsonObject record, String... keys) {
        JsonArray found = select(name, p, keys);
        if (found.size() > 0) {
            return table(name).remove(found.get(0));
        }
        for (String key : keys) {
            record.addProperty(key, p.get(key));
        }
        table(name).add(record);
        return true;
    }

    /**
     * The public posts before the post of the last_id parameter ("0": from the newest), ten at a time, newest first,
     * each with its likes and comments counted, its last comment, and whether the guest of the user_id parameter likes
     * it. A guest keeps no favourites (its screen hides them).
     */
    private JsonArray publicPosts(Map<String, String> p) {
        int last = Integer.parseInt(p.get("last_id"));
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonElement post : select("post", Collections.singletonMap("public", "1"), "public")) {
            if (last == 0 || post.getAsJsonObject().get("post_id").getAsInt() < last) {
                posts.add(post.getAsJsonObject().deepCopy());
            }
        }
        posts.sort((a, b) -> b.get("post_id").getAsInt() - a.get("post_id").getAsInt());
        JsonArray page = new JsonArray();
        for (JsonObject post : posts.subList(0, Math.min(10, posts.size()))) {
            Map<String, String> key = new HashMap<String, String>(p);
            key.put("post_id", post.get("post_id").getAsString());
            key.put("type", "g");
            JsonArray comments = select("post_comment", key, "post_id");
            JsonObject comment = comments.size() > 0 ? comments.get(comments.size() - 1).getAsJsonObject() : new JsonObject();
            post.addProperty("total_like", String.valueOf(select("post_like", key, "post_id").size()));
            post.addProperty("like", String.valueOf(select("post_like", key, "post_id", "user_id", "type").size()));
            post.addProperty("fav", "0");
            post.addProperty("total_comment", String.valueOf(comments.size()));
            post.addProperty("last_comment", comment.has("comment") ? comment.get("comment").getAsString() : "");
            post.addProperty("last_comment_id", comment.has("comment_id") ? comment.get("comment_id").getAsString() : "");
            post.addProperty("last_cooment_user", comment.has("name") ? comment.get("name").getAsString() + " (" + comment.get("course").getAsString() + ")" : "");
            post.addProperty("image", comment.has("image") ? comment.get("image").getAsString() : "");
            page.add(post);
        }
        return page;
    }

    /** Adds a guest's comment to a post, dated today, and answers its id in "Column1". */
    private String insertPublicComment(Map<String, String> p) {
        JsonObject guest = select("guest_user", p, "user_id").get(0).getAsJsonObject(), comment = new JsonObject();
        comment.addProperty("comment_id", String.valueOf(++lastId));
        comment.addProperty("post_id", p.get("post_id"));
        comment.addProperty("status", p.get("user_id"));
        comment.addProperty("type", p.get("type"));
        comment.add("name", guest.get("name"));
        comment.add("course", guest.get("course"));
        comment.addProperty("comment", p.get("comment"));
        comment.addProperty("duration", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        table("post_comment").add(comment);
        JsonObject id = new JsonObject();
        id.add("Column1", comment.get("comment_id"));
        JsonArray result = new JsonArray();
        result.add(id);
        return display(result);
    }

    /** The public events, each with the guests interested in it counted and whether the guest of the user_id parameter is one. */
    private JsonArray publicEvents(Map<String, String> p) {
        JsonArray events = new JsonArray();
        for (JsonElement record : select("event", Collections.singletonMap("public", "1"), "public")) {
            JsonObject event = record.getAsJsonObject().deepCopy();
            Map<String, String> key = new HashMap<String, String>(p);
            key.put("event_id", event.get("event_id").getAsString());
            event.addProperty("guest_count", String.valueOf(select("event_interested", key, "event_id", "user_type").size()));
            event.addProperty("ins_status", String.valueOf(select("event_interested", key, "event_id", "user_id", "user_type").size()));
            events.add(event);
        }
        return events;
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
        boolean byToken = LIVE_TV.equals(method);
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
