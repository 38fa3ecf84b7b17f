package com.zenvaria.lifestealX;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts LifestealX on the stand-in server as the start command does, in its own server folder,
 * and drives it with the console verbs, reading what they print.
 */
abstract class PluginTestBase {

    @TempDir
    File folder;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;
    private int read;

    @BeforeEach
    void startServer() throws Exception {
        start(50);
    }

    @AfterEach
    void stopServer() {
        if (server != null) {
            stop();
        }
    }

    void start(long tickMillis) throws Exception {
        server = new StandInServer(folder, tickMillis, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    String stop() {
        server.stop();
        server = null;
        return run();
    }

    /** Runs console lines and returns what was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        String all = out.toString(StandardCharsets.UTF_8);
        String printed = all.substring(read);
        read = all.length();
        return printed;
    }

    /** Joins the players and waits for their data to load. */
    String join(String... names) {
        StringBuilder printed = new StringBuilder();
        for (String name : names) {
            printed.append(run("join " + name));
        }
        return printed.append(run("wait 10")).toString();
    }

    File dataFile(String name) {
        return new File(folder, "plugins/LifestealX/" + name);
    }

    /** Edits a file in the data folder, then reloads the plugin as an admin would. */
    void edit(String file, String from, String to) throws IOException {
        Path path = dataFile(file).toPath();
        String text = Files.readString(path);
        assertTrue(text.contains(from), from);
        Files.writeString(path, text.replace(from, to));
        expect(run("cmd console lifestealx reload"), "configuration reloaded");
    }

    static void expect(String output, String... parts) {
        for (String part : parts) {
            assertTrue(output.contains(part), () -> "expected \"" + part + "\" in:\n" + output);
        }
    }

    static void refute(String output, String... parts) {
        for (String part : parts) {
            assertFalse(output.contains(part), () -> "did not expect \"" + part + "\" in:\n" + output);
        }
    }
}
