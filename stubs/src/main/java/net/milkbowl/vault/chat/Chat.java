// Stand-in for the Vault API (net.milkbowl.vault.chat.Chat): a chat plug-in's prefixes and suffixes.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {
	public abstract void setPlayerPrefix(Player player, String prefix);

	public abstract void setPlayerSuffix(Player player, String suffix);
}
