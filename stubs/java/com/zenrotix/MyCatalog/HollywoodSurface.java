/*
 * STAND-IN for the host player's display view, which the host renders into and which is not part
 * of this project. It only keeps the display's size and handle, and the scrollbars linked to it.
 */
package com.zenrotix.MyCatalog;

import android.content.Context;
import android.view.View;

public class HollywoodSurface extends View
{
    public MyScrollCanvas mHorizBar;
    public MyScrollCanvas mVertBar;
    private int mWidth;
    private int mHeight;
    private long mOSD;

    public HollywoodSurface(Context context)
    {
        super(context);
    }

    public void setData(int width, int height, Long osd, boolean embedded)
    {
        mWidth = width;
        mHeight = height;
        mOSD = osd;
    }

    public long getOSD()
    {
        return mOSD;
    }

    public void changeHollywoodSize(int width, int height)
    {
        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
    }
}
