/*
 * Tests the home screen. Its four images each start a screen with its own toolbar title and a list
 * adapter, and the privacy image toggles the share and rate buttons. Rate opens the store by its
 * market address, or by the web address when only a browser resolves the intent. Back first hints
 * with a toast, then shows an exit dialog with no, rate and yes buttons. Each check pops the
 * intent the last click produced from the application's record.
 */
package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void eachHomeImageOpensItsScreenWithToolbarAndList() throws Exception {
        Launcher_Activity home = Robolectric.buildActivity(Launcher_Activity.class).setup().get();
        int[] images = {R.id.tutorial_, R.id.example_, R.id.favorite_, R.id.interview_};
        Class<?>[] screens = {Tutorial.class, Example.class, Favorite.class, Interview.class};
        String[] titles = {"Tutorial", "Example", "Favorites", "Interview"};
        // Each pass clicks one image, reads the intent it sent, and builds that screen from the
        // intent as Android would.
        for (int i = 0; i < images.length; i++) {
            home.findViewById(images[i]).performClick();
            Intent started = Screens.nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());

            AppCompatActivity screen = (AppCompatActivity) Screens.open(started);
            // The expected titles run in the order of the images; the favorite image leads to
            // "Favorites".
            assertEquals(titles[i], screen.getSupportActionBar().getTitle().toString());
            // Only the adapter is checked, because rows may still be loading.
            assertNotNull(((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter());
        }
    }

    @Test
    public void privacyTogglesShareAndRateWhichOpenThePolicyAndTheStore() throws Exception {
        Launcher_Activity home = Robolectric.buildActivity(Launcher_Activity.class).setup().get();
        View share = home.findViewById(R.id.share_), rate = home.findViewById(R.id.rate_);
        // Each click flips both buttons: the first one here shows them, and the second hides them
        // again.
        home.findViewById(R.id.privacy).performClick();
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, rate.getVisibility());
        home.findViewById(R.id.privacy).performClick();
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(View.GONE, rate.getVisibility());

        // performClick calls the listener whatever the visibility, so the hidden buttons can still
        // be tested.
        share.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        rate.performClick();
        // The market address carries the app's package id.
        assertStore("market://details?id=dorvaria.cncprogramming.cnctool");
    }

    @Test
    public void rateOpensTheWebStoreWhenNoAppTakesTheMarketAddress() {
        Launcher_Activity home = Robolectric.buildActivity(Launcher_Activity.class).setup().get();
        String web = "http://play.google.com/store/apps/details?id=dorvaria.cncprogramming.cnctool";
        // Registering a resolver for the web address only makes the package manager report an app
        // for that intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, here the market address. That makes the app fall back to the web
        // address.
        shadowOf(home.getApplication()).checkActivities(true);

        home.findViewById(R.id.rate_).performClick();
        assertStore(web);
    }

    @Test
    public void backHintsFirstThenOpensTheExitDialog() {
        Launcher_Activity home = Robolectric.buildActivity(Launcher_Activity.class).setup().get();
        // The first back press only toasts, and no dialog exists yet.
        home.onBackPressed();
        assertEquals("Press once more back to exit", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The second press shows the dialog. "no" dismisses it, and the home screen keeps running.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no_exit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // rate_exit sends the same market address as the rate button, and yes_exit finishes the
        // home screen.
        dialog.findViewById(R.id.rate_exit).performClick();
        assertStore("market://details?id=dorvaria.cncprogramming.cnctool");
        dialog.findViewById(R.id.yes_exit).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * nextStarted removes the intent it returns, so each call checks exactly one start.
     */
    private static void assertStore(String address) {
        Intent store = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(address, store.getDataString());
    }
}
