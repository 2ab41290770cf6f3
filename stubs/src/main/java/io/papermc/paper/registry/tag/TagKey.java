// Stand-in for Paper's API.
package io.papermc.paper.registry.tag;

import io.papermc.paper.registry.RegistryKey;

import net.kyori.adventure.key.Key;

public record TagKey<T>(RegistryKey<T> registryKey, Key key) {

    public static <T> TagKey<T> create(RegistryKey<T> registryKey, Key key) {
        return new TagKey<>(registryKey, key);
    }

    @Override
    public String toString() {
        return "#" + key.asString();
    }
}
