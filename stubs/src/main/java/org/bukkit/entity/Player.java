// Stand-in for Paper's API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity {

    PlayerInventory getInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
