/*
 * Describes a puzzle stage as a grid of cell codes plus a start point, a size, an id, a fixed move
 * count and a share image. The codes are distinct powers of two, so one cell can carry several of
 * them joined with |, e.g. C | S = 32 + 4 = 36, and each can be tested with &.
 */
package net.garvalor.dotpictgames.sweeper;

import android.graphics.Point;
import android.support.annotation.DrawableRes;

import java.io.Serializable;

public abstract class Stage implements Serializable {

  public static final int N = 1; // 何もないマス
  public static final int G = 8; // ゴールのマス
  public static final int W = 2; // 絶対に通れない壁のマス
  public static final int S = 4; // 通れるマス
  public static final int P = 64; // 絶対に通れない柱のマス
  public static final int H = 16; // 落ちたら死ぬ穴
  public static final int C = 32; // 移動出来る箱

  /**
   * Long names with the same values as the one-letter codes above.
   */
  public static final int NONE = 1;
  public static final int GOAL = 8;
  public static final int WALL = 2;
  public static final int STEP = 4;
  public static final int PILLAR = 64;
  public static final int HOLE = 16;
  public static final int CARGO = 32;

  public abstract int[][] getStage();

  public abstract Point getPlayerPoint();

  public abstract int getSquares();

  public abstract int getId();

  public abstract int getShortestPath();

  @DrawableRes public abstract int getShareResId();
}
