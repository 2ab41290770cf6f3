// Stand-in for Paper's API: the materials ZendaVex, heads.yml and the stand-in server name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, DIAMOND_SWORD, NETHERITE_SWORD, PLAYER_HEAD, ZOMBIE_HEAD, SKELETON_SKULL, CREEPER_HEAD, WITHER_SKELETON_SKULL, PIGLIN_HEAD, DRAGON_HEAD;

    public static Material matchMaterial(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (upper.startsWith("MINECRAFT:")) upper = upper.substring("MINECRAFT:".length());
        try {
            return valueOf(upper);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
