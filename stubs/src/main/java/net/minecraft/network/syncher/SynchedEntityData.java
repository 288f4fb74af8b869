/*
 * Stand-in for Minecraft's SynchedEntityData: the host keeps client and server in one process, so
 * there is no data to sync and the builder only stands for the call.
 */
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {
    }
}
