/*
 * Tests the plug-in end to end by feeding console lines to the stub server and reading what it
 * prints. Each test gets a fresh server in a temporary folder with Alice and Bob already joined.
 * run clears the captured output first, so each call returns only the lines its own commands
 * produced. got then looks for a line that starts with a player's name and contains the expected
 * text. Time passes only through tick lines, so countdowns and expiries are checked at exact tick
 * counts.
 */
package org.pelsabex.nclicktpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the stand-in server as a console user would.
 */
class NClickTPATest {

    /**
     * Alice joins first into an empty server, so she starts at x = 100 × 0 = 0, which is this
     * point; Bob starts at x = 100.
     */
    private static final Location SPAWN = new Location(0, 64, 0);

    @TempDir
    File dir;

    /**
     * Receives everything the server prints; the true argument flushes after each line.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Creating the server repoints the static Bukkit access at it, so no state carries over
        // between tests.
        server = new Server(dir, new PrintStream(out, true));
        server.start();
        run("join Alice", "join Bob");
    }

    private String run(String... lines) {
        // Cleared per call so the returned text holds only this batch's output.
        out.reset();
        for (String line : lines) server.run(line);
        return out.toString();
    }

    private static boolean got(String output, String player, String text) {
        // Requires the line to begin with the name plus a space, so text shown to another player
        // does not count.
        return output.lines().anyMatch(line -> line.startsWith(player + " ") && line.contains(text));
    }

    private void write(String file, String text) throws IOException {
        Files.writeString(dataFile(file), text);
        // Reloaded from the console, which has every permission, so the new file content is in
        // force for the rest of the test.
        run("/nclicktpa reload");
    }

    private Path dataFile(String file) {
        return new File(dir, "plugins/NClickTPA/" + file).toPath();
    }

    @Test
    void enablingWritesTheDefaultFilesAndEachCommandAnswers() {
        assertTrue(Files.isRegularFile(dataFile("config.yml")));
        assertTrue(Files.isRegularFile(dataFile("messages.yml")));
        assertTrue(Files.isRegularFile(dataFile("sounds.yml")));

        String output = run("Alice /tpa", "Alice /tpahere", "Alice /tpaccept", "Alice /tpdeny", "Alice /nclicktpa");
        assertTrue(got(output, "Alice", "Usage: /tpa "));
        assertTrue(got(output, "Alice", "Usage: /tpahere "));
        // Both /tpaccept and /tpdeny answer the no-request text when nothing is pending.
        assertEquals(2, output.lines().filter(line -> line.contains("You have no pending request.")).count());
        assertTrue(got(output, "Alice", "Usage: /nclicktpa reload"));
    }

    @Test
    void tpaOffersButtonsAndRefusesBadRequests() {
        // Carol never joined, so she is offline. "alice" resolves to Alice herself. The second Bob
        // request falls inside the cooldown, and the bare "/tpa Bob" comes from the console, not a
        // player.
        String output = run("Alice /tpa Carol", "Alice /tpa alice", "Alice /tpa Bob", "Alice /tpa Bob", "/tpa Bob");
        assertTrue(got(output, "Alice", "That player is not online."));
        assertTrue(got(output, "Alice", "You cannot send a request to yourself."));
        assertTrue(got(output, "Bob", "wants to teleport to you."));
        assertTrue(got(output, "Bob", "<click:run_command:'/tpaccept'>"));
        assertTrue(got(output, "Bob", "<click:run_command:'/tpdeny'>"));
        assertTrue(got(output, "Alice", "seconds before sending another request."));
        assertTrue(output.contains("Only players can use this command."));
    }

    @Test
    void tpaHereSendsTheAcceptingPlayer() {
        // After Alice's /tpahere, Bob is the one moved: 120 ticks later he stands at Alice's spawn
        // while she stays put.
        String output = run("Alice /tpahere Bob", "Bob /tpaccept", "tick 120");
        assertTrue(got(output, "Bob", "wants you to teleport to them."));
        assertEquals(SPAWN, server.getPlayer("Bob").getLocation());
        assertEquals(SPAWN, server.getPlayer("Alice").getLocation());
    }

    @Test
    void tpAcceptCountsDownThenTeleports() {
        Location bob = server.getPlayer("Bob").getLocation();
        // After 100 ticks Alice has not moved yet while the countdown shows on title, action bar
        // and boss bar; one more tick finishes it.
        String output = run("Alice /tpa Bob", "Bob /tpaccept", "tick 100");
        assertEquals(SPAWN, server.getPlayer("Alice").getLocation());
        assertTrue(got(output, "Alice", "title: <yellow>Teleporting"));
        assertTrue(got(output, "Alice", "action bar: "));
        assertTrue(got(output, "Alice", "boss bar progress: 0.2"));

        output = run("tick 1");
        assertTrue(got(output, "Alice", "boss bar hidden"));
        assertTrue(got(output, "Alice", "Teleported!"));
        assertEquals(bob, server.getPlayer("Alice").getLocation());

        // Carol joins as op, and her accepted request moves her with no ticks run.
        run("join Carol op", "Carol /tpa Bob", "Bob /tpaccept");
        assertEquals(bob, server.getPlayer("Carol").getLocation());

        // Bob leaves after sending the request, so accepting it reports him offline.
        output = run("Bob /tpahere Alice", "quit Bob", "Alice /tpaccept");
        assertTrue(got(output, "Alice", "That player is not online."));
    }

    @Test
    void movingToAnotherBlockCancelsTheCountdown() {
        // (0.5, 64.5, 0.9) floors to block (0, 64, 0), the same block as SPAWN, so this move must
        // not cancel.
        String output = run("Alice /tpa Bob", "Bob /tpaccept", "tick 1", "move Alice 0.5 64.5 0.9");
        assertFalse(output.contains("you moved"));

        // x = 3 changes the block X from 0 to 3, cancelling the countdown; 200 further ticks must
        // not teleport her.
        output = run("move Alice 3 64 0", "tick 200");
        assertTrue(got(output, "Alice", "Teleport cancelled: you moved."));
        assertTrue(got(output, "Alice", "boss bar hidden"));
        assertEquals(new Location(3, 64, 0), server.getPlayer("Alice").getLocation());
    }

    @Test
    void tpDenyTellsBothAndDropsTheRequest() {
        String output = run("Alice /tpa Bob", "Bob /tpdeny", "Bob /tpaccept");
        // The expected text includes the colour tags the server's MiniMessage output places
        // between the name and the rest.
        assertTrue(got(output, "Alice", "Bob </yellow><red>denied your request."));
        assertTrue(got(output, "Bob", "You denied the request."));
        assertTrue(got(output, "Bob", "You have no pending request."));
    }

    @Test
    void requestsExpireAndANewRequestReplacesTheOldOneWithItsTimer() throws IOException {
        // A zero cooldown lets Alice resend to Bob at once later in this test.
        write("config.yml", "settings:\n  cooldown: 0\n");
        assertFalse(run("Alice /tpa Bob", "tick 2399").contains("expired"));
        // Expiry lands exactly at tick 2400 (2399 + 1) and is told to both players, after which
        // nothing is left to accept.
        String output = run("tick 1", "Bob /tpaccept");
        assertTrue(got(output, "Alice", "The teleport request expired."));
        assertTrue(got(output, "Bob", "The teleport request expired."));
        assertTrue(got(output, "Bob", "You have no pending request."));

        // The second request at tick 1200 replaces the first and restarts its timer, so 1200 more
        // ticks (2400 after the first) must not expire it.
        run("Alice /tpa Bob", "tick 1200", "Alice /tpa Bob");
        assertFalse(run("tick 1200").contains("expired"));
        // Carol's request then replaces Alice's, so Bob accepts Carol's.
        output = run("join Carol", "Carol /tpa Bob", "Bob /tpaccept");
        assertTrue(got(output, "Bob", "You accepted the request of </green><yellow>Carol"));
    }

    @Test
    void tabCompletionOffersOtherOnlinePlayers() {
        run("join Bella");
        // "b" matches Bob and Bella; "A" would only match Alice, who is the sender; the third line
        // is a second argument.
        String output = run("Alice tab /tpa b", "Alice tab /tpahere A", "Alice tab /tpa Bob x");
        // Carriage returns are removed so the comparison holds with either line ending.
        assertEquals("Alice is offered [Bob, Bella]\nAlice is offered []\nAlice is offered []\n", output.replace("\r", ""));
    }

    @Test
    void reloadTakesEditedMessagesAndNeedsTheAdminPermission() throws IOException {
        // The file is edited without a reload, so nothing changes until one succeeds.
        Files.writeString(dataFile("messages.yml"), Files.readString(dataFile("messages.yml")).replace("You have no pending request.", "Nothing to accept."));
        // Alice lacks the admin permission, so her reload is refused and the old text still shows.
        String output = run("Alice /nclicktpa reload", "Alice /tpaccept");
        assertTrue(got(output, "Alice", "You do not have permission to do that."));
        assertTrue(got(output, "Alice", "You have no pending request."));

        output = run("/nclicktpa reload", "Alice /tpaccept");
        assertTrue(output.contains("Configuration reloaded."));
        assertTrue(got(output, "Alice", "Nothing to accept."));
    }

    @Test
    void bedrockTargetIsToldToTypeInsteadOfClick() {
        // The bedrock word marks Steve as a Bedrock player on join.
        String output = run("join Steve bedrock", "Alice /tpa Steve");
        assertTrue(got(output, "Steve", "to accept or"));
        assertFalse(output.contains("run_command"));
    }

    @Test
    void soundsTakeNameVolumeAndPitchByKeyOrLegacyNameAndSkipABadEntry() throws IOException {
        // The three entries cover an enum name with volume and pitch, a namespaced key with the
        // default volume and pitch, and a volume that is not a number.
        write("sounds.yml", "sounds:\n  request-sent: ENTITY_ENDERMAN_TELEPORT;0.5;2\n"
                + "  request-received: minecraft:block.note_block.pling\n  teleport-cancelled: block.note_block.bass;loud\n");
        String output = run("Alice /tpa Bob", "Bob /tpdeny");
        assertTrue(got(output, "Alice", "sound entity.enderman.teleport volume 0.5 pitch 2.0"));
        assertTrue(got(output, "Bob", "sound block.note_block.pling volume 1.0 pitch 1.0"));
        assertTrue(got(output, "Bob", "You denied the request."));
        // The bad entry must play no sound at all, while the deny still goes through.
        assertFalse(output.contains("block.note_block.bass"));
    }
}
