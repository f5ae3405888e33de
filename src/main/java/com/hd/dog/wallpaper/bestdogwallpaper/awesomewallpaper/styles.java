/*
 * Shows interstitial ads from AdMob, Facebook or Unity, choosing the branch by matching the
 * lower-cased name from setNetwork against keys that loadConfig reads from the devils preferences.
 * loadAndShow loads an ad and shows it from its own load callback. preload only loads, and
 * isPreloaded plus showPreloaded show the ad later. The AdMob path of loadAndShow and the
 * showPreloaded path both count a per-day impression, may open roxy for a delay, and end in
 * showHeld, which handleResult also calls when roxy returns. Click and finish listeners add to
 * per-day magnesium counters, and shouldShow gates showing with a persistent per-placement credit
 * count.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static, so only one sequential ad (loadAndShow) and one preloaded ad (preload) exist
 * at a time per network. A new call replaces the previous ad object and placement key. Pending
 * listeners read these fields when they fire, so a later call changes which key a pending click is
 * counted under.
 */
public class styles {
    /**
     * Loaded and shown by loadAndShow.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Loaded by preload and shown later through showHeld.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;
    /**
     * Each branch compares this against admobKey, facebookKey and unityKey in that order. If two
     * stored keys are equal, the earlier branch always wins. While it is null, the equals calls
     * inside the try blocks throw, and the exception is caught and toasted.
     */
    private static String adNetwork;
    private static String admobKey;
    private static String facebookKey;
    private static String unityKey;
    private static String errorSuffix;
    /**
     * Parsed from the westport preference, with causesFallback as the default. It is the request
     * code roxy is started with, and handleResult checks it again. A non-numeric stored value
     * makes loadConfig throw NumberFormatException.
     */
    private static int requestCode;
    /**
     * Set by loadAndShow and preload. isPreloaded and showPreloaded compare its class name with
     * the caller's. Listeners show Unity ads on it and reopen preferences from it.
     */
    private static Activity currentActivity;
    /**
     * Set by the two load methods. It is used for their toasts and as the Intent context in
     * showAfterLoad.
     */
    private static Context context;
    /**
     * Set only by showPreloaded, so the toasts in isPreloaded and showHeld use whatever
     * application context that method last stored.
     */
    private static Context appContext;
    /**
     * Removed from the yyyy-mm-dd text of java.sql.Date, so each counter key carries the date
     * without separators.
     */
    private static String dateSeparator;
    /**
     * Public so callers can inspect the preloaded AdMob ad from preload.
     */
    public static InterstitialAd admobInterstitialAlt;
    /**
     * The AdMob ad loaded by loadAndShow. showHeld shows it only when fromLoadCallback is true.
     */
    private static InterstitialAd admobInterstitialPreload;
    /**
     * Rebuilt on every AdMob load, so it is never reused across two ad objects.
     */
    private static AdRequest adRequest;
    /**
     * Written by showPreloaded and showAfterLoad just before the impression is counted.
     */
    public static String shownPlacement;
    /**
     * Read by the loadAndShow click listeners when they fire, not when they were created.
     */
    public static String loadAndShowPlacement;
    /**
     * Read by the preload click and finish listeners when they fire.
     */
    public static String preloadPlacement;
    public static String lastPlacement;
    /**
     * Filled from the part of a Unity unitId before '#', and reset to empty first on every
     * loadAndShow call.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    /**
     * The preload counterparts, kept apart so showHeld can choose between the two placements.
     */
    public static String preloadUnityGameId = "";
    public static String preloadUnityPlacementId = "";
    /**
     * Counts load calls since the first loadConfig. isPreloaded returns false while it is still
     * zero.
     */
    private static int loadAttempts;
    /**
     * Written by showPreloaded (false) and showAfterLoad (true), and read later by showHeld to
     * pick the ad object.
     */
    private static boolean fromLoadCallback;
    /**
     * Reassigned by almost every method. Listeners and showHeld use whatever instance was assigned
     * last, so loadConfig or a load call must run before showHeld.
     */
    private static SharedPreferences prefs;
    private static String defaultValue;
    private static Activity hostActivity;
    /**
     * Used only as the default for westport, so a missing westport entry is parsed from this value
     * instead.
     */
    private static String causesFallback;

    public static void setNetwork(String network) {
        // Lower-cased because it is compared with equals against the stored tejas, radius and
        // forehead values. Those must also be lower case to match. This must be called before
        // loadAndShow, preload, isPreloaded or showHeld.
        adNetwork = network.toLowerCase();
    }

    public static void loadConfig(final Activity activity) { // Reads the stored ad configuration once
        // facebookKey acts as the loaded marker. After the first run it holds a non-null string,
        // so later calls skip the block and keep every value from the first activity.
        if (facebookKey == null) {

            prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
            // The only place loadAttempts returns to zero. Later calls skip this block, so it
            // never resets again.
            loadAttempts = 0;
            defaultValue = "";
            errorSuffix = prefs.getString("donors", defaultValue);
            causesFallback = prefs.getString("pregnant", defaultValue);
            facebookKey = prefs.getString("radius", defaultValue);
            admobKey = prefs.getString("tejas", defaultValue);
            unityKey = prefs.getString("forehead", defaultValue);
            // parseInt runs outside any try, so a bad stored value escapes to the caller of
            // loadConfig.
            requestCode = Integer.parseInt(prefs.getString("westport", causesFallback));
            dateSeparator = "-";

        }
    }

    public static long impressionCount(Activity activity, String placementKey) { // Returns 0 if impression count is not recorded for placement key
        // The key is the prefix, then today's date string with dateSeparator replaced by
        // defaultValue, then the placement key. Each day therefore gets a fresh counter. This
        // needs loadConfig to have run so dateSeparator is set.
        String impressionKey = "volcano" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, defaultValue) + placementKey;
        prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
        return prefs.getLong(impressionKey, 0);
    }

    public static long clickCount(Activity activity, String placementKey) { // Returns 0 if click count is not recorded for placement key
        // Same per-day key scheme as impressionCount, under the magnesium prefix used by the click
        // listeners.
        String clickKey = "magnesium" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, defaultValue) + placementKey;
        prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
        return prefs.getLong(clickKey, 0);
    }

    /**
     * Example with delayImpression 2, intervalImpression 3, maxImpression 5 and a stored
     * impression count of 0: calls 1 and 2 give credits 1 and 2 and return false. Call 3 gives
     * credits 3, so intervalLimit is 0 and the result is true. Calls 4 and 5 return false, and
     * call 6 is true again. Null Long arguments throw on unboxing.
     */
    public static Boolean shouldShow(Activity activity, String placementKey, Long delayImpression, Long intervalImpression, Long maxImpression) { // Adds a credit for the placement; true once the delay has passed, on each interval, while below the impression cap
        prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // The credit key has no date part, so the count keeps growing across days and is never
        // reset here.
        String creditsKey = "slaves" + placementKey;
        Long credits = prefs.getLong(creditsKey, 0);
        credits++;
        // The credit is saved before the test, so every call uses one up, even one that returns
        // false.
        prefsEditor.putLong(creditsKey, credits);
        prefsEditor.apply();
        prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
        String impressionKey = "arivumani" + placementKey;
        Long impressionCount = prefs.getLong(impressionKey, 0);
        // The subtraction of one makes the first true result fall exactly on the call after the
        // delay, as in the example above.
        Long intervalLimit = credits - delayImpression - 1;
        // The && order matters. The modulo runs only once credits exceed delayImpression, and then
        // an intervalImpression of 0 throws ArithmeticException.
        if (credits > delayImpression && intervalLimit % intervalImpression == 0 && impressionCount < maxImpression) {
            return true;
        }
        return false;
    }

    /**
     * Loads one ad and shows it from its own load callback. AdMob goes through showAfterLoad, so
     * the delay screen can run first. Facebook and Unity show as soon as they are ready, without the
     * delay and without an impression count.
     */
    public static void loadAndShow(final String unitId, final Activity activity, final Long delayImpression, final String placementKey) { // Use this function to do sequential load and show
        // This read is outside the try, so a null activity throws out of loadAndShow uncaught.
        prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
        try {
            // Overwrites the activity that the pending listeners of an earlier load will show on.
            currentActivity = activity;
            context = activity;
            loadAndShowPlacement = placementKey;
            lastPlacement = placementKey;
            // Any nonzero value lets isPreloaded report readiness. loadConfig resets it only on its
            // first run.
            loadAttempts++;
            if (adNetwork.equals(admobKey)) {
                // Replaces any earlier sequential AdMob ad. The old ad's listener still reads the
                // same static fields when it fires.
                admobInterstitialPreload = new InterstitialAd(activity);
                admobInterstitialPreload.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialPreload.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // release nulls this field, so a load that finishes after release shows
                        // nothing.
                        if (admobInterstitialPreload != null) {
                            // currentActivity, not the activity argument, is used, so a loadAndShow
                            // call made in between redirects where the ad is shown.
                            showAfterLoad(currentActivity, delayImpression, placementKey);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The error code is printed with errorSuffix appended. A toast follows
                        // only when the stored mammals flag is true.
                        System.out.println(i + errorSuffix);
                        if (prefs.getBoolean("mammals", false)) {
                            Toast.makeText(context, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }


                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as one click, written under two keys: the current
                        // loadAndShowPlacement and the placement stored under keyboards. Both keys
                        // use today's date, so after two clicks each counter reads 2.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String clickDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + loadAndShowPlacement;
                        prefsEditor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        String clickKey2 = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
                        prefsEditor.putLong(clickKey2, prefs.getLong(clickKey2, 0) + 1);
                        prefsEditor.apply();
                        // Reopens prefs from currentActivity, which may differ from the activity
                        // that started this load.
                        prefs = currentActivity.getSharedPreferences("devils", Context.MODE_PRIVATE);
                    }
                });
                admobInterstitialPreload.loadAd(adRequest);
            } else if (adNetwork.equals(facebookKey)) {
                // Replaces any earlier sequential Facebook ad with one for unitId.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, unitId);
                facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("mammals", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitial != null) {
                            // The Facebook ad is shown straight from its load callback. No
                            // impression is counted and no roxy delay runs.
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two-key click count as the AdMob onAdLeftApplication listener.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String clickDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + loadAndShowPlacement;
                        prefsEditor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        String clickKey2 = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
                        prefsEditor.putLong(clickKey2, prefs.getLong(clickKey2, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("devils", Context.MODE_PRIVATE);
                    }
                });
                facebookInterstitial.loadAd();
            } else if (adNetwork.equals(unityKey)) {
                // A unitId such as game#placement splits into two parts. Any other part count
                // leaves both ids empty and goes to the youths toast.
                String[] units = unitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (units.length == 2) {
                    unityGameId = units[0];
                    unityPlacementId = units[1];
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Ready events can arrive for other placements. Only the one equal
                                // to unityPlacementId at that moment is shown, read from the
                                // static field.
                                if (s.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // A COMPLETED or ERROR finish adds to the same two magnesium
                                // counters as a click. A SKIPPED finish adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String clickDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + loadAndShowPlacement;
                                    prefsEditor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    String clickKey2 = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
                                    prefsEditor.putLong(clickKey2, prefs.getLong(clickKey2, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("devils", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String clickDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + loadAndShowPlacement;
                                    prefsEditor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    String clickKey2 = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
                                    prefsEditor.putLong(clickKey2, prefs.getLong(clickKey2, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("devils", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("mammals", false)) {
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("mammals", false));
                    }
                } else {
                    if (prefs.getBoolean("mammals", false)) {
                        Toast.makeText(context, prefs.getString("youths", defaultValue), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the chain ends here. The message is printed, and toasted only when
            // mammals is true.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("mammals", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only loads the ad. Showing it is left to a later isPreloaded check followed by showPreloaded.
     */
    public static void preload(final String unitId, final Activity activity, final String placementKey) { // Use this function to load and show at different times
        // This read is outside the try, so a null activity throws out of preload.
        prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            context = activity;
            preloadPlacement = placementKey;
            lastPlacement = placementKey;
            loadAttempts++;
            if (adNetwork.equals(admobKey)) {
                // Replaces the previous preloaded AdMob ad. isPreloaded and showHeld always see
                // only the newest one.
                admobInterstitialAlt = new InterstitialAd(activity);
                admobInterstitialAlt.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAlt.setAdListener(new AdListener() {
                    // Nothing happens on load. Readiness is polled later through isLoaded in
                    // isPreloaded.
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Logged under the bible tag, with errorSuffix appended to the error code.
                        Log.e("bible", i + errorSuffix);
                        if (prefs.getBoolean("mammals", false)) {
                            Toast.makeText(context, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }


                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String clickDate = new Date(System.currentTimeMillis()).toString();
                        // Counted under preloadPlacement as it stands when the click fires, plus
                        // the keyboards placement.
                        String clickKey = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + preloadPlacement;
                        prefsEditor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        String clickKey2 = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
                        prefsEditor.putLong(clickKey2, prefs.getLong(clickKey2, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("devils", Context.MODE_PRIVATE);
                    }
                });
                admobInterstitialAlt.loadAd(adRequest);
            } else if (adNetwork.equals(facebookKey)) {
                // Replaces the previous preloaded Facebook ad, which is not destroyed here.
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(activity, unitId);
                facebookInterstitialAlt.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("bible", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("mammals", false)) {
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Left empty, so the ad waits until showHeld, and isAdLoaded reports
                    // readiness.
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String clickDate = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + preloadPlacement;
                        prefsEditor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                        String clickKey2 = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
                        prefsEditor.putLong(clickKey2, prefs.getLong(clickKey2, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("devils", Context.MODE_PRIVATE);
                    }
                });
                facebookInterstitialAlt.loadAd();
            } else if (adNetwork.equals(unityKey)) {
                // A unitId without exactly two parts leaves both preload ids empty. No toast
                // follows, unlike loadAndShow.
                String[] units = unitId.split("#");
                preloadUnityGameId = "";
                preloadUnityPlacementId = "";
                if (units.length == 2) {
                    preloadUnityGameId = units[0];
                    preloadUnityPlacementId = units[1];
                    // The Unity placement id is kept in preloadUnityPlacementId, so isPreloaded and
                    // showHeld can find it later. No listener here shows the ad on ready.
                    if (!UnityAds.isReady(preloadUnityPlacementId)) {
                        UnityAds.initialize(currentActivity, preloadUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Same split as in loadAndShow: COMPLETED and ERROR add to the two
                                // magnesium counters, while SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String clickDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + preloadPlacement;
                                    prefsEditor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    String clickKey2 = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
                                    prefsEditor.putLong(clickKey2, prefs.getLong(clickKey2, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("devils", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String clickDate = new Date(System.currentTimeMillis()).toString();
                                    String clickKey = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + preloadPlacement;
                                    prefsEditor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);
                                    String clickKey2 = "magnesium" + clickDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
                                    prefsEditor.putLong(clickKey2, prefs.getLong(clickKey2, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("devils", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("mammals", false)) {
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("mammals", false));
                    }
                }
            } else {
                // Reached only when adNetwork matches none of the three stored keys.
                if (prefs.getBoolean("mammals", false)) {
                    Toast.makeText(context, context.getSharedPreferences("devils", Context.MODE_PRIVATE).getString("youths", defaultValue), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("bible", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("mammals", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns false unless a preload or loadAndShow call has run, and the caller has the same local
     * class name as the activity that started it. The class name is compared, not the instance, so
     * a recreated activity still matches.
     */
    public static boolean isPreloaded(Activity activity) { // Checks that the preloaded ad belongs to this activity and is loaded
        // Checked before the activity argument, so nothing is read when no load has ever run.
        if (currentActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
        // A mismatch returns false before any network check.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }
        boolean isReady = false;
        try {
            // A loadAttempts of zero means no load since the first loadConfig, so nothing can be
            // ready.
            if (loadAttempts == 0) {
                return false;
            }
            if (adNetwork.equals(admobKey)) {
                if (admobInterstitialAlt == null) {
                    return false;
                }
                // For AdMob and Facebook, readiness comes only from the preload objects, never
                // from the loadAndShow ones.
                isReady = admobInterstitialAlt.isLoaded();
            } else if (adNetwork.equals(facebookKey)) {
                if (facebookInterstitialAlt == null) {
                    return false;
                }
                isReady = facebookInterstitialAlt.isAdLoaded();
            } else if (adNetwork.equals(unityKey)) {
                // Clears the sequential Unity ids and reports readiness of the preload
                // placement held in preloadUnityPlacementId.
                unityGameId = "";
                unityPlacementId = "";
                isReady = UnityAds.isReady(preloadUnityPlacementId);
            } else {
                if (prefs.getBoolean("mammals", false)) {
                    // Toasts with appContext, which only showPreloaded sets.
                    Toast.makeText(appContext, prefs.getString("youths", defaultValue), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("bible", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("mammals", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Stays false for an unknown network or after a caught exception.
        return isReady;
    }

    /**
     * Shows the ad loaded by preload. It needs currentActivity to be set by an earlier load.
     * When it is null, the resulting exception is caught and toasted.
     */
    public static void showPreloaded(Activity activity, long delay, String placementKey) {
        // Read outside the try, so a null activity throws out of showPreloaded.
        prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
        // Set before the class check, so even an early return leaves showHeld aimed at the preload
        // ad.
        fromLoadCallback = false;
        try {
            hostActivity = activity;
            appContext = activity.getApplicationContext();
            // A caller of a different activity class gets the manual toast and returns before any
            // impression is counted.
            if (!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
                if (prefs.getBoolean("mammals", false)) {
                    Toast.makeText(appContext, prefs.getString("manual", defaultValue), Toast.LENGTH_LONG).show();
                }
                return;
            }
            shownPlacement = placementKey;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            String impressionDate = new Date(System.currentTimeMillis()).toString();
            String impressionKey = "volcano" + impressionDate.replace(dateSeparator, defaultValue) + placementKey;
            // The impression is counted before roxy opens or the ad is shown. A cancelled roxy or
            // a missing ad still counts.
            prefsEditor.putLong(impressionKey, prefs.getLong(impressionKey, 0) + 1);
            // A second counter under the keyboards placement, just like the click counters.
            String impressionKey2 = "volcano" + impressionDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
            prefsEditor.putLong(impressionKey2, prefs.getLong(impressionKey2, 0) + 1);
            prefsEditor.apply();
            prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
            // A nonzero delay opens roxy first with the delay as the seek extra, and handleResult
            // shows the ad when it returns. A delay of 0 shows the ad at once.
            if (delay != 0) {
                Intent interstitialIntent = new Intent(appContext, roxy.class);
                interstitialIntent.putExtra("seek", delay);
                interstitialIntent.putExtra("saipraasad", prefs.getString("saipraasad", defaultValue));
                // Started from hostActivity, so that activity receives the result carrying
                // requestCode, which it must pass on to handleResult.
                hostActivity.startActivityForResult(interstitialIntent, requestCode);
            } else {
                // With no delay, showHeld runs right away and uses the preload ad, because
                // fromLoadCallback is false.
                showHeld();
            }
        } catch (Exception e) {
            Log.e("bible", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("mammals", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the AdMob onAdLoaded in loadAndShow, so it marks the flow as coming from the load
     * callback.
     */
    public static void showAfterLoad(Activity activity, long delay, String placementKey) {
        prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
        // Set to true before anything else, so showHeld shows the loadAndShow ad, not the preload
        // one.
        fromLoadCallback = true;
        try {
            shownPlacement = placementKey;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            String impressionDate = new Date(System.currentTimeMillis()).toString();
            // Same two volcano impression counters as showPreloaded, but with no activity class
            // check first.
            String impressionKey = "volcano" + impressionDate.replace(dateSeparator, defaultValue) + placementKey;
            prefsEditor.putLong(impressionKey, prefs.getLong(impressionKey, 0) + 1);
            String impressionKey2 = "volcano" + impressionDate.replace(dateSeparator, defaultValue) + prefs.getString("keyboards", defaultValue);
            prefsEditor.putLong(impressionKey2, prefs.getLong(impressionKey2, 0) + 1);
            prefsEditor.apply();
            prefs = activity.getSharedPreferences("devils", Context.MODE_PRIVATE);
            if (delay != 0) {
                // The auditions value is stored under motoring only on the delayed path. showHeld
                // overwrites it with the between value just before showing.
                prefs.edit().putString("motoring", prefs.getString("auditions", defaultValue)).apply();
                // The Intent uses context from the last load call. currentActivity starts it, so
                // the result goes to that activity.
                Intent interstitialIntent = new Intent(context, roxy.class);
                interstitialIntent.putExtra("seek", delay);
                interstitialIntent.putExtra("saipraasad", prefs.getString("saipraasad", defaultValue));
                currentActivity.startActivityForResult(interstitialIntent, requestCode);
            } else {
                // A zero delay shows at once, so motoring gets only the between value from
                // showHeld.
                showHeld();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("mammals", false)) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void release(Activity activity) { // Releases the interstitials held for the current network
        try {
            // Before setNetwork runs, release does nothing.
            if (adNetwork != null) {
                if (adNetwork.equals(admobKey)) {
                    if (admobInterstitialAlt != null) {
                        // AdMob objects are only dereferenced. The null checks in the load
                        // callbacks then stop any late show.
                        admobInterstitialAlt = null;
                    }
                    if (admobInterstitialPreload != null) {
                        admobInterstitialPreload = null;
                    }
                } else if (adNetwork.equals(facebookKey)) {
                    if (facebookInterstitialAlt != null) {
                        // Facebook ads are destroyed, but both fields keep pointing at the
                        // destroyed objects.
                        facebookInterstitialAlt.destroy();
                    }
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (adNetwork.equals(unityKey)) {

                } else {
                    if (prefs.getBoolean("mammals", false)) {
                        Toast.makeText(activity, prefs.getString("youths", defaultValue), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("bible", e.getMessage());
            if (prefs.getBoolean("mammals", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes the values of an onActivityResult call. Any other request code, or a result other than
     * RESULT_OK such as a cancelled roxy, leaves the ad unshown.
     */
    static void handleResult(int requestCode, int resultCode, Intent data) {
        // The class-qualified name is needed because the requestCode parameter hides the static
        // field.
        if (requestCode == styles.requestCode && resultCode == Activity.RESULT_OK) {
            showHeld();
        }
    }

    static void showHeld() {
        try {
            // Read once, then written under motoring only inside a branch that actually calls
            // show.
            String adPrehyp = prefs.getString("between",defaultValue);

            // An unset adNetwork makes this equals call throw, and the exception is caught below.
            if (adNetwork.equals(admobKey)) {

                // fromLoadCallback picks which ad object is shown: true (set by showAfterLoad) means
                // the loadAndShow ad, false (set by showPreloaded) means the preload ad. It is read here
                // after roxy returns, so no other call may flip it while roxy is open.
                if (fromLoadCallback) {
                    if (admobInterstitialPreload != null) {
                        prefs.edit().putString("motoring", adPrehyp).apply();
                        admobInterstitialPreload.show();
                    }
                } else {
                    if (admobInterstitialAlt != null) {
                        prefs.edit().putString("motoring", adPrehyp).apply();
                        admobInterstitialAlt.show();
                    }
                }

            } else if (adNetwork.equals(facebookKey)) {

                if (fromLoadCallback) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("motoring", adPrehyp).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialAlt != null) {
                        prefs.edit().putString("motoring", adPrehyp).apply();
                        facebookInterstitialAlt.show();
                    }
                }

            } else if (adNetwork.equals(unityKey)) {

                // Unity needs no loaded object: unityPlacementId is the loadAndShow placement and
                // preloadUnityPlacementId is the preload one.
                if (fromLoadCallback) {
                    prefs.edit().putString("motoring", adPrehyp).apply();
                    // Shown on currentActivity, the activity of the last load call, not the one
                    // that started roxy.
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("motoring", adPrehyp).apply();
                    UnityAds.show(currentActivity, preloadUnityPlacementId);
                }
            } else {

                if (prefs.getBoolean("mammals", false)) {
                    // Reached only for an unknown network. It toasts with appContext, which only
                    // showPreloaded sets.
                    Toast.makeText(appContext, prefs.getString("youths", defaultValue), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Log.e("bible", e.getMessage());
            if (prefs.getBoolean("mammals", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
