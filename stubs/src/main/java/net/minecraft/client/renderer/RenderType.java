/*
 * Stand-in for Minecraft's RenderType: a named batch kind with its state.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalDouble;

public class RenderType extends RenderStateShard {
    private static final RenderType LINES = create("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES,
        1536, false, false, CompositeState.builder()
            .setShaderState(RENDERTYPE_LINES_SHADER)
            .setLineState(new LineStateShard(OptionalDouble.empty()))
            .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
            .setDepthTestState(LEQUAL_DEPTH_TEST)
            .setCullState(NO_CULL)
            .createCompositeState(false));

    private final CompositeState state;

    private RenderType(String name, CompositeState state) {
        super(name);
        this.state = state;
    }

    /**
     * Only the name and state are kept here; the format, mode, buffer size and both flags are
     * dropped, whereas the game's render types keep them for drawing.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, state);
    }

    public static RenderType lines() {
        return LINES;
    }

    public List<RenderStateShard> states() {
        return state.states;
    }

    public static final class CompositeState {
        private final List<RenderStateShard> states;

        private CompositeState(List<RenderStateShard> states) {
            this.states = List.copyOf(states);
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private final List<RenderStateShard> states = new ArrayList<>();

            /**
             * Each setter appends, so a repeated setter adds a second shard; the game's builder
             * keeps one slot per kind and replaces it.
             */
            private Builder set(RenderStateShard shard) {
                states.add(shard);
                return this;
            }

            public Builder setShaderState(RenderStateShard shard) {
                return set(shard);
            }

            public Builder setLineState(RenderStateShard shard) {
                return set(shard);
            }

            public Builder setTransparencyState(RenderStateShard shard) {
                return set(shard);
            }

            public Builder setDepthTestState(RenderStateShard shard) {
                return set(shard);
            }

            public Builder setWriteMaskState(RenderStateShard shard) {
                return set(shard);
            }

            public Builder setCullState(RenderStateShard shard) {
                return set(shard);
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(states);
            }
        }
    }
}
