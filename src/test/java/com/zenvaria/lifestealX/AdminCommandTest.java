package com.zenvaria.lifestealX;

import org.junit.jupiter.api.Test;

/** Jobs 11 and 12: the admin command and the commands' tab completion. */
class AdminCommandTest extends PluginTestBase {

    @Test
    void subcommandsChangeHeartsAndGiveItems() {
        join("Steve");
        expect(run("cmd console lifestealx sethearts Steve 5"), "[console] Steve now has 5/20 hearts.");
        expect(run("cmd console lifestealx setmaxhearts Steve 3", "info Steve"), "Steve now has 3/3 hearts.",
                "max health 6.0");
        expect(run("cmd console lifestealx giveheart Steve 3", "cmd console lifestealx givetoken Steve", "inv Steve"),
                "Gave 3 heart item(s) to Steve.", "Gave 1 revive token(s) to Steve.",
                "slot 0: 3 x ❤ Heart", "slot 1: 1 x ✦ Revive Token ✦");
    }

    @Test
    void reloadAppliesEditedFiles() throws Exception {
        join("Steve");
        edit("messages.yml", "&aYou withdrew", "&aYou took out");
        edit("gui.yml", "&c&lPrestige System", "&c&lAscend");
        edit("config.yml", "heart-cost: 10", "heart-cost: 4");
        expect(run("cmd Steve withdrawheart", "cmd Steve prestige", "view Steve"),
                "[Steve] You took out 1 ❤. You now have 9/20 hearts.", "[Steve] opened Ascend",
                "slot 13: 1 x Prestige (NETHER_STAR)", "Cost: -4 Hearts");
    }

    @Test
    void adminAnswersItsErrors() {
        join("Steve");
        expect(run("cmd Steve lifestealx reload"), "[Steve] You do not have permission to do that.");
        run("op Steve");
        expect(run("cmd Steve lifestealx"), "[Steve] Usage: /lifestealx reload");
        expect(run("cmd console lifestealx heal Steve"), "[console] Usage: /lifestealx reload");
        expect(run("cmd console lifestealx sethearts Steve"), "[console] Usage: /lifestealx reload");
        expect(run("cmd console lifestealx giveheart Nobody"), "[console] Player not found.");
        expect(run("cmd console lifestealx sethearts Steve many"), "[console] 'many' is not a valid amount.");
    }

    @Test
    void commandsCompleteTheirArguments() {
        join("Steve", "Alex");
        expect(run("tab console lifestealx "), "completions: [reload, sethearts, setmaxhearts, giveheart, givetoken]");
        expect(run("tab console lifestealx set"), "completions: [sethearts, setmaxhearts]");
        expect(run("tab console lifestealx giveheart A"), "completions: [Alex]");
        expect(run("tab console lifestealx reload "), "completions: []");
        expect(run("tab Steve withdrawheart ", "tab Steve withdrawheart 1"),
                "completions: [1, 2, 3, 4, 5, 6, 7, 8, 9]", "completions: [1]");
        expect(run("tab Steve revive "), "completions: [Steve, Alex]");
        expect(run("tab Steve prestige "), "completions: []");
    }
}
