/*
 * Checks what loading the mod leaves behind: registry entries, the creative tab, power
 * regeneration, the dxd command tree and its permission gate, the client spark providers and
 * announcement setup. Each test gets a freshly built host from LoadedMod whose player starts at
 * full power. Console output is collected so printed() can search for command replies and parser
 * errors.
 */
package net.midemex.dxd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dreamcraftnetwork.announcements.AnnouncementAPI;
import net.midemex.dxd.entity.DxdCharacter;
import net.minecraft.client.particle.EndRodParticle;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

class LoadTest extends LoadedMod {

    /**
     * Puts a bare path into the mod's namespace, so "ascalon" is looked up as DxdMod.MODID plus
     * ":ascalon".
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(DxdMod.MODID, path);
    }

    @Test
    void loadingRegistersEveryEntry() {
        // Five gear items and seven spawn eggs; the name is passed as the assertion message so a
        // failure names the missing entry.
        for (String item : List.of("boosted_gear", "twice_critical", "ascalon", "divine_dividing", "devil_crystal",
                "issei_spawn_egg", "rias_spawn_egg", "akeno_spawn_egg", "koneko_spawn_egg", "kiba_spawn_egg",
                "asia_spawn_egg", "xenovia_spawn_egg")) {
            assertNotNull(BuiltInRegistries.ITEM.getValue(id(item)), item);
        }
        for (String effect : List.of("boost", "divide", "holy_burn")) assertNotNull(BuiltInRegistries.MOB_EFFECT.getValue(id(effect)));
        for (String particle : List.of("boost_spark", "divide_spark")) assertNotNull(BuiltInRegistries.PARTICLE_TYPE.getValue(id(particle)));
        for (String kind : List.of("issei", "rias", "akeno", "koneko", "kiba", "asia", "xenovia")) {
            assertNotNull(BuiltInRegistries.ENTITY_TYPE.getValue(id(kind)), kind);
        }
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("dxd")));
        // A fresh player starts at the maximum of 100.
        assertEquals(100, DxdMod.getPower(player));
    }

    @Test
    void creativeTabListsGearAndEggs() {
        List<Item> items = host.tab().getDisplayItems();
        // The tab holds exactly the twelve registered items, with the Boosted Gear first and the
        // Xenovia egg last at index 11.
        assertEquals(12, items.size());
        assertEquals(DxdMod.BOOSTED_GEAR.get(), items.get(0));
        assertEquals(DxdMod.EGGS.get(DxdCharacter.Kind.XENOVIA).get(), items.get(11));
        assertEquals("DxD", host.tab().getDisplayName().getString());
    }

    @Test
    void powerRegeneratesTwoEverySecondUpTo100() {
        DxdMod.setPower(player, 30);
        // Forty ticks is two seconds, so 30 rises by 2 twice to 34; from 99 the same wait stops at
        // 100 instead of reaching 103.
        tick(40);
        assertEquals(34, DxdMod.getPower(player));
        DxdMod.setPower(player, 99);
        tick(40);
        assertEquals(100, DxdMod.getPower(player));
    }

    @Test
    void powerCommandPrintsPower() {
        host.command("dxd power");
        assertTrue(printed("Power: 100"));
    }

    @Test
    void powerSetCommandSetsWithinRangeAndRefusesOutside() {
        host.command("dxd power set 30");
        assertEquals(30, DxdMod.getPower(player));
        // Both out-of-range values are rejected while parsing, so power stays at 30 and the
        // parser's range errors are printed.
        host.command("dxd power set 150");
        host.command("dxd power set -1");
        assertEquals(30, DxdMod.getPower(player));
        assertTrue(printed("error: Integer must not be more than 100, found 150"));
        assertTrue(printed("error: Integer must not be less than 0, found -1"));
    }

    @Test
    void gearCommandFillsInventory() {
        host.command("dxd gear");
        List<Item> items = player.getInventory().items.stream().map(ItemStack::getItem).toList();
        // The gear command fills the first inventory slots in this exact order.
        assertEquals(List.of(DxdMod.BOOSTED_GEAR.get(), DxdMod.TWICE_CRITICAL.get(), DxdMod.ASCALON.get(),
                DxdMod.DIVINE_DIVIDING.get(), DxdMod.DEVIL_CRYSTAL.get()), items);
    }

    @Test
    void nonOperatorMayReadPowerButNotSetItOrTakeGear() {
        // At level 0 the set subcommand is not offered, so its text parses as unknown, the gear
        // command leaves the inventory empty, and the read-only power query still answers.
        host.permissionLevel = 0;
        host.command("dxd power set 30");
        host.command("dxd gear");
        host.command("dxd power");
        assertEquals(100, DxdMod.getPower(player));
        assertTrue(player.getInventory().items.isEmpty());
        assertTrue(printed("error: Unknown command: dxd power set"));
        assertTrue(printed("Power: 100"));
    }

    @Test
    void clientRegistersProviderForBothSparks() {
        // Both spark types reuse the end rod particle provider on the client.
        assertTrue(host.particles.providers.get(DxdMod.BOOST_SPARK.get()) instanceof EndRodParticle.Provider);
        assertTrue(host.particles.providers.get(DxdMod.DIVIDE_SPARK.get()) instanceof EndRodParticle.Provider);
    }

    @Test
    void clientSetupInitializesAnnouncements() {
        // Client setup hands the mod's namespace to the announcement API.
        assertEquals(DxdMod.MODID, AnnouncementAPI.initializedFor());
    }
}
