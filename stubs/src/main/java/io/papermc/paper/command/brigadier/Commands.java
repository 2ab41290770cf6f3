// Stand-in for Paper's API.
package io.papermc.paper.command.brigadier;

import java.util.Collection;

public interface Commands {

    /**
     * Returns void here, while Paper's register returns the registered labels.
     */
    void register(String label, String description, Collection<String> aliases, BasicCommand basicCommand);
}
