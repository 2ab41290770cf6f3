// Stand-in for Paper's API.
package io.papermc.paper.registry.data;

import io.papermc.paper.registry.tag.Tag;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.EquipmentSlotGroup;

public interface EnchantmentRegistryEntry {

    record EnchantmentCost(int baseCost, int additionalPerLevelCost) {

        public static EnchantmentCost of(int baseCost, int additionalPerLevelCost) {
            return new EnchantmentCost(baseCost, additionalPerLevelCost);
        }

        @Override
        public String toString() {
            return baseCost + "+" + additionalPerLevelCost;
        }
    }

    final class Builder implements EnchantmentRegistryEntry {

        private Component description;
        private Tag<Material> supportedItems;
        private Tag<Material> primaryItems;
        private int maxLevel;
        private int weight;
        private EnchantmentCost minimumCost;
        private EnchantmentCost maximumCost;
        private int anvilCost;
        private List<EquipmentSlotGroup> activeSlots = List.of();

        public Builder description(Component description) {
            this.description = description;
            return this;
        }

        public Builder supportedItems(Tag<Material> supportedItems) {
            this.supportedItems = supportedItems;
            return this;
        }

        public Builder primaryItems(Tag<Material> primaryItems) {
            this.primaryItems = primaryItems;
            return this;
        }

        /**
         * Stores any value here, while Paper rejects a maximum level outside 1 to 255.
         */
        public Builder maxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
            return this;
        }

        /**
         * Stores any value here, while Paper rejects a weight outside 1 to 1024.
         */
        public Builder weight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder minimumCost(EnchantmentCost minimumCost) {
            this.minimumCost = minimumCost;
            return this;
        }

        public Builder maximumCost(EnchantmentCost maximumCost) {
            this.maximumCost = maximumCost;
            return this;
        }

        public Builder anvilCost(int anvilCost) {
            this.anvilCost = anvilCost;
            return this;
        }

        public Builder activeSlots(EquipmentSlotGroup... activeSlots) {
            this.activeSlots = List.of(activeSlots);
            return this;
        }

        @Override
        public String toString() {
            return "\"" + (description == null ? "" : PlainTextComponentSerializer.plainText().serialize(description))
                    + "\", max level " + maxLevel + ", weight " + weight
                    + ", cost " + minimumCost + " to " + maximumCost + ", anvil " + anvilCost
                    + ", slots " + activeSlots
                    + ", items " + supportedItems;
        }
    }
}
