// Stand-in for Paper's API: with no dialog inputs here, a click's response is null.
package io.papermc.paper.registry.data.dialog.action;

import java.util.function.BiConsumer;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.event.ClickCallback;

public interface DialogAction {

    static CustomClickAction customClick(BiConsumer<Object, Audience> callback, ClickCallback.Options options) {
        return new CustomClickAction(callback, options);
    }

    record CustomClickAction(BiConsumer<Object, Audience> callback, ClickCallback.Options options) implements DialogAction {
    }
}
