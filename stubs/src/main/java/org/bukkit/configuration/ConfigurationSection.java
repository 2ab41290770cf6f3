// Stand-in for Paper's API.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    long getLong(String path);

    double getDouble(String path, double def);

    boolean getBoolean(String path, boolean def);

    ConfigurationSection getConfigurationSection(String path);
}
