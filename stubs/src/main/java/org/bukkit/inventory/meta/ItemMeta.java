// Stand-in for Paper's API.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta {

    Component displayName();

    void displayName(Component name);

    List<Component> lore();

    void lore(List<? extends Component> lore);

    void setUnbreakable(boolean unbreakable);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    int getEnchantLevel(Enchantment enchantment);

    PersistentDataContainer getPersistentDataContainer();
}
