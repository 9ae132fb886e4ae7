/*
 * Performs each provider's HTTP call with one shared client, parses the JSON reply and passes it
 * to the caller's handler. Any failure turns into ERROR on the mods that call was about. It also
 * builds the key-to-mod maps the checkers send, and picks out the mods still open for a later
 * provider.
 */
package com.example.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The call that the three checkers share. Its future always completes normally: a call that fails
 * (no answer, or a status other than 2xx) marks the mods it asked about ERROR.
 */
final class ProviderHttp {
    /**
     * One client serves all calls, with a 10 second limit on connecting; each request adds its own
     * 30 second limit.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
    private static final Gson GSON = new Gson();

    private ProviderHttp() {
    }

    /** A POST of body as JSON, or a GET where body is null. */
    static CompletableFuture<Void> send(String url, Object body, String apiKey, List<ModUpdate> asked,
            Consumer<JsonElement> onAnswer) {
        // Starting from a completed future puts request building inside the chain, so a URL that
        // URI.create rejects reaches exceptionally instead of throwing from send.
        return CompletableFuture.completedFuture(url)
                .thenCompose(address -> {
                    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(address))
                            .timeout(Duration.ofSeconds(30))
                            .header("User-Agent", "mod_update_checker/1.0.0");
                    // The header is left out when the key is null.
                    if (apiKey != null) request.header("x-api-key", apiKey);
                    // With a body the request is a POST of its JSON; without one, the builder's
                    // default GET is sent.
                    if (body != null) {
                        request.header("Content-Type", "application/json")
                                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)));
                    }
                    return CLIENT.sendAsync(request.build(), HttpResponse.BodyHandlers.ofString());
                })
                .thenAccept(response -> {
                    // GitHub's 404 for a repository without releases is no answer, not a failure.
                    if (response.statusCode() == 404 && body == null) return;
                    // Integer division keeps only the status class: 200 and 204 pass, while 304 or
                    // 500 throw and end in exceptionally, as does a 404 on a POST.
                    if (response.statusCode() / 100 != 2) {
                        throw new IllegalStateException("HTTP " + response.statusCode() + " from " + url);
                    }
                    // The handler runs inside this stage, so an exception it throws, such as from
                    // a missing field, also ends in exceptionally.
                    onAnswer.accept(JsonParser.parseString(response.body()));
                })
                .exceptionally(error -> {
                    // Every mod passed as asked is marked, including one the handler had already
                    // given a result before it threw. Returning null completes the future
                    // normally.
                    for (ModUpdate mod : asked) {
                        mod.setStatus(ModUpdate.Status.ERROR);
                    }
                    return null;
                });
    }

    /** Each mod by a key made from its jar's bytes; a jar that can't be read marks its mod ERROR. */
    static <K> Map<K, ModUpdate> byJar(List<ModUpdate> mods, Function<byte[], K> key) {
        // Insertion order follows mods. A second jar with the same key replaces the first, whose
        // mod is then neither asked nor marked.
        Map<K, ModUpdate> result = new LinkedHashMap<>();
        for (ModUpdate mod : mods) {
            try {
                // The whole jar is read into memory to compute the key. Only IOException is
                // caught, so an exception from key reaches the caller.
                result.put(key.apply(Files.readAllBytes(mod.getJar())), mod);
            } catch (IOException e) {
                mod.setStatus(ModUpdate.Status.ERROR);
            }
        }
        return result;
    }

    /** The mods that no earlier provider answered: those still CHECKING or ERROR. */
    static List<ModUpdate> unanswered(List<ModUpdate> mods) {
        List<ModUpdate> result = new ArrayList<>();
        for (ModUpdate mod : mods) {
            // ERROR counts as unanswered, so a mod one provider failed on can still be answered by
            // a later one.
            if (mod.getStatus() == ModUpdate.Status.CHECKING || mod.getStatus() == ModUpdate.Status.ERROR) {
                result.add(mod);
            }
        }
        return result;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // A missing key or a JSON null gives null, and a number such as 5 comes back as "5".
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
