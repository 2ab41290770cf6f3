// Stand-in for Paper's API.
package org.bukkit.entity;

public interface Fox extends LivingEntity {

    Type getFoxType();

    enum Type {
        RED, SNOW
    }
}
