/*
 * Exercises RapaGUI's widget layer under Robolectric. Views are built through Host's create, group
 * and tags helpers, then driven with set, get, call, attach or plain Android calls. The checks
 * cover both the Android view state and the HWWidget kept in each view's tag. Events a control
 * sends land in ShadowRapaGUI.events as long arrays, read back through lastEvent. Tests that need
 * an attached, laid-out hierarchy first show their content in an opened window and let the main
 * looper run.
 */
package com.zenrotix.MyCatalog;

import static com.zenrotix.MyCatalog.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Layout, controls, events and attributes (jobs 2, 3, 4, 10, 11, 21, 22). */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest
{
    /**
     * Assigned anew before every test from Host's start(), so each test gets its own activity.
     */
    HollywoodActivity activity;

    @Before
    public void setUp()
    {
        activity = start();
    }

    /**
     * Views made by RapaGUI carry their HWWidget as the view tag, so this cast gives the type and
     * stretch flags the assertions read; a view with no tag gives null.
     */
    static HWWidget widget(View view)
    {
        return (HWWidget) view.getTag();
    }

    /**
     * Wraps the content in a Window.mui object and sets on it the tag WindowsTest names OPEN to 1.
     * It then runs queued main-looper work, so anything posted to the UI thread has run before the
     * assertions.
     */
    void show(View content)
    {
        set(create("Window.mui", -2143113923, "W", -2143106139, content), -2143122784, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Newest entry of ShadowRapaGUI.events; in these tests each is {callback id, 0}, with the id
     * passed to attach. With no event, get(-1) throws IndexOutOfBoundsException and the test
     * fails.
     */
    static long[] lastEvent()
    {
        return ShadowRapaGUI.events.get(ShadowRapaGUI.events.size() - 1);
    }

    // Groups, columns and scroll groups; children got, added, inserted, removed, relaid out
    @Test
    public void layoutGroupsAndChildren()
    {
        View b1 = create("_Button.mui", -2147483542, "One");
        View b2 = create("_Button.mui", -2147483542, "Two");
        View space = create("_HSpace.mui", -2143116303, 10);
        // group(true, ...) gives a horizontal LinearLayout; with two buttons and a space its
        // widget stretches across but not up and down.
        LinearLayout row = (LinearLayout) group(true, b1, space, b2);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals(3, row.getChildCount());
        assertEquals(RapaGUI.CLASS_HGROUP, widget(row).Type);
        assertTrue(widget(row).HSizable);
        assertFalse(widget(row).VSizable);

        // Four labels in a column group made with the value 2 come out as a TableLayout of two
        // TableRows with two cells each: 4 / 2 = 2 rows.
        ArrayList<HWTagItem> cols = tags(-2143095786, 2);
        for (int i = 0; i < 4; i++)
            cols.add(new HWTagItem(CHILD, 0, create("_Label.mui", -2143094564, "L" + i)));
        TableLayout table = (TableLayout) RapaGUI.newObjectEntry("_Colgroup.mui", cols);
        assertEquals(2, table.getChildCount());
        assertEquals(2, ((TableRow) table.getChildAt(1)).getChildCount());
        // With one column and the extra tag at 0, the single cell's TableRow.LayoutParams carry
        // Gravity.TOP.
        TableLayout top = (TableLayout) RapaGUI.newObjectEntry("_Colgroup.mui",
                tags(-2143095786, 1, -2143109112, 0, CHILD, create("_Button.mui", -2147483542, "Top")));
        assertEquals(Gravity.TOP, ((TableRow.LayoutParams) ((TableRow) top.getChildAt(0)).getChildAt(0).getLayoutParams()).gravity);

        LinearLayout inner = (LinearLayout) group(false, create("_Label.mui", -2143094564, "in"));
        ScrollView scroll = (ScrollView) create("Scrollgroup.mui", -2143153567, inner);
        // The scroll group holds the inner group as its only direct child, as a ScrollView allows
        // just one.
        assertSame(inner, scroll.getChildAt(0));

        LinearLayout root = (LinearLayout) group(false, row, scroll);
        // Shown first, so the calls below change an attached hierarchy.
        show(root);
        View added = create("_Button.mui", -2147483542, "Added");
        // Children were b1, space, b2, so the index lookup with 3 returning added shows the 265
        // call put it at the end.
        call(row, 265, added);
        assertSame(added, call(row, -2147483398, 3));
        View inserted = create("_Button.mui", -2147483542, "Ins");
        // With b1 at index 0, inserted lands at index 1, just after b1. Removing it again leaves
        // b1, space, b2, added: four children. An index of 9, past the end, gives null.
        call(row, -2143138508, inserted, b1);
        assertSame(inserted, row.getChildAt(1));
        call(row, 266, inserted);
        assertEquals(4, row.getChildCount());
        assertNull(call(row, -2147483398, 9));

        // After this relayout call on the root, the appended button carries weight 100 and the
        // root widget still stretches across.
        call(root, -2143104564);
        assertEquals(100f, ((LinearLayout.LayoutParams) added.getLayoutParams()).weight, 0f);
        assertTrue(widget(root).HSizable);
    }

    // calcGroupLayout: a fixed child takes the stretch across a group away, labels and spaces do not
    @Test
    public void groupStretchFlagsFollowChildren()
    {
        // The true value makes this a fixed child, so a vertical group holding it and a plain
        // button loses HSizable.
        View fixed = create("_Button.mui", -2147483542, "F", -2147483553, true);
        View label = create("_Label.mui", -2143094564, "L");
        assertFalse(widget(group(false, fixed, create("_Button.mui", -2147483542, "S"))).HSizable);
        // A lone Rectangle stretches, and a horizontal group of only a label still stretches
        // vertically, since labels do not take the stretch away.
        assertTrue(widget(group(false, create("Rectangle.mui"))).HSizable);
        assertTrue(widget(group(true, label)).VSizable);
        View vspace = create("_VSpace.mui", -2143114965, 5);
        View gauge = create("Gauge.mui", -2143145251, false);
        // A vertical space beside a gauge made with false: the column stretches vertically but not
        // across.
        HWWidget column = widget(group(false, vspace, gauge));
        assertTrue(column.VSizable);
        assertFalse(column.HSizable);
    }

    // A relayout lays out columns, status bar, wrapped widgets and scroll groups as creation did
    @Test
    public void relayoutKeepsTheLayoutOfCreation()
    {
        ArrayList<HWTagItem> cols = tags(-2143095786, 2);
        for (int i = 0; i < 2; i++)
            cols.add(new HWTagItem(CHILD, 0, create("_Label.mui", -2143094564, "L" + i)));
        TableLayout table = (TableLayout) RapaGUI.newObjectEntry("_Colgroup.mui", cols);
        View status = create("_Statusbar.mui", -2147483584, 1, -2147483582, list("Ready"), -2147483583, new int[] {-1});
        View floating = create("Floattext.mui", -2143104662, "Notes");
        LinearLayout virt = (LinearLayout) RapaGUI.newObjectEntry("Virtgroup.mui", tags(CHILD, create("_Button.mui", -2147483542, "B")));
        View scroll = create("Scrollgroup.mui", -2143153567, virt, -2147483552, true);
        // Created with this tag false and switched to 1 only after showing, so the relayout must
        // take in a widget hidden at creation; the tag then reads back 1.
        View hidden = create("_Label.mui", -2143094564, "Late", -2143118424, false);
        LinearLayout root = (LinearLayout) group(false, table, status, floating, scroll, hidden);
        show(root);
        set(hidden, -2143118424, 1);
        // Relayout of the whole root, then a looper run for posted work. Cells must keep
        // TableRow.LayoutParams, the status bar stays stretchable only across, and the root keeps
        // MATCH_PARENT height.
        call(root, -2143104564);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TableRow) table.getChildAt(0)).getChildAt(0).getLayoutParams() instanceof TableRow.LayoutParams);
        assertTrue(widget(status).HSizable);
        assertFalse(widget(status).VSizable);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
        assertEquals(1, get(hidden, -2143118424));

        // A Rectangle appended to the virtual group after showing gets weight 100 from the
        // relayout call on that group.
        View added = create("Rectangle.mui");
        call(virt, 265, added);
        call(virt, -2143099583);
        assertEquals(100f, ((LinearLayout.LayoutParams) added.getLayoutParams()).weight, 0f);
    }

    // Jobs 3, 4: a slider's label follows quiet and clamping sets; a toggle keeps a new label
    @Test
    public void labelsFollowSets()
    {
        SeekBar slider = (SeekBar) create("Slider.mui", -2143103094, 100, -2143113670, 70);
        // The value label is the second child of the slider's parent, so Slider.mui puts the
        // SeekBar in a group with a TextView.
        TextView value = (TextView) ((ViewGroup) slider.getParent()).getChildAt(1);
        attach(slider, -2143113670, 1);
        set(slider, -2143143943, true, -2143113670, 12);
        // The quiet set to 12 still updates the label. Then 70 is set normally, and the set of 30
        // on the other tag pulls the value down, with the label following. Only one event arrives
        // over all three sets, so the quiet one sent none.
        assertEquals("12", value.getText().toString());
        set(slider, -2143113670, 70);
        set(slider, -2143103094, 30);
        assertEquals("30", value.getText().toString());
        assertEquals(1, ShadowRapaGUI.events.size());

        // The true value makes a ToggleButton. Such a button normally shows textOn or textOff
        // after each checked change, so two clicks check that the new label, with its underscore
        // dropped, survives both.
        ToggleButton toggle = (ToggleButton) create("_Button.mui", -2147483542, "_Mute", -2147483632, true);
        set(toggle, -2147483542, "_Sound");
        toggle.performClick();
        toggle.performClick();
        assertEquals("Sound", toggle.getText().toString());
    }

    // Controls report to the callback attached for them
    @Test
    public void controlEventsReachTheHost()
    {
        View button = create("_Button.mui", -2147483542, "Go");
        CheckBox check = (CheckBox) create("_Checkmark.mui", -2147483639, "Check");
        RadioGroup radio = (RadioGroup) create("Radio.mui", -2143111519, list("a", "b"));
        SeekBar slider = (SeekBar) create("Slider.mui", -2143103094, 50);
        Spinner cycle = (Spinner) create("Cycle.mui", -2143156695, list("x", "y", "z"));
        show(group(false, button, check, radio, slider, cycle));

        // Each control gets its own callback id through attach, and a change made on the control
        // itself sends {id, 0}.
        attach(button, -2143144651, 77);
        button.performClick();
        assertArrayEquals(new long[] {77, 0}, lastEvent());

        attach(check, -2143132341, 78);
        check.performClick();
        assertArrayEquals(new long[] {78, 0}, lastEvent());

        attach(radio, -2143118527, 79);
        radio.check(1);
        assertArrayEquals(new long[] {79, 0}, lastEvent());

        attach(slider, -2143113670, 80);
        slider.setProgress(30);
        assertArrayEquals(new long[] {80, 0}, lastEvent());
        assertEquals("30", ((TextView) ((ViewGroup) slider.getParent()).getChildAt(1)).getText().toString());

        attach(cycle, -2143152248, 81);
        // The spinner reports a selection of its own once attached and the looper runs, so that
        // report is drained and cleared first. Its selection is delivered through the looper,
        // hence the second idle before reading the event.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowRapaGUI.events.clear();
        cycle.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new long[] {81, 0}, lastEvent());
    }

    // Quiet sets send nothing, a later change is reported again; IgnoreCount swallows the cycle's
    @Test
    public void quietSetsSendNothing()
    {
        CheckBox check = (CheckBox) create("_Checkmark.mui", -2147483639, "Check");
        SeekBar slider = (SeekBar) create("Slider.mui", -2143103094, 50);
        RadioGroup radio = (RadioGroup) create("Radio.mui", -2143111519, list("a", "b"));
        Spinner cycle = (Spinner) create("Cycle.mui", -2143156695, list("x", "y", "z"));
        show(group(false, check, slider, radio, cycle));
        attach(check, -2143132341, 1);
        attach(slider, -2143113670, 2);
        attach(radio, -2143118527, 3);
        attach(cycle, -2143152248, 4);
        // Callback ids 1 to 4 in order; draining and clearing here leaves only what the sets below
        // cause.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowRapaGUI.events.clear();

        // Under Robolectric a spinner also reports a set selection at once; that one is swallowed
        set(check, -2143143943, true, -2143132341, 1);
        set(slider, -2143143943, true, -2143113670, 20);
        set(radio, -2143143943, true, -2143118527, 1);
        set(cycle, -2143143943, true, -2143152248, 2);
        // Every quiet set changed its control, yet the event list stays empty, the spinner's own
        // report included.
        assertTrue(check.isChecked());
        assertEquals(20, slider.getProgress());
        assertEquals(1, radio.getCheckedRadioButtonId());
        assertEquals(2, cycle.getSelectedItemPosition());
        assertTrue(ShadowRapaGUI.events.isEmpty());

        // After the quiet sets, a click on the checkbox and a normal set on the cycle each report:
        // two events, the last with the cycle's id 4. From position 2 of three items, the set of
        // -1 leaves position 0.
        check.performClick();
        set(cycle, -2143152248, -1);
        assertEquals(0, cycle.getSelectedItemPosition());
        assertEquals(2, ShadowRapaGUI.events.size());
        assertArrayEquals(new long[] {4, 0}, lastEvent());
    }

    // Attributes read back as set
    @Test
    public void attributesGetAndSet()
    {
        View button = create("_Button.mui", -2147483542, "_Save");
        TextView label = (TextView) create("_Label.mui", -2143094564, "_Keep", -2147483633, true);
        View string = create("String.mui", -2143121411, "abc", -2143125809, "hint");
        View pen = create("Poppen.mui", -2143116796, 0x336699);
        View sized = create("Rectangle.mui");
        show(group(false, button, label, string, pen, sized));

        // A leading underscore is dropped from a button's shown text but kept in what get returns;
        // the label made with the true value shows "_Keep" unchanged.
        assertEquals("Save", ((TextView) button).getText().toString());
        assertEquals("_Keep", label.getText().toString());
        set(button, -2147483542, "_Load");
        assertEquals("Load", ((TextView) button).getText().toString());
        assertEquals("_Load", get(button, -2147483542));

        // The string reads back from one tag at creation and from another after the set; the hint
        // round-trips as well.
        assertEquals("abc", get(string, -2143121411));
        set(string, -2147483586, "xyz", -2143125809, "new hint");
        assertEquals("xyz", get(string, -2147483586));
        assertEquals("new hint", get(string, -2143125809));

        set(button, -2143144351, 1, -2143118424, 0);
        assertEquals(1, get(button, -2143144351));
        assertEquals(0, get(button, -2143118424));
        assertEquals(View.GONE, button.getVisibility());

        // The pen colour round-trips as a plain 0xRRGGBB int.
        assertEquals(0x336699, get(pen, -2143116796));
        set(pen, -2143116796, 0xff0000);
        assertEquals(0xff0000, get(pen, -2143116796));

        set(label, -2147483550, 2);
        // Only the horizontal bits of the gravity are compared; the value 2 gives right alignment.
        assertEquals(android.view.Gravity.RIGHT, label.getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);

        // Lays the Rectangle out at 120 by 40 dp in pixels; the gets return 120 and 40, so they
        // report size in dp.
        sized.layout(0, 0, RapaGUI.dpToPx(120), RapaGUI.dpToPx(40));
        assertEquals(120, get(sized, -2143111780));
        assertEquals(40, get(sized, -2143145417));
    }

    // Styled and plain texts shown and changed
    @Test
    public void textsShowStylesAndChange()
    {
        // Escape sequences become spans and leave the shown string. In "Bold plain red", "Bold"
        // spans 0 to 4 in bold. "red" starts at 4 + 7 (" plain ") = 11 and ends at 14 in red.
        TextView floating = (TextView) create("Floattext.mui", -2143104662, "\u001bbBold\u001bn plain \u001bP[ff0000]red", -2147483549, true);
        Spanned shown = (Spanned) floating.getText();
        assertEquals("Bold plain red", shown.toString());
        StyleSpan[] bold = shown.getSpans(0, 4, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(4, shown.getSpanEnd(bold[0]));
        ForegroundColorSpan[] red = shown.getSpans(11, 14, ForegroundColorSpan.class);
        assertEquals(0xffff0000, red[0].getForegroundColor());
        assertEquals(11, shown.getSpanStart(red[0]));
        // get returns the text with its escapes, not the shown one.
        assertEquals("\u001bbBold\u001bn plain \u001bP[ff0000]red", get(floating, -2143104662));

        // Text.mui keeps an inner underscore as in "c_d"; a label drops a leading one, so "_y"
        // shows "y".
        TextView text = (TextView) create("Text.mui", -2143094564, "a_b");
        set(text, -2143094564, "c_d");
        assertEquals("c_d", text.getText().toString());
        TextView label = (TextView) create("_Label.mui", -2143094564, "x");
        set(label, -2143094564, "_y");
        assertEquals("y", label.getText().toString());
    }

    // Gauge progress held within its max; busy bar started and stopped
    @Test
    public void gaugeAndBusy()
    {
        ProgressBar gauge = (ProgressBar) create("Gauge.mui", -2143109925, 100);
        set(gauge, -2143096611, 150);
        assertEquals(100, get(gauge, -2143096611));
        set(gauge, -2143109925, 200, -2143096611, 150);
        assertEquals(150, get(gauge, -2143096611));
        assertEquals(200, get(gauge, -2143109925));

        ProgressBar busy = (ProgressBar) create("Busy.mcc");
        // Busy.mcc gives a ProgressBar; these two calls switch its indeterminate mode on and off.
        call(busy, -2147352575);
        assertTrue(busy.isIndeterminate());
        call(busy, -2147483514);
        assertFalse(busy.isIndeterminate());
    }

    // Images from raw pixels, shown by Image.mui and set again
    @Test
    public void imagesFromPixels()
    {
        int[] pixels = {0xffff0000, 0xff00ff00, 0xff0000ff, 0x80ffffff};
        // The third argument false keeps alpha (hasAlpha true) and true gives an opaque bitmap.
        // The last of the four pixels, at (1, 1), keeps its half alpha 0x80ffffff.
        BitmapDrawable drawable = RapaGUI.makeDrawable(2, 2, false, pixels);
        assertEquals(2, drawable.getBitmap().getWidth());
        assertEquals(0x80ffffff, drawable.getBitmap().getPixel(1, 1));
        assertTrue(drawable.getBitmap().hasAlpha());
        assertFalse(RapaGUI.makeDrawable(2, 2, true, pixels).getBitmap().hasAlpha());

        // Image.mui shows the very drawable passed, and a later set swaps in the other one by
        // reference.
        ImageView image = (ImageView) create("Image.mui", -2147483565, drawable);
        assertSame(drawable, image.getDrawable());
        BitmapDrawable other = RapaGUI.makeDrawable(1, 1, true, new int[] {0xff123456});
        set(image, -2147483565, other);
        assertSame(other, image.getDrawable());
    }

    // The alpha bytes of 8-bit pixels are ignored, also when they are 0
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eightBitImagesAreOpaque()
    {
        // With the third argument true, an alpha byte of 0 still reads back opaque: 0x00112233
        // becomes 0xff112233.
        assertEquals(0xff112233, RapaGUI.makeDrawable(1, 1, true, new int[] {0x00112233}).getBitmap().getPixel(0, 0));
    }

    // Classes with no view of their own
    @Test
    public void placeholders()
    {
        // Listtree.mcc is shown as a TextView with a fixed message while its widget still records
        // CLASS_LISTTREE. _Accelerator.mui gives an empty Space, and an unknown class name gives
        // null.
        TextView tree = (TextView) create("Listtree.mcc");
        assertEquals("Treeview widget not supported on this platform", tree.getText().toString());
        assertEquals(RapaGUI.CLASS_LISTTREE, widget(tree).Type);
        assertTrue(create("_Accelerator.mui") instanceof Space);
        assertEquals(RapaGUI.CLASS_APPLICATION, widget(create("Application.mui")).Type);
        assertNull(create("Unknown.mui"));
    }

    // HWTagItem: the first item with a tag wins; absent tags give the defaults
    @Test
    public void tagLookUps()
    {
        ArrayList<HWTagItem> list = tags(5, 7, 5, 9, 6, "text");
        // Pairs 5→7, 5→9, 6→"text": lookup stops at the first 5, giving 7. An absent 8 gives the
        // default 3, or 0 without one; a null list also gives the default.
        assertEquals(7, HWTagItem.GetTagItem(list, 5));
        assertEquals(3, HWTagItem.GetTagItem(list, 8, 3));
        assertEquals(0, HWTagItem.GetTagItem(list, 8));
        assertTrue(HWTagItem.GetBoolTagItem(list, 5));
        assertTrue(HWTagItem.GetBoolTagItem(null, 8, true));
        assertEquals("text", HWTagItem.GetStringTagItem(list, 6));
        assertNull(HWTagItem.GetObjectTagItem(list, 8));
        assertFalse(HWTagItem.HaveTagItem(list, 8));
        // addTagItem on a tag already present changes the first match in place: 5 now gives 1 and
        // the list keeps three items.
        RapaGUI.addTagItem(list, 5, 1);
        assertEquals(1, HWTagItem.GetTagItem(list, 5));
        assertEquals(3, list.size());
    }
}
