package com.zenrotix.MyCatalog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the text of one edit view. Once enabled (when the host attaches its listener), each
 * change sets the change flag and is reported to the host under the given code.
 */
public class MyTextWatcher implements TextWatcher
{
    private final View mView;
    private final int mCode;
    private boolean mEnabled;
    private boolean mChanged;

    public MyTextWatcher(View view, int code)
    {
        mView = view;
        mCode = code;
    }

    public void setEnableListener(boolean enable)
    {
        mEnabled = enable;
    }

    public void setChangeFlag(boolean changed)
    {
        mChanged = changed;
    }

    public boolean getChangeFlag()
    {
        return mChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (mEnabled)
        {
            mChanged = true;
            RapaGUI.doRapaGUIEvent(mView, mCode, 0);
        }
    }
}
