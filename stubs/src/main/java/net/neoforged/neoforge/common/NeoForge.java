/*
 * Stand-in for NeoForge's NeoForge class: the game event bus, on which the client posts its tick,
 * input, camera and render events and the @EventBusSubscriber classes listen.
 */
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
        .classChecker(type -> {
            if (IModBusEvent.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type.getName() + " is a mod bus event and is never posted on the game bus");
            }
        })
        .build();

    private NeoForge() {
    }
}
