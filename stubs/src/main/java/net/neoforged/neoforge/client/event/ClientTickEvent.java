/*
 * Stand-in for NeoForge's ClientTickEvent: posted on the game bus by the client's tick; only the
 * end of the tick (Post) is posted here.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    protected ClientTickEvent() {
    }

    /** Posted after the client has ticked its level and player. */
    public static class Post extends ClientTickEvent {
        public Post() {
        }
    }
}
