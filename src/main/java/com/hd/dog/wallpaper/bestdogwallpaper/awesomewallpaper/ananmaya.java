/*
 * Shows a black screen of eight entries whose labels and link ids all come from the
 * "editorialspravir" preferences, and opens an entry's link when its view is tapped. onCreate
 * loads the URL prefixes and preferred package into fields before any click can reach neighbours,
 * which builds a VIEW intent from a prefix plus the entry's id. On create and on destroy it stores
 * the "liberals" value under "baylor", the key that borough.onResume compares to decide whether to
 * close itself.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ananmaya extends AppCompatActivity {
    /**
     * Loaded once in onCreate. neighbours reads primaryUrlPrefix, targetPackage and
     * fallbackUrlPrefix, so it relies on onCreate having run first. emptyText is only the default
     * passed to getString.
     */
    String emptyText, savedValue, primaryUrlPrefix, targetPackage, fallbackUrlPrefix;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bitter);

        Button exit = findViewById(R.id.platinum);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every label and link id on this screen comes from this one preferences file, so an
        // absent key shows up as an empty label.
        prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
        emptyText = "";
        primaryUrlPrefix = prefs.getString("africa", "");
        targetPackage = prefs.getString("chaitan", emptyText);
        fallbackUrlPrefix = prefs.getString("assets", emptyText);
        savedValue = prefs.getString("liberals", emptyText);

        // Marks "baylor" with the "liberals" value. borough also reads "liberals" as its
        // savedValue, so when the user returns to a borough screen that opened this one, its
        // onResume finds a match and finishes.
        getSharedPreferences("editorialspravir", MODE_PRIVATE).edit().putString("baylor", savedValue).apply();

        ((TextView) findViewById(R.id.poisoning)).setText(prefs.getString("dhanajit", emptyText));
        ((TextView) findViewById(R.id.kotijit)).setText(prefs.getString("served", emptyText));
        ((TextView) findViewById(R.id.trash)).setText(prefs.getString("rounds", emptyText));

        // Here and in the seven blocks below, each entry shows its own title key next to the
        // shared "rounds" text. A tap passes that entry's own key value to neighbours as the id,
        // and the key is read at click time rather than cached.
        findViewById(R.id.zaid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neighbours(ananmaya.this, prefs.getString("ekansh", emptyText));
            }
        });

        ((TextView) findViewById(R.id.wien)).setText(prefs.getString("granny", emptyText));
        ((TextView) findViewById(R.id.adapter)).setText(prefs.getString("rounds", emptyText));

        findViewById(R.id.kingston).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neighbours(ananmaya.this, prefs.getString("cattle", emptyText));
            }
        });

        ((TextView) findViewById(R.id.thence)).setText(prefs.getString("paperback", emptyText));
        ((TextView) findViewById(R.id.naturals)).setText(prefs.getString("rounds", emptyText));

        findViewById(R.id.binoculars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neighbours(ananmaya.this, prefs.getString("richer", emptyText));
            }
        });

        ((TextView) findViewById(R.id.siddhartha)).setText(prefs.getString("telstra", emptyText));
        ((TextView) findViewById(R.id.chat)).setText(prefs.getString("rounds", emptyText));

        findViewById(R.id.disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neighbours(ananmaya.this, prefs.getString("offender", emptyText));
            }
        });

        ((TextView) findViewById(R.id.wrap)).setText(prefs.getString("hooded", emptyText));
        ((TextView) findViewById(R.id.young)).setText(prefs.getString("rounds", emptyText));

        findViewById(R.id.castles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neighbours(ananmaya.this, prefs.getString("courthouse", emptyText));
            }
        });

        ((TextView) findViewById(R.id.tire)).setText(prefs.getString("underoath", emptyText));
        ((TextView) findViewById(R.id.evaluates)).setText(prefs.getString("rounds", emptyText));

        findViewById(R.id.sanitary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neighbours(ananmaya.this, prefs.getString("authoring", emptyText));
            }
        });

        ((TextView) findViewById(R.id.slices)).setText(prefs.getString("complying", emptyText));
        ((TextView) findViewById(R.id.syon)).setText(prefs.getString("rounds", emptyText));

        findViewById(R.id.garlic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neighbours(ananmaya.this, prefs.getString("goes", emptyText));
            }
        });

        ((TextView) findViewById(R.id.initiate)).setText(prefs.getString("categories", emptyText));
        ((TextView) findViewById(R.id.centuries)).setText(prefs.getString("rounds", emptyText));

        findViewById(R.id.winxp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neighbours(ananmaya.this, prefs.getString("warranty", emptyText));
            }
        });

        ((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color.rgb(0, 0, 0));
    }

    @Override
    protected void onDestroy() {
        // Writes the same "baylor" value again, so it still holds if another screen changed the
        // key while this one was open. apply() saves it asynchronously.
        getSharedPreferences("editorialspravir", MODE_PRIVATE).edit().putString("baylor", savedValue).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finishes the activity, just as the exit button does. Its public void (View) form matches the
     * signature that a layout's android:onClick attribute requires.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Opens the link in the preferred package if it can handle it, otherwise via the fallback prefix.
    public void neighbours(Context activity, String appid) {

        // The target is primaryUrlPrefix followed by appid, so a prefix "p/" with id "42" gives
        // "p/42". The fallback below pairs fallbackUrlPrefix with the same id.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(primaryUrlPrefix + appid));
        PackageManager manager = activity.getPackageManager();
        int i = 0;
        // Takes the first resolved activity whose package equals targetPackage and starts it
        // explicitly by ComponentName. The break stops after that first match, so only one
        // activity starts.
        for (ResolveInfo info : manager.queryIntentActivities(myIntent, 0)) {
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                i = 1;
                ActivityInfo selected = info.activityInfo;
                ComponentName component = new ComponentName(selected.applicationInfo.packageName, selected.name);
                // NEW_TASK lets the start work from any Context, not only an Activity.
                // RESET_TASK_IF_NEEDED and CLEAR_TOP bring that package's task forward and drop
                // any activities above the target.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.setComponent(component);
                activity.startActivity(myIntent);
                break;
            }
        }
        // i stays 0 when no resolved activity matched, including when the query returned none. In
        // that case an implicit VIEW intent is sent with the fallback prefix and the system picks
        // the handler.
        if (i == 0) {
            activity.startActivity( new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrlPrefix + appid)));
        }
    }
}
