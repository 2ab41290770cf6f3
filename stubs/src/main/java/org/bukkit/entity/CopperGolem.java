// Stand-in for Paper's API.
package org.bukkit.entity;

import io.papermc.paper.world.WeatheringCopperState;

public interface CopperGolem extends LivingEntity {

    WeatheringCopperState getWeatheringState();
}
