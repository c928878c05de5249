/*
 * Declares the mod's content through deferred registers, which the constructor attaches to the mod
 * event bus so their entries get created during registration, while the static holders give other
 * code access through get(). A per-player integer "devil power" attachment (default 100, kept in
 * 0..100 by setPower) is spent by callers through spend, refilled once a second on the server
 * player tick and exposed through a /dxd command. The static block registers one entity type and
 * one spawn egg per character kind, and GameEvents supplies those types' attributes and hooks the
 * tick and command events.
 */
package net.midemex.dxd;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.serialization.Codec;

import java.util.EnumMap;
import java.util.Map;

import net.midemex.dxd.effect.BoostEffect;
import net.midemex.dxd.effect.DivideEffect;
import net.midemex.dxd.effect.HolyBurnEffect;
import net.midemex.dxd.entity.DxdCharacter;
import net.midemex.dxd.item.AscalonItem;
import net.midemex.dxd.item.BoostedGearItem;
import net.midemex.dxd.item.DevilCrystalItem;
import net.midemex.dxd.item.DivineDividingItem;
import net.midemex.dxd.item.TwiceCriticalItem;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Main mod class: registers items, effects, particles, the character entities
 * with their spawn eggs, the creative tab and the devil power attachment.
 */
@Mod(DxdMod.MODID)
public class DxdMod {

    /**
     * Namespace for every registry entry and translation key below, and for the texture paths the
     * renderer builds.
     */
    public static final String MODID = "midemex_dxd";

    // --- Registries ---------------------------------------------------------
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(MODID);
    /**
     * Each register only collects suppliers here; the entries are created once the constructor
     * registers it on the mod bus.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, MODID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, MODID);

    // --- Devil power ----------------------------------------------------------
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> POWER =
            ATTACHMENTS.register("devil_power", () -> AttachmentType.<Integer>builder(() -> 100)
                    .serialize(Codec.INT.fieldOf("power"))
                    .copyOnDeath()
                    .sync(ByteBufCodecs.VAR_INT)
                    .build());

    /**
     * A player with no stored value reads the builder's default of 100.
     */
    public static int getPower(Player player) {
        return player.getData(POWER);
    }

    /**
     * Clamps before storing, so callers may pass out-of-range sums: 130 stores 100 and -5 stores
     * 0. The attachment is built with sync, so the stored value is also sent to clients.
     */
    public static void setPower(Player player, int value) {
        player.setData(POWER, Math.max(0, Math.min(100, value)));
    }

    /**
     * Spends `cost` power; on failure shows an overlay message and returns false.
     */
    public static boolean spend(Player player, int cost) {
        // A player at 30 asked for cost 40 keeps 30 and sees the message with 40 and 30 as its
        // arguments; a cost of 30 succeeds and leaves 0.
        if (getPower(player) < cost) {
            player.sendOverlayMessage(Component.translatable(
                    "message.midemex_dxd.no_power", cost, getPower(player)));
            return false;
        }
        setPower(player, getPower(player) - cost);
        return true;
    }

    // --- Effects ----------------------------------------------------------------
    public static final DeferredHolder<MobEffect, BoostEffect> BOOST =
            EFFECTS.register("boost", () -> new BoostEffect(MobEffectCategory.BENEFICIAL, 0xE02020));

    public static final DeferredHolder<MobEffect, DivideEffect> DIVIDE =
            EFFECTS.register("divide", () -> new DivideEffect(MobEffectCategory.HARMFUL, 0xE8F4FF));

    public static final DeferredHolder<MobEffect, HolyBurnEffect> HOLY_BURN =
            EFFECTS.register("holy_burn", () -> new HolyBurnEffect(MobEffectCategory.HARMFUL, 0xFFE070));

    // --- Particles -------------------------------------------------------------
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BOOST_SPARK =
            PARTICLES.register("boost_spark", () -> new SimpleParticleType(false));

    /**
     * The false argument is SimpleParticleType's override-limiter flag; the client pairs both
     * types with end-rod providers.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DIVIDE_SPARK =
            PARTICLES.register("divide_spark", () -> new SimpleParticleType(false));

    // --- Items -------------------------------------------------------------------
    public static final DeferredItem<BoostedGearItem> BOOSTED_GEAR =
            ITEMS.registerItem("boosted_gear", BoostedGearItem::new,
                    p -> p.stacksTo(1).rarity(Rarity.EPIC).fireResistant());

    /**
     * Both power items stack to one and survive fire like the two swords.
     */
    public static final DeferredItem<TwiceCriticalItem> TWICE_CRITICAL =
            ITEMS.registerItem("twice_critical", TwiceCriticalItem::new,
                    p -> p.stacksTo(1).rarity(Rarity.EPIC).fireResistant());

    /**
     * sword(material, damage, speed) sets weapon attributes from the tool material plus these
     * values: diamond with 4.0 and -2.4 here, iron with 2.0 and -2.0 for Divine Dividing.
     */
    public static final DeferredItem<AscalonItem> ASCALON =
            ITEMS.registerItem("ascalon", AscalonItem::new,
                    p -> p.sword(ToolMaterial.DIAMOND, 4.0f, -2.4f).rarity(Rarity.EPIC).fireResistant());

    public static final DeferredItem<DivineDividingItem> DIVINE_DIVIDING =
            ITEMS.registerItem("divine_dividing", DivineDividingItem::new,
                    p -> p.sword(ToolMaterial.IRON, 2.0f, -2.0f).rarity(Rarity.EPIC).fireResistant());

    public static final DeferredItem<DevilCrystalItem> DEVIL_CRYSTAL =
            ITEMS.registerItem("devil_crystal", DevilCrystalItem::new,
                    p -> p.rarity(Rarity.RARE));

    // --- Characters & eggs --------------------------------------------------------
    public static final Map<DxdCharacter.Kind, DeferredHolder<EntityType<?>, EntityType<DxdCharacter>>>
            CHARACTERS = new EnumMap<>(DxdCharacter.Kind.class);

    /**
     * EnumMap iterates in Kind declaration order, so the creative tab lists eggs in that order.
     */
    public static final Map<DxdCharacter.Kind, DeferredItem<Item>>
            EGGS = new EnumMap<>(DxdCharacter.Kind.class);

    static {
        // Runs during class initialisation, before the constructor attaches the registers, so
        // every kind's entity and egg are queued in time.
        for (DxdCharacter.Kind k : DxdCharacter.Kind.values()) {
            // The register hands the entry's location in as name, which becomes the resource key
            // build needs; the factory captures k so each type spawns its own kind. KONEKO gets a
            // 0.55 by 1.5 hitbox, every other kind 0.6 by 1.8.
            DeferredHolder<EntityType<?>, EntityType<DxdCharacter>> type = ENTITIES.register(k.id,
                    name -> EntityType.Builder.of(
                                    (EntityType<DxdCharacter> t, Level l) -> new DxdCharacter(t, l, k),
                                    MobCategory.CREATURE)
                            .sized(k == DxdCharacter.Kind.KONEKO ? 0.55f : 0.6f,
                                    k == DxdCharacter.Kind.KONEKO ? 1.5f : 1.8f)
                            .clientTrackingRange(10)
                            .build(ResourceKey.create(Registries.ENTITY_TYPE, name)));
            CHARACTERS.put(k, type);
            // The properties lambda runs only when the egg item is created during registration, so
            // type.get() is not evaluated here.
            EGGS.put(k, ITEMS.registerItem(k.id + "_spawn_egg",
                    SpawnEggItem::new,
                    p -> p.spawnEgg(type.get())));
        }
    }

    // --- Creative tab -----------------------------------------------------------------
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            TABS.register("dxd", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + MODID))
                    .icon(() -> BOOSTED_GEAR.get().getDefaultInstance())
                    .displayItems((params, out) -> {
                        // get() is called inside displayItems, which runs when the tab's contents
                        // are built, after registration.
                        out.accept(BOOSTED_GEAR.get());
                        out.accept(TWICE_CRITICAL.get());
                        out.accept(ASCALON.get());
                        out.accept(DIVINE_DIVIDING.get());
                        out.accept(DEVIL_CRYSTAL.get());
                        for (DeferredItem<Item> egg : EGGS.values()) {
                            out.accept(egg.get());
                        }
                    })
                    .build());

    /**
     * Attaching each register here is what makes the static holders resolve; a register left out
     * would leave its entries unregistered.
     */
    public DxdMod(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        EFFECTS.register(modEventBus);
        ENTITIES.register(modEventBus);
        PARTICLES.register(modEventBus);
        TABS.register(modEventBus);
        ATTACHMENTS.register(modEventBus);
    }

    /**
     * The annotation subscribes these static handlers automatically.
     */
    @EventBusSubscriber(modid = MODID)
    public static class GameEvents {

        @SubscribeEvent
        public static void onAttributes(EntityAttributeCreationEvent event) {
            // Each kind's type needs its attribute map from DxdCharacter.attributes, otherwise its
            // living entities have no attributes to use.
            for (DxdCharacter.Kind k : DxdCharacter.Kind.values()) {
                event.put(CHARACTERS.get(k).get(), DxdCharacter.attributes(k).build());
            }
        }

        /**
         * Regenerates 2 power every second, up to 100.
         */
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            // Only server players, and only on ticks that are multiples of 20, which is once a
            // second at the normal 20 ticks per second.
            if (event.getEntity() instanceof ServerPlayer sp && sp.tickCount % 20 == 0) {
                int p = getPower(sp);
                // At 99 the step gives 101, which setPower clamps to 100; from 0 a full refill
                // takes 50 seconds.
                if (p < 100) {
                    setPower(sp, p + 2);
                }
            }
        }

        @SubscribeEvent
        public static void onCommands(RegisterCommandsEvent event) {
            // /dxd power reports the caller's power; /dxd power set <0..100> and /dxd gear both
            // require permission level 2, the latter giving one of each mod item.
            event.getDispatcher().register(Commands.literal("dxd")
                    .then(Commands.literal("power").executes(ctx -> {
                        // getPlayerOrException throws for a source that is not a player, so
                        // running this from the console ends in a command error.
                        ServerPlayer sp = ctx.getSource().getPlayerOrException();
                        ctx.getSource().sendSuccess(() -> Component.translatable(
                                "message.midemex_dxd.power", getPower(sp)), false);
                        // The power doubles as the command's integer result.
                        return getPower(sp);
                    }).then(Commands.literal("set").requires(s -> s.hasPermission(2)).then(Commands.argument("value",
                            IntegerArgumentType.integer(0, 100)).executes(ctx -> {
                        ServerPlayer sp = ctx.getSource().getPlayerOrException();
                        // The argument is already bounded to 0..100, so the clamp in setPower
                        // changes nothing here.
                        setPower(sp, IntegerArgumentType.getInteger(ctx, "value"));
                        ctx.getSource().sendSuccess(() -> Component.translatable(
                                "message.midemex_dxd.power", getPower(sp)), false);
                        return 1;
                    }))))
                    .then(Commands.literal("gear").requires(s -> s.hasPermission(2)).executes(ctx -> {
                        ServerPlayer sp = ctx.getSource().getPlayerOrException();
                        for (Item gear : new Item[]{
                                BOOSTED_GEAR.get(), TWICE_CRITICAL.get(), ASCALON.get(),
                                DIVINE_DIVIDING.get(), DEVIL_CRYSTAL.get()}) {
                            // add puts the stack into free inventory space; when none is left the
                            // stack is not placed, and nothing here drops it.
                            sp.getInventory().add(gear.getDefaultInstance());
                        }
                        return 1;
                    })));
        }
    }
}
