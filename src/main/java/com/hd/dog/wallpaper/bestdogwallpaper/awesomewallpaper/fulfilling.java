package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

/**
 * The older remote config node, like dolphins: the revocation number and the config itself.
 */
public class fulfilling {
    public long revocation;
    public teleflora rope;
}
