// Stand-in for Paper's API.
package org.bukkit;

import io.papermc.paper.registry.TypedKey;

public interface Registry<T> {

    T get(TypedKey<T> key);
}
