// Stand-in for the Messari v1 API, which no machine here reaches: a small HTTP server on
// 127.0.0.1 that answers GET /api/v1/assets with the assets of a JSON data file (a list), read at
// each request, each cut down to the fields that the "fields" query names ("a/b" is nested).
package messari;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MessariServer {

    /** Serves the assets of the given file on a free port; the API's base URL is url(server). */
    public static HttpServer start(final File assets) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/assets", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String fields = query(exchange.getRequestURI().getRawQuery(), "fields");
                JsonArray data = new JsonArray();
                try (Reader reader = new InputStreamReader(new FileInputStream(assets), StandardCharsets.UTF_8)) {
                    for (JsonElement asset : new Gson().fromJson(reader, JsonArray.class)) {
                        data.add(fields == null ? asset : select(asset, fields.split(",")));
                    }
                }
                JsonObject body = new JsonObject();
                // The body holds only data. The real Messari answer also carries a status object.
                body.add("data", data);
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    private static String query(String rawQuery, String name) throws IOException {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static JsonObject select(JsonElement asset, String[] fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            String[] names = field.split("/");
            JsonElement value = asset;
            for (String name : names) {
                value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(name) : null;
            }
            if (value == null) {
                continue;
            }
            JsonObject to = out;
            for (int i = 0; i < names.length - 1; i++) {
                if (!to.has(names[i])) {
                    to.add(names[i], new JsonObject());
                }
                to = to.getAsJsonObject(names[i]);
            }
            to.add(names[names.length - 1], value);
        }
        return out;
    }
}
