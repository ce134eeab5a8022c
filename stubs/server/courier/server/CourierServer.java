// Backend stand-in for the courier app (the real backend can't be had): one TLS port that serves the app's HTTPS
// GET/POST requests and its WebSocket "WSP" channel with the same handlers, plus a small API for tests.
package courier.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class CourierServer {

    /** The PKCS12 key store with the localhost key and certificate; runs also use it as the JVM's trust store. */
    public static final String KEYSTORE = System.getProperty("courier.keystore", "stubs/server/localhost.p12");
    public static final String KEYSTORE_PASSWORD = "standin";
    public static final String SEED = "stubs/server/seed.json";
    private static final Logger WEB_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        WEB_LOG.setLevel(Level.WARNING); // MockWebServer logs every request otherwise
    }

    final Accounts accounts = new Accounts(this);
    final Orders orders = new Orders(this);
    final Chat chat = new Chat(this);
    private final MockWebServer web = new MockWebServer();
    private final Map<Long, List<WebSocket>> sockets = new HashMap<>();
    private String minVersion = "";
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "courier-server-timers");
        t.setDaemon(true);
        return t;
    });

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        CourierServer server = start(port, args.length > 1 ? args[1] : SEED);
        System.out.println("Courier backend stand-in on port " + server.port());
        System.out.println("ip_http = " + server.httpUrl());
        System.out.println("ip_ws   = " + server.wsUrl());
        Thread.currentThread().join();
    }

    /** Starts on a free localhost port with the default seed file. */
    public static CourierServer start() throws IOException {
        return start(0, SEED);
    }

    public static CourierServer start(int port, String seedFile) throws IOException {
        CourierServer server = new CourierServer();
        if (seedFile != null) {
            try (Reader in = new FileReader(seedFile, StandardCharsets.UTF_8)) {
                server.seed(JsonParser.parseReader(in).getAsJsonObject());
            }
        }
        server.web.useHttps(sslSocketFactory(), false);
        server.web.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.web.setDispatcher(server.new Router());
        server.web.start(InetAddress.getByName("localhost"), port);
        return server;
    }

    /**
     * Server sockets take their TLS from whichever provider leads when a client connects: Robolectric may put
     * Conscrypt first after the stand-in has started, and the JDK's TLS must not run with Conscrypt's primitives.
     */
    private static SSLSocketFactory sslSocketFactory() throws IOException {
        KeyManager[] keys;
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(store, KEYSTORE_PASSWORD.toCharArray());
            keys = factory.getKeyManagers();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return new SSLSocketFactory() {
            private SSLSocketFactory current() {
                try {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(keys, null, null);
                    return context.getSocketFactory();
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                return current().createSocket(socket, host, port, autoClose);
            }

            @Override
            public String[] getDefaultCipherSuites() {
                return current().getDefaultCipherSuites();
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return current().getSupportedCipherSuites();
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                return current().createSocket(host, port);
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
                return current().createSocket(host, port, local, localPort);
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                return current().createSocket(host, port);
            }

            @Override
            public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
                return current().createSocket(host, port, local, localPort);
            }
        };
    }

    public void stop() throws IOException {
        timers.shutdownNow();
        // Open sockets keep the server's threads busy: they are closed first.
        synchronized (this) {
            for (List<WebSocket> open : sockets.values()) {
                for (WebSocket ws : new ArrayList<>(open)) ws.close(1001, "server stops");
            }
        }
        try {
            web.shutdown();
        } catch (IOException e) {
            // The port is closed by now; a socket thread that does not end in time is left to the JVM.
            System.out.println("stand-in stopped: " + e.getMessage());
        }
    }

    public int port() {
        return web.getPort();
    }

    /** The value to store as ip_http (InputIpDialog's custom mode). */
    public String httpUrl() {
        return "https://localhost:" + port() + "/";
    }

    /** The value to store as ip_ws. */
    public String wsUrl() {
        return "wss://localhost:" + port() + "/";
    }

    public synchronized String lastPin(String phone) {
        Accounts.Courier c = accounts.byPhone(phone);
        return c == null ? null : c.pin;
    }

    /** Requests that report an API version below this one are refused with ERROR VERSION. */
    public synchronized void requireVersion(String version) {
        minVersion = version;
    }

    /** Blocks the courier: every request with their token is refused with ERROR BLOCK. */
    public synchronized void block(String phone) {
        accounts.byPhone(phone).blocked = true;
    }

    /** Whether the courier has gone out of line (or logged out). */
    public synchronized boolean outOfLine(String phone) {
        return accounts.byPhone(phone).offLine;
    }

    /** The push token the courier's app last registered. */
    public synchronized String pushToken(String phone) {
        return accounts.byPhone(phone).pushToken;
    }

    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    public synchronized String token(String phone) {
        Accounts.Courier c = accounts.byPhone(phone);
        return c == null ? null : c.token;
    }

    /** The courier's last place from driver/ping as {latitude, longitude}, or null before the first one. */
    public synchronized double[] location(String phone) {
        Accounts.Courier c = accounts.byPhone(phone);
        return c == null || !c.located ? null : new double[] {c.latitude, c.longitude};
    }

    /** Places an order in the seed file's order format ({"customer":1,"latitude":..,"longitude":..,"address":..,"price":..,...}). */
    public synchronized long placeOrder(String orderJson) {
        return orders.place(JsonParser.parseString(orderJson).getAsJsonObject());
    }

    /** A current order with one point (the pickup), for the given customer. */
    public long placeOrder(long customerId, double latitude, double longitude, String address, float price) {
        JsonObject o = new JsonObject();
        o.addProperty("customer", customerId);
        o.addProperty("latitude", latitude);
        o.addProperty("longitude", longitude);
        o.addProperty("address", address);
        o.addProperty("price", price);
        return placeOrder(o.toString());
    }

    /** The order's step: available, accepted, arrived, onboard, done, returned, transferred or cancelled. */
    public synchronized String orderStep(long orderId) {
        Orders.Order o = orders.find(orderId);
        return o == null ? null : o.step;
    }

    /** The customer gives the order to the courier (who answered ready), as the app's accept step would. */
    public synchronized void accept(long orderId, String phone) {
        orders.take(orders.find(orderId), accounts.byPhone(phone), "accepted");
    }

    /** The courier takes and delivers the order, as the app's steps would. */
    public synchronized void deliver(long orderId, String phone) {
        Orders.Order o = orders.find(orderId);
        o.courierId = accounts.byPhone(phone).id;
        orders.finish(o, accounts.byPhone(phone), 0);
    }

    /** The customer cancels the order. */
    public synchronized void cancelOrder(long orderId) {
        orders.cancel(orders.find(orderId));
    }

    /** The customer changes the order in progress: {"pay":"cash"|"card"} or {"waypoints":[..]} (the points after the pickup). */
    public synchronized void changeOrder(long orderId, String changeJson) {
        orders.change(orders.find(orderId), JsonParser.parseString(changeJson).getAsJsonObject());
    }

    /** Offers the order to the courier with the auto-assign dialog. */
    public synchronized void offerAutoAssign(long orderId, String phone, int timerSeconds) {
        orders.offer(orders.find(orderId), accounts.byPhone(phone), timerSeconds);
    }

    /** Publishes a page that the app opens from the given announcement category (startpage, ref_info). */
    public synchronized void publishAnnouncement(String category, String url) {
        accounts.announcements.put(category, url);
    }

    /** A customer writes to a courier; returns the message id. */
    public synchronized long sendChatMessage(long customerId, String phone, String text) {
        return chat.fromCustomer(customerId, accounts.byPhone(phone), text);
    }

    /** The customer reads everything the courier wrote to them. */
    public synchronized void readChat(long customerId, String phone) {
        chat.customerReads(customerId, accounts.byPhone(phone));
    }

    private void seed(JsonObject seed) {
        accounts.seed(seed);
        for (JsonElement o : list(seed, "orders")) orders.place(o.getAsJsonObject());
        for (JsonElement m : list(seed, "messages")) chat.seed(m.getAsJsonObject());
    }

    static JsonArray list(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject error(String key) {
        JsonObject inner = new JsonObject();
        inner.addProperty(key, 1);
        JsonObject e = new JsonObject();
        e.add("ERROR", inner);
        return e;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Sends a push command ({"cmd":..,"payload":..}) to every socket the courier has open. */
    synchronized void push(long courierId, String cmd, JsonObject payload) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        if (payload != null) frame.add("payload", payload);
        for (WebSocket ws : sockets.getOrDefault(courierId, Collections.emptyList())) ws.send(frame.toString());
    }

    synchronized boolean online(long courierId) {
        return !sockets.getOrDefault(courierId, Collections.emptyList()).isEmpty();
    }

    /** One handler per path for both channels; the path has no slashes around it and no trailing index.pl. */
    synchronized JsonObject handle(Req r) {
        try {
            if (!minVersion.isEmpty() && r.has("version") && older(r.str("version"), minVersion)) return error("VERSION");
            switch (r.path) {
                case "driver/settings/pin":
                case "driver/register":
                case "driver/login":
                    return accounts.handle(r, null);
            }
            Accounts.Courier c = accounts.byToken(r.str("driver.token"));
            if (c == null) return error("AUTH");
            if (c.blocked) return error("BLOCK");
            String area = r.path.startsWith("driver/") ? r.path.substring(7) : r.path;
            switch (area) {
                case "request":
                case "response":
                case "trip":
                case "geo":
                case "wrap":
                case "user":
                    return orders.handle(r, c);
                case "chat":
                    return chat.handle(r, c);
                default:
                    return accounts.handle(r, c);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error("NO_SUCH");
        }
    }

    /** A request from either channel: its path and query (and, for a multipart POST, its fields and files). */
    static final class Req {
        String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        static Req parse(String target) {
            Req r = new Req();
            int scheme = target.indexOf("://"); // WS resources are host-relative, but an absolute URL is taken too
            if (scheme >= 0 && scheme < target.indexOf('/')) target = target.substring(target.indexOf('/', scheme + 3));
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replace("%2F", "/").replace("%2f", "/");
            List<String> parts = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) parts.add(s);
            if (!parts.isEmpty() && parts.get(parts.size() - 1).equals("index.pl")) parts.remove(parts.size() - 1);
            r.path = String.join("/", parts);
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    r.add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            return r;
        }

        private static String decode(String s) {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        void add(String key, String value) {
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        boolean has(String key) {
            return query.containsKey(key);
        }

        /** The first non-empty value (the app repeats driver.token on some paths), else "". */
        String str(String key) {
            for (String v : query.getOrDefault(key, Collections.emptyList())) if (!v.isEmpty()) return v;
            return "";
        }

        long num(String key) {
            try {
                return Long.parseLong(str(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double dbl(String key) {
            try {
                return Double.parseDouble(str(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** Order ids may come with the 10^9 offset. */
        long id(String key) {
            long id = num(key);
            return id >= 1_000_000_000L ? id - 1_000_000_000L : id;
        }

        /** Fields of a multipart/form-data body: text parts go to the query, file parts to files. */
        void readMultipart(String contentType, byte[] body) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String name = attribute(head, "name");
                if (name == null) continue;
                String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (attribute(head, "filename") != null) files.put(name, bytes);
                else add(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private static String attribute(String head, String name) {
            int i = head.indexOf(" " + name + "=\"");
            if (i < 0) i = head.indexOf(";" + name + "=\"");
            if (i < 0) return null;
            int start = i + name.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }
    }

    private final class Router extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
            web.takeRequest(0, TimeUnit.MILLISECONDS); // the stand-in keeps its own state, not MockWebServer's log
            Req r = Req.parse(request.getPath());
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                Accounts.Courier c;
                synchronized (CourierServer.this) {
                    c = accounts.byToken(r.str("driver.token"));
                }
                if (c == null) return new MockResponse().setResponseCode(401);
                return new MockResponse().withWebSocketUpgrade(new Channel(c.id));
            }
            if (r.path.startsWith("images/")) {
                byte[] image;
                synchronized (CourierServer.this) {
                    image = accounts.image(r.path.substring(7));
                }
                if (image == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(image));
            }
            String type = request.getHeader("Content-Type");
            if ("POST".equals(request.getMethod()) && type != null && type.startsWith("multipart/")) {
                r.readMultipart(type, request.getBody().readByteArray());
            }
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(handle(r).toString());
        }
    }

    /** One courier's WebSocket: each frame's resource is answered like the same HTTP GET, with wsp_request echoed. */
    private final class Channel extends WebSocketListener {
        private final long courierId;

        Channel(long courierId) {
            this.courierId = courierId;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (CourierServer.this) {
                sockets.computeIfAbsent(courierId, k -> new ArrayList<>()).add(ws);
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            try {
                JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                if (frame.has("resource")) {
                    Req r = Req.parse(frame.get("resource").getAsString());
                    // The socket was opened with the courier's token: a frame without one is the courier's own.
                    synchronized (CourierServer.this) {
                        Accounts.Courier owner = accounts.couriers.get(courierId);
                        if (r.str("driver.token").isEmpty() && owner != null) r.add("driver.token", owner.token);
                    }
                    JsonObject answer = handle(r);
                    if (frame.has("wsp_request")) answer.add("wsp_request", frame.get("wsp_request"));
                    ws.send(answer.toString());
                }
                if (frame.has("to") && frame.has("do")) relay(frame.getAsJsonArray("to"), frame.getAsJsonObject("do"));
                if (frame.has("timer")) {
                    JsonObject timer = frame.getAsJsonObject("timer");
                    String cmd = timer.getAsJsonObject("do").get("cmd").getAsString();
                    timers.schedule(() -> push(courierId, cmd, null), timer.get("after").getAsLong(), TimeUnit.SECONDS);
                }
            } catch (RuntimeException e) { // a frame the stand-in cannot read is dropped, the socket stays open
                System.out.println("Dropped WSP frame " + text + ": " + e);
            }
        }

        /** Passes the command on to the couriers named in "to"; customers and channels have no app here. */
        private void relay(JsonArray to, JsonObject action) {
            for (JsonElement e : to) {
                JsonObject target = e.getAsJsonObject();
                if (target.has("driver")) push(target.get("driver").getAsLong(), action.get("cmd").getAsString(), null);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
            drop(ws);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            drop(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            drop(ws);
        }

        private void drop(WebSocket ws) {
            synchronized (CourierServer.this) {
                sockets.getOrDefault(courierId, new ArrayList<>()).remove(ws);
            }
        }
    }
}
