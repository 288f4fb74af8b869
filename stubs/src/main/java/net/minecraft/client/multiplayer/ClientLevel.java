/*
 * Stand-in for Minecraft's ClientLevel: the client's view of a level. It shares the server
 * level's storage (a player's game runs both in one process), so it reads what the server wrote.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level serverLevel) {
        super(serverLevel, true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return getEntities();
    }
}
