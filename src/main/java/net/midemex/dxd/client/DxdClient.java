/*
 * Subscribes client-only handlers: client setup queues the announcement initialisation for the mod
 * id as enqueued work, both spark particle types get end-rod providers, and every character entity
 * type gets a DxdCharacterRenderer built for its kind.
 */
package net.midemex.dxd.client;

import dreamcraftnetwork.announcements.AnnouncementAPI;

import net.midemex.dxd.DxdMod;
import net.midemex.dxd.entity.DxdCharacter;
import net.minecraft.client.particle.EndRodParticle;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Client wiring: the announcement bootstrap, particle providers and one
 * renderer per character kind.
 */
@EventBusSubscriber(modid = DxdMod.MODID, value = Dist.CLIENT)
public class DxdClient {

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> AnnouncementAPI.initialize(DxdMod.MODID));
    }

    @SubscribeEvent
    static void onParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(DxdMod.BOOST_SPARK.get(), EndRodParticle.Provider::new);
        event.registerSpriteSet(DxdMod.DIVIDE_SPARK.get(), EndRodParticle.Provider::new);
    }

    @SubscribeEvent
    static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The lambda captures k, so each type's renderer gets its own look and textures.
        for (DxdCharacter.Kind k : DxdCharacter.Kind.values()) {
            event.registerEntityRenderer(DxdMod.CHARACTERS.get(k).get(),
                    ctx -> new DxdCharacterRenderer(ctx, k));
        }
    }
}
