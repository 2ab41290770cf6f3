// Stand-in for Paper's API.
package io.papermc.paper.plugin.lifecycle.event.handler.configuration;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

import java.util.function.Consumer;

public record LifecycleEventHandlerConfiguration<E>(LifecycleEventType<E> type, Consumer<E> handler) {
}
