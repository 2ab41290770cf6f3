// Stand-in for Paper's API.
package io.papermc.paper.plugin.bootstrap;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.nio.file.Path;

import net.kyori.adventure.text.logger.slf4j.ComponentLogger;

public interface BootstrapContext {

    Path getDataDirectory();

    ComponentLogger getLogger();

    LifecycleEventManager getLifecycleManager();
}
