/*
 * Helpers that run GameClient on a game folder with scripted input and capture what it prints,
 * then check the printed text. They also build the folder's mod jars, its settings file, and a
 * slow local HTTP server.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.locks.LockSupport;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import standin.GameClient;

/** Starts the stand-in client on a game folder as the README does; makes the folder's jars and settings. */
final class Play {
    private Play() {
    }

    /** What the client printed, cut before each rendered screen's name. */
    static String[] run(Path game, String... commands) throws Exception {
        // System.out is saved here and restored in finally, so later output reaches the console
        // again even if the run throws.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // The commands are joined by newlines into the reader the client takes, and the folder
            // and the two class names follow as arguments.
            GameClient.run(new BufferedReader(new StringReader(String.join("\n", commands))), "--gameDir",
                    game.toString(), "com.example.client.ModUpdateChecker", "com.example.client.ModUpdateCheckerClient");
        } finally {
            System.setOut(console);
        }
        // The lookahead is zero width, so each piece starts with its screen-name line: a,
        // TitleScreen, b splits into a and TitleScreen followed by b. Text printed before the
        // first screen name stays in element 0.
        return out.toString(StandardCharsets.UTF_8).split("(?m)^(?=\\w+Screen$)");
    }

    static void shows(String frame, String... texts) {
        // The failure message shows both the missing text and the whole frame.
        for (String text : texts) assertTrue(frame.contains(text), text + " not in\n" + frame);
    }

    /** A jar in mods/ with that mods.toml (none where null) and manifest version. */
    static Path jar(Path game, String name, String modsToml, String manifestVersion) throws Exception {
        Path jar = Files.createDirectories(game.resolve("mods")).resolve(name + ".jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The manifest gets Implementation-Version only when a version is given.
        if (manifestVersion != null) manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, manifestVersion);
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
            // Without mods.toml the jar holds only library.txt containing its name, so the scanner
            // treats it as no mod.
            out.putNextEntry(new JarEntry(modsToml == null ? "library.txt" : "META-INF/mods.toml"));
            out.write((modsToml == null ? name : modsToml).getBytes(StandardCharsets.UTF_8));
        }
        return jar;
    }

    static Path mod(Path game, String id, String version, String topLines) throws Exception {
        // topLines goes before [[mods]], so keys such as issueTrackerURL land at the file's top
        // level; the jar has no manifest version.
        return jar(game, id, topLines + "\n[[mods]]\nmodId=\"" + id + "\"\nversion=\"" + version + "\"\n", null);
    }

    static void settings(Path game, String toml) throws Exception {
        // Each call replaces the whole settings file.
        Files.writeString(Files.createDirectories(game.resolve("config")).resolve("mod_update_checker.toml"), toml);
    }

    /** Modrinth in the folder's settings, answering "none known" after a second. */
    static HttpServer slowModrinth(Path game, Runnable onCall) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the settings are
        // written.
        HttpServer modrinth = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        modrinth.createContext("/", exchange -> {
            // onCall runs before the one-second wait, so a test can tell the call began while its
            // answer is still pending.
            onCall.run();
            LockSupport.parkNanos(1_000_000_000L);
            // Length 2 is the byte count of {}, an answer that names no hash, so no mod's status
            // changes.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        modrinth.start();
        // This replaces any settings file the folder already had.
        settings(game, "modrinth_api = \"http://127.0.0.1:" + modrinth.getAddress().getPort() + "\"");
        return modrinth;
    }
}
