// Stand-in for Minecraft's client world (class_638): weather gradients the host sets.
package net.minecraft;

public class class_638 {
    public float rainGradient;
    public float thunderGradient;

    /**
     * Ignores delta; Minecraft interpolates between the last and current tick's gradient.
     */
    public float method_8430(float delta) {
        return rainGradient;
    }

    public float method_8478(float delta) {
        return thunderGradient;
    }

    public boolean method_8419() {
        return rainGradient > 0.2f;
    }

    public boolean method_8546() {
        return thunderGradient > 0.9f;
    }
}
