package com.zenvaria.lifestealX;

import org.junit.jupiter.api.Test;

/** Jobs 3, 4, 5 and 14: PvP lifesteal, elimination, other deaths and dead players' commands. */
class LifestealTest extends PluginTestBase {

    @Test
    void killMovesOneHeartFromVictimToKiller() {
        join("Steve", "Alex");
        expect(run("kill Alex Steve", "wait 1", "info Alex", "info Steve"),
                "[Alex] You stole a heart from Steve! You now have 11/20 hearts.", "[Alex] action bar: +1 ❤ from Steve",
                "[Steve] You lost a heart to Alex! You now have 9/20 hearts.", "[Steve] action bar: -1 ❤ to Alex",
                "Alex: online true, game mode SURVIVAL, health 20.0, max health 22.0", "max health 18.0");
    }

    @Test
    void killerAtMaxHeartsOnlyTakesTheVictimsHeart() {
        join("Steve", "Alex");
        run("cmd console lifestealx sethearts Alex 20");
        String out = run("kill Alex Steve", "papi Alex %lifestealx_hearts%", "papi Steve %lifestealx_hearts%");
        expect(out, "[Alex] You killed Steve, but you are already at your maximum hearts.", "\n20\n9\n");
        refute(out, "You stole");
    }

    @Test
    void losingTheLastHeartBansThePlayer() {
        join("Steve", "Alex");
        run("cmd console lifestealx sethearts Steve 1");
        expect(run("kill Alex Steve", "wait 2"), "[Steve] kicked: You ran out of hearts and have been eliminated!",
                "Steve left the game");
        expect(run("join Steve", "papi Steve %lifestealx_status%"),
                "Steve was refused: You are out of hearts. Wait for another player to revive you.", "Dead");
    }

    @Test
    void losingTheLastHeartInSpectatorModeKeepsThePlayerAsSpectator() throws Exception {
        edit("config.yml", "ban-player: true\n  spectator-mode: false", "ban-player: false\n  spectator-mode: true");
        join("Steve", "Alex");
        run("cmd console lifestealx sethearts Steve 1");
        expect(run("kill Alex Steve", "wait 2"), "[Steve] game mode SPECTATOR", "You are now a spectator.");
        expect(run("cmd Steve withdrawheart", "cmd Steve prestige"), "[Steve] You cannot use commands while you are dead.");
        refute(run("cmd Steve prestige"), "opened");
        run("quit Steve");
        expect(join("Steve"), "[Steve] game mode SPECTATOR", "stay a spectator until revived");

        edit("config.yml", "disable-commands: true", "disable-commands: false");
        expect(run("cmd Steve withdrawheart"), "You need more than 1 heart to withdraw");
    }

    @Test
    void otherDeathsDropAHeartUnlessPvpOnly() throws Exception {
        join("Steve");
        refute(run("die Steve", "papi Steve %lifestealx_hearts%"), "dropped", "\n9\n");

        edit("config.yml", "pvp-only: true", "pvp-only: false");
        expect(run("die Steve", "wait 1", "papi Steve %lifestealx_hearts%"), "[world] dropped 1 x ❤ Heart", "\n9\n");

        edit("config.yml", "drop-chance: 100", "drop-chance: 0");
        String out = run("die Steve", "wait 1", "papi Steve %lifestealx_hearts%");
        refute(out, "dropped");
        expect(out, "\n8\n");

        run("cmd console lifestealx sethearts Steve 1");
        expect(run("die Steve", "wait 1", "papi Steve %lifestealx_hearts% %lifestealx_status%"), "\n1 Alive\n");
    }
}
