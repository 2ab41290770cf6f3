// Stand-in for Paper's API: every Keyed here is a vanilla enum constant, keyed minecraft:<lower-case name>.
package org.bukkit;

import java.util.Locale;

public interface Keyed {

    default NamespacedKey getKey() {
        return NamespacedKey.minecraft(((Enum<?>) this).name().toLowerCase(Locale.ROOT));
    }
}
