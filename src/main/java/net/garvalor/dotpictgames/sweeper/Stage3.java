/*
 * Stage id 3: a 9×9 grid with the start at (1,1), and getShortestPath returns a fixed 67.
 */
package net.garvalor.dotpictgames.sweeper;

import android.graphics.Point;

import net.garvalor.dotpictgames.R;

public class Stage3 extends Stage {

  @Override public int getId() {
    return 3;
  }

  @Override public int getShareResId() {
    return R.drawable.game_share_stage3;
  }

  @Override public int getShortestPath() {
    return 67;
  }

  @Override public int[][] getStage() {
    // Built anew on each call; the grid has five C cells and four G cells, one of them C | G,
    // where a C cell sits on a G cell from the start.
    return new int[][]{
        {N, N, N, N, N, N, N, N, N},
        {N, S, S, S, G, H, S, H, N},
        {N, S, S, C | S, C | G, C | S, S, S, N},
        {N, W, W, W, G, S, W, S, N},
        {N, S, S, S, G, C | S, N, S, N},
        {N, S, S, W, S, S, N, S, N},
        {N, W, S, S, C | S, S, H, S, N},
        {N, N, S, S, H, W, W, W, N},
        {N, N, W, W, W, N, N, N, N},
    };
  }

  @Override public Point getPlayerPoint() {
    return new Point(1, 1);
  }

  @Override public int getSquares() {
    return 9;
  }
}
