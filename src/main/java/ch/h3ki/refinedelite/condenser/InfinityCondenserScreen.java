/*
 * Draws the condenser GUI entirely with solid rectangle fills: a bordered panel, an input grid of
 * 4 by 5 slots, an output slot, the player's inventory and hotbar, and a progress bar whose filled
 * width comes from the menu's progress. The label pass then writes the title, the inventory
 * caption, a percentage centred on the bar and a caption above the output slot. Slot and bar
 * positions are offset by leftPos and topPos, while the label coordinates are given relative to
 * the panel's corner.
 */
package ch.h3ki.refinedelite.condenser;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Programmatic GUI (no bitmap): progress bar plus the player inventory, with the
 * input grid and output slot drawn inline. A percentage label overlays the bar.
 */
public class InfinityCondenserScreen extends AbstractContainerScreen<InfinityCondenserMenu> {

    /**
     * Passed to the superclass as the image size and also used to draw the panel, so both must
     * change together.
     */
    private static final int WIDTH = 194;
    private static final int HEIGHT = 203;

    private static final int BAR_X = 20;
    private static final int BAR_Y = 28;
    private static final int BAR_W = 62;
    private static final int BAR_H = 9;

    /**
     * Colours are ARGB with full alpha, so every fill is opaque.
     */
    private static final int PANEL = 0xFFC6C6C6;
    private static final int BORDER = 0xFF373737;
    private static final int SLOT = 0xFF8B8B8B;
    private static final int BAR_BG = 0xFF2A2530;
    private static final int BAR_FILL = 0xFFC42A2A;
    private static final int BAR_TIP = 0xFFEE6060;
    private static final int TEXT = 0xFF404040;

    public InfinityCondenserScreen(InfinityCondenserMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, WIDTH, HEIGHT);
        // Push the player-inventory label down to sit just above the player inventory.
        this.inventoryLabelY = 109;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        drawPanel(graphics);
        // The panel is drawn first so that the slots and items drawn by the superclass appear on
        // top of it.
        super.extractContents(graphics, mouseX, mouseY, partialTick);
    }

    private void drawPanel(GuiGraphicsExtractor g) {
        int x = this.leftPos;
        int y = this.topPos;
        // Fills the whole background, then lays 1-pixel border strips along the top, bottom, left
        // and right edges.
        g.fill(x, y, x + WIDTH, y + HEIGHT, PANEL);
        g.fill(x, y, x + WIDTH, y + 1, BORDER);
        g.fill(x, y + HEIGHT - 1, x + WIDTH, y + HEIGHT, BORDER);
        g.fill(x, y, x + 1, y + HEIGHT, BORDER);
        g.fill(x + WIDTH - 1, y, x + WIDTH, y + HEIGHT, BORDER);

        drawBar(g);

        drawSlot(g, x + 21, y + 56); // output slot, under the bar

        for (int row = 0; row < InfinityCondenserBlockEntity.INPUT_ROWS; row++) {
            for (int col = 0; col < InfinityCondenserBlockEntity.INPUT_COLUMNS; col++) {
                // With an 18-pixel pitch, the columns start at x 98, 116, 134 and 152, and the
                // rows run from y 17 to 89.
                drawSlot(g, x + 98 + col * 18, y + 17 + row * 18);
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(g, x + 8 + col * 18, y + 121 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar sits at y 179, leaving a gap below the third inventory row at y 157.
            drawSlot(g, x + 8 + col * 18, y + 179);
        }
    }

    private void drawSlot(GuiGraphicsExtractor g, int x, int y) {
        // An 18 by 18 dark square with a 16 by 16 grey square inside it, so each slot has a
        // 1-pixel frame around the item area.
        g.fill(x - 1, y - 1, x + 17, y + 17, BORDER);
        g.fill(x, y, x + 16, y + 16, SLOT);
    }

    private void drawBar(GuiGraphicsExtractor g) {
        int x = this.leftPos + BAR_X;
        int y = this.topPos + BAR_Y;
        g.fill(x - 1, y - 1, x + BAR_W + 1, y + BAR_H + 1, BORDER);
        g.fill(x, y, x + BAR_W, y + BAR_H, BAR_BG);
        // For example, progress 0.5 gives round(62 × 0.5) = 31 filled pixels. The clamp keeps the
        // fill inside the 62-pixel bar even if progress is reported above 1.
        int filled = Math.round(BAR_W * Math.min(1.0F, this.menu.getProgress()));
        if (filled > 0) {
            g.fill(x, y, x + filled, y + BAR_H, BAR_FILL);
            // Paints the last 2 filled pixels brighter; when only 1 pixel is filled, max(0, …)
            // shrinks the tip to that single pixel.
            g.fill(x + Math.max(0, filled - 2), y, x + filled, y + BAR_H, BAR_TIP);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title.getString(), this.titleLabelX, this.titleLabelY, TEXT, false);
        graphics.text(this.font, this.playerInventoryTitle.getString(), this.inventoryLabelX, this.inventoryLabelY, TEXT, false);

        // Percentage overlaid on the bar's centre.
        String percent = this.menu.getPercent() + "%";
        // Centred on x 51, the middle of the bar, minus half the text width; y 30 puts the text
        // inside the bar, which spans 28 to 37.
        int percentX = BAR_X + BAR_W / 2 - this.font.width(percent) / 2;
        graphics.text(this.font, percent, percentX, BAR_Y + 2, 0xFFFFFFFF, true);

        // Section caption above the output slot.
        graphics.text(this.font, Component.translatable("gui.refinedelite.condenser.matrix").getString(),
                BAR_X, BAR_Y + 17, TEXT, false);
    }
}
