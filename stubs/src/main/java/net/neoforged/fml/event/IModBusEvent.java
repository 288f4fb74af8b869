/*
 * Stand-in for FML's IModBusEvent: marks the events posted on a mod's own bus. The mod buses accept
 * only these and the game bus refuses them, so a listener put on the wrong bus fails when added.
 */
package net.neoforged.fml.event;

public interface IModBusEvent {
}
