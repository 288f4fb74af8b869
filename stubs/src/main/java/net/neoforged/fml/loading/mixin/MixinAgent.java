/*
 * Stand-in for the part of NeoForge's loader that applies mods' mixins: a java agent starting the
 * real Mixin with the configs of every mods.toml [[mixins]] entry and transforming each loaded class.
 */
package net.neoforged.fml.loading.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.neoforged.fml.loading.ModFile;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    // Mixin loads its own classes while it transforms; those loads must not re-enter it.
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static final List<String> FAILURES = new CopyOnWriteArrayList<>();

    private MixinAgent() {
    }

    public static List<String> failures() {
        return List.copyOf(FAILURES);
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", System.getProperty("mixin.service", StandInMixinService.class.getName()));
        MixinBootstrap.init();
        ModFile.values("mixins", "config").forEach(Mixins::addConfiguration);
        // Configs stay pending (nothing applies) until the environment walks its phases, as NeoForge's
        // launcher does; gotoPhase is package-private.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer mixin = StandInMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // The JDK's own classes (boot and platform loaders) are never mixin targets.
                if (className == null || loader == null || loader == ClassLoader.getPlatformClassLoader() || redefined != null || BUSY.get()) {
                    return null;
                }
                BUSY.set(true);
                try {
                    String name = className.replace('/', '.');
                    return mixin.transformClassBytes(name, name, bytes);
                } catch (Throwable failure) {
                    // The JVM would swallow it and load the class unmixed. Mixin wraps the reason twice.
                    Throwable cause = failure;
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    String message = "Mixin failed on " + className + ": " + cause;
                    FAILURES.add(message);
                    System.err.println("[MixinAgent] " + message);
                    failure.printStackTrace();
                    return null;
                } finally {
                    BUSY.set(false);
                }
            }
        });
    }
}
