/* Stand-in for NeoForge's ClientTickEvent: the client's tick posts Post when it ends. */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
