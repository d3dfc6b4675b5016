/*
 * Runs at the start of each autocrafter insertAll and first offers the resources to
 * EliteSlotTargeting for the block the autocrafter faces. A present answer becomes the result,
 * true as ACCEPTED and false as REJECTED, and setting it cancels the original method. An empty
 * answer, a level that is not a ServerLevel, or a caught failure leaves the callback untouched, so
 * the original insertion runs.
 */
package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.crafter.EliteSlotTargeting;
import ch.h3ki.refinedelite.crafter.EliteStationGate;

import com.refinedmods.refinedstorage.api.autocrafting.task.ExternalPatternSink;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.autocrafting.autocrafter.AutocrafterBlockEntity;

import java.util.Collection;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link EliteSlotTargeting} insert an autocrafter's resources into the block it faces. When
 * slot targeting gives no answer or fails, Refined Storage's own insertion runs.
 */
@Mixin(AutocrafterBlockEntity.class)
public abstract class AutocrafterBlockEntityMixin {
    private static final Logger LOGGER = LoggerFactory.getLogger("refinedelite/slot-targeting");

    @Inject(method = "insertAll", at = @At("HEAD"), cancellable = true, require = 1)
    private void refinedelite$insertWithSlotTargets(
            final Collection<ResourceAmount> resources,
            final Action action,
            final CallbackInfoReturnable<ExternalPatternSink.Result> callback) {
        try {
            final BlockEntity self = (BlockEntity) (Object) this;
            // On the client, or with no level, slot targeting is skipped; the instanceof test is
            // false for null.
            if (!(self.getLevel() instanceof ServerLevel level)) {
                return;
            }
            final Direction facing = EliteStationGate.facing(self);
            EliteSlotTargeting.tryInsert(level, self.getBlockPos(), facing, resources, action)
                .ifPresent(handled -> callback.setReturnValue(handled
                    ? ExternalPatternSink.Result.ACCEPTED
                    : ExternalPatternSink.Result.REJECTED));
        } catch (final RuntimeException | LinkageError failure) {
            // LinkageError is caught too, so a class that fails to load during slot targeting is
            // logged instead of breaking the insert.
            LOGGER.error("Slot targeting failed; falling back to Refined Storage's insertion", failure);
        }
    }
}
