package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

/**
 * One ad placement of the older version, parsed by symmetry from the same eight fields.
 */
public class dick extends symmetry {
    public dick(String config) {
        super(config);
    }
}
