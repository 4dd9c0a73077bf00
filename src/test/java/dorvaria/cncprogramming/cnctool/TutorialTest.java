/*
 * Tests the Tutorial screen: its three titles in order, and a tap on row 1 opening the M-code page
 * with Activity_ID 1. Both the toolbar's navigation icon and back start the home screen and
 * finish. It also tests how TutorialDataHolder handles data that has menus but no files.
 */
package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Test
    public void listsTheTutorialsAndOpensTheTappedPage() throws Exception {
        Tutorial screen = Robolectric.buildActivity(Tutorial.class).setup().get();
        RecyclerView list = Screens.list(screen, 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(Screens.title(list, i));
        }
        assertEquals(Arrays.asList("G-code basics", "M-code basics", "Coordinate systems"), titles);

        Screens.row(list, 1, R.id.img1).performClick();
        Screens.assertOpensPage(1, "file:///android_asset/tutorial/mcode.html");
    }

    @Test
    public void navigationIconAndBackGoHome() throws Exception {
        Tutorial screen = Robolectric.buildActivity(Tutorial.class).setup().get();
        // Clicking every ImageButton child of the toolbar reaches the navigation icon without
        // needing its id.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) {
                screen.toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(Launcher_Activity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // A second instance, so back is tested on a screen the icon click has not already
        // finished.
        Tutorial other = Robolectric.buildActivity(Tutorial.class).setup().get();
        other.onBackPressed();
        assertEquals(Launcher_Activity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing() && other.isFinishing());
    }

    @Test
    public void dataWithoutFilesListsTitlesButNoPages() throws Exception {
        TutorialDataHolder holder = TutorialDataHolder.getInstance();
        // The data is replaced on the shared instance, so the three lists below derive from this
        // JSON alone.
        holder.data = new JSONObject("{\"menus\": [\"G-code basics\"]}");
        assertEquals(Arrays.asList("G-code basics"), holder.getMenuItems());
        // A menu with no file entries yields its title and two empty lists rather than an
        // exception.
        assertTrue(holder.getTutorialFileUrls().isEmpty());
        assertTrue(holder.getFileIndexList().isEmpty());
    }
}
