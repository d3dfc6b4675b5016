// Stand-in for the mod loader's Mixin host (part of a plain stand-in, not the real NeoForge):
// boots Mixin, adds the mixin configs and switches the agent's transformer on.
package net.neoforged.fml.loading;

import java.lang.reflect.Method;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

public final class MixinLoader {
    private static boolean started;

    private MixinLoader() {}

    public static synchronized void start(List<String> mixinConfigs) {
        if (started) {
            return;
        }
        if (MixinAgent.instrumentation() == null) {
            throw new IllegalStateException("MixinAgent is not loaded: start the JVM with "
                    + "-javaagent:<agent jar> (Premain-Class: " + MixinAgent.class.getName() + ")");
        }
        MixinBootstrap.init();
        // The launcher plays single player, so the client side.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs) {
            Mixins.addConfiguration(config);
        }
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not move Mixin to the DEFAULT phase", e);
        }
        IMixinTransformerFactory factory = StandInMixinService.transformerFactory();
        if (factory == null) {
            throw new IllegalStateException("Mixin did not offer an IMixinTransformerFactory to "
                    + StandInMixinService.class.getName() + " (is it listed in META-INF/services?)");
        }
        MixinAgent.enable(factory.createTransformer());
        started = true;
    }
}
