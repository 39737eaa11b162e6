package com.zenrotix.MyCatalog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.WeakHashMap;

/**
 * Reports the selection of a Cycle.mui to the host. A quiet set raises the tag's IgnoreCount,
 * which swallows the selection it causes (see RapaGUI.doRapaGUIEvent).
 */
public class MySpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener
{
    // The position last reported for each spinner. Android also calls onItemSelected on the first
    // layout and after each setAdapter, where the position need not change.
    private final WeakHashMap<AdapterView<?>, Integer> mReported = new WeakHashMap<AdapterView<?>, Integer>();

    /** Takes the spinner's current position as reported, when the host attaches to it. */
    public void setReported(AdapterView<?> spinner)
    {
        mReported.put(spinner, spinner.getSelectedItemPosition());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (!Integer.valueOf(position).equals(mReported.put(parent, position)))
            RapaGUI.doRapaGUIEvent(parent, -2143152248, 0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    // A touch only opens the spinner's list, so it is passed on
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return false;
    }
}
