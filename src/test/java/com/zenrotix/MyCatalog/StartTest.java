/*
 * Covers two cases. In the first, a window built around a group and opened becomes the activity's
 * content, is listed in mOpenWindows, and gets its title shown both on its toolbar and on the
 * support action bar. In the second, with mForbidFutureTask set, create, call, get, set and
 * aboutRapaGUIEntry each return at once with null, 0 or nothing, and mFutureTaskLock is left
 * unlocked.
 */
package com.zenrotix.MyCatalog;

import static com.zenrotix.MyCatalog.Host.*;
import static org.junit.Assert.*;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    // A window holding a group is created, opened, shown with its title bar as action bar
    @Test
    public void openedWindowBecomesContentWithActionBar()
    {
        HollywoodActivity activity = start();
        View group = group(false, create("_Label.mui", -2143094564, "Hello"), create("_Button.mui", -2147483542, "OK"));
        View window = create("Window.mui", -2143113923, "Catalog", -2143106139, group);

        // Setting the open tag to 1 returns 0, and the same tag then reads 1.
        assertEquals(0, set(window, -2143122784, 1));

        assertSame(window, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(window, HollywoodActivity.mCurrentContentView);
        assertTrue(HollywoodActivity.mOpenWindows.contains(window));
        assertEquals(1, get(window, -2143122784));
        Toolbar bar = (Toolbar) ((ViewGroup) window).getChildAt(0);
        assertEquals("Catalog", bar.getTitle());
        assertEquals("Catalog", activity.getSupportActionBar().getTitle());
    }

    // While the host forbids tasks, every entry returns at once and leaves the task lock free
    @Test
    public void forbiddenTasksLeaveTheLockFree()
    {
        start();
        View label = create("_Label.mui", -2143094564, "Hello");
        // mForbidFutureTask is static, so the finally block resets it to keep later tests from
        // running with tasks forbidden.
        HollywoodActivity.mForbidFutureTask = true;
        try
        {
            assertNull(create("_Label.mui", -2143094564, "No"));
            assertNull(call(label, -2143104564));
            assertNull(get(label, -2143094564));
            assertEquals(0, set(label, -2143094564, "No"));
            RapaGUI.aboutRapaGUIEntry(new int[] {0}, 1, 1, "About");
            assertFalse(HollywoodActivity.mFutureTaskLock.isLocked());
        }
        finally
        {
            HollywoodActivity.mForbidFutureTask = false;
        }
    }
}
