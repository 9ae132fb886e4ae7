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

/**
 * Routes each request by path: the exact Modrinth update path, the fingerprint path, and every
 * other path, which is treated as a GitHub latest-release lookup; an empty result is answered with
 * 404 and {}.
 */
public final class ProviderServer {
    private ProviderServer() {
    }

    /** Usage: ProviderServer PORT CATALOG.json */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("provider stand-in on http://127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, Path catalogFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            JsonObject catalog = JsonParser.parseString(Files.readString(catalogFile)).getAsJsonObject();
            String path = exchange.getRequestURI().getPath();
            JsonObject answer = null;
            int status = 200;
            if (path.equals("/v2/version_files/update")) {
                answer = modrinth(catalog.getAsJsonArray("modrinth"), body(exchange));
            } else if (!path.equals("/v1/fingerprints")) {
                answer = github(catalog.getAsJsonObject("github"), path.replaceAll("^/repos/|/releases/latest$", ""));
            } else if (exchange.getRequestHeaders().containsKey("x-api-key")) {
                answer = new JsonObject();
                answer.add("data", curseForge(catalog.getAsJsonArray("curseforge"), body(exchange)));
            } else {
                status = 403;
            }
            byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null && status == 200 ? 404 : status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Each known hash maps to its project's newest version for the asked loaders and game versions. */
    private static JsonObject modrinth(JsonArray versions, JsonObject request) {
        JsonObject answer = new JsonObject();
        for (JsonElement hash : request.getAsJsonArray("hashes")) {
            JsonElement project = null;
            for (JsonElement version : versions) {
                for (JsonElement file : version.getAsJsonObject().getAsJsonArray("files")) {
                    // Only sha1 is compared, and the request's algorithm field is ignored, unlike
                    // Modrinth, which also accepts sha512.
                    if (file.getAsJsonObject().getAsJsonObject("hashes").get("sha1").equals(hash)) {
                        project = version.getAsJsonObject().get("project_id");
                    }
                }
            }
            JsonObject newest = null;
            for (JsonElement element : versions) {
                JsonObject version = element.getAsJsonObject();
                if (version.get("project_id").equals(project)
                        && shares(version.getAsJsonArray("loaders"), request.getAsJsonArray("loaders"))
                        && shares(version.getAsJsonArray("game_versions"), request.getAsJsonArray("game_versions"))) {
                    newest = newer(version, newest, "date_published");
                }
            }
            if (newest != null) answer.add(hash.getAsString(), newest);
        }
        return answer;
    }

    /** A match a known fingerprint, with all files of its project as latestFiles. */
    private static JsonObject curseForge(JsonArray files, JsonObject request) {
        JsonArray matches = new JsonArray();
        for (JsonElement fingerprint : request.getAsJsonArray("fingerprints")) {
            for (JsonElement file : files) {
                if (!file.getAsJsonObject().get("fileFingerprint").equals(fingerprint)) continue;
                JsonElement project = file.getAsJsonObject().get("modId");
                JsonArray latest = new JsonArray();
                files.forEach(other -> {
                    if (other.getAsJsonObject().get("modId").equals(project)) latest.add(other);
                });
                JsonObject match = new JsonObject();
                match.add("id", project);
                match.add("file", file);
                match.add("latestFiles", latest);
                matches.add(match);
            }
        }
        JsonObject data = new JsonObject();
        data.add("exactMatches", matches);
        return data;
    }

    /** The newest release that is no draft nor prerelease, or null. */
    private static JsonObject github(JsonObject repositories, String repository) {
        JsonObject newest = null;
        JsonArray releases = repositories == null ? null : repositories.getAsJsonArray(repository);
        for (JsonElement element : releases == null ? new JsonArray() : releases) {
            JsonObject release = element.getAsJsonObject();
            // GitHub ranks the latest release by created_at, while this stub compares
            // published_at.
            if (!flag(release, "draft") && !flag(release, "prerelease")) newest = newer(release, newest, "published_at");
        }
        return newest;
    }

    private static boolean shares(JsonArray offered, JsonArray asked) {
        for (JsonElement value : asked) {
            if (offered.contains(value)) return true;
        }
        return false;
    }

    private static JsonObject newer(JsonObject a, JsonObject b, String date) {
        return b == null || Instant.parse(a.get(date).getAsString()).isAfter(Instant.parse(b.get(date).getAsString())) ? a : b;
    }

    private static boolean flag(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    private static JsonObject body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
