// Stand-in for Paper's API.
package io.papermc.paper.registry.data.dialog.type;

import io.papermc.paper.registry.data.dialog.ActionButton;

import java.util.List;

public record MultiActionType(List<ActionButton> actions, ActionButton exitAction, int columns) implements DialogType {

    public static final class Builder {

        private final List<ActionButton> actions;
        private ActionButton exitAction;
        private int columns = 2;

        Builder(List<ActionButton> actions) {
            this.actions = List.copyOf(actions);
        }

        public Builder exitAction(ActionButton exitAction) {
            this.exitAction = exitAction;
            return this;
        }

        public Builder columns(int columns) {
            this.columns = columns;
            return this;
        }

        public MultiActionType build() {
            return new MultiActionType(actions, exitAction, columns);
        }
    }
}
