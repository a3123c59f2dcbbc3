// Part of a stand-in for the app's backend, which can't be had: the HTTP server. It serves the routes of
// the app's ApiService from the host root, always with HTTP 200 and the app's envelope {code, msg, data},
// where data is the JSON text of the payload; and it serves the shipped icons and the uploaded images.
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    /**
     * What the carrier one-click login hands the app as its token, here: this prefix and then the SIM's
     * phone number, digits only (for example "standin-carrier:13800138000"). user/logintoken logs in,
     * or signs up, the user of that phone number; opToken and operator are not checked.
     */
    public static final String CARRIER_TOKEN_PREFIX = "standin-carrier:";

    public static String carrierToken(String phone) {
        return CARRIER_TOKEN_PREFIX + phone;
    }

    /** A mail the backend would have sent: it is appended to the mail log instead. */
    public record Mail(String to, String subject, String text) {
    }

    interface Route {
        Object handle(Req r);
    }

    private static final ThreadLocal<String> BASE = new ThreadLocal<>();
    private static final int KEPT_MAILS = 50;

    final State state;
    final Path mailLog;
    final Path outbox;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String host;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Deque<Mail> mails = new ArrayDeque<>();

    private StandInServer(String host, int port) throws IOException {
        this.host = host;
        state = new State(ZoneId.of(System.getProperty("standin.timezone", ZoneId.systemDefault().getId())));
        mailLog = Path.of(System.getProperty("standin.maillog", "target/standin-mail.log"));
        outbox = Path.of(System.getProperty("standin.outbox", "target/standin-outbox"));
        UserRoutes.register(this);
        BookRoutes.register(this);
        RecordRoutes.register(this);
        ChartRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on host and port (0: any free port). */
    public static StandInServer start(String host, int port) {
        try {
            return new StandInServer(host, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:8080/": what the app's base URL must be set to. */
    public String baseUrl() {
        return "http://" + host + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last mails the server would have sent, oldest first. */
    public List<Mail> mails() {
        synchronized (mails) {
            return new ArrayList<>(mails);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(System.getProperty("standin.host", "127.0.0.1"),
                Integer.getInteger("standin.port", 8080));
        System.out.println("Stand-in backend at " + s.baseUrl() + " (mail log " + s.mailLog.toAbsolutePath()
                + ", outbox " + s.outbox.toAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    // ---- routes ----

    /** A route that needs the user of the request's token. */
    void on(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    /** A route that works without a user (the user is still known when a valid token comes along). */
    void onOpen(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
        open.add(methodAndPath);
    }

    /** The base URL the current request reached the server by; links handed out start with it. */
    static String requestBase() {
        String base = BASE.get();
        return base == null ? "" : base;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            BASE.set(hostHeader == null ? baseUrl() : "http://" + hostHeader + "/");
            String method = ex.getRequestMethod();
            if (method.equals("GET") && (path.startsWith("/" + State.FILES) || path.startsWith("/" + State.UPLOADS))) {
                serveFile(ex, path);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String key = method + " " + path;
            Route route = routes.get(key);
            JsonObject envelope = new JsonObject();
            try {
                if (route == null) {
                    throw new Req.Fail(404, "没有这个接口: " + key);
                }
                Req req = new Req(ex.getRequestURI().getRawQuery(), body,
                        ex.getRequestHeaders().getFirst("Content-Type"));
                Object payload;
                synchronized (state) {
                    String token = ex.getRequestHeaders().getFirst("token");
                    if (!open.contains(key)) {
                        req.user = state.userOfToken(token);
                    } else if (state.live(token)) {
                        req.user = state.userOfToken(token);
                    }
                    payload = route.handle(req);
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "ok");
                if (payload != null) {
                    envelope.addProperty("data", Req.GSON.toJson(payload));
                }
            } catch (Req.Fail f) {
                envelope.addProperty("code", f.code);
                envelope.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.addProperty("code", Req.ERROR);
                envelope.addProperty("msg", "服务器出错: " + e);
            }
            send(ex, 200, "application/json; charset=UTF-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            BASE.remove();
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/" + State.UPLOADS)) {
            synchronized (state) {
                data = state.uploads.get(name);
            }
        } else if (name.matches("[a-z]+\\.png")) {
            try (InputStream in = StandInServer.class.getResourceAsStream("/standin/server/data/" + name)) {
                data = in == null ? null : in.readAllBytes();
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- mail and outbox ----

    /** "Sends" a mail: appends it to the mail log and keeps it for {@link #mails()}. */
    void mail(String to, String subject, String text) {
        synchronized (mails) {
            mails.addLast(new Mail(to, subject, text));
            while (mails.size() > KEPT_MAILS) {
                mails.removeFirst();
            }
            try {
                if (mailLog.getParent() != null) {
                    Files.createDirectories(mailLog.getParent());
                }
                Files.writeString(mailLog, "=== " + LocalDateTime.now() + "\nTo: " + to + "\nSubject: " + subject
                                + "\n\n" + text + "\n\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Writes a file into the outbox and returns its path. */
    Path writeOutbox(String name, String text) {
        try {
            Files.createDirectories(outbox);
            return Files.writeString(outbox.resolve(name), text, StandardCharsets.UTF_8).toAbsolutePath();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
