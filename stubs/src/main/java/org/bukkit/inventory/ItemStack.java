// Stand-in for Paper's API.
package org.bukkit.inventory;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemStack {

    private final Material type;
    private Meta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        // Returns the live meta when present, so changes apply without setItemMeta; Paper always
        // returns a copy.
        return meta != null ? meta : new Meta();
    }

    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        return editMeta(ItemMeta.class, consumer);
    }

    public <M extends ItemMeta> boolean editMeta(Class<M> metaClass, Consumer<? super M> consumer) {
        if (meta == null) meta = new Meta();
        // Casts without checking the material, so SkullMeta works on any item; Paper returns false
        // on a mismatch.
        consumer.accept(metaClass.cast(meta));
        return true;
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return meta == null ? 0 : meta.getEnchantLevel(enchantment);
    }

    private static final class Meta implements SkullMeta, PersistentDataContainer {

        private Component displayName;
        private List<Component> lore;
        private boolean unbreakable;
        private PlayerProfile profile;
        private final Map<Enchantment, Integer> enchants = new HashMap<>();
        private final Map<NamespacedKey, Object> data = new HashMap<>();

        @Override
        public Component displayName() {
            return displayName;
        }

        @Override
        public void displayName(Component name) {
            displayName = name;
        }

        @Override
        public List<Component> lore() {
            return lore;
        }

        @Override
        public void lore(List<? extends Component> lore) {
            // A null lore throws here; Paper treats null as removing the lore.
            this.lore = List.copyOf(lore);
        }

        @Override
        public void setUnbreakable(boolean unbreakable) {
            this.unbreakable = unbreakable;
        }

        @Override
        public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            // Always true; Bukkit returns whether the meta changed.
            enchants.put(enchantment, level);
            return true;
        }

        @Override
        public int getEnchantLevel(Enchantment enchantment) {
            return enchants.getOrDefault(enchantment, 0);
        }

        @Override
        public void setPlayerProfile(PlayerProfile profile) {
            this.profile = profile;
        }

        @Override
        public PersistentDataContainer getPersistentDataContainer() {
            return this;
        }

        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
            data.put(key, value);
        }

        @Override
        public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
            return type.getComplexType().isInstance(data.get(key));
        }

        @Override
        public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
            return has(key, type) ? type.getComplexType().cast(data.get(key)) : null;
        }
    }
}
