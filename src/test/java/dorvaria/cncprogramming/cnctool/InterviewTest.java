/*
 * Tests the Interview screen, whose pages are online. With a network, a tap opens the page viewer
 * on an https page with Activity_ID 4. With no active network, the tap only shows a toast and
 * starts nothing.
 */
package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterviewTest {
    @Test
    public void onlineATapOpensTheTopicPage() throws Exception {
        Interview screen = Robolectric.buildActivity(Interview.class).setup().get();
        RecyclerView list = Screens.list(screen, 3);
        // Row 1's title matches the interview_setup.html page its tap opens.
        assertEquals("Machine setup questions", Screens.title(list, 1));

        Screens.row(list, 1, R.id.img1).performClick();
        Screens.assertOpensPage(4, "https://content.example/education/cnc/html/interview_setup.html");
    }

    @Test
    public void offlineATapOnlyAsksForAConnection() throws Exception {
        Interview screen = Robolectric.buildActivity(Interview.class).setup().get();
        // A null active network is how Robolectric reports no connection. It is set after setup,
        // yet three rows still load, so only the tap checks the network.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView list = Screens.list(screen, 3);

        Screens.row(list, 0, R.id.img1).performClick();
        assertEquals("Section Need Internet connection", ShadowToast.getTextOfLatestToast());
        // A null intent means the tap started no screen.
        assertNull(Screens.nextStarted());
    }
}
