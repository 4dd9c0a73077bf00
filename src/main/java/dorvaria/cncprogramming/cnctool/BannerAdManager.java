/*
 * Creates a 50 dp Facebook ads banner for the placement ID given at construction, puts it into the
 * activity's banner container and requests an ad.
 */
package dorvaria.cncprogramming.cnctool;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAdManager {
    public AdView adView;
    Activity activity;
    Context context;
    String placementId;

    public BannerAdManager(Context context,Activity activity, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.activity = activity;
    }

    /**
     * The activity's current layout must hold a LinearLayout with ID banner_container. Each call
     * creates a new AdView and replaces the public adView field.
     */
    public void loadBannerAd() {
        adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) activity.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }
}
