// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** The data and logic that sit at one block. */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected @Nullable Level level;
    private boolean changed;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        if (!type.isValid(state)) {
            throw new IllegalStateException("Invalid block entity " + getClass().getSimpleName() + " for " + state);
        }
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public @Nullable Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
    }

    /** Marks the block entity as needing to be saved. */
    public void setChanged() {
        // Only sets a flag; the game marks the chunk unsaved and updates neighbouring comparators.
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    protected void loadAdditional(ValueInput input) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    /** Saves the block entity's own data, as the game does when the chunk is saved. */
    public final JsonObject saveWithoutMetadata() {
        JsonObject json = new JsonObject();
        saveAdditional(new ValueOutput(json));
        changed = false;
        return json;
    }

    /** Loads what {@link #saveWithoutMetadata} wrote. */
    public final void loadWithComponents(JsonObject json) {
        loadAdditional(new ValueInput(json));
    }

    /** The block entity's own data as a tag, without marking it saved. */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        JsonObject json = new JsonObject();
        saveAdditional(new ValueOutput(json));
        return new CompoundTag(json);
    }

    /** What a block update hands to clients: nothing unless the block entity says otherwise. */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return new CompoundTag();
    }

    public @Nullable ClientboundBlockEntityDataPacket getUpdatePacket() {
        return null;
    }
}
