/*
 * Stand-in for the part of NeoForge's loader that applies mods' mixins: a java agent
 * (Premain-Class of the stand-in jar) that starts the real Mixin library with StandInMixinService,
 * adds every mixin config named by a [[mixins]] entry of a META-INF/neoforge.mods.toml on the class
 * path, and passes each class's bytes through Mixin's transformer as the class loads.
 */
package net.neoforged.fml.loading.mixin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final Pattern CONFIG_LINE = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
    // Mixin loads its own classes while it transforms; those loads must not re-enter it.
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static volatile boolean active;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", System.getProperty("mixin.service",
                StandInMixinService.class.getName()));
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        // NeoForge's launcher walks the environment through its phases; without that, configs
        // stay pending and nothing is applied. gotoPhase is package-private.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.createTransformer();
        instrumentation.addTransformer(new Transformer(transformer));
        active = true;
    }

    /** Whether this JVM started with the agent; without it no mixin is applied, silently. */
    public static boolean active() {
        return active;
    }

    /** Descriptions of the classes whose mixins failed to apply, for a host or test to report. */
    public static List<String> failures() {
        synchronized (FAILURES) {
            return List.copyOf(FAILURES);
        }
    }

    /** The config of every [[mixins]] table in every META-INF/neoforge.mods.toml on the class path. */
    static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> tomls = MixinAgent.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
                boolean inMixins = false;
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    String trimmed = line.trim();
                    if (trimmed.startsWith("[")) {
                        inMixins = trimmed.replace(" ", "").startsWith("[[mixins]]");
                        continue;
                    }
                    Matcher matcher = CONFIG_LINE.matcher(line);
                    if (inMixins && matcher.find() && !configs.contains(matcher.group(1))) {
                        configs.add(matcher.group(1));
                    }
                }
            }
        }
        return configs;
    }

    private record Transformer(IMixinTransformer mixin) implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                ProtectionDomain domain, byte[] bytes) {
            // The JDK's own classes (boot and platform loaders) are never mixin targets.
            if (className == null || loader == null || loader == ClassLoader.getPlatformClassLoader()
                    || redefined != null || BUSY.get()) {
                return null;
            }
            BUSY.set(true);
            try {
                String name = className.replace('/', '.');
                byte[] result = mixin.transformClassBytes(name, name, bytes);
                return result == bytes ? null : result;
            } catch (Throwable failure) {
                // The JVM would swallow this and load the class unmixed, so say so loudly and
                // make the class unusable instead. Mixin wraps the reason (say, an injection
                // that found no target) in two layers; the innermost one is worth reading.
                Throwable cause = failure;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                String message = "Mixin failed on " + className + ": " + cause;
                // A class file constant holds at most 65535 bytes.
                message = message.length() > 4000 ? message.substring(0, 4000) : message;
                System.err.println("[MixinAgent] " + message);
                failure.printStackTrace();
                FAILURES.add(message);
                return failingClass(bytes, message);
            } finally {
                BUSY.set(false);
            }
        }
    }

    /** The class unchanged but for a static initializer that throws, so its first use fails. */
    private static byte[] failingClass(byte[] bytes, String message) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        node.methods.removeIf(method -> method.name.equals("<clinit>"));
        MethodNode clinit = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        InsnList code = clinit.instructions;
        code.add(new TypeInsnNode(Opcodes.NEW, "java/lang/LinkageError"));
        code.add(new InsnNode(Opcodes.DUP));
        code.add(new LdcInsnNode(message));
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "java/lang/LinkageError", "<init>",
                "(Ljava/lang/String;)V", false));
        code.add(new InsnNode(Opcodes.ATHROW));
        clinit.maxStack = 3;
        node.methods.add(clinit);
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        return writer.toByteArray();
    }
}
