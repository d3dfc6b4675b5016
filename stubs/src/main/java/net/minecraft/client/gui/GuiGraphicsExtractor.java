// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a screen into an image: fills as rectangles, text in a plain font, an item as a small
 * square of a colour taken from its id. The texts drawn are also kept, for reading back.
 */
public final class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();
    private int offsetX;
    private int offsetY;
    private List<Component> tooltip = List.of();
    private int tooltipX;
    private int tooltipY;

    public GuiGraphicsExtractor(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
    }

    /** Moves what is drawn next, as the game's pose stack does. */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(offsetX + Math.min(x1, x2), offsetY + Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        graphics.setFont(font.face);
        if (shadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(text, offsetX + x + 1, offsetY + y + 8);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, offsetX + x, offsetY + y + 7);
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            int hue = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())).hashCode();
            fill(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | hue & 0xFFFFFF);
        }
    }

    /**
     * The image is ignored here, while the game draws it inside the tooltip.
     */
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        this.tooltip = List.copyOf(lines);
        this.tooltipX = x;
        this.tooltipY = y;
    }

    /** Draws the tooltip set during the frame, over everything else. */
    public void drawTooltip(Font font) {
        int width = tooltip.stream().mapToInt(line -> font.width(line.getString())).max().orElse(0);
        if (width == 0) {
            return;
        }
        fill(tooltipX + 10, tooltipY - 2, tooltipX + 16 + width, tooltipY + 2 + tooltip.size() * 10, 0xF0100010);
        for (int i = 0; i < tooltip.size(); i++) {
            Component line = tooltip.get(i);
            int color = line.style() == null ? 0xFFFFFFFF : 0xFF000000 | line.style().getColor();
            text(font, line.getString(), tooltipX + 13, tooltipY + 1 + i * 10, color, true);
        }
    }

    public List<String> texts() {
        return texts;
    }

    public void writePng(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(image, "png", file.toFile());
    }
}
