/*
 * Every method that callers use is synchronized and goes through ids(), so the lazy load runs once
 * and reads never interleave with writes.
 */
package com.example.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * A set of mod ids kept in a plain file in the config folder, one id a line: read at first use and
 * written at each change.
 */
final class ModIdFile {
    private final String fileName;
    /**
     * Null until the first call. The LinkedHashSet keeps the file's order and then the order ids
     * were added, so a rewritten file lists its lines in that order.
     */
    private Set<String> ids;

    ModIdFile(String fileName) {
        this.fileName = fileName;
    }

    synchronized boolean contains(String id) {
        return ids().contains(id);
    }

    synchronized void add(String id) {
        // Adding an id that is already present changes nothing and writes no file.
        if (ids().add(id)) save();
    }

    synchronized void remove(String id) {
        if (ids().remove(id)) save();
    }

    private Path path() {
        // Resolved at each call, so the folder is whatever FMLPaths gives at that moment.
        return FMLPaths.CONFIGDIR.get().resolve(fileName);
    }

    private Set<String> ids() {
        if (ids == null) {
            ids = new LinkedHashSet<>();
            try {
                for (String line : Files.readAllLines(path())) {
                    // Lines are trimmed and blank ones dropped; a repeated id is kept once.
                    if (!line.isBlank()) ids.add(line.trim());
                }
            } catch (IOException ignored) {
                // No file yet: nothing was kept.
            }
        }
        return ids;
    }

    private void save() {
        try {
            // The config folder may not exist yet, so it is created first.
            Files.createDirectories(path().getParent());
            Files.write(path(), ids);
        } catch (IOException ignored) {
            // The change still holds until the game closes.
        }
    }
}
