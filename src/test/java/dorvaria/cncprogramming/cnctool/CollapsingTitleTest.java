/*
 * Checks that the Tutorial screen's collapsing toolbar switches its collapsed title between two
 * styles as the app bar moves. When fully collapsed, the title takes the text size of
 * T_CollapseTextStyle_100 and the cnc_programming font. When fully expanded, it takes the size of
 * T_CollapseTextStyle_000 and some other typeface. Sizes are compared in pixels within 0.01.
 */
package dorvaria.cncprogramming.cnctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollapsingTitleTest {
    @Test
    public void theTitleStyleFollowsTheAppBar() throws Exception {
        Tutorial screen = Robolectric.buildActivity(Tutorial.class).setup().get();
        AppBarLayout appBar = screen.findViewById(R.id.app_bar);
        Typeface font = screen.getResources().getFont(R.font.cnc_programming);

        // With animation off, the offset jumps at once. idleUntil(() -> true) then only drains the
        // main looper once, so the offset listeners have run before the asserts.
        appBar.setExpanded(false, false);
        Screens.idleUntil(() -> true);
        assertEquals(textSize(screen, R.style.T_CollapseTextStyle_100), collapsedTextSize(screen.toolbarLayout), 0.01f);
        assertEquals(font, screen.toolbarLayout.getCollapsedTitleTypeface());

        appBar.setExpanded(true, false);
        Screens.idleUntil(() -> true);
        assertEquals(textSize(screen, R.style.T_CollapseTextStyle_000), collapsedTextSize(screen.toolbarLayout), 0.01f);
        assertNotEquals(font, screen.toolbarLayout.getCollapsedTitleTypeface());
    }

    private static float textSize(Tutorial screen, int style) {
        // getDimension turns the style's sp or dp value into pixels using the current display
        // metrics, and gives 0 when the style sets no textSize. recycle hands the array back to
        // the pool.
        TypedArray a = screen.obtainStyledAttributes(style, new int[] {android.R.attr.textSize});
        float size = a.getDimension(0, 0);
        a.recycle();
        return size;
    }

    /** CollapsingToolbarLayout keeps the size its text appearance gave in its text helper. */
    private static float collapsedTextSize(CollapsingToolbarLayout layout) throws Exception {
        // Reads the Material library's private field by name. If no such field exists,
        // getDeclaredField throws NoSuchFieldException and the test errors instead of passing.
        Field helper = CollapsingToolbarLayout.class.getDeclaredField("collapsingTextHelper");
        helper.setAccessible(true);
        Object textHelper = helper.get(layout);
        return (float) textHelper.getClass().getMethod("getCollapsedTextSize").invoke(textHelper);
    }
}
