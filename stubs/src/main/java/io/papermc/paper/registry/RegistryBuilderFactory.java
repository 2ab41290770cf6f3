// Stand-in for Paper's API.
package io.papermc.paper.registry;

public interface RegistryBuilderFactory<T, B> {

    B empty();
}
