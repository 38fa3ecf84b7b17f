package com.zenvaria.lifestealX;

import org.junit.jupiter.api.Test;

/** Job 13: the PlaceholderAPI placeholders. */
class PlaceholderTest extends PluginTestBase {

    private static final String ALL = "%lifestealx_hearts% %lifestealx_max_hearts% %lifestealx_prestige% "
            + "%lifestealx_withdrawable% %lifestealx_is_dead% %lifestealx_status% %lifestealx_status_symbol% "
            + "%lifestealx_health% %lifestealx_max_health% %lifestealx_hearts_formatted% %lifestealx_prestige_formatted%"
            + " %lifestealx_hearts_bar% %lifestealx_hearts_percentage% %lifestealx_unknown%";

    @Test
    void placeholdersForOnlineAndStoredPlayers() {
        join("Steve");
        run("cmd console lifestealx sethearts Steve 3");
        String expected = "3 20 0 2 false Alive ❤ 6 40 ❤❤❤  ██░░░░░░░░ 15 %lifestealx_unknown%";
        expect(run("papi Steve " + ALL), expected);
        run("quit Steve", "wait 5");
        expect(run("papi Steve " + ALL), expected);
    }

    @Test
    void playerWithoutDataGetsDefaults() {
        expect(run("papi Nobody " + ALL), "0 0 0 0 false Unknown ? 0 0    0 %lifestealx_unknown%");
    }
}
