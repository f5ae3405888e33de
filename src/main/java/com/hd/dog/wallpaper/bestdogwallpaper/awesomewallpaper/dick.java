package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

/**
 * One ad placement of the older version, parsed by symmetry from the same eight fields.
 */
public class dick extends symmetry {
    long vans = gaming, crafted = models, suspects = karun, benedict = religions, cashiers = surrounded, charged = jagadev;
    String intekhab = chamanlal, strips = certainly;

    public dick(String config) {
        super(config);
    }
}
