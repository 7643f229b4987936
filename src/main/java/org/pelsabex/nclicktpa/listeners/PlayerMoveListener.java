package org.pelsabex.nclicktpa.listeners;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.pelsabex.nclicktpa.NClickTPA;

/**
 * Cancels a pending teleport countdown when its player walks into another block; turning the head
 * alone does not count.
 */
public class PlayerMoveListener implements Listener {

    private final NClickTPA plugin;

    public PlayerMoveListener(NClickTPA plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getTpaManager().isTeleporting(player)) return;

        Location from = event.getFrom();
        Location to = event.getTo();
        if (from.getBlockX() != to.getBlockX() || from.getBlockY() != to.getBlockY() || from.getBlockZ() != to.getBlockZ()) {
            plugin.getTpaManager().cancelTeleport(player, true);
        }
    }
}
