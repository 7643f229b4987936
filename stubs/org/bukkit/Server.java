// Stand-in for the Paper server (not the real one): loads the plug-in from plugin.yml and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File root;
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print(show(message));
        }
    };
    private JavaPlugin plugin;

    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.server = this;
    }

    /** Loads and enables the plug-in that plugin.yml names. */
    public void start() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand((String) name));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    /** Runs one console line; false for stop. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "stop" -> {
                return false;
            }
            case "join" -> {
                String mode = words.length > 2 ? words[2] : "";
                UUID uuid = mode.equals("bedrock") ? new UUID(0, words[1].hashCode())
                        : UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                // Unlike Paper, joining here fires no PlayerJoinEvent, and quit below fires no
                // PlayerQuitEvent.
                Player player = new Player(this, words[1], uuid, mode.equals("op"), new Location(100 * players.size(), 64, 0));
                players.put(uuid, player);
                print(words[1] + " joined at " + player.getLocation());
            }
            case "quit" -> {
                Player player = getPlayer(words[1]);
                players.remove(player.getUniqueId());
                player.quit();
                print(player.getName() + " left");
            }
            case "move" -> {
                Player player = getPlayer(words[1]);
                Location from = player.getLocation();
                player.setLocation(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                pluginManager.callEvent(new PlayerMoveEvent(player, from, player.getLocation()));
            }
            case "tick" -> {
                // Time advances only through this command, unlike Paper, whose scheduler ticks by
                // itself twenty times a second.
                for (int i = Integer.parseInt(words[1]); i > 0; i--) scheduler.tick();
            }
            default -> {
                if (line.startsWith("/")) {
                    dispatch(console, line.substring(1), false);
                } else {
                    String typed = line.substring(words[0].length() + 1);
                    boolean tab = typed.startsWith("tab /");
                    dispatch(getPlayer(words[0]), typed.substring(tab ? 5 : 1), tab);
                }
            }
        }
        return true;
    }

    private void dispatch(CommandSender sender, String typed, boolean tab) {
        String[] words = typed.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            print("Unknown command: /" + words[0]);
        } else if (tab) {
            print(sender.getName() + " is offered " + command.tabComplete(sender, words[0], args));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    public void print(String text) {
        out.println(text);
    }

    /** A component as MiniMessage text, so colours and click commands show. */
    public String show(Component component) {
        return MiniMessage.miniMessage().serialize(component);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    /** Ignores case; null when no such player is online. */
    public Player getPlayer(String name) {
        // Only an exact name match, ignoring case, is found here. Paper's getPlayer(String) also
        // falls back to an online name that starts with the given text.
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                if (!server.run(line)) break;
            } catch (RuntimeException e) {
                server.print("Could not run '" + line + "': " + e);
            }
        }
        server.plugin.onDisable();
    }
}
