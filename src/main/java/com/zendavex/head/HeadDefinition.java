package com.zendavex.head;

import org.bukkit.Material;

/**
 * A droppable mob head.
 *
 * @param key           stable identifier, e.g. "ENDER_DRAGON" or "SHEEP_RED"
 * @param displayName   human name shown in lore/menus
 * @param category      menu grouping
 * @param killsPerHead  the head drops on average once per this many kills (1 = every kill)
 * @param texture       texture property value for player-head items; may be {@code null}
 * @param material      non-null for heads rendered as a material item, in which case
 *                      {@code texture} is ignored
 */
public record HeadDefinition(
    String key,
    String displayName,
    HeadCategory category,
    int killsPerHead,
    String texture,
    Material material
) {
}
