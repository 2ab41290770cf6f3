// Stand-in for Paper's API.
package org.bukkit.entity;

public interface Axolotl extends LivingEntity {

    Variant getVariant();

    enum Variant {
        LUCY, WILD, GOLD, CYAN, BLUE
    }
}
