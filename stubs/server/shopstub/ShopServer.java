// Stand-in for the shop's WordPress site (woo2app/mr2app API): serves the data of stubs/server/shop.json on 127.0.0.1.
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
    public static final String DATA_FILE = "stubs/server/shop.json";

    public interface Handler {
        // JSONObject / JSONArray are sent as JSON, anything else as text
        Object handle(Request r) throws Exception;
    }

    public static class Request {
        public final String name;
        public final String method;
        public final Map<String, String> params;
        public final Object in;

        Request(String name, String method, Map<String, String> params, Object in) {
            this.name = name;
            this.method = method;
            this.params = Collections.unmodifiableMap(params);
            this.in = in;
        }

        public String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public JSONObject in() {
            return in instanceof JSONObject ? (JSONObject) in : new JSONObject();
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<Request> log = new CopyOnWriteArrayList<>();

    public ShopServer(int port) throws IOException {
        this(port, DATA_FILE);
    }

    public ShopServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        try {
            // URLs in the data name no port: they get this server's own
            data = new JSONObject(text.replaceAll("http://127\\.0\\.0\\.1(?![:0-9])", url()));
        } catch (JSONException e) {
            throw new IOException(dataFile + ": " + e.getMessage(), e);
        }
        http.createContext("/", this::serve);

        on("GET_setting", r -> data.getJSONObject("settings"));
        on("get_register_form", r -> data.getJSONObject("register_form"));
        AccountEndpoints.register(this);
        NobitexEndpoints.register(this);
        VendorEndpoints.register(this);
        OrderEndpoints.register(this);
        ProductEndpoints.register(this);
        PostEndpoints.register(this);
        FeedbackEndpoints.register(this);
    }

    public void on(String name, Handler h) {
        handlers.put(name, h);
    }

    public JSONObject data() {
        return data;
    }

    public List<Request> log() {
        return log;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    // Endpoint: the path under /mr2app/, else the first key of the query, else the path
    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String first = parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);

        String path = ex.getRequestURI().getPath();
        int i = path.indexOf("/mr2app/");
        String name = i < 0 ? "" : path.substring(i + 8).replaceAll("/+$", "");
        if (name.isEmpty())
            name = first != null ? first : path.replaceAll("^/+|/+$", "");

        Request r = new Request(name, ex.getRequestMethod(), params, parseJson(params.get("in")));
        log.add(r);

        int code = 200;
        Object out;
        Handler h = handlers.get(name);
        if (h == null) {
            code = 404;
            out = "unknown endpoint: " + name;
        } else {
            try {
                out = h.handle(r);
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                out = e.toString();
            }
        }

        boolean json = out instanceof JSONObject || out instanceof JSONArray;
        byte[] body = (out == null ? "" : out.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/html") + "; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // Adds the pairs of a url-encoded string to params; returns the first key
    private static String parseForm(String s, Map<String, String> params) {
        String first = null;
        if (s == null || s.isEmpty())
            return null;
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (first == null)
                first = key;
            params.put(key, value);
        }
        return first;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Object parseJson(String s) {
        if (s == null)
            return null;
        s = s.trim();
        try {
            if (s.startsWith("{"))
                return new JSONObject(s);
            if (s.startsWith("["))
                return new JSONArray(s);
        } catch (JSONException e) {
            // not JSON: the endpoint may read the raw text from params
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ShopServer server = new ShopServer(port, args.length > 1 ? args[1] : DATA_FILE);
        server.start();
        System.out.println(server.url());
    }
}
