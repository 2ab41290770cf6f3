/*
 * Enables the plugin by saving the default config and heads.yml, picking a difficulty tier,
 * loading head definitions into the registry, reading the drop and Beheading settings, loading
 * saved data, and looking up the Beheading enchantment that bootstrap registered. The menu, drop
 * listener and /heads command (alias zendavex) are created only after the registry, settings and
 * data store are ready, and they receive this plugin. Data is flushed periodically off the main
 * thread and once more on disable.
 */
package com.zendavex;

import com.zendavex.command.HeadsCommand;
import com.zendavex.data.HeadDataStore;
import com.zendavex.gui.HeadsMenu;
import com.zendavex.head.HeadRegistry;
import com.zendavex.listener.HeadDropListener;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.plugin.java.JavaPlugin;

public final class ZendaVexPlugin extends JavaPlugin {

    /**
     * Final and filled in place by load, so the accessor always returns this same instance.
     */
    private final HeadRegistry registry = new HeadRegistry();
    private HeadDataStore data;
    private HeadsMenu menu;
    private Enchantment beheading;

    private double beheadingMultiplier = 2.0;
    private boolean showBeheadingChance = true;
    private boolean broadcastDrops = true;
    private boolean requirePlayerKill = true;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        File headsFile = new File(getDataFolder(), "heads.yml");
        if (!headsFile.exists()) {
            // Without a bundled copy the file stays missing, loadConfiguration yields an empty
            // config, and the heads section passed to load below is null.
            if (getResource("heads.yml") != null) saveResource("heads.yml", false);
            else getLogger().severe("heads.yml missing from jar — no heads will drop!");
        }
        YamlConfiguration headsYml = YamlConfiguration.loadConfiguration(headsFile);

        // Matching is case-insensitive, so "hard" looks up difficulty-tiers.HARD.
        String tierName = getConfig().getString("difficulty", "MEDIUM").toUpperCase(Locale.ROOT);
        ConfigurationSection tier = getConfig().getConfigurationSection("difficulty-tiers." + tierName);
        if (tier == null) {
            getLogger().warning("Unknown difficulty '" + tierName + "' — no matching difficulty-tiers entry, falling back to MEDIUM.");
        }
        // Values are clamped to usable ranges: a multiplier of -0.2 becomes 0.0, and a minimum of
        // 0 becomes 1.
        double difficultyMultiplier = tier == null ? 0.05 : Math.max(0.0, tier.getDouble("multiplier", 0.05));
        int difficultyMinimum = tier == null ? 10 : Math.max(1, tier.getInt("minimum", 10));
        boolean babies = getConfig().getBoolean("babies.enabled", true);

        registry.load(headsYml.getConfigurationSection("heads"),
                getConfig().getConfigurationSection("rates"), difficultyMultiplier, difficultyMinimum, babies, getLogger());

        // Clamped to at least 1.0, so a configured 0.5 is read as 1.0.
        beheadingMultiplier = Math.max(1.0, getConfig().getDouble("beheading.multiplier", 2.0));
        showBeheadingChance = getConfig().getBoolean("beheading.show-chance", true);
        broadcastDrops = getConfig().getBoolean("drops.broadcast", true);
        requirePlayerKill = getConfig().getBoolean("drops.require-player-kill", true);

        data = new HeadDataStore(this);
        data.load();

        // Bootstrap read this same key before enable, so if it was false then, the lookup returns
        // null; beheading also stays null when disabled here, and callers of beheading() must
        // handle null.
        if (getConfig().getBoolean("beheading.enabled", true)) {
            beheading = RegistryAccess.registryAccess()
                    .getRegistry(RegistryKey.ENCHANTMENT)
                    .get(ZendaVexBootstrap.BEHEADING_KEY);
            if (beheading == null) {
                getLogger().warning("Beheading enchantment not found in the registry — drops still work, "
                        + "but without the Beheading bonus. Enabling it in config.yml needs a full restart, not /reload.");
            }
        }

        menu = new HeadsMenu(this);

        getServer().getPluginManager().registerEvents(new HeadDropListener(this), this);
        getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event ->
                event.registrar().register("heads", "Open the mob head collection",
                        List.of("zendavex"), new HeadsCommand(this)));

        // Flush acquisition data every five minutes (6000 ticks).
        getServer().getScheduler().runTaskTimerAsynchronously(this, data::saveIfDirty, 6000L, 6000L);
        getLogger().info("ZendaVex loaded " + registry.all().size() + " collectible heads.");
    }

    @Override
    public void onDisable() {
        // Null when onEnable failed before the store was created; otherwise the store is written
        // even when nothing changed.
        if (data != null) data.saveNow();
    }

    public HeadRegistry registry() { return registry; }
    public HeadDataStore data() { return data; }
    public HeadsMenu menu() { return menu; }
    public Enchantment beheading() { return beheading; }
    public double beheadingMultiplier() { return beheadingMultiplier; }
    public boolean showBeheadingChance() { return showBeheadingChance; }

    /** The Beheading multiplier to display, or 0 when the chance should not be shown. */
    public double displayedBeheadingMultiplier() {
        // With show-chance off this returns 0.0 even if the multiplier is 3.0.
        return showBeheadingChance ? beheadingMultiplier : 0.0;
    }

    public boolean broadcastDrops() { return broadcastDrops; }
    public boolean requirePlayerKill() { return requirePlayerKill; }
}
