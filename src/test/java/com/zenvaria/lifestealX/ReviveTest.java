/*
 * Checks /revive: an op, or a player holding revive tokens, brings back a player eliminated in
 * PvP, and each successful revive uses up one token. Failed attempts leave the tokens as they
 * were.
 */
package com.zenvaria.lifestealX;

import org.junit.jupiter.api.Test;

/** Job 10: reviving dead players. */
class ReviveTest extends PluginTestBase {

    /**
     * Setting the victim to 1 heart makes the kill take their last heart and eliminate them.
     */
    private void eliminate(String victim, String killer) {
        run("cmd console lifestealx sethearts " + victim + " 1", "kill " + killer + " " + victim, "wait 2");
    }

    @Test
    void permittedPlayerRevivesASpectator() throws Exception {
        // Spectator mode instead of a ban keeps Steve online, so his game-mode change and title
        // get printed.
        edit("config.yml", "ban-player: true\n  spectator-mode: false", "ban-player: false\n  spectator-mode: true");
        join("Steve", "Alex");
        eliminate("Steve", "Alex");
        run("op Alex");
        expect(run("cmd Alex revive Steve", "wait 5", "info Steve"), "[Alex] You revived Steve!",
                "[Steve] game mode SURVIVAL", "[Steve] title: ✦ Revived! ✦", "[Steve] You have been revived with 10/20 hearts!",
                "max health 20.0");
    }

    @Test
    void reviveTokenIsUsedUp() {
        join("Steve", "Alex");
        eliminate("Steve", "Alex");
        run("cmd console lifestealx givetoken Alex 2");
        expect(run("cmd Alex revive Nobody", "wait 5", "inv Alex"), "[Alex] Player not found.", "slot 0: 2 x ✦ Revive Token ✦");
        expect(run("cmd Alex revive Alex", "wait 5", "inv Alex"), "[Alex] That player is not dead.", "slot 0: 2 x ✦ Revive Token ✦");
        expect(run("cmd Alex revive Steve", "wait 5", "inv Alex"), "[Alex] You revived Steve!", "slot 0: 1 x ✦ Revive Token ✦");
        // Reviving lifts the ban, so Steve can join again.
        expect(join("Steve"), "Steve joined the game");
    }

    @Test
    void reviveAnswersItsErrors() {
        join("Steve", "Alex");
        expect(run("cmd console revive Steve"), "[console] Only players can use this command.");
        expect(run("cmd Alex revive"), "[Alex] Usage: /revive <player>");
        // Without op or a token the revive is refused before the target is checked.
        expect(run("cmd Alex revive Steve", "wait 5"), "[Alex] You must hold a revive token");
        run("op Alex");
        expect(run("cmd Alex revive Nobody", "wait 5"), "[Alex] Player not found.");
        expect(run("cmd Alex revive Steve", "wait 5"), "[Alex] That player is not dead.");
    }
}
