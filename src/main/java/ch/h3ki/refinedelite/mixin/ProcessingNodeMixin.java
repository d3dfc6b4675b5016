/*
 * Redirects the insertItemsIntoInventory call inside ProcessingNode.update. For an elite pattern
 * whose state asks for slot targeting, it prefers the root container when one exists, takes the
 * block entity that container faces, and hands the state's ingredients to
 * EliteInsertion.insertAll. Every other path, including a false result from insertAll, delegates
 * to the original call with the same container, toInsert and action.
 */
package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.crafter.EliteInsertion;
import ch.h3ki.refinedelite.pattern.ElitePattern;
import ch.h3ki.refinedelite.pattern.ElitePatternState;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternContainer;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.autocrafting.task.v6.node.Node;
import com.refinedmods.refinedstorage.apiimpl.autocrafting.task.v6.node.ProcessingNode;

import java.util.Collection;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Lets elite patterns that need slot targeting insert their ingredients directly into
 * the machine faced by the (root) crafter, on the face it touches. Any other pattern,
 * a missing machine, a failed placement or an error falls back to Refined Storage's
 * own insertion.
 */
@Mixin(ProcessingNode.class)
public abstract class ProcessingNodeMixin {
    private static final Logger LOGGER = LoggerFactory.getLogger("refinedelite/slot-targeting");

    /**
     * require = 1 makes mixin application fail if the call is not found in update, rather than
     * quietly leaving insertion as it was.
     */
    @Redirect(
            method = "update",
            at = @At(value = "INVOKE",
                    target = "Lcom/refinedmods/refinedstorage/api/autocrafting/ICraftingPatternContainer;insertItemsIntoInventory(Ljava/util/Collection;Lcom/refinedmods/refinedstorage/api/util/Action;)Z"),
            remap = false, require = 1)
    private boolean refinedelite$insertWithSlotTargets(ICraftingPatternContainer container,
                                                       Collection<ItemStack> toInsert, Action action) {
        try {
            ICraftingPattern pattern = ((Node) (Object) this).getPattern();
            if (!(pattern instanceof ElitePattern elite)) {
                return container.insertItemsIntoInventory(toInsert, action);
            }
            ElitePatternState state = elite.getState();
            if (!state.needsSlotTargeting()) {
                return container.insertItemsIntoInventory(toInsert, action);
            }

            ICraftingPatternContainer root = container.getRootContainer();
            // A container whose getRootContainer returns null acts for itself. In both cases this
            // is the container whose facing block entity and direction are used.
            ICraftingPatternContainer touching = root != null ? root : container;
            BlockEntity machine = touching.getFacingBlockEntity();
            // Besides a missing block entity, a null m_58904_ on it also falls back, because that
            // value is the first argument insertAll needs.
            if (machine == null || machine.m_58904_() == null) {
                return container.insertItemsIntoInventory(toInsert, action);
            }

            Direction touchedFace = touching.getDirection().m_122424_();
            boolean placed = EliteInsertion.insertAll(
                    machine.m_58904_(), machine.m_58899_(), touchedFace,
                    state.ingredients(), action == Action.SIMULATE);
            // A false from insertAll falls through to Refined Storage's insertion of toInsert. The
            // method therefore returns true when either path succeeds.
            return placed || container.insertItemsIntoInventory(toInsert, action);
        } catch (RuntimeException | LinkageError failure) {
            LOGGER.error("Slot targeting failed; falling back to Refined Storage's insertion", failure);
            return container.insertItemsIntoInventory(toInsert, action);
        }
    }
}
