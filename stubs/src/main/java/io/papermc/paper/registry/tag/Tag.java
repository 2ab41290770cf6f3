// Stand-in for Paper's API.
package io.papermc.paper.registry.tag;

public record Tag<T>(TagKey<T> tagKey) {

    @Override
    public String toString() {
        return tagKey.toString();
    }
}
