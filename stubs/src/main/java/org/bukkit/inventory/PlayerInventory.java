// Stand-in for Paper's API.
package org.bukkit.inventory;

public interface PlayerInventory {

    ItemStack getItemInMainHand();

    void addItem(ItemStack... items);
}
