// Stand-in for Paper's API: the running server answers for its registries.
package io.papermc.paper.registry;

import org.bukkit.Bukkit;
import org.bukkit.Registry;

public interface RegistryAccess {

    static RegistryAccess registryAccess() {
        return (RegistryAccess) Bukkit.getServer();
    }

    <T> Registry<T> getRegistry(RegistryKey<T> registryKey);
}
