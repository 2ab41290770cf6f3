// Stand-in for Paper's API.
package org.bukkit.entity;

public interface Rabbit extends LivingEntity {

    Type getRabbitType();

    enum Type {
        BROWN, WHITE, BLACK, BLACK_AND_WHITE, GOLD, SALT_AND_PEPPER, THE_KILLER_BUNNY
    }
}
