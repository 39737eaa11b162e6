/*
 * Drives a two-column list view, a cycle and a popobject through the Host helpers, checking their
 * rows, their selection and the events ShadowRapaGUI records. The list's first column is a
 * checkbox column titled Done and its second a text column titled Fruit. setUp creates the list
 * and attaches callbacks 10, 11 and 12 before each test, so each recorded event is a pair of
 * callback and subcode that tells which listener fired. Tests that look at drawn rows call show
 * first, since the list has no child views until it sits in a window and the main looper has run.
 */
package com.zenrotix.MyCatalog;

import static com.zenrotix.MyCatalog.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** List view, cycle and popobject lists (jobs 5, 6). */
@RunWith(RobolectricTestRunner.class)
public class ListsTest
{
    /**
     * SELECT is both the attribute read back as the active row and the listener code whose events
     * carry callback 10.
     */
    static final int SELECT = -2143143652;
    ListView list;

    @Before
    public void setUp()
    {
        start();
        // The first column is tagged as a checkbox column, whose cells hold two-character codes;
        // the second is a plain text column.
        list = (ListView) create("Listview.mui", -2143142298, true, -2147483393, 2, -2147483497,
                list(tags(-2147483641, "Done", -2147483472, true), tags(-2147483641, "Fruit")));
        // Distinct callbacks let the tests below tell the selection event (10) apart from the item
        // click (11) and the long click (12).
        attach(list, SELECT, 10);
        attach(list, -2147483466, 11);
        attach(list, -2147483394, 12);
    }

    /**
     * Wraps the content in a group inside a window, sets the window as Example does, then idles
     * the main looper so posted work has run before the checks.
     */
    void show(View content)
    {
        set(create("Window.mui", -2143113923, "W", -2143106139, group(false, content)), -2143122784, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    ArrayList<HWListViewRow> rows()
    {
        // The adapter hands out its own row list, so the checks see the rows as the list holds
        // them after each call.
        return ((MyListViewArrayAdapter) list.getAdapter()).getRows();
    }

    String fruits()
    {
        StringBuilder s = new StringBuilder();
        for (HWListViewRow row : rows())
            s.append(row.entries.get(1)).append(' ');
        return s.toString().trim();
    }

    Object insert(String done, String fruit, int position)
    {
        // Passes compare hook 99, the same one the sort call uses; the result is the index where
        // the row ends up.
        return call(list, -2143136555, list(done, fruit), position, list(), 99L);
    }

    // Header, inserts at each position, get, set, remove, clear, move, exchange, jump, sort
    @Test
    public void rowsInsertedChangedAndShown()
    {
        // The title row sits before the list in the same parent; the checkbox column's title
        // carries two trailing spaces.
        LinearLayout header = (LinearLayout) ((ViewGroup) list.getParent()).getChildAt(0);
        assertEquals("Done  ", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("Fruit", ((TextView) header.getChildAt(1)).getText().toString());

        // Position -3 appends: pear gets 0 and apple 1, and "on"/"off" become the cell codes "11"
        // and "10", a shown box that is checked or clear.
        assertEquals(0, insert("on", "pear", -3));
        assertEquals(1, insert("off", "apple", -3));
        assertEquals("11", rows().get(0).entries.get(0));
        assertEquals("10", rows().get(1).entries.get(0));
        set(list, SELECT, 1);
        // With apple active at 1, position -1 inserts fig at the active row, so apple and the
        // selection move on to 2.
        assertEquals(1, insert("on", "fig", -1));
        assertEquals(2, get(list, SELECT));
        // a sorted insert sorts the whole list; the selection index moves as for an insert at 0
        assertEquals(1, insert("off", "banana", -2));
        assertEquals("apple banana fig pear", fruits());
        // The selection went from 2 to 3, as if banana had been put at 0, so it now rests on pear
        // rather than on apple.
        assertEquals(3, get(list, SELECT));
        assertEquals(4, get(list, -2143152556));

        // The call at -1 reads the active row, pear at 3; an index past the end gives null.
        assertEquals("pear", ((ArrayList) call(list, -2143125268, -1)).get(1));
        assertNull(call(list, -2143125268, 9));
        // -1 again names the active row, so cherry replaces pear and "off" is coded as "10".
        call(list, -2147483607, list("off", "cherry"), -1, list());
        assertEquals("cherry", rows().get(3).entries.get(1));
        assertEquals("10", rows().get(3).entries.get(0));

        // From apple banana fig cherry, row 0 is moved to the end.
        call(list, -2143136830, 0, -2);
        assertEquals("banana fig cherry apple", fruits());
        // Row 0 trades places with its neighbour, turning banana fig into fig banana.
        call(list, -2143140212, 0, -3);
        assertEquals("fig banana cherry apple", fruits());
        // Sorting with hook 99 puts the four rows back in alphabetical order.
        call(list, -2143149451, 99L);
        assertEquals("apple banana cherry fig", fruits());
        call(list, -2143110485, -2);

        show(list);
        // Four rows give four child views; each is a horizontal row whose checkbox column shows a
        // CheckBox before the text cell.
        assertEquals(4, list.getChildCount());
        LinearLayout shown = (LinearLayout) list.getChildAt(0);
        assertTrue(shown.getChildAt(0) instanceof CheckBox);
        assertEquals("apple", ((TextView) shown.getChildAt(1)).getText().toString());

        ShadowRapaGUI.events.clear();
        // Removing at -1 takes the active fig; the selection drops to the new last row 2, and
        // callback 10 is reported with subcode 0.
        call(list, -2143132546, -1);
        assertEquals("apple banana cherry", fruits());
        assertEquals(2, get(list, SELECT));
        assertArrayEquals(new long[] {10, 0}, ShadowRapaGUI.events.get(0));
        // Removing row 0, which lies before the selection, shifts the selection from 2 to 1.
        call(list, -2143132546, 0);
        assertEquals(1, get(list, SELECT));
        // Clearing leaves no rows and a selection of -1; the three selection changes gave one
        // event each.
        call(list, -2143113847);
        assertEquals(0, get(list, -2143152556));
        assertEquals(-1, get(list, SELECT));
        assertEquals(3, ShadowRapaGUI.events.size());
    }

    // Checkbox cells: state and flag set and read back; only checkbox columns take them
    @Test
    public void checkboxStateAndFlag()
    {
        // The cell starts as "10"; both pairs of calls below act on row 0, column 0, and each
        // read-back returns the value just set.
        insert("off", "pear", -3);
        call(list, -2147483468, 0, 0, 1);
        assertEquals(1, call(list, -2147483467, 0, 0));
        call(list, -2147483461, 0, 0, 1);
        assertEquals(1, call(list, -2147483460, 0, 0));
        // Together the two settings turn "10" into "01": the first character shows a hidden box,
        // the second a checked state.
        assertEquals("01", rows().get(0).entries.get(0));
        call(list, -2147483461, 0, 0, 0);
        assertEquals(0, call(list, -2147483460, 0, 0));
        // Column 1 is a text column, so the same call leaves its text unchanged.
        call(list, -2147483468, 0, 1, 1);
        assertEquals("pear", rows().get(0).entries.get(1));
    }

    // A row click selects and toggles the checkboxes, a long click is reported
    @Test
    public void rowClicksSelectAndToggle()
    {
        insert("off", "pear", -3);
        insert("on", "apple", -3);
        show(list);
        ShadowRapaGUI.events.clear();

        // Clicking row 1 clears apple's box from "11" to "10" and selects the row; the click event
        // is recorded before the selection event.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("10", rows().get(1).entries.get(0));
        assertEquals(1, get(list, SELECT));
        // The click subcode holds the row number shifted left by 8, with bit 0x40000000 set.
        assertArrayEquals(new long[] {11, (1 << 8) | 0x40000000}, ShadowRapaGUI.events.get(0));
        assertArrayEquals(new long[] {10, 0}, ShadowRapaGUI.events.get(1));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // 0xC0000000 is an int literal and widens to a negative long; on this click pear's box
        // turns checked and bit 0x80000000 is set as well.
        assertArrayEquals(new long[] {11, 0xC0000000}, ShadowRapaGUI.events.get(2));
        assertEquals(0, get(list, SELECT));

        // The long click moves the selection to row 1 and records callback 12 with subcode 0 as
        // the fifth event.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        assertEquals(1, get(list, SELECT));
        assertArrayEquals(new long[] {12, 0}, ShadowRapaGUI.events.get(4));
        assertEquals(5, ShadowRapaGUI.events.size());
    }

    // The active row moves by the relative codes, with an event unless quiet; quiet lists don't redraw
    @Test
    public void activeRowAndQuiet()
    {
        for (String fruit : new String[] {"a", "b", "c", "d"})
            insert("off", fruit, -3);
        ShadowRapaGUI.events.clear();
        set(list, SELECT, -3);
        // -3 lands on the last row, 3; each later value is applied to whichever row is active at
        // the time.
        assertEquals(3, get(list, SELECT));
        set(list, SELECT, -4);
        // -4 steps back from 3 to 2, -7 forward from 2 to 3, and -6 jumps to the first row.
        assertEquals(2, get(list, SELECT));
        set(list, SELECT, -7);
        assertEquals(3, get(list, SELECT));
        set(list, SELECT, -6);
        assertEquals(0, get(list, SELECT));
        set(list, SELECT, -5, -2143143943, true);
        // The quiet tag moves the selection from 0 to 1 without an event; setting 1 again changes
        // nothing, so the four earlier moves account for all four events.
        assertEquals(1, get(list, SELECT));
        set(list, SELECT, 1);
        assertEquals(4, ShadowRapaGUI.events.size());

        show(list);
        set(list, -2143102777, 1);
        // While the list is quiet the new fifth row is stored but not drawn, so four child views
        // remain.
        insert("off", "e", -3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getChildCount());
        set(list, -2143102777, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving quiet mode redraws the list, so once the looper idles all five rows are shown.
        assertEquals(5, list.getChildCount());
        assertEquals(0, get(list, -2143143724));
    }

    // Cycle entries cleared, removed, got, inserted, renamed with the selection kept
    @Test
    public void cycleEntries()
    {
        // The cycle starts with a b c d, and entry 2 is active.
        Spinner cycle = (Spinner) create("Cycle.mui", -2143156695, list("a", "b", "c", "d"), -2143152248, 2);
        assertEquals(2, get(cycle, -2143152248));
        // Removing entry 0 leaves three entries and keeps c active, now at index 1.
        call(cycle, -2147483425, 0);
        assertEquals(3, get(cycle, -2147483427));
        assertEquals(1, get(cycle, -2143152248));
        assertEquals("c", call(cycle, -2147483424, -1));
        // Inserting z at 0 leaves c as the active entry, which position -1 still reads.
        call(cycle, -2147483423, 0, "z");
        assertEquals("z", call(cycle, -2147483424, 0));
        assertEquals("c", call(cycle, -2147483424, -1));
        // Renaming at -1 changes the active entry, so the list becomes z b C d.
        call(cycle, -2147483422, -1, "C");
        assertEquals("C", call(cycle, -2147483424, 2));
        // Position -3 appends e at index 4; removing at -2 then takes it off again, leaving four
        // entries.
        call(cycle, -2147483423, -3, "e");
        assertEquals("e", call(cycle, -2147483424, 4));
        call(cycle, -2147483425, -2);
        assertEquals(4, get(cycle, -2147483427));
        set(cycle, -2143152248, -2);
        // The set with -2 moved the active entry from 2 to 1.
        assertEquals(1, get(cycle, -2143152248));
        call(cycle, -2147483426);
        assertEquals(0, get(cycle, -2147483427));
        // An empty cycle reads entry 0 as the number 0, not as a string.
        assertEquals(0, call(cycle, -2147483424, 0));
    }

    // A cycle reports a change of its active entry, not a layout or a rebuilt list
    @Test
    public void cycleReportsOnlyChanges()
    {
        // Switches Robolectric to its real spinner selection handling; the finally block clears
        // the property so later tests run with the default.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try
        {
            Spinner cycle = (Spinner) create("Cycle.mui", -2143156695, list("a", "b", "c"), -2143152248, 1);
            attach(cycle, -2143152248, 5);
            show(cycle);
            call(cycle, -2147483423, -3, "d");
            call(cycle, -2147483422, -1, "B");
            call(cycle, -2147483425, -2);
            shadowOf(Looper.getMainLooper()).idle();
            // Showing, inserting, renaming and removing the last entry all leave entry 1 active,
            // so MySpinnerListener reports nothing.
            assertTrue(ShadowRapaGUI.events.isEmpty());

            set(cycle, -2143152248, 2);
            shadowOf(Looper.getMainLooper()).idle();
            // Changing the active entry to 2 gives exactly one event.
            assertEquals(1, ShadowRapaGUI.events.size());
        }
        finally
        {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    // Popobject entries and its drop-down
    @Test
    public void popobjectEntriesAndDropDown()
    {
        // The popobject starts with entries x and y, and "typed" as the field text.
        AutoCompleteTextView pop = (AutoCompleteTextView) create("Popobject.mui", -2147483537, list("x", "y"), -2143121411, "typed");
        show(pop);
        // Appending z, then renaming entry 0 to w and removing entry 1 (y), leaves w z.
        call(pop, -2147483423, -3, "z");
        assertEquals(3, get(pop, -2147483427));
        call(pop, -2147483422, 0, "w");
        assertEquals("w", call(pop, -2147483424, 0));
        call(pop, -2147483425, 1);
        assertEquals("z", call(pop, -2147483424, 1));

        // These two calls open and close the drop-down; the parent's second child is a view beside
        // the field whose click opens it too.
        call(pop, -2143135558);
        assertTrue(pop.isPopupShowing());
        call(pop, -2143101870);
        assertFalse(pop.isPopupShowing());
        ((ViewGroup) pop.getParent()).getChildAt(1).performClick();
        assertTrue(pop.isPopupShowing());

        // Clearing removes the entries and also empties the field text.
        call(pop, -2147483426);
        assertEquals(0, get(pop, -2147483427));
        assertEquals("", pop.getText().toString());
    }
}
