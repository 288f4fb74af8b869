/*
 * Stand-in for Minecraft's StateDefinition: the properties a block's states have, and the state
 * holding each property's first value.
 */
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) {
        this.any = any;
    }

    public S any() {
        return any;
    }

    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
        }

        public Builder<O, S> add(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        /**
         * Only the state holding each property's first value is built, unlike the game, which
         * builds and links one state for every combination of values.
         */
        public StateDefinition<O, S> create(Function<Map<Property<?>, Comparable<?>>, S> stateFactory) {
            Map<Property<?>, Comparable<?>> firstValues = new LinkedHashMap<>();
            properties.forEach(property -> firstValues.put(property, property.getPossibleValues().get(0)));
            return new StateDefinition<>(stateFactory.apply(firstValues));
        }
    }
}
