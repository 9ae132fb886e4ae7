/*
 * Runs the client's update check against a local HTTP server that serves one JSON catalog, then
 * checks what each installed mod ends up with. check() writes the catalog, and writes settings
 * that point the Modrinth, CurseForge and GitHub addresses at the server. It then points FMLPaths
 * at the test folder, waits for refresh() to finish, and only after that stops the server and
 * returns the static MOD_UPDATES. Modrinth entries match jars by SHA-1, and CurseForge entries
 * match them by CurseForgeChecker.fingerprint.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ProviderServer;

class ProviderChecksTest {
    @TempDir
    Path game;

    /** Checks against the stand-in serving this catalog; Modrinth is at modrinth where it is given. */
    private List<ModUpdate> check(String catalog, String modrinth, String key) throws Exception {
        // Port 0 takes any free port, and writeString returns the catalog path that the server is
        // given.
        var server = ProviderServer.start(0, Files.writeString(game.resolve("catalog.json"), catalog));
        String address = "\"http://127.0.0.1:" + server.getAddress().getPort() + "\"";
        // A null modrinth sends Modrinth to this same server too; any other value goes in as
        // written, so it must carry its own quotes.
        Play.settings(game, "modrinth_api = " + (modrinth == null ? address : modrinth) + "\ncurseforge_api = "
                + address + "\ngithub_api = " + address + "\ncurseforge_api_key = \"" + key + "\"");
        FMLPaths.loadAbsolutePaths(game);
        // join() waits for every provider, so the server is still up for each request and the
        // returned list is final.
        ModUpdateCheckerClient.refresh().join();
        server.stop(0);
        return ModUpdateCheckerClient.MOD_UPDATES;
    }

    private static String version(String id, String project, String number, String sha1, int month) {
        // %1$s reuses the id as changelog text, so o2 reads Fixed o2; month fills one digit of the
        // date, so 2 gives a version a month after 1.
        return """
                {"id": "%s", "project_id": "%s", "version_number": "%s", "version_type": "release",
                 "changelog": "Fixed %1$s", "date_published": "2026-0%d-01T00:00:00Z", "loaders": ["forge"],
                 "game_versions": ["1.21.11"], "files": [{"hashes": {"sha1": "%s"}}]}"""
                .formatted(id, project, number, month, sha1);
    }

    private static String sha1(Path jar) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(jar)));
    }

    @Test
    void modrinthTellsUpToDateOutdatedAndNewFileAndTheRestEndUnknown() throws Exception {
        String up = sha1(Play.mod(game, "up", "1.0", ""));
        String old = sha1(Play.mod(game, "old", "1.0", ""));
        // same's newest entry is also 2.0, but its hash y matches no jar.
        String same = sha1(Play.mod(game, "same", "2.0", ""));
        Play.mod(game, "nobody", "1.0", "");
        List<ModUpdate> mods = check("{\"modrinth\": [" + String.join(",", version("u1", "up", "1.0", up, 1),
                version("o1", "old", "1.0", old, 1), version("o2", "old", "1.1", "x", 2),
                version("s1", "same", "2.0", same, 1), version("s2", "same", "2.0", "y", 2)) + "]}", null, "");

        // Rows come in id order: nobody, old, same, up; nobody has no catalog entry at all.
        assertEquals(ModUpdate.Status.UNKNOWN, mods.get(0).getStatus());
        ModUpdate old1 = mods.get(1);
        // o1 matches old's jar and o2 is newer by date, so o2 supplies the version, the changelog
        // and the page built from project and version id.
        assertEquals("OUTDATED 1.1 Fixed o2 https://modrinth.com/mod/old/version/o2", old1.getStatus() + " "
                + old1.getLatestVersion() + " " + old1.getChangelog() + " " + old1.getProviderUrl());
        assertTrue(mods.get(2).isSameVersionDifferentFile());
        assertEquals(ModUpdate.Status.UP_TO_DATE, mods.get(3).getStatus());
    }

    @Test
    void curseForgeIsAskedOnlyWithAKey() throws Exception {
        long installed = CurseForgeChecker.fingerprint(Files.readAllBytes(Play.mod(game, "cf", "1.0", "")));
        String catalog = """
                {"modrinth": [], "curseforge": [
                 {"modId": 7, "displayName": "cf 1.0", "releaseType": 1, "fileDate": "2026-01-01T00:00:00Z",
                  "gameVersions": ["1.21.11", "Forge"], "fileFingerprint": %d},
                 {"modId": 7, "displayName": "cf 1.2", "releaseType": 2, "fileDate": "2026-03-01T00:00:00Z",
                  "gameVersions": ["1.21.11", "Forge"], "fileFingerprint": 1}]}""".formatted(installed);

        // With an empty key CurseForge is not asked, so even a matching catalog leaves cf UNKNOWN.
        assertEquals(ModUpdate.Status.UNKNOWN, check(catalog, null, "").get(0).getStatus());
        ModUpdate mod = check(catalog, null, "key").get(0);
        // cf 1.2 is the later file, releaseType 2 shows as beta, and the page comes from modId 7.
        assertEquals("OUTDATED cf 1.2 beta https://www.curseforge.com/projects/7", mod.getStatus() + " "
                + mod.getLatestVersion() + " " + mod.getLatestChannel() + " " + mod.getProviderUrl());
    }

    @Test
    void aRefusingModrinthMarksErrorAndGitHubStillAnswers() throws Exception {
        Play.mod(game, "gh", "1.0", "issueTrackerURL=\"https://github.com/acme/gh/issues\"");
        Play.mod(game, "lost", "1.0", "");
        // Bound and closed at once, the port has no listener, so Modrinth's requests to it are
        // refused.
        var closed = new java.net.ServerSocket(0);
        closed.close();
        List<ModUpdate> mods = check("""
                {"github": {"acme/gh": [{"tag_name": "v1.1", "body": "notes", "published_at": "2026-02-01T00:00:00Z",
                 "html_url": "https://github.com/acme/gh/releases/tag/v1.1"}]}}""",
                "\"http://127.0.0.1:" + closed.getLocalPort() + "\"", "");

        ModUpdate gh = mods.get(0);
        assertEquals("OUTDATED 1.1 notes GITHUB", gh.getStatus() + " " + gh.getLatestVersion() + " "
                + gh.getChangelog() + " " + gh.getProvider());
        // lost has no GitHub link and Modrinth refused, so it ends ERROR rather than UNKNOWN.
        assertEquals(ModUpdate.Status.ERROR, mods.get(1).getStatus());
    }

    @Test
    void fingerprintSkipsWhitespace() {
        // A fixed value for these bytes; as the test name says, the space is left out of the hash.
        assertEquals(2824650221L, CurseForgeChecker.fingerprint("hello world".getBytes()));
    }
}
