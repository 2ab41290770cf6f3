// Stand-in for Paper's API.
package io.papermc.paper.registry.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;
import io.papermc.paper.registry.RegistryKey;

public record RegistryEventProvider<T, B>(RegistryKey<T> registryKey) {

    public LifecycleEventType<RegistryComposeEvent<T, B>> compose() {
        return new LifecycleEventType<>("registry/compose/" + registryKey.path());
    }
}
