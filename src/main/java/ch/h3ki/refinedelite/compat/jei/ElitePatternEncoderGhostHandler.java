package ch.h3ki.refinedelite.compat.jei;

import ch.h3ki.refinedelite.encoder.ElitePatternEncoderScreen;
import ch.h3ki.refinedelite.encoder.EncoderLayoutState;
import ch.h3ki.refinedelite.network.ElitePatternEncoderAction;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Lets JEI drag items from its list into the encoder cells, outputs and extra slots. */
public class ElitePatternEncoderGhostHandler
        implements IGhostIngredientHandler<ElitePatternEncoderScreen> {

    @Override
    public <I> List<Target<I>> getTargetsTyped(ElitePatternEncoderScreen screen, ITypedIngredient<I> ingredient, boolean doStart) {
        List<Target<I>> targets = new ArrayList<>();
        // Only item ingredients can go into a slot; a fluid dragged from JEI is simply not a target.
        if (ingredient.getItemStack().isEmpty()) {
            return targets;
        }
        // Cell targets follow the current grid size, so a smaller grid offers fewer drop areas.
        int cells = screen.getMenu().getGridSize().cellCount();
        for (int i = 0; i < cells; i++) {
            targets.add(new CellTarget<>(screen.cellArea(i), i, Kind.CELL));
        }
        // The outputs and extra slots match the fixed counts the screen lays out.
        for (int i = 0; i < EncoderLayoutState.MAX_OUTPUTS; i++) {
            targets.add(new CellTarget<>(screen.outputArea(i), i, Kind.OUTPUT));
        }
        for (int i = 0; i < EncoderLayoutState.MAX_EXTRAS; i++) {
            targets.add(new CellTarget<>(screen.extraArea(i), i, Kind.EXTRA));
        }
        return targets;
    }

    @Override
    public void onComplete() {}

    private enum Kind {
        CELL,
        OUTPUT,
        EXTRA
    }

    private record CellTarget<I>(Rect2i area, int index, Kind kind) implements Target<I> {
        @Override
        public Rect2i getArea() {
            return area;
        }

        @Override
        public void accept(I ingredient) {
            if (!(ingredient instanceof ItemStack stack) || stack.isEmpty()) {
                return;
            }
            // A ghost slot holds exactly one of whatever it is given.
            ItemStack single = stack.copyWithCount(1);
            // Each drop becomes one server action; the client never edits the slot itself, so the
            // server stays authoritative.
            ElitePatternEncoderAction action =
                    switch (kind) {
                        case CELL -> ElitePatternEncoderAction.setCell(index, single);
                        case OUTPUT -> ElitePatternEncoderAction.setOutput(index, single);
                        case EXTRA -> ElitePatternEncoderAction.setExtra(index, single);
                    };
            ClientPacketDistributor.sendToServer(action);
        }
    }
}
