package com.zenvaria.lifestealX;

import org.junit.jupiter.api.Test;

/** Jobs 6 and 7: withdrawing hearts as items and claiming them back. */
class HeartItemTest extends PluginTestBase {

    @Test
    void withdrawTurnsHeartsIntoItems() {
        join("Steve");
        expect(run("cmd Steve withdrawheart 3", "inv Steve", "info Steve"),
                "[Steve] You withdrew 3 ❤. You now have 7/20 hearts.", "slot 0: 3 x ❤ Heart", "max health 14.0");
    }

    @Test
    void withdrawRefusesWhatItCannotDo() {
        join("Steve");
        expect(run("cmd Steve withdrawheart 10"), "You can withdraw at most 9 hearts (you have 10)");
        expect(run("cmd Steve withdrawheart 0", "cmd Steve withdrawheart two"), "'0' is not a valid", "'two' is not a valid");
        expect(run("cmd console withdrawheart 1"), "[console] Only players can use this command.");
        run("cmd console lifestealx sethearts Steve 1");
        expect(run("cmd Steve withdrawheart"), "You need more than 1 heart to withdraw");
        run("perm Steve lifestealx.withdraw false");
        expect(run("cmd Steve withdrawheart"), "You do not have permission");
    }

    @Test
    void withdrawDropsWhatDoesNotFit() {
        join("Steve");
        run("cmd console lifestealx giveheart Steve 2304");
        expect(run("cmd Steve withdrawheart 1"), "[world] dropped 1 x ❤ Heart", "You now have 9/20 hearts");
    }

    @Test
    void claimAddsOneHeartWithItsEffects() {
        join("Steve");
        run("cmd console lifestealx giveheart Steve 2", "cmd console lifestealx sethearts Steve 5");
        expect(run("use Steve", "wait 1", "info Steve", "inv Steve"),
                "[Steve] sound ENTITY_PLAYER_LEVELUP", "[world] 10 HEART particles",
                "[Steve] title: ❤ Heart Claimed / Your life energy increased!", "[Steve] action bar: +1 Heart",
                "[Steve] You claimed 1 ❤! You now have 6/20 hearts.", "max health 12.0", "slot 0: 1 x ❤ Heart");
    }

    @Test
    void claimStopsAtMaxHeartsAndWaitsOutItsCooldown() {
        join("Steve");
        run("cmd console lifestealx giveheart Steve 3", "cmd console lifestealx sethearts Steve 20");
        expect(run("use Steve", "inv Steve"), "already at your maximum hearts (20/20)", "slot 0: 3 x ❤ Heart");
        run("cmd console lifestealx sethearts Steve 5");
        expect(run("use Steve", "use Steve", "inv Steve"), "slot 0: 2 x ❤ Heart");
        expect(run("wait 12", "use Steve"), "You now have 7/20 hearts");
    }
}
