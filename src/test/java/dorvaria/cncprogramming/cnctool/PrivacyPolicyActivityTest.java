/*
 * Tests the privacy policy screen. Online, it loads the policy site into its WebView and shows
 * load errors as toasts. Offline, it loads the bundled asset copy and toasts a request to connect.
 * Its back button finishes it.
 */
package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    @Test
    public void onlineLoadsThePolicySiteAndToastsLoadErrors() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = policy.findViewById(R.id.webView1);
        // getLastLoadedUrl records loadUrl's argument; Robolectric fetches no page.
        assertEquals("https://policy.example/privacy.html", shadowOf(webView).getLastLoadedUrl());

        // Calls the four-argument onReceivedError directly. -2 is WebViewClient.ERROR_HOST_LOOKUP,
        // and the app toasts the description text.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://policy.example/privacy.html");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineLoadsTheBundledCopyAndBackCloses() {
        Context context = RuntimeEnvironment.getApplication();
        // The network is cleared on the application's ConnectivityManager before the screen is
        // built, so its onCreate already sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
        // The trailing space is part of the expected text.
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());

        policy.findViewById(R.id.fback).performClick();
        assertTrue(policy.isFinishing());
    }
}
