// Stand-in for Audience Network's start-up call (its AAR runs its code from a bundled dex file,
// which a JVM cannot load): it starts no ad service.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
