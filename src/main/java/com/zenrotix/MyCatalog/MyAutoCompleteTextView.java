package com.zenrotix.MyCatalog;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/**
 * The text field of a Popobject.mui, whose contents changes are reported as -2143121411.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView
{
    private final MyTextWatcher mTextWatcher;

    public MyAutoCompleteTextView(Context context)
    {
        super(context);
        mTextWatcher = new MyTextWatcher(this, -2143121411);
        addTextChangedListener(mTextWatcher);
    }

    public MyTextWatcher getTextWatcher()
    {
        return mTextWatcher;
    }
}
