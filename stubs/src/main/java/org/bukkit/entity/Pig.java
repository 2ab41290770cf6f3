// Stand-in for Paper's API.
package org.bukkit.entity;

import org.bukkit.Keyed;

public interface Pig extends LivingEntity {

    Variant getVariant();

    enum Variant implements Keyed {
        TEMPERATE, WARM, COLD
    }
}
