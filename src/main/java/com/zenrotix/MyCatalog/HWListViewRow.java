package com.zenrotix.MyCatalog;

import java.util.ArrayList;

/**
 * One row of a Listview.mui: a cell string per column. A checkbox cell is "1x" (or "0x" when its
 * box is hidden), x being the state '0' or '1'.
 */
public class HWListViewRow
{
    public ArrayList<String> entries;

    // attrs carries the host's per-row attributes, which this view does not show
    public HWListViewRow(ArrayList<String> fields, ArrayList attrs)
    {
        entries = fields;
    }
}
