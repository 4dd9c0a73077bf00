// Stand-in for Audience Network's banner view (its AAR runs its code from a bundled dex file,
// which a JVM cannot load): an empty view that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    /**
     * The placement id and size are ignored here, unlike the real banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
