// Stand-in for Paper's API.
package io.papermc.paper.registry.data.dialog.body;

import net.kyori.adventure.text.Component;

public record PlainMessageDialogBody(Component contents, int width) implements DialogBody {
}
