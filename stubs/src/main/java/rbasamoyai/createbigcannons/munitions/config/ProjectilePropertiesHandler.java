/*
 * Stand-in for the CBC handler of one kind of projectile properties: it reads
 * data/<namespace>/munition_properties/projectiles/<path>.json for an entity type's registry id
 * with Gson, parses it into its properties type and answers it for that entity type.
 */
package rbasamoyai.createbigcannons.munitions.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class ProjectilePropertiesHandler<P> {
    private final Function<JsonObject, P> parser;
    private final Map<EntityType<?>, P> properties = new ConcurrentHashMap<>();

    public ProjectilePropertiesHandler(Function<JsonObject, P> parser) {
        this.parser = parser;
    }

    /** The properties read for this type; a type never bound to this handler is an error. */
    public P getPropertiesOf(EntityType<?> type) {
        P found = properties.get(type);
        if (found == null) {
            throw new IllegalStateException(describe(type)
                + " has no munition properties here: no MunitionPropertiesHandler.registerProjectileHandler bound it to this handler");
        }
        return found;
    }

    private static String describe(EntityType<?> type) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return id == null ? "an unregistered entity type (" + type + ")" : "entity type " + id;
    }

    void load(EntityType<?> type) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (id == null) {
            throw new IllegalStateException("Cannot read munition properties of " + describe(type));
        }
        String file = "data/" + id.getNamespace() + "/munition_properties/projectiles/" + id.getPath() + ".json";
        URL resource = ProjectilePropertiesHandler.class.getClassLoader().getResource(file);
        if (resource == null) {
            throw new IllegalStateException("No munition properties for " + id + ": " + file + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(resource.openStream(), StandardCharsets.UTF_8)) {
            properties.put(type, parser.apply(JsonParser.parseReader(reader).getAsJsonObject()));
        } catch (IOException exception) {
            throw new UncheckedIOException("Cannot read " + file, exception);
        } catch (RuntimeException exception) {
            // Malformed JSON, a non-object or a missing field: name the file that holds it.
            throw new IllegalStateException("Bad munition properties in " + file + ": " + exception.getMessage(), exception);
        }
    }
}
