/*
 * Stage 2 of the sweeper puzzle: a 9 by 9 grid of Stage's cell flags, the player's start, id,
 * share image and two counts.
 */
package net.garvalor.dotpictgames.sweeper;

import android.graphics.Point;

import net.garvalor.dotpictgames.R;

public class Stage2 extends Stage {

  @Override public int[][] getStage() {
    // Built anew on each call, so callers may change cells freely; C | S gives one cell both
    // flags.
    return new int[][]{
        {N, N, N, N, N, N, N, N, N},
        {N, S, S, S, G, N, N, N, N},
        {N, S, C | S, S, S, S, N, N, N},
        {N, W, C | S, W, S, S, N, N, N},
        {N, N, G, H, W, S, S, N, N},
        {N, N, H, S, W, S, S, S, N},
        {N, N, S, S, S, C | S, S, S, N},
        {N, N, W, S, S, S, W, W, N},
        {N, N, N, N, N, N, N, N, N},
    };
  }

  @Override public Point getPlayerPoint() {
    // Row 1, column 1 is S, just inside the N border.
    return new Point(1, 1);
  }

  @Override public int getId() {
    return 2;
  }

  @Override public int getShareResId() {
    return R.drawable.game_share_stage2;
  }

  @Override public int getShortestPath() {
    return 45;
  }

  @Override public int getSquares() {
    // Matches the grid's 9 rows of 9 cells.
    return 9;
  }
}
