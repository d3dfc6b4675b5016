// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.client.input;

/** A mouse button press at a screen position; modifiers bit 1 is shift. */
public record MouseButtonEvent(double x, double y, int button, int modifiers) {
    public MouseButtonEvent(double x, double y, int button) {
        this(x, y, button, 0);
    }

    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }
}
