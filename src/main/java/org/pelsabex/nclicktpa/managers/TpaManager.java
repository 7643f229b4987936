/*
 * Tracks teleport requests, sender cooldowns, request expiry timers and running teleport
 * countdowns in HashMaps keyed by player UUID. Requests are stored by target, so a target holds at
 * most one pending request, and a newer one overwrites the sender and cancels the old expiry
 * timer. sendRequest sets the sender's cooldown but never checks it, so callers must call
 * canSendRequest first. The countdown task and boss bar go in through addTeleporting and leave
 * through cancelTeleport (which stops and hides them) or clearTeleportData (which only forgets
 * them).
 */
package org.pelsabex.nclicktpa.managers;

import java.util.HashMap;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.pelsabex.nclicktpa.NClickTPA;
import org.pelsabex.nclicktpa.utils.MessageUtils;
import org.pelsabex.nclicktpa.utils.SoundUtils;

public class TpaManager {

    private final NClickTPA plugin;

    /**
     * Target UUID mapped to the UUID of whoever sent its pending request.
     */
    private final HashMap<UUID, UUID> requests = new HashMap<>();

    /**
     * Holds the epoch-millisecond moment each sender's cooldown ends, not the time remaining.
     */
    private final HashMap<UUID, Long> cooldowns = new HashMap<>();

    /**
     * Keyed by target like requests, so a replaced or removed request can have its timer
     * cancelled.
     */
    private final HashMap<UUID, BukkitTask> expireTasks = new HashMap<>();

    /**
     * Countdown task and boss bar are keyed by the player being teleported.
     */
    private final HashMap<UUID, BukkitTask> pendingTeleports = new HashMap<>();

    private final HashMap<UUID, BossBar> activeBossBars = new HashMap<>();
    private final HashMap<UUID, Boolean> isTpaHere = new HashMap<>();

    public TpaManager(NClickTPA plugin) {
        this.plugin = plugin;
    }

    /**
     * The boss bar is optional; with null only the task is tracked, and cancelTeleport then has no
     * bar to hide.
     */
    public void addTeleporting(Player player, BukkitTask task, BossBar bossBar) {
        pendingTeleports.put(player.getUniqueId(), task);
        if (bossBar != null) {
            activeBossBars.put(player.getUniqueId(), bossBar);
        }
    }

    public boolean isTeleporting(Player player) {
        return pendingTeleports.containsKey(player.getUniqueId());
    }

    /**
     * Cancelling and hiding only happen for entries that exist, but with dueToMovement the message
     * and sound are sent even when nothing was pending.
     */
    public void cancelTeleport(Player player, boolean dueToMovement) {
        UUID uuid = player.getUniqueId();

        if (pendingTeleports.containsKey(uuid)) {
            pendingTeleports.get(uuid).cancel();
            pendingTeleports.remove(uuid);
        }

        if (activeBossBars.containsKey(uuid)) {
            player.hideBossBar(activeBossBars.get(uuid));
            activeBossBars.remove(uuid);
        }

        if (dueToMovement) {
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.moved")));
            SoundUtils.play(plugin, player, "teleport-cancelled");
        }
    }

    /**
     * Drops the entries without cancelling the task or hiding the bar.
     */
    public void clearTeleportData(Player player) {
        pendingTeleports.remove(player.getUniqueId());
        activeBossBars.remove(player.getUniqueId());
    }

    public boolean canSendRequest(Player sender) {
        if (!cooldowns.containsKey(sender.getUniqueId())) return true;

        // Whole seconds are shown by truncation: 9500 ms left prints as 9, and 800 ms prints as 0
        // but still blocks.
        long timeLeft = cooldowns.get(sender.getUniqueId()) - System.currentTimeMillis();
        if (timeLeft > 0) {
            String msg = plugin.getConfigManager().getMsg("errors.cooldown").replace("%time%", String.valueOf(timeLeft / 1000));
            sender.sendMessage(MessageUtils.color(msg));
            return false;
        }
        return true;
    }

    public void sendRequest(Player sender, Player target, boolean tpaHere) {
        UUID targetUUID = target.getUniqueId();

        // A second request to the same target replaces the first sender here.
        requests.put(targetUUID, sender.getUniqueId());
        isTpaHere.put(targetUUID, tpaHere);

        int cooldownSeconds = plugin.getConfig().getInt("settings.cooldown", 10);
        // With the default of 10 seconds, the cooldown ends at now plus 10000 ms.
        cooldowns.put(sender.getUniqueId(), System.currentTimeMillis() + (cooldownSeconds * 1000L));

        // Cancelling the old timer keeps it from firing against the request that replaced it.
        if (expireTasks.containsKey(targetUUID)) {
            expireTasks.get(targetUUID).cancel();
            expireTasks.remove(targetUUID);
        }

        int expireSeconds = plugin.getConfig().getInt("settings.request-expire", 120);
        // Delay is in server ticks at 20 per second, so the default 120 seconds becomes 2400
        // ticks.
        BukkitTask task = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Verificar si la solicitud actual sigue siendo la misma de este disparador
            if (hasRequest(target) && getRequestSender(target).equals(sender.getUniqueId())) {
                requests.remove(targetUUID);
                isTpaHere.remove(targetUUID);
                expireTasks.remove(targetUUID);

                // Either player may have logged out while the request waited.
                if (target.isOnline()) {
                    target.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.request-expired")));
                }
                if (sender.isOnline()) {
                    sender.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.request-expired")));
                }
            }
        }, expireSeconds * 20L);

        expireTasks.put(targetUUID, task);
    }

    public UUID getRequestSender(Player target) {
        return requests.get(target.getUniqueId());
    }

    public boolean hasRequest(Player target) {
        return requests.containsKey(target.getUniqueId());
    }

    public void removeRequest(Player target) {
        requests.remove(target.getUniqueId());
        isTpaHere.remove(target.getUniqueId());

        if (expireTasks.containsKey(target.getUniqueId())) {
            expireTasks.get(target.getUniqueId()).cancel();
            expireTasks.remove(target.getUniqueId());
        }
    }

    public boolean isRequestTpaHere(Player target) {
        // Reports false when the target has no pending request.
        return isTpaHere.getOrDefault(target.getUniqueId(), false);
    }
}
