package com.solbebex;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
