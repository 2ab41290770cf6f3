package com.zendavex.command;

import com.zendavex.ZendaVexPlugin;
import com.zendavex.head.HeadItems;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** /heads opens the collection menu; /heads sword hands an admin the admin beheading sword. */
public final class HeadsCommand implements BasicCommand {

    /** Needed for /heads sword, which every other player is refused. */
    private static final String ADMIN_PERMISSION = "zendavex.admin";

    private final ZendaVexPlugin plugin;

    public HeadsCommand(ZendaVexPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSourceStack source, String[] args) {
        CommandSender sender = source.getSender();
        // The menu and the sword both need a player, so the console only gets a message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Only players can use this command.", NamedTextColor.RED));
            return;
        }
        if (args.length > 0 && args[0].equalsIgnoreCase("sword")) {
            if (!player.hasPermission(ADMIN_PERMISSION)) {
                player.sendMessage(Component.text("You don't have permission to use this.", NamedTextColor.RED));
                return;
            }
            // beheading() may be null; the sword is then given without the enchantment.
            player.getInventory().addItem(HeadItems.createAdminSword(plugin.beheading()));
            return;
        }
        plugin.menu().openMain(player);
    }
}
