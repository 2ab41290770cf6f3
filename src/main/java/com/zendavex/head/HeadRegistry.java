/*
 * Loads head definitions from configuration and maps killed entities to them. load fills one
 * insertion-ordered map with every adult head in section order, followed by baby variants for
 * eligible keys, computing each rate through rate. resolve turns an entity into a key through
 * variantKey, which appends variant, color, profession, state or gene names. For non-adult
 * entities it prefers the BABY_ entry, but only when babies were enabled at load time. The babies
 * flag set by load is read later by resolve, so load must run before resolve gives results.
 */
package com.zendavex.head;

import io.papermc.paper.world.WeatheringCopperState;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.DyeColor;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Axolotl;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.CopperGolem;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Fox;
import org.bukkit.entity.Frog;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Llama;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Panda;
import org.bukkit.entity.Parrot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.ZombieNautilus;
import org.bukkit.entity.ZombieVillager;

/** All registered heads, keyed by id (e.g. "ENDER_DRAGON", "SHEEP_RED", "BABY_COW"). Linked map keeps menu order stable. */
public final class HeadRegistry {

    // Key prefixes for which a baby variant (BABY_<key>) is registered.
    private static final List<String> BABY_PREFIXES = List.of(
        "COW_", "PIG_", "CHICKEN_", "SHEEP_", "MOOSHROOM_", "HORSE_", "LLAMA_",
        "RABBIT_", "CAT_", "WOLF_", "FOX_", "PANDA_", "AXOLOTL_",
        "VILLAGER_", "ZOMBIE_VILLAGER_"
    );

    /**
     * Exact keys that also get a baby variant, checked alongside the prefix list; these entries
     * have no variant suffix.
     */
    private static final Set<String> BABY_KEYS = Set.of(
        "DONKEY", "MULE", "TRADER_LLAMA", "CAMEL",
        "SKELETON_HORSE", "ZOMBIE_HORSE", "OCELOT", "POLAR_BEAR", "GOAT", "TURTLE",
        "SNIFFER", "ARMADILLO", "STRIDER", "HAPPY_GHAST", "NAUTILUS",
        "ZOMBIE", "HUSK", "DROWNED", "PIGLIN", "ZOMBIFIED_PIGLIN", "HOGLIN", "ZOGLIN"
    );

    private final Map<String, HeadDefinition> heads = new LinkedHashMap<>();
    /**
     * Set by each load and read by resolve; it is true before any load.
     */
    private boolean babies = true;

    /** Load from the "heads" section of heads.yml; with babies enabled, eligible keys also get a BABY_ variant. */
    public void load(ConfigurationSection headsSection, ConfigurationSection rateOverrides,
                     double difficultyMultiplier, int difficultyMinimum, boolean babies, Logger log) {
        // Each load starts empty, so a reload drops heads that were removed from the file.
        heads.clear();
        this.babies = babies;
        // With no section the registry stays empty, which the menu reports to players.
        if (headsSection == null) {
            log.severe("heads.yml has no 'heads' section — no heads will drop!");
            return;
        }
        Map<String, HeadDefinition> babyHeads = new LinkedHashMap<>();
        // Only top-level keys are read; an entry that is not itself a section is skipped.
        for (String key : headsSection.getKeys(false)) {
            ConfigurationSection s = headsSection.getConfigurationSection(key);
            if (s == null) continue;

            String name = s.getString("name", key);
            HeadCategory category;
            try {
                // valueOf needs the exact constant name, so any other spelling falls back to
                // PASSIVE with a warning.
                category = HeadCategory.valueOf(s.getString("category", "PASSIVE"));
            } catch (IllegalArgumentException e) {
                log.warning("Head " + key + " has unknown category, defaulting to PASSIVE");
                category = HeadCategory.PASSIVE;
            }
            // A missing kills-per-head defaults to 30000 before overrides and difficulty apply.
            int base = s.getInt("kills-per-head", 30000);

            Material material = null;
            String mat = s.getString("item", null);
            if (mat != null) {
                // An unknown item name leaves material null, so the head is built as a player
                // head.
                material = Material.matchMaterial(mat);
                if (material == null) {
                    log.warning("Head " + key + " has unknown item '" + mat + "', using a player head");
                }
            }
            String texture = s.getString("texture", null);

            heads.put(key, new HeadDefinition(key, name, category,
                rate(key, base, rateOverrides, difficultyMultiplier, difficultyMinimum), texture, material));

            // The baby reuses the adult's name, texture, material and base rate, but goes to
            // BABIES and gets its own rate lookup under the BABY_ key, so an override can target
            // the baby separately.
            if (babies && hasBaby(key)) {
                String babyKey = "BABY_" + key;
                babyHeads.put(babyKey, new HeadDefinition(babyKey, "Baby " + name, HeadCategory.BABIES,
                    rate(babyKey, base, rateOverrides, difficultyMultiplier, difficultyMinimum), texture, material));
            }
        }
        // Babies are added after the loop, so every baby follows every adult in iteration order.
        heads.putAll(babyHeads);
    }

    /**
     * Effective kills-per-head: an override entry replaces the base outright, otherwise the
     * base is scaled by the difficulty multiplier and floored at the smaller of the minimum
     * and the base.
     */
    static int rate(String key, int base, ConfigurationSection overrides, double multiplier, int minimum) {
        // contains is checked first so an override of any value replaces scaling outright; values
        // below 1 become 1.
        if (overrides != null && overrides.contains(key)) {
            return Math.max(1, overrides.getInt(key, base));
        }
        long scaled = Math.round(base * multiplier);
        // Example: base 30000, multiplier 0.1, minimum 5000 gives scaled 3000 and floor min(5000,
        // 30000) = 5000, so the result is 5000; with base 100 the floor is 100, so the minimum
        // never pushes a rate above its base.
        return (int) Math.max(1, Math.max(scaled, Math.min(minimum, base)));
    }

    static boolean hasBaby(String key) {
        // The prefix match covers variant keys, e.g. "ZOMBIE_VILLAGER_FARMER" through
        // "ZOMBIE_VILLAGER_"; a plain "ZOMBIE" matches only through the exact set.
        return BABY_KEYS.contains(key) || BABY_PREFIXES.stream().anyMatch(key::startsWith);
    }

    public HeadDefinition byKey(String key) {
        return heads.get(key);
    }

    public Map<String, HeadDefinition> all() {
        // Read-only view of the live map, so it reflects later loads.
        return Collections.unmodifiableMap(heads);
    }

    /** Resolve the head a living entity is eligible for, or {@code null} if none. */
    public HeadDefinition resolve(LivingEntity entity) {
        String key = variantKey(entity);
        // A non-adult entity first tries the BABY_ key and falls back to the adult head when no
        // baby entry exists; null is returned when neither key is registered.
        if (babies && entity instanceof Ageable age && !age.isAdult()) {
            HeadDefinition baby = heads.get("BABY_" + key);
            if (baby != null) return baby;
        }
        return heads.get(key);
    }

    private static String variantKey(LivingEntity e) {
        return switch (e.getType()) {
            case SHEEP -> {
                DyeColor c = ((Sheep) e).getColor();
                // A sheep with no color counts as white.
                yield "SHEEP_" + (c == null ? "WHITE" : c.name());
            }
            case COW -> "COW_" + keyedName(((Cow) e).getVariant());
            case PIG -> "PIG_" + keyedName(((Pig) e).getVariant());
            case CHICKEN -> "CHICKEN_" + keyedName(((Chicken) e).getVariant());
            case WOLF -> "WOLF_" + keyedName(((Wolf) e).getVariant());
            case CAT -> "CAT_" + keyedName(((Cat) e).getCatType());
            case FROG -> "FROG_" + keyedName(((Frog) e).getVariant());
            case AXOLOTL -> "AXOLOTL_" + ((Axolotl) e).getVariant().name();
            case PARROT -> "PARROT_" + ((Parrot) e).getVariant().name();
            case RABBIT -> "RABBIT_" + ((Rabbit) e).getRabbitType().name();
            case LLAMA -> "LLAMA_" + ((Llama) e).getColor().name();
            case FOX -> "FOX_" + ((Fox) e).getFoxType().name();
            case HORSE -> "HORSE_" + ((Horse) e).getColor().name();
            case PANDA -> "PANDA_" + displayedGene((Panda) e).name();
            case MOOSHROOM -> "MOOSHROOM_" + ((MushroomCow) e).getVariant().name();
            case COPPER_GOLEM -> {
                WeatheringCopperState state = ((CopperGolem) e).getWeatheringState();
                // An unweathered golem uses the bare key; every other state appends the state
                // name.
                yield state == WeatheringCopperState.UNAFFECTED ? "COPPER_GOLEM" : "COPPER_GOLEM_" + state.name();
            }
            case VILLAGER -> "VILLAGER_" + keyedName(((Villager) e).getProfession());
            case ZOMBIE_VILLAGER -> "ZOMBIE_VILLAGER_" + keyedName(((ZombieVillager) e).getVillagerProfession());
            case ZOMBIE_NAUTILUS -> "ZOMBIE_NAUTILUS_" + keyedName(((ZombieNautilus) e).getVariant());
            // All fish and tadpoles share one FISH head.
            case COD, SALMON, TROPICAL_FISH, PUFFERFISH, TADPOLE -> "FISH";
            // Any other entity uses its type name, e.g. ENDER_DRAGON.
            default -> e.getType().name();
        };
    }

    private static String keyedName(Keyed keyed) {
        // Uses only the path of the registry key, upper-cased in a fixed locale, so
        // minecraft:farmer gives FARMER.
        return keyed.getKey().getKey().toUpperCase(Locale.ROOT);
    }

    /**
     * The gene a panda visibly displays. A non-recessive main gene always shows; a recessive
     * main gene only shows when the hidden gene matches it, otherwise the panda counts as NORMAL.
     */
    private static Panda.Gene displayedGene(Panda panda) {
        Panda.Gene main = panda.getMainGene();
        if (!main.isRecessive()) return main;
        return main == panda.getHiddenGene() ? main : Panda.Gene.NORMAL;
    }
}
