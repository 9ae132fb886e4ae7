/*
 * Answers, adds and removes pinned mod ids through one shared ModIdFile named
 * mod_update_checker_pinned.txt, so every caller sees the same set.
 */
package com.example.client;

public final class PinnedMods {
    private static final ModIdFile IDS = new ModIdFile("mod_update_checker_pinned.txt");

    /**
     * The private constructor blocks instances, since all state lives in the static IDS field.
     */
    private PinnedMods() {
    }

    public static boolean isPinned(String id) {
        return IDS.contains(id);
    }

    public static void pin(String id) {
        IDS.add(id);
    }

    public static void unpin(String id) {
        IDS.remove(id);
    }
}
