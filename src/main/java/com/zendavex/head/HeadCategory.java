/*
 * Menu groupings for heads, each with the label shown on its button; declaration order sets the
 * order of category buttons on the main menu.
 */
package com.zendavex.head;

public enum HeadCategory {
    BOSSES("Bosses"),
    HOSTILE("Hostile Mobs"),
    PASSIVE("Passive Mobs"),
    FARM("Farm Animals"),
    CRITTERS("Critters & Pets"),
    SHEEP("Sheep Colors"),
    VILLAGERS("Villagers"),
    ZOMBIE_VILLAGERS("Zombie Villagers"),
    BABIES("Baby Mobs");

    private final String displayName;

    HeadCategory(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }
}
