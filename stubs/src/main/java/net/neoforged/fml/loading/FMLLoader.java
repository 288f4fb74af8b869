/*
 * Stand-in for FML's loader: boots every mod on the class path once, as the game does at start.
 */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class FMLLoader {
    private static boolean booted;

    private FMLLoader() {
    }

    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        try {
            // The game's own blocks and items are registered before any mod's, so they can be
            // looked up by id from the start.
            MethodHandles.lookup().ensureInitialized(Blocks.class);
            MethodHandles.lookup().ensureInitialized(Items.class);
            List<String> mods = new ArrayList<>();
            List<String> subscribers = new ArrayList<>();
            for (ModFile file : ModFile.all()) {
                scan(file.root(), mods, subscribers);
            }
            List<IEventBus> buses = new ArrayList<>();
            for (String mod : mods) {
                IEventBus bus = BusBuilder.builder().build();
                buses.add(bus);
                Constructor<?> constructor = Class.forName(mod).getConstructors()[0];
                constructor.newInstance(Stream.of(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? bus : new ModContainer()).toArray());
            }
            // The game's order, so an item's supplier can use its block.
            for (Registry<?> registry : List.<Registry<?>>of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                    BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB)) {
                post(buses, new RegisterEvent(registry));
            }
            post(buses, new FMLCommonSetupEvent()).runEnqueuedWork();
            if (FMLEnvironment.dist == Dist.CLIENT) {
                post(buses, new EntityRenderersEvent.RegisterRenderers());
            }
            for (String subscriber : subscribers) {
                // Every subscriber goes on the game bus and only after all mod events have run,
                // whereas FML registers a mod's subscribers during that mod's construction and can
                // put them on its mod bus.
                NeoForge.EVENT_BUS.register(Class.forName(subscriber));
            }
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Mod loading failed", exception);
        }
    }

    private static <E extends Event> E post(List<IEventBus> buses, E event) {
        buses.forEach(bus -> bus.post(event));
        return event;
    }

    /** Reads class files with ASM: a mixin class must never be loaded. */
    @SuppressWarnings("unchecked")
    private static void scan(Path root, List<String> mods, List<String> subscribers) throws IOException {
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : paths.filter(candidate -> candidate.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(path)).accept(node, ClassReader.SKIP_CODE);
                String name = node.name.replace('/', '.');
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    // values alternate name and value; an enum array value is a list of {descriptor, constant}.
                    List<Object> values = annotation.values == null ? List.of() : annotation.values;
                    int sides = values.indexOf("value") + 1;
                    if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")) {
                        mods.add(name);
                    } else if (annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;") && (sides == 0
                            || ((List<String[]>) values.get(sides)).stream().anyMatch(side -> side[1].equals(FMLEnvironment.dist.name())))) {
                        subscribers.add(name);
                    }
                }
            }
        }
    }
}
