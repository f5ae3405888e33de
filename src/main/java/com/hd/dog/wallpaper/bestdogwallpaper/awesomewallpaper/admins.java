/*
 * Shows a gallery of bundled wallpaper images and lets the user apply, save or share the selected
 * one, while pacing ads from a settings object kept as JSON in the "devils" preferences. On
 * creation it decodes a raw resource into string preferences, copies them into fields, seeds
 * random per-placement thresholds, then compares a saved revision number with one under a Firebase
 * path and downloads newer settings when they differ, calling proceed() once settings are usable.
 * proceed(), maybeShowAd() and the adapter's getView() parse that JSON into body and hand merchant
 * strings to dick and the static styles helper. Selecting an item starts ImageLoadTask, which
 * decodes the full image off the main thread into the preview.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own listener: gallery selection arrives in onItemSelected and the three
 * buttons wired in initViews arrive in onClick.
 */
public class admins extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private teleflora mLocalConfig;

    /**
     * Set to "" in onCreate right after loadSettings, then used as the fallback for nearly every
     * preference read.
     */
    String empty;
    /**
     * Fallback text for the numeric "detox" and "extremes" settings; it goes through
     * Long.parseLong and Integer.parseInt, so it must be a decimal number or onCreate throws
     * NumberFormatException.
     */
    String defaultCount;
    String spareSetting1;
    /**
     * Compared with the stored "motoring" value in onResume; motoringCheckB below is used the same
     * way.
     */
    String motoringCheckA;
    /**
     * Each placement name is appended to "arivumani" in onCreate to key its own random threshold.
     */
    String placement1;
    String placement2;
    /**
     * Written to "motoring" on every creation.
     */
    String launchMarker;
    /**
     * Placement key passed to styles for the ad driven by body.merchant21 in proceed().
     */
    String bannerPlacement;
    /**
     * Placement key for the ad driven by body.merchant22, which proceed(), maybeShowAd() and
     * onResume all use.
     */
    String interstitialPlacement;
    String spareSetting2;
    String placement5;
    String placement6;
    String spareSetting3;
    String placement7;
    String placement8;
    /**
     * Joined with the "prabuddha" preference to form the Firebase node path that holds the
     * settings and their revision.
     */
    String databasePathPrefix;
    String spareSetting4;
    String motoringCheckB;
    /**
     * When body.divide equals this, proceed() sets "mammals" to true and does no ad work; that
     * flag also turns on the error toasts in onCreate.
     */
    String debugDivide;
    /**
     * Used as divide in the default settings built by uploadDefaultConfig and
     * saveDefaultConfigLocally.
     */
    String defaultDivide;
    String spareSetting5;
    /**
     * Base name of the shared PNG and the first half of the MIME type written to the media store.
     */
    String imageTypeName;
    /**
     * Subdirectory of the cache directory that shareWallpaper writes into and then resolves
     * through FileProvider.
     */
    String shareCacheDir;
    String fileNameJoin;
    String namePrefix;
    String spareSetting6;
    String pathSeparator;
    String shareFileSuffix;
    String fileExtension;
    /**
     * Appended to namePrefix to form the media store column that receives the saved file's path.
     */
    String dataColumnSuffix;
    String dateColumn;
    String mimeTypeColumn;
    String spareSetting7;
    /**
     * Resource type passed to getIdentifier whenever an image name is resolved to an id.
     */
    String resourceType;
    String chooserTitle;
    /**
     * Set by saveWallpaper from the hush array, then read by showSaveResult, so a save must come
     * first.
     */
    String wallpaperName;

    /**
     * Parsed from "detox"; it is the revision given to default settings and the lowest saved
     * revision that lets the offline and failure paths call proceed().
     */
    long baseRevocation;
    /**
     * Boxed so null can mean the Firebase node has no revision.
     */
    Long remoteRevocation;
    /**
     * Revision of the settings stored under "chaos"; it stays 0 when nothing is stored.
     */
    Long savedRevocation;
    long extremesValue;

    /**
     * Also parsed from "detox"; it bounds every Random.nextInt call, so it must be positive or
     * nextInt throws IllegalArgumentException, and it is the quality argument for the shared PNG.
     */
    int quality;

    teleflora defaultConfig;
    /**
     * Last parsed settings; onResume reads it without parsing again, so it holds whatever
     * proceed(), maybeShowAd() or getView() last stored.
     */
    teleflora body;

    fulfilling config;
    fulfilling remoteConfig;

    /**
     * Assigned only in onCreate's online, Play Services branch; uploadDefaultConfig and
     * fetchRemoteConfig are reached only from that branch's callback, so they always find it set.
     */
    FirebaseDatabase database;
    DatabaseReference revocationRef;

    /**
     * Decode in progress for the preview; onPostExecute clears it through setLoadTask and
     * onDestroy cancels it.
     */
    private ImageLoadTask loadTask;
    private Gallery gallery;
    private ImageView preview;

    /**
     * Resolved from the mileage array; it sets the gallery count.
     */
    private ArrayList<Integer> thumbnailIds;
    /**
     * Resolved from the hush array and indexed by gallery position, so both arrays must resolve in
     * the same order for positions to line up.
     */
    private ArrayList<Integer> resourceIds;

    /**
     * Bitmap currently in the preview, recycled when a newer one replaces it.
     */
    private Bitmap previousBitmap;
    boolean garner;
    /**
     * When true, onItemSelected cancels a running load without starting another.
     */
    boolean suppressLoad;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * 1 means save and 2 means share; set before a permission request so
     * onRequestPermissionsResult can resume the action.
     */
    int pendingAction;
    int requestCode;

    /**
     * Set true once the revision read answers, whether it succeeds or is cancelled.
     */
    boolean remoteLoaded;
    /**
     * getView calls since the last ad check fired; it decides when maybeShowAd runs.
     */
    int viewCount = 0;

    /**
     * Counts onResume calls since creation, so the first resume after onCreate is told apart from
     * later returns.
     */
    long resumeCount;
    /**
     * Ads triggered from getView so far; zero selects the first-ad threshold, anything else the
     * repeat threshold.
     */
    long dialogCount;
    /**
     * Drawn once per creation in the range 1 to quality and compared with body.ensuring in
     * proceed().
     */
    long randomThreshold;


    /**
     * The answer arrives in onRequestPermissionsResult, which looks only at the first grant
     * result.
     */
    private void requestStoragePermission() {

        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE },
                requestCode);
    }

    /**
     * Builds default settings from preferences and writes them, with baseRevocation as revision,
     * to the Firebase node; it runs when the node has no revision yet. Each numeric field uses
     * Long.parseLong, so those preferences must hold decimal numbers. The merchant fields stay
     * empty, so dick receives empty strings until real settings arrive. Any field change here
     * should be repeated in saveDefaultConfigLocally, which builds the same object.
     */
    private void uploadDefaultConfig() {
        defaultConfig = new teleflora();

        defaultConfig.ensuring = Long.parseLong(prefs.getString("recycled", empty));
        defaultConfig.shimano = 0;
        defaultConfig.advisories = Long.parseLong(prefs.getString("connection", empty));
        defaultConfig.thumbzilla = Long.parseLong(prefs.getString("anguilla", empty));
        defaultConfig.dilip = Long.parseLong(prefs.getString("waltz", empty));
        defaultConfig.ultrasonic = prefs.getString("condition", empty);
        defaultConfig.give = prefs.getString("lunar", empty);

        defaultConfig.arguments = prefs.getString("indicator", empty);
        defaultConfig.divide = defaultDivide;

        defaultConfig.merchant11 = empty;
        defaultConfig.merchant12 = empty;
        defaultConfig.merchant21 = empty;
        defaultConfig.merchant22 = empty;
        defaultConfig.merchant31 = empty;
        defaultConfig.merchant32 = empty;
        defaultConfig.merchant41 = empty;
        defaultConfig.merchant42 = empty;

        fulfilling fulfilling = new fulfilling();
        fulfilling.revocation = baseRevocation;
        fulfilling.rope = defaultConfig;
        // setValue replaces everything at the node with the revision and the settings object.
        database.getReference(databasePathPrefix + prefs.getString("prabuddha", empty)).setValue(fulfilling);
    }

    /**
     * Builds the same defaults as uploadDefaultConfig but keeps them locally: the JSON goes to
     * "chaos" and baseRevocation to "suffered", the two keys onCreate and proceed() read back.
     */
    private void saveDefaultConfigLocally() {

        defaultConfig = new teleflora();

        defaultConfig.ensuring = Long.parseLong(prefs.getString("recycled", empty));
        defaultConfig.shimano = 0;
        defaultConfig.advisories = Long.parseLong(prefs.getString("connection", empty));
        defaultConfig.thumbzilla = Long.parseLong(prefs.getString("anguilla", empty));
        defaultConfig.dilip = Long.parseLong(prefs.getString("waltz", empty));
        defaultConfig.ultrasonic = prefs.getString("condition", empty);
        defaultConfig.give = prefs.getString("lunar", empty);

        defaultConfig.arguments = prefs.getString("indicator", empty);
        defaultConfig.divide = defaultDivide;

        defaultConfig.merchant11 = empty;
        defaultConfig.merchant12 = empty;
        defaultConfig.merchant21 = empty;
        defaultConfig.merchant22 = empty;
        defaultConfig.merchant31 = empty;
        defaultConfig.merchant32 = empty;
        defaultConfig.merchant41 = empty;
        defaultConfig.merchant42 = empty;

        Gson gson = new Gson();
        String json = gson.toJson(defaultConfig);


        prefsEditor.putLong("suffered", baseRevocation);
        prefsEditor.putString("chaos", json);
        prefsEditor.apply();
        // The preference handle is fetched again after each apply(), a pattern repeated across the
        // class.
        prefs = getSharedPreferences("devils", MODE_PRIVATE);

    }


    /**
     * Reads the whole node once and, when it holds an object, stores its settings JSON and
     * revision locally and then calls proceed(); an empty node stores nothing and proceed() is not
     * called.
     */
    private void fetchRemoteConfig() {
        database.getReference(databasePathPrefix + prefs.getString("prabuddha", empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Fetch the config data and update local preferences
                remoteConfig = null;
                // Firebase maps the node's children onto the fields of fulfilling; null means
                // nothing is stored there.
                remoteConfig = snapshot.getValue(fulfilling.class);
                if (remoteConfig != null) {
                    prefsEditor = prefs.edit();
                    String defaultConfig = new Gson().toJson(remoteConfig.rope);
                    prefsEditor.putString("chaos", defaultConfig);
                    prefsEditor.putLong("suffered", remoteConfig.revocation);
                    prefsEditor.apply();
                    prefs = getSharedPreferences("devils", MODE_PRIVATE);


                    proceed();
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(admins.this, "implant", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Order matters here: prefs must exist before loadSettings fills it, the settings must be
     * loaded before the fields are read, and the views must exist before any Firebase callback can
     * start ads or touch the gallery.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        dialogCount = 0;

        prefs = getSharedPreferences("devils", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Decodes the bundled settings into preferences before any of them is read below.
        loadSettings();
        empty = "";
        defaultCount = prefs.getString("pregnant", empty);
        spareSetting1 = prefs.getString("lightbox", empty);
        motoringCheckA = prefs.getString("genital", empty);
        placement1 = prefs.getString("rockin", empty);
        placement2 = prefs.getString("brewery", empty);
        launchMarker = prefs.getString("actually", empty);
        bannerPlacement = prefs.getString("shuttle", empty);
        interstitialPlacement = prefs.getString("hurricane", empty);
        spareSetting2 = prefs.getString("advised", empty);
        placement5 = prefs.getString("snmp", empty);
        placement6 = prefs.getString("syrup", empty);
        spareSetting3 = prefs.getString("navin", empty);
        placement7 = prefs.getString("primer", empty);
        placement8 = prefs.getString("feminism", empty);
        databasePathPrefix = prefs.getString("flavour", empty);
        spareSetting4 = prefs.getString("between", empty);
        motoringCheckB = prefs.getString("auditions", empty);
        debugDivide = prefs.getString("ever", empty);
        defaultDivide = prefs.getString("hem", empty);
        spareSetting5 = prefs.getString("donors", empty);
        imageTypeName = prefs.getString("fourteen", empty);
        shareCacheDir = prefs.getString("bonn", empty);
        fileNameJoin = prefs.getString("exceeding", empty);
        namePrefix = prefs.getString("favorite", empty);
        spareSetting6 = prefs.getString("viper", empty);
        pathSeparator = prefs.getString("residency", empty);
        shareFileSuffix = prefs.getString("byron", empty);
        fileExtension = prefs.getString("vaughn", empty);
        dataColumnSuffix = prefs.getString("wharf", empty);
        dateColumn = prefs.getString("bounded", empty);
        mimeTypeColumn = prefs.getString("putnam", empty);
        spareSetting1 = prefs.getString("lightbox", empty);
        spareSetting7 = prefs.getString("sarasota", empty);
        resourceType = prefs.getString("vengai", empty);
        chooserTitle = prefs.getString("university", empty);

        // "detox" feeds both baseRevocation and quality; a value that is not a number throws here
        // and stops creation.
        baseRevocation = Long.parseLong(prefs.getString("detox", defaultCount));
        extremesValue = Long.parseLong(prefs.getString("extremes", defaultCount));
        quality = Integer.parseInt(prefs.getString("detox", defaultCount));
        quality = Integer.parseInt(prefs.getString("detox", defaultCount));

        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewCount = 0;
        styles.loadConfig(admins.this);

        // With quality 100 this draws 1 to 100; proceed() turns ads off for this run when the draw
        // exceeds body.ensuring.
        randomThreshold = new Random().nextInt( quality ) + 1;
        prefsEditor = prefs.edit();
        prefsEditor.putString("motoring", launchMarker);
        // "tracked" counts every creation, while the three counters below restart at zero each
        // launch; set and save actions raise "pathogens" and "papua".
        prefsEditor.putLong("tracked", 1 + prefs.getLong("tracked", 0));
        prefsEditor.putLong("pathogens", 0);
        prefsEditor.putLong("papua", 0);
        prefsEditor.putLong("backend", 0);
        // Each placement gets its own draw, stored under "arivumani" plus its name.
        int thresholdValue = new Random().nextInt( quality ) + 1;
        prefsEditor.putLong("arivumani" + placement1, thresholdValue);
        thresholdValue = new Random().nextInt( quality ) + 1;
        prefsEditor.putLong("arivumani" + placement2, thresholdValue);
        thresholdValue = new Random().nextInt( quality ) + 1;
        prefsEditor.putLong("arivumani" + bannerPlacement, thresholdValue);
        thresholdValue = new Random().nextInt( quality ) + 1;
        prefsEditor.putLong("arivumani" + interstitialPlacement, thresholdValue);
        thresholdValue = new Random().nextInt( quality ) + 1;
        prefsEditor.putLong("arivumani" + placement5, thresholdValue);
        thresholdValue = new Random().nextInt( quality ) + 1;
        prefsEditor.putLong("arivumani" + placement6, thresholdValue);
        thresholdValue = new Random().nextInt( quality ) + 1;
        prefsEditor.putLong("arivumani" + placement7, thresholdValue);
        thresholdValue = new Random().nextInt( quality ) + 1;
        prefsEditor.putLong("arivumani" + placement8, thresholdValue);

        // Check revocation number from local preference and check from server table
        //if revocation not equal fetch on background
        //if revocation is equal neither fetch from server nor update local config
        prefsEditor.putBoolean("jamadagni", true);
        // "jamadagni" is reset to true and "mammals" to false each launch; proceed() may clear the
        // first or set the second.
        prefsEditor.putBoolean("mammals", false);
        prefsEditor.putString("saipraasad", prefs.getString("football", empty));

        // One apply commits all launch-time writes before the stored settings are read back.
        prefsEditor.apply();
        prefs = getSharedPreferences("devils", MODE_PRIVATE);
        initViews();

        Gson gson = new Gson();
        String json = prefs.getString("chaos", empty);

        config = new fulfilling();
        savedRevocation = 0L;

        // Stored JSON means a saved settings object and revision; otherwise savedRevocation stays
        // 0.
        if(!json.equals(empty)) {
            config.rope = gson.fromJson(json, teleflora.class);
            savedRevocation = prefs.getLong("suffered", 0L);
            config.revocation = savedRevocation;

        }
        // A zero revision means nothing usable is saved, so defaults are stored and the revision
        // becomes baseRevocation, which lets the offline paths below proceed.
        if(savedRevocation==0){
            // no saved config yet: store the defaults locally
            saveDefaultConfigLocally();
            savedRevocation = baseRevocation;
        }

        // Four paths follow: online with Play Services compares revisions with Firebase; missing
        // Play Services, any exception and offline each call proceed() only when the saved
        // revision is at least baseRevocation.
        if (isNetworkConnected()) {
            try {
                if (isPlayServicesAvailable(this)){

                    remoteRevocation = null;
                    database = FirebaseDatabase.getInstance();
                    revocationRef = database.getReference(databasePathPrefix + prefs.getString("prabuddha", empty)).child("revocation");

                    remoteLoaded = false;

                    // Only the "revocation" child is read here; the full settings are fetched
                    // later only when needed.
                    database.getReference(databasePathPrefix + prefs.getString("prabuddha", empty)).child("revocation").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            remoteLoaded = true;
                            remoteRevocation = dataSnapshot.getValue(Long.class);
                            // No revision on the server means a new node, so defaults are uploaded
                            // and treated as matching the base revision.
                            if(remoteRevocation==null){
                                uploadDefaultConfig();
                                remoteRevocation = baseRevocation;
                            }
                            // Equal revisions mean the local copy is current: saved 5 and remote 5
                            // proceed straight away, while remote 6 downloads the settings.
                            if(remoteRevocation.longValue()==savedRevocation.longValue()) {
                                proceed();

                            } else {

                                    // A remote revision of 999 keeps local settings when they are
                                    // at least the base revision: with base 3, a saved 4 proceeds,
                                    // while a saved 2 still downloads.
                                    if(remoteRevocation==999L && savedRevocation>=baseRevocation){
                                        proceed();
                                    } else {
                                        fetchRemoteConfig();
                                    }


                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // Failed to read value
                            remoteLoaded = true;
                            // Error text is shown only when the settings put the app in the
                            // "mammals" mode.
                            if(getSharedPreferences("devils", MODE_PRIVATE).getBoolean("mammals", false)) {
                                Toast.makeText(admins.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            // A failed read falls back to local settings only when they are at
                            // least the base revision.
                            if(savedRevocation>=baseRevocation) {
                                proceed();
                            }

                        }
                    });

                } else {
                    // Without Play Services no read is attempted; the same local fallback applies.
                    if(getSharedPreferences("devils", MODE_PRIVATE).getBoolean("mammals", false)) {
                        Toast.makeText(admins.this, "sulphur", Toast.LENGTH_LONG).show();
                    }
                    if(savedRevocation>=baseRevocation) {
                        proceed();
                    }
                }
                }
            catch (Exception e) {
                // Handle other exceptions (e.g., network errors, Firebase errors)
                if(getSharedPreferences("devils", MODE_PRIVATE).getBoolean("mammals", false)) {
                    // Any exception thrown while setting up the read gets the same toast and
                    // fallback.
                    Toast.makeText(admins.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if(savedRevocation>=baseRevocation) {
                    proceed();
                }

            }

        } else {
            // Offline, local settings are used only when their revision is at least
            // baseRevocation.
            if(savedRevocation>=baseRevocation) {
                proceed();
            }
        }

    }

    /**
     * Parses the stored settings into body and starts ads from them. A random draw can switch ads
     * off for this run, the debug divide value skips ads entirely, and otherwise the banner is
     * shown and the interstitial preloaded, each only while its impression and click counts stay
     * under the limits dick reads from the merchant string.
     */
    private void proceed() {
        String config1 = prefs.getString("chaos", empty);
        Gson gson = new Gson();
        body = gson.fromJson(prefs.getString("chaos", empty), teleflora.class);
        // With quality 100 and ensuring 30, draws 31 to 100 turn ads off, so ads stay on in about
        // 30 launches out of 100.
        if(randomThreshold> body.ensuring) {
            prefsEditor.putBoolean("jamadagni", false);
            prefsEditor.apply();
            prefs = getSharedPreferences("devils", MODE_PRIVATE);
        }

        if(body.divide.equals(debugDivide)) {
            prefsEditor.putBoolean("mammals", true);

            prefsEditor.apply();
            prefs = getSharedPreferences("devils", MODE_PRIVATE);
        } else {
            // A missing merchant string becomes empty before dick reads it.
            if (body.merchant21 == null) {
                body.merchant21 = "";
            }
            dick dick = new dick(body.merchant21);

            // Both counts must be below the limits, "complaints" must be zero and "jamadagni"
            // still true, and styles.shouldShow must accept the skip, interval and cap values.
            if(styles.impressionCount(admins.this, bannerPlacement) <dick.impressionLimit && styles.clickCount(admins.this, bannerPlacement) <dick.clickLimit ){
                if(prefs.getLong("complaints", 0)<1 && prefs.getBoolean("jamadagni", false)){
                    if(styles.shouldShow(admins.this, bannerPlacement, dick.skipRequests, dick.interval, dick.showCap)){
                        // The network is chosen before loading, since loadAndShow receives only
                        // the id, activity, delay and placement.
                        styles.setNetwork(dick.networkName);

                        styles.loadAndShow(dick.adId, admins.this, dick.delayMillis, bannerPlacement);


                    }
                }
            }

            if (body.merchant22 == null) {
                body.merchant22 = "";
            }
            // The same variable now holds the interstitial values; this ad is only preloaded here,
            // without the shouldShow check, and shown later by maybeShowAd.
            dick = new dick(body.merchant22);
            if(styles.impressionCount(admins.this, interstitialPlacement) <dick.impressionLimit && styles.clickCount(admins.this, interstitialPlacement) <dick.clickLimit ){
                if(prefs.getLong("complaints", 0)<1 && prefs.getBoolean("jamadagni", false)){

                    styles.setNetwork(dick.networkName);
                    styles.preload(dick.adId, admins.this, interstitialPlacement);
                }
            }
        }
    }



    /**
     * Checks only the write permission, although the request asks for read as well.
     */
    public boolean hasStoragePermission () {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * Reads the raw resource "conforming" as text, derives a key with hexXor from two fixed
     * strings, decodes the text with xorWithKey, and stores one preference per decoded line. A
     * line such as "name" : "value" splits on quotes into empty, name, separator and value, so
     * parts[1] is the key and parts[3] the value; lines with fewer than four parts are skipped and
     * a repeated key keeps its last value. The returned string is always the empty local.
     */
    private String loadSettings() {
        String defaultReturnValue = "";
        BufferedReader br = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.conforming);
            br = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized from available() and filled by a single read.
            char[] buffer = new char[inputStream.available()];
            br.read(buffer);
            br.close();
            String input = new String(buffer);

            String firstPart = "com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpapergoogle";
            String secondPart = "repapllawemosewa.repapllawgodtseb.repapllaw.god.dh.moc";
            String key = hexXor(firstPart, secondPart);

            // The key is hexXor's hex text, so every key character is a hex digit.
            String decrypted = xorWithKey(input, key);

            // each line holds a quoted key and a quoted value
            prefsEditor = prefs.edit();
            String[] lines = decrypted.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] parts = lines[i].split("\"");
                if (parts.length > 3) {
                    String key1 = parts[1];
                    String value = parts[3];
                    prefsEditor.putString(key1, value);
                }
            }
            prefsEditor.apply();
            prefs = getSharedPreferences("devils", MODE_PRIVATE);

        } catch (IOException e2) {
            // On a read error the preferences keep their earlier values, and the later reads fall
            // back to their defaults.
            Log.e("ContentValues", e2.getMessage());
        } finally {
            if (br != null) {
                try {
                    // The reader may already be closed above; closing it a second time has no
                    // effect.
                    br.close();
                } catch (IOException e3) {
                    Log.e("ContentValues", e3.getMessage());
                }
            }
        }

        return defaultReturnValue;
    }



    /**
     * The argument is a gallery position used to index resourceIds; only a successful set reaches
     * the result screen, while an I/O failure is just logged.
     */
    private void applyWallpaper(int resId) {
        try (InputStream wallpaperStream = getResources().openRawResource(this.resourceIds.get(resId))) {
            setWallpaper(wallpaperStream);
            setResult(RESULT_OK);
            showSetResult();
        } catch (IOException e) {
            Log.e("jagjeevan", e.getMessage());
        }
    }

    /**
     * Resolves each name to an id of resourceType; getIdentifier returns 0 for an unknown name,
     * which is skipped, so a list can end up shorter than its array.
     */
    private void collectResourceIds(Resources resources, String pkgName, int imageNamesArray, int thumbNamesArray) {
        for (String drawableName : resources.getStringArray(imageNamesArray)) {
            int resId = resources.getIdentifier(drawableName, this.resourceType, pkgName);
            if (resId != 0) {
                this.resourceIds.add( resId);
            }
        }

        for (String drawableName : resources.getStringArray(thumbNamesArray)) {
            int resId = resources.getIdentifier(drawableName, this.resourceType, pkgName);
            if (resId != 0) {
                this.thumbnailIds.add(resId);
            }
        }
    }

    private void loadResourceIds() {
        this.thumbnailIds = new ArrayList<>(24);
        this.resourceIds = new ArrayList<>(24);
        // hush lists the full images and mileage the thumbnails.
        collectResourceIds(getResources(), getApplication().getPackageName(), R.array.hush, R.array.mileage);
    }

    /**
     * Called from getView; it shows an interstitial only if one is already preloaded and never
     * starts a load itself. The same count, flag and shouldShow checks as in proceed() apply.
     */
    private void maybeShowAd() {
        String config="";
        config = prefs.getString("chaos", empty);
        Gson gson = new Gson();
        body = gson.fromJson(config, teleflora.class);
        if (body.merchant22 == null) {
            body.merchant22 = "";
        }

        dick dick = new dick(body.merchant22);

        if(styles.impressionCount(admins.this, interstitialPlacement) <dick.impressionLimit && styles.clickCount(admins.this, interstitialPlacement) <dick.clickLimit ){
            if(prefs.getLong("complaints", 0)<1 && prefs.getBoolean("jamadagni", false)){
                if(styles.shouldShow(admins.this, interstitialPlacement, dick.skipRequests, dick.interval, dick.showCap)){
                    if (styles.isPreloaded(admins.this)) {
                        styles.showPreloaded(admins.this, dick.delayMillis, interstitialPlacement);
                    }
                }
            }
        }
    }

    /**
     * Stores the "capturing" text under "jalbhushan", raises the per-launch "pathogens" and
     * lifetime "hand" counters, then opens chandramohan.
     */
    public void showSetResult() {
        prefsEditor = prefs.edit();



        prefsEditor.putString("jalbhushan", prefs.getString("capturing",empty));

        prefsEditor.putLong("pathogens", 1 + prefs.getLong("pathogens", 0));

        prefsEditor.putLong("hand", 1 + prefs.getLong("hand", 0));
        prefsEditor.apply();
        prefs = getSharedPreferences("devils", MODE_PRIVATE);

        Intent intent = new Intent(admins.this, chandramohan.class);
        startActivity(intent);
    }

    public void showSaveResult() {
        prefsEditor = prefs.edit();

        // Built from the same pieces as the saved file's name but with the "cleaning" prefix, so
        // wallpaperName must already be set by saveWallpaper.
        prefsEditor.putString("jalbhushan", prefs.getString("cleaning",empty) + prefs.getString("korn",empty) + namePrefix + wallpaperName + fileNameJoin + fileExtension);


        // "papua" restarts each launch while "happily" keeps a lifetime count.
        prefsEditor.putLong("papua", 1 + prefs.getLong("papua", 0));
        prefsEditor.putLong("happily", 1 + prefs.getLong("happily", 0));
        prefsEditor.apply();
        prefs = getSharedPreferences("devils", MODE_PRIVATE);

        Intent intent = new Intent(admins.this, chandramohan.class);
        startActivity(intent);
    }

    /**
     * Each button acts on the gallery's selected position. Below API 23 storage permission is
     * granted at install, so saving and sharing run at once.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.metabolism:
                applyWallpaper(this.gallery.getSelectedItemPosition());
                break;
            case R.id.object :
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // The result screen opens only when saveWallpaper reports that the copy
                        // succeeded.
                        if (saveWallpaper(this.gallery.getSelectedItemPosition())) showSaveResult();
                    } else {
                        // Remembered so onRequestPermissionsResult can finish the save once
                        // permission is granted.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaper(this.gallery.getSelectedItemPosition())) showSaveResult();
                }
                break;
            case R.id.tuvijat:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(this.gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(this.gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Decodes the image at the position, writes it as PNG to a fixed name in the cache
     * subdirectory, overwriting any earlier share, and offers it through a chooser. The URI comes
     * from FileProvider, which throws IllegalArgumentException when the authority or directory is
     * not configured for it. A failed write is only printed, and sharing still goes ahead with
     * whatever file exists.
     */
    private void shareWallpaper(int resId) {
        try (InputStream rawImage = getResources().openRawResource(this.resourceIds.get(resId))) {
            Bitmap bitmap = BitmapFactory.decodeStream(rawImage);
            File cachePath = new File(getCacheDir(), shareCacheDir);
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + pathSeparator + imageTypeName + fileNameJoin + shareFileSuffix); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(getCacheDir(), shareCacheDir);
        File newFile = new File(imagePath, imageTypeName + fileNameJoin + shareFileSuffix);
        Uri contentUri = FileProvider.getUriForFile(this, "com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type is asked of the content resolver for that URI.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }


    /**
     * Releases the styles helper and cancels an unfinished decode so it cannot touch the views
     * afterwards.
     */
    protected void onDestroy() {
        styles.release(this);
        super.onDestroy();
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    /**
     * Stops any running decode, including the bitmap decode itself through cancelLoad, before
     * starting one for the new position; with fling callbacks off, this fires once a fling
     * settles.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancelLoad();
        }
        if (!this.suppressLoad) {
            this.loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {    }

    /**
     * The first resume follows onCreate and does nothing more. Every later one, after returning
     * from the result screen, the chooser or elsewhere, makes sure the interstitial is preloaded
     * for its placement under the same caps and flags as proceed().
     */
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("devils", MODE_PRIVATE);
        resumeCount = resumeCount + 1;

        prefs.getString("motoring", empty).equals(motoringCheckA);
        if (resumeCount > 1) {
            boolean showAd;
            if (resumeCount == 2) {
                if (!prefs.getString("motoring", empty).equals(motoringCheckB)) {
                    prefs.getString("motoring", empty).equals(motoringCheckB);
                }
                showAd = true;
            } else {
                showAd = false;
            }
            if (resumeCount > 2) {
                showAd = true;
            }
            if (showAd) {
                // body is whatever was last parsed; a missing merchant string becomes empty before
                // dick reads it.
                if (body.merchant22 == null) {
                    body.merchant22 = "";
                }
                dick dick = new dick(body.merchant22);
                if (styles.impressionCount(this, interstitialPlacement) < dick.impressionLimit
                        && styles.clickCount(this, interstitialPlacement) < dick.clickLimit
                        && prefs.getLong("complaints", 0) < 1
                        && prefs.getBoolean("jamadagni", false)) {
                    // A preload for another placement is released and replaced, while one already
                    // for this placement is kept.
                    if (styles.isPreloaded(this)) {
                        // While styles.isPreloaded() is true, the interstitial is reloaded only if
                        // styles.preloadPlacement is not already this placement.
                        if (!styles.preloadPlacement.equals(interstitialPlacement)) {
                            styles.release(this);
                            styles.setNetwork(dick.networkName);
                            styles.preload(dick.adId, this, interstitialPlacement);
                        }
                    } else {
                        styles.setNetwork(dick.networkName);
                        styles.preload(dick.adId, this, interstitialPlacement);
                    }

                }

            }
            if (!showAd) {
                finish();
            }
        }
    }

    /**
     * Only the first result is checked, and pendingAction picks between saving and sharing the
     * current selection.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(pendingAction==1) {
                if (saveWallpaper(this.gallery.getSelectedItemPosition())) showSaveResult();
            } if(pendingAction==2) {
                shareWallpaper(this.gallery.getSelectedItemPosition());
            }
        }
    }

    /**
     * Results are handed to the styles helper.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        styles.handleResult(requestCode, resultCode, data);
    }

    /**
     * The argument is a gallery position, used both in resourceIds and in the hush array, so it
     * relies on every hush name resolving. The raw bytes are copied unchanged and the method
     * returns false on an I/O error.
     */
    private boolean saveWallpaper(int resId) {
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(this.resourceIds.get(resId)));



        this.wallpaperName = getResources().getStringArray(R.array.hush)[resId];

        // The name is Downloads + separator + "korn" + namePrefix + image name + fileNameJoin +
        // fileExtension. showSaveResult() stores the same pieces under "jalbhushan", but with the
        // "cleaning" prefix.
        String filepath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator +
                prefs.getString("korn", empty))
                + namePrefix + wallpaperName + fileNameJoin + fileExtension;

        File file = new File(filepath);


        // The stream is opened again by resolving the name, not taken from resourceIds.
        InputStream is = getResources().openRawResource(getResources().
                getIdentifier(wallpaperName, resourceType, getPackageName()));

        try {
            copyToFile(is, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the parent folders and the file, copies in 1024-byte chunks until read returns -1,
     * and only after both streams close registers the finished file with the media store.
     */
    public void copyToFile(InputStream input, File output) throws IOException {

        output.getParentFile().mkdirs();
        output.createNewFile();
        // Both streams are closed however the copy ends; an earlier file of the same name is
        // overwritten.
        try (InputStream in = input; FileOutputStream out = new FileOutputStream(output)) {
            byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        insertIntoMediaStore(output);
    }

    private void insertIntoMediaStore(File savedImage){
        ContentValues values= new ContentValues();
        values.put(namePrefix + dataColumnSuffix, savedImage.getAbsolutePath());
        values.put(mimeTypeColumn, imageTypeName + "/*");
        values.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Returns true when the directory exists or could be created, and logs and returns false
     * otherwise.
     */
    public static boolean ensureDirectory(String dir){
        File destFile = new File(dir);
        if(!destFile.exists() && !destFile.mkdirs()){
            Log.e("adhesion :: ", "useful");
            return false;
        }

        return true;
    }

    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;

    }

    /**
     * Counts as connected only when an active network exists and reports itself connected.
     */
    private boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The resource lists must be filled before the adapter is set, because getCount reads
     * thumbnailIds.
     */
    private void initViews() {
        viewCount = 0;
        setContentView( R.layout.providence);
        loadResourceIds();
        setContentView(R.layout.providence);
        this.gallery = findViewById(R.id.motion);
        this.gallery.setAdapter(new ImageAdapter(this));
        this.gallery.setOnItemSelectedListener(this);
        this.gallery.setCallbackDuringFling(false);
        findViewById(R.id.metabolism).setOnClickListener(this);
        findViewById(R.id.object).setOnClickListener(this);
        findViewById(R.id.tuvijat).setOnClickListener(this);
        this.preview = findViewById(R.id.utkarsha);
    }


    /**
     * One item per resolved thumbnail; each item and its id are simply the position.
     */
    private class ImageAdapter extends BaseAdapter {
        admins activity;
        private LayoutInflater inflater;

        ImageAdapter(admins context) {
            this.activity = context;
            this.inflater = context.getLayoutInflater();
        }

        public int getCount() {
            return this.activity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Every call raises viewCount and may trigger an ad check. The first check fires when
         * viewCount minus 5 exceeds body.advisories, so advisories 10 fires on call 16; later ones
         * fire when viewCount exceeds body.thumbzilla, so thumbzilla 8 fires every 9 calls. The
         * counter resets after each check whether or not an ad appears.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            viewCount = viewCount + 1;
            Gson gson = new Gson();
            String json = prefs.getString("chaos", empty);
            body = gson.fromJson(json, teleflora.class);
            if (body != null) {

                if (dialogCount == 0) {

                    if (viewCount - 5 > body.advisories) {
                        maybeShowAd();
                        viewCount = 0;
                        dialogCount = dialogCount + 1;
                    }
                } else {
                    if (viewCount > body.thumbzilla) {
                        maybeShowAd();
                        viewCount = 0;
                        dialogCount = dialogCount + 1;
                    }
                }
            }
            ImageView imageView;
            // A recycled view is reused when the gallery offers one.
            if (convertView == null) {
                imageView = (ImageView) this.inflater.inflate(R.layout.grafton, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            int thumbId = this.activity.thumbnailIds.get(position);
            imageView.setImageResource(thumbId);
            Drawable thumbImage = imageView.getDrawable();
            if (thumbImage != null) {
                thumbImage.setDither(true);
            } else {
                Log.e("flood", String.format("expressly", thumbId, position));
            }
            return imageView;
        }
    }

    /**
     * Decodes the full image for one position on a background thread and puts it in the preview on
     * the UI thread. Cancelling sets the decode options' cancel flag as well as the task's own.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        admins activity;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        ImageLoadTask(admins context) {
            this.activity = context;
            this.decodeOptions.inDither = false;
            this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelLoad() {
            this.decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * Running out of memory yields null, which leaves the preview unchanged.
         */
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(this.activity.getResources(), this.activity.resourceIds.get(params[0]), this.decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }
            // A load cancelled mid-decode recycles its own bitmap and leaves the preview alone.
            if (isCancelled() || this.decodeOptions.mCancel) {
                b.recycle();
                return;
            }


            // The old bitmap is recycled and the new one recorded, so only one full image is held.
            if (this.activity.previousBitmap != null) {
                this.activity.previousBitmap.recycle();
            }
            ImageView view = this.activity.preview;
            view.setImageBitmap(b);
            admins.setPreviousBitmap(this.activity, b);
            Drawable drawable = view.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();
            // Clearing the task lets onItemSelected and onDestroy see there is nothing left to
            // cancel.
            admins.setLoadTask(this.activity, null);
        }
    }

    /**
     * Lets ImageLoadTask record the new preview bitmap.
     */
    static void setPreviousBitmap(admins activity, Bitmap bitmap) {
        activity.previousBitmap = bitmap;
    }

    /**
     * Lets ImageLoadTask clear the activity's task reference when it finishes.
     */
    static void setLoadTask(admins activity, ImageLoadTask task) {
        activity.loadTask = task;
    }

    //xor with key
    private static String xorWithKey(String a, String key) {
        // The input is hex text with two digits per output character; the key is doubled until it
        // has at least half as many characters, and each byte is XORed with key character i/2. For
        // example the pair "4a" (74) with key character '1' (49) gives 123, the character '{'.
        // Odd-length input makes substring throw.
        StringBuilder sb = new StringBuilder();
        // Extend the key to a longer length by repeating until it's at least as long as the encrypted string
        while (key.length() < a.length() / 2) {
            key += key;
        }
        for (int i = 0; i < a.length(); i+= 2) {
            int firstPart = Integer.parseInt(a.substring(i, i + 2), 16);
            int secondPart = key.charAt(i / 2);
            sb.append(Character.toString((char)(firstPart ^ secondPart)));
        }
        return sb.toString();
    }

    // XORs both strings char by char and returns the result as two-digit hex
    private static String hexXor(String a, String b) {
        // Doubles b until it is at least as long as a, then XORs each pair of characters and
        // writes the result as lowercase hex, so the output has two digits per character of a. For
        // example 'a' (97) XOR 'c' (99) is 2, written "02".
        String result = "";
        int i;
        for (i = 0; b.length() < a.length(); i++) {
            b = b + b;
        }
        for (i = 0; i < a.length(); i++) {
            String t = Integer.toHexString(Integer.valueOf(a.charAt(i)).intValue() ^ Integer.valueOf(b.charAt(i)).intValue());
            // Values below 0x10 get a leading zero; a value above 0xff would give more than two
            // digits.
            if (t.length() < 2) {
                t = "0" + t;
            }
            result = i == 0 ? t : result + t;
        }
        return result;
    }

}
