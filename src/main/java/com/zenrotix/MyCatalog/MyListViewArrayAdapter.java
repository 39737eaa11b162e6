package com.zenrotix.MyCatalog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The adapter of a Listview.mui: its rows (HWListViewRow) and its columns (each column's tag
 * list). A row shows one cell per column, laid out like the title row when there is one.
 */
public class MyListViewArrayAdapter extends ArrayAdapter<HWListViewRow>
{
    private final ArrayList<HWListViewRow> mRows;
    private final ArrayList<ArrayList<HWTagItem>> mColumns;
    private final int mColumnCount;
    private LinearLayout mHeader;
    private boolean mQuiet;

    public MyListViewArrayAdapter(ArrayList<HWListViewRow> rows, ArrayList<ArrayList<HWTagItem>> columns, int columnCount)
    {
        super(HollywoodActivity.getContext(), 0, rows);
        mRows = rows;
        mColumns = columns;
        mColumnCount = columnCount;
    }

    public ArrayList<HWListViewRow> getRows()
    {
        return mRows;
    }

    public ArrayList<ArrayList<HWTagItem>> getColumns()
    {
        return mColumns;
    }

    public void setHeader(LinearLayout header)
    {
        mHeader = header;
    }

    // While quiet, changes to the rows are not drawn; leaving quiet mode draws them
    public void setQuiet(boolean quiet)
    {
        mQuiet = quiet;
        refreshListView();
    }

    public void refreshListView()
    {
        if (!mQuiet)
            notifyDataSetChanged();
    }

    // Rows are sorted by the first text column; checkbox cells hold no text to sort by
    public int getSortColumn()
    {
        for (int i = 0; i < mColumns.size(); i++)
        {
            if (!HWTagItem.GetBoolTagItem(mColumns.get(i), -2147483472))
                return i;
        }
        return 0;
    }

    /**
     * Sorts the rows by one column with the host's compare function; rows that compare equal keep
     * their order. Returns the new index of row, or -1 for a null row.
     */
    public int sortItems(HWListViewRow row, final int column, final long compareHook)
    {
        Collections.sort(mRows, (a, b) -> RapaGUI.nativeCompareItems(compareHook, a.entries.get(column), b.entries.get(column)));
        return mRows.indexOf(row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ArrayList<String> entries = mRows.get(position).entries;
        LinearLayout rowView = new LinearLayout(getContext());
        rowView.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < mColumnCount; i++)
        {
            ArrayList<HWTagItem> column = mColumns.get(i);
            String entry = entries.get(i);
            boolean checkColumn = HWTagItem.GetBoolTagItem(column, -2147483472);
            TextView cell;

            if (checkColumn)
            {
                // The row click toggles the box (RapaGUI.mOnItemClickListener), not the box itself
                CheckBox box = new CheckBox(getContext());
                box.setChecked(entry.charAt(1) == '1');
                box.setVisibility((entry.charAt(0) == '1') ? View.VISIBLE : View.INVISIBLE);
                box.setFocusable(false);
                box.setClickable(false);
                cell = box;
            }
            else
            {
                cell = new TextView(getContext());
                cell.setText(entry);
            }
            cell.setGravity(RapaGUI.mapAlign(HWTagItem.GetTagItem(column, -2147483470, 0)));

            // Cells are sized like the title cells: checkbox columns wrap, the others share the
            // width; a title row that is laid out gives the exact widths
            View title = (mHeader != null) ? mHeader.getChildAt(i) : null;
            LinearLayout.LayoutParams params;
            if ((title != null) && (title.getWidth() > 0))
                params = new LinearLayout.LayoutParams(title.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            else
                params = new LinearLayout.LayoutParams(checkColumn ? LinearLayout.LayoutParams.WRAP_CONTENT : 0, LinearLayout.LayoutParams.WRAP_CONTENT, checkColumn ? 0 : 1);
            cell.setLayoutParams(params);
            rowView.addView(cell);
        }
        return rowView;
    }
}
