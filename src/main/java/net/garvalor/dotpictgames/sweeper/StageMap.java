/*
 * Holds a map grid and a player position; the constructor stores a new Point, so later edits to
 * the caller's point don't reach it.
 */
package net.garvalor.dotpictgames.sweeper;

import android.graphics.Point;

public class StageMap {
  public int[][] map;
  public Point playerPoint;

  public StageMap(int[][] map, Point playerPoint) {
    // mapをコピー
    this.map = GameUtils.deepCopy(map);
    this.playerPoint = new Point(playerPoint.x, playerPoint.y);
  }
}
