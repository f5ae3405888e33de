// Stand-in for the Google Mobile Ads SDK's banner view (not served): it counts the loads asked
// of it and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public int loads;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loads++;
    }
}
