package com.zenrotix.MyCatalog;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class RapaGUI
{
    private static int comboBoxCount;

    // Runs doMethod() on the UI thread and waits for its result
    public static Object doMethodEntry(final Object obj, final ArrayList<Object> args)
    {
        HollywoodActivity.mFutureTaskLock.lock();
        // While future tasks are forbidden, nothing is posted and the caller gets null.
        if (HollywoodActivity.mForbidFutureTask)
        {
            return null;
        }
        HollywoodActivity.mCurrentFutureTask = new FutureTask<Object>(new Callable<Object>()
        {
            public Object call() throws Exception
            {
                return doMethod(obj, args);
            }
        });

        // The task is posted and the lock released before waiting. This keeps the lock free for
        // the whole UI-thread call, while mCurrentFutureTask stays visible to any code that takes
        // the lock.
        HollywoodActivity.mSingleton.runOnUiThread(HollywoodActivity.mCurrentFutureTask);
        HollywoodActivity.mFutureTaskLock.unlock();

        Object result = null;

        try
        {
            // This blocks until the UI thread has run the task. If doMethod() throws, or the task
            // is cancelled, get() throws, the message is logged and null is returned.
            result = HollywoodActivity.mCurrentFutureTask.get();
        }
        catch(Exception e)
        {
            Log.v("Hollywood", "*** DOMETHOD() CAUGHT AN EXCEPTION: " + e.getMessage());
        }

        // The task is cleared under the same lock that published it, so holders of the lock never
        // see a finished task as current.
        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();

        return result;
    }


    public static void doRapaGUIEvent(View v, int id, int subid)
    {
        HWTagItem tag = findWidgetTag(v, id);
        if (tag != null)
        {
            // A positive IgnoreCount swallows that many events, one per call, before events reach
            // native code again. ObjectData must hold a Long.
            if (tag.IgnoreCount > 0)
            {
                tag.IgnoreCount--;
            }
            else
            {
                nativeRapaGUIEvent((Long)tag.ObjectData, subid);
            }
        }
    }


    public static int dpToPx(int dp)
    {
        // This truncates toward zero. 10 dp at density 1.5 gives 15 px, and 3 dp at density 1.33
        // gives 3 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    private static void fillTabWidget(TabHost tabHost, ArrayList<View> layouts, ArrayList<String> labels, ArrayList<BitmapDrawable> drawables)
    {
        // labels and drawables must be at least as long as layouts and are matched to it by index.
        for (int i = 0; i < layouts.size(); i++)
        {
            addTab(tabHost, i, layouts.get(i), labels.get(i), drawables.get(i), false);
        }
    }


    private static Button findButtonHint(LinearLayout parent, int tag)
    {
        // This is a depth-first search in child order, and the first match wins. Only nested
        // LinearLayouts are searched, not other ViewGroups.
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            if (child instanceof Button)
            {
                HWWidget childtag = (HWWidget)child.getTag();
                // A Button without that create tag reads as 0, so a search for 0 matches it.
                if ((childtag != null) && (HWTagItem.GetTagItem(childtag.CreateTags, -2147483414, 0) == tag))
                {
                    return (Button) child;
                }
            }
            else if (child instanceof LinearLayout)
            {
                // We have to recurse
                Button rechild = findButtonHint((LinearLayout) child, tag);
                if (rechild != null)
                {
                    return rechild;
                }
            }
        }
        return null;
    }

    public static long findHollywoodWidget(ViewGroup vg)
    {
        for (int i = 0; i < vg.getChildCount(); i++)
        {
            View child = vg.getChildAt(i);
            if (child instanceof HollywoodSurface)
            {
                return ((HollywoodSurface) child).getOSD();
            }
            else if (child instanceof ViewGroup)
            {
                // We have to recurse
                long rechild = findHollywoodWidget((ViewGroup) child);
                // 0 doubles as "not found", so a nested surface whose OSD is 0 lets the search
                // continue with later siblings.
                if (rechild != 0)
                {
                    return rechild;
                }
            }
        }
        return 0;
    }


    /**
     * This returns the first item with a matching Tag, or null when the view has no HWWidget tag
     * or TagList.
     */
    public static HWTagItem findWidgetTag(View v, int tag)
    {
        HWWidget hwWidget = (HWWidget)v.getTag();
        if ((hwWidget != null) && (hwWidget.TagList != null))
        {
            for (int i = 0; i < hwWidget.TagList.size(); i++)
            {
                HWTagItem item = hwWidget.TagList.get(i);
                if (item.Tag == tag)
                {
                    return item;
                }
            }
        }
        return null;
    }

    public static int getActionBarHeight()
    {
        TypedValue tv = new TypedValue();
        // This is the theme's action bar size, not the height of a bar actually shown.
        HollywoodActivity.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        return TypedValue.complexToDimensionPixelSize(tv.data,HollywoodActivity.getContext().getResources().getDisplayMetrics());
    }


    /**
     * Numeric attributes come back as an Integer, text and objects as they are, and unknown ids as
     * null. Ids that fall through without setting rc yield Integer 0.
     */
    public static Object getAttr(Object obj, int id)
    {
        // obj may be a view, a menu column or a window (an AlertDialog is not a view!),
        // so it is mapped to a (View, Object) pair first.

        ArrayList<Object> args = new ArrayList<Object>();
        HWWidget hwWidget = mapObject(obj, args);
        View v = (View)args.get(0);
        obj = args.get(1);

        int rc = 0;
        switch (id)
        {
            case -2147483602:
            case -2143141479:
                {
                    TabHost tabHost = (TabHost)v;
                    int count = tabHost.getTabWidget().getTabCount();
                    // The other id gives the current tab, or -1 when the TabHost has no tabs.
                    if (id == -2147483602)
                    {
                        rc = count;
                    }
                    else if (count <= 0)
                    {
                        rc = -1;
                    }
                    else
                    {
                        rc = tabHost.getCurrentTab();
                    }
                }
                break;
            case -2147483586:
            case -2143121411:
                return ((TextView)v).getText().toString();
            case -2147483574:
                {
                    // The view here is a tab page. Its TagList holds the owning TabHost and the
                    // page index, which picks the label from the TabHost's create tags.
                    TabHost tabHost = (TabHost)HWTagItem.GetObjectTagItem(hwWidget.TagList, -2147483410);
                    int index = HWTagItem.GetTagItem(hwWidget.TagList, -2147483409);
                    return ((ArrayList)HWTagItem.GetObjectTagItem(((HWWidget)tabHost.getTag()).CreateTags, -2143119380)).get(index);
                }
            case -2147483542:
            case -2143094564:
                return HWTagItem.FindTagItem(hwWidget.CreateTags, id).ObjectData;
            case -2147483524:
            case -2147483523:
            case -1392496636:
            case -1392496635:
            case -1392496599:
                {
                    WebView wv = (WebView)v;
                    switch (id)
                    {
                        case -2147483524:
                            rc = wv.canGoForward() ? 1 : 0;
                            break;
                        case -2147483523:
                            rc = wv.canGoBack() ? 1 : 0;
                            break;
                        case -1392496636:
                            return wv.getTitle();
                        case -1392496635:
                            return "unimplemented";
                        case -1392496599:
                            return wv.getUrl();
                    }
                }
                break;
            case -2147483427:
                if (v instanceof AutoCompleteTextView)
                {
                    rc = ((AutoCompleteTextView)v).getAdapter().getCount();
                }
                else
                {
                    rc = ((Spinner)v).getCount();
                }
                break;
            case -2147483416:
            case -2143113923:
                return HWTagItem.FindTagItem(hwWidget.CreateTags, id).ObjectData;
            case -2147483392:
                switch (HollywoodActivity.mSingleton.getCurrentOrientation())
                {
                    case Configuration.ORIENTATION_PORTRAIT:
                        rc = 1;
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        rc = 2;
                        break;
                    default:
                        rc = 0;
                        break;
                }
                break;
            case -2143152556:
            case -2143151841:
            case -2143143724:
            case -2143143652:
            {
                ListView listView = (ListView) v;
                switch (id)
                {
                    case -2143152556:
                    {
                        MyListViewArrayAdapter adapter = (MyListViewArrayAdapter) listView.getAdapter();
                        rc = adapter.getRows().size();
                        break;
                    }
                    case -2143151841:
                        // This is the difference of two positions, not an inclusive count. First 3
                        // and last 7 give 4.
                        rc = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
                        break;
                    case -2143143724:
                        rc = listView.getFirstVisiblePosition();
                        break;
                    case -2143143652:
                        rc = findWidgetTag(v, -2147483418).Data;
                        break;
                }
                break;
            }
            case -2143152248:
                rc = ((Spinner)v).getSelectedItemPosition();
                break;
            case -2143151938:
            case -2143136214:
            case -2143117085:
            case -2143113713:
            {
                HWMenuItem col = (HWMenuItem) obj;
                switch (id)
                {
                    case -2143151938:
                    case -2143117085:
                        return col.Name;
                    case -2143136214:
                        // This is 1 when bit 2 of the column flags is set. The next id is
                        // inverted: 1 when bit 4 is clear.
                        rc = ((col.Flags & 2) != 0) ? 1 : 0;
                        break;
                    case -2143113713:
                        rc = ((col.Flags & 4) == 0) ? 1 : 0;
                        break;
                }
                break;
            }
            case -2143145417:
                rc = pxToDp(v.getHeight());
                break;
            case -2143144351:
                // Inverted: 1 means disabled.
                rc = v.isEnabled() ? 0 : 1;
                break;
            case -2143135674:
            case -2143130523:
            case -2143126426:
            case -2143101778:
            {
                // A LinearLayout is the main window and is measured from the visible display
                // frame. Its height excludes the action bar, and the id that gives a dialog's y
                // gives the bar height here. The x id leaves 0 for it.
                if (obj instanceof LinearLayout)
                {
                    ActionBar actionBar = HollywoodActivity.mSingleton.getSupportActionBar();
                    int barHeight = ((actionBar != null) ? actionBar.getHeight() : 0);

                    switch (id)
                    {
                        case -2143135674:
                        {
                            Rect rect = new Rect();
                            HollywoodActivity.mSingleton.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                            rc = pxToDp(rect.height() - barHeight);
                            break;
                        }
                        case -2143101778:
                        {
                            Rect rect = new Rect();
                            HollywoodActivity.mSingleton.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                            rc = pxToDp(rect.width());
                            break;
                        }
                        case -2143126426:
                            rc = pxToDp(barHeight);
                            break;
                    }
                }
                else if (obj instanceof AlertDialog)
                {
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    AlertDialog dialog = (AlertDialog) obj;
                    // The attributes are copied into a fresh LayoutParams so reading them cannot
                    // alter the dialog's window.
                    lp.copyFrom(dialog.getWindow().getAttributes());

                    switch (id)
                    {
                        case -2143135674:
                            rc = pxToDp(lp.height);
                            break;
                        case -2143130523:
                            rc = pxToDp(lp.x);
                            break;
                        case -2143126426:
                            rc = pxToDp(lp.y);
                            break;
                        case -2143101778:
                            rc = pxToDp(lp.width);
                            break;
                    }
                }
                break;
            }
            case -2143132341:
                rc = ((CompoundButton)v).isChecked() ? 1 : 0;
                break;
            case -2143125809:
            case -1392508851:
                return ((EditText)v).getHint().toString();
            case -2143122784:
                rc = HollywoodActivity.mOpenWindows.contains(v) ? 1 : 0;
                break;
            case -2143122129:
                rc = (HollywoodActivity.mCurrentContentView == v) ? 1 : 0;
                break;
            case -2143118527:
                rc = ((RadioGroup)v).getCheckedRadioButtonId();
                break;
            case -2143118424:
                rc = (v.getVisibility() == View.VISIBLE) ? 1 : 0;
                break;
            case -2143116796:
                // The background must be a ColorDrawable. Alpha is dropped, leaving 0xRRGGBB.
                rc = ((ColorDrawable)v.getBackground()).getColor() & 0xffffff;
                break;
            case -2143113670:
            case -2143096611:
                rc = ((ProgressBar)v).getProgress();
                break;
            case -2143111780:
                rc = pxToDp(v.getWidth());
                break;
            case -2143109925:
            case -2143103094:
                rc = ((ProgressBar)v).getMax();
                break;
            case -2143104662:
            case -1392508926:
                // The boolean create tag, chosen by id, decides whether style escape codes are
                // embedded in the returned text.
                return getText((TextView)v, 0, -1, HWTagItem.GetBoolTagItem(hwWidget.CreateTags, id == -1392508926 ? -2147483548 : -2147483549), null, 0);
            case -2143103822:
            case -2143093797:
            case -2143093082:
                {
                    MyScrollCanvas mv = (MyScrollCanvas)v;
                    switch (id)
                    {
                        case -2143103822:
                            rc = mv.isHoriz() ? mv.getScrollX() : mv.getScrollY();
                            break;
                        case -2143093797:
                            rc = mv.getMUIEntries();
                            break;
                        case -2143093082:
                            rc = mv.getMUIVisible();
                            break;
                    }
                    // The value is converted from pixels to dp only for auto-scaled canvases. The
                    // scroll offset follows the canvas's own axis.
                    if (mv.isAutoScale())
                    {
                        rc = pxToDp(rc);
                    }
                }
                break;
            case -2143099900:
                break;
            case -2061826159:
                // A missing selection (-1) is reported as cursor position 0.
                rc = Selection.getSelectionStart(((EditText)v).getText());
                if (rc == -1)
                {
                    rc = 0;
                }
                break;
            case -2061826153:
            case -2061826152:
                {
                    int start = Selection.getSelectionStart(((EditText)v).getText());
                    int end = Selection.getSelectionEnd(((EditText)v).getText());
                    // The anchor may lie after the cursor, so the ends are swapped to report the
                    // lower and higher position. An empty or missing selection reports -1.
                    if ((start != -1) && (end != -1) && (start != end))
                    {
                        if (start > end)
                        {
                            int tmp = start;
                            start = end;
                            end = tmp;
                        }
                        if (id == -2061826153)
                        {
                            rc = start;
                        }
                        else
                        {
                            rc = end;
                        }
                    }
                    else
                    {
                        rc = -1;
                    }
                }
                break;
            case -1392508910:
            case -1392508909:
            case -1392508908:
            case -1392508900:
            case -1392508899:
            case -1392508898:
            case -1392508882:
            case -1392508862:
            case -1392508853:
                {
                    EditText text = (EditText)v;
                    switch (id)
                    {
                        // rc keeps its default 0 when nothing is selected.
                        case -1392508908:
                        {
                            // Is there a non-empty selection?
                            int start = Selection.getSelectionStart(text.getText());
                            int end = Selection.getSelectionEnd(text.getText());
                            if ((start != -1) && (end != -1) && (start != end))
                            {
                                rc = 1;
                            }
                            break;
                        }
                        case -1392508900:
                        case -1392508899:
                        case -1392508898:
                        case -1392508882:
                        {
                            int start = Selection.getSelectionStart(text.getText());
                            int end = Selection.getSelectionEnd(text.getText());
                            // The text must be a SpannableStringBuilder. Every span touching the
                            // selection counts. For the colour id, the last colour span wins, and
                            // 0 means no colour span, the same as black.
                            Object[] spans = ((SpannableStringBuilder)text.getText()).getSpans(start, end, Object.class);
                            int found = 0;

                            for (int k = 0; k < spans.length; k++)
                            {
                                if (spans[k] instanceof StyleSpan)
                                {
                                    switch (((StyleSpan)spans[k]).getStyle())
                                    {
                                        case Typeface.BOLD:
                                            if (id == -1392508900)
                                            {
                                                found = 1;
                                            }
                                            break;
                                        case Typeface.ITALIC:
                                            if (id == -1392508899)
                                            {
                                                found = 1;
                                            }
                                            break;
                                    }
                                }
                                else if (spans[k] instanceof UnderlineSpan)
                                {
                                    if (id == -1392508898)
                                    {
                                        found = 1;
                                    }
                                }
                                else if (spans[k] instanceof ForegroundColorSpan)
                                {
                                    if (id == -1392508882)
                                    {
                                        found = ((ForegroundColorSpan)spans[k]).getForegroundColor() & 0xffffff;
                                    }
                                }
                            }
                            rc = found;
                            break;
                        }
                        case -1392508862:
                            rc = Selection.getSelectionStart(text.getText());
                            if (rc == -1)
                            {
                                rc = 0;
                            }
                            break;
                        case -1392508853:
                            rc = ((MyEditText)v).getTextWatcher().getChangeFlag() ? 1 : 0;
                            break;
                    }
                }
                break;
            default:
                return null;
        }
        return new Integer(rc);
    }


    public static Object getAttrEntry(final Object obj, final int id)
    {
        HollywoodActivity.mFutureTaskLock.lock();
        if (HollywoodActivity.mForbidFutureTask)
        {
            return null;
        }
        HollywoodActivity.mCurrentFutureTask = new FutureTask<Object>(new Callable<Object>()
        {
            public Object call() throws Exception
            {
                return getAttr(obj, id);
            }
        });

        // This works the same as doMethodEntry(). A wrong cast inside getAttr() becomes an
        // exception from get(), which is logged, and the caller gets null.
        HollywoodActivity.mSingleton.runOnUiThread(HollywoodActivity.mCurrentFutureTask);
        HollywoodActivity.mFutureTaskLock.unlock();

        Object result = null;

        try
        {
            result = HollywoodActivity.mCurrentFutureTask.get();
        }
        catch(Exception e)
        {
            Log.v("Hollywood", "*** GETATTR() CAUGHT AN EXCEPTION: " + e.getMessage());
        }

        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();

        return result;
    }


    private static int getGroupHAlign(ArrayList<HWTagItem> CreateTags)
    {
        // Tag values 0, 1 and 2 become left, centre and right gravity, with centre as the default.
        // Any other value is returned unchanged.
        int halign = HWTagItem.GetTagItem(CreateTags, -2143105948, 1);
        switch(halign)
        {
            case 0:
                halign = Gravity.LEFT;
                break;
            case 2:
                halign = Gravity.RIGHT;
                break;
            case 1:
                halign = Gravity.CENTER_HORIZONTAL;
                break;
        }
        return halign;
    }


    private static int getGroupVAlign(ArrayList<HWTagItem> CreateTags)
    {
        // Tag values 0, 1 and 2 become top, centre and bottom gravity, with centre as the default.
        // Any other value is returned unchanged.
        int valign = HWTagItem.GetTagItem(CreateTags, -2143109112, 1);
        switch(valign)
        {
            case 0:
                valign = Gravity.TOP;
                break;
            case 2:
                valign = Gravity.BOTTOM;
                break;
            case 1:
                valign = Gravity.CENTER_VERTICAL;
                break;
        }
        return valign;
    }

    private static String getText(TextView tv, int start, int end, boolean FormatCommands, String Insert, int InsertStart)
    {
        Spanned ssb = (Spanned)tv.getText();
        String str = ssb.toString();
        int strlen = str.length();

        // Adapt for "-1" parameters

        if (end == -1)
        {
            end = strlen;
        }
        // Negative starts clamp to 0 and ends past the text clamp to its length. If start >= end,
        // the result is empty when format commands are on.
        if (start < 0)
        {
            start = 0;
        }

        // Validate the parameters also

        if (end > strlen)
        {
            end = strlen;
        }

        // Without format commands the whole plain body string is passed back

        if (FormatCommands == false)
        {
            return str.substring(0, strlen);
        }

        // Append each character, emitting style codes wherever the styles change.

        StringBuilder tmp = new StringBuilder(1024);
        boolean flags_b = false, flags_i = false, flags_u = false;
        int color = -1;

        boolean didInsert = false;

        while (start < end)
        {
            Object span[] = ssb.getSpans(start, start + 1, Object.class);
            // A character without a colour span keeps the previous colour, so no code is emitted
            // when a colour span ends. color starts at -1, so text with no colour spans gets no
            // colour code at all.
            int color_c = color;
            boolean need_b = false, need_i = false, need_u = false;

            for (int j = 0; j < span.length; j++)
            {
                if (span[j] instanceof StyleSpan)
                {
                    switch (((StyleSpan) span[j]).getStyle())
                    {
                        case Typeface.BOLD:
                            need_b = true;
                            break;
                        case Typeface.ITALIC:
                            need_i = true;
                            break;
                    }
                }
                else if (span[j] instanceof UnderlineSpan)
                {
                    need_u = true;
                }
                else if (span[j] instanceof ForegroundColorSpan)
                {
                    color_c = ((ForegroundColorSpan) span[j]).getForegroundColor() & 0xffffff;
                }
            }

            boolean doInsert = false;
            if ((Insert != null) && (InsertStart == start))
            {
                doInsert = true;
            }

            // Any style turning off emits one reset code, ESC n. The styles still needed on this
            // character are then re-emitted below, so ESC n must come before them. An insert also
            // forces a reset.
            if ((flags_b && !need_b) || (flags_i && !need_i) || (flags_u && !need_u) || doInsert)
            {
                tmp.append("\u001b" + "n");
                flags_b = false;
                flags_i = false;
                flags_u = false;
            }

            if (doInsert)
            {
                // Inserted text always starts in black. color is set to 0 so that the next
                // character with a different colour emits its own code.
                tmp.append("\u001b" + "P[000000]" + Insert);
                color = 0;
                didInsert = true;
            }

            if (color_c != color)
            {
                // The colour is written as six hex digits, e.g. 0xFF8000 becomes ESC P[ff8000].
                tmp.append(String.format("\u001b" + "P[%02x%02x%02x]", (color_c & 0xff0000) >> 16, (color_c & 0xff00) >> 8, color_c & 0xff));
                color = color_c;
            }

            if (need_b && !flags_b)
            {
                tmp.append("\u001b" + "b");
                flags_b = true;
            }

            if (need_i && !flags_i)
            {
                tmp.append("\u001b" + "i");
                flags_i = true;
            }

            if (need_u && !flags_u)
            {
                tmp.append("\u001b" + "u");
                flags_u = true;
            }

            tmp.append(str.substring(start, start + 1));
            start++;
        }

        // If InsertStart was never reached inside [start, end), the insert is appended after a
        // reset and a black colour code.
        if ((Insert != null) && (!didInsert))
        {
            tmp.append("\u001b" + "n" + "\u001b" + "P[000000]" + Insert);
        }

        return tmp.toString();
    }


    public static void initialize()
    {
        comboBoxCount = 1000;
    }


    public static boolean isToggleOn(String s)
    {
        // "true" and "on" match in any case, but only the exact digit "1" counts. A null string
        // throws.
        return (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("on") || s.equals("1"));
    }


    private static void killStyle(SpannableStringBuilder ssb, int start, int end, boolean need_b, boolean need_i, boolean need_u, boolean need_color, int color, Object span)
    {
        // The span is removed, and only the parts outside [start, end) get the style back. A span
        // over 2..10 with range 4..6 leaves pieces 2..4 and 6..10.
        int span_start = ssb.getSpanStart(span);
        int span_end = ssb.getSpanEnd(span);
        ssb.removeSpan(span);

        if (span_start < start)
        {
            applySpans(ssb, span_start, start, need_b, need_i, need_u, need_color, color);
        }
        if (span_end > end)
        {
            applySpans(ssb, end, span_end, need_b, need_i, need_u, need_color, color);
        }
    }

    public static BitmapDrawable makeDrawable(int width, int height, boolean is8bit, int[] data)
    {
        // data must hold at least width * height pixels. For 8-bit sources, setHasAlpha(false)
        // makes the alpha bytes ignored.
        Bitmap bitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
        boolean needalpha = !is8bit;
        bitmap.setHasAlpha(needalpha);
        BitmapDrawable bd = new BitmapDrawable(HollywoodActivity.getContext().getResources(), bitmap);
        return bd;
    }


    /**
     * rc always gets exactly two entries: the View (or null) and the object. A widget of Type 2
     * maps to no View and to the object stored in its TagList. Non-views, such as dialogs, also
     * get a null View.
     */
    private static HWWidget mapObject(Object obj, ArrayList<Object> rc)
    {
        HWWidget hwWidget = null;
        if(obj instanceof View)
        {
            View v = (View)obj;
            hwWidget = (HWWidget)v.getTag();
            if (hwWidget != null && hwWidget.Type == 2)
            {
                rc.add(null);
                obj = HWTagItem.GetObjectTagItem(hwWidget.TagList, -2147483419);
            }
            else
            {
                rc.add(v);
            }
            rc.add(obj);
        }
        else
        {
            rc.add(null);
            rc.add(obj);
        }
        return hwWidget;
    }
}
