package com.zenrotix.MyCatalog;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;

/**
 * The host's side of the calls, as the player makes them: tag lists and argument lists for the
 * RapaGUI entries.
 */
public class Host
{
    public static final int CHILD = -2143148314;

    /** Starts the host activity and RapaGUI. */
    public static HollywoodActivity start()
    {
        HollywoodActivity activity = Robolectric.buildActivity(HollywoodActivity.class).setup().get();
        ShadowRapaGUI.reset();
        RapaGUI.initialize();
        return activity;
    }

    /** A tag list from pairs of tag and value: an Integer or Boolean is Data, anything else ObjectData. */
    public static ArrayList<HWTagItem> tags(Object... pairs)
    {
        ArrayList<HWTagItem> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2)
        {
            int tag = (Integer) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Integer)
                list.add(new HWTagItem(tag, (Integer) value, null));
            else if (value instanceof Boolean)
                list.add(new HWTagItem(tag, ((Boolean) value) ? 1 : 0, null));
            else
                list.add(new HWTagItem(tag, 0, value));
        }
        return list;
    }

    public static View create(String className, Object... pairs)
    {
        return (View) RapaGUI.newObjectEntry(className, tags(pairs));
    }

    /** A group of the given children, horizontal or vertical. */
    public static View group(boolean horizontal, View... children)
    {
        ArrayList<HWTagItem> list = tags(-2143136917, horizontal);
        for (View child : children)
            list.add(new HWTagItem(CHILD, 0, child));
        return (View) RapaGUI.newObjectEntry("Group.mui", list);
    }

    public static Object call(Object obj, Object... args)
    {
        return RapaGUI.doMethodEntry(obj, new ArrayList<>(Arrays.asList(args)));
    }

    /** Attaches callback to the listener code as the host does (callback at index 6). */
    public static void attach(Object obj, int code, long callback)
    {
        call(obj, -2143106613, code, 0, 0, 0, 0, callback);
    }

    public static int set(Object obj, Object... pairs)
    {
        return RapaGUI.setAttrsEntry(obj, tags(pairs));
    }

    public static Object get(Object obj, int id)
    {
        return RapaGUI.getAttrEntry(obj, id);
    }

    /** A list of strings, as the host passes list rows and entries. */
    public static ArrayList<Object> list(Object... items)
    {
        return new ArrayList<>(Arrays.asList(items));
    }
}
