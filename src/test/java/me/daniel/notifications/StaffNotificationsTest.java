/*
 * Drives the plug-in end to end: each test loads target/classes into a new org.bukkit.Server over
 * its own temporary plugins folder, feeds it console lines, and checks the printed "to NAME:
 * message" text and the config.yml left behind. The feed server is started once for the whole
 * class, and the JVM-wide http.proxyHost and http.proxyPort properties send every later HTTP
 * request to it, whatever the host. All tests share one feed file that holds version 1.0, which
 * the checks treat as no update, so a test that rewrites it puts 1.0 back. A test that calls run
 * twice reuses one plugins folder, which is how state that outlives a restart is checked.
 */
package me.daniel.notifications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import feed.FeedServer;

/**
 * Loads the plug-in from target/classes into the stand-in server, as it loads plugins/*.jar, with
 * the update feed served by the feed stand-in through the HTTP proxy settings.
 */
class StaffNotificationsTest {

	/**
	 * Static, so one folder serves every test and exists before startFeed runs.
	 */
	@TempDir
	static Path feedFolder;

	/**
	 * A fresh folder per test, so each test starts with no config.yml.
	 */
	@TempDir
	File plugins;

	static Path feed;

	/** Written to config.yml once the server has started, as by an admin. */
	String edit;

	@BeforeAll
	static void startFeed() throws Exception {
		// The feed server's handler reads this file on each request, so a later writeFeed changes
		// what is served without a restart.
		feed = feedFolder.resolve("files.rss");
		writeFeed("1.0");
		String port;
		// Port 0 binds any free port; the socket is closed before FeedServer binds the same
		// number, since both cannot hold it at once.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = String.valueOf(socket.getLocalPort());
		}
		// main returns once the HTTP server has started, and its threads keep serving for the rest
		// of the run.
		FeedServer.main(new String[] {feed.toString(), port});
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", port);
	}

	static void writeFeed(String version) throws Exception {
		Files.writeString(feed, "<rss><channel><item><title>Staff Notifications v" + version + "</title><link>http://files/" + version + "</link></item></channel></rss>");
	}

	/** Runs one server start with these console lines; returns the messages without colour codes. */
	String run(String... lines) throws Exception {
		// Autoflush and UTF-8 on the stream, with the same charset at decoding, keep every printed
		// line in bytes.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Server server = new Server(plugins, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		// load also enables the plug-in, so the config.yml written at enable exists before the
		// edit replaces it.
		server.load(new File("target/classes"));
		if (edit != null) {
			Files.writeString(plugins.toPath().resolve("StaffNotifications/config.yml"), edit);
		}
		// run stops at end of input and then disables the plug-in.
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		// Drops the section sign and the character after it, so "§cfire" comes back as "fire".
		return bytes.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
	}

	String config() throws Exception {
		return Files.readString(plugins.toPath().resolve("StaffNotifications/config.yml"));
	}

	@Test
	void enableWritesDefaultConfig() throws Exception {
		run();
		assertEquals("auto-update: true\n", config());
	}

	@Test
	void notifyRelaysColouredMessageToStaff() throws Exception {
		String out = run("join alice notifications.staff", "join bob notifications.notify", "bob: /notify &cfire at spawn");
		assertTrue(out.contains("to alice: bob needs you for: fire at spawn \n"));
		assertTrue(out.contains("to bob: Sent the following message to all staff: fire at spawn \n"));
	}

	@Test
	void notifyRefusesMissingMessageAndPermission() throws Exception {
		String out = run("join alice notifications.staff", "join eve", "eve: /notify hi", "notify");
		// assertEquals on the whole output also proves that joins print nothing and alice gets no
		// message.
		assertEquals("to eve: No permission\nto CONSOLE: Incorrect format. Try typing /notify <message>\n", out);
	}

	@Test
	void taskOutlivesRestartAndIsShownOnJoinAndViewtask() throws Exception {
		String out = run("join alice notifications.staff", "task fix spawn");
		assertTrue(out.contains("to alice: CONSOLE has a new task for you: fix spawn \n"));
		assertTrue(out.contains("to CONSOLE: Set the current task to: fix spawn \n"));
		// A second server over the same folder, so the task must come back from config.yml.
		out = run("join alice notifications.staff notifications.task.login", "viewtask");
		assertTrue(out.contains("to alice: alice you have 1 new task. Type /viewtask to view the task\n"));
		assertTrue(out.contains("to CONSOLE: Current task: fix spawn \n"));
	}

	@Test
	void completedStoresCompleterAndEndsTask() throws Exception {
		String out = run("join alice notifications.staff", "join carl notifications.staff", "join bob notifications.task notifications.task.complete", "bob: /task fix spawn", "bob: /completed", "bob: /completed", "bob: /completer", "viewtask");
		// The server answers a RuntimeException with "An internal error occurred", so this shows
		// the second /completed, with no task left, did not throw.
		assertFalse(out.contains("error"));
		assertTrue(out.contains("to bob: You completed the task: fix spawn \nto alice: bob has completed the current task: fix spawn \n"));
		assertTrue(out.contains("to bob: bob completed the previous task!\n"));
		assertTrue(out.contains("to CONSOLE: Current task: No current tasks!\n"));
		assertTrue(config().contains("Task Completer: bob"));
	}

	@Test
	void cleartaskRemovesTask() throws Exception {
		// The task is set before anyone joins, the second cleartask runs with no task, and carl
		// joins only after it is gone.
		String out = run("task fix spawn", "join alice notifications.staff", "join bob notifications.staff", "cleartask", "cleartask", "join carl notifications.task.login");
		assertFalse(out.contains("error"));
		assertTrue(out.contains("to CONSOLE: Cleared the current task: fix spawn \nto alice: CONSOLE has cleared the current task: fix spawn \n"));
		assertTrue(out.contains("to carl: [Staff Notifications] No new tasks\n"));
		// No key holding "Task" may be left, "Task Completer" included.
		assertFalse(config().contains("Task"));
	}

	@Test
	void reloadKeepsTaskAndNeedsPermission() throws Exception {
		edit = "Task: fix spawn\n";
		String out = run("join alice notifications.staff", "alice: /notifications reload", "notifications reload", "viewtask");
		// alice lacks the reload permission, so only the console's reload may succeed.
		assertFalse(out.contains("to alice: [Staff Notifications] config reloaded!"));
		// The task shown comes from the edited file, which the console's reload read back in.
		assertTrue(out.contains("to CONSOLE: [Staff Notifications] config reloaded!\nto CONSOLE: Current task: fix spawn\n"));
	}

	@Test
	void helpListsCommandsToAnySender() throws Exception {
		String out = run("join eve", "eve: /notifications help");
		assertTrue(out.startsWith("to eve: ---------------- Staff Notifications Help ----------------\n"));
		assertTrue(out.endsWith("to eve: 6. /completer\nto eve: See who completed the previous task\n"));
	}

	@Test
	void joiningPlayerIsToldOfNewVersion() throws Exception {
		writeFeed("1.1");
		String out = run("join alice notifications.update", "join eve");
		// Restores the shared feed so later tests see 1.0 again.
		writeFeed("1.0");
		// eve, without notifications.update, gets nothing.
		assertEquals("to alice: [Staff Notifications]A new version is available!1.1\nto alice: Get it from http://files/1.1\n", out);
	}

	@Test
	void joiningPlayerIsToldUpdateCheckingIsDisabled() throws Exception {
		Files.createDirectories(plugins.toPath().resolve("StaffNotifications"));
		// Written before load, so the default config is not copied over it and auto-update is
		// false from the start.
		Files.writeString(plugins.toPath().resolve("StaffNotifications/config.yml"), "auto-update: false\n");
		assertEquals("to alice: [Staff Notifications] Update checking disabled. Will not check for new versions!\n", run("join alice notifications.update"));
	}

	@Test
	void updateCheckerComparesNewestFileWithOwnVersion() throws Exception {
		// Output goes to System.out, since only the checker's results are asserted.
		Main main = (Main) new Server(plugins, System.out).load(new File("target/classes"));
		Path other = plugins.toPath().resolve("other.rss");
		// Two items: only the first, at 2.0, counts, and the second has no link.
		Files.writeString(other, "<rss><channel><item><title>Staff Notifications v2.0</title><link>http://files/2.0</link></item><item><title>Staff Notifications v1.0</title></item></channel></rss>");
		UpdateChecker checker = new UpdateChecker(main, other.toUri().toString());
		assertTrue(checker.updateNeeded());
		assertEquals("2.0", checker.getVersion());
		assertEquals("http://files/2.0", checker.getLink());
		// A file URI is read directly, not through the proxy; the feed's 1.0 equals the plug-in's
		// own version, so no update.
		assertFalse(new UpdateChecker(main, feed.toUri().toString()).updateNeeded());
		// The missing file throws inside updateNeeded, which logs a warning and answers false.
		assertFalse(new UpdateChecker(main, plugins.toURI() + "missing.rss").updateNeeded());
	}

}
