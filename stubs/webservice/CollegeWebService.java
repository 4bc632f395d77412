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
    /**
     * What global_search looks in, by its type parameter: the table, then each key of an answer's
     * row (as "key=field of the table" where they differ), its id first and then the two texts
     * the list shows.
     */
    private static final Map<String, String[]> SEARCH = new HashMap<String, String[]>();

    static {
        SEARCH.put("p", new String[]{"post", "last_id=post_id", "title", "desc", "type", "image=post_by_image"});
        SEARCH.put("v", new String[]{"video", "last_id=video_id", "title", "desc"});
        SEARCH.put("e", new String[]{"event", "event_id", "name1=name", "desc", "image=image_live_path"});
        SEARCH.put("c", new String[]{"live_channel", "url", "name", "cat_name", "live_th_image"});
    }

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
        methods.put("display_live_channel", p -> display(select("live_channel", p, "token")));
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
        methods.put("display_user_profile", p -> display(select("user", p, "user_id")));
        methods.put("update_user", p -> updateUser(p, "user_id"));
        methods.put("update_student_profile", p -> updateUser(p, "std_id"));
        methods.put("update_user_profile_pic", p -> display(single(savePicture(p.get("user_id"), p.get("image_name"), p.get("base64")))));
        methods.put("change_student_profile_pic", p -> {
            JsonObject picture = new JsonObject();
            picture.add("Column1", savePicture(p.get("std_id"), p.get("profile_pic"), p.get("base64")).get("image"));
            return display(single(picture));
        });
        methods.put("global_search", this::search);
        methods.put("student_login", p -> {
            JsonArray students = new JsonArray();
            for (JsonElement record : select("user", p, "mobile_no")) {
                JsonObject student = record.getAsJsonObject().deepCopy();
                Map<String, String> course = new HashMap<String, String>();
                course.put("course_id", student.get("streem_id").getAsString());
                course.put("sem", student.get("sem").getAsString());
                course.put("ins_id", student.get("ins_id").getAsString());
                student.addProperty("notice_count", String.valueOf(select("notice", course, "course_id", "sem", "ins_id").size()));
                students.add(student);
            }
            return display(students);
        });
        methods.put("forget_password", p -> success(select("user", p, "email").size() > 0));
        methods.put("change_password", p -> {
            Map<String, String> old = new HashMap<String, String>(p);
            old.put("password", p.get("old_password"));
            JsonArray students = select("user", old, "email", "password");
            for (JsonElement student : students) {
                student.getAsJsonObject().addProperty("password", p.get("new_password"));
            }
            return success(students.size() > 0);
        });
        methods.put("insert_sms", p -> {
            JsonObject sent = new JsonObject();
            sent.addProperty("app_name", p.get("app_name"));
            sent.addProperty("sms", p.get("sms"));
            sent.addProperty("date", LocalDate.now().toString());
            table("sms").add(sent);
            return success(true);
        });
        methods.put("insert_guest_user", p -> {
            if (select("guest_user", p, "mobile_no").size() == 0) {
                JsonObject guest = new JsonObject();
                guest.addProperty("user_id", String.valueOf(++lastId));
                guest.addProperty("mobile_no", p.get("mobile_no"));
                guest.addProperty("status", "true");
                table("guest_user").add(guest);
            }
            JsonArray guests = select("guest_user", p, "mobile_no");
            for (String key : new String[]{"name", "city", "course", "sem", "device_id"}) {
                guests.get(0).getAsJsonObject().addProperty(key, p.get(key));
            }
            return display(guests);
        });
        methods.put("display_post_for_student", p -> wall("post", select("post", p, "ins_id", "course_id", "sem"), p.get("last_id"), p.get("user_id"), "s"));
        methods.put("display_post_for_admin", p -> wall("post", "0".equals(p.get("user_id")) ? table("post")
                : select("post", Collections.singletonMap("course_id", p.get("user_id")), "course_id"), p.get("last_id"), p.get("user_id"), ""));
        methods.put("display_fav_post", p -> wall("post", favourites("post", p.get("user_id")), p.get("last_id"), p.get("user_id"), "s"));
        methods.put("display_post_like", p -> withPeople("post_like", p, "user_id"));
        methods.put("insert_post_like", p -> toggle("post_like", p, "post_id", "user_id", "type"));
        methods.put("insert_fav_post", p -> toggle("post_fav", p, "post_id", "user_id"));
        methods.put("display_post_comment", p -> withPeople("post_comment", p, "status"));
        methods.put("insert_post_comment", p -> addComment("post_comment", p, p.get("type")));
        methods.put("update_post_comment", p -> editComment("post_comment", p));
        methods.put("delete_post_comment_sp", p -> success(table("post_comment").remove(select("post_comment", p, "comment_id").get(0))));
        methods.put("display_favorite_post", p -> wall("student_post", favourites("student_post", p.get("user_id")), p.get("last_post_id"), p.get("user_id"), p.get("user_type")));
        methods.put("display_like", p -> withPeople("student_post_like", p, "user_id"));
        methods.put("student_like_unlike_student_post", p -> {
            p.put("type", p.get("user_type"));
            return toggle("student_post_like", p, "post_id", "user_id", "type");
        });
        methods.put("favorite_post", p -> toggle("student_post_fav", p, "post_id", "user_id"));
        methods.put("display_comment", p -> withPeople("student_post_comment", p, "status"));
        methods.put("insert_comment", p -> addComment("student_post_comment", p, p.get("user_type")));
        methods.put("update_comment", p -> editComment("student_post_comment", p));
        methods.put("delete_comment", p -> success(table("student_post_comment").remove(select("student_post_comment", p, "comment_id").get(0))));
        methods.put("display_video_category", p -> display(table("video_category")));
        methods.put("display_video_for_student", p -> videos(p, false));
        methods.put("display_video_for_admin", p -> videos(p, false));
        methods.put("display_fav_video", p -> videos(p, true));
        methods.put("insert_fav_video", p -> favourite("video_fav", p));
        methods.put("display_video_comment", p -> display(select("video_comment", p, "video_id")));
        methods.put("insert_video_comment", p -> {
            JsonObject comment = record(p, "video_id", "user_id", "comment", "type");
            comment.addProperty("comment_id", String.valueOf(++lastId));
            JsonObject user = select("user", p, "user_id").get(0).getAsJsonObject();
            comment.add("name", user.get("name"));
            comment.add("image", user.get("image"));
            comment.addProperty("duration", "Just now");
            table("video_comment").add(comment);
            return success(true);
        });
        methods.put("update_video_comment", p -> editComment("video_comment", p));
        methods.put("delete_video_comment", p -> success(table("video_comment").remove(select("video_comment", p, "comment_id").get(0))));
        methods.put("display_event_for_student", p -> events(table("event"), p.get("user_id")));
        methods.put("select_event_detail", p -> events(select("event", p, "event_id"), p.get("user_id")));
        methods.put("event_intrested", p -> toggle("event_interest", p, "event_id", "user_id"));
        methods.put("dispay_event_intrested_user", p -> {
            JsonArray going = new JsonArray();
            for (JsonElement interest : select("event_interest", p, "event_id")) {
                String userId = interest.getAsJsonObject().get("user_id").getAsString();
                JsonObject user = select("user", Collections.singletonMap("user_id", userId), "user_id").get(0).getAsJsonObject();
                JsonObject shown = new JsonObject();
                shown.add("user_name", user.get("name"));
                shown.add("image", user.get("image"));
                going.add(shown);
            }
            return display(going);
        });
        methods.put("display_notification", p -> display(select("notification", p, "token")));
        methods.put("display_public_post_for_student", p -> display(publicPosts(p)));
        methods.put("insert_public_post_like_dislike", p -> success(toggle("post_like", p, guestAs("name", p), "post_id", "user_id", "type")));
        methods.put("display_public_post_like", p -> display(select("post_like", p, "post_id")));
        methods.put("display_public_post_comment", p -> display(select("post_comment", p, "post_id")));
        methods.put("insert_public_post_comment", this::insertPublicComment);
        methods.put("update_public_post_comment", p -> editComment("post_comment", p));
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
        methods.put("insert_favourite_study_video", p -> favourite("favourite_study_video", p));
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

    /** A new record holding the parameters of the given names. */
    static JsonObject record(Map<String, String> params, String... keys) {
        JsonObject record = new JsonObject();
        for (String key : keys) {
            record.addProperty(key, params.get(key));
        }
        return record;
    }

    /**
     * The videos a list shows, newest first and ten at most (the app asks for more once it holds
     * ten): those below last_id unless it is "0", of the category cat_id ("0", or none sent: all;
     * empty: last_id's own, as the player asks for the other videos of the one it plays), only the
     * user's favourites if asked; each with fav "1" when it is among the user's favourites, and
     * its count of comments.
     */
    private String videos(Map<String, String> p, boolean favourites) {
        String last = p.get("last_id"), cat = p.containsKey("cat_id") ? p.get("cat_id") : "0";
        if (cat.isEmpty()) {
            cat = select("video", Collections.singletonMap("video_id", last), "video_id").get(0).getAsJsonObject().get("cat_id").getAsString();
        }
        JsonArray found = new JsonArray();
        for (JsonElement record : table("video")) {
            JsonObject video = record.getAsJsonObject().deepCopy();
            Map<String, String> key = new HashMap<String, String>(p);
            key.put("video_id", video.get("video_id").getAsString());
            boolean fav = select("video_fav", key, "user_id", "video_id").size() > 0;
            video.addProperty("fav", fav ? "1" : "0");
            video.addProperty("total_comment", String.valueOf(select("video_comment", key, "video_id").size()));
            if ((last.equals("0") || video.get("video_id").getAsInt() < Integer.parseInt(last)) && (fav || !favourites)
                    && (cat.equals("0") || video.get("cat_id").getAsString().equals(cat)) && found.size() < 10) {
                found.add(video);
            }
        }
        return display(found);
    }

    /** The common answer: {"Success":"1","result":[records]}, or Success "0" and no records. */
    static String display(JsonArray records) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", records.size() > 0 ? "1" : "0");
        answer.add("result", records);
        return answer.toString();
    }

    /** One record as a list of its own. */
    static JsonArray single(JsonObject record) {
        JsonArray array = new JsonArray();
        array.add(record);
        return array;
    }

    /** The answer of an insert, update or delete: {"Success":"1"}, or "0" when nothing changed. */
    static String success(boolean done) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", done ? "1" : "0");
        return answer.toString();
    }

    /**
     * The answer of an event list: each event with the count of the students interested in it and
     * whether the given student is ("1") or not ("0"), as they stand now.
     */
    private String events(JsonArray events, String userId) {
        JsonArray shown = new JsonArray();
        for (JsonElement record : events) {
            JsonObject event = record.getAsJsonObject().deepCopy();
            Map<String, String> interest = new HashMap<String, String>();
            interest.put("event_id", event.get("event_id").getAsString());
            interest.put("user_id", userId);
            event.addProperty("count", String.valueOf(select("event_interest", interest, "event_id").size()));
            event.addProperty("ins_status", select("event_interest", interest, "event_id", "user_id").size() > 0 ? "1" : "0");
            shown.add(event);
        }
        return display(shown);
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
     * global_search: the rows of the type's table whose shown texts hold the search text, ignoring
     * case, with the keys the search list reads; no rows for another type.
     */
    private String search(Map<String, String> p) {
        String[] kind = SEARCH.get(p.get("type"));
        JsonArray found = new JsonArray();
        for (JsonElement record : kind == null ? new JsonArray() : table(kind[0])) {
            JsonObject row = new JsonObject();
            String shown = "";
            for (int i = 1; i < kind.length; i++) {
                String[] key = (kind[i] + "=" + kind[i]).split("=");
                row.add(key[0], record.getAsJsonObject().get(key[1]));
                shown += i == 2 || i == 3 ? " " + row.get(key[0]).getAsString() : "";
            }
            if (row.has("last_id")) {
                // The list the app then asks for is the page after last_id: it starts at the row found.
                row.addProperty("last_id", String.valueOf(row.get("last_id").getAsInt() + 1));
            }
            if (shown.toLowerCase().contains(p.get("search").toLowerCase())) {
                found.add(row);
            }
        }
        return display(found);
    }

    /** A student's record of the table user. */
    private JsonObject user(String id) {
        return select("user", Collections.singletonMap("user_id", id), "user_id").get(0).getAsJsonObject();
    }

    /**
     * Writes the profile form's fields into the student's record (its id sent under idKey, the
     * roll number as "rolle_no") and answers with the record.
     */
    private String updateUser(Map<String, String> p, String idKey) {
        JsonObject user = user(p.get(idKey));
        for (Map.Entry<String, String> field : p.entrySet()) {
            if (!field.getKey().equals(idKey) && !field.getKey().equals("token")) {
                user.addProperty(field.getKey().equals("rolle_no") ? "roll_no" : field.getKey(), field.getValue());
            }
        }
        return display(single(user));
    }

    /**
     * Stores a student's new picture (sent as base64) as a file of its own and points the record's
     * image at it; an empty picture removes the image. Returns the record.
     */
    private JsonObject savePicture(String id, String name, String base64) {
        JsonObject user = user(id);
        user.addProperty("image", "");
        if (!base64.isEmpty()) {
            files.put(id + "_" + name, Base64.getDecoder().decode(base64));
            user.addProperty("image", "{server}/files/" + id + "_" + name);
        }
        return user;
    }

    /**
     * A page of a wall's posts (table post, or student_post of the student wall) as its screens show
     * them: newest first, the ten older than lastId ("0": the newest ten), each with its likes and
     * comments counted from the tables NAME_like and NAME_comment, its last comment and its writer,
     * and the reader's like (a like of userId as type) and fav (NAME_fav) flags.
     */
    private String wall(String name, JsonArray posts, String lastId, String userId, String type) {
        List<JsonObject> newest = new ArrayList<JsonObject>();
        for (JsonElement post : posts) {
            newest.add(post.getAsJsonObject());
        }
        newest.sort((a, b) -> Integer.parseInt(b.get("post_id").getAsString()) - Integer.parseInt(a.get("post_id").getAsString()));
        JsonArray page = new JsonArray();
        for (JsonObject post : newest) {
            String id = post.get("post_id").getAsString();
            if (page.size() == 10 || !"0".equals(lastId) && Integer.parseInt(id) >= Integer.parseInt(lastId)) {
                continue;
            }
            Map<String, String> of = new HashMap<String, String>();
            of.put("post_id", id);
            of.put("user_id", userId);
            of.put("type", type);
            JsonArray comments = select(name + "_comment", of, "post_id");
            JsonObject last = comments.size() > 0 ? comments.get(comments.size() - 1).getAsJsonObject() : new JsonObject();
            JsonObject writer = last.has("status") ? person(last.get("status").getAsString(), last.get("type").getAsString()) : new JsonObject();
            JsonObject shown = post.deepCopy();
            shown.addProperty("total_like", String.valueOf(select(name + "_like", of, "post_id").size()));
            shown.addProperty("like", select(name + "_like", of, "post_id", "user_id", "type").size() > 0 ? "1" : "0");
            shown.addProperty("fav", select(name + "_fav", of, "post_id", "user_id").size() > 0 ? "1" : "0");
            shown.addProperty("total_comment", String.valueOf(comments.size()));
            shown.addProperty("last_comment", last.has("comment") ? last.get("comment").getAsString() : "");
            shown.addProperty("last_comment_id", last.has("comment_id") ? last.get("comment_id").getAsString() : "");
            shown.addProperty("last_cooment_user", writer.has("name") ? writer.get("name").getAsString() : "");
            shown.add("image", writer.get("image"));
            page.add(shown);
        }
        return display(page);
    }

    /** The posts of a wall (post or student_post) that the user marked favourite in NAME_fav. */
    private JsonArray favourites(String name, String userId) {
        JsonArray posts = new JsonArray();
        for (JsonElement fav : select(name + "_fav", Collections.singletonMap("user_id", userId), "user_id")) {
            posts.addAll(select(name, Collections.singletonMap("post_id", fav.getAsJsonObject().get("post_id").getAsString()), "post_id"));
        }
        return posts;
    }

    /** A student's (type "s", table user), a guest's (type "g", table guest_user) or else an employee's name and image (null when there is none). */
    private JsonObject person(String id, String type) {
        String name = "s".equals(type) ? "user" : "g".equals(type) ? "guest_user" : "employee", key = "employee".equals(name) ? "streem_id" : "user_id";
        JsonArray found = select(name, Collections.singletonMap(key, id), key);
        JsonObject record = found.size() > 0 ? found.get(0).getAsJsonObject() : new JsonObject();
        JsonObject who = new JsonObject();
        who.addProperty("name", record.has("name") ? record.get("name").getAsString() : "");
        who.add("image", record.get("image"));
        return who;
    }

    /** A post's likes or comments, each with the name and image of the person whose id is under idKey. */
    private String withPeople(String name, Map<String, String> p, String idKey) {
        JsonArray shown = new JsonArray();
        for (JsonElement record : select(name, p, "post_id")) {
            JsonObject copy = record.getAsJsonObject().deepCopy();
            JsonObject who = person(copy.get(idKey).getAsString(), copy.get("type").getAsString());
            copy.add("name", who.get("name"));
            copy.add("image", who.get("image"));
            shown.add(copy);
        }
        return display(shown);
    }

    /** Removes the record of the parameters of those keys (a like, a favourite), or adds it when it isn't there. */
    private String toggle(String name, Map<String, String> p, String... keys) {
        return success(toggle(name, p, new JsonObject(), keys));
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

    /** Marks the video a favourite of the user ("Success": "1"), or unmarks it if it was one ("0"). */
    private String favourite(String name, Map<String, String> p) {
        boolean marked = select(name, p, "user_id", "video_id").size() > 0;
        toggle(name, p, new JsonObject(), "user_id", "video_id");
        return success(!marked);
    }

    /** A new record holding, under the given key, the name of the guest (of insert_guest_user) of the user_id parameter. */
    private JsonObject guestAs(String key, Map<String, String> p) {
        JsonObject record = new JsonObject();
        record.add(key, select("guest_user", p, "user_id").get(0).getAsJsonObject().get("name"));
        return record;
    }

    /** Adds a comment of the user (its status) on the post and answers its new id as Column1. */
    private String addComment(String name, Map<String, String> p, String type) {
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", String.valueOf(++lastId));
        comment.addProperty("post_id", p.get("post_id"));
        comment.addProperty("status", p.get("user_id"));
        comment.addProperty("type", type);
        comment.addProperty("comment", p.get("comment"));
        comment.addProperty("duration", "Just now");
        table(name).add(comment);
        JsonObject id = new JsonObject();
        id.add("Column1", comment.get("comment_id"));
        JsonArray result = new JsonArray();
        result.add(id);
        return display(result);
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

    private String editComment(String name, Map<String, String> p) {
        select(name, p, "comment_id").get(0).getAsJsonObject().addProperty("comment", p.get("comment"));
        return success(true);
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
        // The live TV method, and the methods that send the app's token as a parameter, have no header.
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
