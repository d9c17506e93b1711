// Stand-in for Minecraft's ServerLevel (the game is not served by any reachable registry): keeps the live
// entities and prints their spawning and removal.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        server.print("[world] spawned " + entity + " at " + MinecraftServer.coords(entity.getX(), entity.getY(), entity.getZ()));
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            server.print("[world] removed " + entity);
        }
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
