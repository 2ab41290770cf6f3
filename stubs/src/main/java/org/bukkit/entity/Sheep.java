// Stand-in for Paper's API.
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Sheep extends LivingEntity {

    DyeColor getColor();
}
