/*
 * Integer ids for binding variable names, used as indexes by
 * DataBinderMapperImpl.convertBrIdToString.
 */
package net.garvalor.dotpictgames;

public class BR {
  public static final int _all = 0;

  public static final int view = 1;
}
