// Stand-in for Minecraft's server world (class_3218) and its level properties' weather timers, named as at runtime.
package net.minecraft;

public class class_3218 {
    private final Properties properties = new Properties();

    public Properties method_8401() {
        return properties;
    }

    /**
     * These timers never count down by themselves; GameHost.main decrements them.
     */
    public static class Properties {
        public int rainTime;
        public int thunderTime;

        public int method_190() {
            return rainTime;
        }

        public int method_145() {
            return thunderTime;
        }
    }
}
