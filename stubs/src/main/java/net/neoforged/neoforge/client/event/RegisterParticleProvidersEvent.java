// Stand-in for NeoForge's particle provider registration event: records a provider per type.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterParticleProvidersEvent extends Event implements IModBusEvent {
    public final Map<ParticleType<?>, Object> providers = new LinkedHashMap<>();

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, Function<SpriteSet, ?> factory) {
        // Calls the factory at once with a new SpriteSet and keeps its result, whereas NeoForge
        // passes the factory on to the game's particle engine.
        providers.put(type, factory.apply(new SpriteSet()));
    }
}
