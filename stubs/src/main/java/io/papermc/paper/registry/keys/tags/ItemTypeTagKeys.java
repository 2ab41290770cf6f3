// Stand-in for Paper's API: vanilla item tags.
package io.papermc.paper.registry.keys.tags;

import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.tag.TagKey;

import net.kyori.adventure.key.Key;

import org.bukkit.Material;

public final class ItemTypeTagKeys {

    /**
     * Typed by Material here, while Paper types item tag keys by ItemType.
     */
    public static final TagKey<Material> ENCHANTABLE_SHARP_WEAPON =
            TagKey.create(new RegistryKey<>("item"), Key.key(Key.MINECRAFT_NAMESPACE, "enchantable/sharp_weapon"));

    private ItemTypeTagKeys() {
    }
}
