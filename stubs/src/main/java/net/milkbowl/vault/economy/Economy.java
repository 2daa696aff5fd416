// Stand-in for the Vault API (net.milkbowl.vault.economy.Economy): an economy plug-in's balances.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);

	String currencyNameSingular();

	String currencyNamePlural();
}
