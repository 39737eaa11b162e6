package com.zenrotix.MyCatalog;

import java.util.ArrayList;

/**
 * The tag of every view that RapaGUI creates: its class type, its tags and how it is sized.
 * TagList holds the values RapaGUI bundles or adds later (findWidgetTag), CreateTags the tags the
 * host created the widget with. A default size of -1 means none.
 */
public class HWWidget
{
    public int Type;
    public ArrayList<HWTagItem> TagList;
    public ArrayList<HWTagItem> CreateTags;
    public int DefWidth;
    public int DefHeight;
    public boolean HSizable;
    public boolean VSizable;
    public boolean ShowMe;
    public boolean HaveTableLayout;
    // Set on the group that is the content of a window, see RapaGUI.relayoutGroups
    public boolean RootObject;

    public HWWidget()
    {
    }

    public HWWidget(int type, ArrayList<HWTagItem> tagList, ArrayList<HWTagItem> createTags, int width, int height, boolean hSizable, boolean vSizable, boolean showMe, boolean haveTableLayout)
    {
        Type = type;
        TagList = tagList;
        CreateTags = createTags;
        DefWidth = width;
        DefHeight = height;
        HSizable = hSizable;
        VSizable = vSizable;
        ShowMe = showMe;
        HaveTableLayout = haveTableLayout;
    }
}
