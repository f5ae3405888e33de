// Stand-in for the Google Mobile Ads SDK's interstitial (not served): a load answers loaded on
// the main looper, or the error a test set with failNextLoad; a show answers shown, then closed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static Integer nextError;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    public static void failNextLoad(int code) {
        nextError = code;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        final Integer error = nextError;
        nextError = null;
        main.post(() -> {
            if (error != null) loadCallback.onAdFailedToLoad(new LoadAdError(error, "Error " + error + " for " + adUnitId));
            else loadCallback.onAdLoaded(new InterstitialAd());
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback shown = callback;
        main.post(() -> {
            if (shown == null) return;
            shown.onAdShowedFullScreenContent();
            shown.onAdDismissedFullScreenContent();
        });
    }
}
