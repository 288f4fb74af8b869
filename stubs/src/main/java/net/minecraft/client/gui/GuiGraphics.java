/*
 * Stand-in for Minecraft's GuiGraphics: the GUI's size, and the rectangles filled on it, recorded
 * so a run can read the frame back.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final List<Fill> fills = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public List<Fill> fills() {
        return fills;
    }

    /** A filled rectangle; color is packed 0xAARRGGBB. */
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }
}
