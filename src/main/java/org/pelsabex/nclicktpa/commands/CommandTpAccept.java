/*
 * Handles the accepting side of a pending request. It looks up who asked, works out which of the
 * two players moves, and either teleports at once or runs a once-per-second countdown. The
 * countdown reads display toggles from the config and updates the chat, action bar, title and boss
 * bar. It also registers itself with the TpaManager, so the traveller's teleport data can be
 * cleared when it ends. Once a request is found, it is removed whether or not the requester was
 * still online.
 */
package org.pelsabex.nclicktpa.commands;

import java.time.Duration;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;
import org.pelsabex.nclicktpa.NClickTPA;
import org.pelsabex.nclicktpa.utils.MessageUtils;
import org.pelsabex.nclicktpa.utils.SoundUtils;

public class CommandTpAccept implements CommandExecutor {

    private final NClickTPA plugin;

    public CommandTpAccept(NClickTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Non-player senders get no reply.
        if (!(sender instanceof Player player)) return true;

        if (!plugin.getTpaManager().hasRequest(player)) {
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.no-request")));
            return true;
        }

        UUID senderUUID = plugin.getTpaManager().getRequestSender(player);
        Player requester = Bukkit.getPlayer(senderUUID);

        // An offline requester still uses up the request, because execution falls through to
        // removeRequest below.
        if (requester == null || !requester.isOnline()) {
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.player-offline")));
        } else {
            // For a tpahere request the acceptor travels to the requester; for a plain request the
            // requester travels to the acceptor. For example, if A sends /tpa to B and B accepts,
            // A moves to B.
            boolean isTpaHere = plugin.getTpaManager().isRequestTpaHere(player);

            Player playerQueViaja = isTpaHere ? player : requester;
            Player destino = isTpaHere ? requester : player;

            // Holders of this permission skip the countdown entirely.
            if (playerQueViaja.hasPermission("nclick.tpa.bypass")) {
                teleportPlayer(playerQueViaja, destino);
            } else {
                startTeleportTimer(playerQueViaja, destino);
            }

            String msgAccept = plugin.getConfigManager().getMsg("success.request-accepted")
                    .replace("%player%", requester.getName());
            player.sendMessage(MessageUtils.color(msgAccept));
        }

        plugin.getTpaManager().removeRequest(player);
        return true;
    }

    private void startTeleportTimer(Player viajero, Player destino) {
        // Countdown length in seconds, default 5. The same value fills the first bar text and is
        // the divisor for bar progress.
        final int initialDelay = plugin.getConfig().getInt("settings.teleport-delay", 5);

        final boolean useChat = plugin.getConfig().getBoolean("settings.countdown.use-chat", false);
        final boolean useTitle = plugin.getConfig().getBoolean("settings.countdown.use-title", true);
        final boolean useActionbar = plugin.getConfig().getBoolean("settings.countdown.use-actionbar", true);
        final boolean useBossbar = plugin.getConfig().getBoolean("settings.countdown.use-bossbar", true);

        SoundUtils.play(plugin, viajero, "teleport-start");

        BossBar bossBar = null;

        if (useBossbar) {
            String barText = plugin.getConfigManager().getRawMsg("success.teleport-start.bossbar.text");
            String colorName = plugin.getConfigManager().getRawMsg("success.teleport-start.bossbar.color");

            BossBar.Color color;
            try {
                // An unknown colour name, or a null one, throws and is caught, which leaves GREEN.
                color = BossBar.Color.valueOf(colorName.toUpperCase());
            } catch (Exception e) {
                color = BossBar.Color.GREEN;
            }

            bossBar = BossBar.bossBar(
                    MessageUtils.color(barText.replace("%time%", String.valueOf(initialDelay))),
                    1.0f,
                    color,
                    BossBar.Overlay.PROGRESS
            );
            viajero.showBossBar(bossBar);
        }

        final BossBar finalBossBar = bossBar;

        // Scheduled with no initial delay and a 20-tick period, roughly one run per second. With a
        // delay of 5, the runs show 5, 4, 3, 2, 1 with bar progress 1.0, 0.8, 0.6, 0.4, 0.2, and
        // the sixth run teleports. A delay of 0 or less teleports on the first run, before the
        // progress division is reached.
        BukkitTask task = new BukkitRunnable() {
            int timeLeft = initialDelay;

            @Override
            public void run() {
                // Stops without teleporting if either player left or the traveller died. The bar
                // is hidden and the traveller's teleport data is cleared in the manager.
                if (!viajero.isOnline() || !destino.isOnline() || viajero.isDead()) {
                    if (finalBossBar != null) viajero.hideBossBar(finalBossBar);
                    plugin.getTpaManager().clearTeleportData(viajero);
                    cancel();
                    return;
                }

                if (timeLeft <= 0) {
                    if (finalBossBar != null) viajero.hideBossBar(finalBossBar);
                    plugin.getTpaManager().clearTeleportData(viajero);
                    teleportPlayer(viajero, destino);
                    cancel();
                    return;
                }

                String timeStr = String.valueOf(timeLeft);

                if (useChat) {
                    String chatMsg = plugin.getConfigManager().getRawMsg("success.teleport-start.chat");
                    if (chatMsg != null && !chatMsg.isEmpty()) {
                        String prefix = plugin.getConfigManager().getRawMsg("prefix");
                        viajero.sendMessage(MessageUtils.color(prefix + chatMsg.replace("%time%", timeStr)));
                    }
                }

                if (useActionbar) {
                    String abMsg = plugin.getConfigManager().getRawMsg("success.teleport-start.actionbar");
                    if (abMsg != null) viajero.sendActionBar(MessageUtils.color(abMsg.replace("%time%", timeStr)));
                }

                if (useTitle) {
                    String rawTitle = plugin.getConfigManager().getRawMsg("success.teleport-start.title");
                    if (rawTitle != null) {
                        // Text before the first semicolon becomes the main title and the next part
                        // the subtitle, as in "Teleporting;in 3s". Without a semicolon the
                        // subtitle is empty.
                        String[] parts = rawTitle.replace("%time%", timeStr).split(";");

                        Component main = MessageUtils.color(parts[0]);
                        Component sub = parts.length > 1 ? MessageUtils.color(parts[1]) : Component.empty();

                        Title title = Title.title(main, sub,
                                Title.Times.times(Duration.ZERO, Duration.ofMillis(1200), Duration.ofMillis(200)));
                        viajero.showTitle(title);
                    }
                }

                if (finalBossBar != null) {
                    String barText = plugin.getConfigManager().getRawMsg("success.teleport-start.bossbar.text");
                    finalBossBar.name(MessageUtils.color(barText.replace("%time%", timeStr)));
                    finalBossBar.progress((float) timeLeft / initialDelay);
                }

                // Decremented after display, so the first run shows the full delay.
                timeLeft--;
            }
        }.runTaskTimer(plugin, 0L, 20L);

        // Records the task and the bar (null when the bar is disabled) for the traveller in the
        // TpaManager. clearTeleportData in the two ending branches is the matching release.
        plugin.getTpaManager().addTeleporting(viajero, task, finalBossBar);
    }

    /**
     * Moves player to target's current location, then sends the completion message and sound to
     * the player who moved.
     */
    private void teleportPlayer(Player player, Player target) {
        player.teleport(target);
        MessageUtils.sendConfigurableMsg(plugin, player, "success.teleport-complete", null, null);
        SoundUtils.play(plugin, player, "teleport-complete");
    }
}
