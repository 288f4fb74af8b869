/*
 * Stand-in for a CBC projectile properties handler: parses data/<namespace>/munition_properties/
 * projectiles/<path>.json of an entity type's id and answers it for that type.
 */
package rbasamoyai.createbigcannons.munitions.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class ProjectilePropertiesHandler<P> {
    private final Function<JsonObject, P> parser;
    private final Map<EntityType<?>, P> properties = new HashMap<>();

    public ProjectilePropertiesHandler(Function<JsonObject, P> parser) {
        this.parser = parser;
    }

    public P getPropertiesOf(EntityType<?> type) {
        return properties.get(type);
    }

    /**
     * Reads the file once, from the classpath, when the type is bound. CBC loads munition
     * properties from data packs, so they are read again on a data reload.
     */
    void load(EntityType<?> type) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        String file = "data/" + id.getNamespace() + "/munition_properties/projectiles/" + id.getPath() + ".json";
        try (InputStream input = Objects.requireNonNull(getClass().getClassLoader().getResourceAsStream(file), file)) {
            properties.put(type, parser.apply(JsonParser.parseString(new String(input.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
