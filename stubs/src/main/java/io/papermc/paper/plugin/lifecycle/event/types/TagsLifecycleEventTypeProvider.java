// Stand-in for Paper's API.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.tag.PostFlattenTagRegistrar;

public final class TagsLifecycleEventTypeProvider {

    public <T> LifecycleEventType<ReloadableRegistrarEvent<PostFlattenTagRegistrar<T>>> postFlatten(RegistryKey<T> registryKey) {
        return new LifecycleEventType<>("tags/post-flatten/" + registryKey.path());
    }
}
