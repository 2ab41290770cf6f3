// Stand-in for Paper's API: vanilla enchantment tags.
package io.papermc.paper.registry.keys.tags;

import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.tag.TagKey;

import net.kyori.adventure.key.Key;

import org.bukkit.enchantments.Enchantment;

/**
 * Declares only some of Paper's vanilla enchantment tag keys.
 */
public final class EnchantmentTagKeys {

    public static final TagKey<Enchantment> IN_ENCHANTING_TABLE = create("in_enchanting_table");
    public static final TagKey<Enchantment> NON_TREASURE = create("non_treasure");
    public static final TagKey<Enchantment> ON_RANDOM_LOOT = create("on_random_loot");
    public static final TagKey<Enchantment> TRADEABLE = create("tradeable");
    public static final TagKey<Enchantment> TRADES_DESERT_COMMON = create("trades/desert_common");
    public static final TagKey<Enchantment> TRADES_JUNGLE_COMMON = create("trades/jungle_common");
    public static final TagKey<Enchantment> TRADES_PLAINS_COMMON = create("trades/plains_common");
    public static final TagKey<Enchantment> TRADES_SAVANNA_COMMON = create("trades/savanna_common");
    public static final TagKey<Enchantment> TRADES_SNOW_COMMON = create("trades/snow_common");
    public static final TagKey<Enchantment> TRADES_SWAMP_COMMON = create("trades/swamp_common");
    public static final TagKey<Enchantment> TRADES_TAIGA_COMMON = create("trades/taiga_common");

    private EnchantmentTagKeys() {
    }

    private static TagKey<Enchantment> create(String value) {
        return TagKey.create(RegistryKey.ENCHANTMENT, Key.key(Key.MINECRAFT_NAMESPACE, value));
    }
}
