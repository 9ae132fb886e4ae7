// Stand-in for Modrinth, CurseForge and GitHub: one server on 127.0.0.1 that answers the mod's three
// calls from a catalog JSON file (format in the README), read again at each request.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;

public final class ProviderServer {
    private ProviderServer() {
    }

    /** Usage: ProviderServer PORT CATALOG.json */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("provider stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path catalogFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                JsonObject catalog = JsonParser.parseString(Files.readString(catalogFile)).getAsJsonObject();
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/v2/version_files/update")) {
                    send(exchange, 200, modrinth(catalog, body(exchange)));
                } else if (path.equals("/v1/fingerprints")) {
                    boolean keyed = exchange.getRequestHeaders().containsKey("x-api-key");
                    send(exchange, keyed ? 200 : 403, keyed ? curseForge(catalog, body(exchange)) : null);
                } else if (path.startsWith("/repos/") && path.endsWith("/releases/latest")) {
                    JsonObject release = github(catalog, path.substring(7, path.length() - "/releases/latest".length()));
                    send(exchange, release == null ? 404 : 200, release);
                } else {
                    send(exchange, 404, null);
                }
            } catch (RuntimeException e) {
                send(exchange, 500, null);
            }
        });
        server.start();
        return server;
    }

    /** Each known hash maps to its project's newest version for one of the asked loaders and game versions. */
    private static JsonObject modrinth(JsonObject catalog, JsonObject request) {
        JsonArray versions = catalog.getAsJsonArray("modrinth");
        JsonObject answer = new JsonObject();
        for (JsonElement hash : request.getAsJsonArray("hashes")) {
            String project = null;
            for (JsonElement version : versions) {
                for (JsonElement file : version.getAsJsonObject().getAsJsonArray("files")) {
                    if (file.getAsJsonObject().getAsJsonObject("hashes").get("sha1").equals(hash)) {
                        project = version.getAsJsonObject().get("project_id").getAsString();
                    }
                }
            }
            JsonObject newest = null;
            for (JsonElement element : versions) {
                JsonObject version = element.getAsJsonObject();
                if (version.get("project_id").getAsString().equals(project)
                        && shares(version.getAsJsonArray("loaders"), request.getAsJsonArray("loaders"))
                        && shares(version.getAsJsonArray("game_versions"), request.getAsJsonArray("game_versions"))
                        && (newest == null || newer(version, newest, "date_published"))) {
                    newest = version;
                }
            }
            if (newest != null) answer.add(hash.getAsString(), newest);
        }
        return answer;
    }

    /** An exact match a known fingerprint, with every file of that project as latestFiles. */
    private static JsonObject curseForge(JsonObject catalog, JsonObject request) {
        JsonArray files = catalog.getAsJsonArray("curseforge");
        JsonArray matches = new JsonArray();
        for (JsonElement fingerprint : request.getAsJsonArray("fingerprints")) {
            for (JsonElement file : files) {
                if (file.getAsJsonObject().get("fileFingerprint").getAsLong() != fingerprint.getAsLong()) continue;
                JsonElement project = file.getAsJsonObject().get("modId");
                JsonArray latest = new JsonArray();
                for (JsonElement other : files) {
                    if (other.getAsJsonObject().get("modId").equals(project)) latest.add(other);
                }
                JsonObject match = new JsonObject();
                match.add("id", project);
                match.add("file", file);
                match.add("latestFiles", latest);
                matches.add(match);
            }
        }
        JsonObject data = new JsonObject();
        data.add("exactMatches", matches);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The newest release that is neither a draft nor a prerelease, or null. */
    private static JsonObject github(JsonObject catalog, String repository) {
        JsonArray releases = catalog.getAsJsonObject("github").getAsJsonArray(repository);
        JsonObject newest = null;
        for (JsonElement element : releases == null ? new JsonArray() : releases) {
            JsonObject release = element.getAsJsonObject();
            if (!flag(release, "draft") && !flag(release, "prerelease")
                    && (newest == null || newer(release, newest, "published_at"))) {
                newest = release;
            }
        }
        return newest;
    }

    private static boolean shares(JsonArray offered, JsonArray asked) {
        for (JsonElement value : asked) {
            if (offered.contains(value)) return true;
        }
        return false;
    }

    private static boolean newer(JsonObject a, JsonObject b, String dateKey) {
        return Instant.parse(a.get(dateKey).getAsString()).isAfter(Instant.parse(b.get(dateKey).getAsString()));
    }

    private static boolean flag(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    private static JsonObject body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
