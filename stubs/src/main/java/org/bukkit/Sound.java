// Stand-in for Paper's API.
package org.bukkit;

public enum Sound {
    UI_TOAST_CHALLENGE_COMPLETE
}
