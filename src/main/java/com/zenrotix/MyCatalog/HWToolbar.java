package com.zenrotix.MyCatalog;

import java.util.ArrayList;

/**
 * A TheBar.mcc toolbar: its items as menu items (TBMenu), which the host shows while the window
 * that names the bar is current.
 */
public class HWToolbar
{
    public int Style;
    public ArrayList<HWToolbarItem> Items;
    public ArrayList<HWMenuItem> TBMenu;

    public HWToolbar(int style, ArrayList<HWToolbarItem> items, ArrayList<HWMenuItem> menu)
    {
        Style = style;
        Items = items;
        TBMenu = menu;
    }
}
