package com.zenrotix.MyCatalog;

import android.view.View;
import android.widget.TabHost;

/**
 * Reports a tab change of a Register.mui to the host.
 */
public class MyTabChangeListener implements TabHost.OnTabChangeListener
{
    private View mView;

    public void setView(View view)
    {
        mView = view;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        RapaGUI.doRapaGUIEvent(mView, -2143141479, 0);
    }
}
