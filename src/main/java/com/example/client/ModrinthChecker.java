/*
 * Hashes every jar, answered or not, and sends all the hashes with the loader and the running game
 * version in one POST to Modrinth's update endpoint. The answer maps each known hash to that
 * project's newest matching version. Each mod gets that version through ModUpdate.found, after its
 * project id and same-version flag are set.
 */
package com.example.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.versions.mcp.MCPVersion;

/**
 * Asks Modrinth, by each jar's SHA-1, for its project's newest version for Forge and the running game.
 */
public final class ModrinthChecker {
    private ModrinthChecker() {
    }

    public static CompletableFuture<Void> check(List<ModUpdate> mods) {
        Map<String, ModUpdate> byHash = ProviderHttp.byJar(mods, data -> {
            try {
                // Lower-case hex, the same string the answer's keys and file hashes are compared
                // against.
                return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform must provide SHA-1, so this is not expected to throw.
                throw new IllegalStateException(e);
            }
        });
        if (byHash.isEmpty()) return CompletableFuture.completedFuture(null);

        // The hashes field is the map's key set, which Gson writes as a JSON array.
        Map<String, Object> body = Map.of(
                "hashes", byHash.keySet(),
                "algorithm", "sha1",
                "loaders", List.of("forge"),
                "game_versions", List.of(MCPVersion.getMCVersion()));
        return ProviderHttp.send(ModUpdateConfig.modrinthApi() + "/v2/version_files/update", body, null,
                List.copyOf(byHash.values()), answer -> byHash.forEach((hash, mod) -> {
                    // A hash that Modrinth doesn't know is left out of the answer, and its mod keeps its status.
                    JsonElement found = answer.getAsJsonObject().get(hash);
                    if (found == null) return;
                    JsonObject version = found.getAsJsonObject();
                    boolean upToDate = false;
                    // Up to date when any file of the newest version has the installed hash.
                    for (JsonElement file : version.getAsJsonArray("files")) {
                        upToDate |= hash.equals(ProviderHttp.string(file.getAsJsonObject().getAsJsonObject("hashes"), "sha1"));
                    }
                    String number = ProviderHttp.string(version, "version_number");
                    String projectId = ProviderHttp.string(version, "project_id");
                    // Set before found, so the status write publishes it.
                    mod.setProjectId(projectId);
                    // An installed 1.0 with newest version_number 1.0 but no matching file hash
                    // gives true here, while the status becomes OUTDATED.
                    mod.setSameVersionDifferentFile(!upToDate && mod.getInstalledVersion().equals(number));
                    mod.found(ModUpdate.Provider.MODRINTH,
                            "https://modrinth.com/mod/" + projectId + "/version/" + ProviderHttp.string(version, "id"),
                            number,
                            ProviderHttp.string(version, "version_type"),
                            ProviderHttp.string(version, "changelog"),
                            ProviderHttp.string(version, "date_published"),
                            upToDate);
                }));
    }
}
