/*
 * Ids that identify data binding variables; setVariable implementations compare against them.
 */
package com.velbetec.novilogger;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int isJson = 2;

  public static final int isString = 3;

  public static final int item = 4;
}
