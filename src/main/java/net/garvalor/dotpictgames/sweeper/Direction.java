/*
 * Names four sides, listed clockwise starting from the top.
 */
package net.garvalor.dotpictgames.sweeper;

public enum Direction {
    TOP,
    RIGHT,
    BOTTOM,
    LEFT
}
