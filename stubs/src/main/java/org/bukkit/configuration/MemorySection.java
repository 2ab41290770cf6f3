// Stand-in for Paper's API.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        // Bukkit returns every nested path for deep; this stub throws instead.
        if (deep) throw new UnsupportedOperationException("deep keys");
        return new LinkedHashSet<>(map.keySet());
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        // An empty path looks up the key "" here, where Bukkit returns the section itself.
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof MemorySection section ? section.get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        // Setting null under a missing parent still creates that parent empty here; Bukkit leaves
        // it absent.
        MemorySection section = map.get(head) instanceof MemorySection s ? s : new MemorySection();
        map.put(head, section);
        section.set(path.substring(dot + 1), value);
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    @Override
    public long getLong(String path) {
        return get(path) instanceof Number n ? n.longValue() : 0L;
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    protected MemorySection fill(Map<?, ?> values) {
        values.forEach((key, value) -> map.put(String.valueOf(key),
                value instanceof Map<?, ?> child ? new MemorySection().fill(child) : value));
        return this;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((key, value) -> out.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return out;
    }
}
