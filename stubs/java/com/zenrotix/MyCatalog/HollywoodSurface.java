/*
 * STAND-IN for the host player's display view, which the host renders into and which is not part
 * of this project. It only keeps the display's size and handle, and the scrollbars linked to it.
 */
package com.zenrotix.MyCatalog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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
        // A fixed size given by the layout follows the display; a stretched one stays
        ViewGroup.LayoutParams params = getLayoutParams();
        if ((params != null) && (params.width >= 0))
            params.width = width;
        if ((params != null) && (params.height >= 0))
            params.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
    }
}
