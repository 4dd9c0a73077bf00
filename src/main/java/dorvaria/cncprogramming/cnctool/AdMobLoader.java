/*
 * Builds a default AdMob ad request and loads it into the AdView passed in. Any exception raised
 * while building or loading is caught and dropped here.
 */
package dorvaria.cncprogramming.cnctool;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdMobLoader {
    Activity activity;

    public AdMobLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(AdView adView) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {

        }
    }

}
