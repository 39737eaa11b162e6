package com.zenrotix.MyCatalog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Reports the selection of a Cycle.mui to the host. A quiet set raises the tag's IgnoreCount,
 * which swallows the selection it causes (see RapaGUI.doRapaGUIEvent).
 */
public class MySpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener
{
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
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
