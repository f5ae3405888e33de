/*
 * A plain holder of a public long and a public AppConfig field, with no methods.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

public class dolphins {
    public long operative;
    public AppConfig portugal;
}
