// Stand-in for Paper's API: two types with the same name are the same event.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.plugin.lifecycle.event.handler.configuration.LifecycleEventHandlerConfiguration;

import java.util.function.Consumer;

public record LifecycleEventType<E>(String name) {

    public LifecycleEventHandlerConfiguration<E> newHandler(Consumer<E> handler) {
        return new LifecycleEventHandlerConfiguration<>(this, handler);
    }
}
