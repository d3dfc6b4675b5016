// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The server's player in single player: it has a client twin (the local player, with its own
 * inventory and menu) that menus sync to and that sends its clicks and payloads back here.
 */
public class ServerPlayer extends Player {
    private final LocalPlayer client;
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
        // Builds its own local player and sets it on Minecraft.getInstance(), which Minecraft's
        // server player never does.
        this.client = new LocalPlayer(new ClientLevel(), this);
        Minecraft.getInstance().player = client;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public LocalPlayer client() {
        return client;
    }

    /** Opens the provider's menu here, and on the client the menu type's client menu and its screen. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        AbstractContainerMenu remote = menu.getType().create(containerCounter, client.getInventory());
        client.containerMenu = remote;
        menu.setRemote(remote);
        menu.broadcastChanges();
        Minecraft.getInstance().setScreen(MenuScreens.create(remote, client.getInventory(), provider.getDisplayName()));
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
        }
        super.closeContainer();
        client.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }

    /** Uses the item held in a hand, as a right click in the air does. */
    public InteractionResult useItem(InteractionHand hand) {
        return getItemInHand(hand).getItem().use(level(), this, hand);
    }

    /** Uses the block at a position with an empty hand. */
    public InteractionResult useBlock(BlockPos pos) {
        return level().getBlockState(pos).useWithoutItem(level(), this, new BlockHitResult(pos, Direction.UP));
    }

    /** A click on a slot of the open menu, as the client's container click packet is applied. */
    public void handleContainerClick(int containerId, int slot, int button, ClickType type) {
        // Minecraft's stillValid and slot range checks are skipped; only the container id has to
        // match.
        if (containerMenu != null && containerMenu.containerId == containerId) {
            containerMenu.clicked(slot, button, type, this);
            containerMenu.broadcastChanges();
        }
    }
}
