/*
 * Serves HTTP on a loopback port the system picks, through one handler for every path, merging the
 * query string and form body of each request into one parameter map; a runtime exception while
 * answering becomes a status-500 XML reply, and every reply goes out as HTTP 200. Login matches a
 * user by name and by the MD5 hex of the stored password, issues a session id, and reports this
 * same port as every MAG port. Calls other than login and those under /mag/ or /msp/mobile/mag/
 * need a sessionID the server issued. MAG calls carry base64 "flag:xml" in param, and the last one
 * is kept for lastCommand(). Recording queries split each recording into count back-to-back
 * segments of its minutes length, and keep those that overlap the asked times. Paged answers take
 * a 1-based curPage and a numPerPage.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the surveillance platform and its media gateway (MAG), which can't be had here:
 * a small HTTP server on 127.0.0.1, on a port of its own choosing, that answers from its data file
 * (platform.json: users, control units, regions, cameras, devices, recordings) and from the
 * request. It serves the same port as the platform, the MAG's HTTP port and the stream port.
 */
public class Platform {
    private static final String COMPACT = "yyyyMMdd'T'HHmmss'Z'";

    static class User { String name; String password; String id; int authority; }
    static class Node { String id; String parent; String name; int nodeType; int sysType; }
    static class Camera { String id; String parent; String name; String sysCode; String gbSysCode;
        int cascade; String capability; String deviceId; int deviceNetId; }
    static class Device { String id; String indexCode; String userName; String password;
        int talkChannels; String capability; }
    static class Recording { String sysCode; String begin; int minutes; int count; int type; }
    static class Data { List<User> users; String version; List<Node> controlUnits; List<Node> regions;
        List<Camera> cameras; List<Device> devices; List<Recording> recordings; }

    /** A MAG command as the platform received it. */
    public static class Command {
        public final String path;
        public final int flag;
        public final String xml;

        Command(String path, int flag, String xml) {
            this.path = path;
            this.flag = flag;
            this.xml = xml;
        }
    }

    private final Data data;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final HttpServer server;
    private volatile String version;
    private volatile Command lastCommand;
    private int sessionCount;

    public Platform() throws IOException {
        try (InputStream in = Platform.class.getResourceAsStream("platform.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        version = data.version;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The platform's address, as a client logs in to it. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The platform version reported at login, such as "V2.5.0". */
    public void setVersion(String version) {
        this.version = version;
    }

    public Command lastCommand() {
        return lastCommand;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), params(exchange));
        } catch (RuntimeException e) {
            answer = status("Response", 500, "");
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/mag/") || path.startsWith("/msp/mobile/mag/")) {
            return mag(path, name, p.get("param"));
        }
        if ("login".equals(name)) {
            return login(p);
        }
        if (!sessions.contains(String.valueOf(p.get("sessionID")))) {
            return "getAuthToken".equals(name) ? "{\"Status\":401}" : status("Response", 401, "");
        }
        switch (name) {
            case "logout":
                sessions.remove(p.get("sessionID"));
                return status("LogoutBody", 200, "");
            case "getRootNodeBySyscode":
                return rootNode(p);
            case "getResourceFromRegion":
                return subResources(p);
            case "getCameraInfo":
                return cameraInfo(p.get("sysCode"));
            case "getDeviceInfo":
                return deviceInfo(p.get("deviceID"));
            case "getAuthToken":
                JsonObject token = new JsonObject();
                token.addProperty("Token", "tk" + Integer.toHexString(p.get("sessionID").hashCode()));
                return "{\"Status\":200,\"Params\":" + token + "}";
            default:
                return status("Response", 404, "");
        }
    }

    private String login(Map<String, String> p) {
        for (User user : data.users) {
            if (user.name.equals(p.get("username")) && md5(user.password).equals(p.get("password"))) {
                String session;
                synchronized (this) {
                    session = String.format("%08X", (++sessionCount * 2654435761L) & 0xffffffffL);
                }
                sessions.add(session);
                String versionJson = "{\"version\":\"[{\\\"subSystemCode\\\":0,\\\"subSystemVersion\\\":\\\""
                        + version + "\\\"}]\"}";
                return status("LoginBody", 200, "<Params><SessionID>" + session + "</SessionID><UserID>"
                        + user.id + "</UserID><UserAuthority>" + user.authority + "</UserAuthority>"
                        + "<AppNetID>1</AppNetID><MAG><MAGAddr>127.0.0.1</MAGAddr><MAGStreamSerPort>" + port()
                        + "</MAGStreamSerPort><MAGHttpSerPort>" + port() + "</MAGHttpSerPort><MAGTalkSerPort>"
                        + port() + "</MAGTalkSerPort></MAG><Version>" + versionJson + "</Version></Params>");
            }
        }
        return status("LoginBody", 401, "");
    }

    private String rootNode(Map<String, String> p) {
        List<Node> roots = new ArrayList<>();
        for (Node node : data.controlUnits) {
            if (String.valueOf(node.sysType).equals(p.get("sysType"))) {
                roots.add(node);
            }
        }
        List<Node> page = page(roots, p);
        if (page.isEmpty()) {
            return status("ControlUnitBody", 404, "");
        }
        Node root = page.get(0);
        return status("ControlUnitBody", 200, "<Params><ID>" + root.id + "</ID><Name>" + root.name
                + "</Name><NodeType>" + root.nodeType + "</NodeType></Params>");
    }

    private String subResources(Map<String, String> p) {
        String parent = p.get("pId");
        int parentType = -1;
        for (Node node : nodes()) {
            if (node.id.equals(parent)) {
                parentType = node.nodeType;
            }
        }
        if (!String.valueOf(parentType).equals(p.get("parentNodeType"))) {
            return status("SubResourceBody", 404, "");
        }
        List<String> children = new ArrayList<>();
        int regions = 0;
        for (Node node : data.regions) {
            if (parent.equals(node.parent)) {
                children.add(node(node.id, node.name, node.nodeType, "", ""));
                regions++;
            }
        }
        for (Camera camera : data.cameras) {
            if (parent.equals(camera.parent)) {
                children.add(node(camera.id, camera.name, 3, camera.sysCode, camera.capability));
            }
        }
        StringBuilder list = new StringBuilder();
        for (String child : page(children, p)) {
            list.append(child);
        }
        return status("SubResourceBody", 200, "<Params><controlUnitNum>0</controlUnitNum><regionNum>" + regions
                + "</regionNum><resourceNum>" + (children.size() - regions) + "</resourceNum><NodeList>" + list
                + "</NodeList></Params>");
    }

    private static String node(String id, String name, int type, String sysCode, String capability) {
        return "<Node><ID>" + id + "</ID><Name>" + name + "</Name><NodeType>" + type + "</NodeType><SysCode>"
                + sysCode + "</SysCode><UserCapability>" + capability + "</UserCapability></Node>";
    }

    private List<Node> nodes() {
        List<Node> all = new ArrayList<>(data.controlUnits);
        all.addAll(data.regions);
        return all;
    }

    private static <T> List<T> page(List<T> items, Map<String, String> p) {
        int per = Integer.parseInt(p.get("numPerPage"));
        int from = (Integer.parseInt(p.get("curPage")) - 1) * per;
        return from < 0 || per <= 0 || from >= items.size() ? new ArrayList<T>()
                : items.subList(from, Math.min(from + per, items.size()));
    }

    private String cameraInfo(String sysCode) {
        for (Camera c : data.cameras) {
            if (c.sysCode.equals(sysCode)) {
                return status("CameraInfoBody", 200, "<Params><ID>" + c.id + "</ID><Name>" + c.name
                        + "</Name><DeviceID>" + c.deviceId + "</DeviceID><DeviceNetID>" + c.deviceNetId
                        + "</DeviceNetID><UserCapability>" + c.capability + "</UserCapability><SysCode>" + c.sysCode
                        + "</SysCode><CascadeFlag>" + c.cascade + "</CascadeFlag><GbSysCode>" + c.gbSysCode
                        + "</GbSysCode></Params>");
            }
        }
        return status("CameraInfoBody", 404, "");
    }

    private String deviceInfo(String deviceId) {
        for (Device d : data.devices) {
            if (d.id.equals(deviceId)) {
                return status("DeviceInfoBody", 200, "<Params><DeviceID>" + d.id + "</DeviceID><IndexCode>"
                        + d.indexCode + "</IndexCode><UserName>" + d.userName + "</UserName><Password>" + d.password
                        + "</Password><AnalogVoiceChannelNum>" + d.talkChannels + "</AnalogVoiceChannelNum>"
                        + "<UserCapability>" + d.capability + "</UserCapability></Params>");
            }
        }
        return status("DeviceInfoBody", 404, "");
    }

    private String mag(String path, String name, String param) {
        String command = new String(Base64.getDecoder().decode(param), StandardCharsets.UTF_8);
        int colon = command.indexOf(':');
        String xml = command.substring(colon + 1);
        lastCommand = new Command(path, Integer.parseInt(command.substring(0, colon)), xml);
        if ("queryVrmRecording".equals(name)) {
            StringBuilder list = new StringBuilder();
            for (long[] s : segments(tag(xml, "cameraindexcode"), false, xml)) {
                list.append("<recordSegment><BeginTime>").append(format(s[0])).append("</BeginTime><EndTime>")
                        .append(format(s[1])).append("</EndTime><RecordType>").append(s[2])
                        .append("</RecordType><PlayURL>vod/").append(tag(xml, "cameraindexcode")).append('/')
                        .append(format(s[0])).append("</PlayURL></recordSegment>");
            }
            // With no segment found the answer carries no query result.
            return status("Response", 200, "<Params><bComplete>1</bComplete>" + (0 == list.length() ? ""
                    : "<QueryResult><SegmentList>" + list + "</SegmentList></QueryResult>") + "</Params>");
        }
        if ("queryNcgRecording".equals(name)) {
            List<long[]> found = segments(tag(xml, "CameraIndexcode"), true, xml);
            int from = Integer.parseInt(tag(xml, "FromIndex"));
            int to = Math.min(Integer.parseInt(tag(xml, "ToIndex")), found.size());
            StringBuilder list = new StringBuilder();
            for (long[] s : found.subList(Math.min(from - 1, to), to)) {
                list.append("<message><Pack><File><FileInfolist><Item><Name>").append(format(s[0]))
                        .append("</Name><BeginTime>").append(format(s[0])).append("</BeginTime><EndTime>")
                        .append(format(s[1])).append("</EndTime><RecordType>").append(s[2])
                        .append("</RecordType></Item></FileInfolist></File></Pack></message>");
            }
            return status("Response", 200, "<Params><bComplete>" + (to == found.size() ? 1 : 0)
                    + "</bComplete><Messages>" + list + "</Messages></Params>");
        }
        return status("Response", 200, "");
    }

    /** The camera's recorded segments that overlap the asked times: begin, end (ms) and type. */
    private List<long[]> segments(String code, boolean byGbCode, String xml) {
        long begin = parse(tag(xml, "BeginTime"));
        long end = parse(tag(xml, "EndTime"));
        List<long[]> found = new ArrayList<>();
        for (Camera c : data.cameras) {
            if (!code.equals(byGbCode ? c.gbSysCode : c.sysCode)) {
                continue;
            }
            for (Recording r : data.recordings) {
                if (!r.sysCode.equals(c.sysCode)) {
                    continue;
                }
                for (int i = 0; i < r.count; i++) {
                    long from = parse(r.begin) + i * r.minutes * 60000L;
                    long to = from + r.minutes * 60000L;
                    if (from < end && to > begin) {
                        found.add(new long[]{from, to, r.type});
                    }
                }
            }
        }
        return found;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static long parse(String time) {
        try {
            if (time.matches("\\d+")) {
                return Long.parseLong(time) * 1000;
            }
            String pattern = time.contains("-") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : COMPACT;
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static String format(long time) {
        return new SimpleDateFormat(COMPACT, Locale.US).format(new Date(time));
    }

    private static String status(String root, int status, String params) {
        return "<" + root + "><Status>" + status + "</Status><Description>" + (200 == status ? "success" : "failed")
                + "</Description>" + params + "</" + root + ">";
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        for (String source : new String[]{query, body.toString("UTF-8")}) {
            if (null == source || source.isEmpty()) {
                continue;
            }
            for (String pair : source.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
