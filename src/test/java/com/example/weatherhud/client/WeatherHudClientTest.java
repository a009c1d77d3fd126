/*
 * Drives the weather HUD mod through the host stubs and checks the text each frame draws. One
 * shared client and world are set up once, and `leaveWorld` resets them before each test. `run`
 * sets the weather gradients, ticks the client and records one HUD frame as draw lines, so each
 * assertion compares exact positions, colours and text. The tests cover the weather box, the
 * forecast line from the server's weather timers, the trend arrow, hiding rules, toggling with a
 * real B key press through GLFW, and recovery after a failed frame.
 */
package com.example.weatherhud.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameHost;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_638;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class WeatherHudClientTest {
    static class_310 client;
    static final class_638 world = new class_638();

    @BeforeAll
    static void start() throws Exception {
        // Loading registers the mod's listeners once for the whole class; Event.register appends,
        // so loading again would add duplicates and break the check that each event has exactly
        // one listener.
        GameHost.load();
        // Building the client opens the GLFW window the key test reads, and it becomes the
        // instance method_1551 returns.
        client = new class_310(new class_310.Window());
        client.field_1724 = new class_310.Player();
    }

    /** Puts the world back after one tick without it, which clears the trend. */
    @BeforeEach
    void leaveWorld() {
        // Undoes what single tests change: an open screen, a null font and a server.
        client.field_1755 = null;
        client.field_1772 = new class_310.Font();
        client.server = null;
        // The world must stay null for this tick and be set only afterwards; otherwise the
        // previous test's rain history would carry over.
        client.field_1687 = null;
        GameHost.tick(client);
        client.field_1687 = world;
    }

    /** Sets the weather, runs the ticks, and returns what the next frame draws. */
    static String run(int ticks, float rain, float thunder) {
        world.rainGradient = rain;
        world.thunderGradient = thunder;
        for (int i = 0; i < ticks; i++) GameHost.tick(client);
        // An empty frame gives an empty string, because the recorded draws are joined by newlines.
        return GameHost.frame().toString();
    }

    @Test
    void loadRegistersListeners() {
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, HudRenderCallback.EVENT.listeners().size());
    }

    @Test
    void drawsWeatherBox() {
        // The right edge works out from the stub font: text starts at x 7, and 17 characters at 6
        // px each are 102 px, so it ends at 109, and 3 px more gives 112.
        assertEquals("fill 4,4 112,19 80000000\ntext 7,7 FF7FBFFF Weather: Rain 40%", run(0, 0.4f, 0));
        // A thunder gradient of 0.95 is above the stub's 0.9 threshold, so Thunder wins over Rain.
        assertTrue(run(0, 0.4f, 0.95f).endsWith("FFFFEE55 Weather: Thunder 95%"));
        assertTrue(run(0, 0, 0).endsWith("FFFFE066 Weather: Clear"));
        // An open screen, a set field_1842 and a missing world must each give an empty frame.
        client.field_1755 = new class_310.Screen();
        assertEquals("", run(0, 0, 0));
        client.field_1755 = null;
        client.field_1690.field_1842 = true;
        assertEquals("", run(0, 0, 0));
        client.field_1690.field_1842 = false;
        client.field_1687 = null;
        assertEquals("", run(0, 0, 0));
    }

    @Test
    void forecastLine() {
        client.server = new class_1132();
        class_3218.Properties properties = client.server.method_30002().method_8401();
        properties.thunderTime = 99999;
        // At 20 ticks a second: 600 is 30s, 1500 is 75 s (1m 15s), 72000 is 3600 s (1h), and 78000
        // is 1h 5m.
        int[] ticks = {0, 600, 1200, 1500, 72000, 78000};
        String[] shown = {"soon", "30s", "1m", "1m 15s", "1h", "1h 5m"};
        for (int i = 0; i < ticks.length; i++) {
            properties.rainTime = ticks[i];
            assertTrue(run(0, 0, 0).endsWith("7,17 FFAAAAAA Rain in " + shown[i]));
        }
        // The second line moves the bottom to 29; the right edge 94 comes from "Weather: Clear"
        // (14 × 6 = 84, from 7 to 91, plus 3).
        assertTrue(run(0, 0, 0).startsWith("fill 4,4 94,29 "));
        assertTrue(run(0, 0.4f, 0).endsWith("Rain ends in 1h 5m"));
        properties.thunderTime = 600;
        assertTrue(run(0, 0.4f, 0.95f).endsWith("Storm ends in 30s"));
        client.server = null;
        // Without a server there is no timer to read, so only the one-line box (bottom 19) is
        // drawn.
        assertEquals("fill 4,4 94,19 80000000\ntext 7,7 FFFFE066 Weather: Clear", run(0, 0, 0));
    }

    @Test
    void trendArrowFollowsRainGradient() {
        // The first reading after a reset has nothing to compare with, so no arrow appears.
        assertTrue(run(20, 0.5f, 0).endsWith("Rain 50%"));
        assertTrue(run(20, 0.6f, 0).endsWith("Rain 60% +"));
        assertTrue(run(20, 0.5f, 0).endsWith("Rain 50% -"));
        assertTrue(run(20, 0.5f, 0).endsWith("Rain 50% ="));
        // Leaving the world clears the trend, so the next reading again has no arrow.
        leaveWorld();
        assertTrue(run(0, 0.5f, 0).endsWith("Rain 50%"));
    }

    @Test
    void bKeyTogglesHud() throws Exception {
        // Robot sends real key events to the focused window, so this test needs a display.
        Robot robot = new Robot();
        pressB(robot); // the next tick sees the press, the one after it the release
        // With the HUD off the frame draws nothing, and the player gets the state on the action
        // bar.
        assertEquals("", run(2, 0, 0));
        assertEquals("Weather HUD: Off", client.field_1724.actionBar.toString());
        pressB(robot);
        assertTrue(run(2, 0, 0).endsWith("Weather: Clear"));
        assertEquals("Weather HUD: On", client.field_1724.actionBar.toString());
        // While a screen is open the press must not toggle, so the action bar keeps its last
        // message.
        client.field_1755 = new class_310.Screen();
        pressB(robot);
        run(2, 0, 0);
        assertEquals("Weather HUD: On", client.field_1724.actionBar.toString());
        // Sticky keys hold that press until it is read: read it here so it can't reach a later test.
        GLFW.glfwGetKey(client.method_22683().method_4490(), GLFW.GLFW_KEY_B);
    }

    static void pressB(Robot robot) {
        robot.keyPress(KeyEvent.VK_B);
        robot.keyRelease(KeyEvent.VK_B);
        // The pause gives the events time to reach the window before the next tick polls them.
        robot.delay(200);
    }

    @Test
    void failedFrameIsContained() {
        // A missing font must yield an empty frame without an exception, and the next frame must
        // draw normally again.
        client.field_1772 = null;
        assertEquals("", run(0, 0, 0));
        client.field_1772 = new class_310.Font();
        assertTrue(run(0, 0, 0).endsWith("Weather: Clear"));
    }
}
