/*
 * Robolectric tests for the borough and ananmaya screens. Each borough test seeds
 * set_or_save_count and mastering in the editorialspravir preferences. It then clicks oman on the
 * launcher, picks home_screen in the dialog that opens, and builds borough from the intent the
 * launcher started. From there it checks the texts shown, the mode picked from those counts, and
 * where the pair, trends and student buttons lead. The static neural.adsEnabled is shared across
 * tests, so any test that turns it off sets it back to true straight away. installStore must run
 * before a click for a link to resolve to the store app.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    private WallpaperActivity launcher;
    private SharedPreferences settings;

    /**
     * Runs before each test, so every test gets a fresh launcher; setup() takes it through create,
     * start and resume so its views can be found and clicked.
     */
    @Before
    public void startLauncher() {
        launcher = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE; the screens read the values the tests write here, and write
        // values the tests read back.
        settings = launcher.getSharedPreferences("editorialspravir", 0);
    }

    /** Sets the wallpaper from the launcher and opens the borough it starts. */
    private ActivityController<borough> openBorough(long launchesBefore, long reviews) {
        // Seeds both counts before the click so the launch path reads them; the first test expects
        // set_or_save_count to rise by one on each launch.
        settings.edit().putLong("set_or_save_count", launchesBefore).putLong("mastering", reviews).apply();
        launcher.findViewById(R.id.oman).performClick();
        // The oman click opens this dialog; its home_screen button is what makes the launcher
        // start borough.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.home_screen).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue; building borough
        // with it passes on whatever the launcher put in the intent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(borough.class, intent).setup();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStarted(Activity activity) {
        // Runs work posted to the main looper first, so a start that a click posts is recorded
        // before the queue is read; each intent is returned only once.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the store app resolve the links that use the store prefix. */
    private void installStore() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.android.vending";
        for (String id : new String[]{"com.example.catwallpapers", "com.example.spacewallpapers", launcher.getPackageName()}) {
            shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)), info);
        }
    }

    @Test
    public void boroughShowsTitleAndMessageAndPicksItsModeByLaunchCountAndReview() {
        // Each row holds launches before, reviews, and the preference key whose text movement must
        // show: {2, 0} and {3, 1} both give middletown, while {1, 0} and {4, 1} give late.
        String[][] cases = {{"0", "0", "butts"}, {"1", "0", "late"}, {"2", "0", "middletown"}, {"3", "1", "middletown"}, {"4", "1", "late"}};
        for (String[] c : cases) {
            // All rows share the one launcher; openBorough overwrites both counts each time, so no
            // row depends on the one before it.
            borough screen = openBorough(Long.parseLong(c[0]), Long.parseLong(c[1])).get();
            assertEquals("Done!", text(screen, R.id.agenda));
            assertEquals("Wallpaper applied", text(screen, R.id.inside));
            assertEquals(settings.getString(c[2], ""), text(screen, R.id.movement));
            assertEquals(Long.parseLong(c[0]) + 1, settings.getLong("set_or_save_count", 0));
        }
        // With neural.adsEnabled false, a count of 1, which gave late above, gives butts instead
        // and trends is hidden; the flag is restored before the asserts so a failure can't leave
        // it off.
        neural.adsEnabled = false;
        borough screen = openBorough(1, 0).get();
        neural.adsEnabled = true;
        assertEquals(settings.getString("butts", ""), text(screen, R.id.movement));
        assertEquals(View.GONE, screen.findViewById(R.id.trends).getVisibility());
    }

    @Test
    public void reviewModeRecordsTheReviewFallsBackToTheStorePageAndLeavesOnlyBack() {
        borough screen = openBorough(0, 0).get();
        // With no launches and no review, pair stores mastering as 1 and, with no store app
        // installed, opens the https store page of the app itself; afterwards trends reads BACK
        // and finishes the screen.
        screen.findViewById(R.id.pair).performClick();
        assertEquals(1, settings.getLong("mastering", 0));
        Intent store = nextStarted(screen);
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(), store.getDataString());
        Button back = screen.findViewById(R.id.trends);
        assertEquals("BACK", back.getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pair).getVisibility());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void markupOpensTheStoreAppWhenItResolvesTheLink() {
        installStore();
        borough screen = openBorough(0, 0).get();
        screen.markup(screen, screen.getPackageName());
        Intent store = nextStarted(screen);
        assertEquals(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"), store.getComponent());
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
    }

    @Test
    public void firstLinkModeOpensTheTestedLinkWithThePrefixForTextOrDigits() {
        borough screen = openBorough(1, 0).get();
        screen.findViewById(R.id.pair).performClick();
        assertEquals("market://details?id=com.example.catwallpapers", nextStarted(screen).getDataString());
        // With tested as it stood at launch, pair opens the cat example app's details link;
        // storing digits under tested makes the same button open a market dev link with those
        // digits.
        settings.edit().putString("tested", "5550123").apply();
        screen.findViewById(R.id.pair).performClick();
        assertEquals("market://dev?id=5550123", nextStarted(screen).getDataString());
    }

    @Test
    public void moreAppsModeOpensAnanmayaAndStudentCloses() {
        borough screen = openBorough(2, 0).get();
        // Count 2 is the more-apps mode: pair starts ananmaya without finishing borough, and only
        // student closes it.
        screen.findViewById(R.id.pair).performClick();
        assertEquals(new ComponentName(screen, ananmaya.class), nextStarted(screen).getComponent());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.student).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void trendsClosesOnlyWhenRamsStartsNothing() {
        borough screen = openBorough(1, 0).get();
        // With count 1 and ads on, trends leaves the screen open; with neural.adsEnabled false the
        // same click finishes it.
        screen.findViewById(R.id.trends).performClick();
        assertFalse(screen.isFinishing());
        neural.adsEnabled = false;
        screen.findViewById(R.id.trends).performClick();
        neural.adsEnabled = true;
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningToBoroughClosesItOnlyWhenBaylorHoldsAMarker() {
        ActivityController<borough> controller = openBorough(1, 0);
        // Pausing then resuming mimics coming back to borough; a baylor value other than the three
        // markers keeps it open.
        settings.edit().putString("baylor", "somewhere_else").apply();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        for (String marker : new String[]{"more_apps_opened", "ad_shown", "store_opened"}) {
            // Each marker needs a new borough because the previous one is already finishing.
            controller = openBorough(1, 0);
            settings.edit().putString("baylor", marker).apply();
            controller.pause().resume();
            assertTrue(marker, controller.get().isFinishing());
        }
    }

    @Test
    public void ananmayaShowsEightEntriesAndOpensTheirLinks() {
        ananmaya screen = Robolectric.buildActivity(ananmaya.class).setup().get();
        int[] titles = {R.id.poisoning, R.id.wien, R.id.thence, R.id.siddhartha, R.id.wrap, R.id.tire, R.id.slices, R.id.initiate};
        String[] keys = {"dhanajit", "granny", "paperback", "telstra", "hooded", "underoath", "complying", "categories"};
        // keys[i] is the preference whose text titles[i] must show.
        for (int i = 0; i < titles.length; i++) assertEquals(settings.getString(keys[i], "?"), text(screen, titles[i]));
        // Opening ananmaya stores more_apps_opened under baylor, which is one of the markers that
        // close borough on return.
        assertEquals("more_apps_opened", settings.getString("baylor", ""));
        screen.findViewById(R.id.zaid).performClick();
        // With no store app, the click gives an intent with no component that opens the cat app's
        // https page.
        Intent fallback = nextStarted(screen);
        assertNull(fallback.getComponent());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.catwallpapers", fallback.getDataString());
        installStore();
        screen.findViewById(R.id.winxp).performClick();
        Intent store = nextStarted(screen);
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals("market://details?id=com.example.spacewallpapers", store.getDataString());
    }

    @Test
    public void ananmayaClosesFromPlatinumAndFromTheExitsView() {
        ananmaya screen = Robolectric.buildActivity(ananmaya.class).setup().get();
        // A new instance is built for the second click because the first one is already finishing.
        screen.findViewById(R.id.platinum).performClick();
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(ananmaya.class).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
