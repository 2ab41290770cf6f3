// Stand-in for Paper's API.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.type.DialogType;

public record DialogRegistryEntry(DialogBase base, DialogType type) implements Dialog {

    public static final class Builder {

        private DialogBase base;
        private DialogType type;

        public Builder base(DialogBase base) {
            this.base = base;
            return this;
        }

        public Builder type(DialogType type) {
            this.type = type;
            return this;
        }

        public Dialog build() {
            return new DialogRegistryEntry(base, type);
        }
    }
}
