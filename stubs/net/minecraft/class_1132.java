// Stand-in for Minecraft's single-player (integrated) server.
package net.minecraft;

public class class_1132 {
    private final class_3218 overworld = new class_3218();

    public class_3218 method_30002() {
        return overworld;
    }
}
