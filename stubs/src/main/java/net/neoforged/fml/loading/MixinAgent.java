// Stand-in for the mod loader's Mixin host (part of a plain stand-in, not the real NeoForge):
// the -javaagent that boots Mixin with the mods' mixin configs and hands each loaded class to it.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

public final class MixinAgent implements ClassFileTransformer {
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    /** Started here so that every class the mods' mixins target is transformed, whenever it loads. */
    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        // The launcher plays single player, so the client side.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : Launcher.mixinConfigs()) {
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
        inst.addTransformer(new MixinAgent(factory.createTransformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                            ProtectionDomain domain, byte[] bytes) {
        if (className == null || loader == null) {
            return null;
        }
        String name = className.replace('/', '.');
        if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.")
                || name.startsWith("sun.") || name.startsWith("com.sun.")
                || name.startsWith("org.spongepowered.") || name.startsWith("org.objectweb.asm.")) {
            return null;
        }
        try {
            byte[] result = transformer.transformClassBytes(name, name, bytes);
            return result == bytes ? null : result;
        } catch (Throwable e) {
            // An exception thrown from here is silently dropped by the JVM: print it.
            System.err.println("[MixinAgent] failed to transform " + name);
            e.printStackTrace();
            return null;
        }
    }
}
