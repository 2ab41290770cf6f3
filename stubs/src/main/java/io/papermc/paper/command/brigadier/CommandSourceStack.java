// Stand-in for Paper's API.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

public interface CommandSourceStack {

    CommandSender getSender();
}
