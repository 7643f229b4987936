/*
 * Rejects the caller's pending request. If the requester is still online, they are told who denied
 * and hear the cancel sound. The denier gets a confirmation and the same sound, and the request is
 * then removed.
 */
package org.pelsabex.nclicktpa.commands;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.pelsabex.nclicktpa.NClickTPA;
import org.pelsabex.nclicktpa.utils.MessageUtils;
import org.pelsabex.nclicktpa.utils.SoundUtils;

public class CommandTpDeny implements CommandExecutor {

    private final NClickTPA plugin;

    public CommandTpDeny(NClickTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Console and other non-player senders are ignored silently.
        if (!(sender instanceof Player player)) return true;

        if (!plugin.getTpaManager().hasRequest(player)) {
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.no-request")));
            return true;
        }

        UUID senderUUID = plugin.getTpaManager().getRequestSender(player);
        Player requester = Bukkit.getPlayer(senderUUID);

        // A requester who went offline is skipped rather than treated as an error, and the denial
        // still completes.
        if (requester != null && requester.isOnline()) {
            String denyTargetMsg = plugin.getConfigManager().getMsg("success.request-denied-target")
                    .replace("%player%", player.getName());
            requester.sendMessage(MessageUtils.color(denyTargetMsg));

            SoundUtils.play(plugin, requester, "teleport-cancelled");
        }

        player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("success.request-denied")));

        SoundUtils.play(plugin, player, "teleport-cancelled");

        // Reached whenever a request existed, so a deny clears it whatever the requester's state.
        plugin.getTpaManager().removeRequest(player);
        return true;
    }
}
