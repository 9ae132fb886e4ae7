/*
 * Keeps the ids of ignored mods in mod_update_checker_ignored.txt in the config folder, through
 * one ModIdFile shared by every caller.
 */
package com.example.client;

public final class IgnoredMods {
    private static final ModIdFile IDS = new ModIdFile("mod_update_checker_ignored.txt");

    private IgnoredMods() {
    }

    public static boolean isIgnored(String id) {
        return IDS.contains(id);
    }

    public static void ignore(String id) {
        IDS.add(id);
    }

    public static void unignore(String id) {
        IDS.remove(id);
    }
}
