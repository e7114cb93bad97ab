// The stand-in for the app's backend (the real one cannot be had): a local HTTP server speaking the
// protocol the app's code uses, with its catalogue in catalog.json and
// all users, purchases, comments, messages and orders kept in memory. Payments are a stand-in that
// always stays unpaid.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private StubServer(HttpServer http, ExecutorService pool, Api api) {
        this.http = http;
        this.pool = pool;
        this.api = api;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            Api api = new Api(Catalog.load());
            StubServer s = new StubServer(http, pool, api);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sets up an account as a finished registration would (for tests and tries). */
    public void createAccount(String account, String password) {
        api.createAccount(account, password);
    }

    /** Makes the next n album zip downloads fail (404), as a broken download server would. */
    public void failAlbumDownloads(int n) {
        api.failZips.set(n);
    }

    /** The last SMS/e-mail code sent to an account (plain account text), or null. */
    public String lastCode(String account) {
        return api.lastCode(account);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (raw.length() > 1 && raw.endsWith("/")) raw = raw.substring(0, raw.length() - 1);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
            if (raw.startsWith("/files/") || raw.startsWith("/page/") || raw.startsWith("/pay/")) {
                api.serveFile(ex, URLDecoder.decode(raw, StandardCharsets.UTF_8), base, query(ex));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = query(ex);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] upload = null;
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                upload = multipart(body, ct, p);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String json = api.call(raw.toLowerCase(), p, base, upload);
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            byte[] out = ("{\"Status\":-1,\"Msg\":\"服务器错误\"}").getBytes(StandardCharsets.UTF_8);
            try {
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q, p);
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            p.put(k, v);
        }
    }

    /** Puts the text parts into p and returns the bytes of the first file part. */
    private static byte[] multipart(byte[] body, String ct, Map<String, String> p) {
        int b = ct.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String data = part.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                if (file == null) file = data.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                p.put(m.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
