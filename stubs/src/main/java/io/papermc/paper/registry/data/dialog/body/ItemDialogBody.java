// Stand-in for Paper's API.
package io.papermc.paper.registry.data.dialog.body;

import org.bukkit.inventory.ItemStack;

/**
 * Unlike Paper's ItemDialogBody, this record keeps no tooltip flag, width or height.
 */
public record ItemDialogBody(ItemStack item, PlainMessageDialogBody description, boolean showDecorations) implements DialogBody {

    public static final class Builder {

        private final ItemStack item;
        private PlainMessageDialogBody description;
        private boolean showDecorations = true;

        Builder(ItemStack item) {
            this.item = item;
        }

        public Builder description(PlainMessageDialogBody description) {
            this.description = description;
            return this;
        }

        public Builder showDecorations(boolean showDecorations) {
            this.showDecorations = showDecorations;
            return this;
        }

        public ItemDialogBody build() {
            return new ItemDialogBody(item, description, showDecorations);
        }
    }
}
