package com.zendavex.data;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Kill counts, first acquisitions and owners, persisted to data.yml.
 *
 * Changes are kept in memory and written out when the store is dirty. A
 * failed write flags the store dirty again so the next flush retries, and
 * malformed entries in the file are skipped while every other record still
 * loads.
 */
public final class HeadDataStore {

    public record Acquisition(UUID uuid, String name, long time) {}

    private final JavaPlugin plugin;
    private final File file;
    /**
     * This is separate from the object's monitor, so kills and acquisitions are not blocked while
     * the file is written. snapshot() holds the monitor only while copying.
     */
    private final Object fileLock = new Object();

    /** headKey -> first player to earn it */
    private final Map<String, Acquisition> first = new ConcurrentHashMap<>();
    /** headKey -> (player -> time earned) */
    private final Map<String, Map<UUID, Long>> acquired = new ConcurrentHashMap<>();
    /** player -> (headKey -> kill count) */
    private final Map<UUID, Map<String, Long>> kills = new ConcurrentHashMap<>();

    /**
     * The async timer reads this in saveIfDirty without locking, so it must be volatile to be seen
     * across threads.
     */
    private volatile boolean dirty;

    public HeadDataStore(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "data.yml");
    }

    /**
     * Clearing and refilling under the monitor keeps mutations from interleaving with a
     * half-loaded state.
     */
    public synchronized void load() {
        first.clear();
        acquired.clear();
        kills.clear();
        if (!file.exists()) return;
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection firstSec = yml.getConfigurationSection("first");
        if (firstSec != null) for (String head : firstSec.getKeys(false)) {
            String uuid = firstSec.getString(head + ".uuid");
            String name = firstSec.getString(head + ".name", "?");
            long time = firstSec.getLong(head + ".time");
            // An entry with no uuid or a malformed one is skipped.
            if (uuid != null) try {
                first.put(head, new Acquisition(UUID.fromString(uuid), name, time));
            } catch (IllegalArgumentException ignored) {
                // entry-level isolation: one bad record must not break every other head's data
            }
        }
        ConfigurationSection acquiredSec = yml.getConfigurationSection("acquired");
        if (acquiredSec != null) for (String head : acquiredSec.getKeys(false)) {
            ConfigurationSection playerSec = acquiredSec.getConfigurationSection(head);
            if (playerSec == null) continue;
            Map<UUID, Long> map = new ConcurrentHashMap<>();
            // Bad player keys are dropped one by one. The head is still added, even if its map
            // ends up empty.
            for (String uuid : playerSec.getKeys(false)) try {
                map.put(UUID.fromString(uuid), playerSec.getLong(uuid));
            } catch (IllegalArgumentException ignored) {}
            acquired.put(head, map);
        }
        ConfigurationSection killsSec = yml.getConfigurationSection("kills");
        if (killsSec != null) for (String uuid : killsSec.getKeys(false)) {
            ConfigurationSection headSec = killsSec.getConfigurationSection(uuid);
            if (headSec == null) continue;
            // The uuid is parsed after the counts are read, so a bad player key drops only that
            // player's kills.
            try {
                Map<String, Long> map = new ConcurrentHashMap<>();
                for (String head : headSec.getKeys(false)) map.put(head, headSec.getLong(head));
                kills.put(UUID.fromString(uuid), map);
            } catch (IllegalArgumentException ignored) {}
        }

        // If the first record for a head is missing but acquisitions exist,
        // rebuild it from the earliest acquisition timestamp.
        repairMissingFirsts();
    }

    private void repairMissingFirsts() {
        acquired.forEach((head, players) -> {
            // A head whose players map is empty has no timestamp to rebuild from, so it stays
            // without a first record.
            if (first.containsKey(head) || players.isEmpty()) return;
            // orElseThrow cannot fire because empty maps are skipped above. On a timestamp tie,
            // either player may be chosen.
            var earliest = players.entrySet().stream()
                    .min(Map.Entry.comparingByValue()).orElseThrow();
            // The name may be null for a player the server has no record of, so it uses the same
            // "?" placeholder as load.
            String name = Bukkit.getOfflinePlayer(earliest.getKey()).getName();
            first.put(head, new Acquisition(earliest.getKey(),
                    name == null ? "?" : name, earliest.getValue()));
            // Marked dirty so that the rebuilt record is written on the next flush.
            dirty = true;
            plugin.getLogger().warning("Rebuilt missing first-acquisition record for " + head);
        });
    }

    // ---------------------------------------------------------- mutations

    /** Adds one kill of the given head's mob to the player's count. */
    public synchronized void recordKill(UUID player, String headKey) {
        // merge starts a new count at 1 and adds 1 to an existing one.
        kills.computeIfAbsent(player, u -> new ConcurrentHashMap<>()).merge(headKey, 1L, Long::sum);
        dirty = true;
    }

    /** Records that the player obtained the head. Returns true if it's the server-wide first. */
    public synchronized boolean recordAcquisition(UUID player, String playerName, String headKey, long time) {
        // putIfAbsent keeps the earliest time, so getting the head again does not move it.
        acquired.computeIfAbsent(headKey, k -> new ConcurrentHashMap<>()).putIfAbsent(player, time);
        // Decided under the monitor, so exactly one caller per head gets true.
        boolean serverFirst = first.putIfAbsent(headKey, new Acquisition(player, playerName, time)) == null;
        dirty = true;
        return serverFirst;
    }

    // ------------------------------------------------------------ queries

    public long killCount(UUID player, String headKey) {
        Map<String, Long> map = kills.get(player);
        // Returns 0 for an unknown player or head.
        return map == null ? 0 : map.getOrDefault(headKey, 0L);
    }

    /**
     * null means not owned, and ownedCount relies on that.
     */
    public Long acquiredAt(UUID player, String headKey) {
        Map<UUID, Long> map = acquired.get(headKey);
        return map == null ? null : map.get(player);
    }

    public Acquisition firstAcquisition(String headKey) {
        return first.get(headKey);
    }

    public long discoveredCount(Collection<String> headKeys) {
        return headKeys.stream().filter(first::containsKey).count();
    }

    public long ownedCount(UUID player, Collection<String> headKeys) {
        return headKeys.stream().filter(k -> acquiredAt(player, k) != null).count();
    }

    // -------------------------------------------------------- persistence

    /** Only writes when something actually changed. */
    public void saveIfDirty() {
        // A stale read only defers the write to the next timer run.
        if (dirty) saveNow();
    }

    public void saveNow() {
        // The copy is made under the monitor and the disk write only under fileLock, so mutations
        // can continue during the write. The copy is also taken under fileLock, so an older copy
        // can't be written after a newer one.
        synchronized (fileLock) {
            YamlConfiguration yml = snapshot();
            try {
                yml.save(file);
            } catch (IOException e) {
                plugin.getLogger().severe("Could not save data.yml: " + e.getMessage());
                dirty = true; // retry on the next flush instead of silently losing data
            }
        }
    }

    private synchronized YamlConfiguration snapshot() {
        dirty = false; // changes racing the write re-arm it in the mutation methods
        YamlConfiguration yml = new YamlConfiguration();
        first.forEach((h, a) -> {
            yml.set("first." + h + ".uuid", a.uuid().toString());
            yml.set("first." + h + ".name", a.name());
            yml.set("first." + h + ".time", a.time());
        });
        acquired.forEach((h, players) -> players.forEach((uuid, time) ->
                yml.set("acquired." + h + "." + uuid, time)));
        kills.forEach((uuid, heads) -> heads.forEach((h, c) ->
                yml.set("kills." + uuid + "." + h, c)));
        return yml;
    }
}
