/*
 * Creates item stacks for heads and for the admin sword. create picks either a material item or a
 * textured player head, then sets the name and drop-rate lore and stores the head key under
 * PDC_KEY, so a head item can be traced back to its registry key. createAdminSword builds a named,
 * unbreakable sword flagged with a byte under ADMIN_SWORD_KEY. withBeheading turns a
 * kills-per-head rate into its Beheading-adjusted value, which is used in both the lore and the
 * menu text.
 */
package com.zendavex.head;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/** Builds head items: a player-head with the mob's texture, or a material item when the head has one. */
public final class HeadItems {

    /** PDC key storing the head id on head items. */
    public static final NamespacedKey PDC_KEY = new NamespacedKey("zendavex", "head");

    /** PDC flag marking the admin beheading sword. */
    public static final NamespacedKey ADMIN_SWORD_KEY = new NamespacedKey("zendavex", "adminsword");

    private HeadItems() {
    }

    /**
     * The admin sword: an unbreakable netherite sword flagged for head drops on every kill,
     * carrying the Beheading enchantment when one is given.
     */
    public static ItemStack createAdminSword(Enchantment beheading) {
        ItemStack sword = new ItemStack(Material.NETHERITE_SWORD);
        sword.editMeta(meta -> {
            meta.displayName(Component.text("Admin Beheading Sword", NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false));
            meta.lore(List.of(
                Component.text("Drops the mob's head on every kill", NamedTextColor.GRAY)
                    .decoration(TextDecoration.ITALIC, false),
                Component.text("Admin item — drops behave like natural procs", NamedTextColor.DARK_GRAY)
                    .decoration(TextDecoration.ITALIC, false)
            ));
            meta.setUnbreakable(true);
            if (beheading != null) {
                // The third argument, true, ignores the enchantment's level restriction when it is
                // added.
                meta.addEnchant(beheading, 1, true);
            }
            meta.getPersistentDataContainer().set(ADMIN_SWORD_KEY, PersistentDataType.BYTE, (byte) 1);
        });
        return sword;
    }

    public static ItemStack create(HeadDefinition def, double beheadingMultiplier) {
        // A configured material wins over the texture: a head defined with an item uses that item
        // and never gets a profile.
        ItemStack item = new ItemStack(def.material() != null ? def.material() : Material.PLAYER_HEAD);

        // Player-head texture — material heads ignore PlayerProfile entirely.
        if (def.material() == null && def.texture() != null && !def.texture().isEmpty()) {
            item.editMeta(SkullMeta.class, meta -> {
                // The profile id is a name-based UUID derived from the head key, so every item for
                // the same key gets the same id and different keys get different ids.
                UUID profileId = UUID.nameUUIDFromBytes(("zendavex:" + def.key()).getBytes(StandardCharsets.UTF_8));
                PlayerProfile profile = Bukkit.createProfile(profileId, "MobHead");
                profile.setProperty(new ProfileProperty("textures", def.texture()));
                meta.setPlayerProfile(profile);
            });
        }

        // Italic is turned off because item names and lore render italic by default.
        item.editMeta(meta -> {
            meta.displayName(Component.text(def.displayName() + " Head", NamedTextColor.GOLD)
                .decoration(TextDecoration.ITALIC, false));
            List<Component> lore = new ArrayList<>(List.of(
                Component.text("Mob head trophy", NamedTextColor.GRAY)
                    .decoration(TextDecoration.ITALIC, false),
                Component.text(String.format("1 in %,d drop", def.killsPerHead()), NamedTextColor.DARK_GRAY)
                    .decoration(TextDecoration.ITALIC, false)
            ));
            // The Beheading line is added only for multipliers above 1.0; at 1.0 or below the rate
            // would not improve.
            if (beheadingMultiplier > 1.0) {
                lore.add(Component.text(String.format("1 in %,d with Beheading",
                    withBeheading(def, beheadingMultiplier)), NamedTextColor.DARK_AQUA)
                    .decoration(TextDecoration.ITALIC, false));
            }
            meta.lore(lore);
            meta.getPersistentDataContainer().set(PDC_KEY, PersistentDataType.STRING, def.key());
        });
        return item;
    }

    /** Effective kills-per-head with a Beheading multiplier applied. */
    public static long withBeheading(HeadDefinition def, double multiplier) {
        // Divides, rounds to the nearest whole number and floors at 1 so a rate never reaches
        // zero: 30000 / 2.5 = 12000, while 1 / 3 rounds to 0 and becomes 1.
        return Math.max(1L, Math.round(def.killsPerHead() / multiplier));
    }
}
