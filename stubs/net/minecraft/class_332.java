// Stand-in for Minecraft's draw context (class_332): records each draw in order, draws no pixels.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> draws = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draws.add(String.format("fill %d,%d %d,%d %08X", x1, y1, x2, y2, color));
    }

    public void method_27535(class_310.Font font, class_2561 text, int x, int y, int color) {
        draws.add(String.format("text %d,%d %08X %s", x, y, color, text));
    }

    @Override
    public String toString() {
        return String.join("\n", draws);
    }
}
