// Stand-in for Paper's API.
package io.papermc.paper.world;

public enum WeatheringCopperState {
    UNAFFECTED, EXPOSED, WEATHERED, OXIDIZED
}
