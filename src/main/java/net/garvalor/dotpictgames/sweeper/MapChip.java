/*
 * Holds the bitmaps GameView draws for each kind of cell and cargo.
 */
package net.garvalor.dotpictgames.sweeper;

import android.graphics.Bitmap;

public class MapChip {
    public Bitmap wall, step, hole, holein, goal, goalon, cargo;
}
