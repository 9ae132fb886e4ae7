/*
 * Checks, on a temporary game folder, three things: scanning lists only mod jars, sorted by name
 * with their versions and links; the settings file overrides defaults key by key; and pinned and
 * ignored ids reach their files.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModListTest {
    @Test
    void scanListsModJarsByNameWithTheirLinks(@TempDir Path game) throws Exception {
        // Points FMLPaths at the temporary folder, so the mods and config folders resolve inside
        // it.
        FMLPaths.loadAbsolutePaths(game);
        // alpha's version is the manifest placeholder, filled from the manifest version 2.5; its
        // issue tracker is on GitHub and its display link is on Modrinth.
        Play.jar(game, "a", "issueTrackerURL=\"https://github.com/acme/alpha/issues\"\n[[mods]]\nmodId=\"alpha\"\n"
                + "version=\"${file.jarVersion}\"\ndisplayURL=\"https://modrinth.com/mod/alpha\"\n", "2.5");
        Play.jar(game, "b", "[[mods]]\nmodId=\"b\"\ndisplayName=\"Beta\"\nversion=\"1.0\"\n"
                + "displayURL=\"https://www.curseforge.com/minecraft/mc-mods/beta\"\n", null);
        // A jar without mods.toml, so the scan must leave it out and return two entries.
        Play.jar(game, "library", null, null);

        List<ModUpdate> mods = ModScanner.scan();

        // Sorted ignoring case: "alpha" (no displayName, so its id) before "Beta".
        assertEquals(List.of("alpha", "Beta"), mods.stream().map(ModUpdate::getName).toList());
        ModUpdate alpha = mods.get(0);
        assertEquals("2.5", alpha.getInstalledVersion());
        assertEquals("https://modrinth.com/mod/alpha", alpha.getModrinthUrl());
        // The repository comes from the top-level issueTrackerURL.
        assertEquals("acme/alpha", alpha.getGithubRepository());
        assertEquals("https://www.curseforge.com/minecraft/mc-mods/beta", mods.get(1).getCurseForgeUrl());
    }

    @Test
    void settingsOverrideTheDefaults(@TempDir Path game) throws Exception {
        FMLPaths.loadAbsolutePaths(game);
        // Only github_api and the key are set, so modrinth_api must keep its default.
        Play.settings(game, "github_api = \"http://127.0.0.1:9\"\ncurseforge_api_key = \"k\"");
        ModUpdateConfig.load();
        assertEquals("http://127.0.0.1:9", ModUpdateConfig.githubApi());
        assertEquals("https://api.modrinth.com", ModUpdateConfig.modrinthApi());
    }

    @Test
    void ignoredAndPinnedIdsAreKeptInTheirFiles(@TempDir Path game) throws Exception {
        FMLPaths.loadAbsolutePaths(game);
        Path config = Files.createDirectories(game.resolve("config"));
        // The file is written before the first use, so the lazy read finds kept.
        Files.writeString(config.resolve("mod_update_checker_pinned.txt"), "kept\n");
        assertTrue(PinnedMods.isPinned("kept"));

        PinnedMods.pin("alpha");
        IgnoredMods.ignore("beta");
        IgnoredMods.ignore("gamma");
        // Removing beta rewrites the ignored file with only gamma.
        IgnoredMods.unignore("beta");

        // kept comes first because the set holds ids read from the file before ids added later.
        assertEquals(List.of("kept", "alpha"), Files.readAllLines(config.resolve("mod_update_checker_pinned.txt")));
        assertEquals(List.of("gamma"), Files.readAllLines(config.resolve("mod_update_checker_ignored.txt")));
    }
}
