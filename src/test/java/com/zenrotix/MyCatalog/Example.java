/*
 * Builds a small screen through the Host helpers the way the player would: a label, a string
 * field, a button and a two-column list view, grouped vertically in a window. It then attaches
 * callback 77 to the button, appends two rows and clicks the button. Finally it prints the content
 * view, the action bar title, the rows and the events ShadowRapaGUI recorded.
 */
package com.zenrotix.MyCatalog;

import static com.zenrotix.MyCatalog.Host.*;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part and prints what the user would see.
 * Run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void run()
    {
        HollywoodActivity activity = start();

        View label = create("_Label.mui", -2143094564, "_Name:");
        View string = create("String.mui", -2143121411, "Ada");
        View button = create("_Button.mui", -2147483542, "_Add");
        View listview = create("Listview.mui", -2143142298, true, -2147483393, 2,
                -2147483497, list(tags(-2147483641, "Name"), tags(-2147483641, "Town")));
        View window = create("Window.mui", -2143113923, "My catalog", -2143106139, group(false, label, string, button, listview));

        set(window, -2143122784, 1);
        // The click below is recorded under callback 77 in ShadowRapaGUI.events.
        attach(button, -2143144651, 77L);
        // Position -3 appends, so the Ada row comes before the Alan row.
        call(listview, -2143136555, list("Ada", "London"), -3, list());
        call(listview, -2143136555, list("Alan", "Wilmslow"), -3, list());
        button.performClick();

        // Prints true when the window became the activity's current content view.
        System.out.println("content view: " + activity.findViewById(android.R.id.content).getClass().getSimpleName()
                + " holding the window: " + (HollywoodActivity.mCurrentContentView == window));
        System.out.println("action bar title: " + activity.getSupportActionBar().getTitle());
        for (HWListViewRow row : ((MyListViewArrayAdapter) ((ListView) listview).getAdapter()).getRows())
            System.out.println("row: " + row.entries);
        for (long[] event : ShadowRapaGUI.events)
            System.out.println("event: callback " + event[0] + ", subcode " + event[1]);
    }
}
