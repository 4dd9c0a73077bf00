/*
 * Tests the Favorites screen against the database that Example's star writes to. With nothing
 * saved, it shows the No_Data view instead of the list. After two examples are starred, it lists
 * them as "Facing a block" then "Turning a shaft", opens a tapped one in the page viewer with
 * Activity_ID 3, and deletes a row through its fav button.
 */
package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    @Test
    public void withNothingSavedShowsNoData() {
        Favorite screen = Robolectric.buildActivity(Favorite.class).setup().get();
        // GONE takes the list out of layout entirely; INVISIBLE would not.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.No_Data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void listsWhatExampleSavedOpensAndDeletesIt() throws Exception {
        Example example = Robolectric.buildActivity(Example.class).setup().get();
        RecyclerView examples = Screens.list(example, 3);
        // Saving goes through Example's star into the same database that the Favorite screen then
        // reads.
        Screens.row(examples, 0, R.id.yfav).performClick();
        Screens.row(examples, 2, R.id.yfav).performClick();

        Favorite screen = Robolectric.buildActivity(Favorite.class).setup().get();
        RecyclerView list = Screens.list(screen, 2);
        assertEquals(View.GONE, screen.findViewById(R.id.No_Data).getVisibility());
        assertEquals("Facing a block", Screens.title(list, 0));
        assertEquals("Turning a shaft", Screens.title(list, 1));

        Screens.row(list, 1, R.id.img1).performClick();
        // Favorites opens the same asset address as Example, but marks the page with Activity_ID
        // 3.
        Screens.assertOpensPage(3, "file:///android_asset/example/turning.html");

        // The delete runs behind progressDialog, and its result arrives later on the main thread.
        Screens.row(list, 0, R.id.fav).performClick();
        // The sleep gives that background work time to begin before the rebind below.
        Thread.sleep(200);
        // a row rebinds, as scrolling does, while the delete is under way
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.findViewHolderForAdapterPosition(1), 1);
        // A closed dialog marks the delete as finished.
        Screens.idleUntil(() -> !screen.progressDialog.isShowing());
        // Waits for one row. Position 0 must then hold "Turning a shaft", and the database must
        // keep one favorite.
        Screens.list(screen, 1);
        assertEquals("Turning a shaft", Screens.title(list, 0));
        assertEquals(1, screen.cNCdbHelper.getAllFavorites().getCount());
    }
}
