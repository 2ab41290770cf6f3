// Stand-in for Paper's API.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.UUID;

import net.kyori.adventure.text.Component;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any earlier server here, while Bukkit throws once a server is set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static void broadcast(Component message) {
        server.broadcast(message);
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.getOfflinePlayer(id);
    }

    public static PlayerProfile createProfile(UUID id, String name) {
        return server.createProfile(id, name);
    }
}
