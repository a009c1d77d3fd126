package com.example.weatherhud.client;

import com.example.weatherhud.WeatherHud;

import java.lang.reflect.Method;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1132;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

/**
 * Client-only weather HUD overlay.
 *
 * Features:
 *  - Toggle with the B key (shows/hides the whole HUD).
 *  - Shows current weather: Clear / Rain / Thunder, plus intensity %.
 *  - Shows an estimated "time until weather changes" based on the world's
 *    stored rain/thunder timers (when readable via reflection) — otherwise
 *    falls back to showing only the current state.
 *  - Tracks gradient trend (rain intensification vs. dissipation) by diffing
 *    the rain-gradient once per second.
 *
 * Everything is wrapped in try/catch Throwable so a single failure never
 * crashes the Minecraft client.
 */
public class WeatherHudClient implements ClientModInitializer {

    /** GLFW key code for the toggle key ("B"). */
    private static final int TOGGLE_KEY = GLFW.GLFW_KEY_B;
    /**
     * Trend sample period in client ticks; with 20 ticks per second this is one sample per second.
     */
    private static final int TREND_SAMPLE_INTERVAL_TICKS = 20;

    private static boolean enabled = true;
    private static boolean toggleWasDown = false;
    private static boolean stickyKeysSet = false;

    // Tracks last-seen rain gradient to detect intensifying vs. dissipating weather.
    private static float lastRainGradient = -1.0f;
    private static int trendTickCounter = 0;
    /**
     * A space means no trend is known yet, and the HUD then shows no arrow at all.
     */
    private static char trendArrow = ' ';

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(WeatherHudClient::onClientTick);
        HudRenderCallback.EVENT.register(WeatherHudClient::onHudRender);
    }

    private static void onClientTick(class_310 client) {
        try {
            // Both must be present before the window handle can be read for GLFW polling and input
            // mode.
            if (client == null || client.method_22683() == null) return;
            long handle = client.method_22683().method_4490();

            // Enable GLFW sticky keys once, so presses between polls are still seen.
            if (!stickyKeysSet) {
                GLFW.glfwSetInputMode(handle, GLFW.GLFW_STICKY_KEYS, GLFW.GLFW_TRUE);
                stickyKeysSet = true;
            }

            // Poll the toggle key only when no screen is open, so the key
            // doesn't fight with menus/chat. Uses edge detection so a held
            // key only toggles once.
            if (client.field_1755 == null) {
                boolean down = GLFW.glfwGetKey(handle, TOGGLE_KEY) == GLFW.GLFW_PRESS;
                if (down && !toggleWasDown) {
                    enabled = !enabled;
                    if (client.field_1724 != null) {
                        class_2561 msg = class_2561.method_43470("Weather HUD: ")
                                .method_10852(enabled
                                        ? class_2561.method_43470("On").method_27692(class_124.field_1060)
                                        : class_2561.method_43470("Off").method_27692(class_124.field_1061));
                        client.field_1724.method_7353(msg, true);
                    }
                }
                // Storing this tick's state makes a held key toggle only on its first down tick.
                toggleWasDown = down;
            } else {
                // Key state is forgotten while a screen is open, so a key still held when the
                // screen closes counts as a fresh press.
                toggleWasDown = false;
            }

            class_638 world = client.field_1687;
            if (world == null) {
                // Negative marks "no baseline", so the first sample after rejoining only sets a
                // baseline. trendTickCounter is not reset here.
                lastRainGradient = -1.0f;
                trendArrow = ' ';
                return;
            }

            // Sample the rain gradient once per second (20 ticks) for trend detection.
            trendTickCounter++;
            if (trendTickCounter >= TREND_SAMPLE_INTERVAL_TICKS) {
                trendTickCounter = 0;
                float current = world.method_8430(1.0f);
                // The first sample only records a baseline and leaves the arrow unchanged.
                if (lastRainGradient >= 0f) {
                    float diff = current - lastRainGradient;
                    // Changes within ±0.01 per sample count as steady, so 0.500 to 0.505 shows
                    // '='.
                    if (diff > 0.01f) trendArrow = '+';
                    else if (diff < -0.01f) trendArrow = '-';
                    else trendArrow = '=';
                }
                lastRainGradient = current;
            }
        } catch (Throwable t) {
            // Never let a failure here crash Minecraft.
            WeatherHud.LOGGER.error("WeatherHud tick failed", t);
        }
    }

    /**
     * Attempts to read the overworld's time-until-next-weather-state timers
     * from its level properties, using reflection.
     * Returns an int[2]: [rainTimeTicks, thunderTimeTicks], or null if it can't
     * be read at all.
     *
     * This reads the integrated-server-side level data. When there is no
     * integrated server (e.g. connected to a remote server), this returns null.
     */
    private static int[] readForecastTimes(class_310 client) {
        // Any failure, including reflection or unboxing errors, yields null and hides the forecast
        // line.
        try {
            class_1132 server = client.method_1576();
            if (server == null) return null;
            class_3218 serverWorld = server.method_30002();
            if (serverWorld == null) return null;
            Object props = serverWorld.method_8401();
            if (props == null) return null;

            // Look up the int-returning timer accessors by intermediary name (getRainTime, getThunderTime).
            Method getRain = findIntMethod(props.getClass(), "method_190");
            Method getThunder = findIntMethod(props.getClass(), "method_145");
            if (getRain == null || getThunder == null) return null;

            // findIntMethod guarantees an int return type, so the boxed result unboxes cleanly.
            int rt = (Integer) getRain.invoke(props);
            int tt = (Integer) getThunder.invoke(props);
            return new int[]{rt, tt};
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Walks from cls up to, but not including, Object, checking each class's declared methods and
     * then its direct interfaces. Only a no-argument method with this name returning int matches,
     * and a same-named non-int method is skipped. Returns null if nothing matches.
     */
    private static Method findIntMethod(Class<?> cls, String name) {
        Class<?> c = cls;
        while (c != null && c != Object.class) {
            try {
                Method m = c.getDeclaredMethod(name);
                if (m.getReturnType() == int.class) {
                    m.setAccessible(true);
                    return m;
                }
            } catch (NoSuchMethodException ignored) {
            }
            for (Class<?> i : c.getInterfaces()) {
                try {
                    Method m = i.getDeclaredMethod(name);
                    if (m.getReturnType() == int.class) {
                        m.setAccessible(true);
                        return m;
                    }
                } catch (NoSuchMethodException ignored) {
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    private static String formatTicks(int ticks) {
        // Zero or negative ticks read as "soon". Above that, values truncate at each unit: 75000
        // ticks is 3750 s, or 62 min 30 s, shown as "1h 2m".
        if (ticks <= 0) return "soon";
        int sec = ticks / 20;
        if (sec < 60) return sec + "s";
        int min = sec / 60;
        int rem = sec % 60;
        if (min < 60) return rem > 0 ? (min + "m " + rem + "s") : (min + "m");
        int hr = min / 60;
        int mrem = min % 60;
        return mrem > 0 ? (hr + "h " + mrem + "m") : (hr + "h");
    }

    private static void onHudRender(class_332 context, class_9779 tickCounter) {
        try {
            if (!enabled) return;
            class_310 client = class_310.method_1551();
            if (client == null || client.field_1724 == null || client.field_1687 == null) return;
            if (client.field_1690 != null && client.field_1690.field_1842) return; // leave debug screen alone
            if (client.field_1755 != null) return; // don't draw over menus/chat

            class_638 world = client.field_1687;
            boolean raining = world.method_8419();
            boolean thundering = world.method_8546();
            // tickCounter is unused. The gradient is read with 1.0f, the same argument the trend
            // sampler uses.
            float rainGrad = world.method_8430(1.0f);
            float thunderGrad = world.method_8478(1.0f);

            // Gradients are scaled and rounded, so 0.456 shows as 46%.
            int rainPct = Math.round(rainGrad * 100f);
            int thunderPct = Math.round(thunderGrad * 100f);

            String state;
            int stateColor;
            // Thunder is checked before rain and overrides it.
            if (thundering) {
                state = "Thunder " + thunderPct + "%";
                stateColor = 0xFFFFEE55;
            } else if (raining) {
                state = "Rain " + rainPct + "%";
                stateColor = 0xFF7FBFFF;
            } else {
                state = "Clear";
                stateColor = 0xFFFFE066;
            }

            String trendSuffix = (trendArrow == ' ') ? "" : (" " + trendArrow);
            String line1 = "Weather: " + state + trendSuffix;

            // Estimated time-until-next-change if we can read server-side timers.
            String line2 = null;
            // Reflection runs on every rendered frame, and nothing is cached between frames.
            int[] forecast = readForecastTimes(client);
            if (forecast != null) {
                int rt = forecast[0];
                int tt = forecast[1];
                if (thundering) {
                    // The smaller of the two timers is shown.
                    line2 = "Storm ends in " + formatTicks(Math.min(rt, tt));
                } else if (raining) {
                    line2 = "Rain ends in " + formatTicks(rt);
                } else {
                    line2 = "Rain in " + formatTicks(rt);
                }
            }

            // Position: top-left corner.
            int pad = 3;
            int line1W = client.field_1772.method_1727(line1);
            int line2W = line2 != null ? client.field_1772.method_1727(line2) : 0;
            int w = Math.max(line1W, line2W) + pad * 2;
            // 9 fits one text line. 19 covers a second line drawn 10 px lower. With padding, the
            // box is 15 or 25 px tall.
            int h = (line2 != null ? 19 : 9) + pad * 2;
            int x = 4;
            int y = 4;

            // The top byte is alpha, so 0x80 gives a half-transparent backdrop, and the 0xFF text
            // colors are opaque.
            context.method_25294(x, y, x + w, y + h, 0x80000000);
            context.method_27535(client.field_1772, class_2561.method_43470(line1), x + pad, y + pad, stateColor);
            if (line2 != null) {
                context.method_27535(client.field_1772, class_2561.method_43470(line2), x + pad, y + pad + 10, 0xFFAAAAAA);
            }
        } catch (Throwable t) {
            // Never let one bad frame break the rest of Minecraft.
            WeatherHud.LOGGER.error("WeatherHud HUD render failed", t);
        }
    }
}
