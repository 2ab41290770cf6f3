// Stand-in for Paper's API.
package io.papermc.paper.registry;

import org.bukkit.enchantments.Enchantment;

public record RegistryKey<T>(String path) {

    public static final RegistryKey<Enchantment> ENCHANTMENT = new RegistryKey<>("enchantment");
}
