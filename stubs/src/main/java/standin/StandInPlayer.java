// Stand-in for a player on the Minecraft server: what it is sent prints as "[NAME] text".
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
	final String name;
	final Set<String> permissions = new HashSet<String>();
	String group = "default";
	double balance;
	private final StandInServer server;
	private final Location location;

	StandInPlayer(StandInServer server, String name) {
		this.server = server;
		this.name = name;
		location = new Location(server.world, server.getOnlinePlayers().size(), 64, 0);
	}

	public void sendMessage(String message) { server.out.println("[" + name + "] " + message); }

	/**
	 * Only nodes added by a perm line count; Bukkit also grants ops and plugin.yml permission
	 * defaults.
	 */
	public boolean hasPermission(String node) { return permissions.contains(node); }

	// As an offline-mode server makes it.
	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

	/**
	 * Always the name, with no setDisplayName as Bukkit has.
	 */
	public String getDisplayName() { return name; }

	public World getWorld() { return server.world; }

	public Location getLocation() { return location; }

	public GameMode getGameMode() { return GameMode.SURVIVAL; }

	public float getExp() { return 0; }

	public int getLevel() { return 0; }

	public double getHealth() { return 20; }
}
