/*
 * JEI plugin found through its annotation. It attaches the ghost ingredient handler to the encoder
 * screen and registers one universal transfer handler for the encoder menu. It also publishes the
 * JEI runtime to EliteJeiRuntime while that runtime exists.
 */
package ch.h3ki.refinedelite.compat.jei;

import ch.h3ki.refinedelite.RefinedElite;
import ch.h3ki.refinedelite.encoder.ElitePatternEncoderScreen;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.Identifier;

/**
 * JEI integration: ghost ingredients and recipe transfer for the encoder, and the runtime handle
 * used to look up recipe stations.
 */
@JeiPlugin
public class EliteJeiPlugin implements IModPlugin {
    @Override
    public Identifier getPluginUid() {
        return RefinedElite.id("jei_plugin");
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGhostIngredientHandler(
                ElitePatternEncoderScreen.class, new ElitePatternEncoderGhostHandler());
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        registration.addUniversalRecipeTransferHandler(
                new ElitePatternEncoderTransferHandler(registration.getTransferHelper()));
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        EliteJeiRuntime.set(runtime);
    }

    @Override
    public void onRuntimeUnavailable() {
        // Cleared so that EliteJeiRuntime.get returns null once JEI withdraws its runtime; the
        // transfer handler then sends an empty station.
        EliteJeiRuntime.set(null);
    }
}
