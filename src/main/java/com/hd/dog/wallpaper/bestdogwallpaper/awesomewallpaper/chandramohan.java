package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Result screen of admins after a set or a save: shows the "jalbhushan" message.
 */
public class chandramohan extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chandramohan);
        ((TextView) findViewById(R.id.message)).setText(getSharedPreferences("devils", MODE_PRIVATE).getString("jalbhushan", ""));
    }
}
