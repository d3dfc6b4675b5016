/*
 * Reads the grid screen's slotNumber field through a cast to this interface; the accessor names it
 * the hovered stack index.
 */
package ch.h3ki.refinedelite.mixin;

import com.refinedmods.refinedstorage.screen.grid.GridScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GridScreen.class)
public interface GridScreenAccessor {
    @Accessor(value = "slotNumber", remap = false)
    int refinedelite$hoveredStackIndex();
}
