/*
 * Drives menu trees, toolbar items, pop-up requesters and the web view through the Host helpers,
 * then checks the results on the real Android views, on ShadowRapaGUI.events and on the requests
 * recorded in HollywoodActivity.mRecorded. setUp calls start before each test and keeps the
 * activity it returns. Menus are built from HWMenuItem trees with item and menu and attached to a
 * window, which is then opened. The main looper is idled before the toolbar is read, so that
 * posted UI work has run.
 */
package com.zenrotix.MyCatalog;

import static com.zenrotix.MyCatalog.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Menus, toolbar, requesters and the HTML view (jobs 14, 15, 16, 17). */
@RunWith(RobolectricTestRunner.class)
public class MenusTest
{
    HollywoodActivity activity;

    @Before
    public void setUp()
    {
        activity = start();
    }

    static HWMenuItem item(String name)
    {
        return new HWMenuItem(name, null, null, 0);
    }

    static HWMenuItem menu(String name, HWMenuItem... children)
    {
        // Arrays.asList returns a fixed-size list, so the children are copied into an ArrayList
        // that later add, insert and remove calls can change; item instead passes null for the
        // child list.
        return new HWMenuItem(name, new ArrayList<>(Arrays.asList(children)), null, 0);
    }

    static String names(List<HWMenuItem> items)
    {
        // Joins the names with one space each and trims the trailing one, so New and Open give
        // "New Open", and an empty list gives "".
        StringBuilder s = new StringBuilder();
        for (HWMenuItem item : items)
            s.append(item.Name).append(' ');
        return s.toString().trim();
    }

    // Items added, prepended, inserted after, removed, one level deep; shown by the host
    @Test
    public void menusChangeAndShow()
    {
        HWMenuItem open = item("Open");
        HWMenuItem file = menu("File", open);
        // The root list is given to the window under its own tag, and setting the last tag to 1
        // opens the window, as StartTest checks.
        ArrayList<Object> root = list(file);
        set(create("Window.mui", -2143113923, "W", -2143124130, root, -2143106139, group(false, create("Rectangle.mui"))), -2143122784, 1);

        // The root answers 1055 for a plain item but 0 for the Edit menu. Later, with Edit
        // removed, the root names read just "File", which shows the plain item was never added.
        assertEquals(1055, call(root, -2143103150, item("Plain")));
        HWMenuItem edit = menu("Edit");
        assertEquals(0, call(root, -2143103150, edit));
        HWMenuItem save = item("Save");
        call(file, -2143103150, save);
        call(file, -2143100416, item("New"));
        HWMenuItem recent = menu("Recent", item("a.txt"));
        // Save was appended and New put first, so inserting Recent after Open leaves File as New,
        // Open, Recent, Save.
        call(file, -2143138508, recent, open);
        assertEquals("New Open Recent Save", names(file.Children));
        HWMenuItem b = item("b.txt");
        // Although this call is made on File, it finds a.txt one level down inside Recent and
        // places b.txt after it; the removal that follows also reaches into Recent.
        call(file, -2143138508, b, recent.Children.get(0));
        assertEquals("a.txt b.txt", names(recent.Children));
        call(file, -2143094615, b);
        assertEquals("a.txt", names(recent.Children));
        // Removing b a second time, when it is no longer present, gives 1055, and so does
        // inserting after a String that is not an item.
        assertEquals(1055, call(file, -2143094615, b));
        assertEquals(1055, call(file, -2143138508, item("x"), "no item"));
        // Removing Open through the root gives 1055, and the submenu size checked below still
        // counts it.
        assertEquals(1055, call(root, -2143094615, open));
        call(root, -2143094615, edit);
        assertEquals("File", names((List) root));

        shadowOf(Looper.getMainLooper()).idle();
        // The opened window's first child is the toolbar, whose single top entry File carries the
        // four children New, Open, Recent and Save.
        Toolbar bar = (Toolbar) ((ViewGroup) HollywoodActivity.mCurrentContentView).getChildAt(0);
        assertEquals("File", bar.getMenu().getItem(0).getTitle().toString());
        assertEquals(4, bar.getMenu().getItem(0).getSubMenu().size());

        set(save, -2143151938, "Save as", -2143136214, 1, -2143113713, 0);
        assertEquals("Save as", get(save, -2143151938));
        assertEquals(1, get(save, -2143136214));
        assertEquals(0, get(save, -2143113713));
        set(save, -2143136214, 0, -2143113713, 1);
        // With the first tag back at 0 and the second at 1, Flags reads 0, so the second tag at 1
        // sets no flag bit.
        assertEquals(0, save.Flags);
        call(save, -2143106613, -2143129806, 0, 0, 0, 0, 66L);
        // The trailing long passed in this call becomes the item's ID.
        assertEquals(66L, save.ID);
    }

    // Toolbar items from the host's, their flags, attributes and ids; the window's toolbar
    @Test
    public void toolbarItems()
    {
        ArrayList<Object> items = new ArrayList<>();
        // Each pair holds a Flags and an Exclude value. The expected array below shows 4, 0x10 and
        // 8 remapped to 1, 2 and 4, Exclude 1 alone to 8, and all four together to 15; the spacer
        // gets 0.
        int[][] flags = {{4, 0}, {0x10, 0}, {8, 0}, {0, 1}, {4 | 0x10 | 8, 1}};
        for (int[] f : flags)
        {
            HWToolbarItem item = new HWToolbarItem();
            item.Text = "t" + items.size();
            item.Flags = f[0];
            item.Exclude = f[1];
            items.add(item);
        }
        HWToolbarItem spacer = new HWToolbarItem();
        spacer.IsSpacer = true;
        items.add(spacer);
        View bar = create("TheBar.mcc", -143982025, items);
        HWToolbar toolbar = (HWToolbar) RapaGUI.findWidgetTag(bar, -2143157485).ObjectData;
        int[] remapped = new int[6];
        for (int i = 0; i < 6; i++)
            remapped[i] = toolbar.TBMenu.get(i).Flags;
        assertArrayEquals(new int[] {1, 2, 4, 8, 15, 0}, remapped);
        // The spacer becomes an entry named __separator__.
        assertEquals("__separator__", toolbar.TBMenu.get(5).Name);

        // The index given first picks the entry, and the trailing long becomes its ID: 31 for
        // entry 0 and 32 for entry 1.
        call(bar, -143982023, 0, -2143144651, 0, 0, 0, 0, 31L);
        call(bar, -143982023, 1, -2143132341, 0, 0, 0, 0, 32L);
        assertEquals(31L, toolbar.TBMenu.get(0).ID);
        assertEquals(32L, toolbar.TBMenu.get(1).ID);

        // A state of entry 2 reads 1 at creation and 0 after the set call.
        assertEquals(1, call(bar, -143982028, 2, -143982034));
        call(bar, -143982029, 2, -143982034, 0);
        assertEquals(0, call(bar, -143982028, 2, -143982034));
        assertEquals(1, call(bar, -143982028, 1, -143982033));
        // Entry 1 is cleared twice and then set back to 1. Across these calls exactly one event is
        // recorded, holding entry 1's ID 32 and a 0.
        call(bar, -143982029, 1, -143982033, 0);
        call(bar, -143982029, 1, -143982033, 0);
        call(bar, -143982021, 1, -143982033, 1);
        assertEquals(1, call(bar, -143982028, 1, -143982033));
        assertEquals(1, ShadowRapaGUI.events.size());
        assertArrayEquals(new long[] {32, 0}, ShadowRapaGUI.events.get(0));

        set(create("Window.mui", -2143113923, "W", -2147483399, bar, -2143106139, group(false, create("Rectangle.mui"))), -2143122784, 1);
        assertSame(toolbar, HollywoodActivity.mCurrentToolbar);
    }

    static List<Object> lastRequest()
    {
        // Returns the newest recorded request; List.get throws if nothing has been recorded yet.
        return HollywoodActivity.mRecorded.get(HollywoodActivity.mRecorded.size() - 1);
    }

    // The pen's swatch and colour requester; the file, drawer and font requesters
    @Test
    public void requesters()
    {
        // The colour 0x00336699 shows on the swatch as 0xff336699, with full alpha added. The
        // swatch's parent row holds, at index 1, the button that opens the colour requester.
        View pen = create("Poppen.mui", -2143116796, 0x00336699, -2143113923, "Pick");
        ViewGroup row = (ViewGroup) pen.getParent();
        assertEquals(0xff336699, ((ColorDrawable) pen.getBackground()).getColor());
        row.getChildAt(1).performClick();
        // The recorded request holds its kind, the string Pick, the colour without alpha and the
        // pen view.
        assertEquals(Arrays.asList("colorRequest", "Pick", 0x336699, pen), lastRequest());

        attach(pen, -2143116796, 41);
        // Of the two setPopColor calls, with the set in between, only one produces an event, yet
        // both colours read back.
        RapaGUI.setPopColor(pen, 0xff0000, false);
        assertEquals(0xff0000, get(pen, -2143116796));
        set(pen, -2143116796, 0x00ff00, -2143143943, true);
        RapaGUI.setPopColor(pen, 0x0000ff, true);
        assertEquals(0x0000ff, get(pen, -2143116796));
        assertEquals(1, ShadowRapaGUI.events.size());

        EditText file = (EditText) create("Popasl.mui", -2146959359, "Load", -2146959350, "#?.txt", -2143121411, "a.txt");
        ((ViewGroup) file.getParent()).getChildAt(1).performClick();
        // The file request carries the given title and pattern with mode 0. The next Popasl, with
        // only a boolean tag, falls back to the title Select file, no pattern and mode 2.
        assertEquals(Arrays.asList("fileRequest", "File dialog", "Load", "#?.txt", 0, null, null, file), lastRequest());
        EditText save = (EditText) create("Popasl.mui", -2146959316, true);
        ((ViewGroup) save.getParent()).getChildAt(1).performClick();
        assertEquals(Arrays.asList("fileRequest", "File dialog", "Select file", null, 2, null, null, save), lastRequest());
        // A different boolean tag together with a title turns Popasl into CLASS_POPDRAWER, which
        // records a pathRequest instead of a fileRequest.
        EditText drawer = (EditText) create("Popasl.mui", -2146959313, true, -2146959359, "Dir");
        assertEquals(RapaGUI.CLASS_POPDRAWER, ((HWWidget) drawer.getTag()).Type);
        ((ViewGroup) drawer.getParent()).getChildAt(1).performClick();
        assertEquals(Arrays.asList("pathRequest", "Dir", null, drawer), lastRequest());
        EditText font = (EditText) create("Popasl.mui", -2143101123, 1);
        ((ViewGroup) font.getParent()).getChildAt(1).performClick();
        // A Popasl created with yet another tag at 1 records a systemRequest.
        assertEquals("systemRequest", lastRequest().get(0));
    }

    // Pages loaded, navigated and read back
    @Test
    public void htmlView()
    {
        // A URL given at creation is loaded and read back under the same tag, while the other tag
        // loads an HTML string, both at creation and on a later set.
        WebView web = (WebView) create("HTMLview.mcc", -1392496599, "https://example.org/");
        assertEquals("https://example.org/", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.org/", get(web, -1392496599));
        set(web, -1392496635, "<p>hi</p>");
        assertEquals("<p>hi</p>", shadowOf(web).getLastLoadData().data);
        WebView data = (WebView) create("HTMLview.mcc", -1392496635, "<b>x</b>");
        assertEquals("<b>x</b>", shadowOf(data).getLastLoadData().data);

        set(web, -1392496599, "https://example.org/two");
        // canGoBack is set on the shadow, so the first navigation state reads 1 and the second 0.
        shadowOf(web).setCanGoBack(true);
        assertEquals(1, get(web, -2147483523));
        assertEquals(0, get(web, -2147483524));
        call(web, -2147483528);
        call(web, -2147483527);
        call(web, -2147483522);
        call(web, -1392496615);
        call(web, -1392496609, "hi");
        // Of the five calls above, the checks show one goBack, one clearHistory and one reload
        // reaching the WebView.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
