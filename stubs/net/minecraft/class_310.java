// Stand-in for Minecraft's client (class_310), with its window, player, font, options and screen.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryUtil;

public class class_310 {
    private static class_310 instance;
    private final Window window;
    public class_1132 server;
    public Screen field_1755;
    public Player field_1724;
    public class_638 field_1687;
    public Options field_1690 = new Options();
    public Font field_1772 = new Font();

    public class_310(Window window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public Window method_22683() {
        return window;
    }

    public class_1132 method_1576() {
        return server;
    }

    /** A real GLFW window with no client API: key input only. */
    public static class Window {
        private final long handle;

        public Window() {
            if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW init failed (no display?)");
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            handle = GLFW.glfwCreateWindow(320, 240, "WeatherHud", MemoryUtil.NULL, MemoryUtil.NULL);
            if (handle == MemoryUtil.NULL) throw new IllegalStateException("GLFW window failed");
        }

        public long method_4490() {
            return handle;
        }

        public void destroy() {
            GLFW.glfwDestroyWindow(handle);
            GLFW.glfwTerminate();
        }
    }

    public static class Player {
        public class_2561 actionBar;

        /**
         * The overlay flag is ignored: every message is stored as the action bar and printed.
         */
        public void method_7353(class_2561 message, boolean overlay) {
            actionBar = message;
            System.out.println("[action bar] " + message);
        }
    }

    public static class Font {
        public int method_1727(String text) {
            // Width is a fixed six pixels per character; Minecraft's font adds up each glyph's own
            // width.
            return text.length() * 6;
        }
    }

    public static class Options {
        public boolean field_1842;
    }

    public static class Screen {
    }
}
