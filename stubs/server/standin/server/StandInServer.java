/*
 * Stand-in for the app's backend (NOT the real server): a small working HTTP server for tests and
 * local runs of com.talvaro.rent_funmiao. It keeps its state in memory (State, seeded per start).
 *
 * Core: start/stop, route table, request parsing (Req), the {code,msg,data} envelope (Api) and
 * reply writing. Endpoint groups live in *Routes classes, each a StandInServer.Module listed in
 * modules(): users, catalogue, update host, pages, rental orders
 * (RentalOrderRoutes), installment orders (InstallmentOrderRoutes) and payments
 * (PaymentRoutes: the Alipay notify endpoint).
 *
 * Adding a group: write `public final class X implements StandInServer.Module`, register routes in
 * register(s) with s.get/s.post/s.any/s.prefix, and add `new X()` to modules(). Handlers run
 * under the State's monitor. Useful pieces: Req.needUser() (401 "请先登录"), Req.needUserOrUid(),
 * Req.list(key) (repeated keys), Api.ok/Api.fail/Api.page,
 * Api.slashTime/dashTime/day/money, State.get(): defaultAddress(uid), address(uid,id), couponsOf(uid),
 * toWire(UserCoupon), storeFile(..), url(..), image(..), contractUrl(), expressCompanies, extras (for
 * the group's own state objects), startedAt; State.get().catalogue: product(id), productOfSku(skuId),
 * shops (with returnAddresses), shopWire(shopId), toProduct(p), comments.
 *
 * Conventions: success code 200; the token comes from the
 * "token" header, and a missing or unknown token on a token-required endpoint answers
 * code 401 "请先登录";
 * list parameters are read from repeated keys, "k[]" and comma-separated forms; degree indices
 * are 0-2; filters as in CatalogueRoutes.filter; the update host is served here under
 * /api/app/checkupdate/ whatever host name the request used.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** A group of endpoints; registers its routes on the server. */
    public interface Module {
        void register(StandInServer server);
    }

    /** One endpoint. Returns the reply; Api.ApiError thrown inside becomes an error envelope. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** The endpoint groups, registered in this order at every start. */
    private static Module[] modules() {
        return new Module[]{
                new UserRoutes(),
                new CatalogueRoutes(),
                new UpdateRoutes(),
                new PageRoutes(),
                new RentalOrderRoutes(),
                new InstallmentOrderRoutes(),
                new PaymentRoutes(),
        };
    }

    private final Map<String, Handler> exact = new LinkedHashMap<String, Handler>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<String, Handler>();
    private HttpServer http;
    private ExecutorService pool;
    private int port = -1;

    /** Starts on loopback; port 0 picks a free port. Re-seeds State. Returns the bound port. */
    public synchronized int start(int wantedPort) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        port = http.getAddress().getPort();
        State.reset(this);
        exact.clear();
        prefixes.clear();
        for (Module m : modules()) m.register(this);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override public void handle(HttpExchange ex) throws IOException { dispatch(ex); }
        });
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
        return port;
    }

    /** Seeds the state anew and withdraws an offered update, as at start (tests call it before each test). */
    public synchronized void reset() {
        State.reset(this);
        UpdateRoutes.resetUpdate();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            pool = null;
        }
    }

    public int port() { return port; }

    /** Root address as the app uses it (ends with '/'). */
    public String rootAddress() { return "http://127.0.0.1:" + port + "/"; }

    /**
     * Base of the absolute URLs this server writes into its answers (images, pages, files).
     * System property standin.publicBase overrides it (must end with '/').
     */
    public String publicBase() {
        String b = System.getProperty("standin.publicBase");
        if (b != null && !b.isEmpty()) return b.endsWith("/") ? b : b + "/";
        return rootAddress();
    }

    // ---- route registration (paths without leading slash, duplicate slashes collapsed) ----

    public void get(String path, Handler h) { exact.put("GET " + norm(path), h); }
    public void post(String path, Handler h) { exact.put("POST " + norm(path), h); }
    /** Any method. */
    public void any(String path, Handler h) { exact.put("* " + norm(path), h); }
    /** Any method, every path starting with the prefix (longest prefix wins). */
    public void prefix(String pathPrefix, Handler h) { prefixes.put(norm(pathPrefix), h); }

    static String norm(String path) {
        String p = path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    private Handler find(String method, String path) {
        Handler h = exact.get(method + " " + path);
        if (h == null) h = exact.get("* " + path);
        // a GET/POST mismatch is tolerated: the app's _G files decide the method, be lenient
        if (h == null) h = exact.get(("GET".equals(method) ? "POST " : "GET ") + path);
        if (h == null) {
            String best = null;
            for (String p : prefixes.keySet())
                if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            if (best != null) h = prefixes.get(best);
        }
        return h;
    }

    /** The request path as sent: "//app/x" must not be read as an authority, so no URI parsing. */
    private static String rawPath(HttpExchange ex) {
        String u = ex.getRequestURI().toString();
        int q = u.indexOf('?');
        if (q >= 0) u = u.substring(0, q);
        int scheme = u.indexOf("://");
        if (scheme > 0 && u.substring(0, scheme).matches("[A-Za-z][A-Za-z0-9+.-]*")) {
            int slash = u.indexOf('/', scheme + 3);
            u = slash < 0 ? "/" : u.substring(slash);
        }
        return u;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = norm(java.net.URLDecoder.decode(rawPath(ex).replace("+", "%2B"), "UTF-8"));
            Handler h = find(ex.getRequestMethod().toUpperCase(), path);
            if (h == null) {
                reply = Reply.text(404, "not found: " + path);
            } else {
                Req req = Req.parse(ex, path);
                State state = State.get();
                synchronized (state) {
                    try {
                        reply = h.handle(req);
                    } catch (Api.ApiError e) {
                        reply = Api.error(e.code, e.getMessage());
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // HTTP 200 with an error envelope: the net layer treats other statuses as network errors
            reply = Api.error(Api.CODE_FAIL, "服务器错误: " + t);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            if (reply.bytes.length == 0) {
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, reply.bytes.length);
                OutputStream os = ex.getResponseBody();
                os.write(reply.bytes);
                os.close();
            }
        } finally {
            ex.close();
        }
    }

    /** An HTTP answer. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] bytes;

        public Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Reply json(String json) { return new Reply(200, "application/json; charset=utf-8", utf8(json)); }
        public static Reply html(String html) { return new Reply(200, "text/html; charset=utf-8", utf8(html)); }
        public static Reply text(int status, String text) { return new Reply(status, "text/plain; charset=utf-8", utf8(text)); }
        public static Reply bytes(String contentType, byte[] b) { return new Reply(200, contentType, b); }

        private static byte[] utf8(String s) {
            try { return s.getBytes("UTF-8"); } catch (java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
        }
    }

    /** java standin.server.StandInServer [port] (default 8080). */
    public static void main(String[] args) throws Exception {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final StandInServer s = new StandInServer();
        s.start(p);
        System.out.println("Stand-in server (not the real backend) listening at " + s.rootAddress());
        Runtime.getRuntime().addShutdownHook(new Thread() { @Override public void run() { s.stop(); } });
    }
}
