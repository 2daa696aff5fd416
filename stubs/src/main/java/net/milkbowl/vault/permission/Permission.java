// Stand-in for the Vault API (net.milkbowl.vault.permission.Permission): a permission plug-in's groups.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {
	public abstract String[] getGroups();

	public abstract String getPrimaryGroup(Player player);
}
