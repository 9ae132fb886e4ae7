/*
 * Looks up, on CurseForge, the mods still unanswered, keyed by a fingerprint computed over each
 * jar's bytes, in one POST through ProviderHttp.send. The answer's exact matches are mapped back
 * to mods by the installed file's fingerprint. For each match, the newest listed file tagged with
 * both the running game version and Forge becomes the latest, and ModUpdate.found records it.
 * ModUpdateConfig.load must have run first, since the endpoint and the key are read from it.
 */
package com.example.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.versions.mcp.MCPVersion;

/**
 * Asks CurseForge, by each jar's fingerprint, about the mods that no earlier provider answered.
 */
public final class CurseForgeChecker {
    private CurseForgeChecker() {
    }

    public static CompletableFuture<Void> checkUnknown(List<ModUpdate> mods) {
        String key = ModUpdateConfig.curseforgeApiKey();
        // CurseForge answers nothing without an API key, so without one nothing is asked.
        if (key.isBlank()) return CompletableFuture.completedFuture(null);

        // Only mods still CHECKING or ERROR are fingerprinted. A jar that can't be read is marked
        // ERROR by byJar and left out, and when two jars share a fingerprint only the later one
        // stays in the map.
        Map<Long, ModUpdate> byFingerprint = ProviderHttp.byJar(ProviderHttp.unanswered(mods), CurseForgeChecker::fingerprint);
        if (byFingerprint.isEmpty()) return CompletableFuture.completedFuture(null);

        JsonPrimitive gameVersion = new JsonPrimitive(MCPVersion.getMCVersion());
        JsonPrimitive forge = new JsonPrimitive("Forge");
        // The POST carries the fingerprints as a JSON array and passes every fingerprinted mod as
        // asked, so a failed call marks all of them ERROR together.
        return ProviderHttp.send(ModUpdateConfig.curseforgeApi() + "/v1/fingerprints",
                Map.of("fingerprints", byFingerprint.keySet()), key, List.copyOf(byFingerprint.values()), answer -> {
                    JsonObject data = answer.getAsJsonObject().getAsJsonObject("data");
                    for (JsonElement element : data.getAsJsonArray("exactMatches")) {
                        JsonObject match = element.getAsJsonObject();
                        // The installed file's fingerprint is the key back into the map; a match
                        // for a fingerprint that was not asked about is skipped.
                        long installed = match.getAsJsonObject("file").get("fileFingerprint").getAsLong();
                        ModUpdate mod = byFingerprint.get(installed);
                        if (mod == null) continue;

                        // The latest is the newest file for the running game version and Forge.
                        JsonObject latest = null;
                        for (JsonElement candidate : match.getAsJsonArray("latestFiles")) {
                            JsonObject file = candidate.getAsJsonObject();
                            JsonArray versions = file.getAsJsonArray("gameVersions");
                            // A tagged file replaces the current pick only when none is held yet
                            // or its fileDate is later, so of two tagged files the one with the
                            // later date wins, whatever their order in latestFiles.
                            if (versions.contains(gameVersion) && versions.contains(forge) && (latest == null
                                    || Instant.parse(ProviderHttp.string(file, "fileDate"))
                                    .isAfter(Instant.parse(ProviderHttp.string(latest, "fileDate"))))) {
                                latest = file;
                            }
                        }
                        // With no file for this game version and Forge, the mod keeps its current
                        // status.
                        if (latest == null) continue;
                        // releaseType 2 gives beta and 3 gives alpha; any other value is treated
                        // as release.
                        String channel = switch (latest.get("releaseType").getAsInt()) {
                            case 2 -> "beta";
                            case 3 -> "alpha";
                            default -> "release";
                        };
                        // Up to date means the chosen latest file is the installed one, compared
                        // by fingerprint; no changelog is passed.
                        mod.found(ModUpdate.Provider.CURSEFORGE,
                                "https://www.curseforge.com/projects/" + match.get("id").getAsLong(),
                                ProviderHttp.string(latest, "displayName"),
                                channel,
                                null,
                                ProviderHttp.string(latest, "fileDate"),
                                latest.get("fileFingerprint").getAsLong() == installed);
                    }
                });
    }

    /**
     * MurmurHash2 with seed 1 over the bytes less 9, 10, 13 and 32, as an unsigned 32-bit number: the
     * 11 bytes "hello world" hash as "helloworld" and give 2824650221.
     */
    static long fingerprint(byte[] data) {
        byte[] kept = new byte[data.length];
        int length = 0;
        for (byte b : data) {
            if (b != 9 && b != 10 && b != 13 && b != 32) kept[length++] = b;
        }
        int m = 0x5bd1e995;
        // The seed 1 is mixed with the count of kept bytes, not with the jar's full length.
        int hash = 1 ^ length;
        int i = 0;
        for (; i + 4 <= length; i += 4) {
            // Four kept bytes form one little-endian word; the top byte needs no mask because
            // shifting it by 24 drops the sign-extended bits.
            int k = (kept[i] & 0xFF) | (kept[i + 1] & 0xFF) << 8 | (kept[i + 2] & 0xFF) << 16 | kept[i + 3] << 24;
            k *= m;
            k ^= k >>> 24;
            k *= m;
            hash = hash * m ^ k;
        }
        // The last one to three bytes go in as one little-endian word.
        if (i < length) {
            // With ten kept bytes the loop stops at i = 8, and bytes 9 and 8 go in shifted by 8
            // and 0 bits.
            for (int j = length - 1; j >= i; j--) hash ^= (kept[j] & 0xFF) << 8 * (j - i);
            hash *= m;
        }
        // The final mix runs for every input, empty included: with no kept bytes the hash is still
        // 1 at this point.
        hash ^= hash >>> 13;
        hash *= m;
        hash ^= hash >>> 15;
        // The int is widened without sign, so the result lies between 0 and 4294967295.
        return hash & 0xFFFFFFFFL;
    }
}
