package com.zenrotix.MyCatalog;

import java.util.ArrayList;

/**
 * A TheBar.mcc toolbar: its items as menu items (TBMenu), which the host shows while the window
 * that names the bar is current. Nothing reads the bar's style or the host's own items, so they
 * are not kept.
 */
public class HWToolbar
{
    public ArrayList<HWMenuItem> TBMenu;

    public HWToolbar(int style, ArrayList<HWToolbarItem> items, ArrayList<HWMenuItem> menu)
    {
        TBMenu = menu;
    }
}
