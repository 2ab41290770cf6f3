/*
 * Builds and shows the mob-head collection dialogs. The main page has one button per non-empty
 * category plus collection totals, and each category page is paged and shows every head as an item
 * with a text description. Both pages read heads from the plugin's registry, and ownership, kill
 * and first-finder data from its data store, at the moment they are opened, so every click
 * rebuilds the page from current data. Navigation buttons carry server-side click callbacks that
 * call openMain or openCategory again with the captured category and page. Each of those calls
 * shows a new dialog to the player, and category grouping is recomputed on every open.
 */
package com.zendavex.gui;

import com.zendavex.ZendaVexPlugin;
import com.zendavex.data.HeadDataStore;
import com.zendavex.head.HeadCategory;
import com.zendavex.head.HeadDefinition;
import com.zendavex.head.HeadItems;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;

/**
 * The Heads Collection dialog menu. Main page lists the categories; each opens a paged
 * category page where every head is shown as an item with its description.
 * Both pages use {@link DialogType#multiAction} with a Close exit button.
 *
 * All navigation uses custom-click actions resolved on the server (no command round trip).
 */
public final class HeadsMenu {

    /**
     * Number of head items per category page; with 13 heads in a category, pages = (13 + 5) / 6 =
     * 3, and the last page holds one head.
     */
    private static final int PAGE_SIZE = 6;
    // Body width shared by every message in the dialogs.
    private static final int BODY_WIDTH = 380;

    /**
     * Formats acquisition times stored as epoch milliseconds, using the server's default time zone
     * rather than the viewer's: month abbreviation, day, year, then 12-hour time with AM/PM.
     */
    private static final DateTimeFormatter DATE_FMT =
        DateTimeFormatter.ofPattern("MMM d, yyyy 'at' h:mm a").withZone(ZoneId.systemDefault());

    /**
     * Unlimited uses lets a button fire on every click for as long as the dialog stays open,
     * instead of expiring after its first use; every button on both pages shares these options.
     */
    private static final ClickCallback.Options CLICK_OPTS =
        ClickCallback.Options.builder().uses(ClickCallback.UNLIMITED_USES).build();

    private final ZendaVexPlugin plugin;

    public HeadsMenu(ZendaVexPlugin plugin) {
        this.plugin = plugin;
    }

    /** Main page: category buttons plus collection count and beheading info. */
    public void openMain(Player player) {
        // An empty registry means nothing loaded, so the player gets a chat message instead of a
        // dialog with no buttons; openCategory falls back to this method, and this check ends that
        // chain.
        if (plugin.registry().all().isEmpty()) {
            player.sendMessage(Component.text("No heads are loaded — check plugins/ZendaVex/heads.yml.", NamedTextColor.RED));
            return;
        }

        Map<HeadCategory, List<HeadDefinition>> byCategory = byCategory();
        HeadDataStore data = plugin.data();
        // Registry keys include BABY_ variants, so the totals count babies as separate heads.
        List<String> allKeys = plugin.registry().all().keySet().stream().toList();
        int total = allKeys.size();
        long serverFound = data.discoveredCount(allKeys);
        long mine = data.ownedCount(player.getUniqueId(), allKeys);

        List<DialogBody> bodies = new ArrayList<>(List.of(
            DialogBody.plainMessage(Component.text("Every mob can drop its head — if you are lucky enough.",
                NamedTextColor.GRAY), BODY_WIDTH),
            DialogBody.plainMessage(Component.text()
                .append(Component.text("Server: ", NamedTextColor.GRAY))
                .append(Component.text(serverFound + " / " + total, NamedTextColor.GOLD))
                .append(Component.text("  discovered    You: ", NamedTextColor.GRAY))
                .append(Component.text(mine + " / " + total, NamedTextColor.GREEN))
                .build(), BODY_WIDTH)
        ));
        // The multiplier line is still shown when the enchantment itself is absent (beheading() is
        // null), with a note appended saying it is disabled.
        if (plugin.showBeheadingChance()) {
            String note = plugin.beheading() == null ? "  (Beheading is disabled on this server.)" : "";
            bodies.add(DialogBody.plainMessage(Component.text(
                String.format("The Beheading enchantment multiplies every drop chance by %.1f×.%s",
                    plugin.beheadingMultiplier(), note), NamedTextColor.DARK_AQUA), BODY_WIDTH));
        }

        List<ActionButton> buttons = new ArrayList<>();
        // Buttons follow HeadCategory declaration order; categories with no loaded heads get no
        // button.
        for (HeadCategory cat : HeadCategory.values()) {
            List<HeadDefinition> defs = byCategory.get(cat);
            if (defs == null || defs.isEmpty()) continue;
            // Owned per category counts heads that have a non-null acquisition time for this
            // player.
            long owned = defs.stream().filter(d -> data.acquiredAt(player.getUniqueId(), d.key()) != null).count();
            buttons.add(ActionButton.create(
                Component.text(cat.displayName(), NamedTextColor.WHITE),
                Component.text(defs.size() + " heads • you own " + owned, NamedTextColor.GRAY),
                200,
                DialogAction.customClick((response, audience) -> {
                    // The callback receives an Audience, so only a Player viewer is passed on; cat
                    // is captured per loop iteration, and every category opens on page 0.
                    if (audience instanceof Player p) openCategory(p, cat, 0);
                }, CLICK_OPTS)
            ));
        }

        // afterAction NONE keeps the dialog up after a button runs, so the callback's own
        // showDialog or closeDialog decides what the player sees next; pause(false) keeps a
        // single-player world running while the dialog is open.
        Dialog dialog = Dialog.create(factory -> factory.empty()
            .base(DialogBase.builder(Component.text("Mob Head Collection", NamedTextColor.GOLD, TextDecoration.BOLD))
                .canCloseWithEscape(true)
                .pause(false)
                .afterAction(DialogBase.DialogAfterAction.NONE)
                .body(bodies)
                .build())
            .type(DialogType.multiAction(buttons).exitAction(closeButton()).columns(2).build())
        );
        player.showDialog(dialog);
    }

    /** Paged category page; every head is shown as an item with its full description. */
    public void openCategory(Player player, HeadCategory category, int page) {
        // Grouping is rebuilt from the registry on each call, so a category emptied by a reload
        // sends the player back to the main page.
        List<HeadDefinition> defs = byCategory().getOrDefault(category, List.of());
        if (defs.isEmpty()) {
            openMain(player);
            return;
        }
        // Ceiling division; defs is non-empty here, so pages is at least 1 and the clamp range
        // below is valid.
        int pages = (defs.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        // Clamps out-of-range page numbers, e.g. a request for page 5 with 3 pages shows page
        // index 2.
        int current = Math.clamp(page, 0, pages - 1);
        HeadDataStore data = plugin.data();
        int from = current * PAGE_SIZE;
        // to is exclusive and capped at the list size, so 13 heads on page index 2 give the range
        // 12 to 13.
        int to = Math.min(defs.size(), from + PAGE_SIZE);

        List<DialogBody> bodies = new ArrayList<>();
        // The discovered count covers the whole category, not just the visible page.
        long discovered = defs.stream().filter(d -> data.firstAcquisition(d.key()) != null).count();
        bodies.add(DialogBody.plainMessage(Component.text()
            .append(Component.text(discovered + " of " + defs.size(), NamedTextColor.GOLD))
            .append(Component.text(" discovered on this server", NamedTextColor.GRAY))
            .build(), BODY_WIDTH));

        for (HeadDefinition def : defs.subList(from, to)) {
            // The item icon's lore uses the displayed multiplier, while the description beside it
            // is built by describe for this viewer.
            bodies.add(DialogBody.item(HeadItems.create(def, plugin.displayedBeheadingMultiplier()))
                .description(DialogBody.plainMessage(describe(player, def), BODY_WIDTH))
                .showDecorations(false)
                .build());
        }

        List<ActionButton> buttons = new ArrayList<>();
        // Previous and Next appear only when a page exists in that direction; prev and next are
        // fixed at build time, so each button reopens one specific page.
        if (current > 0) {
            int prev = current - 1;
            buttons.add(ActionButton.create(
                Component.text("◀ Previous", NamedTextColor.AQUA), null, 100,
                DialogAction.customClick((response, audience) -> {
                    if (audience instanceof Player p) openCategory(p, category, prev);
                }, CLICK_OPTS)
            ));
        }
        if (current < pages - 1) {
            int next = current + 1;
            buttons.add(ActionButton.create(
                Component.text("Next ▶", NamedTextColor.AQUA), null, 100,
                DialogAction.customClick((response, audience) -> {
                    if (audience instanceof Player p) openCategory(p, category, next);
                }, CLICK_OPTS)
            ));
        }
        // The Categories button is always present and returns to the main page.
        buttons.add(ActionButton.create(
            Component.text("Categories", NamedTextColor.YELLOW), null, 100,
            DialogAction.customClick((response, audience) -> {
                if (audience instanceof Player p) openMain(p);
            }, CLICK_OPTS)
        ));

        // The title shows the one-based page number, e.g. "Bosses  (1/2)".
        Dialog dialog = Dialog.create(factory -> factory.empty()
            .base(DialogBase.builder(Component.text(category.displayName() + "  (" + (current + 1) + "/" + pages + ")",
                    NamedTextColor.GOLD, TextDecoration.BOLD))
                .canCloseWithEscape(true)
                .pause(false)
                .afterAction(DialogBase.DialogAfterAction.NONE)
                .body(bodies)
                .build())
            .type(DialogType.multiAction(buttons).exitAction(closeButton()).columns(3).build())
        );
        player.showDialog(dialog);
    }

    /** Description shown beside a head item: drop chance, acquisition status, first finder. */
    private Component describe(Player viewer, HeadDefinition def) {
        HeadDataStore data = plugin.data();
        // The first line gives the name and base drop rate with grouping separators, e.g. 30000
        // becomes "1 in 30,000".
        TextComponent.Builder text = Component.text()
            .append(Component.text(def.displayName() + " Head", NamedTextColor.GOLD, TextDecoration.BOLD))
            .append(Component.text(String.format("  1 in %,d", def.killsPerHead()), NamedTextColor.GRAY));
        // This line uses the raw multiplier, while the item lore uses
        // displayedBeheadingMultiplier; with a rate of 30000 and a multiplier of 2.5,
        // withBeheading gives 12000.
        if (plugin.showBeheadingChance()) {
            text.append(Component.text(String.format("  (%,d with Beheading)",
                HeadItems.withBeheading(def, plugin.beheadingMultiplier())), NamedTextColor.DARK_AQUA));
        }
        text.append(Component.newline());

        // Per-player acquisition, progress and server-wide first finder
        Long mine = data.acquiredAt(viewer.getUniqueId(), def.key());
        // The kill count is shown whether or not the head has been acquired.
        long killCount = data.killCount(viewer.getUniqueId(), def.key());
        // A null acquisition time means this player has never obtained the head.
        if (mine != null) {
            text.append(Component.text("✔ Acquired ", NamedTextColor.GREEN))
                .append(Component.text(DATE_FMT.format(Instant.ofEpochMilli(mine)), NamedTextColor.GREEN));
        } else {
            text.append(Component.text("✘ Not acquired", NamedTextColor.RED));
        }
        text.append(Component.text(String.format("  •  your kills: %,d", killCount), NamedTextColor.GRAY))
            .append(Component.newline());

        // Holds the first finder's name and an epoch-millisecond time; null means no player has
        // obtained the head yet.
        HeadDataStore.Acquisition serverFirst = data.firstAcquisition(def.key());
        if (serverFirst != null) {
            text.append(Component.text("First: ", NamedTextColor.YELLOW))
                .append(Component.text(serverFirst.name(), NamedTextColor.WHITE))
                .append(Component.text(" — " + DATE_FMT.format(Instant.ofEpochMilli(serverFirst.time())), NamedTextColor.GRAY));
        } else {
            text.append(Component.text("Undiscovered — be the first!", NamedTextColor.DARK_GRAY));
        }
        return text.build();
    }

    /**
     * Exit button shared by both pages; it closes the dialog for whichever audience clicked, so no
     * Player check is needed.
     */
    private ActionButton closeButton() {
        return ActionButton.create(Component.text("Close", NamedTextColor.RED), null, 100,
            DialogAction.customClick((response, audience) -> audience.closeDialog(), CLICK_OPTS));
    }

    /**
     * Groups registry heads by category; each list keeps registry insertion order. A category with
     * no heads has no entry, which callers treat as empty.
     */
    private Map<HeadCategory, List<HeadDefinition>> byCategory() {
        Map<HeadCategory, List<HeadDefinition>> map = new EnumMap<>(HeadCategory.class);
        for (HeadDefinition def : plugin.registry().all().values()) {
            map.computeIfAbsent(def.category(), c -> new ArrayList<>()).add(def);
        }
        return map;
    }
}
