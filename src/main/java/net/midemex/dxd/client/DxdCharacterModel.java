/*
 * Builds and animates one humanoid model per character kind. createLayer adds the kind's extra
 * boxes to the standard mesh on a 128x64 texture, and the constructor caches those parts from the
 * baked tree. Each frame, setupAnim applies the humanoid pose and then layers breathing, caster
 * arm poses and extra-part sway on top.
 */
package net.midemex.dxd.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * 角色的共用實體模型 — 人形骨架,CharacterParts.BY_CHARACTER 中的零件會在 createLayer
 * 新增(掛在父零件下)。程序動畫:手臂呼吸 + aggressive/施法時的手臂擺動,以及特色零件的擺動。
 */
public class DxdCharacterModel extends HumanoidModel<DxdRenderState> {
    /**
     * Maps part names to parts. setupAnim looks up fixed names and skips any that this kind lacks.
     */
    private final Map<String, ModelPart> extras = new HashMap<>();
    private final boolean caster;

    /**
     * root must be baked from createLayer with the same kind, or the parent and child lookups will
     * not find the extra parts.
     */
    public DxdCharacterModel(ModelPart root, String kind, boolean caster) {
        super(root);
        this.caster = caster;
        for (CharacterParts.Extra e : CharacterParts.BY_CHARACTER.get(kind)) {
            extras.put(e.name(), root.getChild(e.parent()).getChild(e.name()));
        }
    }

    public static LayerDefinition createLayer(String kind) {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0f);
        PartDefinition root = mesh.getRoot();
        for (CharacterParts.Extra e : CharacterParts.BY_CHARACTER.get(kind)) {
            root.getChild(e.parent()).addOrReplaceChild(
                e.name(),
                CubeListBuilder.create()
                    .texOffs(e.u(), e.v())
                    .addBox(e.ox(), e.oy(), e.oz(), e.w(), e.h(), e.d()),
                PartPose.offset(e.px(), e.py(), e.pz()));
        }
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(DxdRenderState s) {
        // Runs first, so the offsets below land on this frame's humanoid pose.
        super.setupAnim(s);
        float t = s.ageInTicks;
        // Capped at 1, so walk-driven swings top out; for example, the cape's xRot peaks at 0.08 +
        // 0.7 + 0.04 = 0.82.
        float walk = Math.min(1.0f, s.walkAnimationSpeed);

        // 閒置呼吸: 手臂輕微張放
        float breathe = 0.04f * Mth.cos(t * 0.09f) + 0.04f;
        // breathe runs from 0 to 0.08 rad, and at t=0 it is 0.08. The two arms spread outward in
        // mirror.
        this.rightArm.zRot += breathe;
        this.leftArm.zRot -= breathe;

        // 施法施放 / 進入戰鬥: 雙手向前伸出 (法術風格)
        if (this.caster && (s.aggressive || s.casting)) {
            // Replaces rather than adds to both arm angles, so breathing and the walk swing are
            // dropped. The arms hold at -1.35 rad with a ±0.06 shake in opposite phase.
            float shake = 0.06f * Mth.sin(t * 0.5f);
            this.rightArm.xRot = -1.35f + shake;
            this.leftArm.xRot = -1.35f - shake;
            this.rightArm.zRot = 0.15f;
            this.leftArm.zRot = -0.15f;
        }

        var p = this.extras.get("wing_l");
        if (p != null) {
            // 待機時緩慢拍打, aggressive 時快速
            float flap = (s.aggressive ? 0.45f : 0.18f) * Mth.sin(t * (s.aggressive ? 0.7f : 0.2f));
            // Idle yRot swings from 0.57 to 0.93. When aggressive it swings from 0.30 to 1.20 at
            // 3.5 times the rate. wing_r negates the same flap, so both wings move together.
            p.yRot = 0.75f + flap;
            p.zRot = 0.1f * Mth.sin(t * 0.2f);
        }
        p = this.extras.get("wing_r");
        if (p != null) {
            float flap = (s.aggressive ? 0.45f : 0.18f) * Mth.sin(t * (s.aggressive ? 0.7f : 0.2f));
            p.yRot = -0.75f - flap;
            p.zRot = -0.1f * Mth.sin(t * 0.2f);
        }

        p = this.extras.get("tail");
        if (p != null) {
            p.xRot = 0.45f + 0.15f * Mth.sin(t * 0.15f) + walk * 0.4f;
            p.zRot = 0.2f * Mth.sin(t * 0.1f);
        }

        // 貓耳抖動 (偶爾)
        float twitch = (t % 90.0f) < 8.0f ? 0.25f * Mth.sin(t * 1.4f) : 0.0f;
        // twitch is nonzero only in the first 8 ticks of each 90-tick cycle. At t=95 the remainder
        // is 5 and the ears twitch; at t=100 it is 10 and they rest at ±0.2.
        p = this.extras.get("ear_l");
        if (p != null) p.zRot = 0.2f + twitch;
        p = this.extras.get("ear_r");
        if (p != null) p.zRot = -0.2f - twitch;

        // 飄動: 布料依行走擺動,長髮微飛
        p = this.extras.get("cape");
        if (p != null) {
            p.xRot = 0.08f + walk * 0.7f + 0.04f * Mth.sin(t * 0.1f);
        }
        p = this.extras.get("ponytail");
        if (p != null) {
            p.xRot = 0.15f + walk * 0.5f + 0.08f * Mth.sin(t * 0.12f);
            p.zRot = 0.06f * Mth.sin(t * 0.08f);
        }
        p = this.extras.get("hair_long");
        if (p != null) {
            p.xRot = 0.04f + walk * 0.3f;
        }
        p = this.extras.get("hair_back");
        if (p != null) {
            p.xRot = 0.04f + walk * 0.2f;
        }
        p = this.extras.get("ribbon");
        if (p != null) {
            p.zRot = 0.1f * Mth.sin(t * 0.15f);
        }
    }
}
