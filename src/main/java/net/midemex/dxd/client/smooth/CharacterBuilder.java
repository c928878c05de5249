/*
 * Builds a procedural character from a Look: a bone rig plus a mesh skinned to it, then poses that
 * rig from animation inputs. build runs make, which creates the fixed skeleton first and then
 * lofts body, outfit, hair and extras. Each piece is a list of stations, and each station carries
 * a position, two radii and the bones it follows. Clothing reuses the body station lists, widened
 * by grow so it sits just outside the skin. Ribbons, the tail and the wings add chains of extra
 * bones, tagged with kind strings that pose later switches on for secondary motion. pose clears
 * and refills the rig's rotation arrays on every call.
 */
package net.midemex.dxd.client.smooth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

/** Builds the procedural smooth character (bone rig + skinned mesh). */
public final class CharacterBuilder {

    /**
     * Public results of build. Every add call here happens before rig.finish and every loft or
     * poly before mesh.finish, both at the end of make.
     */
    public final Rig rig = new Rig();
    public final SmoothMesh mesh = new SmoothMesh();

    private final Look look;
    /**
     * Bone indices returned by rig.add in skeleton. The lofts bind stations to them and pose reads
     * them. In the limb arrays, index 0 is the +x side, named "L", and index 1 is the mirrored −x
     * side, named "R".
     */
    private int root, spine, chest, neck, head, skirtB;
    private final int[] armU = new int[2], armL = new int[2], hand = new int[2];
    private final int[] legU = new int[2], legL = new int[2], foot = new int[2];

    private static final double PI = Math.PI;

    /**
     * The constructor is private, so a caller only ever gets a builder whose make has already run
     * and whose rig and mesh are finished.
     */
    public static CharacterBuilder build(Look look) {
        CharacterBuilder b = new CharacterBuilder(look);
        b.make();
        return b;
    }

    private CharacterBuilder(Look look) { this.look = look; }

    /**
     * Copies into an ArrayList so callers can append, as torso does with its neck station; List.of
     * alone would be immutable.
     */
    private static List<SmoothMesh.St> list(SmoothMesh.St... s) { return new ArrayList<>(List.of(s)); }

    /**
     * Returns new stations with rx and rz each widened by e, keeping position, bones and weight.
     * For example, with e 0.013 a torso station of rx 0.165 becomes 0.178. This is how clothing
     * layers sit over skin, and e = 0 gives plain copies.
     */
    private List<SmoothMesh.St> grow(List<SmoothMesh.St> in, float e) {
        List<SmoothMesh.St> out = new ArrayList<>();
        for (SmoothMesh.St s : in) out.add(new SmoothMesh.St(s.x(), s.y(), s.z(),
                s.rx() + e, s.rz() + e, s.b0(), s.b1(), s.w1()));
        return out;
    }

    // ------------------------------------------------------------------ rig
    private void skeleton() {
        // root, at hip height 0.90, is the only bone with parent −1. spine, chest, neck and head
        // chain straight up the y axis, and the skirt bone hangs off root beside spine.
        root = rig.add("root", "root", -1, 0, 0.90f, 0);
        spine = rig.add("spine", "spine", root, 0, 1.05f, 0);
        chest = rig.add("chest", "chest", spine, 0, 1.25f, 0);
        neck = rig.add("neck", "neck", chest, 0, 1.46f, 0);
        head = rig.add("head", "head", neck, 0, 1.52f, 0);
        skirtB = rig.add("skirt", "skirt", root, 0, 0.92f, 0);
        // Shoulder half-width. Arm joints step outward from it: armU sits at ±shw, armL at ±(shw +
        // 0.035) and hand at ±(shw + 0.05). For a male this gives 0.215, 0.25 and 0.265.
        float shw = look.male() ? 0.215f : 0.20f;
        for (int s = 0; s < 2; s++) {
            float sg = s == 0 ? 1f : -1f;
            String sn = s == 0 ? "L" : "R";
            // Limb bones use the eight-argument add, with sg last, and pose reads rig.side to
            // mirror wing motion. The central bones above pass no side.
            armU[s] = rig.add("armU" + sn, "armU", chest, sg * shw, 1.42f, 0, 0, sg);
            armL[s] = rig.add("armL" + sn, "armL", armU[s], sg * (shw + 0.035f), 1.14f, 0, 0, sg);
            hand[s] = rig.add("hand" + sn, "hand", armL[s], sg * (shw + 0.05f), 0.90f, 0, 0, sg);
            legU[s] = rig.add("legU" + sn, "legU", root, sg * 0.09f, 0.90f, 0, 0, sg);
            legL[s] = rig.add("legL" + sn, "legL", legU[s], sg * 0.09f, 0.50f, 0.01f, 0, sg);
            foot[s] = rig.add("foot" + sn, "foot", legL[s], sg * 0.09f, 0.07f, 0, 0, sg);
        }
    }

    // ---------------------------------------------------------------- master
    private void make() {
        // skeleton must come first because every loft below binds stations to the bone indices it
        // stores. hair and extras still add chain bones afterwards, before rig.finish.
        skeleton();
        // Skin torso with top 1.53, so it gets the extra neck station. The outfits pass 1.47 and
        // stop at the base of the neck.
        torso(0, Atlas.SKIN, 1.53f);
        // Skin limbs use the full station lists: all 11 arm stations down to the fingertips and
        // all 8 leg stations (from 0, up to 8).
        for (int s = 0; s < 2; s++) { arm(s, 0, Atlas.SKIN, 11, false); leg(s, 0, Atlas.SKIN, 8, 0); foot(s, 0, Atlas.SKIN); }
        head();
        outfit();
        hair();
        extras();
        rig.finish();
        mesh.finish();
    }

    // ----------------------------------------------------------------- torso
    private void torso(float e, float[] reg, float top) {
        // m is 1 for male and 0 otherwise, so each "+ c * m" term widens the male shape. For
        // example, the waist station rx goes from 0.115 to 0.140.
        float m = look.male() ? 1f : 0f;
        List<SmoothMesh.St> l = list(
                SmoothMesh.st(0, 0.90f, 0, 0.165f + 0.01f * m, 0.100f, root),
                SmoothMesh.st(0, 0.98f, 0, 0.155f + 0.01f * m, 0.095f, root, spine, 0.5f),
                SmoothMesh.st(0, 1.10f, 0, 0.115f + 0.025f * m, 0.080f + 0.01f * m, spine),
                SmoothMesh.st(0, 1.20f, 0.002f, 0.125f + 0.02f * m, 0.085f, spine, chest, 0.5f),
                SmoothMesh.st(0, 1.30f, 0.010f - 0.008f * m, 0.138f + 0.02f * m, 0.098f - 0.008f * m, chest),
                SmoothMesh.st(0, 1.38f, 0.004f, 0.145f + 0.025f * m, 0.086f, chest),
                SmoothMesh.st(0, 1.43f, 0.0f, 0.150f + 0.030f * m, 0.070f, chest),
                SmoothMesh.st(0, 1.47f, 0.0f, 0.070f + 0.005f * m, 0.062f, chest, neck, 0.5f));
        // Only calls with top above 1.50 get this ninth station up the neck; that is, only the
        // skin pass in make.
        if (top > 1.50f) l.add(SmoothMesh.st(0, 1.53f, 0, 0.046f, 0.046f, neck));
        // Stations are grown by e before lofting, so the same profile serves both skin (e 0) and
        // clothing shells.
        mesh.loft(grow(l, e), 20, reg, null);
    }

    // ------------------------------------------------------------------- arm
    private List<SmoothMesh.St> armStations(int s) {
        float sg = s == 0 ? 1f : -1f;
        // Males shift the whole arm outward by 0.015 and scale the arm radii by 1.12. The last
        // three hand stations keep fixed radii without k.
        float o = look.male() ? 0.015f : 0f;
        float k = look.male() ? 1.12f : 1f;
        return list(
                SmoothMesh.st(sg * (0.165f + o), 1.475f, 0, 0.030f * k, 0.030f * k, armU[s]),
                SmoothMesh.st(sg * (0.185f + o), 1.440f, 0, 0.050f * k, 0.048f * k, armU[s]),
                SmoothMesh.st(sg * (0.205f + o), 1.320f, 0, 0.042f * k, 0.040f * k, armU[s]),
                SmoothMesh.st(sg * (0.225f + o), 1.200f, 0, 0.037f * k, 0.036f * k, armU[s], armL[s], 0.3f),
                SmoothMesh.st(sg * (0.235f + o), 1.140f, 0, 0.034f * k, 0.034f * k, armU[s], armL[s], 0.5f),
                SmoothMesh.st(sg * (0.242f + o), 1.060f, 0, 0.033f * k, 0.032f * k, armL[s]),
                SmoothMesh.st(sg * (0.248f + o), 0.960f, 0, 0.028f * k, 0.026f * k, armL[s]),
                SmoothMesh.st(sg * (0.250f + o), 0.900f, 0, 0.025f * k, 0.023f * k, armL[s], hand[s], 0.5f),
                SmoothMesh.st(sg * (0.252f + o), 0.850f, 0.005f, 0.030f, 0.016f, hand[s]),
                SmoothMesh.st(sg * (0.254f + o), 0.790f, 0.010f, 0.024f, 0.013f, hand[s]),
                SmoothMesh.st(sg * (0.255f + o), 0.760f, 0.012f, 0.010f, 0.008f, hand[s]));
    }

    private void arm(int s, float e, float[] reg, int upTo, boolean flare) {
        // subList(0, upTo) keeps the first upTo stations. Sleeves pass 8, ending at the wrist
        // station (y 0.90), while the skin pass keeps all 11. The ArrayList copy detaches the
        // result from the list armStations returned.
        List<SmoothMesh.St> l = new ArrayList<>(armStations(s).subList(0, upTo));
        List<SmoothMesh.St> g = grow(l, e);
        if (flare) {  // bell cuff over the last stations
            for (int i = 0; i < g.size(); i++) {
                SmoothMesh.St a = g.get(i);
                // Stations from index 5 onward get extra radius (i − 4) × 0.022. With upTo 8 that
                // is 0.022, 0.044 and 0.066 on stations 5, 6 and 7, so the cuff widens toward the
                // wrist.
                float f = i >= 5 ? (i - 4) * 0.022f : 0f;
                g.set(i, new SmoothMesh.St(a.x(), a.y(), a.z(), a.rx() + f, a.rz() + f, a.b0(), a.b1(), a.w1()));
            }
        }
        mesh.loft(g, 12, reg, null);
    }

    // --------------------------------------------------------------- legs
    private List<SmoothMesh.St> legStations(int s) {
        float sg = s == 0 ? 1f : -1f;
        return list(
                SmoothMesh.st(sg * 0.085f, 0.93f, 0, 0.078f, 0.080f, legU[s]),
                SmoothMesh.st(sg * 0.088f, 0.78f, 0.005f, 0.070f, 0.070f, legU[s]),
                SmoothMesh.st(sg * 0.090f, 0.62f, 0.008f, 0.058f, 0.058f, legU[s]),
                SmoothMesh.st(sg * 0.090f, 0.50f, 0.010f, 0.050f, 0.052f, legU[s], legL[s], 0.5f),
                SmoothMesh.st(sg * 0.090f, 0.40f, 0.000f, 0.052f, 0.054f, legL[s]),
                SmoothMesh.st(sg * 0.090f, 0.25f, -0.005f, 0.040f, 0.042f, legL[s]),
                SmoothMesh.st(sg * 0.090f, 0.10f, -0.005f, 0.030f, 0.031f, legL[s], foot[s], 0.5f),
                SmoothMesh.st(sg * 0.090f, 0.06f, -0.003f, 0.030f, 0.030f, foot[s]));
    }

    private void foot(int s, float e, float[] reg) {
        float sg = s == 0 ? 1f : -1f;
        mesh.loft(grow(list(
                SmoothMesh.st(sg * 0.090f, 0.075f, -0.030f, 0.034f, 0.042f, foot[s]),
                SmoothMesh.st(sg * 0.090f, 0.055f, 0.040f, 0.038f, 0.036f, foot[s]),
                SmoothMesh.st(sg * 0.090f, 0.035f, 0.110f, 0.034f, 0.022f, foot[s]),
                SmoothMesh.st(sg * 0.090f, 0.030f, 0.150f, 0.018f, 0.012f, foot[s])), e), 10, reg, null);
    }

    // ---------------------------------------------------------------- head
    private List<SmoothMesh.St> headStations(float scale, float add, float zoff, int maxI, int m) {
        // Sweeps phi from 0 at the crown to π at the chin in m − 1 equal steps. With m = 17, each
        // step is π/16.
        List<SmoothMesh.St> l = new ArrayList<>();
        for (int i = 0; i < m; i++) {
            double phi = PI * i / (m - 1);
            // The floor of 0.03 keeps the radii at the two poles, where sin(phi) is 0, from
            // collapsing to zero.
            float sn = (float) Math.max(0.03, Math.sin(phi));
            // Below phi 1.75 the jaw narrows rx; the ratio runs 0 to 1 over the lower head and the
            // bottom station keeps 0.58 of its width.
            float jaw = phi > 1.75d ? (float) (1 - 0.42 * Math.pow((phi - 1.75d) / (PI - 1.75d), 1.2)) : 1f;
            // Height follows cos(phi). At scale 1, the crown sits at 1.62 + 0.118 = 1.738 and the
            // bottom station at 1.502.
            float y = 1.62f + 0.118f * (float) Math.cos(phi) * scale;
            l.add(SmoothMesh.st(0,
                    y, zoff + (phi > 1.75d ? 0.012f * (float) Math.sin((phi - 1.75d) / (PI - 1.75d) * PI) : 0),
                    0.088f * sn * jaw * scale + add, 0.098f * sn * scale + add, head));
            // maxI can stop the sweep early. All callers here pass 99 with m = 17, so the loop
            // never breaks and all 17 stations are kept.
            if (i == maxI) break;
        }
        return l;
    }

    private void head() {
        // The bare head: 17 stations at scale 1 with no extra radius or offset, bound entirely to
        // the head bone.
        mesh.loft(headStations(1f, 0f, 0f, 99, 17), 24, Atlas.HEAD, null);
    }

    // ------------------------------------------------------ body / outfit
    private void outfit() {
        // Outfit 0 is corset and skirt, 1 is jacket and trousers, and 2 is a long dress. Every
        // other value, including negatives, falls to the jacket and long-skirt branch.
        int o = look.outfit();
        if (o == 0) {                          // corset + skirt
            torso(0.009f, Atlas.BLOUSE, 1.47f);
            // The corset band is bound to spine and chest only. Its radii are set directly rather
            // than grown from the torso.
            mesh.loft(list(
                    SmoothMesh.st(0, 1.06f, 0, 0.122f, 0.088f, spine),
                    SmoothMesh.st(0, 1.12f, 0.001f, 0.122f, 0.088f, spine),
                    SmoothMesh.st(0, 1.20f, 0.003f, 0.134f, 0.094f, spine, chest, 0.5f),
                    SmoothMesh.st(0, 1.27f, 0.011f, 0.148f, 0.108f, chest)), 20, Atlas.CORSET, null);
            // The skirt runs from 1.12 down to 0.74. The dress and long-skirt branches start it at
            // 1.14 and run it much lower.
            skirt(1.12f, 0.74f, 0f);
            // Sleeves stop at the wrist (8 stations). Socks use leg stations 1 to 6, from y 0.78
            // down to 0.10, so they start below the thigh top.
            for (int s = 0; s < 2; s++) { arm(s, 0.008f, Atlas.SLEEVE, 8, false); leg(s, 0.007f, Atlas.SOCK, 7, 1); }
            bow();
        } else if (o == 1) {                   // jacket + trousers
            torso(0.013f, Atlas.JACKET, 1.47f);
            for (int s = 0; s < 2; s++) { arm(s, 0.012f, Atlas.SLEEVE, 8, false); trousers(s); }
            tie();
        } else if (o == 2) {                   // long dress with flared sleeves
            torso(0.012f, Atlas.BLOUSE, 1.47f);
            skirt(1.14f, 0.10f, 0f);
            for (int s = 0; s < 2; s++) arm(s, 0.010f, Atlas.SLEEVE, 8, true);
        } else {                               // jacket + long skirt
            torso(0.013f, Atlas.JACKET, 1.47f);
            skirt(1.14f, 0.07f, 0f);
            for (int s = 0; s < 2; s++) arm(s, 0.012f, Atlas.SLEEVE, 8, false);
        }
        // Shoes are added after the outfit branch, so every outfit value gets them.
        for (int s = 0; s < 2; s++) shoe(s);
    }

    private void leg(int s, float e, float[] reg, int upTo, int from) {
        // subList(from, upTo) uses an exclusive end. For example, (1, 7) keeps six stations,
        // indices 1 to 6.
        mesh.loft(grow(legStations(s).subList(from, upTo), e), 12, reg, null);
    }

    private void trousers(int s) {                    // cloth leg piece down to the ankle
        // Trousers take leg stations 0 to 6, from y 0.93 down to the ankle station at 0.10, grown
        // by 0.012.
        List<SmoothMesh.St> l = new ArrayList<>(legStations(s).subList(0, 7));
        mesh.loft(grow(l, 0.012f), 12, Atlas.SKIRT, null);
    }

    private void shoe(int s) {
        float sg = s == 0 ? 1f : -1f;
        // An ankle collar, bound to the lower leg and blending into the foot at its middle
        // station, grown by 0.007.
        mesh.loft(grow(list(
                SmoothMesh.st(sg * 0.090f, 0.160f, -0.004f, 0.034f, 0.036f, legL[s]),
                SmoothMesh.st(sg * 0.090f, 0.100f, -0.005f, 0.031f, 0.032f, legL[s], foot[s], 0.5f),
                SmoothMesh.st(sg * 0.090f, 0.060f, -0.003f, 0.031f, 0.031f, foot[s])), 0.007f), 10, Atlas.SHOE, null);
        // The shoe body reuses the foot profile, grown by 0.008, so it encloses the skin foot
        // lofted in make.
        foot(s, 0.008f, Atlas.SHOE);
    }

    private void skirt(float yTop, float yBot, float z) {
        float len = yTop - yBot;
        // Outfits 2 and above flare the hem 1.2 times and add 0.05 to rx and 0.04 to rz at full
        // length.
        float flare = look.outfit() >= 2 ? 1.2f : 1.0f;
        List<SmoothMesh.St> l = new ArrayList<>();
        int m = 6;
        for (int i = 0; i < m; i++) {
            // Six stations give t = 0, 0.2, …, 1. For outfit 0 (top 1.12, bottom 0.74), y drops
            // 0.076 per step and rx grows from 0.128 to 0.248. For outfit 2 it reaches 0.128 +
            // 0.144 + 0.05 = 0.322.
            float t = (float) i / (m - 1);
            float y = yTop - len * t;
            float rx = 0.128f + (0.120f * flare + (look.outfit() >= 2 ? 0.05f : 0f)) * (float) Math.pow(t, 0.8);
            float rz = 0.093f + (0.100f * flare + (look.outfit() >= 2 ? 0.04f : 0f)) * (float) Math.pow(t, 0.8);
            // Only the waist station follows spine. The rest follow the skirt bone, which pose
            // sways independently.
            l.add(SmoothMesh.st(0, y, z, rx, rz, i == 0 ? spine : skirtB));
        }
        // The function passed to loft gives 1 plus 16 cosine lobes around th. Its amplitude is 0
        // at t = 0 and reaches 0.05 once t ≥ 0.4, so pleats fade in toward the hem.
        mesh.loft(l, 32, Atlas.SKIRT, (th, t) ->
                1.0f + 0.05f * Math.min(1f, t * 2.5f) * (float) Math.cos(16 * (th + PI / 2)));
    }

    private void bow() {
        // The knot runs across x from −0.05 to 0.05 at chest height. The two lofts below are tails
        // mirrored in x that drop from 1.362 to 1.240.
        mesh.loft(list(SmoothMesh.st(-0.05f, 1.372f, 0.108f, 0.014f, 0.011f, chest),
                       SmoothMesh.st(0, 1.372f, 0.114f, 0.016f, 0.013f, chest),
                       SmoothMesh.st(0.05f, 1.372f, 0.108f, 0.014f, 0.011f, chest)), 8, Atlas.RIBBON, null);
        mesh.loft(list(SmoothMesh.st(-0.012f, 1.362f, 0.112f, 0.010f, 0.004f, chest),
                       SmoothMesh.st(-0.016f, 1.300f, 0.114f, 0.011f, 0.004f, chest),
                       SmoothMesh.st(-0.020f, 1.240f, 0.113f, 0.006f, 0.003f, chest)), 6, Atlas.RIBBON, null);
        mesh.loft(list(SmoothMesh.st(0.012f, 1.362f, 0.112f, 0.010f, 0.004f, chest),
                       SmoothMesh.st(0.016f, 1.300f, 0.114f, 0.011f, 0.004f, chest),
                       SmoothMesh.st(0.020f, 1.240f, 0.113f, 0.006f, 0.003f, chest)), 6, Atlas.RIBBON, null);
    }

    private void tie() {
        // The tie runs from the collar (1.40) to 1.12. Its last, narrow station is bound to spine
        // rather than chest.
        mesh.loft(list(SmoothMesh.st(0, 1.400f, 0.112f, 0.014f, 0.008f, chest),
                       SmoothMesh.st(0, 1.340f, 0.116f, 0.020f, 0.010f, chest),
                       SmoothMesh.st(0, 1.220f, 0.118f, 0.026f, 0.010f, chest),
                       SmoothMesh.st(0, 1.120f, 0.112f, 0.006f, 0.006f, spine)), 8, Atlas.RIBBON, null);
    }

    // -------------------------------------------------------------- ribbons
    private void ribbon(float[][] pts, float[] widths, float thick, int rootBone, String kind, float phase, float[] reg) {
        // Builds a bone chain along pts and lofts a flat strip along it. widths are full widths,
        // halved into rx, and thick becomes rz.
        int n = pts.length;
        int[] b = new int[n];
        for (int i = 0; i < n; i++) {                     // chain bones for secondary motion
            // The name kind + rig.size() differs for each bone, because size grows with every add.
            // The first bone gets kind kind+"root" and hangs from rootBone, the rest from the
            // previous link. Each link adds 0.45 to the phase value passed to add.
            b[i] = rig.add(kind + rig.size(), i == 0 ? kind + "root" : kind,
                    i == 0 ? rootBone : b[i - 1], pts[i][0], pts[i][1], pts[i][2], phase + i * 0.45f, 1f);
        }
        List<SmoothMesh.St> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Every point station binds to its own bone, with the next bone as b1 at w1 0. The
            // last point has no next bone and names its own twice.
            l.add(SmoothMesh.st(pts[i][0], pts[i][1], pts[i][2], widths[i] / 2, thick / 2, b[i],
                    i + 1 < n ? b[i + 1] : b[i], 0));
            if (i + 1 < n) {                              // intermediate stations blend toward the next bone
                // Two stations at one third and two thirds between points, with w1 0.33 and 0.66
                // toward the next bone. n points give 3n − 2 stations; for example, 5 points give
                // 13.
                l.add(SmoothMesh.st((pts[i][0] * 2 + pts[i + 1][0]) / 3, (pts[i][1] * 2 + pts[i + 1][1]) / 3,
                        (pts[i][2] * 2 + pts[i + 1][2]) / 3, (widths[i] * 2 + widths[i + 1]) / 6, thick / 2,
                        b[i], b[i + 1], 0.33f));
                l.add(SmoothMesh.st((pts[i][0] + pts[i + 1][0] * 2) / 3, (pts[i][1] + pts[i + 1][1] * 2) / 3,
                        (pts[i][2] + pts[i + 1][2] * 2) / 3, (widths[i] + widths[i + 1] * 2) / 6, thick / 2,
                        b[i], b[i + 1], 0.66f));
            }
        }
        mesh.loft(l, 6, reg, null);
    }

    // ------------------------------------------------------------------ hair
    private void hair() {
        // Style 2 takes its own path and returns. Every other style starts from the same enlarged
        // cap, then adds strands by style, with ahoge and veil checked at the end.
        final float[] cap = Atlas.HAIRCAP;
        if (look.hair() == 2) {
            // hair cap drawn slightly larger than the head
            mesh.loft(headStations(1f, 0.02f, -0.006f, 99, 17), 24, cap, null);
            // spikes around the crown
            for (int i = 0; i < 9; i++) {
                double a = 2 * PI * i / 9;
                float cx = (float) Math.cos(a), sz = (float) Math.sin(a);
                // Spike bases lie on an ellipse of 0.060 by 0.070 at y 1.70. Lengths cycle through
                // 0.10, 0.13 and 0.16 by i % 3.
                float bx = 0.060f * cx, bz = 0.070f * sz, by = 1.70f, len = 0.10f + 0.03f * (i % 3);
                // Tips spread 1.5 times farther out than the base and lean 0.03 back. The three
                // stations taper from 0.034 to 0.002.
                float tx = bx * 1.5f, tz = bz * 1.5f - 0.03f, ty = by + len;
                mesh.loft(list(SmoothMesh.st(bx, by - 0.02f, bz, 0.034f, 0.034f, head),
                        SmoothMesh.st((bx + tx) / 2, by + len / 2, (bz + tz) / 2, 0.026f, 0.026f, head),
                        SmoothMesh.st(tx, ty, tz, 0.002f, 0.002f, head)), 8,
                        Atlas.strand(i), null);
            }
            // Returning here means style 2 never reaches the ahoge or veil checks below.
            return;
        }
        mesh.loft(headStations(1f, 0.02f, -0.006f, 99, 17), 24, cap, null);  // hairline cap
        if (look.hair() == 0 || look.hair() == 3) {
            float L = look.hairLen();
            if (look.hair() == 0) {   // long flowing hair (9 strands)
                for (int i = 0; i < 9; i++) {
                    // x runs from −0.108 to 0.108 in steps of 0.027. Side strands spread wider (sp
                    // up to 1.48) and hang shorter. With L = 1, the centre strand reaches 1.68 −
                    // 0.95 = 0.73 and the outer strands 1.68 − 0.79 = 0.89.
                    float x = (i - 4) * 0.027f;
                    float sp = 1f + 0.12f * Math.abs(i - 4);
                    float ll = L * (0.95f - 0.04f * Math.abs(i - 4));
                    ribbon(new float[][] {{x, 1.70f, -0.070f}, {x * 1.1f, 1.55f, -0.115f},
                            {x * 1.35f, 1.28f, -0.145f}, {x * sp * 1.3f, 1.62f - ll * 0.85f - 0.05f, -0.125f},
                            {x * sp * 1.45f, 1.68f - ll, -0.100f}},
                            new float[] {0.085f, 0.100f, 0.105f, 0.095f, 0.030f}, 0.050f, head, "hair", i * 0.7f, Atlas.strand(i));
                }
                // Each side gets a front lock and a back lock on their own strand regions, 9 to
                // 12. Their phases 3 + s and 5 + s differ so they sway out of step.
                for (int s = 0; s < 2; s++) {     // side locks
                    float sg = s == 0 ? 1f : -1f;
                    ribbon(new float[][] {{sg * 0.090f, 1.68f, 0.030f}, {sg * 0.112f, 1.52f, 0.036f},
                            {sg * 0.150f, 1.32f, 0.020f}, {sg * 0.175f, 1.10f, 0.000f}, {sg * 0.165f, 0.90f, -0.020f}},
                            new float[] {0.040f, 0.050f, 0.050f, 0.044f, 0.012f}, 0.030f, head, "hair", 3 + s, Atlas.strand(9 + s));
                    ribbon(new float[][] {{sg * 0.105f, 1.66f, -0.020f}, {sg * 0.135f, 1.50f, -0.040f},
                            {sg * 0.160f, 1.28f, -0.090f}, {sg * 0.175f, 1.00f, -0.130f}},
                            new float[] {0.050f, 0.060f, 0.060f, 0.020f}, 0.016f, head, "hair", 5 + s, Atlas.strand(11 + s));
                }
            } else {                  // long back strand with side locks
                // Style 3 gets this centre back strand and two temple locks here, and also the
                // ponytail and tufts added further down.
                ribbon(new float[][] {{0, 1.76f, -0.05f}, {0, 1.70f, -0.12f}, {0, 1.50f, -0.17f},
                        {0.02f, 1.20f, -0.18f}, {0.03f, 0.96f, -0.16f}, {0.03f, 0.74f, -0.12f}},
                        new float[] {0.060f, 0.070f, 0.075f, 0.070f, 0.050f, 0.016f}, 0.050f, head, "hair", 0f, Atlas.strand(1));
                for (int s = 0; s < 2; s++) {
                    float sg = s == 0 ? 1f : -1f;
                    ribbon(new float[][] {{sg * 0.100f, 1.66f, 0.010f}, {sg * 0.115f, 1.50f, 0.010f},
                            {sg * 0.120f, 1.30f, 0.0f}, {sg * 0.120f, 1.12f, -0.020f}},
                            new float[] {0.050f, 0.060f, 0.050f, 0.016f}, 0.020f, head, "hair", 7 + s, Atlas.strand(5 + s));
                }
            }
        } else {
            if (look.hair() == 1 || look.hair() == 4) {
                // back shell, its length depending on the style
                float shellLen = look.hair() == 1 ? 0.13f : 0.05f;
                mesh.loft(list(
                        SmoothMesh.st(0, 1.66f, -0.06f, 0.098f, 0.060f, head),
                        SmoothMesh.st(0, 1.58f, -0.10f, 0.100f, 0.062f, head),
                        SmoothMesh.st(0, 1.52f - shellLen, -0.10f, 0.102f, 0.050f, head, head, 0f)),
                        16, Atlas.HAIR, null);
                if (look.hair() == 1) {
                    for (int s = 0; s < 2; s++) {    // sidelocks frame the face
                        float sg = s == 0 ? 1f : -1f;
                        // Flat side pieces, thin in x and deep in z, that follow only the head.
                        mesh.loft(list(SmoothMesh.st(sg * 0.095f, 1.640f, 0.0f, 0.016f, 0.070f, head),
                                SmoothMesh.st(sg * 0.098f, 1.54f, 0.0f, 0.018f, 0.075f, head),
                                SmoothMesh.st(sg * 0.092f, 1.47f, 0.0f, 0.012f, 0.060f, head)), 8,
                                Atlas.strand(4 + s), null);
                    }
                }
            }
        }
        // This check sits outside the branches above, so style 3 gets the ponytail and tufts on
        // top of its back strand and locks.
        if (look.hair() == 3) {       // back ponytail
            ribbon(new float[][] {{0, 1.72f, -0.10f}, {0, 1.60f, -0.18f}, {0.01f, 1.40f, -0.20f},
                    {0.02f, 1.18f, -0.17f}, {0.02f, 0.95f, -0.15f}, {0.02f, 0.80f, -0.12f}},
                    new float[] {0.070f, 0.080f, 0.080f, 0.070f, 0.050f, 0.016f}, 0.070f, head, "hair", 0f, Atlas.strand(3));
            for (int s = 0; s < 2; s++) {    // tufts at the temples
                float sg = s == 0 ? 1f : -1f;
                ribbon(new float[][] {{sg * 0.09f, 1.66f, 0.03f}, {sg * 0.105f, 1.50f, 0.04f},
                        {sg * 0.11f, 1.32f, 0.045f}, {sg * 0.108f, 1.14f, 0.035f}},
                        new float[] {0.05f, 0.055f, 0.05f, 0.016f}, 0.02f, head, "hair", 4 + s, Atlas.strand(6 + s));
            }
        }
        if (look.ahoge()) {
            // The kind "ahoge" makes pose give this chain its own faster wobble, separate from the
            // hair kinds.
            ribbon(new float[][] {{0, 1.72f, 0.040f}, {0.01f, 1.80f, 0.060f}, {0.04f, 1.86f, 0.030f}},
                    new float[] {0.016f, 0.012f, 0.004f}, 0.014f, head, "ahoge", 0f, Atlas.strand(2));
        }
        if (look.veil()) {             // veil: single hanging sheet from the crown
            // A wide sheet (0.20 to 0.26) but only 0.012 thick. It uses kind "hair", so it sways
            // like hair, and the blouse texture region.
            ribbon(new float[][] {{0, 1.70f, -0.09f}, {0, 1.52f, -0.14f}, {0, 1.30f, -0.17f}, {0, 1.10f, -0.17f}},
                    new float[] {0.200f, 0.240f, 0.260f, 0.220f}, 0.012f, head, "hair", 1.5f, Atlas.BLOUSE);
        }
    }

    // ---------------------------------------------------------------- extras
    private void extras() {
        if (look.ears()) {     // animal ears
            for (int s = 0; s < 2; s++) {
                float sg = s == 0 ? 1f : -1f;
                // Ears taper from 0.040 to 0.004, rising to 1.815 and leaning outward in x.
                mesh.loft(list(SmoothMesh.st(sg * 0.05f, 1.70f, 0, 0.040f, 0.022f, head),
                        SmoothMesh.st(sg * 0.07f, 1.755f, 0, 0.030f, 0.017f, head),
                        SmoothMesh.st(sg * 0.082f, 1.815f, 0, 0.004f, 0.004f, head)), 10,
                        Atlas.FUR, null);
            }
        }
        if (look.tail()) {
            // Five tail points curve back and up from the hip. Each gets a bone chained from root,
            // with phase step 0.6.
            float[][] p = {{0, 0.98f, -0.10f}, {0, 0.94f, -0.20f}, {0, 0.96f, -0.30f}, {0, 1.02f, -0.38f}, {0, 1.10f, -0.42f}};
            int[] b = new int[p.length];
            for (int i = 0; i < p.length; i++)
                b[i] = rig.add("tail" + i, i == 0 ? "tailroot" : "tail", i == 0 ? root : b[i - 1],
                        p[i][0], p[i][1], p[i][2], i * 0.6f, 1f);
            List<SmoothMesh.St> l = new ArrayList<>();
            for (int i = 0; i < p.length; i++)
                l.add(SmoothMesh.st(p[i][0], p[i][1], p[i][2], 0.032f - 0.004f * i, 0.032f - 0.004f * i, b[i], b[Math.min(i + 1, p.length - 1)], 0.5f));
            mesh.loft(l, 10, Atlas.FUR, null);
        }
        if (look.cape()) {
            // The cape hangs from chest rather than head. Its kind "cape" gives it the walk-driven
            // lift in pose.
            ribbon(new float[][] {{0, 1.43f, -0.085f}, {0, 1.15f, -0.12f}, {0, 0.82f, -0.14f}, {0, 0.48f, -0.14f}},
                    new float[] {0.30f, 0.34f, 0.37f, 0.38f}, 0.012f, chest, "cape", 0f, Atlas.CAPE);
        }
        if (look.gauntlet()) {     // gauntlet over the first arm's forearm
            // Arm stations 4 to 9, from the elbow (y 1.14) to the fingers (0.79), on side 0 (the
            // +x arm), grown by 0.024.
            List<SmoothMesh.St> l = grow(new ArrayList<>(armStations(0).subList(4, 10)), 0.024f);
            mesh.loft(l, 12, Atlas.ARMOR, null);
        }
        // wings 1 gives bat wings and 2 gives feathered wings; any other value adds none. Each
        // builder call runs once with sg 1 and once with −1 to mirror.
        if (look.wings() == 1) {
            batWing(1);
            batWing(-1);
        }
        if (look.wings() == 2) {
            featherWing(1);
            featherWing(-1);
        }
    }

    // -------------------------------------------------------------- wings
    private float[] pv(float x, float y, float z, int b0, int b1, float w) {
        // u interpolates between WING[0] and WING[2] by |x|, clamped to [0, 1]. v interpolates
        // between WING[1] and WING[3] by (2 − y) / 1.2, clamped, so y 2.0 maps to 0, y 0.8 maps to
        // 1, and the wing root at 1.38 maps to about 0.517.
        float u = Atlas.WING[0] + (Atlas.WING[2] - Atlas.WING[0]) * Math.max(0f, Math.min(1f, Math.abs(x)));
        float v = Atlas.WING[1] + (Atlas.WING[3] - Atlas.WING[1]) * Math.max(0f, Math.min(1f, (2.00f - y) / 1.20f));
        // Packs position, texture coordinates, two bone indices and a weight into one vertex array
        // for mesh.poly.
        return new float[] {x, y, z, u, v, b0, b1, w};
    }

    private void batWing(float sg) {
        float sc = look.wingScale(), rx = 0.05f, ry = 1.38f, rz = -0.07f;
        // Scales a +x point about the wing root by wingScale before sg mirrors it.
        UnaryOperator<float[]> sp = p ->
                new float[] {rx + (p[0] - rx) * sc, ry + (p[1] - ry) * sc, rz + (p[2] - rz) * sc};
        // The key points are written for the +x wing and scaled about the root. With sc 1.5, elbow
        // x becomes 0.05 + 0.23 × 1.5 = 0.395. sg is applied only when they are used.
        float[] E = sp.apply(new float[] {0.28f, 1.60f, -0.17f});
        float[] W = sp.apply(new float[] {0.52f, 1.82f, -0.22f});
        float[][] T = {sp.apply(new float[] {0.98f, 1.64f, -0.27f}),
                sp.apply(new float[] {0.88f, 1.28f, -0.27f}),
                sp.apply(new float[] {0.64f, 1.00f, -0.24f})};
        float[] B = sp.apply(new float[] {0.07f, 1.02f, -0.10f});
        // The name includes sg, so the two sides get distinct bone names. "wing" and "wingjoint"
        // are the kinds pose flaps, mirrored by the side value sg.
        int wr = rig.add("wingroot" + sg, "wing", chest, sg * rx, ry, rz, 0, sg);
        int we = rig.add("wingelbow" + sg, "wingjoint", wr, sg * E[0], E[1], E[2], 0.5f, sg);
        int ww = rig.add("wingwrist" + sg, "wingjoint", we, sg * W[0], W[1], W[2], 1.0f, sg);
        mesh.loft(list(SmoothMesh.st(sg * rx, ry, rz, 0.022f, 0.020f, wr),
                SmoothMesh.st(sg * E[0], E[1], E[2], 0.016f, 0.015f, wr, we, 0.5f),
                SmoothMesh.st(sg * W[0], W[1], W[2], 0.012f, 0.012f, we, ww, 0.5f)), 8, Atlas.BONE, null);
        // Each finger is a three-station taper from the wrist to its tip, bound only to the wrist
        // bone.
        for (float[] t : T)   // finger bones, chained to wrist
            mesh.loft(list(SmoothMesh.st(sg * W[0], W[1], W[2], 0.010f, 0.010f, ww),
                    SmoothMesh.st(sg * (W[0] + t[0]) / 2, (W[1] + t[1]) / 2, (W[2] + t[2]) / 2, 0.007f, 0.007f, ww),
                    SmoothMesh.st(sg * t[0], t[1], t[2], 0.003f, 0.003f, ww)), 6, Atlas.BONE, null);
        // membrane fan: fold between wrist and adjacent finger tips/body edge
        float[][] edge = {T[0], T[1], T[2], B};
        // Three panels between consecutive edge points: finger tips 0–1, 1–2, then tip 2 to the
        // body point B.
        for (int i = 0; i < 3; i++) {
            float[] a = edge[i], b = edge[i + 1];
            // The panel midpoint is pulled 17% of the way toward the wrist. For example, a
            // midpoint at x 0.76 with the wrist at 0.52 moves to about 0.719.
            float mx = (a[0] + b[0]) / 2, my = (a[1] + b[1]) / 2, mz = (a[2] + b[2]) / 2;
            // hanging slack pulled toward wrist
            mx += (W[0] - mx) * 0.17f; my += (W[1] - my) * 0.17f; mz += (W[2] - mz) * 0.17f;
            // Each poly repeats the wrist as first and last vertex, making a triangle in a
            // four-vertex call. Two triangles per panel share the pulled midpoint.
            mesh.poly(pv(sg * W[0], W[1], W[2], ww, ww, 0), pv(sg * a[0], a[1], a[2], ww, ww, 0),
                       pv(sg * mx, my, mz, ww, ww, 0), pv(sg * W[0], W[1], W[2], ww, ww, 0));
            mesh.poly(pv(sg * W[0], W[1], W[2], ww, ww, 0), pv(sg * mx, my, mz, ww, ww, 0),
                       pv(sg * b[0], b[1], b[2], i == 2 ? wr : ww, i == 2 ? wr : ww, 0), pv(sg * W[0], W[1], W[2], ww, ww, 0));
        }
        // membrane between wrist, elbow and body
        mesh.poly(pv(sg * W[0], W[1], W[2], ww, ww, 0), pv(sg * B[0], B[1], B[2], wr, wr, 0), pv(sg * rx, ry, rz, wr, wr, 0), pv(sg * E[0], E[1], E[2], we, we, 0));
        // The same four points as the previous poly in reverse order, so this membrane has faces
        // of both windings.
        mesh.poly(pv(sg * E[0], E[1], E[2], we, we, 0), pv(sg * rx, ry, rz, wr, wr, 0), pv(sg * B[0], B[1], B[2], wr, wr, 0), pv(sg * W[0], W[1], W[2], ww, ww, 0));
    }

    private void featherWing(float sg) {
        // Unlike the bat wing, nothing here is scaled by wingScale. The root is 0.06 out, where
        // the bat wing root is 0.05.
        float rx = 0.06f, ry = 1.38f, rz = -0.07f;
        int wr = rig.add("wingroot" + sg, "wing", chest, sg * rx, ry, rz, 0, sg);
        for (int i = 0; i < 12; i++) {
            // Seven long flight feathers (i 0 to 6), then five short coverts (i 7 to 11), with k
            // restarting at 0 for the coverts.
            boolean cov = i >= 7;
            int k = cov ? i - 7 : i;
            // Flight feathers fan from −0.45 to 0.87 rad and shrink from 0.62 to 0.44 long.
            // Coverts fan from 0.10 to 1.22 rad and run 0.30 to 0.24 long.
            float a = cov ? (0.10f + k * 0.28f) : (-0.45f + k * 0.22f);
            float len = cov ? (0.30f - 0.015f * k) : (0.62f - 0.03f * k);
            float dx = (float) Math.cos(a), dy = (float) Math.sin(a);
            float[][] p = {{sg * rx, ry, rz},
                    {sg * (rx + dx * len * 0.5f), ry + dy * len * 0.5f + 0.03f, rz - 0.06f - 0.01f * k},
                    {sg * (rx + dx * len), ry + dy * len, rz - 0.10f - 0.012f * k}};
            // Each feather is a three-point ribbon, which gives three chained bones and seven
            // stations, all under the wing root.
            ribbon(p, new float[] {0.090f, 0.120f, 0.020f}, 0.008f, wr, "feather", i * 0.35f, Atlas.FEATHER);
        }
    }

    // ===================================================================== anim
    /** Animation inputs for {@link #pose(Anim)}. */
    public static final class Anim {
        /**
         * t is the time that feeds every sine. headYaw and headPitch are in degrees. walkPos is
         * the gait phase, and walkSpeed scales its amplitude.
         */
        public float t, walkPos, walkSpeed, headYaw, headPitch;
        public boolean fight, caster;
    }

    public void pose(Anim a) {
        float t = a.t;
        // Speed is scaled by 1.4 and capped at 1, so any walkSpeed above about 0.714 gives full
        // swing.
        float ws = Math.min(1f, a.walkSpeed * 1.4f);
        float wp = a.walkPos * 0.6662f;
        float sw = (float) Math.sin(wp) * ws, cs = (float) Math.cos(wp) * ws;
        float breathe = (float) Math.sin(t * 0.09f);
        // Yaw is clamped to ±70° and pitch to ±40° before conversion. They are later split 40% to
        // the neck and 60% to the head.
        float hy = (float) Math.toRadians(Math.max(-70, Math.min(70, a.headYaw)));
        float hp = (float) Math.toRadians(Math.max(-40, Math.min(40, a.headPitch)));

        // Every rotation is zeroed first, so a bone that no line below sets, such as root, ends at
        // rest rather than keeping the previous frame.
        Arrays.fill(rig.rx, 0); Arrays.fill(rig.ry, 0); Arrays.fill(rig.rz, 0);
        // |cos| repeats twice per stride, so the body bobs on each step. Breathing adds a small
        // opposite term.
        rig.rootY = 0.012f * (float) Math.abs(Math.cos(wp)) * ws - 0.005f * breathe;
        rig.ry[spine] = -0.12f * sw;                 // counter-twist
        rig.rx[chest] = 0.020f * breathe;
        rig.rx[spine] = 0.030f * ws;
        rig.ry[neck] = -hy * 0.4f; rig.rx[neck] = hp * 0.4f;
        rig.ry[head] = -hy * 0.6f; rig.rx[head] = hp * 0.6f;

        for (int s = 0; s < 2; s++) {
            float sg = s == 0 ? 1f : -1f;
            // The two legs swing with opposite sign. When sw is 0.5, the +x leg gets −0.425 and
            // the −x leg +0.425.
            rig.rx[legU[s]] = -sg * sw * 0.85f;
            // Only one knee bends beyond the 0.03 base at a time: for side 0 when sw < 0, for side
            // 1 when sw > 0.
            rig.rx[legL[s]] = Math.max(0, sg * -sw) * 0.9f + 0.03f;   // knee bends back
            rig.rx[foot[s]] = 0.05f * ws;
            // The upper arm swings with sign sg × sw, opposite to its own leg's −sg × sw.
            rig.rx[armU[s]] = sg * sw * 0.7f + 0.03f * breathe;
            rig.rz[armU[s]] = sg * (0.06f + 0.015f * breathe);
            rig.rx[armL[s]] = -0.12f - 0.25f * Math.max(0, -sg * sw);
            // In a fight, casters raise both arms to about −1.4. Otherwise only side 1, the −x
            // arm, is swung, and side 0 keeps the walk pose.
            if (a.fight) {
                if (a.caster) {
                    rig.rx[armU[s]] = -1.4f + 0.06f * (float) Math.sin(t * 0.5f + s);
                    rig.rz[armU[s]] = sg * 0.2f;
                    rig.rx[armL[s]] = -0.3f;
                } else if (s == 1) {
                    rig.rx[armU[s]] = -1.1f + 0.5f * (float) Math.sin(t * 0.8f);
                    rig.rx[armL[s]] = -0.5f;
                }
            }
        }
        // This runs after the fixed bones, so a matching kind overwrites their values. Kinds with
        // no case, such as spine or armU, keep what was set above.
        for (int i = 0; i < rig.size(); i++) {
            String k = rig.kind.get(i);
            float ph = rig.phase.get(i), sd = rig.side.get(i);
            switch (k) {
                // Root links of hair chains follow half the head pitch and yaw and lean back with
                // speed. Later links only add sway, which each link's own phase offsets.
                case "hairroot" -> {
                    rig.rx[i] = -hp * 0.5f + 0.030f * (float) Math.sin(t * 0.07f + ph) + ws * 0.15f;
                    rig.ry[i] = hy * 0.5f;
                }
                case "hair" -> {
                    rig.rx[i] = 0.050f * (float) Math.sin(t * 0.07f + ph) + ws * 0.12f;
                    rig.rz[i] = 0.040f * (float) Math.sin(t * 0.05f + ph * 1.3f);
                }
                case "ahogeroot", "ahoge" -> {
                    rig.rx[i] = 0.10f * (float) Math.sin(t * 0.11f + ph);
                    rig.rz[i] = 0.12f * (float) Math.sin(t * 0.09f + ph * 1.7f);
                }
                case "wing" -> {
                    // Fighting raises flap amplitude from 0.12 to 0.35 and frequency from 0.14 to
                    // 0.7. sd mirrors the result for the −x wing.
                    float flap = (a.fight ? 0.35f : 0.12f) * (float) Math.sin(t * (a.fight ? 0.7f : 0.14f));
                    rig.ry[i] = sd * (0.15f + flap);
                    rig.rz[i] = sd * 0.05f * (float) Math.sin(t * 0.13f);
                }
                case "wingjoint" -> rig.rz[i] = sd * 0.10f * (float) Math.sin(t * (a.fight ? 0.7f : 0.14f) + ph);
                case "feather", "featherroot" -> rig.rz[i] = 0.05f * (float) Math.sin(t * 0.14f + ph);
                case "tailroot", "tail" -> {
                    rig.rx[i] = 0.12f * (float) Math.sin(t * 0.12f + ph) + ws * 0.10f;
                    rig.ry[i] = 0.25f * (float) Math.sin(t * 0.09f + ph);
                }
                // The cape lifts with walking speed, up to 0.35 rad more at full speed, plus a
                // slow ripple.
                case "caperoot", "cape" -> rig.rx[i] = 0.05f + ws * 0.35f + 0.03f * (float) Math.sin(t * 0.10f + ph);
                // 0.2 × 0.2 gives 0.04, so at full stride (|sw| 1) the skirt tilts back by 0.04
                // against its 0.02 sway.
                case "skirt" -> { rig.rx[i] = 0.02f * (float) Math.sin(t * 0.1f) - 0.2f * Math.abs(sw) * 0.2f;
                    rig.rz[i] = 0.015f * (float) Math.sin(t * 0.07f); }
            }
        }
    }
}
