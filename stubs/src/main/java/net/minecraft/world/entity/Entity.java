// Stand-in for Minecraft's entity: position, motion, box, id, attachments and saving.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final int id;
    private UUID uuid = UUID.randomUUID();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    public int tickCount;
    public double xo, yo, zo;
    public float xRotO;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed, shiftKeyDown;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.id = level.nextEntityId();
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public Component getName() { return Component.translatable(type.getDescriptionId()); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
    }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double r = getBbWidth() / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + getBbHeight(), z + r);
    }

    public Vec3 getEyePosition() { return new Vec3(x, y + getBbHeight() * 0.85, z); }

    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public double distanceToSqr(Entity e) { return position().distanceToSqr(e.position()); }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void discard() { removed = true; }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> t = type.get();
        return (T) attachments.computeIfAbsent(t, k -> t.defaultValue());
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        attachments.put(type.get(), value);
        return value;
    }

    /** Moves by the motion, which then dies down. */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        xRotO = xRot;
        tickCount++;
        // Unlike Minecraft's Entity.tick, which leaves movement to subclasses, this moves by the
        // motion and damps it; e.g. motion 1.0 becomes 0.6, then 0.36, and is zeroed once below
        // 0.003.
        setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
        deltaMovement = deltaMovement.scale(0.6);
        if (deltaMovement.length() < 0.003) deltaMovement = Vec3.ZERO;
    }

    public void save(ValueOutput out) {
        // Stores only the UUID and position, as strings, while Minecraft writes typed values and
        // also saves motion, rotation and more.
        out.putString("UUID", uuid.toString());
        out.putString("Pos", x + "," + y + "," + z);
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        in.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        in.getString("Pos").ifPresent(s -> {
            String[] p = s.split(",");
            teleportTo(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]));
        });
        readAdditionalSaveData(in);
    }

    protected void addAdditionalSaveData(ValueOutput out) {}

    protected void readAdditionalSaveData(ValueInput in) {}
}
