// Stand-in for Paper's API: keeps the handlers until the server fires their event.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.handler.configuration.LifecycleEventHandlerConfiguration;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class LifecycleEventManager {

    private final List<LifecycleEventHandlerConfiguration<?>> handlers = new ArrayList<>();

    public <E> void registerEventHandler(LifecycleEventType<E> type, Consumer<E> handler) {
        registerEventHandler(type.newHandler(handler));
    }

    public void registerEventHandler(LifecycleEventHandlerConfiguration<?> handler) {
        handlers.add(handler);
    }

    /**
     * Paper's lifecycle manager has no such method and the server fires the events. Here any
     * caller can fire, and the handlers whose type is equal run in the order they were registered.
     */
    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEventType<E> type, E event) {
        for (LifecycleEventHandlerConfiguration<?> handler : handlers) {
            if (handler.type().equals(type)) ((Consumer<E>) handler.handler()).accept(event);
        }
    }
}
