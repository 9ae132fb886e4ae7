/*
 * Starts the client on a folder with one mod and a slow Modrinth. It then checks that the
 * title-screen box first shows the running check and then its result, and that opening and leaving
 * the Mod Updates screen starts no second check.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void titleScreenShowsTheBoxAndChecksOnce(@TempDir Path game) throws Exception {
        // The slow answer lets the box show the running check first.
        AtomicInteger asked = new AtomicInteger();
        Play.mod(game, "alpha", "1.0", "");
        // Counts each request the slow server receives.
        var modrinth = Play.slowModrinth(game, asked::incrementAndGet);

        // wait 1500 outlasts the slow answer, and 440,440 goes back to the title screen.
        String[] frames = Play.run(game, "render", "wait 1500", "render", "click 530 230", "render",
                "click 440 440", "render");
        modrinth.stop(0);

        Play.shows(frames[0], "533 228 Checking for mod updates...");
        Play.shows(frames[1], "533 228 All mods are up to date\n533 242 1 unknown   Last check ");
        Play.shows(frames[2], "UpdateScreen", "? alpha - Unknown");
        assertFalse(frames[2].contains("Last check"), frames[2]);
        // Back on the title screen the box is there again, and no second check was started.
        Play.shows(frames[3], "TitleScreen", "1 unknown");
        assertEquals(1, asked.get());
    }
}
