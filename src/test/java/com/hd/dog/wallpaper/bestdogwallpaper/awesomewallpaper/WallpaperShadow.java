package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow needs a class of SDK 36 and fails on SDK 35;
 * this one keeps the wallpaper each screen was given.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    static final Map<Integer, Bitmap> wallpapers = new HashMap<>();

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) wallpapers.put(WallpaperManager.FLAG_SYSTEM, bitmap);
        if ((which & WallpaperManager.FLAG_LOCK) != 0) wallpapers.put(WallpaperManager.FLAG_LOCK, bitmap);
        return 1;
    }

    @Implementation
    protected int setStream(InputStream stream, Rect visibleCrop, boolean allowBackup, int which) {
        return setBitmap(BitmapFactory.decodeStream(stream), visibleCrop, allowBackup, which);
    }
}
