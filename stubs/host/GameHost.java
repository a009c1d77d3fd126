// Stand-in for Fabric Loader and the game's client loop: loads the mod from fabric.mod.json,
// ticks the client and renders the HUD. Not part of the mod's jar.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3218;
import net.minecraft.class_638;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

public final class GameHost {
    /** Creates and initializes each entrypoint named in fabric.mod.json, main ones first. */
    public static void load() throws Exception {
        JsonObject entrypoints;
        try (InputStreamReader in = new InputStreamReader(
                GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // A missing "main" or "client" array throws a NullPointerException here, whereas Fabric
        // Loader treats each entrypoint list as optional.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
    }

    /**
     * Each entry must be a plain class-name string with a no-argument constructor; Fabric Loader
     * also accepts objects that name an adapter and value.
     */
    private static Object create(JsonElement name) throws Exception {
        return Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
    }

    public static void tick(class_310 client) {
        GLFW.glfwPollEvents();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(client);
        }
    }

    public static class_332 frame() {
        class_332 context = new class_332();
        class_9779 tickCounter = new class_9779();
        for (HudRenderCallback listener : HudRenderCallback.EVENT.listeners()) {
            listener.onHudRender(context, tickCounter);
        }
        return context;
    }

    /** Args: TICKS RAIN_FROM RAIN_TO THUNDER [RAIN_TIME THUNDER_TIME]. */
    public static void main(String[] args) throws Exception {
        int ticks = Integer.parseInt(args[0]);
        float rainFrom = Float.parseFloat(args[1]);
        float rainTo = Float.parseFloat(args[2]);
        load();
        class_310 client = new class_310(new class_310.Window());
        client.field_1724 = new class_310.Player();
        class_638 world = new class_638();
        world.thunderGradient = Float.parseFloat(args[3]);
        client.field_1687 = world;
        class_3218.Properties properties = null;
        if (args.length >= 6) {
            client.server = new class_1132();
            properties = client.server.method_30002().method_8401();
            properties.rainTime = Integer.parseInt(args[4]);
            properties.thunderTime = Integer.parseInt(args[5]);
        }
        String last = "";
        for (int t = 0; t < ticks; t++) {
            world.rainGradient = rainFrom + (rainTo - rainFrom) * t / ticks;
            tick(client);
            String draws = frame().toString();
            if (!draws.equals(last)) System.out.println("tick " + t + ":\n" + draws);
            last = draws;
            if (properties != null) {
                properties.rainTime--;
                properties.thunderTime--;
            }
            Thread.sleep(50);
        }
        client.method_22683().destroy();
    }
}
