package com.zenvaria.lifestealX;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** Jobs 1, 2 and 15: start and stop, join and quit, autosave. */
class LifecycleTest extends PluginTestBase {

    @Test
    void enableSetsUpAndStopSavesForTheNextStart() throws Exception {
        for (String file : new String[] {"config.yml", "messages.yml", "gui.yml", "playerdata.db"}) {
            assertTrue(dataFile(file).exists(), file);
        }
        assertNotNull(Bukkit.getServer().getRecipe("lifestealx:heart_item"));
        assertNotNull(Bukkit.getServer().getRecipe("lifestealx:revive_token"));
        expect(run("cmd console withdrawheart", "papi Nobody %lifestealx_status%"), "Only players", "Unknown");

        join("Steve");
        run("cmd console lifestealx sethearts Steve 7", "quit Steve");
        expect(stop(), "Saving all player data...", "Player data saved successfully!");
        assertNull(Bukkit.getServer().getRecipe("lifestealx:heart_item"));

        start(50);
        expect(run("papi Steve %lifestealx_hearts%/%lifestealx_max_hearts%"), "7/20");
        join("Steve");
        expect(run("info Steve"), "max health 14.0");
    }

    @Test
    void newPlayerGetsTheDefaultHearts() {
        join("Steve");
        expect(run("info Steve", "papi Steve %lifestealx_hearts%/%lifestealx_max_hearts%"),
                "max health 20.0", "10/20");
    }

    @Test
    void newPlayerGetsADefaultAboveTwenty() throws Exception {
        edit("config.yml", "default: 10\n  max-limit: 20", "default: 25\n  max-limit: 30");
        join("Steve");
        expect(run("info Steve", "papi Steve %lifestealx_hearts%/%lifestealx_max_hearts%"),
                "max health 50.0", "25/30");
    }

    @Test
    void quittingSavesTheLoadedData() throws Exception {
        join("Steve");
        setStoredHearts("Steve", 3);
        run("quit Steve", "wait 5");
        assertEquals(10, storedHearts("Steve"));
    }

    @Test
    void autosaveWritesLoadedDataEveryFiveMinutes() throws Exception {
        stop();
        start(1);
        run("join Steve", "wait 200");
        setStoredHearts("Steve", 3);
        run("wait 5700");
        assertEquals(3, storedHearts("Steve"));
        expect(run("wait 200"), "Auto-saved 1 player data entries.");
        assertEquals(10, storedHearts("Steve"));
    }

    private Connection database() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + dataFile("playerdata.db"));
    }

    private void setStoredHearts(String name, int hearts) throws SQLException {
        try (Connection connection = database(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("UPDATE player_data SET hearts = " + hearts + " WHERE player_name = '" + name + "'");
        }
    }

    private int storedHearts(String name) throws SQLException {
        try (Connection connection = database(); Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT hearts FROM player_data WHERE player_name = '" + name + "'")) {
            assertTrue(rs.next());
            return rs.getInt(1);
        }
    }
}
