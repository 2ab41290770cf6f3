package com.zendavex;

import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;
import io.papermc.paper.registry.data.EnchantmentRegistryEntry;
import io.papermc.paper.registry.event.RegistryEvents;
import io.papermc.paper.registry.keys.tags.EnchantmentTagKeys;
import io.papermc.paper.registry.keys.tags.ItemTypeTagKeys;
import io.papermc.paper.registry.tag.TagKey;
import io.papermc.paper.tag.PostFlattenTagRegistrar;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlotGroup;

/**
 * ZendaVex' bootstrap entry point, run before the plugin is enabled. It
 * registers the Beheading enchantment as a real registry enchantment. Two
 * separate hooks, both gated on config.yml:
 *
 *   - ENCHANTMENT registry (beheading.enabled): off means the enchantment
 *     is not registered at all.
 *   - TAGS/POST_FLATTEN (beheading.villager-trade / loot-chests /
 *     enchanting-table): each enabled source adds Beheading to the matching
 *     enchantment tags; disabled ones are never added.
 *
 * ZendaVexPlugin skips fetching the registry entry when the enchantment
 * isn't enabled; everything else keeps working unchanged.
 */
public final class ZendaVexBootstrap implements PluginBootstrap {

    /**
     * ZendaVexPlugin looks the enchantment up by this exact key at enable time, so changing the
     * namespace or value makes that lookup return null.
     */
    public static final TypedKey<Enchantment> BEHEADING_KEY =
            TypedKey.create(RegistryKey.ENCHANTMENT, Key.key("zendavex", "beheading"));

    /** The seven per-biome common villager trade tags. */
    private static final List<TagKey<Enchantment>> TRADE_TAGS = List.of(
            EnchantmentTagKeys.TRADES_DESERT_COMMON,
            EnchantmentTagKeys.TRADES_JUNGLE_COMMON,
            EnchantmentTagKeys.TRADES_PLAINS_COMMON,
            EnchantmentTagKeys.TRADES_SAVANNA_COMMON,
            EnchantmentTagKeys.TRADES_SNOW_COMMON,
            EnchantmentTagKeys.TRADES_SWAMP_COMMON,
            EnchantmentTagKeys.TRADES_TAIGA_COMMON);

    @Override
    public void bootstrap(BootstrapContext context) {
        // Bootstrap runs once per server start, so the beheading.* settings read here only change
        // on a full restart.
        YamlConfiguration config = readConfig(context);
        // A missing key counts as enabled, so an empty or unreadable config still registers the
        // enchantment.
        if (!config.getBoolean("beheading.enabled", true)) {
            context.getLogger().info("Beheading is disabled in config.yml — the enchantment will not be registered.");
            return;
        }

        // With max level 1 and a per-level cost of 0, the enchanting cost window is fixed at 20 to
        // 50.
        context.getLifecycleManager().registerEventHandler(RegistryEvents.ENCHANTMENT.compose().newHandler(event ->
                event.registry().register(BEHEADING_KEY, builder -> builder
                        .description(Component.text("Beheading"))
                        .supportedItems(event.getOrCreateTag(ItemTypeTagKeys.ENCHANTABLE_SHARP_WEAPON))
                        .primaryItems(event.getOrCreateTag(ItemTypeTagKeys.ENCHANTABLE_SHARP_WEAPON))
                        .maxLevel(1)
                        .weight(2)
                        .minimumCost(EnchantmentRegistryEntry.EnchantmentCost.of(20, 0))
                        .maximumCost(EnchantmentRegistryEntry.EnchantmentCost.of(50, 0))
                        .anvilCost(4)
                        .activeSlots(EquipmentSlotGroup.MAINHAND))));

        // The list is built now and captured by the handler below, which reads it later when tags
        // flatten.
        List<TagKey<Enchantment>> tags = new ArrayList<>();
        // Always added, whichever sources are enabled.
        tags.add(EnchantmentTagKeys.NON_TREASURE);
        if (config.getBoolean("beheading.enchanting-table", true)) tags.add(EnchantmentTagKeys.IN_ENCHANTING_TABLE);
        if (config.getBoolean("beheading.villager-trade", true)) {
            tags.add(EnchantmentTagKeys.TRADEABLE);
            // The general tradeable tag and all seven biome tags go in together, so one setting
            // turns every villager source on or off.
            tags.addAll(TRADE_TAGS);
        }
        if (config.getBoolean("beheading.loot-chests", true)) tags.add(EnchantmentTagKeys.ON_RANDOM_LOOT);

        // Registered only after the early return above, so this handler never adds a key that was
        // not registered.
        context.getLifecycleManager().registerEventHandler(LifecycleEvents.TAGS.postFlatten(RegistryKey.ENCHANTMENT)
                .newHandler(event -> {
                    PostFlattenTagRegistrar<Enchantment> registrar = event.registrar();
                    // One immutable set is shared across every tag it is added to.
                    Set<TypedKey<Enchantment>> beheading = Set.of(BEHEADING_KEY);
                    tags.forEach(tag -> registrar.addToTag(tag, beheading));
                }));
    }

    /**
     * Bootstrap runs before onEnable, so on first start the config.yml that
     * onEnable saves doesn't exist yet. Read it here directly instead, saving
     * the bundled default first if needed.
     */
    private static YamlConfiguration readConfig(BootstrapContext context) {
        // This is the folder that onEnable's saveDefaultConfig writes to.
        Path file = context.getDataDirectory().resolve("config.yml");
        try {
            if (Files.notExists(file)) {
                Files.createDirectories(file.getParent());
                try (InputStream in = ZendaVexBootstrap.class.getResourceAsStream("/config.yml")) {
                    // With no bundled config nothing is copied, and every option then falls back
                    // to its default of true.
                    if (in != null) Files.copy(in, file);
                }
            }
            return YamlConfiguration.loadConfiguration(file.toFile());
        } catch (IOException e) {
            // An empty config likewise enables the enchantment and all three sources.
            context.getLogger().warn("Could not read config.yml during bootstrap ({}), assuming Beheading is enabled.", e.toString());
            return new YamlConfiguration();
        }
    }
}
