/*
 * Stand-in for Mojang's VertexFormat: a named vertex layout and how vertices join into shapes.
 */
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode {
        LINES
    }
}
