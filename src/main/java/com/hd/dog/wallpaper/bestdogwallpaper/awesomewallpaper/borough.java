/*
 * Runs a prompt screen that, on each launch, bumps a stored launch counter and picks exactly one
 * of three modes: a review request, opening a stored link, or opening the ananmaya list. The
 * chosen mode sets the message text and what the "pair" button does, while the "trends" button
 * calls neural.show or closes the screen. Screens coordinate through the "baylor" preference:
 * onCreate and onDestroy store hairyValue, the link and review actions store beginningValue, and
 * onResume finishes the screen once "baylor" matches a known value. The calls into neural take ids
 * from the AppConfig JSON stored under "cheek".
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class borough extends AppCompatActivity {

    /**
     * resumeCount counts onResume calls for this instance only. launchCount is the persisted
     * "set_or_save_count" plus one. rewardCount is "mastering", which the review action raises.
     */
    long resumeCount, launchCount, rewardCount;
    String savedValue,  beginningValue, hairyValue, planId;
    String revisionValue, williamsonValue;
    Activity activity;
    SharedPreferences prefs;
    String winampValue, butValue;
    /**
     * Exactly one of these is true after onCreate, because every branch that sets them covers all
     * cases.
     */
    boolean reviewMode, firstMode, linkMode;
    /**
     * Set once the review action has run, which turns the "trends" button into a plain close
     * button.
     */
    boolean finished = false;

    // Numeric ids and other values use different stored URL prefixes.
    private void openLink(String value) {
        SharedPreferences prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
        String mPrefix = prefs.getString("incoming", "");
        // TextUtils.isDigitsOnly picks the prefix: "12345" uses "genius", while "ab12" keeps
        // "incoming".
        if (TextUtils.isDigitsOnly(value)) {
            mPrefix = prefs.getString("genius", "");
        }
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mPrefix + value)));
    }

    private void launchReview(String packageName) {

        // Requests a ReviewInfo and, on success, launches the review flow with an empty completion
        // callback. If the request fails, the error message is toasted and markup opens this
        // package's link instead.
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> task = manager.requestReviewFlow();
        task.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                ReviewInfo reviewInfo = task1.getResult();
                Task<Void> flow = manager.launchReviewFlow(borough.this.activity, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(activity, Objects.requireNonNull(e.getMessage()), Toast.LENGTH_SHORT).show();
                markup(borough.this.activity, packageName);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        resumeCount = 0;
        prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
        // The counter persists across launches. For example, a stored 3 gives launchCount 4, and 4
        // is written back at once so the next launch sees 5.
        long count = prefs.getLong("set_or_save_count", 0);
        planId = prefs.getString("plumbing", "");
        savedValue = prefs.getString("liberals", "");
        winampValue = prefs.getString("winamp", "");
        hairyValue = prefs.getString("hairy", "");
        rewardCount = prefs.getLong("mastering", 0);
        butValue = prefs.getString("butt", "");
        beginningValue = prefs.getString("beginning", "");
        williamsonValue = prefs.getString("williamson", "");
        revisionValue = prefs.getString("revision", "");
        launchCount = count + 1;
        prefs.edit().putLong("set_or_save_count", launchCount).apply();
        // Stores hairyValue under "baylor". If the user leaves and returns without a link or
        // review action, onResume compares against this value.
        getSharedPreferences("editorialspravir", MODE_PRIVATE).edit().putString("baylor", hairyValue).apply();
        setContentView(R.layout.obliged);
        Button rateus = findViewById(R.id.trends);
        RatingBar rate = findViewById(R.id.microscopy);
        rate.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.agenda)).setText(prefs.getString("prophet", ""));
        ((TextView) findViewById(R.id.inside)).setText(prefs.getString("respected", ""));
        reviewMode = false;
        firstMode = false;
        linkMode = false;
        // Rotate between the three modes by launch count.
        if (neural.impressionCount(this, planId) < 4 && (rewardCount == 0)) {
            // With launchCount 4, 4 % 3 is 1, so review mode is chosen; 5 gives first mode and 6
            // gives link mode. This branch needs rewardCount 0, so once the review action has
            // raised "mastering", only the alternating branch below applies.
            if (launchCount % 3 == 1) {
                reviewMode = true;
            }
            if (launchCount % 3 == 2) {
                firstMode = true;
            }
            if (launchCount % 3 == 0) {
                linkMode = true;
            }
        } else {
            // Alternates between the other two modes: an odd launchCount opens the stored link and
            // an even one opens ananmaya. Review mode never comes from this branch.
            if (launchCount % 2 == 1) {
                firstMode = true;
            } else {
                linkMode = true;
            }
        }
        // Overrides the choice above. When neural.adsEnabled is false and rewardCount is 0, review
        // mode is forced and the "trends" button is hidden.
        if (!neural.adsEnabled && (rewardCount == 0)) {
            reviewMode = true;
            firstMode = false;
            linkMode = false;
            rateus.setVisibility(View.GONE);
        }

        if(reviewMode) {
            rate.setVisibility(View.VISIBLE);
            // From the fourth launch on, review mode also hides "trends".
            if(launchCount > 3)
                rateus.setVisibility(View.GONE);
        }
        // Only one mode is true, so exactly one of the three messages lands in this view.
        TextView txt = findViewById(R.id.movement);
        if (firstMode) {
            String msg = prefs.getString("late", "");
            txt.setText(msg);
        }
        if (linkMode) {
            String msg = prefs.getString("middletown", "");
            txt.setText(msg);
        }
        if (reviewMode) {
            String msg = prefs.getString("butts", "");
            txt.setText(msg);
        }

        Gson gson = new Gson();
        String json = prefs.getString("cheek", "");
        // Parses the AppConfig JSON stored under "cheek". Its yeast21 to yeast23 fields are passed
        // alongside the stored revision, winamp and butt values.
        AppConfig sounds = gson.fromJson(json, AppConfig.class);
        neural.preload(activity, revisionValue, sounds.yeast21, winampValue, sounds.yeast22, butValue, sounds.yeast23, false);

        Button more = findViewById(R.id.student);
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        });

        rateus.setText(prefs.getString("fuse", ""));
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the review action, finished makes this button close the screen; by then
                // its text reads "BACK".
                if (finished) {
                    activity.finish();
                } else {
                    // Re-reads the prefs and config at click time rather than reusing the values
                    // from onCreate.
                    SharedPreferences prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
                    String json = prefs.getString("cheek", "");
                    AppConfig sounds = new Gson().fromJson(json, AppConfig.class);
                    // The screen closes only when neural.show returns false.
                    if (!neural.show(activity, revisionValue, sounds.yeast21, winampValue, sounds.yeast22,
                            butValue, sounds.yeast23))
                        activity.finish();
                }
            }
        });
        Button none = findViewById(R.id.pair);
        none.setText(prefs.getString("reveal", ""));
        none.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // First mode marks "baylor" with beginningValue before leaving, so onResume
                // finishes this screen on return. It then opens the id stored under "tested".
                if (firstMode) {
                    getSharedPreferences("editorialspravir", MODE_PRIVATE).edit().putString("baylor", beginningValue).apply();
                    String id = prefs.getString("tested", "");
                    openLink(id);
                }
                if (linkMode) {
                    // Link mode leaves "baylor" unchanged here. ananmaya itself writes savedValue,
                    // which onResume also accepts.
                    activity.startActivity(new Intent(activity, ananmaya.class));
                }

                if (reviewMode) {
                    // Review mode marks "baylor" and raises "mastering" by one. Both the three-way
                    // rotation and the adsEnabled override need rewardCount 0, so later launches
                    // skip both.
                    getSharedPreferences("editorialspravir", MODE_PRIVATE).edit().putString("baylor", beginningValue).apply();
                    getSharedPreferences("editorialspravir", MODE_PRIVATE).edit().putLong("mastering", (rewardCount + 1)).apply();

                    String packageName = getPackageName();
                    // Below Lollipop (API 21) it skips the review API and opens this package's
                    // link directly through markup.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        launchReview(packageName);
                    } else {
                        markup(activity, packageName);
                    }

                    // Hides the rating bar, the message and this button, leaving "trends" as a
                    // BACK button that closes the screen.
                    rateus.setVisibility(View.VISIBLE);
                    rateus.setText("BACK");
                    rateus.setBackgroundResource(R.drawable.upcoming);
                    rate.setVisibility(View.GONE);
                    txt.setVisibility(View.GONE);
                    none.setVisibility(View.GONE);
                    finished = true;
                }
            }
        });
    }

    // Opens the link in the preferred package if it can handle it, otherwise via the fallback prefix.
    public void markup(Context activity, String appid) {

        // Reads the prefixes and preferred package afresh on each call, using the same keys as
        // ananmaya.neighbours, so both screens resolve links the same way.
        SharedPreferences prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
        String fPrefix = prefs.getString("assets", "");

        String mPackage = prefs.getString("chaitan", "");
        String mPrefix = prefs.getString("africa", "");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPrefix+appid));
        PackageManager manager = activity.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(myIntent, 0);
        int i = 0;
        // The first resolved activity in package mPackage wins. It is started explicitly with
        // NEW_TASK, RESET_TASK_IF_NEEDED and CLEAR_TOP, and the break ends the search.
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(mPackage)) {
                ActivityInfo selected = info.activityInfo;
                i = 1;
                ComponentName component = new ComponentName(selected.applicationInfo.packageName, selected.name);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.setComponent(component);
                activity.startActivity(myIntent);
                break;
            }
        }
        // i is still 0 when nothing matched or the query returned no activities. The fallback
        // prefix is then used with an implicit VIEW intent.
        if (i == 0) {
            activity.startActivity(
                    new Intent("android.intent.action.VIEW", Uri.parse(fPrefix + appid)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes straight after onCreate and is skipped. Later ones mean the
        // user has come back to this screen.
        resumeCount++;
        if (resumeCount > 1) {
            SharedPreferences prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
            String pref = prefs.getString("baylor", "");
            // If "baylor" holds none of the three known values, neural.preload runs again and the
            // screen stays open. Otherwise the screen finishes.
            boolean flag = (!pref.equals(savedValue) && !pref.equals(williamsonValue) && !pref.equals(beginningValue));
            // For example, after the first-mode action "baylor" equals beginningValue, so flag is
            // false and the screen finishes. After a return with no action, the key still holds
            // hairyValue from onCreate unless another screen changed it.
            if (flag) {
                Gson gson = new Gson();
                String json = prefs.getString("cheek", "");
                AppConfig sounds = gson.fromJson(json, AppConfig.class);
                neural.preload(activity, revisionValue, sounds.yeast21, winampValue, sounds.yeast22, butValue, sounds.yeast23, false);
            }
            if (!flag)
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Restores hairyValue under "baylor" when this screen is destroyed, the same value
        // onCreate wrote.
        getSharedPreferences("editorialspravir", MODE_PRIVATE).edit().putString("baylor", hairyValue).apply();
        super.onDestroy();
    }
}
