/*
 * Replaces plain vanilla mob heads with custom heads that drop by chance when a qualifying mob
 * dies. A LOW-priority handler strips the vanilla head. A HIGH-priority handler rolls multiplier /
 * killsPerHead, or forces a hit when the killer holds the admin sword, and adds the custom head to
 * the drops. Because later handlers may still cancel the death, that result is parked in the
 * pending map by entity UUID. The MONITOR handler then records the kill and celebrates only if the
 * event survived. Creakings are handled on damage instead: each throttled player hit counts as a
 * kill and may drop the head directly into the world.
 */
package com.zendavex.listener;

import com.zendavex.ZendaVexPlugin;
import com.zendavex.head.HeadDefinition;
import com.zendavex.head.HeadItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

/** Rolls the RNG when a qualifying mob dies and awards/announces the head. */
public final class HeadDropListener implements Listener {

    /** Minimum time between two Creaking head rolls for the same player. */
    private static final long CREAKING_ROLL_THROTTLE_MS = 500;

    /**
     * Roll result carried from the HIGH handler to the MONITOR handler for the same death.
     */
    private record Pending(Player killer, HeadDefinition def, boolean success) { }

    private final ZendaVexPlugin plugin;
    /**
     * Filled only when a player killer exists, and emptied by the MONITOR handler for the same
     * death whether or not it was cancelled.
     */
    private final Map<UUID, Pending> pending = new HashMap<>();
    /**
     * Updated on every Creaking hit, including throttled ones, so steady hits keep extending the
     * window: hits at 0, 300 and 600 ms roll only at 0, because 600 minus 300 is under 500.
     */
    private final Map<UUID, Long> lastCreakingRoll = new HashMap<>();

    public HeadDropListener(ZendaVexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * LOW runs before the HIGH roll, so the vanilla head is gone before the custom one is added.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onVanillaHeadDrop(EntityDeathEvent event) {
        Material vanillaHead = switch (event.getEntityType()) {
            case ZOMBIE -> Material.ZOMBIE_HEAD;
            case SKELETON -> Material.SKELETON_SKULL;
            case CREEPER -> Material.CREEPER_HEAD;
            case WITHER_SKELETON -> Material.WITHER_SKELETON_SKULL;
            case PIGLIN -> Material.PIGLIN_HEAD;
            // Other mob types have no vanilla head to strip.
            default -> null;
        };
        if (vanillaHead == null) {
            return;
        }

        // Only stacks without item meta are removed, so any head carrying meta stays.
        event.getDrops().removeIf(item -> item.getType() == vanillaHead && !item.hasItemMeta());
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player) {
            return;
        }

        HeadDefinition def = plugin.registry().resolve(entity);
        if (def == null) {
            return;
        }

        Player killer = entity.getKiller();
        // When kills need no player, a killerless death still rolls at multiplier 1 and may drop a
        // head, but it gets no pending entry, so it is never recorded or announced.
        if (killer == null && plugin.requirePlayerKill()) {
            return;
        }

        // Beheading scales the chance. An admin sword forces the proc.
        double multiplier = killer == null ? 1.0 : beheadingMultiplier(killer);
        // Example: killsPerHead 200, Beheading level 2 and a configured multiplier of 1.5 give 3.0
        // / 200, a 1.5% chance.
        boolean success = (killer != null && holdingAdminSword(killer))
                || ThreadLocalRandom.current().nextDouble() < multiplier / def.killsPerHead();
        if (success) {
            event.getDrops().add(HeadItems.create(def, plugin.displayedBeheadingMultiplier()));
        }

        if (killer != null) {
            pending.put(entity.getUniqueId(), new Pending(killer, def, success));
        }
    }

    /** Counts the kill and announces only once the death event is known not to have been cancelled. */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onEntityDeathFinalized(EntityDeathEvent event) {
        // Removed before the cancel check so a cancelled death leaves no stale entry.
        Pending p = pending.remove(event.getEntity().getUniqueId());
        if (p == null || event.isCancelled()) {
            return;
        }
        plugin.data().recordKill(p.killer().getUniqueId(), p.def().key());
        if (p.success()) {
            celebrate(p.killer(), p.def());
        }
    }

    /**
     * Each player hit on a Creaking counts as a kill and rolls for the head, throttled per player.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onCreakingAttacked(EntityDamageByEntityEvent event) {
        // ignoreCancelled is unset, so hits whose damage event was cancelled still count here.
        if (event.getEntityType() != EntityType.CREAKING || !(event.getDamager() instanceof Player player)) {
            return;
        }

        HeadDefinition def = plugin.registry().byKey("CREAKING");
        if (def == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // The new time is stored before the throttle check.
        Long last = lastCreakingRoll.put(player.getUniqueId(), now);
        if (last != null && now - last < CREAKING_ROLL_THROTTLE_MS) {
            return;
        }

        // Each unthrottled hit is counted before the roll, whatever its outcome.
        plugin.data().recordKill(player.getUniqueId(), def.key());

        double multiplier = beheadingMultiplier(player);
        boolean success = holdingAdminSword(player)
                || ThreadLocalRandom.current().nextDouble() < multiplier / def.killsPerHead();
        if (!success) {
            return;
        }

        // No death event exists here, so the head is dropped straight into the world at the
        // Creaking.
        event.getEntity().getWorld().dropItemNaturally(event.getEntity().getLocation(),
                HeadItems.create(def, plugin.displayedBeheadingMultiplier()));
        celebrate(player, def);
    }

    private boolean holdingAdminSword(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        // Only the presence of a byte entry under the key matters; its value is never read.
        return item.hasItemMeta()
                && item.getItemMeta().getPersistentDataContainer()
                .has(HeadItems.ADMIN_SWORD_KEY, PersistentDataType.BYTE);
    }

    /** Chance multiplier from the Beheading level on the main-hand item, or 1 without it. */
    private double beheadingMultiplier(Player player) {
        Enchantment beheading = plugin.beheading();
        if (beheading == null) {
            return 1.0;
        }
        int level = player.getInventory().getItemInMainHand().getEnchantmentLevel(beheading);
        // Example: level 3 with a configured multiplier of 2.0 gives 6.0. Level 0 gives 1.0, not
        // 0, so unenchanted weapons keep the base chance.
        return level > 0 ? plugin.beheadingMultiplier() * level : 1.0;
    }

    private void celebrate(Player killer, HeadDefinition def) {
        // The acquisition is recorded before the broadcast check, so it is stored even with
        // broadcasts off; the return value marks a server-first.
        boolean serverFirst = plugin.data().recordAcquisition(
                killer.getUniqueId(), killer.getName(), def.key(), System.currentTimeMillis());

        killer.playSound(killer.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);

        if (!plugin.broadcastDrops()) {
            return;
        }
        Component message = Component.text("☠ ", NamedTextColor.DARK_RED)
                .append(Component.text(killer.getName(), NamedTextColor.YELLOW))
                .append(Component.text(" has claimed a ", NamedTextColor.GRAY))
                .append(Component.text(def.displayName() + " Head", NamedTextColor.GOLD, TextDecoration.BOLD))
                .append(Component.text("! (1 in %,d)".formatted(def.killsPerHead()), NamedTextColor.GRAY));
        if (serverFirst) {
            message = message.append(Component.text(" — first on the server!", NamedTextColor.LIGHT_PURPLE));
        }
        Bukkit.broadcast(message);
    }
}
