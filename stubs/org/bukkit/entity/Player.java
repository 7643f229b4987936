// Stand-in for the Paper API's Player (not the real one): prints all the player receives on the server's console.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, BossBar.Listener {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private Location location;
    private boolean online = true;

    public Player(Server server, String name, UUID uuid, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.op = op;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return online;
    }

    public void quit() {
        online = false;
    }

    /** Nothing deals damage on the stand-in server. */
    public boolean isDead() {
        return false;
    }

    /** An operator holds every permission, others none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Paper fires a teleport event and returns whether the move happened; this stub does neither.
     */
    public void teleport(Player target) {
        location = target.getLocation();
        print("teleported to " + target.getName() + " at " + location);
    }

    /**
     * The at location is ignored, while Paper plays the sound from that spot.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        print("sound " + sound.getKey().getKey() + " volume " + volume + " pitch " + pitch);
    }

    @Override
    public void sendMessage(Component message) {
        print("chat: " + server.show(message));
    }

    @Override
    public void sendActionBar(Component message) {
        print("action bar: " + server.show(message));
    }

    @Override
    public void showTitle(Title title) {
        print("title: " + server.show(title.title()) + " | " + server.show(title.subtitle()));
    }

    @Override
    public void showBossBar(BossBar bar) {
        bar.addListener(this);
        print("boss bar shown: " + server.show(bar.name()) + " " + bar.progress() + " " + bar.color());
    }

    @Override
    public void hideBossBar(BossBar bar) {
        bar.removeListener(this);
        print("boss bar hidden");
    }

    @Override
    public void bossBarNameChanged(BossBar bar, Component oldName, Component newName) {
        print("boss bar: " + server.show(newName));
    }

    @Override
    public void bossBarProgressChanged(BossBar bar, float oldProgress, float newProgress) {
        print("boss bar progress: " + newProgress);
    }

    private void print(String what) {
        server.print(name + " " + what);
    }
}
