package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import static org.junit.Assert.assertEquals;

import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherOpensWithOneGalleryItemPerThumbnail() {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        Gallery gallery = activity.findViewById(R.id.tennis);
        assertEquals(activity.getResources().getStringArray(R.array.harley).length, gallery.getAdapter().getCount());
    }
}
