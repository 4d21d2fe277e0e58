/**
 * Stand-in for the bureau's API server (the judicial bureau's back end under /sifaju/ that the SDK in
 * com.example.zhangyue.sdk calls through RestClient): serves index.php/Api/<name>, the voice files
 * and the update manifest apk/android_update.json on 127.0.0.1, computed from data.json on the class
 * path and from what the app sends. Each start loads the data afresh and keeps its own state (read
 * marks, acknowledged voices, stored submissions and uploaded files).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BureauServer {
    private static final String BASE = "/sifaju/";
    private static final String API = "index.php/Api/";
    private static final String UPDATE = "apk/android_update.json";
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** One kind of message: its list and detail API, the id parameter and the fields each shows. */
    private static final class Kind {
        final String items, idParam, unknown;
        final String[] listFields, detailFields;

        Kind(String items, String idParam, String unknown, String listFields, String detailFields) {
            this.items = items;
            this.idParam = idParam;
            this.unknown = unknown;
            this.listFields = listFields.split(",");
            this.detailFields = detailFields.split(",");
        }
    }

    private static final Map<String, Kind> LISTS = new HashMap<>();
    private static final Map<String, Kind> DETAILS = new HashMap<>();

    static {
        kind("get_infolist", "get_info", new Kind("infos", "infoid", "未找到该通知",
                "id,dateline,title,content", "id,dateline,title,content,type"));
        kind("get_remindlist", "get_remind", new Kind("reminds", "remindid", "未找到该提醒",
                "id,message,dateline", "id,message,dateline"));
        kind("get_warninglist", "get_warning", new Kind("warnings", "warningid", "未找到该监区提示",
                "id,dateline,content,type", "id,dateline,content,type"));
        kind("get_studylist", "get_study", new Kind("studies", "studyid", "未找到该学习内容",
                "id,dateline,title,content", "id,dateline,title,content,type"));
    }

    private static void kind(String list, String detail, Kind kind) {
        LISTS.put(list, kind);
        DETAILS.put(detail, kind);
    }

    private final NanoHTTPD http;
    private final JsonObject data;
    private final Path uploadDir;
    private final Set<String> readed = new HashSet<>();
    private final Set<String> acknowledged = new HashSet<>();
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private int uploads;

    private BureauServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                BureauServer.class.getResourceAsStream("/stub/server/data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        uploadDir = Files.createTempDirectory("bureau-uploads");
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return BureauServer.this.serve(session);
            }
        };
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with fresh state from data.json. */
    public static BureauServer start(int port) {
        try {
            BureauServer server = new BureauServer(port);
            server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getListeningPort() + BASE;
    }

    public String apiUrl() {
        return baseUrl() + API;
    }

    public String updateUrl() {
        return baseUrl() + UPDATE;
    }

    /** What was stored for an API name, in arrival order: the form fields, file parts as stored paths. */
    public synchronized List<Map<String, String>> records(String api) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> record : records.getOrDefault(api, new ArrayList<Map<String, String>>())) {
            list.add(new LinkedHashMap<>(record));
        }
        return list;
    }

    public static void main(String[] args) throws InterruptedException {
        BureauServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("RestClient.baseUrl              = " + server.baseUrl());
        System.out.println("RestClient.url                  = " + server.apiUrl());
        System.out.println("WebConstants.CHECK_VERSION_URL  = " + server.updateUrl());
        Thread.currentThread().join();
    }

    /*----------------------------- HTTP -----------------------------*/

    private Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (!uri.startsWith(BASE)) {
            return notFound();
        }
        // VoiceManager appends "/upload/..." to a base ending in "/", so leading slashes are dropped.
        String path = uri.substring(BASE.length()).replaceFirst("^/+", "");
        try {
            if (path.startsWith(API)) {
                Set<String> fileParts = new HashSet<>();
                Map<String, String> params = params(session, fileParts);
                return json(api(path.substring(API.length()), params, fileParts));
            }
            if (path.equals(UPDATE)) {
                return json(update());
            }
            return file(path);
        } catch (IOException | NanoHTTPD.ResponseException e) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, e.getMessage());
        }
    }

    /** The form fields (query, url-encoded or multipart); file parts are stored and given as paths. */
    private Map<String, String> params(IHTTPSession session, Set<String> fileParts)
            throws IOException, NanoHTTPD.ResponseException {
        String type = String.valueOf(session.getHeaders().get("content-type"));
        Map<String, String> params = new LinkedHashMap<>();
        if (session.getMethod() == NanoHTTPD.Method.POST && type.startsWith("multipart/")) {
            // nanohttpd 2.3.1 renames repeated file parts (photo1 -> photo11) and saves text parts
            // that carry a Content-Type (as loopj sends them) as files, so the parts are split here.
            byte[] body = new byte[Integer.parseInt(session.getHeaders().get("content-length"))];
            new DataInputStream(session.getInputStream()).readFully(body);
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
            // ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split.
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                String head = split < 0 ? "" : part.substring(0, split);
                Matcher name = PART_NAME.matcher(head);
                Matcher file = PART_FILE.matcher(head);
                if (!name.find()) {
                    continue;
                }
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (!file.find()) {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                } else {
                    Path stored = uploadDir.resolve(nextUpload() + "-" + file.group(1).replaceAll("[^\\w.-]", "_"));
                    Files.write(stored, content);
                    params.put(name.group(1), stored.toString());
                    fileParts.add(name.group(1));
                }
            }
        } else if (session.getMethod() == NanoHTTPD.Method.POST) {
            session.parseBody(new HashMap<String, String>());
        }
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        return params;
    }

    private synchronized int nextUpload() {
        return ++uploads;
    }

    private static Response json(JsonObject body) {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", body.toString());
    }

    private static Response notFound() {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found");
    }

    /** A placeholder file (voice, APK) from files/ on the class path. */
    private Response file(String path) throws IOException {
        URL url = path.contains("..") ? null : BureauServer.class.getResource("/stub/server/files/" + path);
        if (url == null) {
            return notFound();
        }
        String mime = path.endsWith(".amr") ? "audio/amr"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        URLConnection connection = url.openConnection();
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, mime, connection.getInputStream(),
                connection.getContentLengthLong());
    }

    /*----------------------------- API -----------------------------*/

    private synchronized JsonObject api(String name, Map<String, String> params, Set<String> fileParts) {
        JsonObject body = call(name, params, fileParts);
        if (name.equals("upload_callback_answer")) {
            // no usable mark gives 0, as the SDK uses for failures without one
            String mark = String.valueOf(params.get("mark"));
            body.addProperty("mark", mark.matches("-?\\d{1,18}") ? Long.parseLong(mark) : 0);
        }
        return body;
    }

    private JsonObject call(String name, Map<String, String> params, Set<String> fileParts) {
        if (name.equals("find_prisoner_id")) {
            JsonObject p = first("prisoners", "imei", params.get("IMEI"));
            if (p == null) {
                return status(404, "该设备未登记");
            }
            return copy(p, ok("prisoner", p.get("id")), "name", "city", "disctrict", "unit", "status_jz", "ismedical");
        }
        JsonObject prisoner = first("prisoners", "id", params.get("prisoner"));
        if (prisoner == null) {
            return status(404, "未找到该矫正人员");
        }
        String id = prisoner.get("id").getAsString();
        switch (name) {
            case "get_medical":
                return ok("ismedical", prisoner.get("ismedical"));
            case "leave":
                return store(name, params, "请假申请已提交", "destination", "reason", "starttime", "endtime");
            case "change_liveadr":
                return store(name, params, "异地居住申请已提交", "address", "reason");
            case "upload_medical_result":
                return store(name, params, "保外就医病检结果已上传", "dateline", "result");
            case "study":
                if (!blank(params.get("studyid")) && find("studies", id, params.get("studyid")) == null) {
                    return status(404, "未找到该学习内容");
                }
                return store(name, params, "学习记录已提交", "studyid", "study_time");
            case "download_callback": {
                JsonArray list = new JsonArray();
                for (JsonObject voice : all("voices")) {
                    if (voice.get("prisoner").getAsString().equals(id)
                            && !acknowledged.contains(id + ":" + voice.get("id").getAsString())) {
                        list.add(copy(voice, new JsonObject(), "id", "dateline", "file", "time"));
                    }
                }
                return ok("data", list);
            }
            case "downloaded_callback": {
                JsonObject voice = find("voices", id, params.get("cid"));
                if (voice == null) {
                    return status(404, "未找到该语音");
                }
                acknowledged.add(id + ":" + voice.get("id").getAsString());
                return store(name, params, "已确认收到语音");
            }
            case "upload_callback_answer":
                if (!fileParts.contains("file")) {
                    return status(400, "缺少语音文件");
                }
                return store(name, params, "语音上传成功");
            default:
        }
        if (LISTS.containsKey(name)) {
            return list(LISTS.get(name), id, params.get("page"));
        }
        if (DETAILS.containsKey(name)) {
            Kind kind = DETAILS.get(name);
            JsonObject item = find(kind.items, id, params.get(kind.idParam));
            if (item == null) {
                return status(404, kind.unknown);
            }
            readed.add(kind.items + ":" + id + ":" + item.get("id").getAsString());
            return ok("data", copy(item, new JsonObject(), kind.detailFields));
        }
        return status(404, "接口不存在");
    }

    /** Page N (fixed size) of the prisoner's items, newest first, each with readed for that prisoner. */
    private JsonObject list(Kind kind, String prisoner, String pageParam) {
        int page = String.valueOf(pageParam).matches("\\d{1,6}") ? Integer.parseInt(pageParam) : 0;
        if (page < 1) {
            return status(400, "页码错误");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : all(kind.items)) {
            if (item.get("prisoner").getAsString().equals(prisoner)) {
                items.add(item);
            }
        }
        items.sort((a, b) -> {
            int byDate = b.get("dateline").getAsString().compareTo(a.get("dateline").getAsString());
            return byDate != 0 ? byDate : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, items.size()); i++) {
            JsonObject item = items.get(i);
            JsonObject element = copy(item, new JsonObject(), kind.listFields);
            element.addProperty("readed", readed.contains(kind.items + ":" + prisoner + ":" + item.get("id").getAsString()) ? 1 : 0);
            list.add(element);
        }
        JsonObject body = ok("data", list);
        body.addProperty("page", page);
        return body;
    }

    /** Keeps what was sent once the required fields are filled. */
    private JsonObject store(String name, Map<String, String> params, String message, String... required) {
        for (String field : required) {
            if (blank(params.get(field))) {
                return status(400, "缺少参数：" + field);
            }
        }
        records.computeIfAbsent(name, k -> new ArrayList<>()).add(new LinkedHashMap<>(params));
        return status(200, message);
    }

    private JsonObject update() {
        JsonObject version = data.getAsJsonObject("update");
        JsonObject body = copy(version, new JsonObject(), "code", "name", "feature");
        body.addProperty("url", baseUrl() + version.get("apk").getAsString());
        return body;
    }

    /*----------------------------- data -----------------------------*/

    private List<JsonObject> all(String items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(items)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject first(String items, String key, String value) {
        for (JsonObject item : all(items)) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private JsonObject find(String items, String prisoner, String itemId) {
        for (JsonObject item : all(items)) {
            if (item.get("prisoner").getAsString().equals(prisoner) && item.get("id").getAsString().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            to.add(field, from.get(field));
        }
        return to;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject body = status(200, null);
        body.add(key, value);
        return body;
    }

    private static JsonObject status(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        if (message != null) {
            body.addProperty("message", message);
        }
        return body;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
