// Stand-in for Paper's API.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.action.DialogAction;

import net.kyori.adventure.text.Component;

public record ActionButton(Component label, Component tooltip, int width, DialogAction action) {

    public static ActionButton create(Component label, Component tooltip, int width, DialogAction action) {
        return new ActionButton(label, tooltip, width, action);
    }
}
