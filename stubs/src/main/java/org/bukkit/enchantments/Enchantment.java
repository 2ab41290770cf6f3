// Stand-in for Paper's API: an enchantment as a registry entry built it.
package org.bukkit.enchantments;

import io.papermc.paper.registry.data.EnchantmentRegistryEntry;

import net.kyori.adventure.key.Key;

public final class Enchantment {

    private final Key key;
    private final EnchantmentRegistryEntry entry;

    public Enchantment(Key key, EnchantmentRegistryEntry entry) {
        this.key = key;
        this.entry = entry;
    }

    public Key key() {
        return key;
    }

    @Override
    public String toString() {
        return key.asString() + ": " + entry;
    }
}
