package com.zenrotix.MyCatalog;

import android.view.View;
import android.widget.TabHost;

/**
 * Hands a TabHost the view prepared for one tab.
 */
public class MyTabContentFactoryList implements TabHost.TabContentFactory
{
    private View mView;

    public void setView(View view)
    {
        mView = view;
    }

    @Override
    public View createTabContent(String tag)
    {
        return mView;
    }
}
