/*
 * Holds fixed integer width and height pairs for the usako and the shark.
 */
package net.garvalor.dotpictgames.inaba;

public class InabaConstants {
    public static final int SIZE_USAKO_WIDTH = 19;
    public static final int SIZE_USAKO_HEIGHT = 25;
    public static final int SIZE_SHARK_WIDTH = 33;
    public static final int SIZE_SHARK_HEIGHT = 21;
}
