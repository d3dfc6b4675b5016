/*
 * Brackets each pattern provider insertAll. The pattern is handed to EliteSlotTargeting.setCurrent
 * at the start, and EliteSlotTargeting.clear is called at the return, so the pattern stays set for
 * the whole insert. Neither injection changes the arguments or the result.
 */
package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.crafter.EliteSlotTargeting;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.task.ExternalPatternSink;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.impl.node.patternprovider.PatternProviderNetworkNode;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;

import java.util.Collection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tells {@link EliteSlotTargeting} which pattern is being inserted and clears it again when the
 * insert returns.
 */
@Mixin(PatternProviderNetworkNode.class)
public abstract class PatternProviderNetworkNodeMixin {
    @Inject(method = "insertAll", at = @At("HEAD"), require = 1)
    private void refinedelite$rememberPattern(
            final Pattern pattern,
            final Collection<ResourceAmount> resources,
            final Action action,
            final CallbackInfoReturnable<ExternalPatternSink.Result> callback) {
        // This is set before the original body runs, so any work done during this insert sees the
        // pattern being inserted.
        EliteSlotTargeting.setCurrent(pattern);
    }

    @Inject(method = "insertAll", at = @At("RETURN"), require = 1)
    private void refinedelite$forgetPattern(
            final Pattern pattern,
            final Collection<ResourceAmount> resources,
            final Action action,
            final CallbackInfoReturnable<ExternalPatternSink.Result> callback) {
        // Runs after the original returns normally and resets what setCurrent stored at the start.
        EliteSlotTargeting.clear();
    }
}
