// Stand-in for Facebook Audience Network's InterstitialAd (not served): a load answers loaded on
// the main looper, or the error a test set with failNextLoad; a show answers displayed, impression,
// then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private static Integer nextError;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void failNextLoad(int code) {
        nextError = code;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd() {
        final Integer error = nextError;
        nextError = null;
        main.post(() -> {
            if (destroyed || listener == null) return;
            if (error != null) {
                listener.onError(this, new AdError(error, "Error " + error + " for " + placementId));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        loadAd();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Audience Network opens a full-screen ad here; this stub shows nothing and posts displayed,
     * impression and dismissed together, so the dismissal arrives on the next idle of the main
     * looper.
     */
    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        main.post(() -> {
            if (listener == null) return;
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public class InterstitialLoadAdConfigBuilder {
        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig();
        }
    }

    public class InterstitialLoadAdConfig {
    }
}
