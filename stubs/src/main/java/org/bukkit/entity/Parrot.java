// Stand-in for Paper's API.
package org.bukkit.entity;

public interface Parrot extends LivingEntity {

    Variant getVariant();

    enum Variant {
        RED, BLUE, GREEN, CYAN, GRAY
    }
}
