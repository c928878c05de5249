// Stand-in for Minecraft's render type: a named pipeline plus its texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
    @Override
    public String toString() { return name + "(" + texture + ")"; }
}
