/*
 * Renders each character as a CPU-skinned smooth mesh. extractRenderState copies interpolated
 * rotations, walk phase and combat flags into a SmoothState, submit applies body yaw, height scale
 * and the chosen texture, and the deferred draw callback poses the CharacterBuilder skeleton,
 * computes bone matrices and writes every indexed vertex. The matrix and output arrays are
 * allocated once per renderer, sized to the rig and mesh, and overwritten on each draw.
 */
package net.midemex.dxd.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.midemex.dxd.DxdMod;
import net.midemex.dxd.client.smooth.CharacterBuilder;
import net.midemex.dxd.client.smooth.Look;
import net.midemex.dxd.client.smooth.SmoothMesh;
import net.midemex.dxd.client.smooth.SmoothState;
import net.midemex.dxd.entity.DxdCharacter;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * One shared renderer for every character kind: the body is posed from a
 * {@link CharacterBuilder.Anim} state each frame and skinned on the CPU
 * through {@link SmoothMesh#skin}.
 */
public class DxdCharacterRenderer extends EntityRenderer<DxdCharacter, SmoothState> {

    private final CharacterBuilder body;
    private final Look look;
    private final boolean caster;
    private final Identifier tex;
    private final Identifier texBlink;
    /**
     * One matrix per rig bone, filled by rig.compute on each draw.
     */
    private final Matrix4f[] skin;
    private final Matrix4f[] world;
    /**
     * Three floats per mesh vertex, written by SmoothMesh.skin.
     */
    private final float[] outPos;
    private final float[] outNrm;

    public DxdCharacterRenderer(EntityRendererProvider.Context ctx, DxdCharacter.Kind kind) {
        super(ctx);
        this.look = Look.ALL.get(kind.id);
        // The look chosen by kind id shapes the built body, and its height later scales the model.
        this.body = CharacterBuilder.build(look);
        this.caster = kind.caster;
        this.tex = Identifier.fromNamespaceAndPath(DxdMod.MODID, "textures/entity/" + kind.id + ".png");
        this.texBlink = Identifier.fromNamespaceAndPath(DxdMod.MODID, "textures/entity/" + kind.id + "_blink.png");
        int n = body.rig.size();
        skin = new Matrix4f[n];
        world = new Matrix4f[n];
        for (int i = 0; i < n; i++) {
            skin[i] = new Matrix4f();
            world[i] = new Matrix4f();
        }
        outPos = new float[body.mesh.vertexCount() * 3];
        outNrm = new float[body.mesh.vertexCount() * 3];
        this.shadowRadius = 0.4f;
    }

    @Override
    public SmoothState createRenderState() {
        return new SmoothState();
    }

    @Override
    public void extractRenderState(DxdCharacter e, SmoothState s, float pt) {
        super.extractRenderState(e, s, pt);
        // rotLerp takes the short way across the ±180 wrap; head yaw is stored relative to the
        // body, so a body at 170 and a head at -170 give 20.
        s.bodyRot = Mth.rotLerp(pt, e.yBodyRotO, e.yBodyRot);
        float head = Mth.rotLerp(pt, e.yHeadRotO, e.yHeadRot);
        s.headYaw = Mth.wrapDegrees(head - s.bodyRot);
        s.headPitch = Mth.lerp(pt, e.xRotO, e.getXRot());
        s.walkAnimationPos = e.walkAnimation.position(pt);
        s.walkAnimationSpeed = e.walkAnimation.speed(pt);
        s.aggressive = e.isAggressive();
        s.casting = e.isCasting();
        // Covers both the damage flash and dying, feeding the hurt overlay.
        s.hurt = e.hurtTime > 0 || e.deathTime > 0;
        // The entity id is the per-entity offset for the blink cycle.
        s.seed = e.getId();
    }

    @Override
    public void submit(SmoothState s, PoseStack ps, SubmitNodeCollector c, CameraRenderState cam) {
        ps.pushPose();
        ps.mulPose(Axis.YP.rotationDegrees(-s.bodyRot));
        float sc = look.height();
        ps.scale(sc, sc, sc);
        // short blink every 110 ticks, offset per entity
        boolean blink = (((int) s.ageInTicks + s.seed * 13) % 110) < 4;
        Identifier t = blink ? texBlink : tex;
        int light = s.lightCoords;
        int overlay = OverlayTexture.pack(OverlayTexture.u(0.0f), s.hurt);
        // draw runs later, when the collector emits the geometry with the pose it was handed.
        c.submitCustomGeometry(ps, RenderTypes.entityCutout(t), (pose, vc) -> draw(s, pose, vc, light, overlay));
        ps.popPose();
        // Called after popPose so the base rendering uses the unrotated, unscaled stack.
        super.submit(s, ps, c, cam);
    }

    private void draw(SmoothState s, PoseStack.Pose pose, VertexConsumer vc, int light, int overlay) {
        CharacterBuilder.Anim a = new CharacterBuilder.Anim();
        a.t = s.ageInTicks;
        a.walkPos = s.walkAnimationPos;
        a.walkSpeed = s.walkAnimationSpeed;
        a.headYaw = s.headYaw;
        a.headPitch = s.headPitch;
        a.fight = s.aggressive || s.casting;
        a.caster = caster;
        // Order matters: pose sets bone rotations from the Anim, compute turns them into skin and
        // world matrices, and skin applies those to the mesh; skinning first would reuse the
        // previous draw's matrices.
        body.pose(a);
        body.rig.compute(skin, world);
        SmoothMesh m = body.mesh;
        m.skin(skin, outPos, outNrm);
        // Indices are emitted in order, so consecutive groups of four form the quads the entity
        // render type draws; each index reads position and normal at v*3 and UV at v*2.
        int[] q = m.quadIdx;
        for (int i = 0; i < q.length; i++) {
            int v = q[i];
            vc.addVertex(pose, outPos[v * 3], outPos[v * 3 + 1], outPos[v * 3 + 2])
                    .setColor(0xFFFFFFFF)
                    .setUv(m.uv[v * 2], m.uv[v * 2 + 1])
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, outNrm[v * 3], outNrm[v * 3 + 1], outNrm[v * 3 + 2]);
        }
    }
}
