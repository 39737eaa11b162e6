package com.zenrotix.MyCatalog;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

/**
 * A menu or toolbar item. Children is null for a plain item. ID is the host's callback (a Long).
 * Flags: 1 toggle, 2 checked, 4 disabled, 8 excluded.
 */
public class HWMenuItem
{
    public String Name;
    public int Flags;
    public ArrayList<HWMenuItem> Children;
    public Object ID;
    public BitmapDrawable Image;

    public HWMenuItem(String name, ArrayList<HWMenuItem> children, Object id, int flags)
    {
        Name = name;
        Children = children;
        ID = id;
        Flags = flags;
    }
}
