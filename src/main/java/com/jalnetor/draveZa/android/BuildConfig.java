package com.jalnetor.draveZa.android;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
