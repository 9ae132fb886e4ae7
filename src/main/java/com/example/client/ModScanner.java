/*
 * Lists the installed mods by opening each jar in the mods folder and reading the first [[mods]]
 * table of its META-INF/mods.toml into a ModUpdate. Each entry holds the id, display name,
 * version, and links to Modrinth, CurseForge and GitHub. A jar without that file, or one that
 * fails to open or parse, is dropped instead of failing the whole scan.
 */
package com.example.client;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.fml.loading.FMLPaths;

public final class ModScanner {
    // "https://github.com/owner/repo/issues" gives the repository "owner/repo".
    private static final Pattern GITHUB_REPOSITORY = Pattern.compile("github\\.com/([^/?#]+/[^/?#]+)");

    private ModScanner() {
    }

    /** One entry a jar in the mods folder that holds META-INF/mods.toml, sorted by name ignoring case. */
    public static List<ModUpdate> scan() {
        List<ModUpdate> mods = new ArrayList<>();
        // Only .jar files directly in the mods folder are read; subfolders are not walked.
        try (DirectoryStream<Path> jars = Files.newDirectoryStream(FMLPaths.MODSDIR.get(), "*.jar")) {
            for (Path jar : jars) {
                ModUpdate mod = read(jar);
                if (mod != null) mods.add(mod);
            }
        } catch (IOException ignored) {
            // Without a mods folder there are no mods.
        }
        mods.sort(Comparator.comparing(ModUpdate::getName, String.CASE_INSENSITIVE_ORDER));
        return mods;
    }

    /** The first [[mods]] entry of the jar's mods.toml, or null for a jar that is no mod. */
    private static ModUpdate read(Path jar) {
        try (JarFile file = new JarFile(jar.toFile())) {
            JarEntry entry = file.getJarEntry("META-INF/mods.toml");
            if (entry == null) return null;
            Config toml;
            try (InputStream in = file.getInputStream(entry)) {
                toml = new TomlParser().parse(in);
            }
            // A mods.toml without a [[mods]] list gives null here, and the exception that follows
            // on the next line is caught below, leaving the jar out.
            List<Config> entries = toml.get("mods");
            Config mod = entries.get(0);
            String id = mod.get("modId");
            // With no version key the version is 1.
            String version = mod.getOrElse("version", "1");
            if (version.equals("${file.jarVersion}")) {
                Manifest manifest = file.getManifest();
                // The placeholder is replaced by the manifest's Implementation-Version. With no
                // manifest or no such attribute, the installed version becomes empty at the
                // constructor call.
                version = manifest == null ? null : manifest.getMainAttributes().getValue("Implementation-Version");
            }

            String[] links = new String[4];
            // displayURL comes from the mod's table and issueTrackerURL from the file's top level.
            // The former is looked at first, so it wins when both point at the same site.
            for (Object value : new Object[]{mod.get("displayURL"), toml.get("issueTrackerURL")}) {
                // A missing or non-string value is skipped.
                if (!(value instanceof String url)) continue;
                // Slots 0 to 2: Modrinth, CurseForge and GitHub; the first link of each wins.
                int slot = url.contains("modrinth.com") ? 0 : url.contains("curseforge.com") ? 1
                        : url.contains("github.com") ? 2 : -1;
                if (slot < 0 || links[slot] != null) continue;
                links[slot] = url;
                Matcher repository = GITHUB_REPOSITORY.matcher(url);
                // The repository is taken only from the link that filled the GitHub slot, so a
                // later GitHub link never replaces it, and a link the pattern can't match leaves
                // it null.
                if (slot == 2 && repository.find()) links[3] = repository.group(1);
            }
            // The display name falls back to the id.
            return new ModUpdate(id, mod.getOrElse("displayName", id), version == null ? "" : version, jar,
                    links[0], links[1], links[2], links[3]);
        } catch (IOException | RuntimeException e) {
            // A jar or mods.toml that can't be read is left out.
            return null;
        }
    }
}
