package com.zenrotix.MyCatalog;

import java.util.ArrayList;

/**
 * One tag of a RapaGUI tag list: an id with an int value and an object value. The static look-ups
 * take the first item with the tag; an absent tag gives the default (0, false or null).
 */
public class HWTagItem
{
    public int Tag;
    public int Data;
    public Object ObjectData;
    // Events still to be swallowed for this tag, see RapaGUI.doRapaGUIEvent
    public int IgnoreCount;

    public HWTagItem(int tag, int data, Object object)
    {
        Tag = tag;
        Data = data;
        ObjectData = object;
    }

    // A widget without bundled tags has a null list, which holds no tag
    public static HWTagItem FindTagItem(ArrayList<HWTagItem> list, int tag)
    {
        if (list != null)
        {
            for (HWTagItem item : list)
            {
                if (item.Tag == tag)
                    return item;
            }
        }
        return null;
    }

    public static boolean HaveTagItem(ArrayList<HWTagItem> list, int tag)
    {
        return FindTagItem(list, tag) != null;
    }

    public static int GetTagItem(ArrayList<HWTagItem> list, int tag)
    {
        return GetTagItem(list, tag, 0);
    }

    public static int GetTagItem(ArrayList<HWTagItem> list, int tag, int def)
    {
        HWTagItem item = FindTagItem(list, tag);
        return (item != null) ? item.Data : def;
    }

    public static boolean GetBoolTagItem(ArrayList<HWTagItem> list, int tag)
    {
        return GetBoolTagItem(list, tag, false);
    }

    public static boolean GetBoolTagItem(ArrayList<HWTagItem> list, int tag, boolean def)
    {
        HWTagItem item = FindTagItem(list, tag);
        return (item != null) ? (item.Data != 0) : def;
    }

    public static String GetStringTagItem(ArrayList<HWTagItem> list, int tag)
    {
        return (String) GetObjectTagItem(list, tag);
    }

    public static Object GetObjectTagItem(ArrayList<HWTagItem> list, int tag)
    {
        HWTagItem item = FindTagItem(list, tag);
        return (item != null) ? item.ObjectData : null;
    }
}
