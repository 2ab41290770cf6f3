// Stand-in for Paper's API.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    void broadcast(Component message);

    OfflinePlayer getOfflinePlayer(UUID id);

    PlayerProfile createProfile(UUID id, String name);
}
