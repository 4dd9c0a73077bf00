// Stand-in for Google Mobile Ads' start-up status (the SDK is not served): it holds nothing.
package com.google.android.gms.ads.initialization;

/**
 * Declares no methods, unlike the SDK's, which offers getAdapterStatusMap().
 */
public interface InitializationStatus {
}
