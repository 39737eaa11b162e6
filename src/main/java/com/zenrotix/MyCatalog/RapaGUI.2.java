package com.zenrotix.MyCatalog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Static bridge that runs integer-coded methods on Android views and reports widget events back
 * through doRapaGUIEvent. The same code both selects the operation and, in the attach group,
 * matches the event code that the installed listener later reports.
 */
public class RapaGUI
{
    /**
     * One listener instance is shared by every button. The view passed to doRapaGUIEvent tells the
     * widgets apart. The event code is the same one used to attach this listener in doMethod.
     */
    private static View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            doRapaGUIEvent(v, -2143144651, 0);
        }
    };
    
    /**
     * Shared by all compound buttons. It reports the same code that installs it, whatever the
     * checked state; the state is not passed on.
     */
    private static CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            doRapaGUIEvent(buttonView, -2143132341, 0);
        }
    };
    
    /**
     * Shared by all radio groups. The checked id is not forwarded, only the group itself.
     */
    private static RadioGroup.OnCheckedChangeListener mOnRadioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            doRapaGUIEvent(group, -2143118527, 0);
        }
    };
    
    /**
     * Installed on spinners as both the touch listener and the item-selected listener.
     */
    private static MySpinnerListener mOnItemSelectedListener = new MySpinnerListener();
    
    /**
     * Builds a standalone toolbar styled like an action bar. It is sized to the full width and to
     * getActionBarHeight(), so it can be placed in a vertical LinearLayout.
     */
    public static Toolbar createActionBar(String mTitle, String mSubTitle)
    {
        Toolbar actionBar = new Toolbar(new ContextThemeWrapper(HollywoodActivity.getContext(), R.style.ThemeOverlay_AppCompat_ActionBar));

        // resolveRefs is true, so data holds the final colour value rather than a reference to
        // another resource.
        TypedValue typedValue = new TypedValue();
        HollywoodActivity.getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        actionBar.setBackgroundColor(color);
        
        actionBar.setTitle(mTitle);
        
        // A null subtitle leaves the toolbar with a title only.
        if (mSubTitle != null)
        {
            actionBar.setSubtitle(mSubTitle);
        }
    
        actionBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getActionBarHeight()));
        return actionBar;
    }
    
    /**
     * msg.get(0) is the method code and the later entries are that method's arguments, read by
     * index per method. mapObject puts the view at objectData index 0 and the type-specific object
     * at index 1. Unless a case returns something else, the result is Integer 0.
     */
    public static Object doMethod(Object obj, ArrayList<Object> msg)
    {
        Object ret = new Integer(0);
        int method = ((Integer)msg.get(0)).intValue();
        ArrayList<Object> objectData = new ArrayList<Object>();
        HWWidget wid = mapObject(obj, objectData);
        View v = (View)objectData.get(0);
        Object spec = objectData.get(1);
        
        // every case that does not return here is an edit text method handled below
        switch (method)
        {
            case -2147483607:
            case -2147483468:
            case -2147483467:
            case -2147483461:
            case -2147483460:
            case -2143149451:
            case -2143140212:
            case -2143136830:
            case -2143136555:
            case -2143132546:
            case -2143125268:
            case -2143113847:
            case -2143110485:
            {
                // Every list method expects the view to be a ListView backed by
                // MyListViewArrayAdapter.
                ListView listView = (ListView)v;
                MyListViewArrayAdapter adapter = (MyListViewArrayAdapter)listView.getAdapter();
                ArrayList rows = adapter.getRows();
                ArrayList<ArrayList<HWTagItem>> columns = adapter.getColumns();
                
                switch (method)
                {
                    case -2147483607:
                    {
                        ArrayList fields = (ArrayList)msg.get(1);
                        ArrayList attrs = (ArrayList)msg.get(3);
                        int position = (Integer)msg.get(2);
                        int size = rows.size();
                        // The selected-row index is kept in this widget tag, with -1 meaning no
                        // selection. The adapter does not track it.
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        // A position of -1 means the selected row. With no selection it stays -1
                        // and the range check below returns without a change.
                        if (position == -1)
                        {
                            position = selected;
                        }
                        if ((position < 0) || (position >= size))
                        {
                            return ret;
                        }
                        
                        HWListViewRow oldRow = (HWListViewRow)rows.get(position);
                        for (int col = 0; col < columns.size(); col++)
                        {
                            // Toggle cells are two-character strings: a format flag, then the
                            // state '0' or '1'. The caller's field only chooses the new state; the
                            // row keeps the old flag.
                            if (HWTagItem.GetBoolTagItem(columns.get(col), -2147483472))
                            {
                                // toggle columns keep their first flag character
                                String entry = oldRow.entries.get(col);
                                // Example: the old entry is "01" and the caller's field reads as
                                // off, so the cell becomes "00".
                                fields.set(col, "" + entry.charAt(0) + (isToggleOn((String)fields.get(col)) ? "1" : "0"));
                            }
                        }
                        // The row object is replaced, not edited in place. The adapter is
                        // refreshed after the switch.
                        rows.set(position, new HWListViewRow(fields, attrs));
                    }
                    break;
                    
                    case -2147483468:
                    case -2147483467:
                    case -2147483461:
                    case -2147483460:
                    {
                        int position = (Integer)msg.get(1);
                        int col = (Integer)msg.get(2);
                        // Only the two setter codes carry a third argument; the getters never read
                        // it.
                        int state = ((method == -2147483468) || (method == -2147483461)) ? (Integer)msg.get(3) : 0;
                        
                        if ((position < 0) || (position >= rows.size()) || (col < 0) || (col >= columns.size())
                                || !HWTagItem.GetBoolTagItem(columns.get(col), -2147483472))
                        {
                            return ret;
                        }
                        
                        ArrayList<String> entries = ((HWListViewRow)rows.get(position)).entries;
                        String entry = entries.get(col);
                        
                        // first character holds the format flag, second the toggle state
                        switch (method)
                        {
                            case -2147483468:
                                entries.set(col, "" + entry.charAt(0) + state);
                                break;
                            case -2147483467:
                                return new Integer((entry.charAt(1) == '1') ? 1 : 0);
                            case -2147483461:
                                // The flag character is stored inverted: state 1 writes '0', and
                                // the getter below reports 1 for '0'. Set and get therefore agree.
                                // Example: set 1 gives "0x", and get returns 1.
                                entries.set(col, "" + (1 - state) + entry.charAt(1));
                                break;
                            case -2147483460:
                                return new Integer((entry.charAt(0) == '1') ? 0 : 1);
                            default:
                                return ret;
                        }
                    }
                    break;
                    
                    case -2143149451:
                        // Sorts the whole list by the current sort column. The position that
                        // sortItems returns for a null row is not used.
                        adapter.sortItems(null, adapter.getSortColumn(), (Long)msg.get(1));
                        break;
                    
                    case -2143140212:
                    {
                        int from = (Integer)msg.get(1);
                        int to = (Integer)msg.get(2);
                        int size = rows.size();
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        // For the source, -2 means the last row and -1 the selected row.
                        switch (from)
                        {
                            case -2:
                                from = size - 1;
                                break;
                            case -1:
                                from = selected;
                                break;
                        }
                        if ((from < 0) || (from >= size))
                        {
                            return ret;
                        }
                        
                        // For the target, -4 means one row up, -3 one row down, -2 the last row
                        // and -1 the selected row. Example: from 0 with -4 gives -1, which is
                        // rejected below.
                        switch (to)
                        {
                            case -4:
                                to = from - 1;
                                break;
                            case -3:
                                to = from + 1;
                                break;
                            case -2:
                                to = size - 1;
                                break;
                            case -1:
                                to = selected;
                                break;
                        }
                        // Equal or out-of-range targets leave the list unchanged. The
                        // selected-index tag is not touched by a swap, so it keeps its position
                        // rather than following its row.
                        if ((from == to) || (to < 0) || (to >= size))
                        {
                            return ret;
                        }
                        
                        Object row = rows.get(from);
                        rows.set(from, rows.get(to));
                        rows.set(to, row);
                    }
                    break;
                    
                    case -2143136830:
                    {
                        int from = (Integer)msg.get(1);
                        int to = (Integer)msg.get(2);
                        int size = rows.size();
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        switch (from)
                        {
                            case -2:
                                from = size - 1;
                                break;
                            case -1:
                                from = selected;
                                break;
                        }
                        if ((from < 0) || (from >= size))
                        {
                            return ret;
                        }
                        
                        switch (to)
                        {
                            case -4:
                                to = from - 1;
                                break;
                            case -3:
                                to = from + 1;
                                break;
                            case -2:
                                to = size - 1;
                                break;
                            case -1:
                                to = selected;
                                break;
                        }
                        if ((from == to) || (to < 0) || (to >= size))
                        {
                            return ret;
                        }
                        
                        // Remove-then-insert leaves the row at index `to`. Example: [a,b,c,d,e]
                        // moving 1 to 3 becomes [a,c,d,e] and then [a,c,d,b,e].
                        Object row = rows.get(from);
                        rows.remove(from);
                        rows.add(to, row);
                    }
                    break;
                    
                    case -2143136555:
                    {
                        ArrayList fields = (ArrayList)msg.get(1);
                        ArrayList attrs = (ArrayList)msg.get(3);
                        HWTagItem selectedTag = findWidgetTag(v, -2147483418);
                        int selected = selectedTag.Data;
                        int position = (Integer)msg.get(2);
                        int size = rows.size();
                        
                        // -2 inserts sorted by the current sort column
                        int sortColumn = (position == -2) ? adapter.getSortColumn() : -1;
                        long sortFlags = (position == -2) ? ((Long)msg.get(4)).longValue() : 0L;
                        
                        // Here -3 appends, -2 inserts at 0 and then sorts, and -1 inserts at the
                        // selected row, or at 0 when nothing is selected. Other values are clamped
                        // to [0, size].
                        switch (position)
                        {
                            case -3:
                                position = size;
                                break;
                            case -2:
                                position = 0;
                                break;
                            case -1:
                                position = (selected == -1) ? 0 : selected;
                                break;
                        }
                        if (position < 0)
                        {
                            position = 0;
                        }
                        if (position > size)
                        {
                            position = size;
                        }
                        
                        for (int col = 0; col < columns.size(); col++)
                        {
                            if (HWTagItem.GetBoolTagItem(columns.get(col), -2147483472))
                            {
                                // New rows always get flag '1' in toggle columns. Only the state
                                // comes from the caller.
                                fields.set(col, isToggleOn((String)fields.get(col)) ? "11" : "10");
                            }
                        }
                        
                        HWListViewRow row = new HWListViewRow(fields, attrs);
                        rows.add(position, row);
                        if (sortColumn != -1)
                        {
                            // After sorting, position is where the row actually ended up. Both the
                            // selection fix-up and the return value depend on it.
                            position = adapter.sortItems(row, sortColumn, sortFlags);
                        }
                        adapter.refreshListView();
                        
                        // An insert at or before the selection pushes the selected row down one,
                        // so the tag follows it and a selection event fires. With no selection
                        // (-1) this never holds, because position is at least 0.
                        if (position <= selected)
                        {
                            selectedTag.Data = selected + 1;
                            doRapaGUIEvent(listView, -2143143652, 0);
                        }
                        // The result is the row's final index, not the requested one.
                        return new Integer(position);
                    }
                    
                    case -2143132546:
                    {
                        int position = (Integer)msg.get(1);
                        int size = rows.size();
                        HWTagItem selectedTag = findWidgetTag(v, -2147483418);
                        int selected = selectedTag.Data;
                        
                        // -2 means the last row and -1 the selected row. With no selection, -1
                        // fails the range check.
                        switch (position)
                        {
                            case -2:
                                position = size - 1;
                                break;
                            case -1:
                                position = selected;
                                break;
                        }
                        if ((position < 0) || (position >= size))
                        {
                            return ret;
                        }
                        
                        // size still holds the count from before the removal in the branches
                        // below.
                        rows.remove(position);
                        adapter.refreshListView();
                        
                        boolean changed;
                        // If the list becomes empty, the selection becomes -1.
                        if (size > 1)
                        {
                            // Removing the selected row keeps the same index, or the one before it
                            // when the last row was removed. Removing a row after the selection
                            // leaves it as it is (position is then unused). Removing a row before
                            // the selection shifts it down by one. Example: size 5, selected 4,
                            // remove 4 gives selection 3.
                            if (position == selected)
                            {
                                if (position == size - 1)
                                {
                                    position--;
                                }
                                changed = true;
                            }
                            else if (selected <= position)
                            {
                                position = 0;
                                changed = false;
                            }
                            else
                            {
                                position = selected - 1;
                                changed = true;
                            }
                        }
                        else
                        {
                            position = -1;
                            changed = true;
                        }
                        
                        // No event fires when nothing was selected or when the selected index did
                        // not change.
                        if ((selected != -1) && changed)
                        {
                            selectedTag.Data = position;
                            doRapaGUIEvent(listView, -2143143652, 0);
                        }
                        return ret;
                    }
                    
                    case -2143125268:
                    {
                        int position = (Integer)msg.get(1);
                        int size = rows.size();
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        if (position == -1)
                        {
                            position = selected;
                        }
                        if ((position >= 0) && (position < size))
                        {
                            // Returns the row's own entries list, so changes the caller makes show
                            // up in the row.
                            return ((HWListViewRow)rows.get(position)).entries;
                        }
                        // Out-of-range positions, and -1 with no selection, give null rather than
                        // Integer 0.
                        return null;
                    }
                    
                    case -2143113847:
                    {
                        HWTagItem selectedTag = findWidgetTag(v, -2147483418);
                        int selected = selectedTag.Data;
                        rows.clear();
                        adapter.refreshListView();
                        
                        // Clearing fires a selection event only when a row had been selected.
                        if (selected != -1)
                        {
                            selectedTag.Data = -1;
                            doRapaGUIEvent(listView, -2143143652, 0);
                        }
                        return ret;
                    }
                    
                    case -2143110485:
                    {
                        int position = (Integer)msg.get(1);
                        int size = rows.size();
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        // -2 means the last row and -1 the selected row. Out-of-range values are
                        // ignored.
                        switch (position)
                        {
                            case -2:
                                position = size - 1;
                                break;
                            case -1:
                                position = selected;
                                break;
                        }
                        if ((position >= 0) && (position < size))
                        {
                            // This only scrolls the list to the row. The selected-index tag is
                            // unchanged.
                            listView.setSelection(position);
                        }
                        return ret;
                    }
                    
                    default:
                        return ret;
                }
                
                // Reached only by the cases that break: a row update, a toggle set, a sort, a swap
                // and a move.
                adapter.refreshListView();
                return ret;
            }
            
            case -2147483605:
            case -2147483604:
            case -2147483512:
            case -2147483511:
            {
                TabHost host = (TabHost)spec;
                // These four lists live in the create tags and are kept index-aligned with the
                // tabs. Every add or remove below updates all four in the same order.
                ArrayList tabTitles = (ArrayList)HWTagItem.GetObjectTagItem(wid.CreateTags, -2143119380);
                ArrayList tabIds = (ArrayList)HWTagItem.GetObjectTagItem(wid.CreateTags, -2147483413);
                ArrayList tabIcons = (ArrayList)HWTagItem.GetObjectTagItem(wid.CreateTags, -2147483531);
                ArrayList tabPages = (ArrayList)HWTagItem.GetObjectTagItem(wid.CreateTags, -2147483599);
                int tabCount = host.getTabWidget().getTabCount();
                
                switch (method)
                {
                    case -2147483605:
                    case -2147483511:
                    {
                        View page = (View)msg.get(1);
                        // the insert variant carries the position as an extra argument
                        int argBase = (method == -2147483605) ? 2 : 3;
                        // Append passes activate at index 2. Insert has its position at index 2,
                        // so its arguments are shifted by one.
                        boolean activate = ((Integer)msg.get(argBase)).intValue() != 0;
                        String id = (String)msg.get(argBase + 1);
                        BitmapDrawable icon = (BitmapDrawable)msg.get(argBase + 2);
                        HWWidget pageWidget = (HWWidget)page.getTag();
                        
                        String title;
                        // A page without the title tag is labelled "Tab".
                        if (HWTagItem.HaveTagItem(pageWidget.CreateTags, -2147483574))
                        {
                            title = HWTagItem.GetStringTagItem(pageWidget.CreateTags, -2147483574);
                        }
                        else
                        {
                            title = "Tab";
                        }
                        
                        // For an append, the new page index is the old tab count.
                        int newPage = tabCount;
                        boolean rebuilt;
                        if (method == -2147483605)
                        {
                            // Appending adds one tab in place without rebuilding, so the current
                            // tab only changes if activate is set.
                            addTab(host, tabCount, page, title, icon, false);
                            tabTitles.add(title);
                            tabIds.add(id);
                            tabPages.add(page);
                            tabIcons.add(icon);
                            rebuilt = false;
                        }
                        else
                        {
                            int position = (Integer)msg.get(2);
                            int currentTab = host.getCurrentTab();
                            tabTitles.add(position, title);
                            tabIds.add(position, id);
                            tabPages.add(position, page);
                            tabIcons.add(position, icon);
                            
                            // When the new page is not activated, the page that was current stays
                            // current. An insert at or before it moves it up by one. Example:
                            // current 2, insert at 1 gives 3. With no tabs, currentTab is used as
                            // is.
                            if (activate)
                            {
                                newPage = position;
                            }
                            else
                            {
                                newPage = ((currentTab >= position) && (tabCount > 0)) ? currentTab + 1 : currentTab;
                            }
                            
                            // TabHost only appends tabs, so an insert clears the host and refills
                            // it from the lists.
                            host.clearAllTabs();
                            fillTabWidget(host, tabPages, tabTitles, tabIcons);
                            rebuilt = true;
                            // After a rebuild an active page always has to be set again, whether
                            // or not activation was asked for.
                            activate = true;
                        }
                        
                        if (activate)
                        {
                            setActivePage(host, newPage, rebuilt);
                        }
                        return ret;
                    }
                    
                    case -2147483604:
                    {
                        View page = (View)msg.get(1);
                        int index;
                        // Pages are matched by identity. An unknown page leaves everything
                        // unchanged.
                        for (index = 0; (index < tabCount) && (tabPages.get(index) != page); index++)
                        {
                        }
                        
                        if (index != tabCount)
                        {
                            tabPages.remove(index);
                            tabTitles.remove(index);
                            tabIds.remove(index);
                            tabIcons.remove(index);
                            host.clearAllTabs();
                            fillTabWidget(host, tabPages, tabTitles, tabIcons);
                            // tabCount is the count before removal. The same index stays active,
                            // or the previous one when the last tab was removed. Example: 3 tabs,
                            // remove index 2, and index 1 becomes active.
                            setActivePage(host, (index == tabCount - 1) ? index - 1 : index, true);
                            // Removing the only tab fires the tab-change event, using the code
                            // that installs MyTabChangeListener.
                            if (tabCount == 1)
                            {
                                doRapaGUIEvent(host, -2143141479, 0);
                            }
                        }
                        return ret;
                    }
                    
                    case -2147483512:
                    {
                        int index = (Integer)msg.get(1);
                        // -2 means the current tab and -1 the last tab. Any other index is used as
                        // is and must be within range.
                        switch (index)
                        {
                            case -2:
                                index = host.getCurrentTab();
                                break;
                            case -1:
                                index = tabCount - 1;
                                break;
                        }
                        return tabIds.get(index);
                    }
                    
                    default:
                        return ret;
                }
            }
            
            case -2147483595:
            case -2147483594:
            case -2147483593:
            case -2147483558:
            case -2061826274:
            case -2061826273:
            case -2061826272:
            case -2061826264:
            case -2061826230:
            case -2061826229:
            case -1392508892:
            case -1392508890:
            case -1392508882:
            case -1392508880:
            case -1392508873:
            case -1392508860:
                break;
            
            case -2147483554:
            case -2147483555:
            {
                AlertDialog dlg = (AlertDialog)spec;
                
                switch (method)
                {
                    case -2147483555:
                        // When a tag is missing, left and top default to -1 (centred) and width
                        // and height to 0 (wrap content).
                        int left = HWTagItem.GetTagItem(wid.CreateTags, -2143130523, -1);
                        int top = HWTagItem.GetTagItem(wid.CreateTags, -2143126426, -1);
                        int width = HWTagItem.GetTagItem(wid.CreateTags, -2143101778, 0);
                        int height = HWTagItem.GetTagItem(wid.CreateTags, -2143135674, 0);
                        
                        Rect rect = new Rect();
                        HollywoodActivity.mSingleton.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        
                        // values of -200 and below are percentages of the visible display
                        if ((width <= -200) && (width != -1001))
                        {
                            // Example: -250 gives 50% of the visible width, so 1080 px becomes 540
                            // px. It is turned back into dp because all positive sizes are
                            // converted from dp to px below. -1001 is excluded here and ends up as
                            // wrap content.
                            width = (int)(-(width + 200) / 100.0F * rect.width());
                            width = pxToDp(width);
                        }
                        
                        if ((height <= -200) && (height != -1001))
                        {
                            height = (int)(-(height + 200) / 100.0F * rect.height());
                            height = pxToDp(height);
                        }
                        
                        // Zero and any remaining negative size mean wrap content.
                        if (width <= 0)
                        {
                            width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        if (height <= 0)
                        {
                            height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }                        
                        
                        // WRAP_CONTENT is itself negative, so it must not pass through the dp
                        // conversion.
                        if (width != ViewGroup.LayoutParams.WRAP_CONTENT)
                        {
                            width = dpToPx(width);
                        }                        
                        
                        if (height != ViewGroup.LayoutParams.WRAP_CONTENT)
                        {
                            height = dpToPx(height);
                        }                        
                        
                        // Non-negative positions are in dp. -2 is treated the same as -1, meaning
                        // centred on that axis.
                        if (left >= 0)
                        {
                            left = dpToPx(left);
                        }
                        else if (left == -2)
                        {
                            left = -1;
                        }

                        if (top >= 0)
                        {
                            top = dpToPx(top);
                        }
                        else if (top == -2)
                        {
                            top = -1;
                        }
                        else if (top < -1)
                        {
                            // offset below the action bar
                            ActionBar mAB = HollywoodActivity.mSingleton.getSupportActionBar();

                            // Top values from -3 downwards encode a dp offset below the action
                            // bar. Example: -3 gives 0 dp and -13 gives 10 dp, plus the action bar
                            // height when there is one.
                            int HL = -(top + 3);
                            
                            top = dpToPx(HL);
                            if (mAB != null)
                            {
                                top += mAB.getHeight();
                            }
                        }
                        
                        // AlertDialog creates its window content when it is first shown, so size
                        // and position are applied to the window after show().
                        dlg.show();

                        // With both sizes on wrap content the default window layout is kept, even
                        // if a position was given.
                        if ((width == ViewGroup.LayoutParams.WRAP_CONTENT) && (height == ViewGroup.LayoutParams.WRAP_CONTENT))
                        {
                            return ret;
                        }

                        // When centred on both axes only the size changes, and the default gravity
                        // is kept.
                        if ((left == -1) && (top == -1))
                        {
                            dlg.getWindow().setLayout(width, height);
                        }
                        else
                        {
                            WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
                            layout.copyFrom(dlg.getWindow().getAttributes());
                            
                            layout.width = width;
                            layout.height = height;
                            
                            // Gravity is rebuilt from zero. The horizontal part is set first, with
                            // plain assignment for LEFT, and the vertical part is OR-ed in
                            // afterwards, so this order has to stay.
                            layout.gravity = 0;
                            
                            // x and y are offsets relative to the gravity edge, so they are zeroed
                            // on centred axes.
                            if (left == -1)
                            {
                                layout.x = 0;
                                layout.gravity |= Gravity.CENTER_HORIZONTAL; 
                            }
                            else
                            {
                                layout.x = left;
                                layout.gravity = Gravity.LEFT;
                            }
                            
                            if (top == -1)
                            {
                                layout.y = 0;
                                layout.gravity |= Gravity.CENTER_VERTICAL; 
                            }
                            else
                            {
                                layout.y = top;
                                layout.gravity |= Gravity.TOP; 
                            }
                            dlg.getWindow().setAttributes(layout);
                        }
                        break;
                        
                    case -2147483554:
                        dlg.dismiss();
                        break;
                }
                return ret;
            }
            
            case -2147483528:
            case -2147483527:
            case -2147483522:
            case -1392496615:
            case -1392496609:
            {
                WebView webView = (WebView)v;
                
                switch (method)
                {
                    case -2147483528:
                        webView.goBack();
                        break;
                    case -2147483527:
                        webView.goForward();
                        break;
                    case -2147483522:
                        webView.clearHistory();
                        break;
                    case -1392496615:
                        webView.reload();
                        break;
                    case -1392496609:
                        webView.findAll((String)msg.get(1));
                        break;
                }
                return ret;
            }
            
            case -2147483514:
            case -2147352575:
            {
                ProgressBar bar = (ProgressBar)v;
                
                if (method == -2147483514)
                {
                    bar.setIndeterminate(false);
                }
                else if (!bar.isIndeterminate())
                {
                    bar.setIndeterminate(true);
                }
                return ret;
            }
            
            case -2147483491:
            case -2147483397:
            {
                MyScrollCanvas canvas = ((MyScrollCanvas)v);
                
                // The back-bitmap method passes two integers and a Bitmap. The other code is a
                // scroll.
                if (method == -2147483397)
                {
                    canvas.setBackBitmap((Integer)msg.get(1), (Integer)msg.get(2), (Bitmap)msg.get(3));
                    return ret;
                }
                
                int newScrollX = (Integer)msg.get(1);
                int newScrollY = (Integer)msg.get(2);

                // Auto-scaled canvases take scroll positions in dp, so they are converted to
                // pixels first.
                if (canvas.isAutoScale())
                {
                    newScrollX = dpToPx(newScrollX);
                    newScrollY = dpToPx(newScrollY);
                }                
                
                canvas.doScrollTo(newScrollX, newScrollY, false);
                return ret;
            }
            
            case -2147483426:
            case -2147483425:
            case -2147483424:
            case -2147483423:
            case -2147483422:
            case -2143135558:
            case -2143101870:
            {
                // Only one of spinner and autoText is set. For any other view both stay null and
                // the adapter is null too.
                Spinner spinner = null;
                AutoCompleteTextView autoText = null;
                ArrayAdapter adapter = null;
                
                if (v instanceof Spinner)
                {
                    spinner = (Spinner)v;
                    adapter = (ArrayAdapter)spinner.getAdapter();
                }
                else if (v instanceof AutoCompleteTextView)
                {
                    autoText = (AutoCompleteTextView)v;
                    adapter = (ArrayAdapter)autoText.getAdapter();
                }
                
                // The two drop-down methods apply to AutoCompleteTextView only.
                switch (method)
                {
                    case -2143135558:
                        showDropDown(autoText);
                        return ret;
                    
                    case -2143101870:
                        autoText.dismissDropDown();
                        return ret;
                    
                    case -2147483426:
                        // The widget's item list in tag -2143157485 is the source used to rebuild
                        // adapters, so it is cleared along with the adapter and the typed text.
                        adapter.clear();
                        if (autoText != null)
                        {
                            autoText.setText("");
                        }
                        ((ArrayList)findWidgetTag(v, -2143157485).ObjectData).clear();
                        return ret;
                    
                    case -2147483425:
                    {
                        int count = adapter.getCount();
                        // An autocomplete field has no selected item, so 0 is used in its place.
                        int selected = (spinner != null) ? spinner.getSelectedItemPosition() : 0;
                        int position = (Integer)msg.get(1);
                        
                        switch (position)
                        {
                            case -2:
                                position = count - 1;
                                break;
                            case -1:
                                position = selected;
                                break;
                        }
                        
                        // Removal rebuilds a fresh adapter from the tag list rather than editing
                        // the current adapter.
                        if ((position >= 0) && (position < count))
                        {
                            ArrayList items = (ArrayList)findWidgetTag(v, -2143157485).ObjectData;
                            items.remove(position);
                            ArrayAdapter newAdapter = new ArrayAdapter<>(HollywoodActivity.getContext(),
                                    android.R.layout.simple_spinner_dropdown_item, items);
                            
                            if (autoText != null)
                            {
                                autoText.setAdapter(newAdapter);
                                return ret;
                            }
                            if (spinner != null)
                            {
                                spinner.setAdapter(newAdapter);
                                // This keeps the same item selected. A removal at or before the
                                // selection lowers the index by one, except that 0 stays 0 while
                                // items remain, and it becomes -1 when the list is now empty.
                                // Example: count 5, selected 3, remove 1 gives 2.
                                if (position <= selected)
                                {
                                    spinner.setSelection(selected - (((selected != 0) || (count <= 1)) ? 1 : 0));
                                }
                                return ret;
                            }
                        }
                        return ret;
                    }
                    
                    case -2147483424:
                    {
                        int count = adapter.getCount();
                        int position = (Integer)msg.get(1);
                        
                        // -1 means the selected item for spinners only. For autocomplete fields it
                        // is out of range, and Integer 0 is returned.
                        if ((spinner != null) && (position == -1))
                        {
                            position = spinner.getSelectedItemPosition();
                        }
                        if ((position >= 0) && (position < count))
                        {
                            ret = adapter.getItem(position);
                        }
                        return ret;
                    }
                    
                    case -2147483423:
                    {
                        int count = adapter.getCount();
                        int position = (Integer)msg.get(1);
                        int selected = (spinner != null) ? spinner.getSelectedItemPosition() : 0;
                        
                        // -3 appends and -1 inserts at the selected item. Other negatives insert
                        // at 0 and anything past the end is clamped to count.
                        if (position == -3)
                        {
                            position = count;
                        }
                        else if (position == -1)
                        {
                            position = selected;
                        }
                        
                        int index = 0;
                        if (position >= 0)
                        {
                            index = position;
                        }
                        if (index > count)
                        {
                            index = count;
                        }
                        
                        ArrayList items = (ArrayList)findWidgetTag(v, -2143157485).ObjectData;
                        items.add(index, (String)msg.get(2));
                        ArrayAdapter newAdapter = new ArrayAdapter<>(HollywoodActivity.getContext(),
                                android.R.layout.simple_spinner_dropdown_item, items);
                        
                        if (autoText != null)
                        {
                            autoText.setAdapter(newAdapter);
                            return ret;
                        }
                        if (spinner != null)
                        {
                            spinner.setAdapter(newAdapter);
                            // An insert at or before the selected item shifts the selection up by
                            // one, so the same item stays selected.
                            if (index <= selected)
                            {
                                spinner.setSelection(selected + 1);
                            }
                        }
                        return ret;
                    }
                    
                    case -2147483422:
                    {
                        int count = adapter.getCount();
                        int position = (Integer)msg.get(1);
                        
                        if ((spinner != null) && (position == -1))
                        {
                            position = spinner.getSelectedItemPosition();
                        }
                        
                        // Replacing an item keeps its index, so the spinner's selection is not
                        // adjusted.
                        if ((position >= 0) && (position < count))
                        {
                            ArrayList items = (ArrayList)findWidgetTag(v, -2143157485).ObjectData;
                            items.set(position, (String)msg.get(2));
                            ArrayAdapter newAdapter = new ArrayAdapter<>(HollywoodActivity.getContext(),
                                    android.R.layout.simple_spinner_dropdown_item, items);
                            
                            if (autoText != null)
                            {
                                autoText.setAdapter(newAdapter);
                                return ret;
                            }
                            if (spinner != null)
                            {
                                spinner.setAdapter(newAdapter);
                                return ret;
                            }
                        }
                        return ret;
                    }
                    
                    default:
                        return ret;
                }
            }
            
            case -2147483415:
            {
                int newWidth = ((Integer)msg.get(1)).intValue();
                int newHeight = ((Integer)msg.get(2)).intValue();

                ((HollywoodSurface)v).changeHollywoodSize(newWidth, newHeight);
                return ret;
            }
            
            case -2147483398:
            {
                int index = (Integer)msg.get(1);
                // getChildAt returns null for an index outside the children.
                return ((ViewGroup)v).getChildAt(index);
            }
            
            case -2143156089:
            case -2143138508:
            case -2143104564:
            case -2143103150:
            case -2143100416:
            case -2143099583:
            case -2143094615:
            case 265:
            case 266:
            {
                // The type of spec picks the target: a menu item (its submenu), an ArrayList (the
                // root menu list) or a LinearLayout (a group). Any other type is ignored.
                boolean isMenuItem = spec instanceof HWMenuItem;
                
                if (!isMenuItem && !(spec instanceof ArrayList))
                {
                    if (spec instanceof LinearLayout)
                    {
                        LinearLayout layout = (LinearLayout)spec;
                        
                        switch (method)
                        {
                            case -2143138508:
                            case -2143100416:
                            case 265:
                            {
                                // -2143100416 inserts at the start, 265 appends (addView treats -1
                                // as the end), and -2143138508 inserts after a sibling.
                                View child = (View)msg.get(1);
                                int index = 0;
                                
                                if (method == -2143138508)
                                {
                                    // insert after the given sibling, at the start if it is not found
                                    View sibling = (View)msg.get(2);
                                    for (int n = 0; n < layout.getChildCount(); n++)
                                    {
                                        if (layout.getChildAt(n) == sibling)
                                        {
                                            index = n + 1;
                                            break;
                                        }
                                    }
                                }
                                else if (method == 265)
                                {
                                    index = -1;
                                }
                                layout.addView(child, index);
                            }
                            break;
                            
                            case -2143104564:
                            case -2143099583:
                                // Both codes lead to the same relayout of the group.
                                relayoutGroups(layout);
                                break;
                            
                            case 266:
                                layout.removeView((View)msg.get(1));
                                break;
                        }
                    }
                    return ret;
                }
                
                // Only HWMenuItem objects can be added to menus. Anything else returns 1055 as the
                // result.
                Object newObject = msg.get(1);
                if (!(newObject instanceof HWMenuItem))
                {
                    return new Integer(1055);
                }
                HWMenuItem item = (HWMenuItem)newObject;
                
                ArrayList list;
                boolean isRoot;
                if (isMenuItem)
                {
                    list = ((HWMenuItem)spec).Children;
                    isRoot = false;
                }
                else if (spec instanceof ArrayList)
                {
                    list = (ArrayList)spec;
                    // The root list only accepts items that have their own children.
                    if (item.Children == null)
                    {
                        return new Integer(1055);
                    }
                    isRoot = true;
                }
                else
                {
                    isRoot = false;
                    list = null;
                }
                
                // Append and prepend go straight into the list and return without searching.
                if (method == -2143103150)
                {
                    list.add(item);
                    HollywoodActivity.mSingleton.invalidateOptionsMenu();
                    return ret;
                }
                if (method == -2143100416)
                {
                    list.add(0, item);
                    HollywoodActivity.mSingleton.invalidateOptionsMenu();
                    return ret;
                }
                // Codes other than insert-after and remove only rebuild the options menu.
                if ((method != -2143138508) && (method != -2143094615))
                {
                    HollywoodActivity.mSingleton.invalidateOptionsMenu();
                    return ret;
                }
                
                // insert after or remove the target, searching one submenu level deep
                HWMenuItem target;
                if (method == -2143138508)
                {
                    Object anchor = msg.get(2);
                    if (!(anchor instanceof HWMenuItem))
                    {
                        return new Integer(1055);
                    }
                    target = (HWMenuItem)anchor;
                }
                else
                {
                    target = item;
                }
                
                boolean found = false;
                // The search stops at the first identity match, so the item is inserted or removed
                // once even if it appears more than once.
                for (int n = 0; (n < list.size()) && !found; n++)
                {
                    HWMenuItem current = (HWMenuItem)list.get(n);
                    
                    if (current == target)
                    {
                        if (method == -2143138508)
                        {
                            list.add(n + 1, item);
                        }
                        else
                        {
                            list.remove(n);
                        }
                        found = true;
                        break;
                    }
                    
                    // The root list is only searched at its top level. Submenu lists also look one
                    // level into each child.
                    if ((current.Children != null) && !isRoot)
                    {
                        for (int k = 0; k < current.Children.size(); k++)
                        {
                            if (current.Children.get(k) == target)
                            {
                                if (method == -2143138508)
                                {
                                    current.Children.add(k + 1, item);
                                }
                                else
                                {
                                    current.Children.remove(k);
                                }
                                found = true;
                                break;
                            }
                        }
                    }
                }
                
                // The menu is rebuilt even when the target was not found, and the result is 1055.
                if (!found)
                {
                    ret = new Integer(1055);
                }
                HollywoodActivity.mSingleton.invalidateOptionsMenu();
                return ret;
            }
            
            case -2143106613:
            case -143982023:
            {
                // The two attach codes carry the listener code at different argument indices.
                int code = ((Integer)msg.get((method == -2143106613) ? 1 : 2)).intValue();

                if (code != -2143129806) // RAPAGUI_DUMMY_METHOD_ATTACH_ID - process separately
                {
                    // The callback value at msg index 6 is stored as a widget tag under the
                    // listener code. Tag lookups such as findWidgetTag(v, -1392508853) depend on
                    // this.
                    if (v != null)
                    {
                        addWidgetTag(v, code, msg.get(6));
                    }

                    switch (code)
                    {
                        case -2143121411:
                        case -1392508853: // RAPAGUI_TEXTSTYLE_CHANGE_LISTENER
                        {
                              MyTextWatcher watcher = null;
                              
                              // Only edit texts and autocomplete fields have a text watcher. Other
                              // views skip the enable step.
                              if (v instanceof MyEditText)
                              {
                                  watcher = ((MyEditText)v).getTextWatcher();
                              }
                              else if (v instanceof MyAutoCompleteTextView)
                              {
                                  watcher = ((MyAutoCompleteTextView)v).getTextWatcher();
                              }
                              else
                              {
                                  break;
                              }
                              
                              watcher.setEnableListener(true);
                        }
                        break;
                        case -2147483394: // RAPAGUI_METHODID_SETVIEWLONGCLICKFUNCTION
                        {
                              ((ListView)v).setOnItemLongClickListener(mOnItemLongClickListener);
                        }
                        break;
                            
                        case -2143098770: // RAPAGUI_METHODID_SETDLGBACKEVENTFUNCTION
                            if (spec instanceof Dialog)
                            {
                                ((Dialog)spec).setOnKeyListener(new DialogInterface.OnKeyListener()
                                {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                                    {
                                        // Only an uncancelled key-up fires the event, so each back
                                        // press is reported once. Returning true consumes the key,
                                        // so the dialog does not handle back itself.
                                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled())
                                        {
                                            nativeRapaGUIEvent((Long)msg.get(6), 0);
                                            // The callback is read from msg when the key arrives,
                                            // so the list must not be changed after attaching.
                                            return true;
                                        }
                                        
                                        return false;
                                    }
                                });
                            }
                            break;
                                
                        case -2143118527: // RAPAGUI_METHODID_SETRADIOFUNCTION
                            ((RadioGroup)v).setOnCheckedChangeListener(mOnRadioCheckedChangeListener);
                            break;
                            
                        case -2143141479: // RAPAGUI_METHODID_SETONTABCHANGE
                            MyTabChangeListener listener = new MyTabChangeListener();
                            listener.setView(v);
                            ((TabHost)v).setOnTabChangedListener(listener);
                            break;
                
                        case -2143152248: // RAPAGUI_METHODID_SETPOPUPFUNCTION
                            ((Spinner)v).setOnTouchListener(mOnItemSelectedListener);
                            ((Spinner)v).setOnItemSelectedListener(mOnItemSelectedListener);
                            break;
                            
                        case -2143132341: // RAPAGUI_METHODID_SETCHECKFUNCTION
                            // For widget type 38 the code targets a toolbar item: msg index 7
                            // becomes that item's ID and no listener is installed. The position
                            // must be within TBMenu.
                            if ((wid != null) && (wid.Type == 38))
                            {
                                HWToolbar toolbar = (HWToolbar)findWidgetTag(v, -2143157485).ObjectData;
                                int position = ((Integer)msg.get(1)).intValue();
                                HWMenuItem selectedItem = toolbar.TBMenu.get(position);
                                selectedItem.ID = msg.get(7);
                            }
                            else
                            {
                                ((CompoundButton)v).setOnCheckedChangeListener(mOnCheckedChangeListener);
                            }
                        break;
                        
                        case -2143144651: // RAPAGUI_METHODID_SETCLICKFUNCTION
                            if ((wid != null) && (wid.Type == 38))
                            {
                                HWToolbar toolbar = (HWToolbar)findWidgetTag(v, -2143157485).ObjectData;
                                int position = ((Integer)msg.get(1)).intValue();
                                HWMenuItem selectedItem = toolbar.TBMenu.get(position);
                                selectedItem.ID = msg.get(7);
                            }
                            else if (!(v instanceof SeekBar))
                            {
                                ((Button)v).setOnClickListener(mOnClickListener);
                            }
                            else
                            {
                                ((SeekBar)v).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                            }
                            break;

                        case -2143113670:
                            ((SeekBar)v).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                            break;
                        
                        case -1392508862: // RAPAGUI_TEXTSTYLE_SETCURSOR
                            ((MyEditText)v).setCursorListener(true);
                            break;
                        
                        case -1392508882: // RAPAGUI_TEXTSTYLE_COLOR
                            ((MyEditText)v).setColorListener(true);
                            break;
                        case -1392508898: // RAPAGUI_TEXTSTYLE_UNDERLINED
                            ((MyEditText)v).setUnderlinedListener(true);
                            break;
                        case -1392508899: // RAPAGUI_TEXTSTYLE_ITALIC
                            ((MyEditText)v).setItalicListener(true);
                            break;
                        case -1392508900: // RAPAGUI_TEXTSTYLE_BOLD 
                            ((MyEditText)v).setBoldListener(true);
                            break;                            
                        case -1392508908: // RAPAGUI_TEXTSTYLE_AREAMARKED 
                            ((MyEditText)v).setAreaMarkedListener(true);
                            break;
                    }
                }
                else
                {
                    // The attach-id code stores the callback in the menu item's ID and installs no
                    // listener.
                    HWMenuItem menuItem = (HWMenuItem)spec;
                    menuItem.ID = msg.get(6);
                }
                return ret;
            }
            
            case -1392508893:
            {
                // map the command onto the matching edit text method
                String command = (String)msg.get(1);
                
                // Unknown commands leave the method unchanged, and it then reaches the no-op
                // default of the edit text switch.
                if (command.equals("CUT"))
                {
                    method = -2061826274;
                }
                else if (command.equals("COPY"))
                {
                    method = -2061826273;
                }
                else if (command.equals("PASTE"))
                {
                    method = -2061826272;
                }
                else if (command.equals("UNDO"))
                {
                    method = -2061826230;
                }
                else if (command.equals("REDO"))
                {
                    method = -2061826229;
                }
            }
            break;
            
            // Falls through to the selection mapping below, which picks select all or a range from
            // the start argument.
            case -1392508884:
                break;
            
            case -143982029:
            case -143982028:
            case -143982021:
            {
                // A toolbar widget keeps its HWToolbar in tag -2143157485. The position indexes
                // TBMenu directly.
                HWToolbar toolbar = (HWToolbar)findWidgetTag(v, -2143157485).ObjectData;
                int position = (Integer)msg.get(1);
                int attribute = (Integer)msg.get(2);
                HWMenuItem item = toolbar.TBMenu.get(position);
                
                // The getter reports bit 4 of Flags for attribute -143982034 and bit 2 for
                // -143982033. Unknown attributes give 0.
                if (method == -143982028)
                {
                    switch (attribute)
                    {
                        case -143982034:
                            return new Integer(((item.Flags & 4) != 0) ? 1 : 0);
                        case -143982033:
                            return new Integer(((item.Flags & 2) != 0) ? 1 : 0);
                        default:
                            return ret;
                    }
                }
                
                // -143982029 and -143982021 both set attributes. Only -143982029 reports a change
                // in selection.
                int value = (Integer)msg.get(3);
                switch (attribute)
                {
                    case -143982034:
                        // A value of 0 passes true to enableMenuItem, and any non-zero value
                        // passes false.
                        HollywoodActivity.enableMenuItem(item, value == 0);
                        break;
                    case -143982033:
                    {
                        int oldFlags = item.Flags;
                        HollywoodActivity.selectMenuItem(item, value != 0);
                        // The event fires only when selectMenuItem actually changed Flags, so
                        // setting the current state again is silent.
                        if ((oldFlags != item.Flags) && (method == -143982029))
                        {
                            nativeRapaGUIEvent((Long)item.ID, 0);
                        }
                    }
                    break;
                }
                HollywoodActivity.mSingleton.invalidateOptionsMenu();
                return ret;
            }
            
            default:
                return ret;
        }
        
        // -2147483595 takes an inclusive end position, -1392508884 an exclusive one
        int endOffset = 1;
        if (method == -1392508884)
        {
            int start = (Integer)msg.get(1);
            // A start of -1 selects everything. Any other start selects a range with an exclusive
            // end.
            if (start == -1)
            {
                method = -2147483594;
            }
            else if (start != -1)
            {
                method = -2147483595;
                endOffset = 0;
            }
            else
            {
                method = -2147483593;
            }
        }
        
        EditText text = (EditText)v;
        
        switch (method)
        {
            case -2147483595:
                // Example: arguments 2 and 5 select characters 2 to 5, which is setSelection(2, 6)
                // for -2147483595 and setSelection(2, 5) for -1392508884.
                text.setSelection((Integer)msg.get(1), (Integer)msg.get(2) + endOffset);
                break;
            
            case -2147483594:
                text.selectAll();
                break;
            
            case -2147483593:
                Selection.removeSelection(text.getText());
                break;
            
            case -2147483558:
            case -1392508882:
                // msg index 4 is passed twice, once as a flag and once as a number. The watcher's
                // change flag is set after styling.
                setTextStyle(text, (Integer)msg.get(1), (Integer)msg.get(2), (Integer)msg.get(3),
                        ((Integer)msg.get(4)).intValue() != 0, (Integer)msg.get(4));
                ((MyEditText)text).getTextWatcher().setChangeFlag(true);
                break;
            
            case -2061826274:
            case -2061826273:
            {
                int startSelection = Selection.getSelectionStart(text.getText());
                int endSelection = Selection.getSelectionEnd(text.getText());
                
                // Only a non-empty selection is copied. A backward selection has its start after
                // its end, so the two are swapped.
                if ((startSelection != endSelection) && (startSelection != -1) && (endSelection != -1))
                {
                    if (startSelection > endSelection)
                    {
                        int temp = startSelection;
                        startSelection = endSelection;
                        endSelection = temp;
                    }
                    
                    // The text is captured before a cut deletes it. Deleting first would copy the
                    // text that moved into that range.
                    CharSequence selected = text.getText().subSequence(startSelection, endSelection);
                    if (method == -2061826274)
                    {
                        text.getText().delete(startSelection, endSelection);
                    }
                    HollywoodActivity.mClipboardManager.setText(selected.toString());
                }
            }
            break;
            
            case -2061826272:
            {
                int startSelection = Selection.getSelectionStart(text.getText());
                int endSelection = Selection.getSelectionEnd(text.getText());
                CharSequence clip = HollywoodActivity.mClipboardManager.getText();
                
                int n1;
                int n2;
                // A reversed selection is ordered first. Paste then replaces the selected range,
                // or inserts at the cursor.
                if ((startSelection != -1) && (endSelection != -1))
                {
                    if ((startSelection != endSelection) && (startSelection > endSelection))
                    {
                        n1 = endSelection;
                        n2 = startSelection;
                    }
                    else
                    {
                        n1 = startSelection;
                        n2 = endSelection;
                    }
                }
                else
                {
                    // With no cursor at all, the paste is appended at the end.
                    n1 = text.getText().length();
                    n2 = n1;
                }
                
                // An empty clipboard (null) leaves the text unchanged.
                if (clip != null)
                {
                    text.getText().replace(n1, n2, clip, 0, clip.length());
                }
            }
            break;
            
            case -2061826264:
            {
                int startSelection = text.getSelectionStart();
                // Inserts at the cursor, or at the end when the field has no cursor.
                int position = (startSelection == -1) ? text.getText().length() : startSelection;
                text.getText().insert(position, (String)msg.get(1));
            }
            break;
            
            case -1392508892: // RAPAGUI_TEXTSTYLE_CLEAR
            {
                // The text-change notifications attached under -1392508853 are muted during the
                // clear, so clearing does not report a change. They are turned back on afterwards.
                boolean useNotify = (findWidgetTag(v, -1392508853) != null) ? true:false;
                MyEditText etxt = ((MyEditText)v);

                if (useNotify)
                {
                    etxt.getTextWatcher().setEnableListener(false);
                }

                etxt.getText().clear();
                
                if (useNotify)
                {
                    etxt.getTextWatcher().setEnableListener(true);
                }
            }
            break;
            
            case -1392508890: // RAPAGUI_TEXTSTYLE_INSERT
            {
                boolean useNotify = HWTagItem.GetBoolTagItem(wid.CreateTags, -2147483548);

                String newText = (String)msg.get(1);
                // The mode value picks where the text goes, and position is taken from the text as
                // it was before the insert.
                int mode = (Integer)msg.get(2);
                
                // 0 inserts at the cursor, 2 at the end, anything else at the start
                int position = 0;
                if (mode == 0)
                {
                    position = text.getSelectionStart();
                    if (position < 0)
                    {
                        position = text.getText().length();
                    }
                }
                else if (mode == 2)
                {
                    position = text.getText().length();
                }
            
                setText(text, getText(text, 0, -1, useNotify, newText, position), useNotify);
                
                // The cursor ends up after the inserted text. Example: "abc" inserted at 4 leaves
                // the cursor at 7.
                text.setSelection(position + newText.length());
            }
            break;
            
            case -1392508880: // RAPAGUI_TEXTSTYLE_GETSELECTION
            {
                // Returns the ordered pair {start, end}, or {-1, -1} when nothing is selected.
                int num = -1;
                int n1 = num;
                int n2 = num;
                
                int startSelection = Selection.getSelectionStart(text.getText());
                int endSelection = Selection.getSelectionEnd(text.getText());
                
                if ((startSelection != -1) && (endSelection != -1) && (startSelection != endSelection))
                {
                    if (startSelection > endSelection)
                    {
                        n1 = endSelection;
                        n2 = startSelection;
                    }
                    else
                    {
                        n1 = startSelection;
                        n2 = endSelection;
                    }

                }
                ret = new int[] {n1, n2};
            }
            break;
            
            case -1392508873: // RAPAGUI_TEXTSTYLE_GETAREA
            {
                boolean useNotify = HWTagItem.GetBoolTagItem(wid.CreateTags, -2147483548);
                int Start = (Integer)msg.get(1);
                int End = (Integer)msg.get(2);
                ret = getText((TextView)v, Start, End, useNotify, null, 0);
            }
            break;
            
            case -1392508860: // RAPAGUI_TEXTSTYLE_GETPOS
            {
                TextView lo = (TextView)v;
                
                int offset = ((Integer)msg.get(1)).intValue();
                // getLineCount is 0 before the layout exists, so the loop never calls getLayout()
                // while it is null.
                int numOfLines = lo.getLineCount();

                int minLine = 0;
                int minLineCut = 0;
                
                for (int i = 0; i < numOfLines; i ++)
                {
                    int rstart = lo.getLayout().getLineStart(i);
                    int rend = lo.getLayout().getLineEnd(i);
                    
                    if ((offset >= rstart) && (offset <= rend))
                    {
                        minLineCut = offset - rstart;
                        minLine = i;
                    }
                }
                
                // line in the high half, column in the low half
                ret = new Integer((minLine << 16) | minLineCut);
            }
            break;
            
            default:
                break;
        }
        
        return ret;
    }
}
