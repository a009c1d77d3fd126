// Stand-in for Minecraft's text formatting (class_124).
package net.minecraft;

/**
 * Holds two constants; Minecraft's formatting enum has many more.
 */
public enum class_124 {
    field_1060, // green
    field_1061 // red
}
