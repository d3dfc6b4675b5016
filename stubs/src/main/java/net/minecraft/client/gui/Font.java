// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/** A plain font: the system's monospaced face at the game's text height. */
public final class Font {
    final java.awt.Font face = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(face);

    public int width(String text) {
        return metrics.stringWidth(text);
    }
}
