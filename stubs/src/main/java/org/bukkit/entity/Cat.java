// Stand-in for Paper's API.
package org.bukkit.entity;

import org.bukkit.Keyed;

public interface Cat extends LivingEntity {

    Type getCatType();

    enum Type implements Keyed {
        TABBY, BLACK, RED, SIAMESE, BRITISH_SHORTHAIR, CALICO, PERSIAN, RAGDOLL, WHITE, JELLIE, ALL_BLACK
    }
}
