// Stand-in for Paper's API.
package org.bukkit.entity;

public interface Llama extends LivingEntity {

    Color getColor();

    enum Color {
        CREAMY, WHITE, BROWN, GRAY
    }
}
