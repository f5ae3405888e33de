package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.09";
}
