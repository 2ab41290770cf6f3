// Stand-in for Paper's API.
package org.bukkit.entity;

import org.bukkit.Keyed;

public interface Wolf extends LivingEntity {

    Variant getVariant();

    enum Variant implements Keyed {
        PALE, SPOTTED, SNOWY, BLACK, ASHEN, RUSTY, WOODS, CHESTNUT, STRIPED
    }
}
