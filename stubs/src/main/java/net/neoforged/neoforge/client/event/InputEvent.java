/*
 * Stand-in for NeoForge's InputEvent: input the client reads, posted on the game bus. Only mouse
 * scrolling is posted here.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    protected InputEvent() {
    }

    /** A scroll of the mouse wheel; cancelling it keeps the game (the hotbar) from using it. */
    public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
        private final double scrollDeltaY;

        public MouseScrollingEvent(double scrollDeltaY) {
            this.scrollDeltaY = scrollDeltaY;
        }

        /** Positive when scrolled up (away from the player). */
        public double getScrollDeltaY() {
            return scrollDeltaY;
        }
    }
}
