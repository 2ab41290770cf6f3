// Stand-in for Paper's API.
package io.papermc.paper.registry.event;

import io.papermc.paper.registry.tag.Tag;
import io.papermc.paper.registry.tag.TagKey;

public record RegistryComposeEvent<T, B>(WritableRegistry<T, B> registry) {

    /**
     * Only wraps the key here and puts nothing into the registry, unlike Paper.
     */
    public <V> Tag<V> getOrCreateTag(TagKey<V> tagKey) {
        return new Tag<>(tagKey);
    }
}
