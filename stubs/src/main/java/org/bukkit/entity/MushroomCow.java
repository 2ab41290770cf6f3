// Stand-in for Paper's API.
package org.bukkit.entity;

public interface MushroomCow extends LivingEntity {

    Variant getVariant();

    enum Variant {
        RED, BROWN
    }
}
