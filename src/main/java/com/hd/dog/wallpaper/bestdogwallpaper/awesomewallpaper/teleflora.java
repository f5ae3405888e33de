/*
 * A plain holder with no methods: four strings, five long values, and eight merchant strings in
 * numbered pairs, all public for direct reading and writing.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

public class teleflora {
    public String arguments;
    public String divide;
    public String give;
    public String ultrasonic;

    public long advisories;
    public long dilip;
    public long ensuring;
    public long shimano;
    public long thumbzilla;

    public String merchant11;
    public String merchant12;
    public String merchant21;
    public String merchant22;
    public String merchant31;
    public String merchant32;
    public String merchant41;
    public String merchant42;
}
