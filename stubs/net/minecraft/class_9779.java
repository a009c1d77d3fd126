// Stand-in for Minecraft's render tick counter (class_9779).
package net.minecraft;

/**
 * Has no members, unlike the game's counter, which reports the frame's tick progress.
 */
public class class_9779 {
}
