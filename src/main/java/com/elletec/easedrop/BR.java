/*
 * Integer ids for the bindable properties used across these models; notifyPropertyChanged takes
 * them to say which getter's value changed. AppsSelector, for example, passes selected, 18, after
 * a tap.
 */
package com.elletec.easedrop;

/**
 * Post build class
 */
public class BR {
  /**
   * Id 0, used when every property of an object should be treated as changed.
   */
  public static final int _all = 0;

  public static final int allChecked = 1;

  public static final int app = 2;

  public static final int checkCount = 3;

  public static final int checkModel = 4;

  public static final int checked = 5;

  public static final int enabled = 6;

  public static final int file = 7;

  public static final int filesCount = 8;

  public static final int icon = 9;

  public static final int ip = 10;

  public static final int key = 11;

  public static final int model = 12;

  public static final int name = 13;

  public static final int port = 14;

  public static final int pwd = 15;

  public static final int register = 16;

  public static final int registerStatus = 17;

  public static final int selected = 18;

  public static final int server = 19;

  public static final int task = 20;

  public static final int thiz = 21;

  public static final int user = 22;
}
