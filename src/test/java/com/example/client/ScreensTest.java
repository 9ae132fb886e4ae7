/*
 * Opens the Mod Updates screen on hand-made rows and checks the X Y text lines that each render
 * prints. Each test sets the static MOD_UPDATES, and play() first clicks the title-screen box at
 * 530,230; frames come back one per render, in order. Rows step 24 px down from y 75. The row
 * buttons at x 590, 640, 700 and 760 pin the mod, show its notes, ignore it and open its page.
 */
package com.example.client;

import static com.example.client.ModUpdate.Status.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreensTest {
    @TempDir
    static Path game;

    /** The first check runs here, on an empty mods folder, so that the client starts none. */
    @BeforeAll
    static void checkOnce() {
        FMLPaths.loadAbsolutePaths(game);
        ModUpdateCheckerClient.refresh().join();
    }

    /**
     * Only OUTDATED rows get a found version, 2.0 with the given changelog; the id is the
     * lowercased name and feeds both URLs.
     */
    private static ModUpdate mod(String name, ModUpdate.Status status, String changelog) {
        String id = name.toLowerCase();
        ModUpdate mod = new ModUpdate(id, name, "1.0", null, "https://modrinth.com/mod/" + id, null, null, null);
        mod.setStatus(status);
        if (status == OUTDATED) {
            mod.found(ModUpdate.Provider.MODRINTH, "https://modrinth.com/mod/" + id + "/version/2", "2.0", "release",
                    changelog, "2026-01-02T03:04:05Z", false);
        }
        return mod;
    }

    private static final List<ModUpdate> FOUR = List.of(mod("Alpha", OUTDATED, "## Fixes\n- one [site](https://x.y)"),
            mod("Beta", UP_TO_DATE, null), mod("Gamma", UNKNOWN, null), mod("Delta", ERROR, null));

    /** Opens the Mod Updates screen on these mods with a click on the title screen's box, then plays. */
    private static String[] play(List<ModUpdate> mods, String... commands) throws Exception {
        ModUpdateCheckerClient.MOD_UPDATES = mods;
        return Play.run(game, Stream.concat(Stream.of("click 530 230"), Stream.of(commands)).toArray(String[]::new));
    }

    @Test
    void listShowsARowEachModAndTheSummary() throws Exception {
        // Delta's ERROR shows as a question mark with Check failed and counts under Unknown
        // together with Gamma, giving Unknown: 2.
        Play.shows(play(FOUR, "render")[0], "20 28 1 update available\n20 75 ⚠ Alpha  1.0 → 2.0 [release]\n"
                + "20 99 ✓ Beta  1.0 - Up to date\n20 123 ? Gamma - Unknown\n20 147 ? Delta - Check failed\n"
                + "235 415 Up to date: 1   Updates: 1   Unknown: 2   Ignored: 0   Pinned: 0");
    }

    @Test
    void filtersAndSearchChooseTheRows() throws Exception {
        // The tab at x 100 keeps updates, 200 ignored mods and 280 pinned mods; 40 is clicked
        // before searching, and gAM then finds Gamma regardless of case.
        String[] frames = play(FOUR, "click 100 50", "render", "click 200 50", "render", "click 280 50", "render",
                "click 40 50", "click 700 20", "type gAM", "render");
        Play.shows(frames[0], "20 75 ⚠ Alpha", "Pinned: 0\n");
        Play.shows(frames[1], "No ignored mods.");
        Play.shows(frames[2], "No pinned mods yet.");
        Play.shows(frames[3], "618 18 gAM", "20 75 ? Gamma - Unknown\n235 415");
    }

    @Test
    void ignoreAndPinChangeLabelsOrderAndCounts() throws Exception {
        // Pinning moves Beta to the first row, so 590 80 unpins it, and 700 80 then reaches Alpha
        // again to unignore it.
        String[] frames = play(FOUR, "click 700 80", "render", "click 590 104", "render", "click 590 80",
                "click 700 80", "render");
        Play.shows(frames[0], "20 28 No updates available", "[release] [Ignored]", "695 81 Unignore", "Ignored: 1");
        Play.shows(frames[1], "20 75 ★ ✓ Beta", "589 81 Unpin", "Pinned: 1");
        Play.shows(frames[2], "20 75 ⚠ Alpha", "Ignored: 0   Pinned: 0");
    }

    @Test
    void providerButtonOpensTheModsPage() throws Exception {
        Play.shows(play(FOUR, "click 760 80")[0], "open https://modrinth.com/mod/alpha\n");
    }

    @Test
    void notesShowTheChangelogReadably() throws Exception {
        // 330,450 opens the version page and 460,450 goes back to the list; the notes turn the ##
        // heading into plain Fixes, the dash into a bullet and [site](url) into site (url).
        String[] frames = play(FOUR, "click 640 80", "render", "click 330 450", "click 460 450", "render");
        Play.shows(frames[0], "20 14 Alpha — Changelog\n20 35 Version: 2.0   Channel: release\n"
                + "20 52 Source: Modrinth   Published: 2026-01-02 03:04 UTC", "Fixes\n20 100 • one site (https://x.y)",
                "open https://modrinth.com/mod/alpha/version/2");
        Play.shows(frames[1], "UpdateScreen");
    }

    @Test
    void longListAndChangelogScroll() throws Exception {
        List<ModUpdate> mods = new ArrayList<>(List.of(mod("Long", OUTDATED, "line\n".repeat(40) + "last")));
        for (int i = 10; i < 30; i++) mods.add(mod("Mod" + i, UP_TO_DATE, null));
        String[] frames = play(mods, "render", "click 640 80", "render", "scroll 100 200 -2", "render",
                "click 460 450", "scroll 100 200 -1", "render");
        // Long is row 0, so Mod22 is row 13, at 75 + 13 * 24 = 387; Up to date: 20 is one
        // character longer, so the centred summary starts 3 px further left, at 232.
        Play.shows(frames[0], "20 75 ⚠ Long", "20 387 ✓ Mod22  1.0 - Up to date\n232 415 Up to date: 20");
        // Changelog lines step 9 px from 91, so the 38th is the last one shown, at 91 + 37 * 9 =
        // 424.
        Play.shows(frames[1], "20 91 line", "20 424 line\n");
        // 41 lines of 9 px in a 337 px view: two notches (45 px) stop at the end, 32 px down.
        Play.shows(frames[2], "20 86 line", "20 419 last");
        // One notch moves 36 px: the first row leaves, the 16th comes in at 75 + 15 * 24 - 36 = 399.
        Play.shows(frames[3], "1 update available\n20 87 ✓ Mod11", "20 399 ✓ Mod24");
    }

    @Test
    void refreshKeepsFilterAndSearch() throws Exception {
        // The refresh ends after Ignored was chosen, and keeps it.
        Play.mod(game, "alpha", "1.0", "");
        var modrinth = Play.slowModrinth(game, () -> { });
        // 340,440 starts a refresh that waits on the slow Modrinth; Ignored is chosen at 200,50
        // before the wait lets the answer arrive.
        String[] frames = play(FOUR, "click 100 50", "click 700 20", "type zzz", "click 340 440", "click 200 50",
                "wait 1500", "render");
        modrinth.stop(0);
        Play.shows(frames[0], "UpdateScreen", "618 18 zzz", "No ignored mods.");
    }
}
