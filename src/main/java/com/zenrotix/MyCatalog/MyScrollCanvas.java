package com.zenrotix.MyCatalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Both a _Scrollcanvas.mui and a Scrollbar.mui. The scroll position is the view's own scroll
 * offset, kept inside a virtual area of mVirtWidth x mVirtHeight of which
 * mVisibleWidth x mVisibleHeight is shown.
 * - A canvas (bmhd != 0) shows a part of its virtual area, drawing the back bitmap the host hands
 *   it, and tells the host of each move through nativeScrollcanvas.
 * - A scrollbar (bmhd 0) stands for a list of `end` entries of which `visible` are shown from
 *   `start`; it draws its thumb and reports moves as -2143103822.
 */
public class MyScrollCanvas extends View
{
    // Thickness of a scrollbar in dp
    private static final int SCROLLBAR_DP = 16;

    public int mVirtWidth;
    public int mVirtHeight;
    public int mVisibleWidth;
    public int mVisibleHeight;

    private final int mPPI;
    private final boolean mAbsolute;
    private final boolean mAutoScale;
    private final long mBmhd;
    private final boolean mHoriz;
    private final Paint mPaint = new Paint();
    private Bitmap mBackBitmap;
    private int mBackX;
    private int mBackY;
    private float mTouchX;
    private float mTouchY;

    public MyScrollCanvas(Context context, int width, int height, int ppi, boolean absolute, boolean autoScale, Long bmhd, boolean verticalLayout, int start, int end, int visible, AttributeSet attrs)
    {
        super(context, attrs);
        mPPI = ppi;
        mAbsolute = absolute;
        mAutoScale = autoScale;
        mBmhd = bmhd;
        // A scrollbar placed in a vertical layout lies horizontally
        mHoriz = verticalLayout;

        if (mBmhd != 0)
        {
            mVirtWidth = width;
            mVirtHeight = height;
        }
        else if (mHoriz)
        {
            mVirtWidth = end;
            mVisibleWidth = visible;
            doScrollTo(start, 0, true);
        }
        else
        {
            mVirtHeight = end;
            mVisibleHeight = visible;
            doScrollTo(0, start, true);
        }
    }

    public boolean isHoriz()
    {
        return mHoriz;
    }

    // Whether the host's values are in dp
    public boolean isAutoScale()
    {
        return mAutoScale;
    }

    public int getMUIEntries()
    {
        return mHoriz ? mVirtWidth : mVirtHeight;
    }

    public int getMUIVisible()
    {
        return mHoriz ? mVisibleWidth : mVisibleHeight;
    }

    public int getScrollbarSize()
    {
        return RapaGUI.dpToPx(SCROLLBAR_DP);
    }

    public void setBackBitmap(int x, int y, Bitmap bitmap)
    {
        mBackBitmap = bitmap;
        mBackX = x;
        mBackY = y;
        invalidate();
    }

    /**
     * Scrolls to x, y, kept inside the virtual area, and reports a move unless quiet.
     */
    public void doScrollTo(int x, int y, boolean quiet)
    {
        x = Math.max(0, Math.min(x, mVirtWidth - mVisibleWidth));
        y = Math.max(0, Math.min(y, mVirtHeight - mVisibleHeight));

        int oldX = getScrollX();
        int oldY = getScrollY();

        if ((x == oldX) && (y == oldY))
            return;

        scrollTo(x, y);

        if (quiet)
            return;

        if (mBmhd == 0)
            RapaGUI.doRapaGUIEvent(this, -2143103822, 0);
        else
            RapaGUI.nativeScrollcanvas(mBmhd, x, y, oldX, oldY, getWidth(), getHeight(), x - oldX, y - oldY, (int) SystemClock.uptimeMillis(), mPPI, mPPI, mAbsolute ? 1 : 0);
    }

    /**
     * Scrolls by dx, dy; a scrollbar dragged by the user moves by view pixels, which are turned
     * into entries here.
     */
    public void doScrollBy(float dx, float dy, boolean quiet, boolean fromUser)
    {
        if (fromUser && (mBmhd == 0))
        {
            dx = (getWidth() > 0) ? dx * mVirtWidth / getWidth() : 0;
            dy = (getHeight() > 0) ? dy * mVirtHeight / getHeight() : 0;
        }
        doScrollTo(getScrollX() + Math.round(dx), getScrollY() + Math.round(dy), quiet);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // A canvas shows as much of its area as the view is large
        if (mBmhd != 0)
        {
            mVisibleWidth = w;
            mVisibleHeight = h;
            doScrollBy(0, 0, true, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                return true;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mTouchX;
                float dy = event.getY() - mTouchY;
                mTouchX = event.getX();
                mTouchY = event.getY();
                // A canvas moves its content with the finger, a scrollbar its thumb
                if (mBmhd != 0)
                    doScrollBy(-dx, -dy, false, true);
                else
                    doScrollBy(mHoriz ? dx : 0, mHoriz ? 0 : dy, false, true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The canvas is already moved by the scroll offset
        if (mBmhd != 0)
        {
            if (mBackBitmap != null)
                canvas.drawBitmap(mBackBitmap, mBackX, mBackY, null);
            return;
        }

        int left = getScrollX();
        int top = getScrollY();
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(left, top, left + getWidth(), top + getHeight(), mPaint);

        int entries = getMUIEntries();
        if (entries <= 0)
            return;

        mPaint.setColor(Color.DKGRAY);
        if (mHoriz)
        {
            float scale = (float) getWidth() / entries;
            float start = left + getScrollX() * scale;
            canvas.drawRect(start, top, start + Math.min(mVisibleWidth, entries) * scale, top + getHeight(), mPaint);
        }
        else
        {
            float scale = (float) getHeight() / entries;
            float start = top + getScrollY() * scale;
            canvas.drawRect(left, start, left + getWidth(), start + Math.min(mVisibleHeight, entries) * scale, mPaint);
        }
    }
}
