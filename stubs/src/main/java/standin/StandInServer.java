// Stand-in for the Minecraft (Bukkit) server that hosts the plug-in, with stand-ins for Vault's permission,
// chat and economy providers. It loads plugins/*.jar from the folder it starts in and reads console lines:
// join NAME, perm NAME NODE, group NAME GROUP, money NAME AMOUNT, chat NAME TEXT..., as NAME /COMMAND ARGS...,
// /COMMAND ARGS... (typed by the console) and stop. Started with --no-vault it registers no providers.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager, ConsoleCommandSender {
	final PrintStream out;
	final World world = new StandInWorld();
	private final File folder;
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final TreeSet<String> groups = new TreeSet<String>(Arrays.asList("default"));

	public StandInServer(File folder, boolean vault, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		if (vault) {
			register(Permission.class, new Permission_StandIn());
			register(Chat.class, new Chat_StandIn());
			register(Economy.class, new Economy_StandIn());
		}
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		StandInServer server = new StandInServer(new File("."), !Arrays.asList(args).contains("--no-vault"), out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			try {
				server.load(jar);
			} catch (Exception | LinkageError e) {
				e.printStackTrace(out);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.run(line);
			} catch (Exception | LinkageError e) {
				e.printStackTrace(out);
			}
		}
		server.stop();
	}

	public <T> void register(Class<T> service, T provider) { services.put(service, provider); }

	/** Loads a plug-in jar (or classes folder) in a class loader of its own, as plugin.yml says, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		PluginClassLoader loader = new PluginClassLoader(jar.toURI().toURL());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		PluginDescriptionFile description = new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")), (String) yml.get("main"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		Map<String, PluginCommand> own = new HashMap<String, PluginCommand>();
		// A plugin.yml without a commands section throws here; Bukkit loads such a plug-in.
		for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) yml.get("commands")).entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey());
			own.put(entry.getKey(), command);
			commands.put(entry.getKey(), command);
			if (entry.getValue() != null && entry.getValue().get("aliases") != null)
				for (String alias : (List<String>) entry.getValue().get("aliases"))
					commands.put(alias, command);
		}
		plugin.init(new File(folder, "plugins/" + description.getName()), description, own);
		plugins.add(plugin);
		enablePlugin(plugin);
	}

	/** Carries out one console line. */
	public void run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		StandInPlayer player = words.length > 1 ? players.get(words[1]) : null;
		if (words[0].startsWith("/")) {
			command(this, words, 0);
		} else if (words[0].equals("join") && words.length == 2) {
			player = new StandInPlayer(this, words[1]);
			players.put(player.name, player);
			callEvent(new PlayerJoinEvent(player));
		} else if (player == null) {
			out.println("[server] unknown line, or NAME is not online: " + line);
		} else if (words[0].equals("perm")) {
			player.permissions.add(words[2]);
		} else if (words[0].equals("group")) {
			player.group = words[2];
			groups.add(words[2]);
		} else if (words[0].equals("money")) {
			player.balance = Double.parseDouble(words[2]);
		} else if (words[0].equals("chat")) {
			String text = line.trim().split(" +", 3)[2];
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
			callEvent(event);
			// Every online player gets "<NAME> text" and the console nothing; Bukkit builds the
			// line from the event's format and recipients and logs the chat.
			if (!event.isCancelled())
				for (StandInPlayer to : players.values())
					to.sendMessage("<" + player.name + "> " + text);
		} else if (words[0].equals("as")) {
			command(player, words, 2);
		} else {
			out.println("[server] unknown line: " + line);
		}
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		PluginCommand command = commands.get(label.toLowerCase());
		// A command without an executor throws, and a false result is ignored; Bukkit falls back
		// to the plug-in's onCommand and sends the usage on false.
		if (command == null)
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else
			command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length));
	}

	/** Disables the plug-ins, as the server does when it stops. */
	public void stop() {
		for (JavaPlugin plugin : plugins)
			disablePlugin(plugin);
	}

	public PluginManager getPluginManager() { return this; }

	public ServicesManager getServicesManager() { return this; }

	public Collection<? extends Player> getOnlinePlayers() { return players.values(); }

	/**
	 * Exact name only; Bukkit's getPlayer also matches ignoring case and by name prefix.
	 */
	public Player getPlayer(String name) { return players.get(name); }

	public ConsoleCommandSender getConsoleSender() { return this; }

	public void sendMessage(String message) { out.println("[console] " + message); }

	public boolean hasPermission(String node) { return true; }

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.containsKey(service) ? new RegisteredServiceProvider<T>((T) services.get(service)) : null;
	}

	/**
	 * Accepted from a disabled plug-in too; Bukkit throws then.
	 */
	public void registerEvents(Listener listener, Plugin plugin) { listeners.put(listener, plugin); }

	/**
	 * An exception from onEnable reaches the caller here; Bukkit logs it.
	 */
	public void enablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(true); }

	/**
	 * The plug-in's commands stay runnable after this; Bukkit refuses a disabled plug-in's
	 * command.
	 */
	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
		listeners.values().removeIf(owner -> owner == plugin);
	}

	/** Calls each registered @EventHandler method that takes this event. */
	public void callEvent(Event event) {
		// Listeners run in registration order with no priority or ignoreCancelled, only public
		// methods are found, and a failing handler throws; Bukkit sorts by priority, finds
		// non-public handlers and logs the failure instead.
		for (Listener listener : new ArrayList<Listener>(listeners.keySet()))
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
					}
				}
	}

	/** Looks in its own jar before the server's classes, so each load of a plug-in has its own classes. */
	static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url) { super(new URL[] { url }, StandInServer.class.getClassLoader()); }

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> own = findLoadedClass(name);
				if (own == null && findResource(name.replace('.', '/') + ".class") != null)
					own = findClass(name);
				return own != null ? own : super.loadClass(name, resolve);
			}
		}
	}

	class StandInWorld implements World {
		public String getName() { return "world"; }

		public void playSound(Location location, Sound sound, float volume, float pitch) {
			// Only a player whose Location is this very object hears it; Bukkit plays it to each
			// player in range.
			for (StandInPlayer player : players.values())
				if (player.getLocation() == location)
					out.println("[world] " + sound + " at " + player.name);
		}
	}

	// Stand-ins for Vault's providers: a permission plug-in, a chat plug-in and an economy plug-in.
	class Permission_StandIn extends Permission {
		public String[] getGroups() { return groups.toArray(new String[0]); }

		public String getPrimaryGroup(Player player) { return ((StandInPlayer) player).group; }
	}

	class Chat_StandIn extends Chat {
		public void setPlayerPrefix(Player player, String prefix) { out.println("[vault] prefix of " + player.getDisplayName() + ": " + prefix); }

		public void setPlayerSuffix(Player player, String suffix) { out.println("[vault] suffix of " + player.getDisplayName() + ": " + suffix); }
	}

	static class Economy_StandIn implements Economy {
		public double getBalance(org.bukkit.OfflinePlayer player) { return ((StandInPlayer) player).balance; }

		public String currencyNameSingular() { return "Dollar"; }

		public String currencyNamePlural() { return "Dollars"; }
	}
}
