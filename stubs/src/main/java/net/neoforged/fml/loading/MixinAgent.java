// Stand-in for the mod loader's Mixin host (part of a plain stand-in, not the real NeoForge):
// the -javaagent that hands each loaded class to Mixin once MixinLoader has started it.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    private static volatile Instrumentation instrumentation;
    private static volatile IMixinTransformer transformer;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) {
        instrumentation = inst;
        inst.addTransformer(new MixinAgent());
        // Started here so that every class the mods' mixins target is transformed, whenever it loads.
        MixinLoader.start(Launcher.mixinConfigs());
    }

    static Instrumentation instrumentation() {
        return instrumentation;
    }

    static void enable(IMixinTransformer mixinTransformer) {
        transformer = mixinTransformer;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                            ProtectionDomain domain, byte[] bytes) {
        IMixinTransformer t = transformer;
        if (t == null || className == null || loader == null) {
            return null;
        }
        String name = className.replace('/', '.');
        if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.")
                || name.startsWith("sun.") || name.startsWith("com.sun.")
                || name.startsWith("org.spongepowered.") || name.startsWith("org.objectweb.asm.")) {
            return null;
        }
        try {
            byte[] result = t.transformClassBytes(name, name, bytes);
            return result == bytes ? null : result;
        } catch (Throwable e) {
            // An exception thrown from here is silently dropped by the JVM: print it.
            System.err.println("[MixinAgent] failed to transform " + name);
            e.printStackTrace();
            return null;
        }
    }
}
