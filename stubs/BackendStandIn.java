package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * A stand-in for the SDK's backend, for runs and tests on this machine. It is NOT the real service.
 * It serves only the endpoints the SDK's code calls, as the code builds the requests and reads the
 * replies: it decodes what arrives (multipart zips, AesCipher bodies and lines: the 16 key chars sit
 * in the middle of the Base64 text, AES/CBC/PKCS5Padding, zero IV), keeps it (in memory and, with
 * --dir, one file per request) and answers success only when it decoded.
 * Device registration is the licence server's job: the stand-in ALWAYS refuses it ("License Is
 * Expired"), as a licence server refuses a licence it does not know. Nothing makes it accept.
 * Start: java stubs/BackendStandIn.java --port 8080 [--dir DIR] (loopback only). In a test:
 * new BackendStandIn().start(0).
 */
public final class BackendStandIn {

    public static final String SERVER_CONFIG_PATH = "/standin/serverConfig";
    public static final String OPERATOR_CONFIG_PATH = "/standin/operatorConfig";
    public static final String RECEIVED_PATH = "/standin/received";
    private static final String RESULT_SUCCESS = "{\"result\":\"success\"}";
    private static final String RESULT_FAILURE = "{\"result\":\"failure\"}";

    /** One request the stand-in received, with what it decoded from it. */
    public static final class Received {
        public final int seq;
        public final long time;
        public final String kind, method, path, query, note;
        public final boolean accepted;
        public final List<String> records;

        Received(int seq, String kind, HttpExchange ex, boolean accepted, String note, List<String> records) {
            this.seq = seq;
            this.time = System.currentTimeMillis();
            this.kind = kind;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.query = ex.getRequestURI().getRawQuery();
            this.accepted = accepted;
            this.note = note;
            this.records = records == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(records));
        }

        @Override
        public String toString() {
            return toJson();
        }

        String toJson() {
            StringBuilder b = new StringBuilder("{\"seq\":" + seq + ",\"time\":" + time + ",\"kind\":" + json(kind)
                    + ",\"method\":" + json(method) + ",\"path\":" + json(path) + ",\"query\":" + json(query)
                    + ",\"accepted\":" + accepted + ",\"note\":" + json(note) + ",\"records\":[");
            for (int i = 0; i < records.size(); i++) {
                b.append(i > 0 ? "," : "").append(json(records.get(i)));
            }
            return b.append("]}").toString();
        }
    }

    private final Path dir;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger seq = new AtomicInteger();
    private final AtomicInteger failNext = new AtomicInteger();
    private final AtomicLong bytesDownloaded = new AtomicLong(), bytesUploaded = new AtomicLong(), latencyRequests = new AtomicLong();
    private final byte[] block = new byte[64 * 1024];
    private final long downloadLimit = 64L * 1024 * 1024;
    private final double latitude = 35.4437, longitude = 139.6380;
    private final String location = "Local stand-in";
    private final List<String> operators = Arrays.asList(
            "440,10,NTT DOCOMO,false", "440,11,Rakuten,false", "310,260,T-Mobile,false", "310,410,ATT,false");
    private HttpServer server;
    private ExecutorService executor;
    private byte[] image;

    public BackendStandIn() {
        this(null);
    }

    /** @param dir folder where each received request is also written, or null for memory only */
    public BackendStandIn(Path dir) {
        this.dir = dir;
        new Random().nextBytes(block);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public synchronized BackendStandIn start(int port) throws IOException {
        if (dir != null) {
            Files.createDirectories(dir);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendStandIn");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** A copy of everything received so far, in order. */
    public List<Received> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public List<Received> getReceived(String kind) {
        List<Received> out = new ArrayList<>();
        for (Received r : getReceived()) {
            if (r.kind.equals(kind)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * The next n uploads that decode (feedback, call analytics, passive data, test results, customer care,
     * acknowledgement) are refused, answered as a failure and kept as refused.
     */
    public void failNextUploads(int n) {
        failNext.set(n);
    }

    public long getBytesDownloaded() {
        return bytesDownloaded.get();
    }

    public long getBytesUploaded() {
        return bytesUploaded.get();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.endsWith("/rest/NVConsumer/deviceRegistration")) {
                List<String> records = decodeText(readAll(ex));
                keep(ex, "deviceRegistration", false, "refused: a stand-in for a licence server", records);
                send(ex, 200, "License Is Expired", "text/plain");
            } else if (path.endsWith("/rest/NVConsumer/createFeedback")) {
                answerUpload(ex, "feedback", decodeText(readAll(ex)), RESULT_SUCCESS, RESULT_FAILURE);
            } else if (path.endsWith("/rest/NVConsumer/updateNVData")) {
                answerUpload(ex, "customerCare", decodeText(readAll(ex)), RESULT_SUCCESS, RESULT_FAILURE);
            } else if (path.endsWith("/rest/NVConsumer/updateNotificationForAcknowledgement")) {
                answerUpload(ex, "notificationAck", decodeText(readAll(ex)), "{\"message\":\"Success\"}", "{\"message\":\"Failure\"}");
            } else if (path.endsWith("/rest/TestResult/synchronizeTestResultDataAuth")) {
                answerUpload(ex, "testResult", decodeText(readAll(ex)), RESULT_SUCCESS, RESULT_FAILURE);
            } else if (path.endsWith("/rest/TestResult/synchronizeWebRTCResult")) {
                answerUpload(ex, "callAnalytics", decodeZipUpload(ex, readAll(ex)), RESULT_SUCCESS, RESULT_FAILURE);
            } else if (path.endsWith("/rest/speedServer/getSpeedTestServer")) {
                nearestServer(ex, method);
            } else if (path.equals("/assets/joker.jpg")) {
                send(ex, 200, placeholderImage(), "image/jpeg");
            } else if (path.equals("/nvelocity/fileUpload/downloadForLetency")) {
                latencyRequests.incrementAndGet();
                send(ex, 200, Arrays.copyOf(block, 1024), "application/octet-stream");
            } else if (path.equals("/nvelocity/fileUpload/download")) {
                download(ex);
            } else if (path.equals("/nvelocity/fileUpload/fileUpload")) {
                upload(ex);
            } else if (path.equals(SERVER_CONFIG_PATH) || path.equals(OPERATOR_CONFIG_PATH)) {
                configuration(ex, path.equals(OPERATOR_CONFIG_PATH));
            } else if (path.equals(RECEIVED_PATH) && "GET".equals(method)) {
                send(ex, 200, listing(), "application/json");
            } else if ("POST".equals(method) && contentType(ex).startsWith("multipart/form-data")) {
                // the passive-data upload goes to a path the SDK keeps hidden: any other multipart POST
                answerUpload(ex, "passiveUpload", decodeZipUpload(ex, readAll(ex)), RESULT_SUCCESS, RESULT_FAILURE);
            } else {
                send(ex, 404, "Not served by the stand-in: " + method + " " + path, "text/plain");
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "Stand-in error: " + e, "text/plain");
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private void answerUpload(HttpExchange ex, String kind, List<String> records, String okBody, String failBody) throws IOException {
        boolean refused = records != null && failNext.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0;
        boolean ok = records != null && !refused;
        keep(ex, kind, ok, refused ? "refused: failNextUploads" : ok ? "decoded" : "not decoded", records);
        send(ex, ok ? 200 : refused ? 503 : 400, ok ? okBody : failBody, "application/json");
    }

    /**
     * Nearest speed-test server: the stand-in itself, as the client reached it (Host header), and its position.
     * POST sends a form body, GET a query.
     */
    private void nearestServer(HttpExchange ex, String method) throws IOException {
        String form = "POST".equals(method) ? new String(readAll(ex), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
        List<String> records = new ArrayList<>();
        for (Map.Entry<String, String> e : parseForm(form).entrySet()) {
            records.add(e.getKey() + "=" + e.getValue());
        }
        keep(ex, "nearestServer", true, "answered with the stand-in", records);
        String host = hostPort(ex);
        send(ex, 200, "{\"ip\":" + json(host) + ",\"hostUrl\":" + json("http://" + host) + ",\"location\":" + json(location)
                + ",\"latitude\":" + latitude + ",\"longitude\":" + longitude + "}", "application/json");
    }

    /** A byte stream for as long as the client reads, up to downloadLimit per request. */
    private void download(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, downloadLimit);
        try (OutputStream out = ex.getResponseBody()) {
            for (long sent = 0; sent < downloadLimit; sent += block.length) {
                out.write(block);
                bytesDownloaded.addAndGet(block.length);
            }
        } catch (IOException stopped) {
            // the client stopped reading
        }
    }

    /** Reads and counts what is sent, until the client ends or drops the (chunked) body. */
    private void upload(HttpExchange ex) throws IOException {
        long count = 0;
        byte[] buf = new byte[16 * 1024];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                count += n;
                bytesUploaded.addAndGet(n);
            }
        } catch (IOException stopped) {
            // the client stopped sending
        }
        keep(ex, "speedUpload", true, count + " bytes", null);
        send(ex, 200, "{\"received\":" + count + "}", "application/json");
    }

    /**
     * Server configuration or operator map: XML the client parses, sent as '|'-separated 8-bit character
     * codes (the client's non-testing decode), or plain with ?plain=true (its testing configuration).
     * Each list needs two or more entries, as one entry parses as an object, not a list: the server
     * configuration adds a last, catch-all entry; the operator map has two or more MCCs, each with two or
     * more operators.
     */
    private void configuration(HttpExchange ex, boolean operatorMap) throws IOException {
        String base = "http://" + hostPort(ex);
        Map<String, List<String>> byMcc = new LinkedHashMap<>();
        for (String op : operators) {
            byMcc.computeIfAbsent(op.split(",")[0].trim(), k -> new ArrayList<>()).add(op);
        }
        StringBuilder xml = new StringBuilder("<release><version>1</version>");
        for (Map.Entry<String, List<String>> e : byMcc.entrySet()) {
            xml.append("<configDetails><mcc>").append(xmlText(e.getKey())).append("</mcc>");
            if (operatorMap) {
                for (String op : e.getValue()) {
                    xml.append("<MccMncOpeartorMap>").append(xmlText(op)).append("</MccMncOpeartorMap>");
                }
            } else {
                xml.append(serverConfigDetail(base));
            }
            xml.append("</configDetails>");
        }
        if (!operatorMap) {
            // the last entry is the one the client takes when no earlier entry matches the network
            xml.append("<configDetails><mcc>").append(xmlText(byMcc.keySet().iterator().next())).append("</mcc>")
                    .append(serverConfigDetail(base)).append("</configDetails>");
        }
        String text = xml.append("</release>").toString();
        keep(ex, operatorMap ? "operatorConfig" : "serverConfig", true, "served", Collections.singletonList(text));
        if (!"true".equals(parseForm(ex.getRequestURI().getRawQuery()).get("plain"))) {
            StringBuilder coded = new StringBuilder();
            for (char c : text.toCharArray()) {
                String bits = Integer.toBinaryString(c);
                coded.append(coded.length() > 0 ? "|" : "").append("00000000".substring(Math.min(8, bits.length()))).append(bits);
            }
            text = coded.toString();
        }
        send(ex, 200, text, "text/plain");
    }

    private static String serverConfigDetail(String base) {
        return "<appInfo>netvelocity</appInfo><operator>ALL</operator><technology>ALL</technology>"
                + "<UrlConfig><baseUrl>" + xmlText(base) + "</baseUrl><baseUrlUpload>" + xmlText(base) + "/nvelocity</baseUrlUpload></UrlConfig>"
                + "<ClientConfig><twoFactorAuthentication>false</twoFactorAuthentication><registrationByAndroidId>false</registrationByAndroidId>"
                + "<certificateValidation>false</certificateValidation></ClientConfig>";
    }

    /**
     * A text body in the AesCipher scheme (the SDK sends it marked Content-Encryption: 2), either as a
     * whole or one AesCipher text per line; null when it does not decode.
     */
    private static List<String> decodeText(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return null;
        }
        String whole = decrypt(text);
        if (whole != null) {
            return Collections.singletonList(whole);
        }
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                String plain = decrypt(line.trim());
                if (plain == null) {
                    return null;
                }
                lines.add(plain);
            }
        }
        return lines;
    }

    /**
     * A multipart upload: the part that carries a filename is a zip; each line of each entry is kept as
     * "entry: text", decrypted when it is AesCipher text. Null unless it unzips with at least one decrypted
     * line and no line that looks like cipher text fails to decrypt.
     */
    private static List<String> decodeZipUpload(HttpExchange ex, byte[] body) throws IOException {
        String type = contentType(ex);
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        for (int start = indexOf(data, delimiter, 0); start >= 0; ) {
            int next = indexOf(data, delimiter, start + delimiter.length);
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                return unzip(Arrays.copyOfRange(data, headersEnd + 4, next));
            }
            start = next;
        }
        return null;
    }

    private static List<String> unzip(byte[] zip) throws IOException {
        List<String> records = new ArrayList<>();
        int decrypted = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\r?\\n")) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    String plain = decrypt(line.trim());
                    if (plain != null) {
                        decrypted++;
                    } else if (line.trim().matches("[A-Za-z0-9+/=]{24,}")) {
                        return null;
                    }
                    records.add(entry.getName() + ": " + (plain != null ? plain : line));
                }
            }
        }
        return decrypted > 0 ? records : null;
    }

    /** The AesCipher scheme: 16 key chars in the middle of the Base64 text, AES/CBC/PKCS5Padding, zero IV. */
    static String decrypt(String text) {
        try {
            int keyAt = (text.length() - 16) / 2;
            if (keyAt <= 0) {
                return null;
            }
            byte[] key = text.substring(keyAt, keyAt + 16).getBytes(StandardCharsets.UTF_8);
            byte[] cipherText = Base64.getDecoder().decode(text.substring(0, keyAt) + text.substring(keyAt + 16));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            String plain = new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
            return plain.isEmpty() ? null : plain;
        } catch (Exception e) {
            return null;
        }
    }

    private void keep(HttpExchange ex, String kind, boolean accepted, String note, List<String> records) throws IOException {
        Received r = new Received(seq.incrementAndGet(), kind, ex, accepted, note, records);
        received.add(r);
        if (dir != null) {
            List<String> lines = new ArrayList<>();
            lines.add(r.method + " " + r.path + (r.query != null ? "?" + r.query : ""));
            lines.add((accepted ? "accepted: " : "refused: ") + note);
            lines.addAll(r.records);
            Files.write(dir.resolve(String.format("%05d-%s.txt", r.seq, kind)), lines, StandardCharsets.UTF_8);
        }
    }

    private String listing() {
        StringBuilder b = new StringBuilder("{\"bytesDownloaded\":" + bytesDownloaded.get() + ",\"bytesUploaded\":" + bytesUploaded.get()
                + ",\"latencyRequests\":" + latencyRequests.get() + ",\"received\":[");
        List<Received> all = getReceived();
        for (int i = 0; i < all.size(); i++) {
            b.append(i > 0 ? ",\n" : "\n").append(all.get(i).toJson());
        }
        return b.append("]}\n").toString();
    }

    /** A tiny solid-colour JPEG, made once. */
    private synchronized byte[] placeholderImage() throws IOException {
        if (image == null) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    img.setRGB(x, y, 0x3366cc);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            image = out.toByteArray();
        }
        return image;
    }

    private String hostPort(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            return "127.0.0.1:" + getPort();
        }
        return host.contains(":") ? host : host + ":" + getPort();
    }

    private static String contentType(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return type == null ? "" : type;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String json(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        Path dir = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--dir": dir = Paths.get(args[i + 1]); break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        BackendStandIn standIn = new BackendStandIn(dir);
        standIn.start(port);
        String base = standIn.getBaseUrl();
        System.out.println("BackendStandIn: a stand-in for the SDK's backend (not the real service) on " + base
                + (dir != null ? ", keeping what it receives in " + dir : ""));
        System.out.println("  base URL (Config.setBaseUrl): " + base);
        System.out.println("  server configuration URL:     " + base + SERVER_CONFIG_PATH);
        System.out.println("  operator configuration URL:   " + base + OPERATOR_CONFIG_PATH);
        System.out.println("  speed-test server (Passive_SpeedTest_Settings/HTTP): 127.0.0.1," + standIn.getPort());
        System.out.println("  what it received:             " + base + RECEIVED_PATH);
        System.out.println("  device registration is always refused (License Is Expired), as by a licence server");
    }
}
