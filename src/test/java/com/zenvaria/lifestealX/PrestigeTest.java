/*
 * Runs the prestige menu through scripted commands and checks the printed output. A prestige costs
 * 10 hearts and adds one max heart, so a player needs at least 11. Slot 13 shows a barrier when
 * too few hearts or the max-prestige cap block it. Clicks and drags on the menu's items are
 * cancelled.
 */
package com.zenvaria.lifestealX;

import org.junit.jupiter.api.Test;

/** Job 9: the prestige GUI. */
class PrestigeTest extends PluginTestBase {

    @Test
    void guiShowsThePlayersFigures() {
        join("Steve");
        // A new player has 10 hearts, one short of the 11-heart minimum.
        expect(run("cmd Steve prestige", "view Steve"), "[Steve] opened Prestige System",
                "slot 11: 1 x Your Stats (RED_DYE)", "❤ Current Hearts: 10", "⚡ Withdrawable: 9",
                "slot 13: 1 x Prestige (BARRIER)", "Your Hearts: 10 ✗", "slot 15: 1 x Prestige Info (BOOK)",
                "▸ Minimum Hearts: 11");
    }

    @Test
    void buttonTradesHeartsForPrestige() {
        join("Steve");
        run("cmd console lifestealx sethearts Steve 15", "cmd Steve prestige");
        // 15 - 10 leaves 5 hearts, and the cap goes from 20 to 21.
        expect(run("view Steve"), "slot 13: 1 x Prestige (NETHER_STAR)", "❤ Hearts: 15 → 5", "Max Hearts: 20 → 21");
        String out = run("click Steve 13", "wait 15");
        expect(out, "[Steve] closed Prestige System", "[Steve] title: ⭐ Prestige 1 ⭐ / +1 Max Heart! -10 Hearts",
                "[Steve] sound UI_TOAST_CHALLENGE_COMPLETE", "[world] firework at 2.0, 64.0, 0.0",
                "[world] firework at -2.0, 64.0, 0.0", "[Steve] You reached prestige 1 for 10 hearts! You now have 5/21 hearts.");
        // Five hearts give a max health of 10.0, two health points per heart.
        expect(run("papi Steve %lifestealx_prestige% %lifestealx_hearts%/%lifestealx_max_hearts%", "info Steve"),
                "1 5/21", "max health 10.0");
    }

    @Test
    void itemsCannotBeTakenAndTooFewHeartsAreRefused() {
        join("Steve");
        run("cmd Steve prestige");
        // 10 hearts minus the cost of 10 would leave none, so the click is refused.
        expect(run("click Steve 13"), "You need at least 11 hearts to prestige (it costs 10, you have 10)",
                "click on slot 13 cancelled");
        String out = run("click Steve 11", "drag Steve 15", "inv Steve");
        expect(out, "click on slot 11 cancelled", "drag over slot 15 cancelled");
        refute(out, "took", "slot 0");
    }

    @Test
    void reopeningTheGuiKeepsItsItemsLocked() {
        join("Steve");
        // Reopening first closes the old menu and fires its close event, and the new menu must
        // still be locked after that.
        String out = run("cmd Steve prestige", "cmd Steve prestige", "click Steve 11", "inv Steve");
        expect(out, "[Steve] closed Prestige System", "click on slot 11 cancelled");
        refute(out, "took", "slot 0");
    }

    @Test
    void maxPrestigeAndDisabledPrestigeStopIt() throws Exception {
        // A cap of 0 keeps the barrier even at 15 hearts.
        edit("config.yml", "max-prestige: 100", "max-prestige: 0");
        join("Steve");
        run("cmd console lifestealx sethearts Steve 15");
        expect(run("cmd Steve prestige", "view Steve"), "slot 13: 1 x Prestige (BARRIER)");

        edit("config.yml", "prestige:\n  enabled: true", "prestige:\n  enabled: false");
        expect(run("cmd Steve prestige"), "[Steve] Prestige is disabled on this server.");
    }
}
