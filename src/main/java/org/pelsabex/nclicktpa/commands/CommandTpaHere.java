/*
 * Asks the named online player to come to the sender. It checks the sender, the argument and the
 * target, and lets the TpaManager refuse. It then stores the request flagged as tpahere, sends the
 * request message and plays a sound to each side.
 */
package org.pelsabex.nclicktpa.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.pelsabex.nclicktpa.NClickTPA;
import org.pelsabex.nclicktpa.utils.MessageUtils;
import org.pelsabex.nclicktpa.utils.SoundUtils;

public class CommandTpaHere implements CommandExecutor {

    private final NClickTPA plugin;

    public CommandTpaHere(NClickTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.only-players")));
            return true;
        }

        if (args.length == 0) {
            // Reuses the /tpa usage text, so "/tpa <player>" becomes "/tpahere <player>".
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.usage").replace("/tpa", "/tpahere")));
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);

        if (target == null || !target.isOnline()) {
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.player-offline")));
            return true;
        }

        // Requesting oneself is refused before the manager is consulted.
        if (target.equals(player)) {
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.self-tpa")));
            return true;
        }

        // When the manager refuses, this command sends nothing further.
        if (!plugin.getTpaManager().canSendRequest(player)) {
            return true;
        }

        // The true flag marks a tpahere request. On accept, CommandTpAccept then moves the target
        // to this sender instead of the reverse.
        plugin.getTpaManager().sendRequest(player, target, true);

        MessageUtils.sendTpaRequest(plugin, player, target, true);

        SoundUtils.play(plugin, player, "request-sent");
        SoundUtils.play(plugin, target, "request-received");

        return true;
    }
}
