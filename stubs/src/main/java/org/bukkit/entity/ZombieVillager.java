// Stand-in for Paper's API.
package org.bukkit.entity;

public interface ZombieVillager extends LivingEntity {

    Villager.Profession getVillagerProfession();
}
