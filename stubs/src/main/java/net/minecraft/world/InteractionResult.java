/*
 * Stand-in for Minecraft's InteractionResult: how a use ended, and whether it used the click up.
 */
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** The client swings the arm (SUCCESS); the server only reports the click used (CONSUME). */
    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
