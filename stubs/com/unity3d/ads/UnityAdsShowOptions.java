// Stand-in for Unity Ads' UnityAdsShowOptions (not served).
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
