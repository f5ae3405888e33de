// Stand-in for Unity Ads, older and newer API (not served). Answers come on the main looper:
// initialization completes, a load answers loaded, a show answers started and then completed.
// With the older API a game's placements are the ones asked about so far; each becomes ready
// once the game is initialized.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING, INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> placements = new LinkedHashSet<>();
    private static final Set<String> loaded = new LinkedHashSet<>();
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener initializationListener) {
        initialized = true;
        // Initialization always completes in this stub, unlike Unity Ads, which can call
        // onInitializationFailed.
        main.post(initializationListener::onInitializationComplete);
    }

    public static void load(String placementId, IUnityAdsLoadListener loadListener) {
        // Every load succeeds here, and no NO_FILL or other load error is ever reported.
        main.post(() -> {
            loaded.add(placementId);
            loadListener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener showListener) {
        // No ad is displayed; a loaded placement reports start and completion at once.
        main.post(() -> {
            if (!loaded.remove(placementId)) {
                showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, placementId + " is not loaded");
                return;
            }
            showListener.onUnityAdsShowStart(placementId);
            showListener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        initialized = true;
        for (String placementId : placements) main.post(() -> adsListener.onUnityAdsReady(placementId));
    }

    public static boolean isReady(String placementId) {
        // Any placement is ready once initialized, unlike Unity Ads, which reports readiness per
        // placement.
        placements.add(placementId);
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        final IUnityAdsListener shown = listener;
        main.post(() -> {
            if (shown == null) return;
            shown.onUnityAdsStart(placementId);
            shown.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
