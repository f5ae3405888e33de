package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Delay screen before an interstitial: shows the "saipraasad" text and, once "seek" milliseconds
 * have passed, returns RESULT_OK so styles shows the held ad. Backing out returns no result.
 */
public class roxy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roxy);
        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("saipraasad"));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isFinishing()) return;
            setResult(RESULT_OK);
            finish();
        }, getIntent().getLongExtra("seek", 0));
    }
}
