/*
 * Renders characters through the host's renderer table and checks the resulting texture, render
 * type, vertex bounds and overlay values. It also drives CharacterBuilder directly to check that
 * idle animation moves specific rig parts and that skinning keeps normals at unit length. render()
 * maps an entity to the host's 1-based entity number, and reach() measures how far an arm's
 * vertices extend along z. Blinking, the hurt overlay and raised arms are checked by changing
 * tickCount, attacking, or setting aggression before rendering.
 */
package net.midemex.dxd.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import net.midemex.dxd.DxdMod;
import net.midemex.dxd.LoadedMod;
import net.midemex.dxd.client.smooth.CharacterBuilder;
import net.midemex.dxd.client.smooth.Look;
import net.midemex.dxd.entity.DxdCharacter;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import standin.Render;

class RendererTest extends LoadedMod {

    /**
     * host.render numbers entities from 1, so the list index is shifted by one.
     */
    private Render.Result render(Entity e, float partialTick) {
        return host.render(host.level.entities.indexOf(e) + 1, partialTick);
    }

    /**
     * Picks vertices above y = 1 on one side (side 1 for positive x, -1 for negative x) and
     * returns their largest z; with no such vertex the result stays at negative infinity.
     */
    private static float reach(Render.Result r, int side) {
        float z = Float.NEGATIVE_INFINITY;
        for (Render.Vertex v : r.vertices()) if (v.pos.y > 1 && v.pos.x * side > 0) z = Math.max(z, v.pos.z);
        return z;
    }

    @Test
    void everyKindHasARendererAndRiasDrawsHerMesh() {
        // One renderer must exist for every kind, no more and no fewer.
        assertEquals(DxdCharacter.Kind.values().length, host.renderers.renderers.size());
        for (DxdCharacter.Kind k : DxdCharacter.Kind.values()) {
            assertTrue(host.renderers.renderers.containsKey(DxdMod.CHARACTERS.get(k).get()), k.id);
            Render.Result r = render(host.summon("midemex_dxd:" + k.id, 0, 0, 0), 0);
            assertEquals("midemex_dxd:textures/entity/" + k.id + ".png", r.texture());
            assertTrue(r.vertexCount() > 0, k.id);
            // Koneko is the short one: her mesh spans about 1.6 in height, within 0.05.
            if (k == DxdCharacter.Kind.KONEKO) assertEquals(1.6, r.max().y - r.min().y, 0.05);
        }
        Render.Result r = render(host.summon("midemex_dxd:rias", 0, 0, 0), 0);
        assertEquals("midemex_dxd:textures/entity/rias.png", r.texture());
        assertEquals("entity_cutout", r.renderType().name());
        // A vertex count that is a multiple of four fits a quad mesh; Rias stands about 1.9 tall.
        assertEquals(0, r.vertexCount() % 4);
        assertEquals(1.9, r.max().y - r.min().y, 0.1);
    }

    @Test
    void blinksFourTicksInEvery110OffsetById() {
        Entity rias = host.summon("midemex_dxd:rias", 0, 0, 0);
        // Blink start from the id, with multiplication before the modulo: id 1 gives 13 % 110 = 13
        // and start 207. The blink texture shows for tickCount start through start+3, still at
        // partial tick 0.99, switches back at start+4, and returns 110 ticks later.
        int start = 220 - rias.getId() * 13 % 110;
        String blink = "midemex_dxd:textures/entity/rias_blink.png", open = "midemex_dxd:textures/entity/rias.png";
        rias.tickCount = start - 1;
        assertEquals(open, render(rias, 0).texture());
        rias.tickCount = start;
        assertEquals(blink, render(rias, 0).texture());
        rias.tickCount = start + 3;
        assertEquals(blink, render(rias, 0.99f).texture());
        rias.tickCount = start + 4;
        assertEquals(open, render(rias, 0).texture());
        rias.tickCount = start + 110;
        assertEquals(blink, render(rias, 0).texture());
    }

    @Test
    void hurtOverlayOnlyWhileHurt() {
        Entity rias = host.summon("midemex_dxd:rias", 0, 0, 0);
        // Every vertex must carry the packed no-hurt value at first, the hurt value right after an
        // attack, and the no-hurt value again ten ticks later.
        int normal = OverlayTexture.pack(0, false), hurt = OverlayTexture.pack(0, true);
        assertTrue(Arrays.stream(render(rias, 0).overlays()).allMatch(o -> o == normal));
        host.attack(rias);
        assertTrue(Arrays.stream(render(rias, 0).overlays()).allMatch(o -> o == hurt));
        tick(10);
        assertTrue(Arrays.stream(render(rias, 0).overlays()).allMatch(o -> o == normal));
    }

    @Test
    void castersRaiseBothArmsForwardWhenFightingOrCasting() {
        Mob rias = (Mob) host.summon("midemex_dxd:rias", 0, 0, 0);
        Mob kiba = (Mob) host.summon("midemex_dxd:kiba", 5, 0, 0);
        Mob asia = (Mob) host.summon("midemex_dxd:asia", 0, 0, 3);
        // At rest no arm vertex above y = 1 reaches past z = 0.2.
        for (Mob m : new Mob[] {rias, kiba, asia}) {
            Render.Result rest = render(m, 0);
            assertTrue(reach(rest, 1) < 0.2f && reach(rest, -1) < 0.2f);
        }
        // Aggression raises both of Rias's arms past 0.5, while Kiba raises only the arm on the
        // negative-x side.
        rias.setAggressive(true);
        kiba.setAggressive(true);
        Render.Result r = render(rias, 0), k = render(kiba, 0);
        assertTrue(reach(r, 1) > 0.5f && reach(r, -1) > 0.5f);
        assertTrue(reach(k, 1) < 0.2f && reach(k, -1) > 0.5f);

        // Hurting the player by 4 gives Asia someone to heal; after one full cooldown she is
        // casting and raises both arms.
        player.hurtServer(host.level, host.level.damageSources().magic(), 4);
        tick(DxdCharacter.Kind.ASIA.cooldown);
        assertTrue(((DxdCharacter) asia).isCasting());
        Render.Result a = render(asia, 0);
        assertTrue(reach(a, 1) > 0.5f && reach(a, -1) > 0.5f);
    }

    @Test
    void wingsHairAndTailMoveWithAge() {
        // Look name mapped to the rig part kinds that must move with time alone.
        Map<String, String[]> parts = Map.of(
                "rias", new String[] {"wing", "wingjoint", "hairroot", "hair", "ahoge"},
                "akeno", new String[] {"wing", "feather"},
                "koneko", new String[] {"tailroot", "tail"});
        parts.forEach((name, kinds) -> {
            CharacterBuilder b = CharacterBuilder.build(Look.ALL.get(name));
            for (String kind : kinds) {
                float[] before = null;
                // Poses at t = 0 and t = 30, leaving every other Anim field at its default, and
                // gathers rx, ry and rz of each bone of the kind. The two arrays must differ; a
                // kind with no bones yields two equal empty arrays and fails.
                for (float t : new float[] {0, 30}) {
                    CharacterBuilder.Anim a = new CharacterBuilder.Anim();
                    a.t = t;
                    b.pose(a);
                    float[] angles = new float[0];
                    for (int i = 0; i < b.rig.size(); i++) {
                        if (!b.rig.kind.get(i).equals(kind)) continue;
                        angles = Arrays.copyOf(angles, angles.length + 3);
                        angles[angles.length - 3] = b.rig.rx[i];
                        angles[angles.length - 2] = b.rig.ry[i];
                        angles[angles.length - 1] = b.rig.rz[i];
                    }
                    if (before != null) assertFalse(Arrays.equals(before, angles), name + " " + kind);
                    before = angles;
                }
            }
        });
    }

    @Test
    void skinnedNormalsAreUnitLength() {
        CharacterBuilder b = CharacterBuilder.build(Look.ALL.get("rias"));
        CharacterBuilder.Anim a = new CharacterBuilder.Anim();
        // This pose combines walking, head yaw, fighting and casting so that many bones are
        // rotated at once.
        a.t = 17;
        a.walkPos = 1;
        a.walkSpeed = 1;
        a.headYaw = 50;
        a.fight = true;
        a.caster = true;
        b.pose(a);
        // One skin and one world matrix per bone, each starting as the identity, passed to
        // compute.
        Matrix4f[] skin = new Matrix4f[b.rig.size()], world = new Matrix4f[b.rig.size()];
        for (int i = 0; i < skin.length; i++) {
            skin[i] = new Matrix4f();
            world[i] = new Matrix4f();
        }
        b.rig.compute(skin, world);
        // Three floats per vertex for positions and for normals.
        float[] pos = new float[b.mesh.vertexCount() * 3], nrm = new float[pos.length];
        b.mesh.skin(skin, pos, nrm);
        for (int i = 0; i < nrm.length; i += 3) {
            double len = Math.sqrt(nrm[i] * nrm[i] + nrm[i + 1] * nrm[i + 1] + nrm[i + 2] * nrm[i + 2]);
            // Each normal's length must be within 1e-4 of 1; the message gives the vertex index i
            // / 3.
            assertEquals(1, len, 1e-4, "vertex " + i / 3);
        }
    }
}
