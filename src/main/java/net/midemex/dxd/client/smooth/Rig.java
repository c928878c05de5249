package net.midemex.dxd.client.smooth;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/**
 * A posed skeleton.  Joints are listed in topological order (parents first);
 * each joint is stored at its absolute rest position.
 * <p>
 * A pose is three rotation angles per bone (X, Y, Z) applied about the bone's
 * joint; a parent's transform carries all of its children along.
 */
public final class Rig {

    /**
     * Parallel lists indexed by the value add returns; any negative parent marks a root.
     */
    public final List<String> name = new ArrayList<>();
    public final List<String> kind = new ArrayList<>();
    public final List<Integer> parent = new ArrayList<>();
    public final List<float[]> joint = new ArrayList<>();
    /** Per-bone phase value. */
    public final List<Float> phase = new ArrayList<>();
    /** Per-bone side value, 1 by default. */
    public final List<Float> side = new ArrayList<>();

    /** Per-bone rotation angles and the root's vertical offset. */
    public float[] rx, ry, rz;
    public float rootY;

    /**
     * A parent must be added before its children, since compute reads world[parent] in the same
     * pass.
     */
    public int add(String n, String k, int par, float x, float y, float z, float ph, float sd) {
        name.add(n); kind.add(k); parent.add(par);
        joint.add(new float[]{x, y, z}); phase.add(ph); side.add(sd);
        return name.size() - 1;
    }

    public int add(String n, String k, int par, float x, float y, float z) {
        return add(n, k, par, x, y, z, 0f, 1f);
    }

    public int size() { return name.size(); }

    /**
     * Returns -1 for an unknown name and the first bone for a repeated one.
     */
    public int find(String n) { return name.indexOf(n); }

    /**
     * Call after the last add; a bone added later has no angle slot.
     */
    public void finish() {
        rx = new float[size()]; ry = new float[size()]; rz = new float[size()];
    }

    /**
     * Fills {@code world} with each bone's joint transform (built on its
     * parent's) and {@code out} with the skinning matrix that maps rest-pose
     * positions to posed ones.
     */
    public void compute(Matrix4f[] out, Matrix4f[] world) {
        // out and world must each hold size() allocated matrices, which are overwritten.
        for (int i = 0; i < size(); i++) {
            int p = parent.get(i);
            float[] j = joint.get(i);
            Matrix4f w = world[i].identity();
            if (p < 0) {
                // Only roots take rootY; children inherit it through their parent's matrix.
                w.translate(j[0], j[1] + rootY, j[2]);
            } else {
                float[] pj = joint.get(p);
                w.set(world[p]).translate(j[0] - pj[0], j[1] - pj[1], j[2] - pj[2]);
            }
            // Rotate about the joint: X is applied first, then Y, then Z.
            w.rotateZYX(rz[i], ry[i], rx[i]);
            // With all angles and rootY zero, world[i] is translate(joint) and out[i] is identity.
            out[i].set(w).translate(-j[0], -j[1], -j[2]);
        }
    }
}
