/*
 * Draws the encoder screen and turns mouse input over its cells into packets for the server. Every
 * frame repaints the grid, the output column, the extras, the pattern slot frames and the player
 * inventory frames from the menu's layout state, then lets the superclass draw slots and widgets
 * on top. Clicks and scrolls are hit-tested in a fixed order: grid first, then extras, then
 * outputs, then the superclass. The screen never edits the state locally; it sends an action and
 * shows whatever state the menu holds later. The cellAt, extraAt and outputAt hit tests and the
 * public area methods all use the same pixel arithmetic.
 */
package ch.h3ki.refinedelite.encoder;

import ch.h3ki.refinedelite.network.ElitePatternEncoderAction;
import ch.h3ki.refinedelite.pattern.GridSize;
import ch.h3ki.refinedelite.pattern.SlotIngredient;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * The encoder GUI: grid cells, the output column, the extra cells, the pattern slots and the
 * size, mode and encode buttons. Cell interactions are sent to the server as
 * {@link ElitePatternEncoderAction}s; the displayed contents are read from the menu state.
 */
public class ElitePatternEncoderScreen extends AbstractContainerScreen<ElitePatternEncoderMenu> {
    private static final int CELL = 18;
    private static final int GRID_LEFT = 8;
    private static final int GRID_TOP = 20;
    private static final int OUTPUT_GAP = 14;
    private static final int MAX_SIDE = GridSize.THIRTEEN.side();

    /**
     * The panel is always sized for the largest grid, so smaller grids leave empty panel below and
     * to their right. If side() were 13, the grid would end at 20 + 13 * 18 = 254.
     */
    private static final int GRID_BOTTOM = GRID_TOP + MAX_SIDE * CELL;
    private static final int CONTROLS_TOP = GRID_BOTTOM + 6;
    /**
     * The player inventory begins 26 pixels below the controls row, leaving room for the 20-pixel
     * encode button and the pattern slot frames.
     */
    private static final int PLAYER_TOP = CONTROLS_TOP + 26;
    /**
     * Extras share the output column but start at its fifth row, so output rows 0 to 3 sit above
     * them.
     */
    private static final int EXTRAS_FIRST_ROW = 4;
    /**
     * Margins on both sides, the grid, the gap and one column of cells: 16 + side * 18 + 14 + 18,
     * which is 48 + 18 * side.
     */
    private static final int WIDTH = GRID_LEFT * 2 + MAX_SIDE * CELL + OUTPUT_GAP + CELL;
    /**
     * 76 covers three inventory rows, a 4-pixel gap and the hotbar (hotbar frames end 75 below
     * PLAYER_TOP), and GRID_LEFT adds a bottom margin equal to the left one.
     */
    private static final int HEIGHT = PLAYER_TOP + 76 + GRID_LEFT;

    private static final int COLOUR_PANEL = 0xFFC6C6C6;
    private static final int COLOUR_BORDER = 0xFF373737;
    private static final int COLOUR_CELL = 0xFF8B8B8B;
    private static final int COLOUR_CELL_PINNED = 0xFF4A6E8A;
    private static final int COLOUR_TEXT = 0xFF404040;
    private static final int COLOUR_PIN_TEXT = 0xFFFFFFAA;
    private static final int COLOUR_SIDE_TEXT = 0xFF88DDFF;

    private Button sizeButton;
    private Button modeButton;

    public ElitePatternEncoderScreen(ElitePatternEncoderMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, WIDTH, HEIGHT);
        // Places the inventory label 11 pixels above the inventory frames.
        this.inventoryLabelY = PLAYER_TOP - 11;
    }

    @Override
    protected void init() {
        super.init();
        // Each button only sends an action; its label is refreshed every frame in extractContents,
        // so it follows the state the server sends back.
        this.sizeButton = this.addRenderableWidget(
                Button.builder(this.sizeLabel(), button -> ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.cycleSize()))
                        .bounds(this.leftPos + WIDTH - 62, this.topPos + 4, 56, 16)
                        .build());
        // Crafting <-> Processing toggle.
        this.modeButton = this.addRenderableWidget(
                Button.builder(this.modeLabel(), button -> ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.toggleProcessing()))
                        .bounds(this.leftPos + WIDTH - 62 - 90, this.topPos + 4, 86, 16)
                        .build());
        this.addRenderableWidget(
                Button.builder(Component.translatable("gui.refinedelite.elite_pattern_encoder.encode"),
                        button -> ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.encode()))
                        .bounds(this.leftPos + GRID_LEFT + 44, this.topPos + CONTROLS_TOP, 60, 20)
                        .build());
    }

    private Component sizeLabel() {
        return Component.literal(this.menu.getGridSize().getSerializedName());
    }

    private Component modeLabel() {
        return Component.translatable(this.menu.isProcessing()
                ? "gui.refinedelite.elite_pattern_encoder.mode.processing"
                : "gui.refinedelite.elite_pattern_encoder.mode.crafting");
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Labels are reset each frame because grid size and mode can change through server actions
        // after init; the null checks avoid a failure if this runs before init has made the
        // buttons.
        if (this.sizeButton != null) {
            this.sizeButton.setMessage(this.sizeLabel());
        }
        if (this.modeButton != null) {
            this.modeButton.setMessage(this.modeLabel());
        }
        // The background is painted before the superclass call so slots, items and widgets drawn
        // by the superclass appear on top of it.
        this.drawPanel(graphics);
        this.drawGrid(graphics);
        this.drawOutputColumn(graphics);
        this.drawExtras(graphics);
        this.drawPatternSlots(graphics);
        this.drawPlayerInventory(graphics);
        super.extractContents(graphics, mouseX, mouseY, partialTick);
        // Runs last so the tooltip is registered after everything else for this frame.
        this.extractExtraHelp(graphics, mouseX, mouseY);
    }

    /**
     * Hover tooltip for the extra cells, explaining the left/right/scroll cell behaviours.
     */
    private void extractExtraHelp(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int extra = this.extraAt(mouseX, mouseY);
        if (extra < 0) {
            return;
        }

        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("gui.refinedelite.encoder.extra.title").withStyle(ChatFormatting.WHITE));

        EncoderLayoutState state = this.menu.getState();
        ItemStack stack = state.extras().get(extra);
        if (!stack.isEmpty()) {
            lines.add(stack.getHoverName());
        }

        // ANY_SLOT marks an unpinned cell, so the slot line only appears once a pin is set.
        int cell = state.extraSlotAt(extra);
        if (cell != SlotIngredient.ANY_SLOT) {
            lines.add(Component.translatable("gui.refinedelite.encoder.cell.slot", cell).withStyle(ChatFormatting.AQUA));
        }

        if (state.extraSideAt(extra) != EncoderLayoutState.DEFAULT_SIDE) {
            // The stored side is used as a Direction ordinal; DEFAULT_SIDE means no face is
            // chosen.
            Direction face = Direction.values()[state.extraSideAt(extra)];
            lines.add(Component.translatable("gui.refinedelite.encoder.cell.face", face.getName()).withStyle(ChatFormatting.AQUA));
        }

        lines.add(Component.translatable("gui.refinedelite.encoder.cell.left").withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("gui.refinedelite.encoder.cell.right").withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("gui.refinedelite.encoder.cell.scroll").withStyle(ChatFormatting.GRAY));
        // The warning is shown only in crafting mode.
        if (!this.menu.isProcessing()) {
            lines.add(Component.translatable("gui.refinedelite.encoder.extra.needsprocessing").withStyle(ChatFormatting.GOLD));
        }

        graphics.setTooltipForNextFrame(this.font, lines, Optional.empty(), mouseX, mouseY);
    }

    /** The 9 extra cells below the output column, each with its pin and face label. */
    private void drawExtras(GuiGraphicsExtractor graphics) {
        EncoderLayoutState state = this.menu.getState();

        // This must match extraAt's index check and the size of state.extras().
        for (int i = 0; i < EncoderLayoutState.MAX_EXTRAS; i++) {
            // The x position depends on the current grid side, so the whole column moves left when
            // the grid shrinks.
            int x = this.leftPos + GRID_LEFT + this.menu.getGridSize().side() * CELL + OUTPUT_GAP;
            int y = this.topPos + GRID_TOP + (EXTRAS_FIRST_ROW + i) * CELL;
            int pinned = state.extraSlotAt(i);
            boolean pin = pinned != SlotIngredient.ANY_SLOT;
            // Filling to CELL - 1 draws a 17-pixel square, so a 1-pixel line of panel colour
            // separates neighbouring cells.
            graphics.fill(x, y, x + CELL - 1, y + CELL - 1, pin ? COLOUR_CELL_PINNED : COLOUR_CELL);

            ItemStack stack = state.extras().get(i);
            if (!stack.isEmpty()) {
                graphics.item(stack, x + 1, y + 1);
            }
            if (state.extraSideAt(i) != EncoderLayoutState.DEFAULT_SIDE) {
                // Only the first letter of the face name is drawn, so "north" becomes "N"; the six
                // faces all start with different letters.
                String label = Direction.values()[state.extraSideAt(i)].getName().substring(0, 1).toUpperCase();
                // Drawn after the item at its top-left corner so the letter sits over the icon.
                graphics.text(this.font, label, x + 1, y + 1, COLOUR_SIDE_TEXT, true);
            }
            if (pin) {
                // The pin number goes in the bottom-right corner at x + 11, y + 9, away from the
                // face letter.
                graphics.text(this.font, String.valueOf(pinned), x + CELL - 7, y + CELL - 9, COLOUR_PIN_TEXT, true);
            }
        }
    }

    private void drawPanel(GuiGraphicsExtractor graphics) {
        int x = this.leftPos;
        int y = this.topPos;
        // Fills the whole panel, then draws a 1-pixel border on each of the four edges.
        graphics.fill(x, y, x + WIDTH, y + HEIGHT, COLOUR_PANEL);
        graphics.fill(x, y, x + WIDTH, y + 1, COLOUR_BORDER);
        graphics.fill(x, y + HEIGHT - 1, x + WIDTH, y + HEIGHT, COLOUR_BORDER);
        graphics.fill(x, y, x + 1, y + HEIGHT, COLOUR_BORDER);
        graphics.fill(x + WIDTH - 1, y, x + WIDTH, y + HEIGHT, COLOUR_BORDER);
    }

    private void drawGrid(GuiGraphicsExtractor graphics) {
        GridSize grid = this.menu.getGridSize();
        EncoderLayoutState state = this.menu.getState();

        for (int row = 0; row < grid.side(); row++) {
            for (int column = 0; column < grid.side(); column++) {
                // Cells are stored row by row, so on a side of 3 the cell at row 1, column 2 is
                // index 1 * 3 + 2 = 5.
                int index = row * grid.side() + column;
                int x = this.leftPos + GRID_LEFT + column * CELL;
                int y = this.topPos + GRID_TOP + row * CELL;
                int pinned = state.slotAt(index);
                boolean pin = pinned != SlotIngredient.ANY_SLOT;

                graphics.fill(x, y, x + CELL - 1, y + CELL - 1, pin ? COLOUR_CELL_PINNED : COLOUR_CELL);

                ItemStack stack = state.cells().get(index);
                if (!stack.isEmpty()) {
                    graphics.item(stack, x + 1, y + 1);
                }
                if (state.sideAt(index) != EncoderLayoutState.DEFAULT_SIDE) {
                    String label = Direction.values()[state.sideAt(index)].getName().substring(0, 1).toUpperCase();
                    graphics.text(this.font, label, x + 1, y + 1, COLOUR_SIDE_TEXT, true);
                }
                if (pin) {
                    graphics.text(this.font, String.valueOf(pinned), x + CELL - 7, y + CELL - 9, COLOUR_PIN_TEXT, true);
                }
            }
        }
    }

    private void drawOutputColumn(GuiGraphicsExtractor graphics) {
        int x = this.leftPos + GRID_LEFT + this.menu.getGridSize().side() * CELL + OUTPUT_GAP;
        EncoderLayoutState state = this.menu.getState();
        // Matches outputAt's row check.
        for (int row = 0; row < EncoderLayoutState.MAX_OUTPUTS; row++) {
            int y = this.topPos + GRID_TOP + row * CELL;
            graphics.fill(x, y, x + CELL - 1, y + CELL - 1, COLOUR_CELL);
            // Rows are read straight from outputs(), so that list must have at least MAX_OUTPUTS
            // entries.
            ItemStack output = state.outputs().get(row);
            if (!output.isEmpty()) {
                graphics.item(output, x + 1, y + 1);
            }
        }
    }

    /**
     * Draws an 18-by-18 dark frame with a 16-by-16 cell inside, with (x, y) at the inner cell's
     * top-left corner.
     */
    private void slot(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF555555);
        g.fill(x, y, x + 16, y + 16, COLOUR_CELL);
    }

    private void drawPatternSlots(GuiGraphicsExtractor g) {
        // Two frames on the controls row, 110 pixels apart, with the encode button between them.
        this.slot(g, this.leftPos + GRID_LEFT + 1, this.topPos + CONTROLS_TOP + 3);
        this.slot(g, this.leftPos + GRID_LEFT + 1 + 110, this.topPos + CONTROLS_TOP + 3);
    }

    private void drawPlayerInventory(GuiGraphicsExtractor g) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Three rows of nine with 18-pixel steps, starting one pixel in so the frame
                // border sits on the margin.
                this.slot(g, this.leftPos + GRID_LEFT + 1 + column * CELL, this.topPos + PLAYER_TOP + 1 + row * CELL);
            }
        }
        for (int column = 0; column < 9; column++) {
            // The hotbar row is at 59 = 3 * 18 + 4 + 1, leaving a 4-pixel gap under the main
            // inventory.
            this.slot(g, this.leftPos + GRID_LEFT + 1 + column * CELL, this.topPos + PLAYER_TOP + 59);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Both labels use the same colour without shadow.
        graphics.text(this.font, this.title.getString(), this.titleLabelX, this.titleLabelY, COLOUR_TEXT, false);
        graphics.text(this.font, this.playerInventoryTitle.getString(), this.inventoryLabelX, this.inventoryLabelY, COLOUR_TEXT, false);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int cell = this.cellAt(mouseX, mouseY);
        if (cell >= 0) {
            // Scrolling up (positive scrollY) passes true; scrolling down or a purely horizontal
            // scroll passes false.
            ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.pinSlot(cell, scrollY > 0));
            return true;
        }
        int extra = this.extraAt(mouseX, mouseY);
        if (extra >= 0) {
            // Only reached when the cursor is not on a grid cell, so the grid takes precedence.
            ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.pinExtra(extra, scrollY > 0));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** The extra-slot index under the cursor, or -1. */
    private int extraAt(double mouseX, double mouseY) {
        int extraX = this.leftPos + GRID_LEFT + this.menu.getGridSize().side() * CELL + OUTPUT_GAP;
        // Casting mouseX to int before subtracting keeps a pixel just left of the column negative,
        // so it is rejected instead of rounding into index 0.
        int localX = (int) mouseX - extraX;
        int localY = (int) mouseY - (this.topPos + GRID_TOP + EXTRAS_FIRST_ROW * CELL);
        if (localX < 0 || localX >= CELL || localY < 0) {
            return -1;
        }
        // Example: a cursor 40 pixels below the top of the first extra gives 40 / 18 = 2.
        int index = localY / CELL;
        return index < EncoderLayoutState.MAX_EXTRAS ? index : -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        int cell = this.cellAt(mouseX, mouseY);

        if (cell >= 0) {
            // Button 1 is the right mouse button; any other button, middle included, falls through
            // to setting the cell.
            if (event.button() == 1) {
                ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.cycleSide(cell));
                return true;
            }
            // Sends a copy of the carried stack, an empty one included, so the packet does not
            // hold the menu's own instance.
            ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.setCell(cell, this.menu.getCarried().copy()));
            return true;
        }

        // Extras are tested before outputs; because they begin at row 4 of the shared column,
        // clicks on the rows above fall through to outputAt.
        int extra = this.extraAt(mouseX, mouseY);
        if (extra >= 0) {
            // Left-click sets the slot to the carried item; right-click cycles its face.
            ClientPacketDistributor.sendToServer(event.button() == 1
                    ? ElitePatternEncoderAction.cycleExtraSide(extra)
                    : ElitePatternEncoderAction.setExtra(extra, this.menu.getCarried().copy()));
            return true;
        }

        // Only reached when neither the grid nor an extra is under the cursor, so super handles
        // the remaining slots and widgets.
        int output = this.outputAt(mouseX, mouseY);
        if (output >= 0) {
            ClientPacketDistributor.sendToServer(ElitePatternEncoderAction.setOutput(output, this.menu.getCarried().copy()));
            return true;
        }

        return super.mouseClicked(event, doubleClick);
    }

    /** Which output cell (0–2) the mouse is over, or -1. */
    private int outputAt(double mouseX, double mouseY) {
        int outputX = this.leftPos + GRID_LEFT + this.menu.getGridSize().side() * CELL + OUTPUT_GAP;
        int localX = (int) mouseX - outputX;
        int localY = (int) mouseY - (this.topPos + GRID_TOP);
        // localX is checked against one cell width because outputs form a single column; rows at
        // or past MAX_OUTPUTS return -1.
        if (localX < 0 || localX >= CELL || localY < 0) {
            return -1;
        }
        int row = localY / CELL;
        return row < EncoderLayoutState.MAX_OUTPUTS ? row : -1;
    }

    /** Screen-space rectangle of a grid cell. */
    public Rect2i cellArea(int cell) {
        int side = this.menu.getGridSize().side();
        // Reverses the row-major index: on a side of 3, cell 5 gives column 5 % 3 = 2 and row 5 /
        // 3 = 1. The index is not range-checked.
        return new Rect2i(this.leftPos + GRID_LEFT + (cell % side) * CELL, this.topPos + GRID_TOP + (cell / side) * CELL, CELL, CELL);
    }

    /** Screen-space rectangle of an output cell (0–2). */
    public Rect2i outputArea(int index) {
        int outputX = this.leftPos + GRID_LEFT + this.menu.getGridSize().side() * CELL + OUTPUT_GAP;
        return new Rect2i(outputX, this.topPos + GRID_TOP + index * CELL, CELL, CELL);
    }

    /** Screen-space rectangle of an extra slot (0–8). */
    public Rect2i extraArea(int extra) {
        int extraX = this.leftPos + GRID_LEFT + this.menu.getGridSize().side() * CELL + OUTPUT_GAP;
        // Matches drawExtras' position, offset by EXTRAS_FIRST_ROW rows; the index is not
        // range-checked.
        return new Rect2i(extraX, this.topPos + GRID_TOP + (EXTRAS_FIRST_ROW + extra) * CELL, CELL, CELL);
    }

    /** The grid cell index under the cursor, or -1 if outside the grid. */
    private int cellAt(double mouseX, double mouseY) {
        GridSize grid = this.menu.getGridSize();
        int localX = (int) mouseX - (this.leftPos + GRID_LEFT);
        int localY = (int) mouseY - (this.topPos + GRID_TOP);
        // Negative offsets are rejected first because integer division would round small negatives
        // toward zero and land in row or column 0.
        if (localX < 0 || localY < 0) {
            return -1;
        }
        int column = localX / CELL;
        int row = localY / CELL;
        // Checked against the current side, not MAX_SIDE, so clicks on the unused panel around a
        // smaller grid return -1.
        if (column >= grid.side() || row >= grid.side()) {
            return -1;
        }
        return row * grid.side() + column;
    }
}
