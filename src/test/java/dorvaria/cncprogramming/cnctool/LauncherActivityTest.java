package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void eachHomeImageOpensItsScreenWithToolbarAndList() throws Exception {
        Launcher_Activity home = Robolectric.buildActivity(Launcher_Activity.class).setup().get();
        int[] images = {R.id.tutorial_, R.id.example_, R.id.favorite_, R.id.interview_};
        Class<?>[] screens = {Tutorial.class, Example.class, Favorite.class, Interview.class};
        String[] titles = {"Tutorial", "Example", "Favorites", "Interview"};
        for (int i = 0; i < images.length; i++) {
            home.findViewById(images[i]).performClick();
            Intent started = Screens.nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());

            AppCompatActivity screen = (AppCompatActivity) Screens.open(started);
            assertEquals(titles[i], screen.getSupportActionBar().getTitle().toString());
            assertNotNull(((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter());
        }
    }
}
