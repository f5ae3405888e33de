/*
 * Drives the admins screen end to end under Robolectric: each test seeds the "devils" preferences
 * and the Firebase database, starts the activity, drains the main looper and the captured
 * background decodes, and then checks which activity was started next, what went into preferences
 * and what the ad helper styles holds. Setup helpers must run before start(), because the screen
 * reads the cached config and the network state while it is created. proceeded() and nextStarted()
 * consume the next started intent, so each started activity can be checked only once.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdminsTest {
    /**
     * Eight comma-separated fields, in the order dick and symmetry read them: impression limit,
     * delay in milliseconds, click limit, skip count, interval, show cap, network and unit id. The
     * delays 1500 and 1200 come back as the "seek" extra that roxy waits on.
     */
    private static final String BANNER = "5, 1500, 3, 0, 1, 1000, admob, banner-unit";
    private static final String INTERSTITIAL = "5, 1200, 3, 0, 1, 1000, admob, interstitial-unit";
    /**
     * java.sql.Date prints year-month-day with dashes, so dropping them leaves eight digits; it
     * forms the middle of the daily counter keys, as in "volcano" + today + "old_banner".
     */
    private final String today = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    /**
     * ShadowPausedAsyncTask hands every AsyncTask job to this list instead of running it, so
     * idle() decides when image decodes happen.
     */
    private final List<Runnable> decodes = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences devils = app.getSharedPreferences("devils", 0);
    private ActivityController<admins> controller;
    private admins screen;

    /**
     * Wipes the whole database root before each test, so a node written by one test cannot decide
     * the next one.
     */
    @Before
    public void emptyDatabase() {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
    }

    /**
     * Fixed values fill the three numeric fields; only the revocation, both placement strings and
     * divide vary between tests ("release" shows ads, "debug" is expected to suppress them).
     */
    private static fulfilling node(long revocation, String banner, String interstitial, String divide) {
        teleflora config = new teleflora();
        config.ensuring = 100;
        config.advisories = 10;
        config.thumbzilla = 8;
        config.divide = divide;
        config.merchant21 = banner;
        config.merchant22 = interstitial;
        fulfilling node = new fulfilling();
        node.revocation = revocation;
        node.rope = config;
        return node;
    }

    /**
     * Writes the same two keys the screen caches: the config as Gson JSON under "chaos" and the
     * revocation under "suffered"; apply() updates the in-memory map at once, so a following
     * start() already sees it.
     */
    private void store(fulfilling node) {
        devils.edit().putString("chaos", new Gson().toJson(node.rope)).putLong("suffered", node.revocation).apply();
    }

    /**
     * Each flag only changes state in one direction: false clears the active network, and true
     * installs a package named com.google.android.gms in the shadow package manager; neither call
     * undoes an earlier one.
     */
    private void setNetwork(boolean online, boolean playServices) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) shadowOf(manager).setActiveNetworkInfo(null);
        if (playServices) {
            PackageInfo services = new PackageInfo();
            services.packageName = "com.google.android.gms";
            shadowOf(app.getPackageManager()).installPackage(services);
        }
    }

    private void start() {
        // setup() runs create, start and resume; idle() then finishes the posted work and decodes
        // that startup queued.
        controller = Robolectric.buildActivity(admins.class).setup();
        screen = controller.get();
        idle();
    }

    /**
     * The looper runs first so queued tasks get posted, the captured decodes then run oldest
     * first, and the looper runs again to deliver their results to the views.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!decodes.isEmpty()) decodes.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * True only when the next started activity is roxy, the delay screen shown before an ad; any
     * other intent, or none, counts as not proceeding.
     */
    private boolean proceeded() {
        Intent next = nextStarted();
        return next != null && new ComponentName(app, roxy.class).equals(next.getComponent());
    }

    /**
     * Reads the drawable's file bytes without decoding, so a saved copy can be compared byte for
     * byte.
     */
    private byte[] raw(String name) throws Exception {
        try (InputStream in = app.getResources().openRawResource(app.getResources().getIdentifier(name, "drawable", app.getPackageName()))) {
            return in.readAllBytes();
        }
    }

    /**
     * With nothing cached, startup stores defaults of revocation 100, divide "release" and an
     * empty banner, and the empty banner means roxy is never started.
     */
    @Test
    public void startReadsItsSettingsShowsTheGalleryAndStoresTheDefaults() {
        start();
        assertEquals("drawable", devils.getString("vengai", ""));
        assertEquals("Loading...", devils.getString("saipraasad", ""));
        assertEquals(app.getResources().getStringArray(R.array.mileage).length, ((Gallery) screen.findViewById(R.id.motion)).getAdapter().getCount());
        teleflora defaults = new Gson().fromJson(devils.getString("chaos", ""), teleflora.class);
        assertEquals(100, devils.getLong("suffered", 0));
        assertEquals("release", defaults.divide);
        assertEquals("", defaults.merchant21);
        assertFalse(proceeded());
    }

    @Test
    public void dickReadsTheEightFieldsAsSymmetryDoes() {
        // The fifth field reads as 1 even though it is written as 0, the network is lower-cased,
        // the unit id loses its inner space, and an empty string yields an empty id.
        dick placement = new dick("4, 1500, 2, 3, 0, 7, AdMob, unit id");
        assertArrayEquals(new long[]{4, 1500, 2, 3, 1, 7}, new long[]{placement.impressionLimit, placement.delayMillis, placement.clickLimit,
                placement.skipRequests, placement.interval, placement.showCap});
        assertEquals("admob", placement.networkName);
        assertEquals("unitid", placement.adId);
        assertEquals("", new dick("").adId);
    }

    /**
     * With 2 stored under "arivumanispacing", six calls with arguments 2, 3, 3 are expected to
     * allow only the third and the sixth; with 5 stored under "arivumanicapped", a last argument
     * of 5 refuses.
     */
    @Test
    public void chromiumAllowsAfterTheDelayThenEveryIntervalWhileBelowTheCap() {
        start();
        devils.edit().putLong("arivumanispacing", 2).putLong("arivumanicapped", 5).apply();
        boolean[] expected = {false, false, true, false, false, true};
        for (boolean allowed : expected) assertEquals(allowed, styles.shouldShow(screen, "spacing", 2L, 3L, 3L));
        assertFalse(styles.shouldShow(screen, "capped", 0L, 1L, 5L));
    }

    /**
     * The base is the default revocation of 100: a local 100 proceeds and a local 50 does not;
     * being online without Play services is expected to behave like being offline.
     */
    @Test
    public void offlineOrWithoutPlayServicesItProceedsOnlyWhenTheLocalRevocationIsNotBelowTheBase() {
        setNetwork(false, true);
        store(node(100, BANNER, INTERSTITIAL, "release"));
        start();
        assertTrue(proceeded());
        store(node(50, BANNER, INTERSTITIAL, "release"));
        start();
        assertFalse(proceeded());
        setNetwork(true, false);
        store(node(100, BANNER, INTERSTITIAL, "release"));
        start();
        assertTrue(proceeded());
    }

    /**
     * Reading the node first shows that startup uploaded its defaults (revocation 100, "release")
     * to the emptied database.
     */
    @Test
    public void onlineTheServerRevocationDecides() {
        setNetwork(true, true);
        start();
        final fulfilling[] read = new fulfilling[1];
        FirebaseDatabase.getInstance().getReference("apps/olddogwallpaper").addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                read[0] = snapshot.getValue(fulfilling.class);
            }

            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        idle();
        assertEquals(100, read[0].revocation);
        assertEquals("release", read[0].rope.divide);

        // Server and local both at 100: the local cache still holds a banner, so roxy follows even
        // though the server node has none.
        store(node(100, BANNER, INTERSTITIAL, "release"));
        FirebaseDatabase.getInstance().getReference("apps/olddogwallpaper").setValue(node(100, "", "", "release"));
        start();
        assertTrue(proceeded());

        FirebaseDatabase.getInstance().getReference("apps/olddogwallpaper").setValue(node(999, "", "", "release"));
        start();
        assertTrue(proceeded());

        // A server revocation of 150 above the local 100 is expected to overwrite both cached
        // keys, so the banner comes from the server node.
        FirebaseDatabase.getInstance().getReference("apps/olddogwallpaper").setValue(node(150, BANNER, "", "release"));
        store(node(100, "", "", "release"));
        start();
        assertTrue(proceeded());
        assertEquals(150, devils.getLong("suffered", 0));
        assertEquals(BANNER, new Gson().fromJson(devils.getString("chaos", ""), teleflora.class).merchant21);
    }

    /**
     * A banner delay of 1500 becomes roxy's "seek", roxy shows the stored "Loading..." text, the
     * daily banner counter goes to 1 and the interstitial is preloaded.
     */
    @Test
    public void proceedShowsTheBannerThroughRoxyOrAtOnceAndPreloadsTheInterstitial() {
        setNetwork(false, false);
        store(node(100, BANNER, INTERSTITIAL, "release"));
        start();
        Intent delay = nextStarted();
        assertEquals(1500, delay.getLongExtra("seek", 0));
        assertEquals("Loading...", delay.getStringExtra("saipraasad"));
        assertEquals(1, devils.getLong("volcano" + today + "old_banner", 0));
        assertTrue(styles.admobInterstitialAlt.isLoaded());

        // A delay of 0 skips roxy and is expected to record "ad_shown" at once.
        store(node(100, BANNER.replace("1500", "0"), INTERSTITIAL, "release"));
        start();
        assertNull(nextStarted());
        assertEquals("ad_shown", devils.getString("motoring", ""));

        store(node(100, BANNER, INTERSTITIAL, "debug"));
        // Cleared so that the assertNull below proves the "debug" run loaded nothing.
        styles.admobInterstitialAlt = null;
        start();
        assertNull(nextStarted());
        assertTrue(devils.getBoolean("mammals", false));
        assertNull(styles.admobInterstitialAlt);
    }

    @Test
    public void browsingFollowsTheSelectionAndShowsTheHeldInterstitialThroughRoxy() {
        setNetwork(false, false);
        store(node(100, "", INTERSTITIAL, "release"));
        start();
        Gallery gallery = screen.findViewById(R.id.motion);
        // Positions are zero-based while the drawables are numbered from 1, so position 2 must
        // show wall_old_3.
        gallery.setSelection(2);
        idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.utkarsha)).getDrawable()).getBitmap();
        assertTrue(BitmapFactory.decodeResource(app.getResources(), app.getResources().getIdentifier("wall_old_3", "drawable", app.getPackageName())).sameAs(shown));

        // Reset so the count starts at zero no matter how many views the gallery's own layout
        // requested; 15 calls stay silent and the 16th starts roxy.
        screen.viewCount = 0;
        for (int i = 0; i < 15; i++) gallery.getAdapter().getView(0, null, gallery);
        assertNull(nextStarted());
        gallery.getAdapter().getView(0, null, gallery);
        Intent delay = nextStarted();
        assertEquals(1200, delay.getLongExtra("seek", 0));
        assertEquals(1, devils.getLong("volcano" + today + "old_interstitial", 0));

        // roxy is built from the intent the screen sent, so it reads the same "seek" and
        // "saipraasad" extras.
        ActivityController<roxy> wait = Robolectric.buildActivity(roxy.class, delay).setup();
        assertEquals("Loading...", ((TextView) wait.get().findViewById(R.id.message)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(wait.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait.get()).getResultCode());
        // Cleared so the next assertion can only pass if receiving roxy's RESULT_OK makes styles
        // show the held ad.
        devils.edit().putString("motoring", "").apply();
        shadowOf(screen).receiveResult(delay, Activity.RESULT_OK, null);
        assertEquals("ad_shown", devils.getString("motoring", ""));
    }

    @Test
    public void tappingThroughTheGalleryBringsTheHeldInterstitialThroughRoxy() {
        setNetwork(false, false);
        store(node(100, "", INTERSTITIAL, "release"));
        start();
        Intent[] delay = new Intent[1];
        // The stop condition stores the intent, because nextStarted() consumes it and it cannot be
        // read a second time.
        NeuralTest.browseByTaps(screen.findViewById(R.id.motion), () -> (delay[0] = nextStarted()) != null);
        assertEquals(new ComponentName(app, roxy.class), delay[0].getComponent());
        devils.edit().putString("motoring", "").apply();
        shadowOf(screen).receiveResult(delay[0], Activity.RESULT_OK, null);
        assertEquals("ad_shown", devils.getString("motoring", ""));
    }

    @Test
    public void backingOutOfRoxyShowsNoAd() {
        setNetwork(false, false);
        store(node(100, BANNER, INTERSTITIAL, "release"));
        start();
        Intent delay = nextStarted();
        ActivityController<roxy> wait = Robolectric.buildActivity(roxy.class, delay).setup();
        // Backing out finishes roxy before its timer fires; idling past 1500 ms runs the posted
        // task, which sees isFinishing() and returns without setting RESULT_OK.
        wait.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wait.get()).getResultCode());
        devils.edit().putString("motoring", "").apply();
        shadowOf(screen).receiveResult(delay, shadowOf(wait.get()).getResultCode(), null);
        assertEquals("", devils.getString("motoring", ""));
    }

    @Test
    public void setMakesTheSelectionTheWallpaperAndChandramohanShowsTheMessage() {
        start();
        // Each pass selects position p, expects wall_old_(p+1) as the system wallpaper, a rise of
        // one in "hand", and chandramohan showing the "Wallpaper applied" message.
        for (int position : new int[]{1, 2}) {
            ((Gallery) screen.findViewById(R.id.motion)).setSelection(position);
            long hand = devils.getLong("hand", 0);
            screen.findViewById(R.id.metabolism).performClick();
            Bitmap expected = BitmapFactory.decodeResource(app.getResources(), app.getResources().getIdentifier("wall_old_" + (position + 1), "drawable", app.getPackageName()));
            assertTrue(expected.sameAs(WallpaperShadow.wallpapers.get(android.app.WallpaperManager.FLAG_SYSTEM)));
            assertEquals(hand + 1, devils.getLong("hand", 0));
            Intent result = nextStarted();
            assertEquals(new ComponentName(app, chandramohan.class), result.getComponent());
            chandramohan shown = Robolectric.buildActivity(chandramohan.class, result).setup().get();
            assertEquals("Wallpaper applied", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        }
    }

    /**
     * The host's own media provider follows scoped storage and refuses the "_data" path that this
     * older screen writes; this one takes the row as a pre-scoped-storage device does.
     */
    public static class LegacyMediaProvider extends android.content.ContentProvider {
        /**
         * Static, so it holds the last inserted values across tests until the next insert replaces
         * them.
         */
        static android.content.ContentValues row;

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            row = values;
            // Appending "1" returns a non-null row uri, as a real insert would.
            return Uri.withAppendedPath(uri, "1");
        }

        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void saveCopiesTheImageIntoDownloadsAndAsksForPermissionFirst() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the screen's insert into
        // LegacyMediaProvider.
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
        start();
        ((Gallery) screen.findViewById(R.id.motion)).setSelection(1);
        screen.findViewById(R.id.object).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DogWallpaper_wall_old_2.png");
        assertFalse(saved.exists());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        // The first click only asks for permission; the test answers the request itself, and only
        // then is the file written.
        screen.onRequestPermissionsResult(4242, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The saved file must equal the raw drawable bytes, so the image is copied rather than
        // re-encoded.
        assertArrayEquals(raw("wall_old_2"), Files.readAllBytes(saved.toPath()));
        assertEquals(saved.getAbsolutePath(), LegacyMediaProvider.row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(new ComponentName(app, chandramohan.class), nextStarted().getComponent());
        assertEquals("Saved to Downloads: DogWallpaper_wall_old_2.png", devils.getString("jalbhushan", ""));

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((Gallery) screen.findViewById(R.id.motion)).setSelection(2);
        screen.findViewById(R.id.object).performClick();
        File third = new File(saved.getParentFile(), "DogWallpaper_wall_old_3.png");
        assertArrayEquals(raw("wall_old_3"), Files.readAllBytes(third.toPath()));
        // A second save of the same selection leaves the same file holding identical bytes.
        screen.findViewById(R.id.object).performClick();
        assertArrayEquals(raw("wall_old_3"), Files.readAllBytes(third.toPath()));
    }

    @Test
    public void shareWritesAPngInTheCacheAndOffersItsContentUriWithAReadGrant() {
        start();
        ((Gallery) screen.findViewById(R.id.motion)).setSelection(2);
        // Share also asks for permission first, and after the grant starts a chooser that wraps
        // the ACTION_SEND intent.
        screen.findViewById(R.id.tuvijat).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        screen.onRequestPermissionsResult(4242, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The uri authority is the package name and its path matches the file written under the
        // cache directory at images/image.png.
        assertEquals(Uri.parse("content://" + app.getPackageName() + "/images/image.png"), uri);
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bitmap png = BitmapFactory.decodeFile(new File(app.getCacheDir(), "images/image.png").getPath());
        assertTrue(BitmapFactory.decodeResource(app.getResources(), app.getResources().getIdentifier("wall_old_3", "drawable", app.getPackageName())).sameAs(png));
    }

    @Test
    public void onReturnTheInterstitialIsPreloadedAgainThroughStyles() {
        setNetwork(false, false);
        store(node(100, "", INTERSTITIAL, "release"));
        start();
        styles.admobInterstitialAlt = null;
        // Pausing and resuming is expected to preload the interstitial again through styles after
        // it was cleared.
        controller.pause().resume();
        idle();
        assertTrue(styles.admobInterstitialAlt.isLoaded());
    }
}
