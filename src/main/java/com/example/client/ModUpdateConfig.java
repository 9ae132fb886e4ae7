/*
 * Reads four settings from the config folder's TOML file into static fields, which the checkers
 * read through package-private getters.
 */
package com.example.client;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The settings in config/mod_update_checker.toml. load() runs before every check, so an edit takes
 * effect at the next refresh; a missing file or key keeps the default.
 */
public final class ModUpdateConfig {
    /**
     * Volatile so that values written by load on one thread are seen by checker threads; all four
     * are null until load first runs.
     */
    private static volatile String modrinthApi;
    private static volatile String curseforgeApi;
    private static volatile String curseforgeApiKey;
    private static volatile String githubApi;

    private ModUpdateConfig() {
    }

    public static void load() {
        Config config;
        try {
            // READ_NOTHING makes a missing file parse as an empty config instead of failing.
            config = new TomlParser().parse(FMLPaths.CONFIGDIR.get().resolve("mod_update_checker.toml"),
                    FileNotFoundAction.READ_NOTHING);
        } catch (ParsingException e) {
            // A file that doesn't parse is read as empty: every default applies.
            config = Config.inMemory();
        }
        modrinthApi = config.getOrElse("modrinth_api", "https://api.modrinth.com");
        curseforgeApi = config.getOrElse("curseforge_api", "https://api.curseforge.com");
        // An empty key makes CurseForgeChecker ask nothing.
        curseforgeApiKey = config.getOrElse("curseforge_api_key", "");
        githubApi = config.getOrElse("github_api", "https://api.github.com");
    }

    static String modrinthApi() { return modrinthApi; }
    static String curseforgeApi() { return curseforgeApi; }
    static String curseforgeApiKey() { return curseforgeApiKey; }
    static String githubApi() { return githubApi; }
}
