/*
 * Tests the ad logic of neural and the launcher under Robolectric: symmetry parsing eight-field
 * placement strings, the waterfall of up to three placements in show and preload, and daily
 * counters in "editorialspravir" keyed by a prefix, the date and the placement. Other tests cover
 * the remote config under apps/dogwallpaper, which startup compares by version, downloads, caches
 * or uploads. start() rebuilds the launcher so each scenario reads fresh state, and idle() drains
 * the main looper after every ad call. browseByTaps also drives the gallery for AdminsTest.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NeuralTest {
    /**
     * Impression limit 6, no delay, click limit 3, nothing skipped, interval 1 and cap 100, so
     * each placement can show on the first request.
     */
    private static final String ADMOB = "6, 0, 3, 0, 1, 100, admob, ca-app-pub-1/1";
    private static final String FACEBOOK = "6, 0, 3, 0, 1, 100, facebook, 11_22";
    private final String today = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    private ActivityController<WallpaperActivity> controller;
    private WallpaperActivity launcher;
    private SharedPreferences settings;

    @Before
    public void emptyDatabase() {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        // adsEnabled is static and some tests turn it off, so it is switched back on before each
        // test.
        neural.adsEnabled = true;
    }

    private void start() {
        controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        launcher = controller.get();
        settings = launcher.getSharedPreferences("editorialspravir", 0);
        idle();
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network; offline clears the active network altogether.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * "satindra" counts impressions and "scan" counts clicks, each per day and per placement; the
     * reserved placement "all_placements" holds the total.
     */
    private long impressions(String placement) {
        return settings.getLong("satindra" + today + placement, 0);
    }

    private long clicks(String placement) {
        return settings.getLong("scan" + today + placement, 0);
    }

    private AppConfig cached() {
        return new Gson().fromJson(settings.getString("cheek", ""), AppConfig.class);
    }

    private static AppConfig remoteConfig(long kaunteya, String yeast11) {
        AppConfig config = new AppConfig();
        config.kaunteya = kaunteya;
        config.filled = "release";
        config.yeast11 = yeast11;
        return config;
    }

    /**
     * Startup is expected to record a value between 1 and 90 under "mayer" plus the stored "loser"
     * string, to cache a config matching the "sediment11" setting with version 100, to preload an
     * interstitial and to load the banner once.
     */
    @Test
    public void startDecodesSettingsCachesTheConfigPreloadsAndLoadsTheBanner() {
        start();
        assertEquals("drawable", settings.getString("plant", ""));
        long cap = settings.getLong("mayer" + settings.getString("loser", ""), 0);
        assertTrue(cap >= 1 && cap <= 90);
        assertEquals(90, settings.getLong("infections", 0));
        assertEquals(settings.getString("sediment11", ""), cached().yeast11);
        assertEquals(100, cached().kaunteya);
        assertNotNull(neural.admobInterstitial);
        assertEquals(1, ((AdView) launcher.findViewById(R.id.adView)).loads);
    }

    @Test
    public void symmetryParsesEightFieldsAndFallsBackToEmpty() {
        // A fifth field of 0 reads as interval 1, "AdMob" is lower-cased and "x y" loses its
        // space.
        symmetry parsed = new symmetry("1, 2, 3, 4, 0, 6, AdMob, x y");
        assertEquals(1, parsed.impressionLimit);
        assertEquals(2, parsed.delayMillis);
        assertEquals(3, parsed.clickLimit);
        assertEquals(4, parsed.skipRequests);
        assertEquals(1, parsed.interval);
        assertEquals(6, parsed.showCap);
        assertEquals("admob", parsed.networkName);
        assertEquals("xy", parsed.adId);
        // Seven fields, letters, a blank field or an empty field each fall back to all zeros and
        // an empty id; the fallback interval is 0, unlike the 1 parsed from "0" above.
        for (String bad : new String[]{"1,2,3,4,5,6,admob", "1,a,3,4,5,6,admob,x", "1,2,3, ,5,6,admob,x",
                "1,2,3,4,5,,admob,x", "1,2,3,x,5,6,admob,x", "1,2,3,4,x,6,admob,x"}) {
            symmetry fallback = new symmetry(bad);
            assertEquals(0, fallback.impressionLimit + fallback.interval + fallback.showCap);
            assertEquals("", fallback.adId);
        }
    }

    @Test
    public void eachNetworkIsReachedByItsNameAndShowingCountsOneImpression() {
        start();
        String[] configs = {ADMOB, FACEBOOK, "6, 0, 3, 0, 1, 100, unity, 4374601#Interstitial"};
        long all = impressions("all_placements");
        for (String config : configs) {
            // Field index 6 is the network name, giving the placements only_admob, only_facebook
            // and only_unity.
            String placement = "only_" + config.split(", ")[6];
            assertTrue(neural.show(launcher, placement, config, "", null, "", null));
            idle();
            assertEquals(placement, 1, impressions(placement));
            assertEquals(placement, neural.lastPlacement());
        }
        // Three shows add 3 to the daily total as well as 1 to each placement.
        assertEquals(all + 3, impressions("all_placements"));
        assertEquals("ad_shown", settings.getString("baylor", ""));
    }

    @Test
    public void theWaterfallSkipsPlacementsWithoutIdOrAtTheirCaps() {
        start();
        // "capped" already has 6 impressions against a limit of 6, and "clicked" already has 3
        // clicks against a click limit of 3.
        settings.edit().putLong("satindra" + today + "capped", 6).putLong("scan" + today + "clicked", 3).apply();
        // "no_id" has an empty config and the other two are at their limits, so nothing is shown
        // or counted.
        neural.show(launcher, "no_id", "", "capped", ADMOB, "clicked", ADMOB);
        idle();
        assertEquals(0, impressions("clicked"));
        neural.show(launcher, "no_id", "", "capped", ADMOB, "open", FACEBOOK);
        idle();
        assertEquals(1, impressions("open"));
        assertEquals(6, impressions("capped"));
    }

    @Test
    public void checkFrequencyShowsAfterTheDelayThenEveryInterval() {
        start();
        // Skip 2 and interval 3 over six requests give counts 0, 0, 1, 1, 1, 2: the first two are
        // skipped, the third shows, and then every third request, the sixth, shows.
        String spaced = "9, 0, 9, 2, 3, 100, admob, ca-app-pub-1/2";
        long[] expected = {0, 0, 1, 1, 1, 2};
        for (long shown : expected) {
            neural.show(launcher, "spaced", spaced, "", null, "", null);
            idle();
            assertEquals(shown, impressions("spaced"));
        }
    }

    @Test
    public void aClickIsCountedUnderThePlacementAndTheTotal() {
        start();
        // The ad is taken after preloading, because showing it is expected to clear
        // neural.admobInterstitial.
        neural.preload(launcher, "clicks", ADMOB, "", null, "", null, false);
        idle();
        com.google.android.gms.ads.interstitial.InterstitialAd ad = neural.admobInterstitial;
        assertTrue(neural.show(launcher, "clicks", ADMOB, "", null, "", null));
        idle();
        assertEquals(1, impressions("clicks"));
        // Firing the click callback by hand adds one click under the placement and one under the
        // total.
        ad.getFullScreenContentCallback().onAdClicked();
        assertEquals(1, clicks("clicks"));
        assertEquals(1, clicks("all_placements"));
    }

    @Test
    public void withChuckOffNothingLoads() {
        start();
        // With adsEnabled off, show and preload both return false and no impression is counted.
        neural.adsEnabled = false;
        assertFalse(neural.show(launcher, "off", ADMOB, "", null, "", null));
        assertFalse(neural.preload(launcher, "off", ADMOB, "", null, "", null, true));
        idle();
        assertEquals(0, impressions("off"));
    }

    @Test
    public void noFillAndListedErrorsBlockThePlacementForTheDayAndLoadTheNext() {
        start();
        // Codes 3 for AdMob and 1001 for Facebook are expected to set the placement's daily count
        // to 9999, far past any limit, and move on to the next placement, which is counted once.
        com.google.android.gms.ads.interstitial.InterstitialAd.failNextLoad(3);
        neural.preload(launcher, "nofill", ADMOB, "next1", FACEBOOK, "", null, true);
        idle();
        assertEquals(9999, impressions("nofill"));
        assertEquals(1, impressions("next1"));

        com.facebook.ads.InterstitialAd.failNextLoad(1001);
        neural.preload(launcher, "fbnofill", FACEBOOK, "next2", ADMOB, "", null, true);
        idle();
        assertEquals(9999, impressions("fbnofill"));
        assertEquals(1, impressions("next2"));

        // Codes 2 and 2000 are expected neither to block a placement nor to move on, so all four
        // counts stay 0.
        com.google.android.gms.ads.interstitial.InterstitialAd.failNextLoad(2);
        neural.preload(launcher, "network", ADMOB, "next3", FACEBOOK, "", null, true);
        idle();
        com.facebook.ads.InterstitialAd.failNextLoad(2000);
        neural.preload(launcher, "fbnetwork", FACEBOOK, "next4", ADMOB, "", null, true);
        idle();
        assertEquals(0, impressions("network") + impressions("next3") + impressions("fbnetwork") + impressions("next4"));
    }

    @Test
    public void browsingShowsAnAdPastTheGetViewThresholdsAndResumingPreloads() {
        start();
        Gallery gallery = launcher.findViewById(R.id.tennis);
        // Starting from 0, the ad comes on the 33rd getView call; the counter then restarts, and
        // the next ad comes on the 26th.
        launcher.pageCounter = 0;
        int[] thresholds = {33, 26};
        for (int calls : thresholds) {
            long shown = launcher.adsShown;
            for (int i = 1; i < calls; i++) gallery.getAdapter().getView(0, null, gallery);
            assertEquals(shown, launcher.adsShown);
            gallery.getAdapter().getView(0, null, gallery);
            assertEquals(shown + 1, launcher.adsShown);
            idle();
            // Showing consumes the preloaded interstitial; it loads again only after the pause and
            // resume below.
            assertNull(neural.admobInterstitial);
        }
        assertEquals(2, impressions("browse_first"));
        controller.pause().resume();
        idle();
        assertNotNull(neural.admobInterstitial);
    }

    /**
     * Taps the thumbnail beside the selected one near the gallery's edge, turning back at either
     * end, until done holds (at most 40 taps). A scroll reposts itself at once, so the clock moves
     * a frame for each task the main looper runs.
     */
    static void browseByTaps(Gallery gallery, BooleanSupplier done) {
        // step is +1 or -1; the loop stops after 40 taps or as soon as done returns true.
        for (int tap = 0, step = 1; tap < 40 && !done.getAsBoolean(); tap++) {
            int next = gallery.getSelectedItemPosition() + step;
            // A step that would leave the range reverses first, so the tap lands on the other
            // side.
            if (next < 0 || next >= gallery.getCount()) step = -step;
            // Tapping 20 px inside the edge on the side of travel hits the neighbouring thumbnail.
            float x = step > 0 ? gallery.getWidth() - 20 : 20, y = gallery.getHeight() / 2f;
            long time = SystemClock.uptimeMillis();
            gallery.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            // Down and up 50 ms apart at the same point read as a tap, not a fling.
            gallery.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
            // 150 frames of 16 ms give each tap 2.4 s of clock time, running at most one looper
            // task per frame.
            for (int frame = 0; frame < 150; frame++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    @Test
    public void tappingThroughTheGalleryBringsTheBrowseAd() {
        start();
        Gallery gallery = launcher.findViewById(R.id.tennis);
        browseByTaps(gallery, () -> launcher.adsShown > 0);
        idle();
        // browseByTaps stops at the first ad, so exactly one ad is shown and counted under
        // "browse_first".
        assertEquals(1, launcher.adsShown);
        assertEquals(1, impressions("browse_first"));
    }

    @Test
    public void theThirdPlacementIsCountedUnderItsOwnKey() {
        start();
        // Setting the first two placements to 9999 blocks them for the day, so the waterfall falls
        // through to the third.
        settings.edit().putLong("satindra" + today + "browse_first", 9999).putLong("satindra" + today + "browse_second", 9999).apply();
        Gallery gallery = launcher.findViewById(R.id.tennis);
        // 32 earlier calls make the next getView the 33rd, which triggers the ad.
        launcher.pageCounter = 32;
        gallery.getAdapter().getView(0, null, gallery);
        idle();
        assertEquals(1, impressions("browse_third"));
    }

    @Test
    public void onlineWithNoRemoteVersionTheDefaultsAreUploaded() {
        setOnline(true);
        start();
        final dolphins[] stored = new dolphins[1];
        FirebaseDatabase.getInstance().getReference("apps/dogwallpaper").addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                stored[0] = snapshot.getValue(dolphins.class);
            }

            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        idle();
        // An empty database gets the local defaults: version 90 and the cached config.
        assertEquals(90, stored[0].operative);
        assertEquals(settings.getString("sediment11", ""), stored[0].portugal.yeast11);
    }

    @Test
    public void aNewerRemoteConfigIsDownloadedCachedAndAppliedAndAnOlderOneIsNot() {
        dolphins remote = new dolphins();
        // A remote version of 50 is below the local 90 and is expected to be ignored, leaving ads
        // on.
        remote.operative = 50;
        remote.portugal = remoteConfig(0, "older");
        FirebaseDatabase.getInstance().getReference("apps/dogwallpaper").setValue(remote);
        setOnline(true);
        start();
        assertEquals(90, settings.getLong("infections", 0));
        assertTrue(neural.adsEnabled);

        // At 120 the remote node is newer, so its version and config replace the cached ones and
        // ads end up disabled.
        remote.operative = 120;
        FirebaseDatabase.getInstance().getReference("apps/dogwallpaper").setValue(remote);
        start();
        assertEquals(120, settings.getLong("infections", 0));
        assertEquals("older", cached().yeast11);
        assertFalse(neural.adsEnabled);
    }

    @Test
    public void offlineTheRemoteConfigIsNotRead() {
        dolphins remote = new dolphins();
        remote.operative = 120;
        remote.portugal = remoteConfig(0, "remote");
        FirebaseDatabase.getInstance().getReference("apps/dogwallpaper").setValue(remote);
        // Offline, the remote node at 120 is never read, so the version stays at 90 and the cache
        // keeps the local config.
        setOnline(false);
        start();
        assertEquals(90, settings.getLong("infections", 0));
        assertEquals(settings.getString("sediment11", ""), cached().yeast11);
    }
}
