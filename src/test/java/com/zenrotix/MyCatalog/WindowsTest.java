/*
 * Checks RapaGUI's tabbed Register.mui groups, _Dialog.mui dialogs, windows and the about box
 * under Robolectric. Widgets are built through Host helpers and opened inside windows with the
 * OPEN tag. The assertions read the Android objects behind them: TabHost tabs, the AlertDialog,
 * and the activity's action bar and requested orientation. They also read ShadowRapaGUI's recorded
 * events and HollywoodActivity's static window state. dialog() keeps its last dialog and buttons
 * in fields that later steps of the same test use.
 */
package com.zenrotix.MyCatalog;

import static com.zenrotix.MyCatalog.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tabs, dialogs, windows and the about box (jobs 7, 12, 13, 20). */
@RunWith(RobolectricTestRunner.class)
public class WindowsTest
{
    /**
     * Set to 1 to open a window and 0 to close it; the value the set returns is asserted too.
     */
    static final int OPEN = -2143122784;
    static final int ACTIVE_PAGE = -2143141479;
    HollywoodActivity activity;

    @Before
    public void setUp()
    {
        activity = start();
    }

    /**
     * A page is a vertical group holding one label with the title as text.
     */
    static View page(String title)
    {
        return group(false, create("_Label.mui", -2143094564, title));
    }

    /**
     * Reads the android.R.id.title view inside the tab indicator at the given index.
     */
    static String tabTitle(TabHost host, int index)
    {
        return ((TextView) host.getTabWidget().getChildTabViewAt(index).findViewById(android.R.id.title)).getText().toString();
    }

    /**
     * Windows here share the same subtitle and the same value on the other tag; only title and
     * content differ.
     */
    static View window(String title, View content)
    {
        return create("Window.mui", -2143113923, title, -2147483416, "sub", -2147483392, 0, -2143106139, content);
    }

    // Pages appended, inserted, removed; ids; the active page with its event; titles and icons
    @Test
    public void registerPages()
    {
        View a = page("A");
        View b = page("B");
        View c = page("C");
        TabHost host = (TabHost) create("Register.mui", -2143119380, list("One", "Two", "Three"),
                -2147483599, list(a, b, c), -2147483531, list(null, null, null), -2147483413, list("a", "b", "c"));
        set(window("W", group(false, host)), OPEN, 1);
        assertEquals(3, get(host, -2147483602));
        assertEquals("Two", tabTitle(host, 1));
        assertEquals(0, get(host, ACTIVE_PAGE));

        // With callback 9, from page 0 the set of -1 selects 2 and sends one event. The quiet -2
        // moves to 1, -3 moves to 2, and a second -3 stays at 2. Only one more event comes from
        // those last three sets, two in all.
        attach(host, ACTIVE_PAGE, 9);
        set(host, ACTIVE_PAGE, -1);
        assertEquals(2, get(host, ACTIVE_PAGE));
        assertEquals(1, ShadowRapaGUI.events.size());
        set(host, ACTIVE_PAGE, -2, -2143143943, true);
        assertEquals(1, get(host, ACTIVE_PAGE));
        set(host, ACTIVE_PAGE, -3);
        assertEquals(2, get(host, ACTIVE_PAGE));
        set(host, ACTIVE_PAGE, -3);
        assertEquals(2, get(host, ACTIVE_PAGE));
        assertEquals(2, ShadowRapaGUI.events.size());

        // d brings its own title "Four" through its tag and becomes the fourth tab; the active
        // page stays 2.
        View d = create("Group.mui", -2147483574, "Four", Host.CHILD, create("_Label.mui", -2143094564, "D"));
        call(host, -2147483605, d, 0, "d", null);
        assertEquals("Four", tabTitle(host, 3));
        assertEquals(2, get(host, ACTIVE_PAGE));
        // e has no title, so its tab reads "Tab". It goes in at index 1, pushing the active page c
        // from 2 to 3. Pages now run a, e, b, c, d, and the lookups give "e" for 1, "d" for -1 and
        // "c" for -2.
        View e = create("Group.mui", Host.CHILD, create("_Label.mui", -2143094564, "E"));
        call(host, -2147483511, e, 1, 0, "e", null);
        assertEquals("Tab", tabTitle(host, 1));
        assertEquals(3, get(host, ACTIVE_PAGE));
        assertEquals("e", call(host, -2147483512, 1));
        assertEquals("d", call(host, -2147483512, -1));
        assertEquals("c", call(host, -2147483512, -2));

        // Removing d leaves four pages with the active one still 3, and -1 now gives "c".
        call(host, -2147483604, d);
        assertEquals(4, get(host, -2147483602));
        assertEquals(3, get(host, ACTIVE_PAGE));
        assertEquals("c", call(host, -2147483512, -1));

        set(c, -2147483574, "Drei");
        assertEquals("Drei", tabTitle(host, 3));
        assertEquals("Drei", get(c, -2147483574));
        BitmapDrawable icon = RapaGUI.makeDrawable(1, 1, true, new int[] {0xff0000ff});
        set(c, -2147483532, icon);
        TextView title = (TextView) host.getTabWidget().getChildTabViewAt(3).findViewById(android.R.id.title);
        assertSame(icon, title.getCompoundDrawables()[0]);
    }

    /**
     * Filled by dialog() and read afterwards by the test that called it.
     */
    View dialog;
    View ok;
    View cancel;

    /**
     * The content is a horizontal group of OK, Cancel and Later, carrying the values 1, 2 and 3 on
     * one tag. The caller's pairs come first in the tag list, then the title "Ask" and the
     * content. The AlertDialog is read from the dialog widget's own tag list.
     */
    AlertDialog dialog(Object... pairs)
    {
        ok = create("_Button.mui", -2147483542, "OK", -2147483414, 1);
        cancel = create("_Button.mui", -2147483542, "Cancel", -2147483414, 2);
        View neutral = create("_Button.mui", -2147483542, "Later", -2147483414, 3);
        ArrayList<HWTagItem> tags = tags(pairs);
        tags.addAll(tags(-2143113923, "Ask", -2143106139, group(true, ok, cancel, neutral)));
        dialog = (View) RapaGUI.newObjectEntry("_Dialog.mui", tags);
        return (AlertDialog) HWTagItem.GetObjectTagItem(((HWWidget) dialog.getTag()).TagList, -2147483419);
    }

    // Hint buttons become the dialog's, their press is the hidden button's click; title, close
    @Test
    public void dialogButtonsTitleAndClose()
    {
        // The dialog is made before any window opens and is shown only after one is open.
        AlertDialog alert = dialog();
        set(window("W", group(false, create("Rectangle.mui"))), OPEN, 1);
        attach(ok, -2143144651, 21);
        attach(cancel, -2143144651, 22);
        // After the show call and a looper run, OK is View.GONE in the content, as the positive
        // button now acts for it. Positive and negative presses send the hidden buttons' ids 21
        // and 22, and the dialog stays showing.
        call(dialog, -2147483555);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.isShowing());
        assertEquals(View.GONE, ok.getVisibility());
        Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("OK", positive.getText().toString());
        assertEquals("Later", alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        positive.performClick();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertArrayEquals(new long[] {21, 0}, ShadowRapaGUI.events.get(0));
        assertArrayEquals(new long[] {22, 0}, ShadowRapaGUI.events.get(1));
        assertTrue(alert.isShowing());

        set(dialog, -2143113923, "Asked");
        assertEquals("Asked", shadowOf(alert).getTitle().toString());
        assertEquals("Asked", get(dialog, -2143113923));

        // With no close callback, a back down and up count one close-dialog event. Once callback
        // 23 is attached, an up alone sends {23, 0} and the count stays 1.
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, ShadowRapaGUI.closeDialogEvents);
        attach(dialog, -2143098770, 23);
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertArrayEquals(new long[] {23, 0}, ShadowRapaGUI.events.get(2));
        assertEquals(1, ShadowRapaGUI.closeDialogEvents);

        // This call dismisses the dialog.
        call(dialog, -2147483554);
        assertFalse(alert.isShowing());
    }

    // The open codes: dp sizes and positions, percentages, below the action bar
    @Test
    public void dialogSizesAndPositions()
    {
        // Width, x and y come out as dpToPx of 200, 10 and 20 with gravity LEFT | TOP. The gets
        // return the dp numbers 10 and 200, and the -250 still yields a positive pixel height.
        AlertDialog alert = dialog(-2143130523, 10, -2143126426, 20, -2143101778, 200, -2143135674, -250);
        call(dialog, -2147483555);
        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
        assertEquals(RapaGUI.dpToPx(200), lp.width);
        assertEquals(RapaGUI.dpToPx(10), lp.x);
        assertEquals(RapaGUI.dpToPx(20), lp.y);
        assertEquals(Gravity.LEFT | Gravity.TOP, lp.gravity);
        assertEquals(10, get(dialog, -2143130523));
        assertEquals(200, get(dialog, -2143101778));
        assertTrue(lp.height > 0);

        // With -13 and width 100, y becomes 10 dp and the dialog is centred across the top, the
        // "below the action bar" case.
        alert = dialog(-2143126426, -13, -2143101778, 100);
        call(dialog, -2147483555);
        lp = alert.getWindow().getAttributes();
        assertEquals(RapaGUI.dpToPx(10), lp.y);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, lp.gravity);
    }

    // Windows opened, activated, closed with the host cycling; size, orientation and titles
    @Test
    public void windowsOpenCloseAndCycle()
    {
        View first = window("First", group(false, create("Rectangle.mui")));
        View second = window("Second", group(false, create("Rectangle.mui")));
        // Opening the first window returns 0. Once the second opens it becomes
        // mCurrentContentView; the first still reads as open, and the other tag reads 1 only for
        // the window in front.
        assertEquals(0, set(first, OPEN, 1));
        set(second, OPEN, 1);
        assertSame(second, HollywoodActivity.mCurrentContentView);
        assertEquals(1, get(first, OPEN));
        assertEquals(0, get(first, -2143122129));
        assertEquals(1, get(second, -2143122129));

        set(first, -2143122129, 1);
        // Bringing first forward switches both the content view and the action bar title.
        assertSame(first, HollywoodActivity.mCurrentContentView);
        assertEquals("First", activity.getSupportActionBar().getTitle());
        set(second, -2143122129, 1);

        // Closing second while first stays open returns 0 and leaves first in front with its
        // title. A later activation of the closed window changes nothing.
        assertEquals(0, set(second, OPEN, 0));
        assertSame(first, HollywoodActivity.mCurrentContentView);
        assertEquals(0, get(second, OPEN));
        assertEquals("First", activity.getSupportActionBar().getTitle());
        set(second, -2143122129, 1);
        assertSame(first, HollywoodActivity.mCurrentContentView);

        set(first, -2143113923, "Renamed", -2147483416, "Below");
        assertEquals("Renamed", activity.getSupportActionBar().getTitle());
        assertEquals("Below", activity.getSupportActionBar().getSubtitle());
        assertEquals("Renamed", get(first, -2143113923));

        // The width, read in dp and turned back into pixels, matches the screen width within 3
        // pixels of rounding.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, RapaGUI.dpToPx((Integer) get(first, -2143101778)), 3);
        assertTrue((Integer) get(first, -2143135674) > 0);
        assertEquals(1, get(first, -2147483392));
        set(first, -2147483392, 2);
        // Setting 2 makes the activity request landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Closing the last window returns 1 and leaves no open windows.
        assertEquals(1, set(first, OPEN, 0));
        assertTrue(HollywoodActivity.mOpenWindows.isEmpty());
    }

    // Jobs 7, 13: a title set on a window behind goes to its own bar; an icon set on an untitled page shows
    @Test
    public void titleBehindAndIconOfUntitledPage()
    {
        View untitled = page("A");
        TabHost host = (TabHost) create("Register.mui", -2143119380, list(""), -2147483599, list(untitled),
                -2147483531, list((Object) null), -2147483413, list("a"));
        // Help opens first and Find in front. Help's new title and subtitle leave the bar on
        // "Find" and show only once Help is activated.
        View help = window("Help", group(false, create("Rectangle.mui")));
        set(help, OPEN, 1);
        set(window("Find", group(false, host)), OPEN, 1);
        set(help, -2143113923, "Manual", -2147483416, "Index");
        assertEquals("Find", activity.getSupportActionBar().getTitle());
        set(help, -2143122129, 1);
        assertEquals("Manual", activity.getSupportActionBar().getTitle());
        assertEquals("Index", activity.getSupportActionBar().getSubtitle());

        set(untitled, -2147483532, RapaGUI.makeDrawable(1, 1, true, new int[] {0xff0000ff}));
        // The single tab has the empty title ""; an icon set on its page still makes the tab's
        // icon view VISIBLE.
        assertEquals(View.VISIBLE, host.getTabWidget().getChildTabViewAt(0).findViewById(android.R.id.icon).getVisibility());
    }

    // The about box with its icon and text tabs
    @Test
    public void aboutBox()
    {
        // Two by two pixels, row by row, so getPixel(1, 0) is the second entry, 0xff00ff00. The
        // dialog's view starts with a TabHost of "About" and "License". The license text sits
        // inside the second tab with its escapes removed.
        RapaGUI.aboutRapaGUIEntry(new int[] {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff}, 2, 2, "\u001bbFree\u001bn to use");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("About RapaGUI", shadowOf(alert).getTitle().toString());
        TabHost tabs = (TabHost) ((ViewGroup) shadowOf(alert).getView()).getChildAt(0);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals("About", tabTitle(tabs, 0));
        assertEquals("License", tabTitle(tabs, 1));
        LinearLayout about = (LinearLayout) ((ViewGroup) tabs.getCurrentView()).getChildAt(0);
        ImageView icon = (ImageView) about.getChildAt(0);
        assertEquals(0xff00ff00, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 0));
        tabs.setCurrentTab(1);
        ViewGroup license = (ViewGroup) ((ViewGroup) tabs.getCurrentView()).getChildAt(0);
        ViewGroup scroll = (ViewGroup) ((ViewGroup) license.getChildAt(0)).getChildAt(0);
        assertEquals("Free to use", ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
