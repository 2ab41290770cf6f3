// Stand-in for Paper's API.
package org.bukkit.entity;

import org.bukkit.Keyed;

public interface Villager extends LivingEntity {

    Profession getProfession();

    enum Profession implements Keyed {
        NONE, ARMORER, BUTCHER, CARTOGRAPHER, CLERIC, FARMER, FISHERMAN, FLETCHER, LEATHERWORKER,
        LIBRARIAN, MASON, NITWIT, SHEPHERD, TOOLSMITH, WEAPONSMITH
    }
}
