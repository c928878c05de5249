// Stand-in host's render action: runs one entity renderer once and records what it draws.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import org.joml.Vector3f;

public final class Render {
    private Render() {}

    // position and normal as transformed by the pose
    public static final class Vertex {
        public final Vector3f pos = new Vector3f(), normal = new Vector3f();
        public float u, v;
        public int color, overlay, light;
    }

    public record Result(RenderType renderType, List<Vertex> vertices, Vector3f min, Vector3f max) {
        public String texture() { return renderType == null ? "none" : renderType.texture().toString(); }
        public int vertexCount() { return vertices.size(); }
        public List<Vector3f> normals() { return vertices.stream().map(x -> x.normal).toList(); }
        public int[] overlays() { return vertices.stream().mapToInt(x -> x.overlay).toArray(); }

        public String line() {
            return String.format(Locale.ROOT,
                    "texture %s, render type %s, %d vertices, bounds x %.2f..%.2f y %.2f..%.2f z %.2f..%.2f",
                    texture(), renderType == null ? "none" : renderType.name(), vertexCount(),
                    min.x, max.x, min.y, max.y, min.z, max.z);
        }
    }

    private static final class Recorder implements VertexConsumer {
        final List<Vertex> vertices = new ArrayList<>();

        private Vertex cur() {
            if (vertices.isEmpty()) throw new IllegalStateException("attribute set before addVertex");
            return vertices.get(vertices.size() - 1);
        }

        @Override public VertexConsumer addVertex(float x, float y, float z) {
            Vertex v = new Vertex();
            v.pos.set(x, y, z);
            vertices.add(v);
            return this;
        }
        @Override public VertexConsumer setColor(int argb) { cur().color = argb; return this; }
        @Override public VertexConsumer setUv(float u, float v) { cur().u = u; cur().v = v; return this; }
        @Override public VertexConsumer setOverlay(int overlay) { cur().overlay = overlay; return this; }
        @Override public VertexConsumer setLight(int light) { cur().light = light; return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { cur().normal.set(x, y, z); return this; }
    }

    @SuppressWarnings("unchecked")
    public static Result render(EntityRenderer<?, ?> built, Entity entity, float partialTick) {
        EntityRenderer<Entity, EntityRenderState> renderer = (EntityRenderer<Entity, EntityRenderState>) built;
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);

        Recorder rec = new Recorder();
        RenderType[] type = new RenderType[1];
        SubmitNodeCollector collector = (ps, rt, geometry) -> {
            type[0] = rt;
            geometry.render(ps.last(), rec);
        };
        // The pose stack starts as identity, so the recorded bounds are in the entity's own frame,
        // while the game's dispatcher first translates to the entity's position relative to the
        // camera.
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());

        Vector3f min = new Vector3f(), max = new Vector3f();
        if (!rec.vertices.isEmpty()) {
            min.set(Float.POSITIVE_INFINITY);
            max.set(Float.NEGATIVE_INFINITY);
            for (Vertex v : rec.vertices) {
                min.min(v.pos);
                max.max(v.pos);
            }
        }
        return new Result(type[0], List.copyOf(rec.vertices), min, max);
    }
}
