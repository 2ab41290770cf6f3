// Stand-in for Paper's API.
package io.papermc.paper.command.brigadier;

public interface BasicCommand {

    void execute(CommandSourceStack commandSourceStack, String[] args);
}
