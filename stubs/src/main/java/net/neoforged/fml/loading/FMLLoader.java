/*
 * Stand-in for FML's loader: boots every mod on the class path as the game does at start. It reads
 * the class files of each mod file with ASM to find @Mod and @EventBusSubscriber classes without
 * loading any class (a mixin class must only ever be read by Mixin, never loaded), constructs each
 * mod with its own mod bus, posts registration, common setup and, on the client, entity renderer
 * registration, and then puts the subscribers for the running side on the game bus.
 */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class FMLLoader {
    /** The game fills its registries in this order, so an item's supplier can use its block. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(
        Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.CREATIVE_MODE_TAB);
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    private static boolean booted;
    private static RuntimeException failure;

    private FMLLoader() {
    }

    /** What the scan found in one class file: its @Mod id and its @EventBusSubscriber sides. */
    private static final class Found {
        final String className;
        String modId;
        List<Dist> subscriberSides;

        Found(String className) {
            this.className = className;
        }
    }

    /**
     * Boots once; later calls return at once. A boot that failed fails again with the same cause,
     * since the registries it half filled cannot be filled a second time.
     */
    public static synchronized void boot() {
        if (failure != null) {
            throw new IllegalStateException("Mod loading failed earlier", failure);
        }
        if (booted) {
            return;
        }
        try {
            load();
            booted = true;
        } catch (RuntimeException exception) {
            failure = exception;
            throw exception;
        }
    }

    private static void load() {
        List<Found> found = new ArrayList<>();
        for (ModFile file : ModFile.all()) {
            checkDependencies(file);
            found.addAll(scan(file.root()));
        }

        Map<String, IEventBus> modBuses = new LinkedHashMap<>();
        for (Found mod : found) {
            if (mod.modId != null) {
                construct(mod, modBuses);
            }
        }

        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
            postToMods(modBuses, () -> new RegisterEvent(key, registry));
        }
        List<FMLCommonSetupEvent> setups = new ArrayList<>();
        postToMods(modBuses, () -> {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            setups.add(setup);
            return setup;
        });
        setups.forEach(FMLCommonSetupEvent::runEnqueuedWork);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            postToMods(modBuses, EntityRenderersEvent.RegisterRenderers::new);
        }

        for (Found subscriber : found) {
            if (subscriber.subscriberSides != null && subscriber.subscriberSides.contains(FMLEnvironment.dist)) {
                NeoForge.EVENT_BUS.register(loadClass(subscriber.className));
            }
        }
    }

    /** Each mod gets its own event, as each mod's listeners may keep or change what they were given. */
    private static void postToMods(Map<String, IEventBus> modBuses, Supplier<? extends Event> event) {
        modBuses.values().forEach(bus -> bus.post(event.get()));
    }

    /** A required dependency that no mod file declares stops loading, naming both mods. */
    private static void checkDependencies(ModFile file) {
        for (String modId : file.modIds()) {
            for (ModFile.Table dependency : file.tables("dependencies." + modId)) {
                String needed = dependency.values().get("modId");
                if ("required".equals(dependency.values().get("type")) && !ModList.get().isLoaded(needed)) {
                    throw new IllegalStateException("Mod " + modId + " requires " + needed + ", which is not on the class path");
                }
            }
        }
    }

    private static List<Found> scan(Path root) {
        try (Stream<Path> paths = Files.walk(root)) {
            List<Found> found = new ArrayList<>();
            for (Path path : paths.filter(p -> p.toString().endsWith(".class") && !p.endsWith("module-info.class")).toList()) {
                Found result = read(path);
                if (result.modId != null || result.subscriberSides != null) {
                    found.add(result);
                }
            }
            return found;
        } catch (IOException exception) {
            throw new UncheckedIOException("Cannot scan " + root, exception);
        }
    }

    /** Reads only the class-level annotations of one class file. */
    private static Found read(Path classFile) throws IOException {
        try (InputStream in = Files.newInputStream(classFile)) {
            ClassReader reader = new ClassReader(in);
            Found found = new Found(reader.getClassName().replace('/', '.'));
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (descriptor.equals(MOD)) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String name, Object value) {
                                found.modId = (String) value;
                            }
                        };
                    }
                    if (!descriptor.equals(SUBSCRIBER)) {
                        return null;
                    }
                    // Without a value the annotation's default holds: both sides.
                    found.subscriberSides = new ArrayList<>(List.of(Dist.values()));
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            found.subscriberSides.clear();
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String unused, String enumDescriptor, String constant) {
                                    found.subscriberSides.add(Dist.valueOf(constant));
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            return found;
        }
    }

    /** Constructs the mod class, giving each constructor parameter the mod bus, container or side. */
    private static void construct(Found mod, Map<String, IEventBus> modBuses) {
        if (!ModList.get().isLoaded(mod.modId)) {
            throw new IllegalStateException("@Mod(\"" + mod.modId + "\") on " + mod.className + " names no mod of any neoforge.mods.toml");
        }
        if (modBuses.containsKey(mod.modId)) {
            throw new IllegalStateException("Two @Mod classes for " + mod.modId);
        }
        // Mod buses take only mod bus events, so a game event listener added there fails at once.
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        modBuses.put(mod.modId, bus);
        Class<?> type = loadClass(mod.className);
        Constructor<?>[] constructors = type.getConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException(mod.className + " must have exactly one public constructor");
        }
        Class<?>[] parameters = constructors[0].getParameterTypes();
        Object[] arguments = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i] == IEventBus.class) {
                arguments[i] = bus;
            } else if (parameters[i] == ModContainer.class) {
                arguments[i] = new ModContainer(mod.modId);
            } else if (parameters[i] == Dist.class) {
                arguments[i] = FMLEnvironment.dist;
            } else {
                throw new IllegalStateException(mod.className + " asks for a " + parameters[i].getName() + ", which the loader cannot give");
            }
        }
        try {
            constructors[0].newInstance(arguments);
        } catch (InvocationTargetException exception) {
            throw new IllegalStateException("Constructing mod " + mod.modId + " failed", exception.getCause());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot construct mod " + mod.modId, exception);
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name, true, FMLLoader.class.getClassLoader());
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException("Cannot load " + name, exception);
        }
    }
}
