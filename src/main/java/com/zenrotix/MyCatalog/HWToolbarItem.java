package com.zenrotix.MyCatalog;

import android.graphics.drawable.BitmapDrawable;

/**
 * One button of a toolbar as the host hands it to TheBar.mcc. Flags: 4 toggle, 8 disabled,
 * 0x10 selected; a nonzero Exclude makes it a mutually exclusive item.
 */
public class HWToolbarItem
{
    public String Text;
    public BitmapDrawable Image;
    public int Flags;
    public int Exclude;
    public boolean IsSpacer;
}
