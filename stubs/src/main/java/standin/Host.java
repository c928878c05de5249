// Stand-in for the game's mod loader and world: loads the mod as FML does, then runs the actions the console and tests drive.
package standin;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    static {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public final IEventBus modBus = BusBuilder.builder().build();
    public final IEventBus gameBus = BusBuilder.builder().build();
    public final ServerLevel level;
    public final ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** The player's command permission level: 4, an operator, as the owner of a single-player world with cheats on. */
    public int permissionLevel = 4;
    public final RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    /** Each entity type's renderer, built once from its provider when first drawn. */
    private final Map<EntityType<?>, EntityRenderer<?, ?>> builtRenderers = new HashMap<>();
    public String modId;

    /** Builds the world with one player and loads the mod found through META-INF/neoforge.mods.toml. */
    public Host(Consumer<String> output) throws Exception {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for (String vanilla : List.of("net.minecraft.world.item.Items", "net.minecraft.core.particles.ParticleTypes",
                "net.minecraft.world.effect.MobEffects")) {
            Class.forName(vanilla, true, cl);
        }
        level = new ServerLevel(output);
        player = new ServerPlayer(level);
        level.addFreshEntity(player);
        load(cl);
    }

    private void load(ClassLoader cl) throws Exception {
        URL toml = cl.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        Path root = Path.of(toml.toURI()).getParent().getParent();
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(Path.of(toml.toURI())));
        modId = m.find() ? m.group(1) : null;
        Class<?> modClass = null;
        for (String name : classNames(root)) {
            Class<?> c = Class.forName(name, false, cl);
            if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)) modClass = c;
            if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribe(c);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        // RegisterEvent is posted only for these six registries, in this fixed order; NeoForge
        // posts one for every registry.
        for (var key : List.of(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Registries.MOB_EFFECT, Registries.PARTICLE_TYPE,
                Registries.ENTITY_TYPE, Registries.ITEM, Registries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(particles);
        modBus.post(renderers);
        gameBus.post(new RegisterCommandsEvent(dispatcher));
        particles.providers.forEach((type, provider) -> level.print("particle provider for "
                + BuiltInRegistries.PARTICLE_TYPE.getKey(type) + ": " + provider.getClass().getName()));
    }

    private static List<String> classNames(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> p.toString().endsWith(".class")).map(p -> {
                String rel = root.relativize(p).toString();
                return rel.substring(0, rel.length() - 6).replace(java.io.File.separatorChar, '.');
            }).sorted().collect(Collectors.toList());
        }
    }

    /** Routes each static @SubscribeEvent method to the mod bus for IModBusEvent events, else to the game bus. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void subscribe(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            m.setAccessible(true);
            Class<? extends Event> type = m.getParameterTypes()[0].asSubclass(Event.class);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : gameBus;
            bus.addListener(EventPriority.NORMAL, false, (Class) type, (Consumer<Event>) e -> {
                try {
                    m.invoke(null, e);
                } catch (InvocationTargetException ex) {
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            });
        }
    }

    public CreativeModeTab tab() {
        return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath(modId, "dxd"));
    }

    public void tick() {
        // Only PlayerTickEvent.Post is posted; the game also posts PlayerTickEvent.Pre before the
        // player's tick.
        player.tick();
        gameBus.post(new PlayerTickEvent.Post(player));
        level.tickEntities();
    }

    public void command(String line) {
        try {
            dispatcher.execute(line, new CommandSourceStack(player, permissionLevel));
        } catch (CommandSyntaxException e) {
            level.print("error: " + e.getMessage());
        }
    }

    public Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    public void hold(String id) { player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item(id))); }

    public void use() {
        ItemStack stack = player.getMainHandItem();
        // Item.use is called directly, even while the item is on cooldown, whereas the game's
        // server-side use path returns a pass for an item on cooldown without calling use.
        level.print("use " + stack.getItem() + ": " + stack.getItem().use(level, player, InteractionHand.MAIN_HAND));
    }

    /** A melee hit: ATTACK_DAMAGE + weapon damage + the item's bonus, then hurtEnemy if it hurt. */
    public void attack(Entity target) {
        ItemStack stack = player.getMainHandItem();
        DamageSource src = level.damageSources().playerAttack(player);
        // Unlike Player.attack, the damage is not scaled by the attack cooldown, and no critical
        // hit, knockback or sweep is applied.
        float damage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE) + stack.getItem().getAttackDamage();
        // A player's aim lands on the dragon's part, so the item is asked about the part; the dragon takes the hit.
        damage += stack.getItem().getAttackDamageBonus(target instanceof EnderDragon d ? d.head : target, damage, src);
        if (target instanceof LivingEntity t && t.hurtServer(level, src, damage)) stack.getItem().hurtEnemy(stack, t, player);
    }

    public void interact(Entity target) {
        // Only Mob.interact is called, and only for mobs; the game's Player.interactOn also falls
        // back to the held item's interactLivingEntity.
        if (target instanceof Mob m) level.print("interact: " + m.interact(player, InteractionHand.MAIN_HAND));
    }

    public Entity summon(String id, double x, double y, double z) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id));
        if (type == null) throw new IllegalArgumentException("unknown entity " + id);
        Entity e = type.create(level);
        e.teleportTo(x, y, z);
        if (e instanceof Mob m) m.finalizeSpawn(level, new DifficultyInstance(), EntitySpawnReason.COMMAND, null);
        level.addFreshEntity(e);
        return e;
    }

    public Entity entity(int n) {
        if (n < 1 || n > level.entities.size()) throw new IllegalArgumentException("no entity " + n);
        return level.entities.get(n - 1);
    }

    private static Map<String, String> saved(Entity e) {
        Map<String, String> map = new LinkedHashMap<>();
        e.save(new ValueOutput(map));
        return map;
    }

    /** Saves entity n and loads a fresh one of its type in its place, as a chunk reload does. */
    public Entity reload(int n) {
        Entity old = entity(n);
        Entity fresh = old.getType().create(level);
        fresh.load(new ValueInput(saved(old)));
        old.discard();
        level.entities.set(n - 1, fresh);
        return fresh;
    }

    public Render.Result render(int n, float partialTick) {
        Entity e = entity(n);
        EntityRenderer<?, ?> renderer = builtRenderers.computeIfAbsent(e.getType(),
                type -> renderers.renderers.get(type).create(new EntityRendererProvider.Context()));
        return Render.render(renderer, e, partialTick);
    }

    public List<String> status() {
        List<String> out = new ArrayList<>();
        StringBuilder p = new StringBuilder("player at " + pos(player) + ", health " + health(player));
        BuiltInRegistries.ATTACHMENT_TYPES.keySet().forEach(id -> p.append(", ").append(id).append(" ")
                .append(player.getData(() -> (net.neoforged.neoforge.attachment.AttachmentType<Object>) BuiltInRegistries.ATTACHMENT_TYPES.getValue(id))));
        p.append(", effects ").append(effects(player))
                .append(", attack damage ").append(Level.num(player.getAttributeValue(Attributes.ATTACK_DAMAGE)))
                .append(", speed ").append(Level.num(player.getAttributeValue(Attributes.MOVEMENT_SPEED)))
                .append(", hand ").append(player.getMainHandItem())
                .append(", inventory ").append(player.getInventory().items)
                .append(", cooldowns ").append(player.getCooldowns().remaining);
        out.add(p.toString());
        for (int i = 0; i < level.entities.size(); i++) {
            Entity e = level.entities.get(i);
            StringBuilder s = new StringBuilder((i + 1) + " " + e.getType() + (e.isRemoved() ? " (gone)" : "") + " at " + pos(e));
            if (e instanceof LivingEntity l) s.append(", health ").append(health(l)).append(", effects ").append(effects(l));
            if (e instanceof Mob m) s.append(", target ").append(name(m.getTarget()));
            String owner = saved(e).get("Owner");
            s.append(", owner ").append(owner == null ? "none" : owner.equals(player.getUUID().toString()) ? "player" : owner);
            out.add(s.toString());
        }
        return out;
    }

    private String name(Entity e) {
        if (e == null) return "none";
        return e == player ? "player" : String.valueOf(level.entities.indexOf(e) + 1);
    }

    private static String pos(Entity e) {
        return Level.num(e.getX()) + " " + Level.num(e.getY()) + " " + Level.num(e.getZ());
    }

    private static String health(LivingEntity e) { return Level.num(e.getHealth()) + "/" + Level.num(e.getMaxHealth()); }

    private static String effects(LivingEntity e) {
        List<String> list = new ArrayList<>();
        for (MobEffectInstance i : e.getActiveEffects()) {
            list.add(BuiltInRegistries.MOB_EFFECT.getKey(i.getEffect().value()) + " " + (i.getAmplifier() + 1) + " (" + i.getDuration() + "t)");
        }
        return list.toString();
    }
}
