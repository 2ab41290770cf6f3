package com.zendavex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendavex.standin.StandInServer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;

/** Boots the built plug-in through the stand-in server's loader, as the start command does, in a scratch folder. */
abstract class ServerTest {

    /** The tests read the server's output, so nothing goes to the console. */
    static final PrintStream QUIET = new PrintStream(OutputStream.nullOutputStream());

    @TempDir
    Path dir;

    static Path data(Path folder) {
        return folder.resolve("plugins/ZendaVex");
    }

    /** Edits come in pairs: text of the bundled config.yml and its replacement, written before the bootstrap reads it. */
    static StandInServer start(Path folder, String player, String... configEdits) throws Exception {
        if (configEdits.length > 0) {
            String config = new String(ServerTest.class.getResourceAsStream("/config.yml").readAllBytes());
            for (int i = 0; i < configEdits.length; i += 2) {
                has(config, configEdits[i]);
                config = config.replace(configEdits[i], configEdits[i + 1]);
            }
            Files.createDirectories(data(folder));
            Files.writeString(data(folder).resolve("config.yml"), config);
        }
        StandInServer server = new StandInServer(folder, QUIET);
        server.bootstrap(ServerTest.class.getClassLoader());
        server.enable(player);
        return server;
    }

    /** Types the lines and returns what the server printed for them. */
    static String type(StandInServer server, String... lines) {
        int from = server.output().length();
        for (String line : lines) server.type(line);
        return server.output().substring(from);
    }

    static void has(String out, String... texts) {
        for (String text : texts) assertTrue(out.contains(text), () -> "no «" + text + "» in:\n" + out);
    }

    static ZendaVexPlugin plugin(StandInServer server) {
        return (ZendaVexPlugin) server.plugin();
    }
}
