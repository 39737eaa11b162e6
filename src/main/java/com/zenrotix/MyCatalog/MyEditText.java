package com.zenrotix.MyCatalog;

import android.content.Context;
import android.widget.EditText;

/**
 * The edit view of String.mui, Popasl.mui and TextEditor.mcc. Its text changes are reported
 * under the code it is made with; a TextEditor.mcc can also ask to be told when the cursor, the
 * marked area or the style under the selection changes (the codes that getAttr reads).
 */
public class MyEditText extends EditText
{
    // The notification codes in the order of the flags below
    private static final int[] NOTIFY_CODES = {-1392508862, -1392508900, -1392508899, -1392508898, -1392508882, -1392508908};

    private final MyTextWatcher mTextWatcher;
    // Which notifications are on, and the state last reported for each
    private boolean[] mNotify;
    private Object[] mState;

    // The styled flag is the editor's -2147483548 tag; the text itself carries the styles
    public MyEditText(Context context, boolean styled, int code)
    {
        super(context);
        mTextWatcher = new MyTextWatcher(this, code);
        addTextChangedListener(mTextWatcher);
    }

    public MyTextWatcher getTextWatcher()
    {
        return mTextWatcher;
    }

    public void setCursorListener(boolean enable)
    {
        setNotify(0, enable);
    }

    public void setBoldListener(boolean enable)
    {
        setNotify(1, enable);
    }

    public void setItalicListener(boolean enable)
    {
        setNotify(2, enable);
    }

    public void setUnderlinedListener(boolean enable)
    {
        setNotify(3, enable);
    }

    public void setColorListener(boolean enable)
    {
        setNotify(4, enable);
    }

    public void setAreaMarkedListener(boolean enable)
    {
        setNotify(5, enable);
    }

    private void setNotify(int which, boolean enable)
    {
        if (mNotify == null)
        {
            mNotify = new boolean[NOTIFY_CODES.length];
            mState = new Object[NOTIFY_CODES.length];
        }
        mNotify[which] = enable;
        // The state at attach time is the base, so only later changes are reported
        mState[which] = enable ? RapaGUI.getAttr(this, NOTIFY_CODES[which]) : null;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        super.onSelectionChanged(selStart, selEnd);

        // The view's constructor moves the selection before any notification can be on
        if (mNotify == null)
            return;

        for (int i = 0; i < NOTIFY_CODES.length; i++)
        {
            if (mNotify[i])
            {
                Object state = RapaGUI.getAttr(this, NOTIFY_CODES[i]);

                if (!state.equals(mState[i]))
                {
                    mState[i] = state;
                    RapaGUI.doRapaGUIEvent(this, NOTIFY_CODES[i], 0);
                }
            }
        }
    }
}
