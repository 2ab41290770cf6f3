// Stand-in for Paper's server: the player at the keyboard, with an inventory, an open dialog and an operator flag.
package com.zendavex.standin;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.body.ItemDialogBody;
import io.papermc.paper.registry.data.dialog.body.PlainMessageDialogBody;
import io.papermc.paper.registry.data.dialog.type.MultiActionType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.dialog.DialogLike;
import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class StandInPlayer implements Player, PlayerInventory {

    private final StandInServer server;
    private final String name;
    /** As an offline-mode server derives it, so the same name is the same player after a restart. */
    private final UUID id;
    private final Location location;
    /** Slot 0 is the main hand; null is an empty slot. */
    private final ItemStack[] slots = new ItemStack[36];
    private Dialog dialog;
    boolean op;

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    /**
     * A player's killer is always null here, unlike Paper, which returns the player who last
     * killed this one.
     */
    @Override
    public Player getKiller() {
        return null;
    }

    /** An operator has every permission, anyone else none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public PlayerInventory getInventory() {
        return this;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return slots[0] != null ? slots[0] : new ItemStack(Material.AIR);
    }

    void setItemInMainHand(ItemStack item) {
        slots[0] = item.getType() == Material.AIR ? null : item;
    }

    @Override
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            // Each item takes the first empty slot whole and never stacks onto a like item, and an
            // item with no room is only printed; Bukkit's addItem merges stacks and returns the
            // leftovers in a map.
            int slot = Arrays.asList(slots).indexOf(null);
            if (slot < 0) {
                server.print("[inventory] no room for " + server.describe(item));
                continue;
            }
            slots[slot] = item;
            server.print("[inventory] " + name + " got " + server.describe(item) + " in slot " + slot);
        }
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only prints: location, volume and pitch are ignored and no sound is played.
        server.print("[sound] " + sound + " for " + name);
    }

    @Override
    public void sendMessage(Component message) {
        server.print("[to " + name + "] " + StandInServer.plain(message));
    }

    /** Prints the dialog as the player would read it, its buttons numbered from 1 for click. */
    @Override
    public void showDialog(DialogLike shown) {
        dialog = (Dialog) shown;
        server.print("[dialog] " + StandInServer.plain(dialog.base().title()));
        for (DialogBody body : dialog.base().body()) {
            if (body instanceof PlainMessageDialogBody message) {
                server.print("  " + indent(message.contents()));
            } else if (body instanceof ItemDialogBody item) {
                server.print("  " + server.describe(item.item()));
                if (item.description() != null) server.print("    " + indent(item.description().contents()));
            }
        }
        List<ActionButton> buttons = buttons();
        for (int i = 0; i < buttons.size(); i++) {
            ActionButton button = buttons.get(i);
            server.print("  [" + (i + 1) + "] " + StandInServer.plain(button.label())
                    + (button.tooltip() == null ? "" : " — " + StandInServer.plain(button.tooltip())));
        }
    }

    @Override
    public void closeDialog() {
        dialog = null;
        server.print("[dialog] closed");
    }

    /** Clicks button n of the open dialog; its callback runs with this player as the audience. */
    void click(int n) {
        List<ActionButton> buttons = dialog == null ? List.of() : buttons();
        if (n < 1 || n > buttons.size()) {
            server.print("[server] no button " + n + " to click");
        } else if (buttons.get(n - 1).action() instanceof DialogAction.CustomClickAction action) {
            action.callback().accept(null, this);
        }
    }

    /** The dialog's actions, then its exit button. */
    private List<ActionButton> buttons() {
        List<ActionButton> buttons = new ArrayList<>();
        if (dialog.type() instanceof MultiActionType type) {
            buttons.addAll(type.actions());
            if (type.exitAction() != null) buttons.add(type.exitAction());
        }
        return buttons;
    }

    private static String indent(Component text) {
        return StandInServer.plain(text).replace("\n", "\n    ");
    }
}
