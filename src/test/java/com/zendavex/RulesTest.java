package com.zendavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zendavex.data.HeadDataStore;
import com.zendavex.head.HeadCategory;
import com.zendavex.head.HeadRegistry;
import com.zendavex.standin.StandInServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The rules and error paths the jobs rest on, each once. */
class RulesTest extends ServerTest {

    private static final UUID ALEX = new UUID(0, 10);
    private static final UUID BOB = new UUID(0, 11);

    /** A server owner's heads.yml. */
    private static void heads(Path folder, String entries) throws Exception {
        Files.createDirectories(data(folder));
        // Flow-style YAML after "heads: " replaces the whole bundled list, so only the given
        // entries are loaded, plus any derived baby heads.
        Files.writeString(data(folder).resolve("heads.yml"), "heads: " + entries);
    }

    @Test
    void bootstrapSwitches() throws Exception {
        // Beheading off means the compose event registers nothing and beheading() is null, yet the
        // sword is still given and heads still drop.
        StandInServer server = start(dir, "Steve", "beheading:\n  enabled: true", "beheading:\n  enabled: false");
        assertFalse(server.output().contains("[server] enchantment"));
        assertNull(plugin(server).beheading());
        has(server.output() + type(server, "op", "/heads sword", "kill SHEEP color=RED"), "Beheading is disabled in config.yml", "SHEEP dropped Red Sheep Head");

        String out = start(dir.resolve("a"), "Steve", "villager-trade: true", "villager-trade: false").output();
        // villager-trade off removes tradeable and all seven trades tags, leaving three.
        has(out, "tags: #minecraft:non_treasure, #minecraft:in_enchanting_table, #minecraft:on_random_loot\n");
        // enchanting-table off removes only in_enchanting_table, so tradeable follows non_treasure
        // directly.
        has(start(dir.resolve("b"), "Steve", "enchanting-table: true", "enchanting-table: false").output(), "tags: #minecraft:non_treasure, #minecraft:tradeable,");
        // loot-chests off removes on_random_loot, so the list ends at the taiga trades tag.
        has(start(dir.resolve("c"), "Steve", "loot-chests: true", "loot-chests: false").output(), "#minecraft:trades/taiga_common\n");
    }

    @Test
    void rates() throws Exception {
        // SHEEP_RED carries an invalid category and an invalid item, to check both fallbacks.
        heads(dir, "{COW_WARM: {name: Warm Cow, kills-per-head: 1000}, ZOMBIE: {name: Zombie, kills-per-head: 1000},"
                + " SHEEP_RED: {name: Red Sheep, category: NOPE, kills-per-head: 3, item: NOPE}}");
        StandInServer server = start(dir, "Steve", "rates: {}", "rates: {BABY_COW_WARM: 0, ZOMBIE: 7}", "difficulty: MEDIUM", "difficulty: nightmare");
        HeadRegistry registry = plugin(server).registry();
        // An unknown difficulty scales by 0.05, minimum 10; the minimum never raises a head above its base.
        has(server.output(), "Unknown difficulty 'NIGHTMARE'", "Head SHEEP_RED has unknown item 'NOPE', using a player head");
        // 1,000 × 0.05 = 50, well above the minimum of 10.
        assertEquals(50, registry.byKey("COW_WARM").killsPerHead());
        // 3 × 0.05 rounds to 0; the minimum would lift it to 10, but it is capped at the base of
        // 3.
        assertEquals(3, registry.byKey("SHEEP_RED").killsPerHead());
        // An override of 0 still gives 1, so no head ends with a zero rate.
        assertEquals(1, registry.byKey("BABY_COW_WARM").killsPerHead());
        // An override is used as given: 7 is neither scaled nor lifted to 10.
        assertEquals(7, registry.byKey("ZOMBIE").killsPerHead());
        // The unknown category falls back to PASSIVE.
        assertEquals(HeadCategory.PASSIVE, registry.byKey("SHEEP_RED").category());
        has(type(server, "op", "/heads sword", "kill SHEEP color=RED"), "dropped Red Sheep Head (PLAYER_HEAD)");

        server = start(dir.resolve("b"), "Steve", "multiplier: 0.05", "multiplier: -1", "enabled: true\n\n#", "enabled: false\n\n#");
        // With the negative multiplier, the rate still lands at 10 rather than at zero or below.
        assertEquals(10, plugin(server).registry().byKey("COW_TEMPERATE").killsPerHead());
        // With these edits no baby heads are derived, so a baby cow falls back to the adult head.
        assertNull(plugin(server).registry().byKey("BABY_COW_TEMPERATE"));
        has(type(server, "op", "/heads sword", "kill COW baby"), "COW dropped Temperate Cow Head");
    }

    @Test
    void variantKeys() throws Exception {
        StandInServer server = start(dir, "Steve");
        has(type(server, "op", "/heads sword", "kill PIG baby variant=COLD", "kill SHEEP", "kill PANDA mainGene=BROWN",
                "kill PANDA mainGene=WEAK hiddenGene=WEAK", "kill COPPER_GOLEM", "kill COD", "kill TADPOLE"),
                "PIG dropped Baby Cold Pig Head", "SHEEP dropped White Sheep Head", "PANDA dropped Normal Panda Head",
                "PANDA dropped Weak Panda Head", "COPPER_GOLEM dropped Copper Golem Head", "COD dropped Fish Head", "TADPOLE dropped Fish Head");
    }

    @Test
    void dropRules() throws Exception {
        // SHEEP_RED at 2 means 1 in 2, which the Beheading sword below makes certain.
        StandInServer server = start(dir, "Steve", "rates: {}", "rates: {SHEEP_RED: 2}");
        ItemStack named = new ItemStack(Material.ZOMBIE_HEAD);
        named.editMeta(meta -> meta.displayName(Component.text("Named")));
        server.registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.LOWEST)
            void addNamedHead(EntityDeathEvent event) {
                // The named head is added only when exactly one drop is already there, which is
                // the zombie kill with its vanilla head.
                if (event.getDrops().size() == 1) event.getDrops().add(named);
            }
        }, server.plugin());
        // Only the named head remains, so the plug-in removed the plain vanilla head but kept the
        // renamed one.
        has(type(server, "kill ZOMBIE drop=ZOMBIE_HEAD"), "[death] ZOMBIE dropped Named (ZOMBIE_HEAD)\n");
        // die has no killer; even at 1 in 2, nothing drops while only player kills count.
        has(type(server, "op", "/heads sword", "die SHEEP color=RED"), "SHEEP dropped nothing");
        // Beheading 1 at x2.0 makes a 1 in 2 head certain.
        type(server, "hold DIAMOND_SWORD beheading=1");
        for (int i = 0; i < 10; i++) has(type(server, "kill SHEEP color=RED"), "dropped Red Sheep Head");

        server.registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.HIGHEST)
            void cancel(EntityDeathEvent event) {
                event.setCancelled(true);
            }
        }, server.plugin());
        // The cancelling handler runs at HIGHEST; the count still reads 10 afterwards, so a
        // cancelled death is not counted.
        has(type(server, "kill SHEEP color=RED"), "the death was cancelled");
        assertEquals(10, plugin(server).data().killCount(server.player().getUniqueId(), "SHEEP_RED"));

        // A rate of 1 makes the drop certain, and player-kill false lets a death with no killer
        // roll.
        server = start(dir.resolve("b"), "Steve", "rates: {}", "rates: {SHEEP_RED: 1}", "player-kill: true", "player-kill: false");
        String out = type(server, "die SHEEP color=RED");
        has(out, "SHEEP dropped Red Sheep Head");
        assertFalse(out.contains("[broadcast]"), out);
        // With no player behind the drop, no first acquisition is recorded and nothing is
        // announced.
        assertNull(plugin(server).data().firstAcquisition("SHEEP_RED"));
    }

    @Test
    void menuWithoutHeadsOrChance() throws Exception {
        heads(dir, "{}");
        // An empty heads map makes /heads reply with a message instead of opening the menu.
        has(type(start(dir, "Steve"), "/heads"), "[to Steve] No heads are loaded — check plugins/ZendaVex/heads.yml.");
        // With show-chance off, the category page must not mention Beheading anywhere.
        String out = type(start(dir.resolve("b"), "Steve", "show-chance: true", "show-chance: false"), "/heads", "click 1");
        assertFalse(out.contains("Beheading"), out);
    }

    @Test
    void dataStoreSkipsBadRecordsAndRebuildsFirsts() throws Exception {
        Files.createDirectories(data(dir));
        // Each section mixes a bad UUID with good records, to show that each bad record is skipped
        // on its own.
        Files.writeString(data(dir).resolve("data.yml"), "first: {SHEEP_RED: {uuid: bad, name: X, time: 1}, COW_WARM: {uuid: "
                + ALEX + ", name: Alex, time: 5}}\nacquired: {COW_WARM: {" + ALEX + ": 5, bad: 3}, PIG_COLD: {" + ALEX + ": 9, "
                + BOB + ": 4}}\nkills: {bad: {COW_WARM: 3}, " + ALEX + ": {COW_WARM: 2}}\n");
        StandInServer server = start(dir, "Steve");
        HeadDataStore data = plugin(server).data();
        // The only first record for SHEEP_RED has a bad UUID, so no first remains for it.
        assertNull(data.firstAcquisition("SHEEP_RED"));
        assertEquals("Alex", data.firstAcquisition("COW_WARM").name());
        // The kills entry under the bad UUID is skipped; Alex keeps 2.
        assertEquals(2, data.killCount(ALEX, "COW_WARM"));
        // The earliest acquisition becomes the first; this server never saw Bob.
        assertEquals(new HeadDataStore.Acquisition(BOB, "?", 4), data.firstAcquisition("PIG_COLD"));
        server.stop();
        // The rebuilt first is written back when the server stops.
        has(Files.readString(data(dir).resolve("data.yml")), "PIG_COLD:\n    uuid: " + BOB);
    }
}
