/*
 * Mediates full-screen interstitial ads from three networks, with settings decoded from a raw
 * resource into the "editorialspravir" preferences and a remote config read from Firebase Realtime
 * Database. loadSettings fills those preferences; start calls initAds, caches a default config
 * JSON under "cheek" when none is versioned, applies it through refreshConfig, then compares a
 * remote version number with the local one and pulls the full config when the remote is newer.
 * preload and show walk a three-step waterfall of placement and config pairs, filtered by today's
 * impression and click counters, and loadAdFor requests the chosen ad. Network callbacks then
 * update the shared static flags, count clicks, and on some load errors block the placement for
 * the day and rerun preload.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * All state is static and shared across Activities, so only one ad is loaded or shown at a time.
 * loadSettings and start set things up; preload loads an ad ahead, and show shows one.
 */
public class neural {

    /**
     * Parsed in initAds from the "pendants" setting. It becomes localVersion when no versioned
     * config is cached, and it is the version written by cacheConfig and uploaded by pushConfig.
     */
    private static long pushMax;
    /**
     * Version of the config cached under "cheek", read from "infections". start compares it with
     * remoteVersion to decide whether to download the full config.
     */
    private static Long localVersion;
    /**
     * Version read from the database's "operative" child; null until that read answers.
     */
    private static Long remoteVersion;
    /**
     * Activity from the latest start call. The Firebase callbacks use it for preferences, toasts
     * and refreshConfig.
     */
    private static Activity mainActivity;
    /**
     * The showNow flag that refreshConfig passes to preload, so a config applied at start or after
     * a sync can show its ad as soon as it loads.
     */
    private static boolean forceActivity;
    /**
     * Result of preload's waterfall: the parsed config whose ad is loaded, or null when no pair
     * qualifies.
     */
    static private symmetry chosenNetwork;
    static private String chosenPlacement;
    /**
     * Set in start and read by syncRemote and pushConfig, which both run from start's database
     * callback.
     */
    private static FirebaseDatabase fireDb;

    /**
     * Config picked by show's waterfall; preload also writes it when it finds a match.
     */
    static private symmetry selectedNetwork;
    static private String shownPlacement;
    /**
     * Holds "" once initAds runs and serves as the default for preference reads and the "no value"
     * test on "cheek".
     */
    private static String empty;
    private static String separator;
    private static SharedPreferences prefs;
    /**
     * Rolled again on each refreshConfig using the config's percentage. When false, preload and
     * show return false without loading or showing.
     */
    static public boolean adsEnabled;
    /**
     * Appended to error log messages.
     */
    static private String logTag2;
    /**
     * Default for the numeric settings parsed in initAds when their keys are absent.
     */
    static private String incidental;
    /**
     * The admobType, facebookType and unityType values are network names from the preferences.
     * They are compared with a config's networkName to pick the load and show branch.
     */
    static private String admobType;
    static private String facebookType;
    static private String unityType;
    static private int configLimit;
    /**
     * unityGameId and unityPlacementId are split from a Unity ad id of the form
     * "gameId#placementId" in loadAdFor.
     */
    static private String unityGameId = "";
    static private String unityPlacementId = "";
    /**
     * Built only when a Unity load starts with a two-part id. isReady treats null as not ready,
     * and UnityAds.show receives it as the show listener.
     */
    static private IUnityAdsShowListener unityListener;
    static private boolean unityLoaded;

    /**
     * The retry fields hold the last arguments given to preload (configs with null turned into
     * ""). The load-error handlers replay them to fall through to the next placement.
     */
    static private String retryPlacement1;
    static private String retryConfig1;
    static private String retryPlacement2;
    static private String retryConfig2;
    static private String retryPlacement3;
    static private String retryConfig3;

    /**
     * Set when loadAdFor starts a request and cleared by load, fail and dismiss callbacks. While
     * true, further loadAdFor calls are dropped.
     */
    static private boolean loadingInProgress;
    /**
     * Set just before an ad is shown and cleared by the network callbacks. While true, showAd
     * returns before counting or showing again.
     */
    static private boolean adShowing;
    /**
     * True when the config's "filled" value matches the "denying" setting. Errors are then also
     * shown as toasts.
     */
    static private boolean debugMode;
    /**
     * Set by the AdMob load callback. isReady reads it only while admobInterstitial is non-null.
     */
    static private boolean admobLoaded;
    static private boolean adReady;
    /**
     * Whether the load now in progress should show its ad on arrival, subject to checkFrequency.
     */
    static private boolean showWhenLoaded;
    /**
     * Network name and ad id of the latest load. isReady matches a show request against this pair,
     * and preload nulls both when nothing qualifies.
     */
    static private String currentType;
    static private String currentId;
    static private long currentDelay;
    /**
     * Config of the latest load; its frequency values are used when the ad shows on arrival.
     */
    static private symmetry currentN;
    /**
     * Number of loads started since initAds reset it to 0.
     */
    static private int showCount;
    /**
     * Activity used by callbacks for preferences and toasts. It is updated by isReady, show and
     * loadAdFor, so it can be newer than the one that started a load.
     */
    static private Activity currentA;
    static private Activity lastActivity;
    /**
     * Activity passed to the network load calls; isReady treats null as no load yet.
     */
    static private Activity loadActivity;
    static private Context toastContext;
    private static Context appContext;
    private static InterstitialAd facebookAd;
    /**
     * Loaded AdMob ad. It is set in the load callback and set back to null once shown, so each
     * loaded ad is shown at most once.
     */
    static public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    private static AdRequest admobRequest;
    /**
     * Placement last passed to showAd; click handlers count clicks under this name.
     */
    static private String adplacement;
    /**
     * Placement of the latest load; showAd counts the impression under this name.
     */
    static private String loadPlacement;

    // XOR-encodes data with the (repeated) key and returns it as two-digit hex pairs
    static private String hexXor(String data, String key) {

        // The key is doubled until it is at least as long as data, so data character i is XORed
        // with key character i. A key of 3 characters for 7 data characters grows to 6 and then to
        // 12.
        while (key.length() < data.length() ) {
            key += key;
        }

        String encryptedData = "";
        for (int i = 0; i < data.length() ; i++){
            // Each result is written as lowercase hex. For data "A" (0x41) with key "a" (0x61),
            // the result is 0x20, giving "20".
            String encryptedChar = Integer.toHexString(Integer.valueOf(data.charAt(i)) ^ Integer.valueOf(key.charAt(i)));
            // Values below 0x10 get a leading zero so each character fills two digits. Results
            // above 0xFF would take more digits and not decode with decodeHex.
            if(encryptedChar.length()<2){
                encryptedChar = "0"+encryptedChar;
            }

            // The first pair replaces the empty start value; this gives the same string as
            // appending.
            if (i == 0) {
                encryptedData = encryptedChar;
            } else {
                encryptedData += encryptedChar;
            }

        }

        return encryptedData;
    }

    // Reverses hexXor: reads hex pairs and XORs them with the (repeated) key
    static private String decodeHex(String data, String key) {
        StringBuilder builder = new StringBuilder();
        // Each output character uses two hex digits, so the key only needs half the data's length.
        while (key.length() < data.length() / 2) {
            key += key;
        }
        // Reverses the example in hexXor: "20" parses to 0x20, and 0x20 XOR 'a' (0x61) gives 0x41,
        // "A". An odd digit count makes the last substring throw, and a non-hex pair throws
        // NumberFormatException.
        for (int i = 0; i < data.length(); i += 2) {
            int value = Integer.parseInt(data.substring(i, i + 2), 16);
            builder.append(Character.toString((char) (key.charAt(i / 2) ^ value)));
        }
        return builder.toString();
    }

    private static boolean isOnline(Activity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and it reports connected; null means no
        // network.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * True only when the loaded ad matches both type and id, a load has started since initAds,
     * and that network reports the ad loaded. Unknown types and exceptions give false.
     */
    static private boolean isReady(Activity a, String type, String id) {
        // This is stored even when the check fails, so later callbacks use this Activity.
        currentA = a ;
        // currentType is null before any load and after preload finds no eligible config.
        if ((currentType == null)) {
            return false;
        } else if (!currentType.equals(type)) {
            return false;
        }
        // currentId is set and cleared together with currentType, so it is non-null here.
        if (!currentId.equals(id)) {
            return false;
        }
        if (loadActivity == null) {
            return false;
        }

        if (a == null)
            return false;

        try {
            if (showCount == 0) {
                return false;
            }
            // Each network has its own readiness signal: AdMob's flag from its load callback,
            // Audience Network's own isAdLoaded, and Unity's flag from its load listener.
            if (type.equals(admobType)) {
                if (admobInterstitial == null) {
                    return false;
                }
                return admobLoaded;
            } else if (type.equals(facebookType)) {
                if (facebookAd == null) {
                    return false;
                }
                return facebookAd.isAdLoaded();
            } else if (type.equals(unityType)) {
                if (unityListener == null) {
                    return false;
                }
                return unityLoaded;
            }
        } catch (Exception e) {
            Log.e("bronx", e.getMessage() + logTag2);
            if (debugMode)
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return false;
    }

    /**
     * Decodes the raw resource and copies its quoted key/value pairs into the "editorialspravir"
     * preferences. initAds, cacheConfig and pushConfig read settings that only this method writes
     * in this class, so it must run before them. A read error leaves the stored values unchanged.
     */
    public static void loadSettings(Activity context) {
        // Key/value pairs written here are what initAds, cacheConfig, pushConfig and the entry
        // points read back by key.
        SharedPreferences secrets = context.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
        BufferedReader reader = null;

        try {
            InputStream is = context.getResources().openRawResource(R.raw.synthase);

            reader = new BufferedReader(new InputStreamReader(is));

            // The buffer is sized from available() on the raw stream and filled with one read,
            // which assumes the whole resource is read in that call.
            char[] buffer = new char[is.available()];

            reader.read(buffer);

            reader.close();

            // The key is itself produced by hexXor from two fixed strings. Changing either
            // literal changes the key, and the resource no longer decodes.
            String decoded = neural.decodeHex(String.valueOf(buffer), neural.hexXor("com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpapergoogle", "repapllawemosewa.repapllawgodtseb.repapllaw.god.dh.moc"));

            // Each line holds a quoted key and a quoted value
            SharedPreferences.Editor editor = secrets.edit();
            String[] lines = decoded.split("\n");
            for (String line : lines) {
                // Splitting on double quotes puts the first quoted text at index 1 and the second
                // at index 3. For the line "name" : "value" the parts are "", name, " : ", value.
                // Lines with fewer than four parts are skipped.
                String[] words = line.split("\"");

                if (words.length > 3) {
                    // A key that appears again overwrites the earlier value in the same edit.
                    editor.putString(words[1], words[3]);

                }
            }
            editor.apply();

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }

    // Daily impression count for a placement
    public static long impressionCount(Activity a, String id){
        SharedPreferences secrets = a.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);

        // java.sql.Date prints yyyy-mm-dd in the default time zone, so counters roll over at local
        // midnight.
        String date = (new Date(System.currentTimeMillis()).toString());

        if (date == null ) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
            date = sdf.format(new java.util.Date());
        }

        // With dashes removed, the key is "satindra" plus eight date digits plus the placement id,
        // so each placement has one counter per day.
        date = date.replace("-","");
        String pKey = "satindra" + date + id;


        // A key not yet written gives 0, so each new day starts from zero. The counter is written
        // by showAd and by the load-error handlers.
        return Long.valueOf(a.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE).getLong(pKey, 0));
    }

    // Daily click count for a placement
    private static long clickCount(Activity a, String id){
        SharedPreferences secrets = a.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);

        String date = (new Date(System.currentTimeMillis()).toString());

        if (date == null ) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
            date = sdf.format(new java.util.Date());

        }

        date = date.replace("-","");

        // Same daily key scheme with the "scan" prefix. The click handlers increment it and
        // preload and show compare it with the config's clickLimit.
        String pKey = "scan" + date + id;


        return Long.valueOf(a.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE).getLong(pKey, 0));
    }

    /**
     * Preload entry point. Takes the first of three placement/config pairs whose config has a
     * network id and whose today's impressions and clicks are below the config's impressionLimit
     * and clickLimit, then starts loading it. Returns true once a load is requested, even if loadAdFor
     * drops it.
     */
    public static boolean preload(Activity a, String placement1, String config1, String placement2, String config2,
            String placement3, String config3, boolean showNow) {
        SharedPreferences secrets = a.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);

        // The arguments are stored before any check, so the retry data follows the latest preload
        // call even when ads are disabled.
        retryPlacement3 = placement3;
        retryPlacement1 = placement1;
        retryConfig3 = config3;
        retryConfig2 = config2;
        retryPlacement2 = placement2;
        retryConfig1 = config1;

        // A null config becomes "" both in the retry fields and in what the config parser
        // receives.
        if (config1 == null) retryConfig1 = "";
        symmetry l = new symmetry(retryConfig1);

        if (retryConfig2 == null) retryConfig2 = "";
        symmetry n3 = new symmetry(retryConfig2);

        if (retryConfig3 == null) retryConfig3 = "";
        symmetry n4 = new symmetry(retryConfig3);

        secrets.getLong("mastering", 0);

        // adsEnabled is rerolled in refreshConfig. When it is false, nothing is loaded or shown.
        if (adsEnabled) {

            long cit3scan = impressionCount(a, placement1);
            long coscan = clickCount(a, placement1);

            chosenNetwork = null;
            chosenPlacement = " ";

            // The first pair wins when its config has a non-empty adId and today's counts are
            // below its limits. With impressionLimit 5 and 5 impressions today, the test fails and
            // placement2 is tried.
            if (!l.adId.equals("") && cit3scan < l.impressionLimit && coscan < l.clickLimit) {
                chosenNetwork = l;
                chosenPlacement = placement1;
            }
            else {
                cit3scan = impressionCount(a, placement2);
                coscan = clickCount(a, placement2);

                if ( !n3.adId.equals("") && cit3scan < n3.impressionLimit && coscan < n3.clickLimit) {
                    chosenNetwork = n3;
                    chosenPlacement = placement2;
                }
                else {
                    cit3scan = impressionCount(a, placement3);
                    coscan = clickCount(a, placement3);

                    if (!n4.adId.equals("") && cit3scan < n4.impressionLimit && coscan < n4.clickLimit) {
                        chosenNetwork = n4;
                        chosenPlacement = placement3;
                    }
                }
            }
            if (chosenNetwork != null) {
                // selectedNetwork is also set so a following show call sees the preloaded config.
                selectedNetwork = chosenNetwork;
                loadAdFor(chosenNetwork, a, chosenPlacement, showNow);
                return true;
            } else {
                // Clearing the current type and id makes isReady report false until the next load.
                currentType = null;
                currentId = null;
            }
        }
        return false;
    }

    /**
     * Startup entry point. initAds must run first because it sets empty and the per-start state
     * that everything else reads.
     */
    public static void start(Activity context, boolean forceOrder) {
        initAds(context);
        SharedPreferences secrets = context.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
        // localVersion comes from "infections" only when a config JSON is cached under "cheek";
        // otherwise it stays 0.
        localVersion = 0L;
        forceActivity = forceOrder;

        Gson gson = new Gson();

        mainActivity = context;
        if (!secrets.getString("cheek", empty).equals(empty)) {
            localVersion = secrets.getLong("infections", 0);

        }
        // With no versioned config, defaults are cached and the local version becomes pushMax, so
        // a remote copy with the same version is not downloaded again.
        if (localVersion == 0) {
            cacheConfig(context);
            localVersion = pushMax;
        }

        // The cached config is applied before any network call, so ads can preload even when
        // offline.
        refreshConfig(context);
        if (isOnline(context)) {
            try {
                remoteVersion = null;
                FirebaseApp.initializeApp(context);

                fireDb = FirebaseDatabase.getInstance();
                // The database path is the "underwear" setting joined with "tents". Only its
                // "operative" child, the version number, is read here.
                String mainref2 = secrets.getString("underwear", empty);
                String mainref = mainref2 + secrets.getString("tents", empty);
                DatabaseReference myRef2 = fireDb.getReference(mainref).child("operative");

                ValueEventListener postListener2 = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        remoteVersion = dataSnapshot.getValue(Long.class);
                        // An empty version node means the database has no config yet. The defaults
                        // are uploaded and the remote version is treated as pushMax.
                        if (remoteVersion == null){
                            // mainActivity is the Activity from the latest start call, which is
                            // not necessarily the one that started this request.
                            pushConfig(mainActivity);
                            remoteVersion = Long.valueOf(pushMax);
                        }

                        // A strictly newer remote version triggers the full download. With local 3
                        // and remote 5 the config is synced, and with equal versions nothing is
                        // fetched.
                        if (remoteVersion > localVersion) {
                            syncRemote(mainActivity);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (debugMode)
                            Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                };
                // A single read, so later database changes reach the app only at the next start.
                myRef2.addListenerForSingleValueEvent(postListener2);

            } catch (Exception e) {
                if (debugMode) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }

    public static void initAds(Activity context) {

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AudienceNetworkAds.initialize(context);

        empty = "";
        separator = "-";

        SharedPreferences secrets = context.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);

        incidental = secrets.getString("incidental", empty);
        // The "pendants" value must parse as an integer, or this throws NumberFormatException. It
        // must also be at least 1, because Random.nextInt rejects a bound of 0 or less.
        int times = Integer.parseInt(secrets.getString("pendants", incidental));
        pushMax = Long.parseLong(secrets.getString("pendants", incidental));

        // Each slot holds a placement name from the settings and forms the "mayer" cap keys below.
        String slot1 = secrets.getString("geile", empty);
        String slot2 = secrets.getString("loser", empty);
        String slot3 = secrets.getString("foot", empty);
        String slot4 = secrets.getString("celebrity", empty);
        String slot5 = secrets.getString("chaman", empty);
        String slot6 = secrets.getString("wondered", empty);
        String slot7 = secrets.getString("edwin", empty);
        String slot8 = secrets.getString("pots", empty);
        String slot9 = secrets.getString("revision", empty);
        String slot10 = secrets.getString("xemacs", empty);
        String slot11 = secrets.getString("cardiff", empty);
        String slot12 = secrets.getString("seas", empty);
        String slot13 = secrets.getString("butt", empty);
        String slot14 = secrets.getString("lagoon", empty);
        String slot15 = secrets.getString("threesomes", empty);
        String slot16 = secrets.getString("blowout", empty);
        String slot17 = secrets.getString("contour", empty);
        String slot18 = secrets.getString("winamp", empty);

        // Clears the show and load flags, so a pending ad from an earlier start is forgotten.
        // adsEnabled starts true, and refreshConfig may turn it off.
        adShowing = false;
        debugMode = false;
        loadingInProgress = false;
        adsEnabled = true;

        SharedPreferences.Editor editor = secrets.edit();
        // These three counters are reset to 0 on each start.
        editor.putLong("atmaja", 0);
        editor.putLong("yang", 0);
        editor.putLong("thereafter", 0);

        // Random per-placement cap between 1 and times
        editor.putLong("mayer" + slot2, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot8, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot10, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot13, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot17, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot3, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot5, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot16, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot12, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot18, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot7, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot9, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot1, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot14, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot15, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot11, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot6, new Random().nextInt(times) + 1);
        editor.putLong("mayer" + slot4, new Random().nextInt(times) + 1);
        editor.apply();

        // Resetting the load count makes isReady report nothing ready until a new load starts.
        showCount = 0;

        logTag2 = secrets.getString("fridge", empty);
        incidental = secrets.getString("incidental", empty);
        facebookType = secrets.getString("yayin", empty);
        admobType = secrets.getString("filling", empty);
        unityType = secrets.getString("artist", empty);
        // The "canberra" setting must also parse as an integer.
        configLimit = Integer.parseInt(secrets.getString("canberra", incidental));

        localVersion = 0L;
        // Same cache check as start, so calling initAds on its own also leaves a versioned config
        // in place.
        if (!secrets.getString("cheek", empty).equals(empty)) {
            localVersion = secrets.getLong("infections", 0);
        }

        if (localVersion == 0) {
            cacheConfig(context);
            localVersion = pushMax;
        }
    }

    public static String lastPlacement() {
        // Null until the first showAd call.
        return adplacement;
    }

    static private void refreshConfig(Activity context) {
        SharedPreferences secrets = context.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        AppConfig settings;
        // "cheek" must hold config JSON, which initAds and start ensure by calling cacheConfig
        // when no versioned config exists.
        settings = gson.fromJson(secrets.getString("cheek", empty), AppConfig.class);

        // r is 1 to 100, and kaunteya acts as the percentage of starts with ads enabled. With
        // kaunteya 30, rolls 1 to 30 enable ads and 31 to 100 disable them; 100 or more enables
        // them every time.
        long r100_ = new Random().nextInt(100) + 1;
        if (r100_ > settings.kaunteya) adsEnabled = false;
        else adsEnabled = true;

        String devnow = secrets.getString("denying", empty);
        if (  settings.filled.equals(devnow)) {
            debugMode = true;
        } else {
            debugMode = false;
        }

        String seas = secrets.getString("seas", empty);
        String loser = secrets.getString("loser", empty);
        String threesomes = secrets.getString("threesomes", empty);

        // The three placement names come from fixed settings keys, and their configs from the
        // cached config's yeast11, yeast12 and yeast13 fields.
        preload(context, loser, settings.yeast11, seas, settings.yeast12, threesomes, settings.yeast13, forceActivity);
    }

    /**
     * Reads the whole config node. fireDb must already be set, which start does before this can
     * run.
     */
    static private void syncRemote(Activity context) {
        SharedPreferences secrets = context.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
        String mainref2 = secrets.getString("underwear", empty);
        String mainref = mainref2 + secrets.getString("tents", empty);

        DatabaseReference myRef2 = fireDb.getReference(mainref);

        ValueEventListener postListener2 = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The whole node maps to an object with the config under portugal and its version
                // under operative. A missing node gives null and nothing is stored.
                dolphins gp = dataSnapshot.getValue(dolphins.class);
                if (gp != null) {
                    SharedPreferences secrets = mainActivity.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = secrets.edit();
                    AppConfig sof = gp.portugal ;
                    Gson gson = new Gson();
                    String json = gson.toJson(sof);

                    // The config is stored as JSON with its version. localVersion is not changed
                    // here, and the next start reads the version back from "infections".
                    editor.putString("cheek", json);
                    editor.putLong("infections", gp.operative);
                    editor.apply();
                    // Reapplied at once, so the new limits and ads-enabled percentage take effect
                    // without a restart.
                    refreshConfig(mainActivity);
                }

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This toast is shown whether or not debugMode is set.
                Toast.makeText(mainActivity, databaseError.getMessage(),Toast.LENGTH_LONG).show();
            }
        };
        myRef2.addListenerForSingleValueEvent(postListener2);
    }

    private static void cacheConfig(Activity context) {
        SharedPreferences secrets = context.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        AppConfig spt_m1;

        spt_m1 = new AppConfig();
        // The config strings come from "sediment" keys and default to "" when absent.
        spt_m1.yeast16 = secrets.getString("sediment16", "");
        spt_m1.yeast31 = secrets.getString("sediment31", "");
        spt_m1.yeast22 = secrets.getString("sediment22", "");
        spt_m1.yeast34 = secrets.getString("sediment34", "");
        // The numeric fields from "budhil", "engaged", "luis" and "bankruptcy" are parsed with
        // Long.parseLong, so loadSettings must have stored numbers under these keys or this
        // throws.
        spt_m1.drilling = Long.parseLong(secrets.getString("budhil", empty));
        spt_m1.yeast13 = secrets.getString("sediment13", "");
        spt_m1.yeast26 = secrets.getString("sediment26", "");
        spt_m1.yeast14 = secrets.getString("sediment14", "");
        spt_m1.yeast36 = secrets.getString("sediment36", "");

        spt_m1.smiled = 0L;

        spt_m1.jaishankar = Long.parseLong(secrets.getString("engaged", empty));
        spt_m1.yeast21 = secrets.getString("sediment21", "");
        spt_m1.yeast11 = secrets.getString("sediment11", "");
        spt_m1.kaunteya = Long.parseLong(secrets.getString("luis", empty));
        spt_m1.yeast25 = secrets.getString("sediment25", "");
        spt_m1.yeast35 = secrets.getString("sediment35", "");
        spt_m1.ambiguous = secrets.getString("afford", empty);
        spt_m1.yeast24 = secrets.getString("sediment24", "");
        spt_m1.yeast33 = secrets.getString("sediment33", "");
        spt_m1.skates = Long.parseLong(secrets.getString("bankruptcy", empty));
        spt_m1.savannah = secrets.getString("tested", empty);
        spt_m1.yeast12 = secrets.getString("sediment12", "");
        spt_m1.yeast32 = secrets.getString("sediment32", "");
        spt_m1.yeast23 = secrets.getString("sediment23", "");
        spt_m1.yeast15 = secrets.getString("sediment15", "");
        spt_m1.filled = secrets.getString("hemadri", empty);
        spt_m1.traditions = secrets.getString("joined", empty);


        String json = gson.toJson(spt_m1);
        SharedPreferences.Editor editor = secrets.edit();
        // The version is stored as pushMax. If pushMax is 0, the next start sees version 0 and
        // caches the defaults again.
        editor.putLong("infections", pushMax);
        editor.putString("cheek", json);
        editor.apply();
    }

    /**
     * Uploads the same defaults as cacheConfig with version pushMax. It is called only when the
     * database has no version, and fireDb must already be set by start.
     */
    private static void pushConfig(Activity context) {
        SharedPreferences secrets = context.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);

        AppConfig spt_m1 = new AppConfig();
        spt_m1.yeast16 = secrets.getString("sediment16", "");
        spt_m1.yeast31 = secrets.getString("sediment31", "");
        spt_m1.yeast22 = secrets.getString("sediment22", "");
        spt_m1.yeast34 = secrets.getString("sediment34", "");
        spt_m1.drilling = Long.parseLong(secrets.getString("budhil", empty));
        spt_m1.yeast13 = secrets.getString("sediment13", "");
        spt_m1.yeast26 = secrets.getString("sediment26", "");
        spt_m1.yeast14 = secrets.getString("sediment14", "");
        spt_m1.yeast36 = secrets.getString("sediment36", "");

        spt_m1.smiled = 0L;

        spt_m1.jaishankar = Long.parseLong(secrets.getString("engaged", empty));
        spt_m1.yeast21 = secrets.getString("sediment21", "");
        spt_m1.yeast11 = secrets.getString("sediment11", "");
        spt_m1.kaunteya = Long.parseLong(secrets.getString("luis", empty));
        spt_m1.yeast25 = secrets.getString("sediment25", "");
        spt_m1.yeast35 = secrets.getString("sediment35", "");
        spt_m1.ambiguous = secrets.getString("afford", empty);
        spt_m1.yeast24 = secrets.getString("sediment24", "");
        spt_m1.yeast33 = secrets.getString("sediment33", "");
        spt_m1.skates = Long.parseLong(secrets.getString("bankruptcy", empty));
        spt_m1.savannah = secrets.getString("tested", empty);
        spt_m1.yeast12 = secrets.getString("sediment12", "");
        spt_m1.yeast32 = secrets.getString("sediment32", "");
        spt_m1.yeast23 = secrets.getString("sediment23", "");
        spt_m1.yeast15 = secrets.getString("sediment15", "");
        spt_m1.filled = secrets.getString("hemadri", empty);
        spt_m1.traditions = secrets.getString("joined", empty);

        // Same shape that syncRemote reads back: the version under operative and the config under
        // portugal.
        dolphins gpn = new dolphins();
        gpn.operative = pushMax;
        gpn.portugal = spt_m1;

        String mainref2 = secrets.getString("underwear", empty);
        String mainref = mainref2 + secrets.getString("tents", empty);


        // Overwrites the whole node at the config path, so the version child read by start now
        // holds pushMax.
        fireDb.getReference(mainref).setValue(gpn);
    }

    // Counts a show request; returns false when the ad may be shown now
    static private Boolean checkFrequency(Activity a, String id, Long scanRequest, Long showMin, Long showDaily) {
        SharedPreferences secrets = a.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = secrets.edit();
        // This counter has no date in its key, so it keeps counting across days and restarts. It
        // also grows on blocked requests.
        String pKey = "sankarshan" + id;

        // Counts this request: a first call finds 0 and stores 1.
        Long impNewly = secrets.getLong(pKey, 0) + 1;
        editor.putLong(pKey, impNewly);
        editor.apply();

        // Holds the cap rerolled in initAds on each start, or 0 when none was stored for this id.
        Long showNetworkMax = a.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE).getLong("mayer" + id, 0);

        // The number of earlier requests; the first request gives 0.
        Long showTotal = impNewly-1;
        Long showTotalCheck = showTotal - scanRequest ;

        // Allowed only after more than scanRequest requests, then on every showMin-th request
        // after that, and only while this placement's cap from initAds is below showDaily. With
        // scanRequest 2 and showMin 3, requests 1 and 2 are blocked, request 3 gives 2-2=0 and
        // shows, 4 and 5 give 1 and 2, and request 6 gives 3 and shows. A showMin of 0 throws
        // ArithmeticException once the first test passes.
        if (impNewly > scanRequest && showTotalCheck % showMin == 0 && showNetworkMax < showDaily) {
            return false;
        }
        return true;
    }

    /**
     * Show entry point, using the same waterfall as preload. If the chosen ad is not loaded, a load
     * starts that shows on arrival; otherwise the ad is shown if checkFrequency allows. Returns
     * true when a load or show was started. Returns false when adsEnabled is off, nothing is eligible,
     * frequency blocks the show, or showing throws.
     */
    public static boolean show(Activity a, String placement1, String config1, String placement2, String config2,
            String placement3, String config3) {

        SharedPreferences secrets = a.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);

        // Recorded before any check, so callbacks use the Activity from the latest show call.
        currentA = a ;

        if (config1 == null) config1 = "";
        symmetry l = new symmetry(config1);

        if (config2 == null) config2 = "";
        symmetry n3 = new symmetry(config2);

        if (config3 == null) config3 = "";
        symmetry n4 = new symmetry(config3);

        secrets.getLong("mastering", 0);



        if (adsEnabled) {

            long cit3scan = impressionCount(a, placement1);
            long coscan = clickCount(a, placement1);

            // Reset on each call, so a previous show's choice does not carry over.
            selectedNetwork = null;
            shownPlacement = " ";

            if (!l.adId.equals("") && cit3scan < l.impressionLimit && coscan < l.clickLimit) {
                selectedNetwork = l;
                shownPlacement = placement1;
            }
            else {
                cit3scan = impressionCount(a, placement2);
                coscan = clickCount(a, placement2);

                if ( !n3.adId.equals("") && cit3scan < n3.impressionLimit && coscan < n3.clickLimit) {
                    selectedNetwork = n3;
                    shownPlacement = placement2;
                }
                else {
                    cit3scan = impressionCount(a, placement3);
                    coscan = clickCount(a, placement3);

                    if (!n4.adId.equals("") && cit3scan < n4.impressionLimit && coscan < n4.clickLimit) {
                        selectedNetwork = n4;
                        shownPlacement = placement3;
                    }
                }
            }

            if (selectedNetwork != null) {
                // When the chosen config is not the loaded ad, a load starts with show-on-arrival.
                // true is returned even though the ad appears later, or never if the load is
                // dropped or fails.
                if (!isReady(a, selectedNetwork.networkName, selectedNetwork.adId)) {
                    loadAdFor(selectedNetwork, a, shownPlacement, true);
                    return true;
                }
                else {
                    // checkFrequency is consulted here only for an ad already loaded; otherwise
                    // the load callback runs it on arrival.
                    if (!checkFrequency(a, shownPlacement, selectedNetwork.skipRequests, selectedNetwork.interval, selectedNetwork.showCap)) {

                        try {
                            lastActivity = a;
                            // The application context outlives the Activity, so error toasts shown
                            // later still have a valid context.
                            toastContext = a.getApplicationContext();

                            showAd(a, selectedNetwork.networkName, shownPlacement);

                            return true;
                        } catch (Exception e) {
                            Log.e("bronx", e.getMessage() + logTag2);
                            if (debugMode) Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
                            return false;
                        }

                    }
                }
            }
        }
        return false;

    }

    static private void showAd(Activity a, String type, String placement) {

        SharedPreferences secrets = a.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
        // Stored before the type checks, so a click handler counts under this placement even if
        // the show is skipped.
        adplacement = placement;


        try {

            // The "williamson" value is copied to "baylor" before the adShowing guard, so a
            // repeated call writes it even when it shows nothing.
            String museum = secrets.getString("williamson", empty);
            if (type.equals(admobType)) {
                if (admobInterstitial != null) {

                    secrets.edit().putString("baylor", museum).apply();
                    // An ad already on screen blocks a second show, and no impression is counted
                    // for the blocked call.
                    if (adShowing) return;
                    adShowing = true;
                    SharedPreferences.Editor editor = secrets.edit();
                    String date = (new Date(System.currentTimeMillis()).toString());

                    if (date == null ) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                        date = sdf.format(new java.util.Date());
                    }
                    String impKey = "";

                    // The impression is counted under loadPlacement, the placement that was
                    // loaded, while clicks use adplacement. They differ when show matched a load
                    // made for another placement with the same type and id.
                    impKey = "satindra" + date.replace("-","") + loadPlacement;

                    secrets.getLong(impKey, 0);
                    editor.putLong(impKey, secrets.getLong(impKey, 0) + 1);
                    // A second daily counter under the name in "plumbing" totals impressions
                    // across placements.
                    impKey = "satindra" + date.replace("-","") + secrets.getString("plumbing", empty);
                    editor.putLong(impKey, secrets.getLong(impKey, 0) + 1);

                    editor.apply();

                    // Impressions are counted before this call, so a show that fails still counts
                    // toward impressionLimit.
                    admobInterstitial.show(a);
                }
            } else if (type.equals(facebookType)) {
                if (facebookAd != null) {

                    secrets.edit().putString("baylor", museum).apply();
                    if (adShowing) return;
                    adShowing = true;
                    SharedPreferences.Editor editor = secrets.edit();
                    String date = (new Date(System.currentTimeMillis()).toString());

                    if (date == null ) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                        date = sdf.format(new java.util.Date());
                    }
                    String impKey = "";

                    impKey = "satindra" + date.replace("-","") + loadPlacement;

                    secrets.getLong(impKey, 0);
                    editor.putLong(impKey, secrets.getLong(impKey, 0) + 1);
                    impKey = "satindra" + date.replace("-","") + secrets.getString("plumbing", empty);
                    editor.putLong(impKey, secrets.getLong(impKey, 0) + 1);

                    editor.apply();

                    facebookAd.show();
                }
            } else if (type.equals(unityType)) {

                // Unlike the other branches, there is no null check before Unity's show;
                // unityListener may be null if no Unity load ran.
                secrets.edit().putString("baylor", museum).apply();

                if (adShowing) return;
                adShowing = true;
                SharedPreferences.Editor editor = secrets.edit();
                String date = (new Date(System.currentTimeMillis()).toString());

                if (date == null ) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                    date = sdf.format(new java.util.Date());
                }
                String impKey = "";

                impKey = "satindra" + date.replace("-","") + loadPlacement;

                secrets.getLong(impKey, 0);
                editor.putLong(impKey, secrets.getLong(impKey, 0) + 1);
                impKey = "satindra" + date.replace("-","") + secrets.getString("plumbing", empty);
                editor.putLong(impKey, secrets.getLong(impKey, 0) + 1);

                editor.apply();

                UnityAds.show(a,unityPlacementId,new UnityAdsShowOptions(), unityListener);

            } else {
                // A type matching none of the networks shows the "melvin" message in debug mode
                // and does nothing else.
                if (debugMode) Toast.makeText(toastContext, secrets.getString("melvin", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("bronx", e.getMessage());
            if (debugMode) Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();


        }

    }

    static private void loadAdFor(symmetry network, Activity _mActivity, String netplacement, boolean showNow) {

        // Only one load runs at a time. A call made while another load is running is dropped, and
        // preload and show still return true.
        if (loadingInProgress) return;
        loadingInProgress = true;

        prefs = _mActivity.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);

        // These fields describe the new load and replace any earlier load's values for the
        // callbacks and for isReady.
        showWhenLoaded = showNow;
        currentA = _mActivity;
        appContext = _mActivity.getApplicationContext();
        currentN = network;
        loadPlacement = netplacement;
        loadActivity = _mActivity;

        currentType = network.networkName;
        // isReady reports nothing ready while this is 0, which holds from initAds until the first
        // load starts.
        showCount +=1;

        currentDelay = network.delayMillis;
        currentId = network.adId;

        try {

            // Earlier ad objects and ready flags are cleared, so isReady cannot report an ad from
            // a previous load.
            admobLoaded = false;
            unityLoaded = false;
            facebookAd = null;
            adReady = false;
            admobInterstitial = null;
            unityListener = null;

            if (currentType.equals(admobType)) {
                RequestConfiguration requestConfiguration
                        = new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList("your device id should go here"))
                        .build();
                MobileAds.setRequestConfiguration(requestConfiguration);

                admobRequest = new AdRequest.Builder().build();

                // Show callbacks are attached to the ad once it loads, in onAdLoaded.
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // A click is counted under adplacement, set by showAd, and under the
                        // "plumbing" aggregate key. clickCount reads the first one against the
                        // config's clickLimit limit.
                        SharedPreferences secrets = currentA.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = secrets.edit();
                        String date = (new Date(System.currentTimeMillis()).toString());

                        if (date == null ) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                            date = sdf.format(new java.util.Date());
                        }
                        String impKey = "";

                        impKey = "scan" + date.replace("-","") + adplacement;

                        editor.putLong(impKey, secrets.getLong(impKey, 0)+1);
                        impKey = "scan" + date.replace("-","") + secrets.getString("plumbing", empty);
                        editor.putLong(impKey, secrets.getLong(impKey, 0)+1);
                        editor.apply();

                        // A click also clears the show guard.
                        adShowing = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        loadingInProgress = false;
                        adShowing = false;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissal clears both guards so the next load and show can proceed.
                        loadingInProgress = false;
                        adShowing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the reference makes isReady report not ready, even though
                        // admobLoaded stays true, so a shown ad is not reused.
                        admobInterstitial = null;
                    }
                };


                InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        // Stored before the show check below, since showAd reads admobInterstitial.
                        admobInterstitial = ad;

                        loadingInProgress = false;
                        admobLoaded = true;

                        admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        // The flag comes from preload (showNow) or from show (always true). A
                        // preload with false only marks the ad ready for a later show call.
                        if (showWhenLoaded) {
                            SharedPreferences secrets = currentA.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
                            if (!checkFrequency(currentA, loadPlacement, currentN.skipRequests, currentN.interval, currentN.showCap)) {
                                showAd(currentA, currentN.networkName, loadPlacement);
                            }
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // loadingInProgress must be false before the preload call below, or
                        // loadAdFor would return at once and the fallback placement would never
                        // load.
                        loadingInProgress = false;
                        Log.i("outlying", loadAdError.getMessage());

                        admobInterstitial = null;
                        // Only these two codes block the placement and retry; other failures just
                        // clear the flags and leave nothing loaded.
                        if (loadAdError.getCode() == 3 || loadAdError.getCode() == 1) {
                            // Block this placement for today and try the next one
                            SharedPreferences.Editor editor = currentA.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE).edit();
                            String date = (new Date(System.currentTimeMillis()).toString());

                            if (date == null ) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                                date = sdf.format(new java.util.Date());
                            }

                            String impKey = "satindra" + date.replace("-","") + loadPlacement;

                            // Writing 9999 as today's impression count makes the cit3scan < impressionLimit
                            // test fail for this placement until the date in the key changes,
                            // unless impressionLimit is above 9999. The waterfall then moves on to the next
                            // placement.
                            editor.putLong(impKey, 9999);
                            editor.apply();
                            // Reruns the waterfall last passed to preload, which may differ from the
                            // one show was called with. showWhenLoaded carries over, so a failed
                            // show request can still show from the fallback.
                            preload(currentA, retryPlacement1, retryConfig1, retryPlacement2, retryConfig2, retryPlacement3, retryConfig3, showWhenLoaded);
                        }
                    }
                };

                // The request uses currentId, the ad id of the config being loaded.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(loadActivity, currentId, admobRequest,
                        interstitialAdLoadCallback);
            } else if (currentType.equals(facebookType)) {

                // A fresh ad object for each load; isReady later asks it whether it has loaded.
                facebookAd = new InterstitialAd(loadActivity, currentId);

                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {


                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        adShowing = false;
                        // Dropping the reference after dismissal makes isReady report not ready
                        // until the next load.
                        facebookAd = null;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // The show guard is cleared when the impression is logged and again when
                        // the ad is displayed or dismissed.
                        adShowing = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No ready flag is kept here; readiness comes from the ad object itself.
                        loadingInProgress = false;

                        if (showWhenLoaded) {
                            SharedPreferences secrets = currentA.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
                            if (!checkFrequency(currentA, loadPlacement, currentN.skipRequests, currentN.interval, currentN.showCap)) {
                                showAd(currentA, currentN.networkName, loadPlacement);
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences secrets = currentA.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = secrets.edit();
                        String date = (new Date(System.currentTimeMillis()).toString());

                        if (date == null ) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                            date = sdf.format(new java.util.Date());
                        }
                        String impKey = "";

                        impKey = "scan" + date.replace("-","") + adplacement;

                        editor.putLong(impKey, secrets.getLong(impKey, 0)+1);
                        impKey = "scan" + date.replace("-","") + secrets.getString("plumbing", empty);
                        editor.putLong(impKey, secrets.getLong(impKey, 0)+1);
                        editor.apply();

                        // A click also drops the ad, so the next show needs a new load.
                        facebookAd = null;
                        adShowing = false;
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        adShowing = false;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        adShowing = false;
                        facebookAd = null;
                        // The load guard is cleared before the retry below, for the same reason as
                        // in the AdMob failure handler.
                        loadingInProgress = false;

                        System.out.println(adError.getErrorMessage());
                        if (debugMode) Toast.makeText(currentA, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        // Only these error codes block the placement for today and rerun the
                        // waterfall; other errors just clear state.
                        if (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002 || adError.getErrorCode() == 1011 || adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203) {
                            // Block this placement for today and try the next one
                            SharedPreferences.Editor editor = currentA.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE).edit();
                            String date = (new Date(System.currentTimeMillis()).toString());

                            if (date == null ) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                                date = sdf.format(new java.util.Date());
                            }
                            String impKey = "satindra" + date.replace("-","") + loadPlacement;

                            // Same daily block as the AdMob handler: 9999 impressions fail the
                            // impressionLimit test unless impressionLimit exceeds it.
                            editor.putLong(impKey, 9999);
                            editor.apply();
                            preload(currentA, retryPlacement1, retryConfig1, retryPlacement2, retryConfig2, retryPlacement3, retryConfig3, showWhenLoaded);
                        }

                    }

                };

                facebookAd.loadAd(
                        facebookAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
            } else if (currentType.equals(unityType)) {
                // Unity id is "gameId#placementId"
                String[] splitId = currentId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (splitId.length == 2) {
                    unityGameId = splitId[0];
                    unityPlacementId = splitId[1];

                    unityListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            adShowing = false;
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            // The show guard is cleared when the ad starts, on click, on failure
                            // and on completion.
                            adShowing = false;
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {

                            adShowing = false;

                            SharedPreferences secrets = currentA.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = secrets.edit();
                            String date = (new Date(System.currentTimeMillis()).toString());

                            if (date == null ) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                                date = sdf.format(new java.util.Date());
                            }
                            String impKey = "";

                            // Clicks use the same daily "scan" keys as the other networks, under
                            // adplacement and the aggregate name.
                            impKey = "scan" + date.replace("-","") + adplacement;

                            editor.putLong(impKey, secrets.getLong(impKey, 0)+1);
                            impKey = "scan" + date.replace("-","") + secrets.getString("plumbing", empty);
                            editor.putLong(impKey, secrets.getLong(impKey, 0)+1);
                            editor.apply();

                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            adShowing = false;
                        }
                    };

                    IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            // Unlike the other networks, a Unity load failure does not block the
                            // placement or rerun preload.
                            loadingInProgress = false;
                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                        }

                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            // This flag, with a non-null unityListener, is what isReady checks for
                            // Unity.
                            unityLoaded = true;
                            loadingInProgress = false;

                            if (showWhenLoaded) {
                                SharedPreferences secrets = currentA.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE);
                                if (!checkFrequency(currentA, loadPlacement, currentN.skipRequests, currentN.interval, currentN.showCap)) {
                                    showAd(currentA, currentN.networkName, loadPlacement);
                                }
                            }
                        }
                    };

                    IUnityAdsInitializationListener unityAdsInitializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            // Loading waits for initialization to finish, so the placement is
                            // requested only once the SDK is ready.
                            UnityAds.load(unityPlacementId, unityAdsLoadListener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                            loadingInProgress = false;
                        }
                    };

                    // The SDK is initialized on each Unity load; the false argument turns off test
                    // mode.
                    UnityAds.initialize(loadActivity, unityGameId, false, unityAdsInitializationListener);

                }

            } else {
                // An unrecognized network type only reports the "melvin" message in debug mode.
                if (debugMode) Toast.makeText(appContext, appContext.getSharedPreferences("editorialspravir", Context.MODE_PRIVATE).getString("melvin", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Errors from building or starting a request are logged, and shown as a toast in debug
            // mode.
            System.out.println(e.getMessage());
            Log.e("bronx", e.getMessage() + logTag2);
            if (debugMode) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();


        }

    }

}
