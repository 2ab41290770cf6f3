// Stand-in for Paper's API.
package io.papermc.paper.registry.event;

import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.data.EnchantmentRegistryEntry;

import org.bukkit.enchantments.Enchantment;

public final class RegistryEvents {

    public static final RegistryEventProvider<Enchantment, EnchantmentRegistryEntry.Builder> ENCHANTMENT =
            new RegistryEventProvider<>(RegistryKey.ENCHANTMENT);

    private RegistryEvents() {
    }
}
