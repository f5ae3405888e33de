/*
 * Plain holder that Gson fills from the JSON string kept under the "cheek" preference key.
 * WallpaperActivity reads only yeast11, yeast12 and yeast13, pairing each with a saved slot string
 * when it calls neural.preload or neural.show.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

public class AppConfig {
    public String ambiguous;
    public String filled;
    public String savannah;
    public String traditions;

    public String yeast11;
    public String yeast12;
    public String yeast13;
    public String yeast14;
    public String yeast15;
    public String yeast16;

    public String yeast21;
    public String yeast22;
    public String yeast23;
    public String yeast24;
    public String yeast25;
    public String yeast26;

    public String yeast31;
    public String yeast32;
    public String yeast33;
    public String yeast34;
    public String yeast35;
    public String yeast36;

    public long skates;
    public long drilling;
    public long kaunteya;
    public long jaishankar;
    public long smiled;
}
