/*
 * Each test builds a StandInServer over a fresh temporary folder, with or without its Vault
 * providers, loads the compiled plug-in into it, feeds it console lines and compares the exact
 * text they printed. Console, player, world and provider lines all land in one buffer, which load
 * and run clear before they start, so each result holds only the output of that call.
 * Configuration files are written under plugins/ChatManager before load so that enabling reads
 * them, and read back afterwards to check what the plug-in saved. server must be called first,
 * since load, run and playerFile all use the field it sets.
 */
package com.lantetor.chatmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInServer;

/**
 * Drives the plug-in through the stand-in server, which loads it from target/classes in a class loader
 * of its own, so that no static state is shared between tests.
 */
class ChatManagerTest {
	/**
	 * JUnit gives each test a new empty folder, so files saved by one test never reach another.
	 */
	@TempDir
	File dir;
	/**
	 * The PrintStream over this buffer flushes on each println, so the text is complete when load
	 * or run reads it.
	 */
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	StandInServer server;

	static class Permission_SuperPerms extends Permission {
		public String[] getGroups() { return new String[] { "admin", "default" }; }

		public String getPrimaryGroup(Player player) { return "default"; }
	}

	StandInServer server(boolean vault) throws Exception {
		return server = new StandInServer(dir, vault, new PrintStream(bytes, true, "UTF-8"));
	}

	String load() throws Exception {
		bytes.reset();
		server.load(new File("target/classes"));
		return bytes.toString("UTF-8");
	}

	/** Runs console lines and returns what they printed. */
	String run(String... lines) throws Exception {
		bytes.reset();
		for (String line : lines)
			server.run(line);
		return bytes.toString("UTF-8");
	}

	File file(String path) {
		File file = new File(dir, "plugins/ChatManager/" + path);
		// Making the parent folders lets write seed configs/ or players/ before the plug-in has
		// created them.
		file.getParentFile().mkdirs();
		return file;
	}

	String read(String path) throws Exception { return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8); }

	void write(String path, String text) throws Exception { Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8)); }

	/**
	 * Players' files are named by UUID, so the name must have joined for getPlayer to find it.
	 */
	String playerFile(String name) throws Exception { return read("players/" + server.getPlayer(name).getUniqueId() + ".yml"); }

	@Test
	void enableWritesDefaultsAndSwitchesGroupFormatOffUnderSuperPerms() throws Exception {
		write("configs/options.yml", "format: kept\nuse_group_based_format: true\n");
		server(false).register(Permission.class, new Permission_SuperPerms());
		assertTrue(load().contains("Hooked Permission_SuperPerms"));
		// The seeded keys stay first, with use_group_based_format turned false, and each missing
		// default follows them.
		assertEquals("format: kept\nuse_group_based_format: false\ndefault_prefix: Guest\ndefault_suffix: Guest\n"
				+ "alert_on_name_write: true\ndebug: false\n", read("configs/options.yml"));
		// One key per group that getGroups returns, each with the same template.
		assertEquals("admin: '&4[{Group}] &f<{Player}>: &7{Message}'\ndefault: '&4[{Group}] &f<{Player}>: &7{Message}'\n",
				read("configs/groups.yml"));
	}

	@Test
	void enableWithoutVaultLeavesGroupAndBalanceEmpty() throws Exception {
		write("configs/options.yml", "format: '[{Group}{Balance}{CurrencyS}] {Player}: {Message}'\nuse_group_based_format: true\n");
		server(false);
		String out = load();
		assertTrue(out.contains("There was no Permissionplugin found") && out.contains("loaded successfully"), out);
		assertTrue(read("configs/options.yml").contains("use_group_based_format: false"));
		// The formatted line is the only output, so the plug-in cancelled the event and the
		// server's own "<Steve> hi" was never sent; Group, Balance and CurrencyS each gave an
		// empty string.
		assertEquals("[Steve] [] Steve: hi\n", run("join Steve", "chat Steve hi"));
	}

	@Test
	void cmAnswersVersionHelpAndReload() throws Exception {
		server(true);
		load();
		run("join Steve");
		assertEquals("[Steve] §cChatManager> §av1.0.0 by Alex Example §7§o-> http://author.example\n", run("as Steve /cm"));
		// Without cm.help or cm.reload both commands print nothing.
		assertEquals("", run("as Steve /cm help", "as Steve /cm reload"));
		run("perm Steve cm.help", "perm Steve cm.reload");
		String help = run("as Steve /chatmanager help");
		// The padding matches Util.centerText on this 24-character title, colour code not counted:
		// (53 - 24) / 2 = 14 spaces after the one that ends "[Steve]".
		assertTrue(help.startsWith("[Steve]               §c< ChatManager Reloaded >\n") && help.contains("/cm reload - "), help);
		assertTrue(run("as Steve /cm reload").endsWith("[console] §2ChatManager> §7The Plugin has been loaded successfully\n"
				+ "[console] §4ChatManager> §7Another Chatsystem has been detected! Make sure disabling it, to use all functions"
				+ " from ChatManagerReloaded. (Ignore, if its part of an permission-system)\n[Steve] §aPlugin reloaded!\n"));
		assertEquals("[Steve] §2[Guest] <Steve>: §7hi\n", run("chat Steve hi"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "prefix", "suffix" })
	void prefixAndSuffixAreSavedAndHandedToVault(String kind) throws Exception {
		server(true);
		load();
		run("join Steve", "join Alex");
		assertEquals("", run("as Steve /" + kind + " Alex x"));
		// Without permission the command changed nothing, so the file keeps the default Guest.
		assertTrue(playerFile("Alex").contains(kind + ": Guest"));
		// Steve gets the chatmanager. node and Alex the cm. node; each is enough for the commands
		// below.
		run("perm Steve chatmanager." + kind, "perm Alex cm." + kind);
		assertTrue(run("as Steve /" + kind + " Alex &a[VIP] Pro").startsWith("[vault] " + kind + " of Alex: §a[VIP] Pro\n"));
		assertTrue(playerFile("Alex").contains(kind + ": §a[VIP] Pro"));
		// With no text after the name the value becomes empty, which YAML saves as ''.
		assertTrue(run("as Alex /" + kind + " Alex").startsWith("[vault] " + kind + " of Alex: \n"));
		assertTrue(playerFile("Alex").contains(kind + ": ''"));
		assertTrue(run("as Steve /" + kind).startsWith("[Steve] §9Correct usage: /" + kind + " <Name>"));
		assertEquals("[Steve] §cPlayer not found.\n", run("as Steve /" + kind + " Nobody x"));
		assertEquals("[console] §cThis command is ingame only!\n", run("/" + kind + " Alex x"));
	}

	@Test
	void joinWritesThePlayerFileOnce() throws Exception {
		server(true);
		load();
		run("join Steve");
		assertEquals("displayName: Steve\nprefix: Guest\nsuffix: Guest\n", playerFile("Steve"));
		// The second join finds the file already there, so the VIP prefix is not reset to Guest.
		run("perm Steve cm.prefix", "as Steve /prefix Steve VIP", "join Steve");
		assertTrue(playerFile("Steve").contains("prefix: VIP"));
	}

	@Test
	void chatFillsTheTemplateAndAlertsNamedPlayers() throws Exception {
		write("configs/options.yml", "format: '{Prefix}|{Suffix}|{Player}|{World}|{Gamemode}|{Exp}|{Level}|{Health}|{Group}"
				+ "|{Balance}|{CurrencyS}|{CurrencyP}|{Message}'\n");
		server(true);
		load();
		run("join Steve", "join Alex", "group Steve admin", "money Steve 12.5");
		String line = "Guest|Guest|Steve|world|SURVIVAL|0.0|0|20.0|admin|12.5|Dollar|Dollars|hi &aAlex\n";
		// One formatted line per online player, with &a left as typed, then a sound at Alex's
		// location because the message names Alex; Steve is not named and hears nothing.
		assertEquals("[Steve] " + line + "[Alex] " + line + "[world] LEVEL_UP at Alex\n", run("chat Steve hi &aAlex"));
		run("perm Steve cm.colorchat");
		// With cm.colorchat the message's &a becomes §a.
		assertTrue(run("chat Steve &aok").startsWith("[Steve] Guest|Guest|Steve|world|SURVIVAL|0.0|0|20.0|admin|12.5|Dollar|Dollars|§aok\n"));
	}

	@Test
	void chatUsesTheGroupFormat() throws Exception {
		// With alerts off, the message below naming Ghost plays no sound.
		write("configs/options.yml", "use_group_based_format: true\nalert_on_name_write: false\n");
		// Only the default group has an entry here, and {Prefix}{Suffix} shows as <> for a player
		// without a file.
		write("configs/groups.yml", "default: '<{Prefix}{Suffix}> {Group}: {Message}'\n");
		server(true).run("join Ghost");
		load();
		// Ghost joined before the plug-in was loaded, so has no file.
		assertEquals("[Ghost] <> default: Ghost here\n", run("chat Ghost Ghost here"));
		// A group made after the start has no entry in groups.yml, so the format option is used.
		assertEquals("[Ghost] §2[] <Ghost>: §7hi\n", run("group Ghost mod", "chat Ghost hi"));
	}
}
