// Stand-in for Paper's API.
package org.bukkit;

public record Location(World world, double x, double y, double z) {

    public World getWorld() {
        return world;
    }
}
