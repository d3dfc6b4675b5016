/*
 * Carries each Elite Pattern Encoder UI action from client to server as one small payload made of
 * a kind, an int argument and an optional item stack. Client code builds packets through the
 * static factories. The stream codec writes them, and handle, on the server, maps each kind onto
 * one call on the sender's open ElitePatternEncoderMenu and then broadcasts the menu's changes.
 * The int field is reused: it holds a cell index, an output index, an extra-slot index or a grid
 * side, and it is 0 when a kind does not need it.
 */
package ch.h3ki.refinedelite.network;

import ch.h3ki.refinedelite.RefinedElite;
import ch.h3ki.refinedelite.encoder.ElitePatternEncoderMenu;
import ch.h3ki.refinedelite.pattern.GridSize;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Every Elite Pattern Encoder UI action is one of these small packets.
 * The server does nothing if the sender doesn't have that encoder menu open.
 */
public record ElitePatternEncoderAction(Kind kind, int cell, ItemStack stack) implements CustomPacketPayload {

    /**
     * The registrar and type() both use this one TYPE, so both sides identify the payload by the
     * same id.
     */
    public static final Type<ElitePatternEncoderAction> TYPE = new Type<>(RefinedElite.id("elite_pattern_encoder_action"));

    /**
     * Fields are written in component order: the kind as its ordinal, the cell as a var-int, then
     * the stack. Because the kind is sent as an ordinal, reordering or inserting Kind constants
     * changes what existing packet bytes mean. An ordinal out of range makes Kind.values()[id]
     * throw while decoding. The optional item codec is needed because most kinds send
     * ItemStack.EMPTY.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ElitePatternEncoderAction> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(id -> Kind.values()[id], Enum::ordinal),
            ElitePatternEncoderAction::kind,
            ByteBufCodecs.VAR_INT,
            ElitePatternEncoderAction::cell,
            ItemStack.OPTIONAL_STREAM_CODEC,
            ElitePatternEncoderAction::stack,
            ElitePatternEncoderAction::new
    );

    /**
     * Ordinals are the wire encoding.
     */
    public enum Kind {
        CYCLE_SIZE,
        SET_SIZE,
        CLEAR,
        PIN_SLOT_UP,
        PIN_SLOT_DOWN,
        SET_CELL,
        SET_OUTPUT,
        CYCLE_SIDE,
        SET_EXTRA,
        PIN_EXTRA_UP,
        PIN_EXTRA_DOWN,
        CYCLE_EXTRA_SIDE,
        TOGGLE_PROCESSING,
        SET_STATION,
        ENCODE
    }

    public static ElitePatternEncoderAction cycleSize() {
        return new ElitePatternEncoderAction(Kind.CYCLE_SIZE, 0, ItemStack.EMPTY);
    }

    public static ElitePatternEncoderAction setSize(final GridSize size) {
        // Sends the side length, 2 to 13, in the cell field; the server clamps it before looking
        // up the size.
        return new ElitePatternEncoderAction(Kind.SET_SIZE, size.side(), ItemStack.EMPTY);
    }

    public static ElitePatternEncoderAction clear() {
        return new ElitePatternEncoderAction(Kind.CLEAR, 0, ItemStack.EMPTY);
    }

    public static ElitePatternEncoderAction pinSlot(final int cell, final boolean up) {
        // The direction is carried by the kind so the cell field stays free for the slot index;
        // the server turns UP into a step of +1 and DOWN into -1.
        return new ElitePatternEncoderAction(up ? Kind.PIN_SLOT_UP : Kind.PIN_SLOT_DOWN, cell, ItemStack.EMPTY);
    }

    public static ElitePatternEncoderAction setCell(final int cell, final ItemStack stack) {
        return new ElitePatternEncoderAction(Kind.SET_CELL, cell, stack);
    }

    public static ElitePatternEncoderAction setOutput(final int index, final ItemStack stack) {
        // The output index travels in the cell field.
        return new ElitePatternEncoderAction(Kind.SET_OUTPUT, index, stack);
    }

    public static ElitePatternEncoderAction toggleProcessing() {
        return new ElitePatternEncoderAction(Kind.TOGGLE_PROCESSING, 0, ItemStack.EMPTY);
    }

    public static ElitePatternEncoderAction cycleSide(final int cell) {
        return new ElitePatternEncoderAction(Kind.CYCLE_SIDE, cell, ItemStack.EMPTY);
    }

    public static ElitePatternEncoderAction setExtra(final int extra, final ItemStack stack) {
        // The extra-slot index travels in the cell field.
        return new ElitePatternEncoderAction(Kind.SET_EXTRA, extra, stack);
    }

    public static ElitePatternEncoderAction pinExtra(final int extra, final boolean up) {
        return new ElitePatternEncoderAction(up ? Kind.PIN_EXTRA_UP : Kind.PIN_EXTRA_DOWN, extra, ItemStack.EMPTY);
    }

    public static ElitePatternEncoderAction cycleExtraSide(final int extra) {
        return new ElitePatternEncoderAction(Kind.CYCLE_EXTRA_SIDE, extra, ItemStack.EMPTY);
    }

    public static ElitePatternEncoderAction setStation(final ItemStack station) {
        // Only the stack matters for this kind; cell is sent as 0.
        return new ElitePatternEncoderAction(Kind.SET_STATION, 0, station);
    }

    public static ElitePatternEncoderAction encode() {
        return new ElitePatternEncoderAction(Kind.ENCODE, 0, ItemStack.EMPTY);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final ElitePatternEncoderAction action, final IPayloadContext context) {
        // Drops the packet when the sender's open container is not an encoder menu, for example
        // when it arrives after the menu was closed.
        if (!(context.player().containerMenu instanceof ElitePatternEncoderMenu menu)) {
            return;
        }
        switch (action.kind()) {
            case CYCLE_SIZE -> menu.cycleGridSize();
            // The side is clamped first because GridSize.ofSide throws for sides it has no
            // constant for.
            case SET_SIZE -> menu.setGridSize(clampToKnownSize(action.cell()));
            case CLEAR -> menu.clearLayout();
            case PIN_SLOT_UP -> menu.pinSlot(action.cell(), 1);
            case PIN_SLOT_DOWN -> menu.pinSlot(action.cell(), -1);
            case SET_CELL -> menu.setGhostCell(action.cell(), action.stack());
            case SET_OUTPUT -> menu.setGhostOutput(action.cell(), action.stack());
            case CYCLE_SIDE -> menu.cycleSide(action.cell());
            case SET_EXTRA -> menu.setExtra(action.cell(), action.stack());
            case PIN_EXTRA_UP -> menu.pinExtraSlot(action.cell(), 1);
            case PIN_EXTRA_DOWN -> menu.pinExtraSlot(action.cell(), -1);
            case CYCLE_EXTRA_SIDE -> menu.cycleExtraSide(action.cell());
            case TOGGLE_PROCESSING -> menu.toggleProcessing();
            case SET_STATION -> menu.setStation(action.stack());
            case ENCODE -> menu.encode();
            default -> {
            }
        }
        // Runs after every handled kind, even when the action changed nothing, so the client's
        // view of the menu is resynced each time.
        menu.broadcastChanges();
    }

    private static GridSize clampToKnownSize(final int side) {
        // Clamps into 2..13, where GridSize has a constant for each side, so ofSide cannot throw
        // here; for example 0 gives max(2, min(13, 0)) = 2, and 20 gives 13.
        return GridSize.ofSide(Math.max(GridSize.TWO.side(), Math.min(GridSize.THIRTEEN.side(), side)));
    }
}
