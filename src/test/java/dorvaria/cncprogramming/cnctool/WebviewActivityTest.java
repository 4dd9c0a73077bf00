/*
 * Tests Webview_Activity, the page viewer other screens start with Activity_ID and file_path
 * extras. It loads the path and takes its heading from the screen the ID names. Links stay inside
 * its WebView, and its back button or back key returns to that screen. Without an Activity_ID
 * extra, it falls back on ActivityIdHolder.activityId, which the second test sets.
 */
package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private static final String PAGE = "file:///android_asset/tutorial/mcode.html";

    @Test
    public void showsTheTutorialPageKeepsLinksInsideAndGoesBack() {
        // ID 1 gives the "Tutorial" heading and a back target of Tutorial.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Webview_Activity.class)
                .putExtra("Activity_ID", 1).putExtra("file_path", PAGE);
        Webview_Activity viewer = Robolectric.buildActivity(Webview_Activity.class, intent).setup().get();
        WebView webView = viewer.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Tutorial", ((TextView) viewer.findViewById(R.id.heading_text)).getText().toString());

        String link = "file:///android_asset/tutorial/gcode.html";
        // true means the app handles the link itself. It loads the link into the same WebView, so
        // the link becomes the last loaded address.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        viewer.findViewById(R.id.b_back).performClick();
        assertEquals(Tutorial.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withoutAnIdItFallsBackOnTheLastScreen() {
        // The static value is set before the screen is built. Because the intent carries no
        // Activity_ID, 4 picks the "Interview" heading and back target.
        ActivityIdHolder.activityId = 4;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Webview_Activity.class).putExtra("file_path", PAGE);
        Webview_Activity viewer = Robolectric.buildActivity(Webview_Activity.class, intent).setup().get();
        assertEquals("Interview", ((TextView) viewer.findViewById(R.id.heading_text)).getText().toString());

        // A key other than back starts nothing and leaves the viewer open.
        viewer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(Screens.nextStarted());
        assertFalse(viewer.isFinishing());
        // The back key does what the b_back button does: it starts the ID's screen and finishes.
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Interview.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
