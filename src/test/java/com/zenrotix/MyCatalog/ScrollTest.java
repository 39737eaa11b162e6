/*
 * Checks the scroll canvas, the scrollbar and the embedded host surface under xhdpi, where one dp
 * is two pixels, so dp values show up doubled in view scroll offsets. show wraps a view in a group
 * and a window, opens the window and idles the main looper, so posted work has run before sizes
 * are read. Scroll reports are read from ShadowRapaGUI.scrolls and attached events from
 * ShadowRapaGUI.events.
 */
package com.zenrotix.MyCatalog;

import static com.zenrotix.MyCatalog.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Scroll canvas, scrollbar and the embedded host display (jobs 18, 19); density 2, so dp != px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ScrollTest
{
    static final int FIRST = -2143103822;
    static final int ENTRIES = -2143093797;
    static final int VISIBLE = -2143093082;

    @Before
    public void setUp()
    {
        start();
    }

    static void show(View content)
    {
        set(create("Window.mui", -2143113923, "W", -2143106139, group(false, content)), -2143122784, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The canvas scrolls inside its area, tells the host, and draws the host's back bitmap
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scrollCanvas()
    {
        // The area is 3000 by 3000 with id 55. Once shown, the view is smaller than the area in
        // both axes, so it can scroll either way.
        MyScrollCanvas canvas = (MyScrollCanvas) create("_Scrollcanvas.mui", -2147483497, 55L, -2147483496, 3000, -2147483495, 3000);
        show(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        assertTrue(width > 0 && width < 3000 && height > 0 && height < 3000);

        call(canvas, -2147483491, 100, 50);
        assertEquals(100, canvas.getScrollX());
        long[] told = ShadowRapaGUI.scrolls.get(0);
        // The first report holds the id, the new offsets 100 and 50, two zeros, the view size and
        // the offsets again; only its first nine values are compared.
        assertArrayEquals(new long[] {55, 100, 50, 0, 0, width, height, 100, 50}, java.util.Arrays.copyOf(told, 9));
        // 5000 is clamped to 3000 - width and -3 to 0, which keeps the view inside its area.
        call(canvas, -2147483491, 5000, -3);
        assertEquals(3000 - width, canvas.getScrollX());
        assertEquals(0, canvas.getScrollY());
        // Scrolling to the offset it already has adds no report, so the count stays at two.
        call(canvas, -2147483491, 3000 - width, 0);
        assertEquals(2, ShadowRapaGUI.scrolls.size());

        Bitmap back = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        back.eraseColor(Color.RED);
        // The 4x4 red bitmap is placed at 3000 - width + 2 and 1. With the view scrolled to 3000 -
        // width, it covers on-screen x 2 to 5 and y 1 to 4, so pixel (3,2) is red and (7,2) stays
        // transparent.
        call(canvas, -2147483397, 3000 - width + 2, 1, back);
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas onScreen = new Canvas(shown);
        // as the parent draws it: moved by the scroll offset
        onScreen.translate(-canvas.getScrollX(), -canvas.getScrollY());
        canvas.draw(onScreen);
        assertEquals(Color.RED, shown.getPixel(3, 2));
        assertEquals(0, shown.getPixel(7, 2));

        // With the last tag true, scroll values are taken as dp: 10 and 20 scroll to 20 and 40
        // pixels at density 2.
        MyScrollCanvas pixels = (MyScrollCanvas) create("_Scrollcanvas.mui", -2147483497, 56L, -2147483496, 1000, -2147483495, 800, -2147483401, true);
        show(pixels);
        call(pixels, -2147483491, 10, 20);
        assertEquals(20, pixels.getScrollX());
        assertEquals(40, pixels.getScrollY());
    }

    // The scrollbar's entries, visible and first, in dp when auto-scaled; moves reported
    @Test
    public void scrollbar()
    {
        // With auto-scaling on, first 20 dp puts the view at 40 px, while the getters still return
        // dp.
        MyScrollCanvas bar = (MyScrollCanvas) create("Scrollbar.mui", FIRST, 20, ENTRIES, 100, VISIBLE, 10, -2147483395, true);
        assertEquals(20, get(bar, FIRST));
        assertEquals(100, get(bar, ENTRIES));
        assertEquals(10, get(bar, VISIBLE));
        assertEquals(40, bar.getScrollY());
        // A scrollbar is vertical by default: its default width is the scrollbar size, and it
        // stretches vertically.
        assertEquals(bar.getScrollbarSize(), ((HWWidget) bar.getTag()).DefWidth);
        assertTrue(((HWWidget) bar.getTag()).VSizable);

        attach(bar, FIRST, 8);
        set(bar, FIRST, 95);
        assertEquals(90, get(bar, FIRST));
        assertEquals(1, ShadowRapaGUI.events.size());
        set(bar, FIRST, 30, -2143143943, true);
        assertEquals(30, get(bar, FIRST));
        set(bar, ENTRIES, 35);
        assertEquals(25, get(bar, FIRST));
        set(bar, VISIBLE, 5);
        assertEquals(5, get(bar, VISIBLE));
        assertEquals(1, ShadowRapaGUI.events.size());

        // The boolean tag lays the bar across, so the size goes to DefHeight. With no auto-scale
        // tag, first 45 clamps to 50 - 10 = 40 pixels on X.
        MyScrollCanvas across = (MyScrollCanvas) create("Scrollbar.mui", -2143095565, true, ENTRIES, 50, VISIBLE, 10);
        assertEquals(across.getScrollbarSize(), ((HWWidget) across.getTag()).DefHeight);
        set(across, FIRST, 45);
        assertEquals(40, across.getScrollX());
    }

    // The host display embedded, resized, found in nested groups, scrollbars linked
    @Test
    public void hollywoodDisplay()
    {
        HollywoodSurface surface = (HollywoodSurface) create("_Hollywood.mui", -2147483497, 99L, -2143111780, 120, -2143145417, 80);
        // The surface sits two groups deep beside a label, so findHollywoodWidget has to search
        // nested groups to return its id 99.
        View outer = group(false, group(true, create("_Label.mui", -2143094564, "x")), group(true, surface));
        show(outer);
        assertEquals(120, surface.getWidth());
        assertEquals(80, surface.getHeight());
        assertEquals(99L, RapaGUI.findHollywoodWidget((android.view.ViewGroup) outer));

        // Both the resize call and the size tag take effect only after the looper idles; the array
        // {30, 20} gives a height of 20.
        call(surface, -2147483415, 60, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, surface.getWidth());
        set(surface, -2147483572, new int[] {30, 20});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, surface.getHeight());

        MyScrollCanvas horiz = (MyScrollCanvas) create("Scrollbar.mui", -2143095565, true, ENTRIES, 50, VISIBLE, 10);
        MyScrollCanvas vert = (MyScrollCanvas) create("Scrollbar.mui", ENTRIES, 50, VISIBLE, 10);
        set(horiz, -2147483486, surface);
        set(vert, -2147483486, surface);
        assertSame(horiz, surface.mHorizBar);
        assertSame(vert, surface.mVertBar);
    }
}
