package net.midemex.dxd.client.smooth;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Skinned smooth mesh built from lofted tubes and planar quads, each vertex
 * skinned across at most two bones.
 * <p>
 * Tube geometry is a list of cross-section <b>stations</b> swept down the limb
 * axis; each station is a closed elliptical ring.
 */
public final class SmoothMesh {

    /** A cross-section station: centre, radii, and the blend of two bones. */
    public record St(float x, float y, float z, float rx, float rz,
                     int b0, int b1, float w1) {}

    /**
     * Bone indices are kept as floats here and cast back in finish.
     */
    private final List<float[]> verts = new ArrayList<>();   // x,y,z, nx,ny,nz, u,v, b0,b1,w1
    private final List<int[]>   quads = new ArrayList<>();

    /** Attribute arrays, valid after {@link #finish()}. */
    public float[] pos, nrm, uv;
    public int[] bone0, bone1;
    public float[] w1;
    public int[] quadIdx;

    public int vertexCount() { return verts.size(); }
    public int quadCount()   { return quads.size(); }

    // ------------------------------------------------------------------
    // Stations
    // ------------------------------------------------------------------

    public static St st(float x, float y, float z, float rx, float rz, int b) {
        return new St(x, y, z, rx, rz, b, b, 0f);
    }

    public static St st(float x, float y, float z, float rx, float rz, int b0, int b1, float w) {
        return new St(x, y, z, rx, rz, b0, b1, w);
    }

    // ------------------------------------------------------------------
    // Loft — stations swept along a path
    // ------------------------------------------------------------------

    /**
     * @param s    the stations; faces span consecutive pairs
     * @param n    ring segments
     * @param r    atlas rect {u0, v0, u1, v1}
     * @param mod  optional radius scale by ring angle and path position, or null
     */
    public void loft(List<St> s, int n, float[] r, Mod mod) {
        // n must be at least 1. Each ring holds n + 1 vertices; the last repeats the first
        // position with u at r[2], so the texture closes at a seam instead of running back.
        int m = s.size();
        int base = verts.size();
        Vector3f t = new Vector3f(), zp = new Vector3f(), xp = new Vector3f();
        Vector3f ne = new Vector3f(), pt = new Vector3f();

        for (int i = 0; i < m; i++) {
            // Clamped neighbours give a central-difference tangent inside the path and a one-sided
            // one at each end; a lone station falls back to straight down.
            St a = s.get(Math.max(0, i - 1)), b = s.get(Math.min(m - 1, i + 1));
            St c = s.get(i);
            t.set(b.x() - a.x(), b.y() - a.y(), b.z() - a.z());
            float len = t.length();
            // len also scales dr below: radius sums falling from 0.2 to 0.12 over a length of 0.2
            // give dr = -0.2.
            if (len < 1e-6f) t.set(0, -1, 0); else t.div(len);
            // Radius growth along the path tilts the wall normal toward it, so a
            // tapering limb shades as a taper rather than a flat cylinder.
            float dr = len < 1e-6f ? 0 : ((b.rx() + b.rz()) - (a.rx() + a.rz())) * 0.5f / len;

            // Frame: Z perpendicular to the path (seeded from a fixed world axis),
            // X = Z × T.
            float refz = Math.abs(t.z) < 0.8f ? 1f : 0f;
            // Z is the reference unless the tangent lies within about 37 degrees of it, so the
            // projected vector stays at least 0.6 long before normalising.
            float refy = 1f - refz;
            Vector3f ref = new Vector3f(0, refy, refz);
            zp.set(ref).fma(-ref.dot(t), t).normalize();
            // zp is unit length and perpendicular to t, so the cross product is already unit
            // length; normalising only trims rounding.
            zp.cross(t, xp);
            xp.normalize();
            if (xp.x() < 0) xp.negate();   // keep X pointed to +X

            for (int k = 0; k <= n; k++) {
                // Angles start at -π/2, so vertex 0 sits at -zp (cx 0, sz -1) and the seam runs
                // along that side.
                float th = (float) (-Math.PI / 2 + 2 * Math.PI * k / n);
                float cx = (float) -Math.cos(th), sz = (float) Math.sin(th);
                // Path position runs from 0 at the first station to 1 at the last; a lone station
                // passes 0 instead of dividing by zero.
                float f = mod == null ? 1f : mod.scale(th, m == 1 ? 0f : (float) i / (m - 1));
                // The floor keeps a mod returning 0 from making a zero radius, which the normal
                // below divides by.
                float rxm = Math.max(1e-4f, c.rx() * f), rzm = Math.max(1e-4f, c.rz() * f);

                pt.set(c.x(), c.y(), c.z()).fma(rxm * cx, xp).fma(rzm * sz, zp);
                // Smooth normal: gradient of the ellipse, tilted against the
                // radius growth along the path.
                ne.set(xp).mul(cx / rxm).fma(sz / rzm, zp).normalize();
                ne.fma(-dr, t).normalize();

                float u = r[0] + (r[2] - r[0]) * k / n;
                float v = r[1] + (r[3] - r[1]) * (m == 1 ? 0f : (float) i / (m - 1));
                verts.add(new float[]{pt.x(), pt.y(), pt.z(), ne.x(), ne.y(), ne.z(), u, v, c.b0(), c.b1(), c.w1()});
            }
        }
        for (int i = 0; i < m - 1; i++)
            for (int k = 0; k < n; k++) {
                // Ring stride is n + 1 because of the seam vertex; with n = 8 the first quad is
                // base, base+1, base+10, base+9. A lone station gets no faces.
                int a = base + i * (n + 1) + k, b = a + 1, c = a + n + 2, d = a + n + 1;
                quads.add(new int[]{a, b, c, d});
            }
    }

    public interface Mod { float scale(float angle, float t); }

    // ------------------------------------------------------------------
    // Poly — a planar patch with a flat normal
    // ------------------------------------------------------------------

    /** Corners in order, each {x, y, z, u, v, b0, b1, w1}.  The normal is
     * taken from the winding of the corners. */
    public void poly(float[] a, float[] b, float[] c, float[] d) {
        // The normal is (b - a) × (d - a), so corners listed counter-clockwise seen from the front
        // give a normal facing the viewer.
        Vector3f e1 = new Vector3f(b[0] - a[0], b[1] - a[1], b[2] - a[2]);
        Vector3f e2 = new Vector3f(d[0] - a[0], d[1] - a[1], d[2] - a[2]);
        Vector3f n = e1.cross(e2, new Vector3f());
        if (n.lengthSquared() < 1e-10f) {
            // Degenerate corner: retry with the diagonal to the third corner.
            e2.set(c[0] - a[0], c[1] - a[1], c[2] - a[2]);
            n = e1.cross(e2, new Vector3f());
        }
        // If all corners are collinear or coincide, the normal falls back to +Z.
        if (n.lengthSquared() < 1e-10f) n.set(0, 0, 1); else n.normalize();
        int i0 = verts.size();
        for (float[] p : new float[][]{a, b, c, d})
            verts.add(new float[]{p[0], p[1], p[2], n.x(), n.y(), n.z(), p[3], p[4], p[5], p[6], p[7]});
        quads.add(new int[]{i0, i0 + 1, i0 + 2, i0 + 3});
    }

    /**
     * Call after the last loft or poly; it rebuilds every array from the lists, so a later call
     * picks up added geometry.
     */
    public void finish() {
        int n = verts.size();
        pos = new float[n * 3]; nrm = new float[n * 3]; uv = new float[n * 2];
        bone0 = new int[n]; bone1 = new int[n]; w1 = new float[n];
        for (int i = 0; i < n; i++) {
            float[] v = verts.get(i);
            pos[i * 3] = v[0]; pos[i * 3 + 1] = v[1]; pos[i * 3 + 2] = v[2];
            nrm[i * 3] = v[3]; nrm[i * 3 + 1] = v[4]; nrm[i * 3 + 2] = v[5];
            uv[i * 2] = v[6]; uv[i * 2 + 1] = v[7];
            bone0[i] = (int) v[8]; bone1[i] = (int) v[9]; w1[i] = v[10];
        }
        quadIdx = new int[quads.size() * 4];
        for (int i = 0; i < quads.size(); i++) System.arraycopy(quads.get(i), 0, quadIdx, i * 4, 4);
    }

    /**
     * Linear-blend skinning of positions and normals across two bones, on the CPU.
     */
    public void skin(Matrix4f[] m, float[] outPos, float[] outNrm) {
        Vector3f p = new Vector3f(), q = new Vector3f();
        // m needs a matrix for every bone index used; outPos and outNrm must be at least as long
        // as pos.
        for (int i = 0; i < pos.length / 3; i++) {
            float w = w1[i];
            // m[bone1] is read even when w1 is 0, so bone1 must index m for single-bone vertices
            // too.
            Matrix4f a = m[bone0[i]], b = m[bone1[i]];
            float x = 0, y = 0, z = 0, nx = 0, ny = 0, nz = 0;
            a.transformPosition(pos[i * 3], pos[i * 3 + 1], pos[i * 3 + 2], p);
            x += p.x() * (1 - w); y += p.y() * (1 - w); z += p.z() * (1 - w);
            // transformDirection drops translation; matrices built only from rotations and
            // translations, as Rig.compute builds them, need no inverse transpose for normals.
            a.transformDirection(nrm[i * 3], nrm[i * 3 + 1], nrm[i * 3 + 2], q);
            nx += q.x() * (1 - w); ny += q.y() * (1 - w); nz += q.z() * (1 - w);
            if (w > 0) {
                b.transformPosition(pos[i * 3], pos[i * 3 + 1], pos[i * 3 + 2], p);
                x += p.x() * w; y += p.y() * w; z += p.z() * w;
                b.transformDirection(nrm[i * 3], nrm[i * 3 + 1], nrm[i * 3 + 2], q);
                nx += q.x() * w; ny += q.y() * w; nz += q.z() * w;
            }
            // Renormalise: blending two bone rotations shrinks the normal.
            float l = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            // Opposite normals from two bones can cancel; the guard leaves a zero normal instead
            // of NaN.
            if (l < 1e-6f) l = 1;
            outPos[i * 3] = x; outPos[i * 3 + 1] = y; outPos[i * 3 + 2] = z;
            outNrm[i * 3] = nx / l; outNrm[i * 3 + 1] = ny / l; outNrm[i * 3 + 2] = nz / l;
        }
    }
}
