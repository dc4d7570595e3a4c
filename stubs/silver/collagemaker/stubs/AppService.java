// Stand-in for the app-list service (apps.example) and the exit-ad service (adservice.example),
// which can't be had. One local HTTP server on port 80 computes every answer from a catalogue data
// file: system property "stub.catalogue", default stubs/catalogue.json, a JSON array of apps
// {name, icon, link, package, description}. The hosts file stubs/hosts points the names here.
package silver.collagemaker.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AppService {

    private static HttpServer server;
    private static final Map<String, Integer> counts = new HashMap<String, Integer>();

    /** Starts the server unless it is running already. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", 80), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String path = ex.getRequestURI().getPath();
                    count(path, 1);
                    String answer = answer(path, form(ex.getRequestBody()));
                    byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
                    ex.getResponseHeaders().set("Content-Type", "application/json");
                    ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(body);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static synchronized int count(String key, int add) {
        Integer n = counts.get(key);
        n = (n == null ? 0 : n) + add;
        counts.put(key, n);
        return n;
    }

    /** How many requests reached a path, or how many clicks a package got (by its name). */
    public static int count(String key) {
        return count(key, 0);
    }

    private static String answer(String path, Map<String, String> form) throws Exception {
        JSONArray apps = new JSONArray(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stub.catalogue", "stubs/catalogue.json"))), "UTF-8"));
        JSONArray result = new JSONArray();
        if (path.equals("/api/all/frontapp") || path.startsWith("/api/all/applist/")) {
            boolean front = path.endsWith("frontapp");
            int max = front ? apps.length() : Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
            for (int i = 0; i < apps.length() && i < max; i++) {
                JSONObject app = apps.getJSONObject(i);
                result.put(new JSONObject().put("App_Name", app.getString("name"))
                        .put("Icon", app.getString("icon"))
                        .put(front ? "link" : "Link", app.getString("link")));
            }
            JSONObject list = new JSONObject().put(front ? "user" : "User",
                    result.length() > 0 ? "found" : "not found").put("result", result);
            return (front ? list : new JSONObject().put("d", list)).toString();
        }
        if (path.equals("/prank_adservice/getadexitnew.php")) {
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                if (!app.getString("package").equals(form.get("packagename"))) {
                    result.put(new JSONObject().put("app_name", app.getString("name"))
                            .put("app_desc", app.getString("description"))
                            .put("package_name", app.getString("package"))
                            .put("app_icon", app.getString("icon")));
                }
            }
            return new JSONObject().put("success", result.length() > 0 ? 1 : 0).put("data", result).toString();
        }
        if (path.equals("/prank_adservice/updatecount.php")) {
            String clicked = form.get("clickedpackagename");
            return new JSONObject().put("success", clicked == null ? 0 : 1)
                    .put("count", clicked == null ? 0 : count(clicked, 1)).toString();
        }
        return null;
    }

    private static Map<String, String> form(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
