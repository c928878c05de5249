/*
 * Exercises the seven character entities: spawning from eggs, per-kind attributes, recruitment
 * with a devil crystal, following the owner, target rules, timed abilities, Issei's Boost
 * stacking, Asia's healing, saving the owner, and despawn behaviour. The host numbers entities
 * from 1 in summon order, and host.status().get(n) is read as the status line for entity n, so the
 * order of spawn calls decides which index each assertion reads. Tests that time abilities keep
 * the character pinned at the origin, so every distance stays at the spawn x of the target.
 */
package net.midemex.dxd.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import net.midemex.dxd.DxdMod;
import net.midemex.dxd.LoadedMod;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class CharacterTest extends LoadedMod {
    /**
     * Item id of the recruiting crystal, held through host.hold.
     */
    private static final String CRYSTAL = "midemex_dxd:devil_crystal";

    @SuppressWarnings("unchecked")
    private <T extends Entity> T spawn(String id, double x) {
        // A bare name gets the mod's namespace, while an id with a colon such as minecraft:zombie
        // is used as given; the entity is placed at (x, 0, 0).
        return (T) host.summon(id.contains(":") ? id : "midemex_dxd:" + id, x, 0, 0);
    }

    /** Ticks with the mob put back at the origin before each tick, so it never walks into melee reach. */
    private void tickHolding(Entity mob, int n) {
        for (int i = 0; i < n; i++) {
            // Resetting before every tick means each tick starts at the origin, so a target's
            // distance stays at its spawn x.
            mob.teleportTo(0, 0, 0);
            host.tick();
        }
    }

    @Test
    void eachEggSpawnsItsCharacterWithKibaAndXenoviaArmed() {
        // Eggs are used in this order, so the i-th spawned character is host entity i + 1.
        List<String> ids = List.of("issei", "rias", "akeno", "koneko", "kiba", "asia", "xenovia");
        for (int i = 0; i < ids.size(); i++) {
            host.hold("midemex_dxd:" + ids.get(i) + "_spawn_egg");
            host.use();
            DxdCharacter c = (DxdCharacter) host.entity(i + 1);
            assertEquals(ids.get(i), c.kind.id);
            assertSame(DxdMod.CHARACTERS.get(c.kind).get(), c.getType());
            // Only index 4 (Kiba) holds an iron sword and index 6 (Xenovia) a diamond sword;
            // everyone else holds nothing, which reads as AIR.
            Object sword = i == 4 ? Items.IRON_SWORD : i == 6 ? Items.DIAMOND_SWORD : Items.AIR;
            assertSame(sword, c.getMainHandItem().getItem(), ids.get(i));
        }
    }

    @ParameterizedTest
    @CsvSource({"issei,40,6,0.30,0.4", "rias,30,2,0.27,0.4", "akeno,30,2,0.27,0.4", "koneko,36,7,0.33,1.5",
            "kiba,32,6,0.36,0.4", "asia,24,1,0.27,0.4", "xenovia,38,8,0.29,0.4"})
    void statsPerKind(String kind, double health, double damage, double speed, double knockback) {
        LivingEntity c = spawn(kind, 0);
        assertEquals(health, c.getAttributeValue(Attributes.MAX_HEALTH));
        // Characters spawn at full health.
        assertEquals(health, c.getHealth());
        assertEquals(damage, c.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(speed, c.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(28, c.getAttributeValue(Attributes.FOLLOW_RANGE));
        assertEquals(knockback, c.getAttributeValue(Attributes.ATTACK_KNOCKBACK));
    }

    @Test
    void crystalRecruitsAnUntamedCharacter() {
        Mob rias = spawn("rias", 2);
        host.hold(CRYSTAL);
        host.interact(rias);
        // A recruit succeeds, posts one chat line, uses up the single crystal held, records the
        // player as owner, and keeps the character from despawning.
        assertTrue(printed("interact: SUCCESS"));
        assertTrue(printed("[chat] Rias joined your peerage"));
        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(host.status().get(1).endsWith("owner player"));
        assertTrue(rias.isPersistenceRequired());
    }

    @Test
    void crystalIsIgnoredOnATamedCharacter() {
        Mob rias = spawn("rias", 2);
        host.hold(CRYSTAL);
        host.interact(rias);
        // A second player offers a crystal to the already tamed Rias: she answers PASS, the
        // crystal count stays 1, and the chat still holds only the first recruit line.
        ServerPlayer other = new ServerPlayer(host.level);
        host.level.addFreshEntity(other);
        other.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(host.item(CRYSTAL)));
        assertEquals(InteractionResult.PASS, rias.interact(other, InteractionHand.MAIN_HAND));
        assertEquals(1, other.getMainHandItem().getCount());
        assertTrue(host.status().get(1).endsWith("owner player"));
        assertEquals(1, out.stream().filter(l -> l.startsWith("[chat]")).count());
    }

    @Test
    void tamedCharacterWalksToItsOwnerAndTeleportsWhenFarBehind() {
        Mob rias = spawn("rias", 0);
        Mob kiba = spawn("kiba", 0);
        host.hold(CRYSTAL);
        host.interact(rias);
        // At 6 blocks a tamed character does not move in 20 ticks. At 10 she walks along x to
        // within 3, while the untamed Kiba stays put. At 26 beyond her she teleports to the
        // owner's x + 1.5 and z 1.5.
        player.teleportTo(6, 0, 0);
        tick(20);
        assertEquals(0, rias.getX());
        player.teleportTo(10, 0, 0);
        tick(40);
        assertTrue(rias.distanceTo(player) < 3);
        assertEquals(0, rias.getZ());
        assertEquals(0, kiba.getX());
        player.teleportTo(rias.getX() + 26, 0, 0);
        tick(20);
        assertEquals(player.getX() + 1.5, rias.getX());
        assertEquals(1.5, rias.getZ());
    }

    @Test
    void fightsMonstersAndStrikesBackButNeverAtItsOwner() {
        // Kiba at 55 picks the zombie 5 blocks away. Untamed Rias, hit by the player, turns on the
        // player and strikes back for her 2 damage (20 to 18). Tamed Akeno, hit by her owner,
        // keeps no target. Over the next 40 ticks Kiba damages the zombie.
        LivingEntity zombie = spawn("minecraft:zombie", 60);
        Mob kiba = spawn("kiba", 55);
        Mob rias = spawn("rias", 1);
        Mob akeno = spawn("akeno", -1);
        host.hold(CRYSTAL);
        host.interact(akeno);
        tick(1);
        host.attack(akeno);
        host.attack(rias);
        tick(1);
        assertSame(zombie, kiba.getTarget());
        assertSame(player, rias.getTarget());
        assertNull(akeno.getTarget());
        assertEquals(18, player.getHealth());
        tick(40);
        assertTrue(zombie.getHealth() < 20);
    }

    @Test
    void asiaNeverFights() {
        // Asia, with a zombie 1 block away, never takes a target, not even after being attacked,
        // and so she deals no damage.
        LivingEntity zombie = spawn("minecraft:zombie", 1);
        Mob asia = spawn("asia", 0);
        tick(40);
        assertNull(asia.getTarget());
        host.attack(asia);
        tick(30);
        assertEquals(20, zombie.getHealth());
        assertEquals(20, player.getHealth());
    }

    @Test
    void setTargetRefusesCharactersAndTheOwnerButClearsWithNull() {
        // A tamed character refuses another character and its own owner, while untamed Kiba
        // accepts the player. A refused call leaves the current target (the zombie) in place, and
        // only null clears it.
        Mob rias = spawn("rias", 0);
        Mob kiba = spawn("kiba", 0);
        LivingEntity zombie = spawn("minecraft:zombie", 50);
        host.hold(CRYSTAL);
        host.interact(rias);
        rias.setTarget(kiba);
        assertNull(rias.getTarget());
        rias.setTarget(player);
        assertNull(rias.getTarget());
        kiba.setTarget(player);
        assertSame(player, kiba.getTarget());
        rias.setTarget(zombie);
        rias.setTarget(kiba);
        assertSame(zombie, rias.getTarget());
        rias.setTarget(null);
        assertNull(rias.getTarget());
    }

    @ParameterizedTest
    @CsvSource({"rias,10,90,9,14,,", "akeno,10,70,11,15,,", "kiba,10,80,13,13,,",
            "koneko,3,60,10,20,3,minecraft:resistance 2 (100t)", "xenovia,3,100,8,8,1,midemex_dxd:holy_burn 1 (100t)"})
    void abilityHitsOnCooldownWithTargetInRange(String kind, double at, int cooldown, float first, float second, Integer line,
            String effect) {
        LivingEntity target = spawn("minecraft:zombie", at);
        LivingEntity beside = spawn("minecraft:zombie", at + 1);
        Mob c = spawn(kind, 0);
        // One tick short of the cooldown both zombies are untouched (40 total); the very next tick
        // fires.
        tickHolding(c, cooldown - 1);
        assertEquals(40, target.getHealth() + beside.getHealth());
        tickHolding(c, 1);
        assertSame(target, c.getTarget());
        assertEquals(first, target.getHealth());
        assertEquals(second, beside.getHealth());
        if (line != null) assertTrue(host.status().get(line).contains(effect), host.status().get(line));
    }

    /**
     * Every 110 ticks Issei gains one Boost level: amplifier 0 at tick 110 and 2 at tick 330, with
     * no damage so far. The fourth cycle, at tick 440, blasts both zombies for 12.5 indirect magic
     * (20 to 7.5) and removes the Boost.
     */
    @Test
    void isseiBoostsThreeTimesThenBlastsAndSpendsTheStacks() {
        LivingEntity target = spawn("minecraft:zombie", 3);
        LivingEntity beside = spawn("minecraft:zombie", 4);
        Mob issei = spawn("issei", 0);
        tickHolding(issei, 109);
        assertNull(issei.getEffect(DxdMod.BOOST));
        tickHolding(issei, 1);
        assertEquals(0, issei.getEffect(DxdMod.BOOST).getAmplifier());
        tickHolding(issei, 220);
        assertEquals(2, issei.getEffect(DxdMod.BOOST).getAmplifier());
        assertEquals(40, target.getHealth() + beside.getHealth());
        tickHolding(issei, 110);
        assertNull(issei.getEffect(DxdMod.BOOST));
        assertEquals(7.5f, target.getHealth());
        assertEquals(7.5f, beside.getHealth());
        assertTrue(printed("Zombie takes 12.5 indirectMagic damage"));
    }

    @Test
    void isseiHitsStackBoostUpToAmplifierFive() {
        // The first hit lands after 1 tick and each later one 20 ticks apart; the amplifier goes
        // 0, 1, 2, 3, 4, 5, 5, stopping at 5, and the last hit sets the duration to 400. All seven
        // are melee hits, with no blast.
        LivingEntity dragon = spawn("minecraft:ender_dragon", 8);
        Mob issei = spawn("issei", 0);
        issei.setTarget(dragon);
        for (int hit = 0; hit < 7; hit++) {
            dragon.teleportTo(8, 0, 0);
            tickHolding(issei, hit == 0 ? 1 : 20);
            assertEquals(Math.min(hit, 5), issei.getEffect(DxdMod.BOOST).getAmplifier());
        }
        assertEquals(400, issei.getEffect(DxdMod.BOOST).getDuration());
        assertEquals(7, out.stream().filter(l -> l.contains("mob damage")).count());
        assertFalse(printed("indirectMagic"));
        // Under Divide amplifier 4, twenty more ticks lower the Boost from 400 to 380 only by
        // elapsed time, so no hit refreshed it.
        issei.addEffect(new MobEffectInstance(DxdMod.DIVIDE, 100, 4));
        tickHolding(issei, 20);
        assertEquals(380, issei.getEffect(DxdMod.BOOST).getDuration());
    }

    @Test
    void abilityTimerHoldsWhileTargetIsOutOfRangeAndFiresOnFirstStepInRange() {
        // At 20 blocks, past Rias's ability range of 10, she targets the zombie for 150 ticks
        // (more than her 90 cooldown) without firing. The first tick with it at 10 fires: 20 to 9.
        LivingEntity zombie = spawn("minecraft:zombie", 20);
        Mob rias = spawn("rias", 0);
        tickHolding(rias, 150);
        assertSame(zombie, rias.getTarget());
        assertFalse(printed("indirectMagic"));
        zombie.teleportTo(10, 0, 0);
        tickHolding(rias, 1);
        assertEquals(9, zombie.getHealth());
    }

    @Test
    void asiaHealsHurtCharactersAndAnyPlayerEvery80Ticks() {
        // Every 80th tick Asia heals hurt characters and players by 5: Rias 20, 25, 30 and the
        // player 10, 15, 20, with nothing at tick 79.
        spawn("asia", 0);
        LivingEntity rias = spawn("rias", 2);
        rias.setHealth(20);
        player.setHealth(10);
        tick(79);
        assertEquals(20, rias.getHealth());
        assertEquals(10, player.getHealth());
        tick(1);
        assertEquals(25, rias.getHealth());
        assertEquals(15, player.getHealth());
        tick(80);
        assertEquals(30, rias.getHealth());
        assertEquals(20, player.getHealth());
    }

    @Test
    void asiaHealsOnlyTheHurtAndOnlyHerOwnerAmongPlayersOnceTamed() {
        // With everyone at full health, untamed Asia casts nothing and shows no heal particles.
        // Once tamed, of two players at 10 only her owner rises to 15, and she is casting.
        DxdCharacter asia = spawn("asia", 0);
        spawn("rias", 2);
        ServerPlayer other = new ServerPlayer(host.level);
        host.level.addFreshEntity(other);
        other.teleportTo(1, 0, 0);
        tick(80);
        assertFalse(printed("happy_villager"));
        assertFalse(asia.isCasting());
        host.hold(CRYSTAL);
        host.interact(asia);
        player.setHealth(10);
        other.setHealth(10);
        tick(80);
        assertEquals(15, player.getHealth());
        assertEquals(10, other.getHealth());
        assertTrue(asia.isCasting());
    }

    @Test
    void ownerIsSavedAndAnUntamedOneLoadsUntamed() {
        // host.reload is applied to entities 1 and 2. The recruited Rias keeps her owner and
        // follows to within 3, while untamed Akeno still has none and stays at x = 2.
        spawn("rias", 2);
        spawn("akeno", 2);
        host.hold(CRYSTAL);
        host.interact(host.entity(1));
        host.reload(1);
        host.reload(2);
        assertTrue(host.status().get(1).endsWith("owner player"), host.status().get(1));
        assertTrue(host.status().get(2).endsWith("owner none"), host.status().get(2));
        player.teleportTo(10, 0, 0);
        tick(40);
        assertTrue(host.entity(1).distanceTo(player) < 3);
        assertEquals(2, host.entity(2).getX());
    }

    @Test
    void charactersStayWhenEveryPlayerIsFarButZombiesGo() {
        // With the only player 200 away, the zombie despawns on the next tick while Rias stays.
        LivingEntity zombie = spawn("minecraft:zombie", 0);
        LivingEntity rias = spawn("rias", 0);
        player.teleportTo(200, 0, 0);
        tick(1);
        assertTrue(zombie.isRemoved());
        assertFalse(rias.isRemoved());
        assertTrue(printed("Zombie despawned"));
    }
}
