// Stand-in for Google Mobile Ads' banner view (the SDK is not served): an empty view that
// inflates from a layout and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        // The layout's adSize and adUnitId attributes are not read here, unlike the real view.
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
