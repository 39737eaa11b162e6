/*
 * STAND-IN for RapaGUI's native functions, which live in the host player's C code. Registered in
 * robolectric.properties, it records each event and call so that the example and the tests can
 * read what reached the host, and compares two strings where the host compares list items.
 */
package com.zenrotix.MyCatalog;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(RapaGUI.class)
public class ShadowRapaGUI
{
    /** Each event as {callback, subcode}. */
    public static final List<long[]> events = new ArrayList<>();
    /** Each nativeScrollcanvas call as its 13 arguments. */
    public static final List<long[]> scrolls = new ArrayList<>();
    public static int closeDialogEvents;

    @Implementation
    protected static void nativeRapaGUIEvent(long address, int code)
    {
        events.add(new long[] {address, code});
    }

    @Implementation
    protected static int nativeCompareItems(long address, String text, String name)
    {
        return text.compareTo(name);
    }

    @Implementation
    protected static void nativeScrollcanvas(long address, int x, int y, int originX, int originY, int viewWidth, int viewHeight, int scrollX, int scrollY, int ticks, int ivalX, int ivalY, int style)
    {
        scrolls.add(new long[] {address, x, y, originX, originY, viewWidth, viewHeight, scrollX, scrollY, ticks, ivalX, ivalY, style});
    }

    @Implementation
    protected static void nativeCloseDialogEvent()
    {
        closeDialogEvents++;
    }

    @Resetter
    public static void reset()
    {
        events.clear();
        scrolls.clear();
        closeDialogEvents = 0;
    }
}
