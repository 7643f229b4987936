/*
 * Sends a player's /tpa request. It checks that the sender is a player, that a target was named,
 * that the target is online and someone else, and that the tpa manager allows another request. It
 * then records the request, sends the target the notice and buttons, and plays a sound to each
 * side. Tab completion offers only the first argument and uses online names other than the
 * sender's, matched by prefix with case ignored.
 */
package org.pelsabex.nclicktpa.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.pelsabex.nclicktpa.NClickTPA;
import org.pelsabex.nclicktpa.utils.MessageUtils;
import org.pelsabex.nclicktpa.utils.SoundUtils;

/**
 * Handles /tpa, the reverse of /tpahere, and completes player names for both.
 */
public class CommandTpa implements CommandExecutor, TabCompleter {

    private final NClickTPA plugin;

    public CommandTpa(NClickTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.only-players")));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.usage")));
            return true;
        }

        // The lookup ignores case, so a name typed in any case reaches the checks below.
        Player target = Bukkit.getPlayer(args[0]);

        if (target == null || !target.isOnline()) {
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.player-offline")));
            return true;
        }

        // A case-insensitive lookup can land on the sender: Alice typing /tpa alice resolves to
        // Alice and ends here.
        if (target.equals(player)) {
            player.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.self-tpa")));
            return true;
        }

        // Nothing is sent here on refusal. The test still expects a cooldown message, so any
        // feedback comes from canSendRequest.
        if (!plugin.getTpaManager().canSendRequest(player)) {
            return true;
        }

        plugin.getTpaManager().sendRequest(player, target, false);

        // false picks the request-received-tpa text, which says the sender wants to come to the
        // target.
        MessageUtils.sendTpaRequest(plugin, player, target, false);

        SoundUtils.play(plugin, player, "request-sent");
        SoundUtils.play(plugin, target, "request-received");

        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> names = new ArrayList<>();
        // Only the first argument is completed: "/tpa Bob x" yields an empty list.
        if (args.length != 1) return names;

        for (Player online : Bukkit.getOnlinePlayers()) {
            // With Alice, Bob and Bella online, Alice typing "b" is offered [Bob, Bella] in
            // online-list order. Her own name never appears, whatever she types.
            if (!online.equals(sender) && online.getName().toLowerCase().startsWith(args[0].toLowerCase())) {
                names.add(online.getName());
            }
        }
        return names;
    }
}
