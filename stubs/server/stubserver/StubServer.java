/*
 * Stand-in for the newsroom's "central kitchen" server, which can't be had: a small HTTP JSON server on plain
 * sockets and Gson that answers the app's Retrofit calls under /news_api/api/rest/ and serves the stored files under
 * /files/. (The JDK's com.sun.net.httpserver refuses the app's request lines: terminal_info puts a raw { } in the
 * query.) State is kept in memory, seeded from data/seed.json; see ../../README.md.
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer [-Dexec.args=PORT]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    public static final String API = "/news_api/api/rest/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: answers the request's parameters with the RESULT_OBJECT, or throws Failure. */
    interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** A refusal: its CODE and MESSAGE go back in the envelope. */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A stored file, served at /files/{id}/{name}. */
    static class StoredFile {
        String id;
        String name;
        String caption;
        byte[] data;
    }

    final File dataDir;
    final JsonObject seed;
    Accounts accounts;
    Batches batches;
    Notices notices;
    Articles articles;
    CommonSystem system;
    final Map<String, StoredFile> files = new ConcurrentHashMap<String, StoredFile>();
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<String, Boolean> needsSession = new HashMap<String, Boolean>();
    private final BigInteger modulus;
    private final BigInteger privateExponent;
    private final ServerSocket socket;
    private final AtomicInteger calls = new AtomicInteger();

    public StubServer(int port, File dataDir) throws Exception {
        this.dataDir = dataDir;
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Properties key = new Properties();
        InputStream in = new FileInputStream(new File(dataDir, "rsa_key.properties"));
        try {
            key.load(in);
        } finally {
            in.close();
        }
        modulus = new BigInteger(key.getProperty("modulus"), 16);
        privateExponent = new BigInteger(key.getProperty("privateExponent"), 16);
        reset();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Puts the state back to the seed data. */
    public synchronized void reset() throws Exception {
        files.clear();
        accounts = new Accounts(this);
        batches = new Batches(this);
        notices = new Notices(this);
        articles = new Articles(this);
        new Office(this);
        new Drafts(this);
        system = new CommonSystem(this);
    }

    /** Ends every session now, as their lifetime does. */
    public void endSessions() {
        accounts.endSessions();
    }

    /** The feedback received so far, each with ACCOUNT_ID, TITLE, CONTENT, TERMINAL_INFO and TIME. */
    public List<Map<String, String>> feedback() {
        return system.feedback;
    }

    /** Registers an endpoint by its path under API; all but a few need a valid ACCOUNT_ID and TOKEN. */
    void endpoint(String path, boolean session, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        needsSession.put(path, session);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The base URL the app is pointed at through its api.host setting. */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    /** Whether a call is being answered (the app's host waits for the network with it). */
    public boolean busy() {
        return calls.get() > 0;
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** Stores a file and gives its id. */
    StoredFile store(String name, byte[] data, String caption) {
        StoredFile file = new StoredFile();
        file.id = newId();
        file.name = name;
        file.caption = caption;
        file.data = data;
        files.put(file.id, file);
        return file;
    }

    /** Stores one of the seed files of data/files. */
    StoredFile storeSeedFile(String name) throws IOException {
        return store(name, Files.readAllBytes(new File(dataDir, "files/" + name).toPath()), "");
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A seed time: "yyyy-MM-dd HH:mm:ss" as it is, or "-Nd HH:mm" for N days before today (0d is today). */
    static String time(String seed) {
        if (!seed.matches("-?\\d+d \\d\\d:\\d\\d")) {
            return seed;
        }
        int days = Integer.parseInt(seed.substring(0, seed.indexOf('d')).replace("-", ""));
        Date day = new Date(System.currentTimeMillis() - days * 86400000L);
        return new SimpleDateFormat("yyyy-MM-dd").format(day) + seed.substring(seed.indexOf(' ')) + ":00";
    }

    /** Decrypts a credential sent by NetUtil.getRSAString: 256 hex digits a block, raw or PKCS#1 v1.5 padded. */
    String decrypt(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 256 != 0) {
            return "";
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < hex.length(); i += 256) {
            byte[] block = new BigInteger(hex.substring(i, i + 256), 16).modPow(privateExponent, modulus).toByteArray();
            int start = 0;
            if (block.length == 127 && block[0] == 2) {
                start = 1;
                while (start < block.length && block[start] != 0) {
                    start++;
                }
                start++;
            } else {
                while (start < block.length && block[start] == 0) {
                    start++;
                }
            }
            text.write(block, start, block.length - start);
        }
        return new String(text.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The parameters of one call, from its query and its form body. */
    class Request {
        final Map<String, String> params;
        final String host;
        final String clientIp;
        Accounts.Account account;

        Request(Map<String, String> params, String host, String clientIp) {
            this.params = params;
            this.host = host;
            this.clientIp = clientIp;
        }

        StubServer server() {
            return StubServer.this;
        }

        String get(String name) {
            return params.get(name);
        }

        /** A value that the client URL-encoded itself before sending (StringUtil.getURLEncoder). */
        String text(String name) {
            String value = params.get(name);
            if (value == null) {
                return null;
            }
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return value;
            }
        }

        /** Refuses an account that lacks the permission (menu name). */
        void allow(String menu) throws Failure {
            if (!account.MENUS.contains(menu)) {
                throw new Failure(3, "您未获得该权限");
            }
        }

        /** A value that must be there and not empty, else the call fails with the message. */
        String required(String name, String message) throws Failure {
            String value = text(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure(1, message);
            }
            return value;
        }

        /** The absolute URL of a stored file, on the host the client called. */
        String fileUrl(StoredFile file) {
            try {
                return "http://" + host + "/files/" + file.id + "/"
                        + URLEncoder.encode(file.name, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket connection = socket.accept();
                calls.incrementAndGet();
                Thread worker = new Thread(() -> serve(connection), "stub-server-call");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One HTTP/1.1 exchange a connection: request line, headers, a Content-Length body; closed after the reply. */
    private void serve(Socket connection) {
        try {
            DataInputStream in = new DataInputStream(connection.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            String host = "127.0.0.1:" + port();
            int length = 0;
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                String name = header.substring(0, colon).trim();
                if (name.equalsIgnoreCase("Host")) {
                    host = header.substring(colon + 1).trim();
                } else if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(header.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            in.readFully(body);
            String target = requestLine[1];
            int question = target.indexOf('?');
            String path = question < 0 ? target : target.substring(0, question);
            OutputStream out = connection.getOutputStream();
            if (path.startsWith("/files/")) {
                String[] parts = path.split("/");
                StoredFile file = parts.length > 2 ? files.get(parts[2]) : null;
                if (file == null) {
                    reply(out, "404 Not Found", "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(out, "200 OK", "application/octet-stream", file.data);
                }
            } else if (path.startsWith(API) && endpoints.containsKey(path.substring(API.length()))) {
                Map<String, String> params = new LinkedHashMap<String, String>();
                parse(question < 0 ? null : target.substring(question + 1), params);
                parse(new String(body, StandardCharsets.UTF_8), params);
                Request request = new Request(params, host, connection.getInetAddress().getHostAddress());
                reply(out, "200 OK", "application/json; charset=utf-8",
                        GSON.toJson(answer(path.substring(API.length()), request)).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            calls.decrementAndGet();
            try {
                connection.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    private Map<String, Object> answer(String name, Request request) throws Exception {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        try {
            if (needsSession.get(name)) {
                request.account = accounts.session(request.get("ACCOUNT_ID"), request.get("TOKEN"));
            }
            Object result;
            synchronized (this) {
                result = endpoints.get(name).answer(request);
            }
            envelope.put("CODE", 0);
            envelope.put("MESSAGE", "");
            if (result != null) {
                envelope.put("RESULT_OBJECT", result);
            }
        } catch (Failure failure) {
            envelope.put("CODE", failure.code);
            envelope.put("MESSAGE", failure.getMessage());
        }
        return envelope;
    }

    /** Percent-decodes k=v pairs; a '+' stays a '+', as the client's own encoding (Request.text) needs. */
    private static void parse(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(percentDecode(pair.substring(0, eq)), percentDecode(pair.substring(eq + 1)));
            }
        }
    }

    private static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer server = new StubServer(port, new File("stubs/server/data"));
        System.out.println("stand-in server: " + server.apiUrl());
        Thread.currentThread().join();
    }
}
