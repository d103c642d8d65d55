// Stand-in server launcher: enables the plugin named by plugin.yml on the classpath, with
// plugins/<name> under the working folder as its data folder, then runs each console line as a
// command until "stop" or the end of input, and disables the plugin.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        Server server = Server.start(new File("."));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        }
        server.stop();
    }
}
