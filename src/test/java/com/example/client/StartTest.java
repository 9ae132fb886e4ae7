package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void titleScreenShowsTheBoxAndChecksOnce(@TempDir Path game) throws Exception {
        // Modrinth answers "none known" after a second, so the box shows the running check first.
        AtomicInteger asked = new AtomicInteger();
        HttpServer modrinth = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        modrinth.createContext("/", exchange -> {
            asked.incrementAndGet();
            LockSupport.parkNanos(1_000_000_000L);
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        modrinth.start();
        Play.mod(game, "alpha", "1.0", "");
        Play.settings(game, "modrinth_api = \"http://127.0.0.1:" + modrinth.getAddress().getPort() + "\"");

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
