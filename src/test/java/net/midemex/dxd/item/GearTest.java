/*
 * Exercises the five items the player uses: Boosted Gear stacking and its sneak detonation, Twice
 * Critical doubling, Ascalon hits and area burn, Divine Dividing hits and area Divide, and the
 * Devil Crystal's power refill. It also covers the attribute and particle side effects of the
 * Boost, Divide and Holy Burn effects. A use is counted as accepted only when the last printed
 * line ends in SUCCESS. Power costs seen here are 10 per Boost, 20 per detonation, 30 per
 * doubling, 15 per Ascalon use and 20 per Divine Dividing use. Cooldowns are 10, 100, 80 and 60
 * ticks.
 */
package net.midemex.dxd.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.midemex.dxd.DxdMod;
import net.midemex.dxd.LoadedMod;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

class GearTest extends LoadedMod {

    private boolean use() {
        host.use();
        // Only an accepted use leaves SUCCESS as the final printed line.
        return out.get(out.size() - 1).endsWith("SUCCESS");
    }

    private LivingEntity summon(String id, double x, double z) {
        return (LivingEntity) host.summon(id, x, 0, z);
    }

    /**
     * Refills power to 100 before each use so cost never blocks, then waits out the gear's 10-tick
     * cooldown.
     */
    private void boost(int levels) {
        host.hold("midemex_dxd:boosted_gear");
        for (int i = 0; i < levels; i++) {
            DxdMod.setPower(player, 100);
            host.use();
            tick(10);
        }
    }

    private long lines(String start) {
        // Counts printed lines beginning with the given prefix, as used for particle bursts.
        return out.stream().filter(l -> l.startsWith(start)).count();
    }

    @Test
    void boostedGearUseAddsOneBoostLevelForTen() {
        host.hold("midemex_dxd:boosted_gear");
        // The first use gives level 1 and takes 10 power; 9 ticks later it is refused, and at 10
        // ticks it gives level 2 at 80 power.
        assertTrue(use());
        assertEquals(1, Gear.boostLevel(player));
        assertEquals(90, DxdMod.getPower(player));
        tick(9);
        assertFalse(use());
        tick(1);
        assertTrue(use());
        assertEquals(2, Gear.boostLevel(player));
        assertEquals(80, DxdMod.getPower(player));
    }

    @Test
    void sneakUseDetonatesBoostOnEnemiesInRange() {
        boost(2);
        // Zombies 4.7 away east and north each lose 8 (to 12), while one at 4.9 is untouched, so
        // the reach lies between these distances. The release clears the Boost, costs 20, and on
        // the next tick pushes the hit zombies outward.
        LivingEntity east = summon("minecraft:zombie", 4.7, 0);
        LivingEntity north = summon("minecraft:zombie", 0, -4.7);
        LivingEntity far = summon("minecraft:zombie", 4.9, 0);
        DxdMod.setPower(player, 100);
        player.setShiftKeyDown(true);
        assertTrue(use());
        assertEquals(12, east.getHealth());
        assertEquals(12, north.getHealth());
        assertEquals(20, far.getHealth());
        assertEquals(0, Gear.boostLevel(player));
        assertEquals(80, DxdMod.getPower(player));
        assertTrue(printed("Boost released: level 2 explosion"));
        tick(1);
        assertTrue(east.getX() > 4.7);
        assertTrue(north.getZ() < -4.7);
        assertEquals(4.9, far.getX());
    }

    @Test
    void twiceCriticalDoublesBoost() {
        host.hold("midemex_dxd:twice_critical");
        // With no Boost stored it refuses and spends nothing. With 3 levels it doubles to 6 for 30
        // power; its cooldown is 100 ticks.
        assertFalse(use());
        assertTrue(printed("No Boost stored"));
        assertEquals(100, DxdMod.getPower(player));
        boost(3);
        host.hold("midemex_dxd:twice_critical");
        DxdMod.setPower(player, 100);
        assertTrue(use());
        assertEquals(6, Gear.boostLevel(player));
        assertEquals(70, DxdMod.getPower(player));
        tick(99);
        assertFalse(use());
        tick(1);
        assertTrue(use());
    }

    @Test
    void ascalonHitsUndeadAndDragonHarderAndBurnsThem() {
        host.hold("midemex_dxd:ascalon");
        LivingEntity zombie = summon("minecraft:zombie", 1, 0);
        LivingEntity dragon = summon("minecraft:ender_dragon", 0, 10);
        host.attack(zombie);
        host.attack(dragon);
        assertEquals(8, zombie.getHealth());
        // Both kinds get a level-0 Holy Burn lasting 100 ticks from a melee hit.
        assertEquals(182, dragon.getHealth());
        for (LivingEntity e : List.of(zombie, dragon)) {
            assertEquals(0, e.getEffect(DxdMod.HOLY_BURN).getAmplifier());
            assertEquals(100, e.getEffect(DxdMod.HOLY_BURN).getDuration());
        }
    }

    @Test
    void ascalonGivesOtherMobsNoBonusAndNoBurn() {
        host.hold("midemex_dxd:ascalon");
        LivingEntity spider = summon("minecraft:spider", 1, 0);
        host.attack(spider);
        // The spider takes the same 12 as the zombie and is not burned.
        assertEquals(8, spider.getHealth());
        assertNull(spider.getEffect(DxdMod.HOLY_BURN));
    }

    @Test
    void ascalonUseBurnsEnemiesWithinSix() {
        LivingEntity near = summon("minecraft:zombie", 6, 0);
        LivingEntity far = summon("minecraft:zombie", 7, 0);
        host.hold("midemex_dxd:ascalon");
        assertTrue(use());
        // A zombie exactly 6 away is burned at amplifier 1 for 160 ticks, while one at 7 is not;
        // the use costs 15 and cools down for 80 ticks.
        assertEquals(1, near.getEffect(DxdMod.HOLY_BURN).getAmplifier());
        assertEquals(160, near.getEffect(DxdMod.HOLY_BURN).getDuration());
        assertNull(far.getEffect(DxdMod.HOLY_BURN));
        assertEquals(85, DxdMod.getPower(player));
        tick(79);
        assertFalse(use());
        tick(1);
        assertTrue(use());
    }

    @Test
    void divineDividingHitDividesOneStepDeeperForFreshDuration() {
        host.hold("midemex_dxd:divine_dividing");
        LivingEntity zombie = summon("minecraft:zombie", 1, 0);
        host.attack(zombie);
        // The first hit gives amplifier 0; a hit 50 ticks later deepens it to 1 and resets the
        // duration to 300.
        assertEquals(0, zombie.getEffect(DxdMod.DIVIDE).getAmplifier());
        tick(50);
        host.attack(zombie);
        assertEquals(1, zombie.getEffect(DxdMod.DIVIDE).getAmplifier());
        assertEquals(300, zombie.getEffect(DxdMod.DIVIDE).getDuration());
    }

    @Test
    void divideStopsAtAmplifierThree() {
        host.hold("midemex_dxd:divine_dividing");
        LivingEntity dragon = summon("minecraft:ender_dragon", 0, 10);
        // Five hits leave the amplifier at 3.
        for (int i = 0; i < 5; i++) host.attack(dragon);
        assertEquals(3, dragon.getEffect(DxdMod.DIVIDE).getAmplifier());
    }

    @Test
    void divineDividingUseDividesEnemiesWithinEight() {
        LivingEntity near = summon("minecraft:zombie", 8, 0);
        LivingEntity far = summon("minecraft:zombie", 9, 0);
        host.hold("midemex_dxd:divine_dividing");
        // A zombie exactly 8 away is divided and one at 9 is not; the use costs 20, cools down for
        // 60 ticks, and the second use deepens the near zombie to amplifier 1.
        assertTrue(use());
        assertEquals(0, near.getEffect(DxdMod.DIVIDE).getAmplifier());
        assertNull(far.getEffect(DxdMod.DIVIDE));
        assertEquals(80, DxdMod.getPower(player));
        tick(59);
        assertFalse(use());
        tick(1);
        assertTrue(use());
        assertEquals(1, near.getEffect(DxdMod.DIVIDE).getAmplifier());
    }

    @Test
    void devilCrystalAddsFiftyPowerUpTo100AndIsUsedUp() {
        DxdMod.setPower(player, 30);
        host.hold("midemex_dxd:devil_crystal");
        // From 30 one crystal gives 80 and is used up; a second from 80 stops at 100 instead of
        // 130.
        assertTrue(use());
        assertEquals(80, DxdMod.getPower(player));
        assertTrue(player.getMainHandItem().isEmpty());
        host.hold("midemex_dxd:devil_crystal");
        assertTrue(use());
        assertEquals(100, DxdMod.getPower(player));
    }

    @Test
    void crystalIsRefusedAndKeptAtFullPower() {
        host.hold("midemex_dxd:devil_crystal");
        // At full power the crystal is refused and the stack stays at 1.
        assertFalse(use());
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(printed("Power is already full"));
    }

    @Test
    void boostRaisesDamageAndSpeedPerLevelAndSparksEveryEightTicks() {
        boost(2);
        // Attack damage goes from a base of 1 to 2.5 at level 1 and 4 at level 2, so 1.5 per
        // level; speed goes from 0.1 to 0.112. Sparks every 8 ticks give 5 bursts of 3 at height
        // 0.9 in 40 ticks.
        assertEquals(4, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(0.112, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        out.clear();
        tick(40);
        assertEquals(5, lines("particle midemex_dxd:boost_spark x3 at 0 0.9 0"));
    }

    @Test
    void divideCutsDamageAndSpeedPerLevelAndSparksEveryTenTicks() {
        host.hold("midemex_dxd:divine_dividing");
        LivingEntity zombie = summon("minecraft:zombie", 2, 0);
        host.attack(zombie);
        host.attack(zombie);
        // Two hits give Divide amplifier 1: the zombie's attack goes 3, then 2.4, then 1.8, so 0.6
        // per level, and speed goes from 0.23 to 0.161. Sparks every 10 ticks give 4 bursts in 40
        // ticks.
        assertEquals(1.8, zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(0.161, zombie.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        out.clear();
        tick(40);
        assertEquals(4, lines("particle midemex_dxd:divide_spark x3 at 2 "));
    }

    @Test
    void holyBurnHurtsOnePlusAmplifierEveryTwentyTicks() {
        LivingEntity zombie = summon("minecraft:zombie", 2, 0);
        host.hold("midemex_dxd:ascalon");
        host.use();
        out.clear();
        // The area burn has amplifier 1 and duration 160, a multiple of 20, so the first tick
        // already deals 1 + 1 = 2 (20 to 18) with one burst of 4 end rod particles. The next
        // damage comes 20 ticks later, bringing it to 16.
        tick(1);
        assertEquals(18, zombie.getHealth());
        assertTrue(printed("takes 2 magic damage"));
        assertEquals(1, lines("particle minecraft:end_rod x4 at 2 "));
        tick(19);
        assertEquals(18, zombie.getHealth());
        tick(1);
        assertEquals(16, zombie.getHealth());
    }

    @Test
    void refusedUsesCostNothing() {
        LivingEntity zombie = summon("minecraft:zombie", 1, 0);
        host.hold("midemex_dxd:boosted_gear");
        player.setShiftKeyDown(true);
        // A sneak use with nothing stored is refused, costs nothing, and harms no one.
        assertFalse(use());
        assertTrue(printed("No Boost stored"));
        assertEquals(100, DxdMod.getPower(player));
        assertEquals(20, zombie.getHealth());
        player.setShiftKeyDown(false);
        DxdMod.setPower(player, 9);
        // 9 power is one short of the cost of 10 and is refused untouched; exactly 10 is accepted
        // and leaves 0.
        assertFalse(use());
        assertTrue(printed("Not enough Power: 10 needed, 9 left"));
        assertEquals(9, DxdMod.getPower(player));
        assertEquals(0, Gear.boostLevel(player));
        DxdMod.setPower(player, 10);
        assertTrue(use());
        assertEquals(0, DxdMod.getPower(player));
    }

    @Test
    void boostIsCappedAtTen() {
        // Six levels doubled would be 12 and are capped at 10. The gear is then refused at the cap
        // without cost. After Twice Critical's 100-tick cooldown, power is read first because
        // regeneration changes it, and a refused doubling leaves both power and level unchanged.
        boost(6);
        host.hold("midemex_dxd:twice_critical");
        DxdMod.setPower(player, 100);
        assertTrue(use());
        assertEquals(10, Gear.boostLevel(player));
        host.hold("midemex_dxd:boosted_gear");
        assertFalse(use());
        assertTrue(printed("Boost is already at its maximum"));
        assertEquals(70, DxdMod.getPower(player));
        tick(100);
        host.hold("midemex_dxd:twice_critical");
        int power = DxdMod.getPower(player);
        assertFalse(use());
        assertEquals(power, DxdMod.getPower(player));
        assertEquals(10, Gear.boostLevel(player));
    }

    @Test
    void targetsLeaveOutPlayersAndNonEnemies() {
        LivingEntity zombie = summon("minecraft:zombie", 2, 0);
        summon("midemex_dxd:rias", 0, 2);
        // Within 6 blocks only the zombie counts: the nearby character and the player are left
        // out.
        assertEquals(List.of(zombie), Gear.targets(host.level, player, 6));
    }

    @Test
    void effectModifiersGoWhenEffectsEnd() {
        boost(1);
        host.hold("midemex_dxd:divine_dividing");
        LivingEntity zombie = summon("minecraft:zombie", 2, 0);
        host.attack(zombie);
        // Level-1 Boost gives the player 2.5 attack and amplifier-0 Divide gives the zombie 2.4.
        // After 300 ticks the Divide has ended and the zombie is back at 3 and 0.23. By 1200 ticks
        // after the Boost use (10 + 300 + 890) the Boost has ended too, and the player is back at
        // 1 and 0.1.
        assertEquals(2.5, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(2.4, zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        tick(300);
        assertNull(zombie.getEffect(DxdMod.DIVIDE));
        assertEquals(3, zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(0.23, zombie.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        tick(890);
        assertNull(player.getEffect(DxdMod.BOOST));
        assertEquals(1, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }
}
