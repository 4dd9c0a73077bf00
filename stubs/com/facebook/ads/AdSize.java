// Stand-in for Audience Network's banner sizes (its AAR runs its code from a bundled dex file,
// which a JVM cannot load).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
