// Stand-in for Paper's API.
package org.bukkit.entity;

public interface Ageable extends LivingEntity {

    boolean isAdult();
}
