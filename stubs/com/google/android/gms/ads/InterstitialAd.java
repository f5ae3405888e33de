// Stand-in for the older Google Mobile Ads SDK's InterstitialAd (not served): a load answers
// loaded on the main looper, a show answers opened and then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> {
            if (listener != null) listener.onAdOpened();
            if (listener != null) listener.onAdClosed();
        });
    }
}
