/*
 * Shared helpers for the Robolectric tests, all called on the test thread, which Robolectric runs
 * as the main thread. open builds the activity an intent names, and nextStarted pops the
 * application's record of started activities. idleUntil pumps the main looper while background
 * threads finish. list, row and title read a RecyclerView's laid-out rows, and assertOpensPage
 * checks the intent a row tap sent to Webview_Activity.
 */
package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: start screens from the intents the app sends, and wait for its async work. */
class Screens {
    static Activity open(Intent intent) throws Exception {
        // A null intent or component gives a NullPointerException here. A named class that is not
        // an Activity makes asSubclass throw a ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views are laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextStarted() {
        // Removes one recorded intent and returns it, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, while AsyncTasks and Volley work. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A 10 s wall-clock limit. The condition is first checked after one idle, so () -> true
        // just drains the looper once.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The sleeps let other threads post results, and each idle then runs what they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last check, so a condition still false at the deadline fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The list's rows once the screen has loaded them. */
    static RecyclerView list(Activity screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Both counts must match. The adapter can know its items before layout creates the row
        // views that row() needs; list(screen, 3), for example, waits for 3 items and 3 attached
        // rows.
        idleUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder,
        // which throws a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The last tap started the page viewer with this Activity_ID and file_path. */
    static void assertOpensPage(int activityId, String filePath) {
        Intent page = nextStarted();
        assertEquals(Webview_Activity.class.getName(), page.getComponent().getClassName());
        // A missing extra reads as 0, so the expected IDs must be nonzero to tell them apart.
        assertEquals(activityId, page.getIntExtra("Activity_ID", 0));
        assertEquals(filePath, page.getStringExtra("file_path"));
    }

    static String title(RecyclerView list, int position) {
        // The title is the img1 TextView, the same view whose click opens the page.
        return ((TextView) row(list, position, R.id.img1)).getText().toString();
    }
}
