package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleTest {
    @Test
    public void listsTheBundledExamplesAndOpensTheTappedPage() throws Exception {
        Example screen = Robolectric.buildActivity(Example.class).setup().get();
        RecyclerView list = Screens.list(screen, 3);
        assertEquals("Turning a shaft", ((TextView) Screens.row(list, 2, R.id.img1)).getText().toString());

        Screens.row(list, 2, R.id.img1).performClick();
        Intent page = Screens.nextStarted();
        assertEquals(Webview_Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("Activity_ID", 0));
        assertEquals("file:///android_asset/example/turning.html", page.getStringExtra("file_path"));
    }
}
