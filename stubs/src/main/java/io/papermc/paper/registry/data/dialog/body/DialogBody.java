// Stand-in for Paper's API.
package io.papermc.paper.registry.data.dialog.body;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;

public interface DialogBody {

    static PlainMessageDialogBody plainMessage(Component contents, int width) {
        return new PlainMessageDialogBody(contents, width);
    }

    static ItemDialogBody.Builder item(ItemStack item) {
        return new ItemDialogBody.Builder(item);
    }
}
