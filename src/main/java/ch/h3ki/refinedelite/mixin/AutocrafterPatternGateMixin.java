package ch.h3ki.refinedelite.mixin;

import ch.h3ki.refinedelite.crafter.EliteStationGate;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.autocrafting.autocrafter.AutocrafterBlockEntity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets an autocrafter use a pattern only when {@link EliteStationGate} allows it, and resolves the
 * patterns again when the block in front of the autocrafter changes.
 */
@Mixin(AutocrafterBlockEntity.class)
public abstract class AutocrafterPatternGateMixin {
    /**
     * How many ticks pass between two looks at the block in front.
     */
    private static final int TICKS_BETWEEN_LOOKS = 20;

    /**
     * Runs the autocrafter's pattern resolution again.
     */
    @Invoker("onPatternChanged")
    abstract void refinedelite$resolvePatternsAgain();

    /**
     * The block seen in front at the last look; null before the first look.
     */
    @Unique
    private Block refinedelite$lastInFront;
    /**
     * Ticks counted since the last look; reset to zero on every look.
     */
    @Unique
    private int refinedelite$sinceLastLook;

    /**
     * Drops a pattern the station gate does not allow. If the gate fails, the pattern is kept.
     */
    @Redirect(
            method = "onPatternChanged",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/refinedmods/refinedstorage/common/api/RefinedStorageApi;" +
                            "getPattern(Lnet/minecraft/world/item/ItemStack;" +
                            "Lnet/minecraft/world/level/Level;)Ljava/util/Optional;"),
            require = 1)
    private Optional<Pattern> refinedelite$gateOnStation(
            final RefinedStorageApi api,
            final ItemStack stack,
            final Level level) {
        // Absent patterns pass through untouched; the gate only sees patterns that resolved.
        final Optional<Pattern> pattern = api.getPattern(stack, level);
        if (pattern.isEmpty()) {
            return pattern;
        }
        try {
            return EliteStationGate.allows(stack, (BlockEntity) (Object) this) ? pattern : Optional.empty();
        } catch (final RuntimeException | LinkageError failure) {
            // On a gate failure the pattern is kept, so autocrafting goes on as if there were no
            // gate.
            return pattern;
        }
    }

    @Inject(method = "doWork", at = @At("HEAD"))
    private void refinedelite$noticeStationChanges(final CallbackInfo callback) {
        // With 20 ticks between looks, at most one block-state read per second per autocrafter.
        if (++refinedelite$sinceLastLook < TICKS_BETWEEN_LOOKS) {
            return;
        }
        refinedelite$sinceLastLook = 0;
        final BlockEntity self = (BlockEntity) (Object) this;
        final Level level = self.getLevel();
        // The counter was already reset, so a skipped look waits a full interval again.
        if (level == null || level.isClientSide()) {
            return;
        }
        final BlockPos front = self.getBlockPos().relative(EliteStationGate.facing(self));
        // An unloaded front block is skipped without updating the last seen block.
        if (!level.isLoaded(front)) {
            return;
        }
        final Block inFront = level.getBlockState(front).getBlock();
        // Compared by Block, so a state change of the same block does not count as a change.
        if (inFront == refinedelite$lastInFront) {
            return;
        }
        refinedelite$lastInFront = inFront;
        // The first look resolves too: the block may have changed since the patterns were resolved.
        refinedelite$resolvePatternsAgain();
    }
}
