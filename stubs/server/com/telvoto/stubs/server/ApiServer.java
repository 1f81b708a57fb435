// Stand-in for the app's backend API server, written for this project (JDK HttpServer + Gson).
// It runs on loopback, answers every request with <data folder>/<act>.json (404 when there is no
// such file: it has no answers of its own) and records what it was sent, both in memory and as
// one JSON line per request in <data folder>/requests.log.
package com.telvoto.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form fields {@code data} and {@code datacheck} (urlencoded or multipart) are JSON texts Base64
 * encoded twice and are decoded twice; a JSON body is taken as is. The request name ("act") is the
 * {@code act} of the decoded data or of the JSON body, else the last segment of the url path.
 * Uploaded files are saved under <data folder>/uploads/.
 */
public final class ApiServer {

    /** One uploaded file part: form field, file name as sent, byte count, where it was saved. */
    public static final class Upload {
        public final String field, fileName, savedPath;
        public final long size;

        Upload(String field, String fileName, long size, String savedPath) {
            this.field = field; this.fileName = fileName; this.size = size; this.savedPath = savedPath;
        }
    }

    /** One request as received, and the status it was answered with. */
    public static final class Recorded {
        public final long time = System.currentTimeMillis();
        public String method, path, act;
        /** data, datacheck: the decoded JSON texts (null when absent); json: an application/json body. */
        public String data, datacheck, json;
        /** headers: names lower-cased; fields: raw (undecoded) form and query fields. */
        public final Map<String, String> headers = new LinkedHashMap<>(), fields = new LinkedHashMap<>();
        public final List<Upload> files = new ArrayList<>();
        public int status;

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern SAFE_ACT = Pattern.compile("[A-Za-z0-9_\\-][A-Za-z0-9_.\\-]*");

    private final File dataDir;
    private final int requestedPort;
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger uploads = new AtomicInteger();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;

    public ApiServer(File dataDir) {
        this(dataDir, 0);
    }

    /** port 0 takes a free port. */
    public ApiServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.requestedPort = port;
    }

    public synchronized ApiServer start() throws IOException {
        if (server != null) return this;
        dataDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public synchronized int port() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Same as url(). */
    public String baseUrl() {
        return url();
    }

    /** All requests so far, oldest first. */
    public List<Recorded> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** The latest request named act, or null. */
    public Recorded last(String act) {
        List<Recorded> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) if (act.equals(all.get(i).act)) return all.get(i);
        return null;
    }

    public void clear() {
        requests.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Recorded r = new Recorded();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("content-type", "").toLowerCase();
            parseQuery(ex.getRequestURI().getRawQuery(), r.fields);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.fields);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, r.headers.get("content-type"), r);
            } else if (type.contains("json")) {
                r.json = new String(body, StandardCharsets.UTF_8);
            }
            r.data = decodeTwice(r.fields.get("data"));
            r.datacheck = decodeTwice(r.fields.get("datacheck"));
            r.act = actOf(r.data);
            if (r.act == null) r.act = actOf(r.json);
            if (r.act == null) {
                String p = r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
                r.act = p.substring(p.lastIndexOf('/') + 1);
            }
            File answer = SAFE_ACT.matcher(r.act).matches() ? new File(dataDir, r.act + ".json") : null;
            byte[] out;
            if (answer != null && answer.isFile()) {
                r.status = 200;
                out = Files.readAllBytes(answer.toPath());
            } else {
                r.status = 404;
                String message = gson.toJson("no answer file " + r.act + ".json in the data folder");
                out = ("{\"status\":404,\"errorMessage\":" + message + "}").getBytes(StandardCharsets.UTF_8);
            }
            requests.add(r);
            log(r);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(r.status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException | RuntimeException answerAlreadyBegun) {
            }
        } finally {
            ex.close();
        }
    }

    private synchronized void log(Recorded r) throws IOException {
        Files.write(new File(dataDir, "requests.log").toPath(),
                (gson.toJson(r) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private void parseMultipart(byte[] body, String contentType, Recorded r) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int end = indexOf(body, next, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (end < 0 || headersEnd < 0 || headersEnd > end) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            String field = name.find() ? name.group(1) : "";
            if (fileName.find()) {
                File dir = new File(dataDir, "uploads");
                dir.mkdirs();
                String safe = fileName.group(1).replaceAll("[^A-Za-z0-9_.\\-]", "_");
                File saved = new File(dir, uploads.incrementAndGet() + "-" + safe);
                Files.write(saved.toPath(), content);
                r.files.add(new Upload(field, fileName.group(1), content.length, saved.getAbsolutePath()));
            } else {
                r.fields.put(field, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Base64-decodes twice (standard or url-safe alphabet, line breaks allowed); null if not Base64. */
    static String decodeTwice(String text) {
        if (text == null) return null;
        try {
            return decodeOnce(decodeOnce(text));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String decodeOnce(String text) {
        String s = text.replaceAll("\\s", "");
        Base64.Decoder decoder = s.indexOf('-') >= 0 || s.indexOf('_') >= 0 ? Base64.getUrlDecoder() : Base64.getDecoder();
        return new String(decoder.decode(s), StandardCharsets.UTF_8);
    }

    private static String actOf(String jsonText) {
        try {
            JsonElement act = jsonText == null ? null : JsonParser.parseString(jsonText).getAsJsonObject().get("act");
            return act != null && act.isJsonPrimitive() ? act.getAsString() : null;
        } catch (RuntimeException notAnObject) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs it alone: ApiServer <data folder> [port]. */
    public static void main(String[] args) throws Exception {
        ApiServer s = new ApiServer(new File(args.length > 0 ? args[0] : "."),
                args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println("ApiServer " + s.url() + " answering from " + s.dataDir.getAbsolutePath());
        Thread.currentThread().join();
    }
}
