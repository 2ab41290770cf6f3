package com.zendavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendavex.head.HeadDefinition;
import com.zendavex.head.HeadItems;
import com.zendavex.standin.StandInServer;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

/** One test a job, each through the stand-in server and its player. */
class JobsTest extends ServerTest {

    @Test
    void serverStartRegistersBeheading() throws Exception {
        // Only the bootstrap phase runs, so both the config.yml copy and the enchantment must
        // exist before any plug-in main class is created.
        StandInServer server = new StandInServer(dir, QUIET);
        server.bootstrap(getClass().getClassLoader());
        assertTrue(Files.exists(data(dir).resolve("config.yml")));
        // With the bundled config every tag switch is on, so the enchantment carries the full
        // list; RulesTest turns the switches off one at a time and checks which tags go.
        has(server.output(), "enchantment zendavex:beheading: \"Beheading\", max level 1,", "items #minecraft:enchantable/sharp_weapon",
                "tags: #minecraft:non_treasure, #minecraft:in_enchanting_table, #minecraft:tradeable, #minecraft:trades/desert_common, "
                + "#minecraft:trades/jungle_common, #minecraft:trades/plains_common, #minecraft:trades/savanna_common, "
                + "#minecraft:trades/snow_common, #minecraft:trades/swamp_common, #minecraft:trades/taiga_common, #minecraft:on_random_loot\n");
        assertNotNull(RegistryAccess.registryAccess().getRegistry(RegistryKey.ENCHANTMENT).get(ZendaVexBootstrap.BEHEADING_KEY));
    }

    @Test
    void enableLoadsHeads() throws Exception {
        StandInServer server = start(dir, "Steve");
        ConfigurationSection heads = YamlConfiguration.loadConfiguration(data(dir).resolve("heads.yml").toFile())
                .getConfigurationSection("heads");
        Map<String, HeadDefinition> all = plugin(server).registry().all();
        // Every base is far above MEDIUM's minimum, so each head is its base x0.05.
        for (String key : heads.getKeys(false)) {
            // Math.round keeps the scaled rate whole; for example, a base of 30,000 gives 1,500,
            // the rate the Red Sheep head shows in its kill broadcast.
            assertEquals(Math.round(heads.getInt(key + ".kills-per-head", 0) * 0.05), all.get(key).killsPerHead(), key);
        }
        // BABY_SHEEP_RED gets a rate although heads.yml has no BABY_ key; it is the same 1,500 as
        // SHEEP_RED.
        assertEquals(1500, all.get("BABY_SHEEP_RED").killsPerHead());
        long babies = all.keySet().stream().filter(k -> k.startsWith("BABY_")).count();
        // The sum matches only if heads.yml itself lists no BABY_ key, because a key that were in
        // both would be counted twice.
        assertEquals(heads.getKeys(false).size() + babies, all.size());
        has(server.output(), "[ZendaVex] ZendaVex loaded " + all.size() + " collectible heads.");
    }

    @Test
    void killDropsCountsAndAnnouncesItsHead() throws Exception {
        StandInServer server = start(dir, "Steve");
        // MONITOR handlers run after every other priority, so this list receives the drops as the
        // plug-in left them.
        List<ItemStack> drops = new ArrayList<>();
        server.registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.MONITOR)
            void onDeath(EntityDeathEvent event) {
                drops.addAll(event.getDrops());
            }
        }, server.plugin());
        // op grants the permission, and the sword goes into the first empty slot, 0, which is the
        // main hand, so the kill is made with the sword held.
        has(type(server, "op", "/heads sword", "kill SHEEP color=RED"), "[sound] UI_TOAST_CHALLENGE_COMPLETE for Steve",
                "[broadcast] ☠ Steve has claimed a Red Sheep Head! (1 in 1,500) — first on the server!\n",
                "[death] SHEEP dropped Red Sheep Head (PLAYER_HEAD) | Mob head trophy | 1 in 1,500 drop | 1 in 750 with Beheading\n");
        // The head is the first drop, and its persistent data holds the head key that the plug-in
        // later reads back.
        assertEquals("SHEEP_RED", drops.get(0).getItemMeta().getPersistentDataContainer().get(HeadItems.PDC_KEY, PersistentDataType.STRING));
        UUID steve = server.player().getUniqueId();
        assertEquals(1, plugin(server).data().killCount(steve, "SHEEP_RED"));
        assertNotNull(plugin(server).data().acquiredAt(steve, "SHEEP_RED"));
        // stop runs onDisable, which must write the kill to data.yml for the next server to see
        // it.
        server.stop();

        // The same folder means the same data.yml, so Steve's claim is still recorded and Alex,
        // with a new offline UUID, is no longer first.
        server = start(dir, "Alex");
        has(type(server, "op", "/heads sword", "kill SHEEP color=RED"), "[broadcast] ☠ Alex has claimed a Red Sheep Head! (1 in 1,500)\n");
    }

    @Test
    void hittingACreakingRollsForItsHead() throws Exception {
        StandInServer server = start(dir, "Steve");
        // The second hit comes within 500 ms: it neither rolls nor counts.
        String out = type(server, "op", "/heads sword", "hit CREAKING", "hit CREAKING");
        // Splitting on the marker gives one more part than there are matches, so 2 means exactly
        // one head was dropped into the world.
        assertEquals(2, out.split("\\[world] dropped Creaking Head").length, out);
        assertEquals(1, plugin(server).data().killCount(server.player().getUniqueId(), "CREAKING"));
    }

    @Test
    void headsOpensTheCollection() throws Exception {
        StandInServer server = start(dir, "Steve");
        // 320 is the sum of the nine category counts: 4 + 39 + 25 + 31 + 44 + 16 + 15 + 15 + 131.
        has(type(server, "/heads"), "  Server: 0 / 320  discovered    You: 0 / 320\n", "  [1] Bosses — 4 heads • you own 0\n"
                + "  [2] Hostile Mobs — 39 heads • you own 0\n  [3] Passive Mobs — 25 heads • you own 0\n"
                + "  [4] Farm Animals — 31 heads • you own 0\n  [5] Critters & Pets — 44 heads • you own 0\n"
                + "  [6] Sheep Colors — 16 heads • you own 0\n  [7] Villagers — 15 heads • you own 0\n"
                + "  [8] Zombie Villagers — 15 heads • you own 0\n  [9] Baby Mobs — 131 heads • you own 0\n  [10] Close\n");
        // Button 2 of the main menu is Hostile Mobs.
        String out = type(server, "click 2");
        has(out, "[dialog] Hostile Mobs  (1/7)\n  0 of 39 discovered on this server\n", "  [1] Next ▶\n  [2] Categories\n  [3] Close\n");
        // Splitting gives matches + 1 parts, so 7 means 6 heads on this page; 39 heads at 6 a page
        // need ceil(39/6) = 7 pages.
        assertEquals(7, out.split("\n  [A-Z][^\n]* Head \\(").length, out);
        // On page 2 a Previous button comes first, so Next moves to button 2; the next click 1
        // therefore goes back.
        has(type(server, "click 1"), "(2/7)", "  [1] ◀ Previous\n  [2] Next ▶\n  [3] Categories\n  [4] Close\n");
        has(type(server, "click 1"), "(1/7)");
        // On page 1, button 2 is Categories; button 10 of the main menu is Close.
        has(type(server, "click 2", "click 10"), "[dialog] Mob Head Collection", "[dialog] closed");
    }

    @Test
    void headsSwordIsForAdminsOnly() throws Exception {
        StandInServer server = start(dir, "Steve");
        // Steve is not yet op, and the console is refused before any permission check, so no sword
        // is handed out.
        String out = type(server, "/heads sword", "console heads sword");
        has(out, "[to Steve] You don't have permission to use this.", "[to console] Only players can use this command.");
        assertFalse(out.contains("[inventory]"), out);
        // /zendavex reaches the same sword branch, so it is registered under the same command.
        has(type(server, "op", "/zendavex sword"), "[inventory] Steve got Admin Beheading Sword (NETHERITE_SWORD)", "zendavex:beheading 1");
    }

    @Test
    void dataSurvivesARestart() throws Exception {
        StandInServer server = start(dir, "Steve");
        type(server, "op", "/heads sword", "kill SHEEP color=WHITE", "tick 6000");
        // The timer saved the first kill; the second is saved when the server stops.
        String saved = Files.readString(data(dir).resolve("data.yml"));
        // Only the timer has saved so far, so the cow, which is not yet killed, must be absent.
        assertTrue(saved.contains("SHEEP_WHITE") && !saved.contains("COW_WARM"), saved);
        type(server, "kill COW variant=WARM");
        server.stop();

        server = start(dir, "Steve");
        // Button 6 is Sheep Colors; both kills count after the restart, the cow's through the save
        // made at stop.
        has(type(server, "/heads", "click 6"), "Server: 2 / 320  discovered    You: 2 / 320\n",
                "White Sheep Head  1 in 1,000  (500 with Beheading)\n    ✔ Acquired");
    }
}
