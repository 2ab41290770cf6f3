// Stand-in for Paper's API.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.body.DialogBody;

import java.util.List;

import net.kyori.adventure.text.Component;

/**
 * Unlike Paper's DialogBase, this record keeps no external title and no inputs.
 */
public record DialogBase(Component title, List<DialogBody> body, boolean canCloseWithEscape, boolean pause,
                         DialogAfterAction afterAction) {

    public static Builder builder(Component title) {
        return new Builder(title);
    }

    public enum DialogAfterAction {
        CLOSE, NONE, WAIT_FOR_RESPONSE
    }

    public static final class Builder {

        private final Component title;
        private List<DialogBody> body = List.of();
        private boolean canCloseWithEscape = true;
        private boolean pause = true;
        private DialogAfterAction afterAction = DialogAfterAction.CLOSE;

        private Builder(Component title) {
            this.title = title;
        }

        public Builder canCloseWithEscape(boolean canCloseWithEscape) {
            this.canCloseWithEscape = canCloseWithEscape;
            return this;
        }

        public Builder pause(boolean pause) {
            this.pause = pause;
            return this;
        }

        public Builder afterAction(DialogAfterAction afterAction) {
            this.afterAction = afterAction;
            return this;
        }

        public Builder body(List<? extends DialogBody> body) {
            this.body = List.copyOf(body);
            return this;
        }

        public DialogBase build() {
            return new DialogBase(title, body, canCloseWithEscape, pause, afterAction);
        }
    }
}
