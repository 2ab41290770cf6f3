// Stand-in for Paper's API.
package org.bukkit.entity;

public interface LivingEntity extends Entity {

    Player getKiller();
}
