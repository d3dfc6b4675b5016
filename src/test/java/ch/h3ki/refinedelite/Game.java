package ch.h3ki.refinedelite;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.Launcher;

/** A loaded game for the tests: the mod loaded once, a fresh world and player for each test. */
public final class Game {
    public final ServerLevel level;
    public final ServerPlayer player;

    public Game() {
        // Every Game builds a new level and player, so tests do not share world state.
        Launcher.load();
        this.level = new ServerLevel();
        this.player = new ServerPlayer(level);
    }

    public Screen screen() {
        return Minecraft.getInstance().screen;
    }

    /** A left click (or right, or shift-left) on the open screen, as the player makes it. */
    public void click(double x, double y, int button, boolean shift) {
        // Shift is sent as modifier value 1, the GLFW shift bit; the last argument marks this as
        // no double click.
        screen().mouseClicked(new MouseButtonEvent(x, y, button, shift ? 1 : 0), false);
    }

    /** Draws one frame of the open screen. */
    public GuiGraphicsExtractor frame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        screen().extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** Draws the open screen and writes it to target/screens/NAME.png. */
    public GuiGraphicsExtractor draw(String name, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = frame(mouseX, mouseY);
        try {
            // The path is relative to the working directory.
            graphics.writePng(Path.of("target", "screens", name + ".png"));
        } catch (IOException e) {
            // Unchecked, so tests calling draw need not declare IOException.
            throw new UncheckedIOException(e);
        }
        return graphics;
    }
}
