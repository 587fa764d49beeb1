/*
 * Holds a permission name as a constant so code needn't repeat the literal.
 */
package net.garvalor.dotpictgames;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "net.garvalor.dotpictgames.permission.C2D_MESSAGE";
  }
}
