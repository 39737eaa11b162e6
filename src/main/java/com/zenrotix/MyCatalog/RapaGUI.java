package com.zenrotix.MyCatalog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * All members are static, so each listener below is one shared instance and all per-view state has
 * to live in the views' HWWidget tags or in HollywoodActivity's static fields.
 */
public class RapaGUI
{
    //// Constants ////////////////////////////////////////////////////////////

    public static final int CLASS_ACCELERATOR = 43;
    /**
     * The CLASS_ values are the type codes newObject stores in HWWidget.Type; calcGroupLayout,
     * configureGroupChild, the pixel-conversion helpers and the type checks in doMethod, getAttr
     * and setAttrs compare against them, so they must stay distinct.
     */
    public static final int CLASS_ACCELERATORITEM = 51;
    public static final int CLASS_APPLICATION = 0;
    public static final int CLASS_BUSY = 42;
    public static final int CLASS_BUTTON = 13;
    public static final int CLASS_CHECKMARK = 22;
    public static final int CLASS_COLGROUP = 8;
    public static final int CLASS_CYCLE = 14;
    public static final int CLASS_DIALOG = 2;
    public static final int CLASS_FLOATTEXT = 23;
    public static final int CLASS_GAUGE = 20;
    public static final int CLASS_HGROUP = 7;
    public static final int CLASS_HLINE = 26;
    public static final int CLASS_HOLLYWOOD = 31;
    public static final int CLASS_HSPACE = 24;
    public static final int CLASS_HTMLVIEW = 40;
    public static final int CLASS_IMAGE = 30;
    public static final int CLASS_LABEL = 28;
    public static final int CLASS_LISTTREE = 37;
    public static final int CLASS_LISTTREECOLUMN = 44;
    public static final int CLASS_LISTTREELEAF = 46;
    public static final int CLASS_LISTTREENODE = 45;
    public static final int CLASS_LISTVIEW = 15;
    public static final int CLASS_LISTVIEWCOLUMN = 47;
    public static final int CLASS_LISTVIEWITEM = 48;
    public static final int CLASS_MENU = 4;
    public static final int CLASS_MENUITEM = 5;
    public static final int CLASS_MENUSTRIP = 3;
    public static final int CLASS_POPDRAWER = 34;
    public static final int CLASS_POPFILE = 33;
    public static final int CLASS_POPFONT = 35;
    public static final int CLASS_POPLIST = 36;
    public static final int CLASS_POPPEN = 32;
    public static final int CLASS_RADIO = 16;
    public static final int CLASS_RECTANGLE = 17;
    public static final int CLASS_REGISTER = 12;
    public static final int CLASS_SCROLLBAR = 29;
    public static final int CLASS_SCROLLCANVAS = 10;
    public static final int CLASS_SCROLLGROUP = 9;
    public static final int CLASS_SLIDER = 21;
    public static final int CLASS_STATUSBAR = 41;
    public static final int CLASS_STATUSBARITEM = 50;
    public static final int CLASS_STRING = 19;
    public static final int CLASS_TEXT = 18;
    public static final int CLASS_TEXTEDITOR = 39;
    public static final int CLASS_TOOLBAR = 38;
    public static final int CLASS_TOOLBARBUTTON = 49;
    public static final int CLASS_VGROUP = 6;
    public static final int CLASS_VIRTGROUP = 11;
    public static final int CLASS_VLINE = 27;
    public static final int CLASS_VSPACE = 25;
    public static final int CLASS_WINDOW = 1;
    /**
     * Default gap in dp between the children of a horizontal Group or the cells of a Colgroup row,
     * used when neither the shared spacing tag nor the horizontal spacing tag is given; dpToPx
     * converts it before it becomes a divider width.
     */
    public static final int HSPACING_DEFAULT = 6;
    /**
     * Log tag for the messages the Entry wrappers write when the task run on the UI thread throws.
     */
    public static final String TAG = "Hollywood";
    /**
     * Default gap in dp between the children of a vertical Group or between Colgroup rows, used
     * under the same conditions as HSPACING_DEFAULT.
     */
    public static final int VSPACING_DEFAULT = 4;

    //// Callbacks ////////////////////////////////////////////////////////////

    private static SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        // Called for every progress change, whether from a drag or from setProgress, which is why
        // setAttrs detaches this listener around quiet value and maximum updates so they are not
        // reported.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // The label under the bar is refreshed first, so it already shows the new value when
            // the event reaches native code.
            showSliderValue(seekBar);
            // Reports through the handler stored under -2143113670; doRapaGUIEvent does nothing
            // when no handler was registered for that ID.
            doRapaGUIEvent(seekBar,-2143113670,0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Uses the same event ID as a button click, so a click handler registered on a slider,
            // for which doMethod installs this listener, fires once per finished drag rather than
            // on every step.
            doRapaGUIEvent(seekBar,-2143144651,0);
        }
    };

    /**
     * Only sliders created with the -2143155418 flag unset have a value label: newObject stores
     * their wrapping vertical LinearLayout under -2147483419, with the SeekBar as child 0 and the
     * TextView as child 1. Any other slider has no such tag and is left alone.
     */
    private static void showSliderValue(SeekBar seekBar)
    {
        HWTagItem tagItem;

        if ((tagItem = findWidgetTag(seekBar,-2147483419)) != null)
            ((TextView) ((LinearLayout) tagItem.ObjectData).getChildAt(1)).setText(Integer.toString(seekBar.getProgress()));
    }

    /**
     * Shared by every ListView made in newObject. A tap first flips any checkbox cells of the
     * tapped row and then updates the stored selection, so checkbox events go out before the
     * selection event for the same tap.
     */
    private static AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The cast holds because newObject registers this listener only on ListViews.
            ListView listView = (ListView) parent;
            // Tag -2147483418 holds the selected row index in Data; newObject seeds it with -1 for
            // no selection.
            HWTagItem tagItem = findWidgetTag(parent,-2147483418);
            boolean selectionChanged = false;

            if (position >= 0)  // toggle the checkbox columns of the clicked LISTVIEW row
            {
                // Each row lists one cell string per column; a checkbox cell is two characters,
                // the first '1' when the cell may be toggled and the second its on or off state.
                MyListViewArrayAdapter adapter = (MyListViewArrayAdapter) listView.getAdapter();
                ArrayList<String> rowEntries = adapter.getRows().get(position).entries;
                ArrayList<ArrayList<HWTagItem>> columns = adapter.getColumns();
                boolean mustRefresh = false;

                for (int i=0 ; i<columns.size() ; i++)
                {
                    // Only columns whose tag list has -2147483472 set are checkbox columns;
                    // newObject uses the same flag to give those columns a wrap-content header.
                    if (HWTagItem.GetBoolTagItem(columns.get(i),-2147483472))
                    {
                        // charAt(0) and charAt(1) need at least two characters in a checkbox cell;
                        // doMethod's insert and replace methods write cells of that form.
                        char entryID = rowEntries.get(i).charAt(0);

                        if (entryID == '1')     // this is a valid checkbox
                        {
                            char entryFlag = rowEntries.get(i).charAt(1);

                            // Flips the state: "10" becomes "11" and "11" becomes "10", and the
                            // first character is written back unchanged.
                            entryFlag = (entryFlag == '1')?'0':'1';
                            rowEntries.set(i,Character.toString(entryID) + Character.toString(entryFlag));
                            // Packs the cell into one int: row in bits 8 and up, column in the low
                            // 8 bits, bit 30 always set and bit 31 set when the cell is now on.
                            // Row 3, column 2 turned on gives 0x40000302 | 0x80000000 =
                            // 0xC0000302.
                            int eventParm = (position << 8) | i | 0x40000000;

                            if (entryFlag == '1')
                                eventParm |= 0x80000000;

                            // Each toggled cell sends its own event through the handler under
                            // -2147483466, so a row with two checkbox columns sends two.
                            doRapaGUIEvent(parent,-2147483466,eventParm);

                            mustRefresh = true;
                        }
                    }
                }

                // One notifyDataSetChanged after the loop redraws all flipped cells at once.
                if (mustRefresh)
                    adapter.notifyDataSetChanged();
            }

            // A selection event goes out only when the row differs from the stored one; tapping
            // the selected row again can still toggle its checkboxes but reports no selection.
            if ((tagItem != null) && (tagItem.Data != position))
            {
                tagItem.Data = position;
                selectionChanged = true;
            }

            if (selectionChanged)
                doRapaGUIEvent(parent,-2143143652,0);
        }
    };

    /**
     * Installed only when a handler for -2147483394 is registered. The long-pressed row becomes
     * the stored selection without a selection event, then -2147483394 is reported; returning true
     * consumes the press so no item click follows.
     */
    private static AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener()
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            HWTagItem tagItem = findWidgetTag(parent,-2147483418);

            if ((tagItem != null) && (tagItem.Data != position))
            {
                tagItem.Data = position;
            }

            doRapaGUIEvent(parent,-2147483394,0);

            return true;
        }
    };

    //// Tag support /////////////////////////////////////////////////////////

    public static void addTagItem(ArrayList<HWTagItem> tagList,int tag,int data)
    {
        // Upsert keyed on tag: the first entry with the same tag gets its Data replaced and keeps
        // its ObjectData, otherwise a new entry with null ObjectData is appended. Because updates
        // reuse the entry, lists filled only through these two methods never hold a tag twice.
        for (int i=0 ; i<tagList.size() ; i++)
        {
            HWTagItem tagItem = tagList.get(i);

            if (tagItem.Tag == tag)
            {
                tagItem.Data = data;
                return;
            }
        }

        tagList.add(new HWTagItem(tag,data,null));
    }

    /**
     * Same lookup as the int form, but only ObjectData is replaced; a new entry starts with Data
     * 0.
     */
    public static void addTagItem(ArrayList<HWTagItem> tagList,int tag,Object object)
    {
        for (int i=0 ; i<tagList.size() ; i++)
        {
            HWTagItem tagItem = tagList.get(i);

            if (tagItem.Tag == tag)
            {
                tagItem.ObjectData = object;
                return;
            }
        }

        tagList.add(new HWTagItem(tag,0,object));
    }

    /**
     * A view without an HWWidget tag, such as a wrapping container made in newObject, is skipped
     * without error. The TagList is created on first use, so an HWWidget may start without one.
     */
    public static void addWidgetTag(View view,int tag,int data)
    {
        HWWidget widgetTag = (HWWidget) view.getTag();

        if (widgetTag != null)
        {
            if (widgetTag.TagList == null)
                widgetTag.TagList = new ArrayList<HWTagItem>();

            addTagItem(widgetTag.TagList,tag,data);
        }
    }

    /**
     * Object-valued counterpart; doMethod uses it to store the handler value for an event ID, and
     * addTab to store a page's owning TabHost.
     */
    public static void addWidgetTag(View view,int tag,Object object)
    {
        HWWidget widgetTag = (HWWidget) view.getTag();

        if (widgetTag != null)
        {
            if (widgetTag.TagList == null)
                widgetTag.TagList = new ArrayList<HWTagItem>();

            addTagItem(widgetTag.TagList,tag,object);
        }
    }

    //// About Box ///////////////////////////////////////////////////////////

    public static void aboutRapaGUI(int[] rawBitmap,int width,int height,String text)
    {
        // rawBitmap is read as ARGB_8888 pixels row by row and must hold at least width * height
        // values, or createBitmap throws.
        Bitmap abIcon = Bitmap.createBitmap(rawBitmap,width,height,Bitmap.Config.ARGB_8888);

        // Marks the bitmap as carrying alpha so the icon's transparent pixels stay transparent
        // when drawn.
        abIcon.setHasAlpha(true);

        // TabHost.setup() finds its tab strip and content frame by these two framework IDs, so
        // both must be set before setup() runs.
        TabWidget tabWidget = new TabWidget(HollywoodActivity.getContext());
        tabWidget.setId(android.R.id.tabs);

        FrameLayout frameLayout = new FrameLayout(HollywoodActivity.getContext());
        // Measuring all children makes the frame as large as its largest page, not only the
        // visible one.
        frameLayout.setMeasureAllChildren(true);
        frameLayout.setId(android.R.id.tabcontent);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1.0f));

        LinearLayout tabLayout = new LinearLayout(HollywoodActivity.getContext());
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        tabLayout.addView(tabWidget);
        tabLayout.addView(frameLayout);

        TabHost tabHost = new TabHost(HollywoodActivity.getContext(),null);
        tabHost.setMeasureAllChildren(true);
        tabHost.addView(tabLayout);
        // setup() must come after the layout holding the tabs and tabcontent views is added, and
        // before any tab is added.
        tabHost.setup();

        LinearLayout aboutPage = new LinearLayout(HollywoodActivity.getContext());
        aboutPage.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = new ImageView(HollywoodActivity.getContext());
        imageView.setImageDrawable(new BitmapDrawable(HollywoodActivity.getContext().getResources(),abIcon));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        aboutPage.addView(imageView);
        aboutPage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        LinearLayout licensePage = new LinearLayout(HollywoodActivity.getContext());
        licensePage.setOrientation(LinearLayout.VERTICAL);
        TextView licenseText = new TextView(HollywoodActivity.getContext());
        // The license text goes through the escape-code parser, so ESC b, i, u, n and P[rrggbb]
        // sequences in it become bold, italic, underline, reset and colour spans.
        setText(licenseText,text,true);
        licenseText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        LinearLayout licenseLayout = new LinearLayout(HollywoodActivity.getContext());
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        licenseLayout.setOrientation(LinearLayout.VERTICAL);
        licenseLayout.setLayoutParams(layoutParams);

        ScrollView licenseScroll = new ScrollView(HollywoodActivity.getContext());
        licenseScroll.setFillViewport(true);
        licenseScroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.weight = 1.0f;
        licenseText.setLayoutParams(textParams);

        // The ScrollView holds only the text view, so long license text scrolls inside the fixed
        // dialog height.
        licenseScroll.addView(licenseText);
        licenseLayout.addView(licenseScroll);

        licenseLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        licensePage.addView(licenseLayout);

        // isAboutBox true makes addTab skip every HWWidget lookup, since these pages were built
        // here without one, and lets both pages stretch both ways.
        addTab(tabHost,0,aboutPage,"About",null,true);
        addTab(tabHost,1,licensePage,"License",null,true);

        tabHost.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(HollywoodActivity.getContext());
        LinearLayout dialogLayout = new LinearLayout(HollywoodActivity.getContext());
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        dialogLayout.addView(tabHost);
        builder.setView(dialogLayout);
        builder.setCancelable(true);
        builder.setTitle("About RapaGUI");
        // The dialog is shown before its size is set, and the size is then applied to the shown
        // window.
        AlertDialog alert = builder.create();
        alert.show();

        // The dialog asks for 480 x 400 dp but is limited to the screen less 32 dp across and 64
        // dp down. At density 2 on a 720 x 1280 px screen, 960 px wide is cut to 656 px, while 800
        // px tall stays under the 1152 px limit.
        int maxDialogWidth  = HollywoodActivity.mSingleton.getDeviceScreenWidth()  - dpToPx(32);
        int maxDialogHeight = HollywoodActivity.mSingleton.getDeviceScreenHeight() - dpToPx(64);

        int dialogWidth  = dpToPx(480);
        int dialogHeight = dpToPx(400);

        dialogWidth  = (dialogWidth  < maxDialogWidth )?dialogWidth :maxDialogWidth;
        dialogHeight = (dialogHeight < maxDialogHeight)?dialogHeight:maxDialogHeight;

        Window dialogWin = alert.getWindow();
        dialogWin.setLayout(dialogWidth,dialogHeight);

        // Selecting the License tab and then the About tab leaves About in front after both pages
        // have been made current once.
        tabHost.setCurrentTab(1);
        tabHost.setCurrentTab(0);
    }

    /**
     * Blocking wrapper around aboutRapaGUI; it returns once the dialog has been built and shown,
     * not when the user closes it.
     */
    public static void aboutRapaGUIEntry(final int[] rawBitmap,final int width,final int height,final String text)
    {
        // The lock guards mForbidFutureTask and mCurrentFutureTask; while the flag is set nothing
        // is posted and the call returns at once.
        HollywoodActivity.mFutureTaskLock.lock();

        if (HollywoodActivity.mForbidFutureTask)
        {
            HollywoodActivity.mFutureTaskLock.unlock();
            return;
        }

        HollywoodActivity.mCurrentFutureTask = new FutureTask<Object>(new Callable<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                aboutRapaGUI(rawBitmap,width,height,text);
                return null;
            }
        });

        // The task is published in mCurrentFutureTask and posted while the lock is held, and the
        // lock is released before waiting so other code can take it while this thread blocks.
        HollywoodActivity.mSingleton.runOnUiThread(HollywoodActivity.mCurrentFutureTask);
        HollywoodActivity.mFutureTaskLock.unlock();

        try
        {
            // get() blocks until the UI thread has run the task; an exception thrown inside
            // aboutRapaGUI arrives here wrapped and is only logged.
            HollywoodActivity.mCurrentFutureTask.get();
        }
        catch (Exception e)
        {
            Log.v(TAG,"*** CAUGHT AN EXCEPTION: " + e.getMessage());
        }

        // Clearing the shared slot under the lock marks that no UI task is pending any more.
        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();
    }

    //// Tab support //////////////////////////////////////////////////////////

    private static void addTab(TabHost tabHost,int position,View view,String title,BitmapDrawable icon,boolean isAboutBox)
    {
        // Each tab gets its own content factory carrying the page layout, which is handed to the
        // TabSpec as its content.
        MyTabContentFactoryList contentFactory = new MyTabContentFactoryList();
        // A view already hosted by a page layout from an earlier call, as when fillTabWidget
        // rebuilds the tabs after clearAllTabs, keeps that page; only its host and index tags are
        // refreshed.
        LinearLayout page = (LinearLayout) view.getParent();
        boolean hsizable,vsizable;

        // Regular pages take their stretch flags from their HWWidget; about-box pages have none
        // and stretch both ways.
        if (!isAboutBox)
        {
            HWWidget tag = (HWWidget) view.getTag();
            hsizable = tag.HSizable;
            vsizable = tag.VSizable;
        }
        else
            hsizable = vsizable = true;

        if (page != null)
        {
            if (!isAboutBox)
            {
                // These entries were added the first time the view became a page. -2147483410
                // holds the TabHost and -2147483409 the tab index, which getAttr and setAttrs use
                // to find this page's title and icon in the host's lists.
                HWTagItem hostItem = findWidgetTag(view,-2147483410);
                HWTagItem positionItem = findWidgetTag(view,-2147483409);

                hostItem.ObjectData = tabHost;
                positionItem.Data = position;
            }
        }
        else
        {
            // First use of this view as a page: its host and index are recorded, then it is
            // wrapped in a centred vertical page layout.
            if (!isAboutBox)
            {
                addWidgetTag(view,-2147483410,tabHost);
                addWidgetTag(view,-2147483409,position);
            }

            page = new LinearLayout(HollywoodActivity.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            page.setLayoutParams(params);

            // The page view fills the page only in the directions it stretches; otherwise it wraps
            // its content and the page's centre gravity positions it.
            view.setLayoutParams(new LinearLayout.LayoutParams(hsizable?ViewGroup.LayoutParams.MATCH_PARENT:ViewGroup.LayoutParams.WRAP_CONTENT,vsizable?ViewGroup.LayoutParams.MATCH_PARENT:ViewGroup.LayoutParams.WRAP_CONTENT));
            page.addView(view);
        }

        contentFactory.setView(page);
        // Every spec gets the same tag string; tabs are addressed by index everywhere in this
        // class, never by tag.
        TabHost.TabSpec ts = tabHost.newTabSpec("foo");

        // The icon becomes the indicator image only for a page without a title; with a title the
        // plain text indicator is made and the icon is put beside the text once the tab exists.
        if ((icon != null) && title.isEmpty())
            ts.setIndicator(title,icon);
        else
            ts.setIndicator(title);

        ts.setContent(contentFactory);
        tabHost.addTab(ts);

        // The new tab's title view is looked up by index, so position must equal the tab's index
        // in the widget, as it does for appends and for fillTabWidget's in-order rebuild.
        if ((icon != null) && !title.isEmpty())     // show the icon next to the title text
        {
            TextView titleView = (TextView) tabHost.getTabWidget().getChildTabViewAt(position).findViewById(android.R.id.title);
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        }
    }

    //// Group support  ///////////////////////////////////////////////////////

    private static void applySpans(SpannableStringBuilder ssb,int start,int end,boolean isBold,boolean isItalic,boolean isUnderline,boolean isColor,int color)
    {
        // Each requested style becomes its own span over start..end; exclusive-exclusive bounds
        // keep text typed right before or after the range from taking on the style.
        if (isUnderline)
            ssb.setSpan(new UnderlineSpan(),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isBold)
            ssb.setSpan(new StyleSpan(Typeface.BOLD),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isItalic)
            ssb.setSpan(new StyleSpan(Typeface.ITALIC),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colours are 24-bit RGB; OR-ing in 0xFF000000 makes them opaque, so 0x336699 is drawn as
        // 0xFF336699.
        if (isColor)
            ssb.setSpan(new ForegroundColorSpan(color | 0xFF000000),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Mode 0 appends the source text between parmPointer and parmEnd; mode 1 appends nothing and
     * styles the same number of characters starting at ssbPointer in the builder. setText calls it
     * once per segment in each of its two passes, so the second pass styles text the first pass
     * wrote. A segment at source 10..15 with output offset 4 is appended in mode 0 and styled over
     * 4..9 in mode 1.
     */
    private static void appendText(SpannableStringBuilder ssb,int mode,String parm,int parmPointer,int parmEnd,int ssbPointer,boolean isBold,boolean isItalic,boolean isUnderline,boolean isColor,int color)
    {
        switch (mode)
        {
            case 0:
                ssb.append(parm,parmPointer,parmEnd);
                break;
            case 1:
                applySpans(ssb,ssbPointer,ssbPointer+(parmEnd-parmPointer),isBold,isItalic,isUnderline,isColor,color);
                break;
        }
    }

    /**
     * Lays out one LinearLayout group. When creating (linearLayout null), children come from the
     * -2143148314 entries of tagList and each configured child is added to parentLayout; when
     * relaying out (linearLayout given, tagList and parentLayout null), the existing children are
     * reused and nested groups are recalculated first. A first pass measures children and gathers
     * sizes and stretch flags, a second sets each child's LayoutParams, and the group's default
     * size, stretch flags and table flag are written to widgetTag.
     */
    private static void calcGroupLayout(LinearLayout parentLayout,ArrayList<HWTagItem> tagList,LinearLayout linearLayout,boolean horizontal,HWWidget widgetTag)
    {
        // Starting stretch state: a horizontal group does not stretch across until some child
        // stretches horizontally, and does stretch vertically until a fixed-height child that is
        // neither a label nor a horizontal space turns it off; a vertical group mirrors this.
        boolean groupResizableH = !horizontal;
        ArrayList<HWTagItem> createTags = tagList;
        int numViews;

        if (linearLayout != null)
        {
            numViews = linearLayout.getChildCount();

            HWWidget tag = (HWWidget) linearLayout.getTag();

            // Relayout reads the group's own creation tags for weight distribution and alignment;
            // a group without an HWWidget uses an empty list, so every default applies.
            if (tag != null)
                createTags = tag.CreateTags;
            else
                createTags = new ArrayList<HWTagItem>();
        }
        else
        {
            numViews = tagList.size();
        }

        // The alignments are turned into Gravity values once and used for every child;
        // maxWidgetSize keeps each child's measured size across the group's direction.
        boolean distributeByWeight   = HWTagItem.GetBoolTagItem(createTags,-2143156128);
        int horizontalLabelAlignment = getGroupHAlign(createTags);
        int verticalLabelAlignment   = getGroupVAlign(createTags);
        int[] maxWidgetSize          = new int[numViews];
        boolean groupResizableV      = horizontal;
        int[] maxDefaultSize         = new int[2];

        // -1 stands for no default size and is replaced only by a child's larger DefWidth or
        // DefHeight.
        maxDefaultSize[0] = -1;
        maxDefaultSize[1] = -1;

        boolean hasTableLayout = false;
        int maxSize            = 0;

        for (int q=0 ; q<numViews ; q++)    // compute maximum sizes of GROUP parts (to keep them equal, when appropriate)
        {                                   // (and find the RESIZABLE parts)
            View view;

            if (linearLayout != null)
            {
                // Passing the child as both arguments makes findGroupChild return the child itself
                // when it carries an HWWidget, or else the widget inside it that names it as its
                // container.
                view = findGroupChild(linearLayout.getChildAt(q),linearLayout.getChildAt(q));
                // A Scrollgroup's own group is laid out like a nested group.
                View group = ((view != null) && (((HWWidget) view.getTag()).Type == CLASS_SCROLLGROUP))?((ScrollView) view).getChildAt(0):view;
                HWWidget widgetTag2 = (group != null)?(HWWidget) group.getTag():null;

                if ((widgetTag2 != null) && ((widgetTag2.Type == CLASS_VGROUP) || (widgetTag2.Type == CLASS_HGROUP)))   // lay out nested groups first
                {
                    LinearLayout layout = (LinearLayout) group;

                    // Nested groups are recalculated before they are measured, so the HSizable and
                    // VSizable read from their HWWidget below already reflect their current
                    // children.
                    calcGroupLayout(null,null,layout,(layout.getOrientation() == LinearLayout.HORIZONTAL),widgetTag2);
                }
            }
            else
            {
                HWTagItem tagItem = tagList.get(q);
                // Only child entries carry a view; every other tag in the list leaves view null
                // and its slot is skipped.
                view = (tagItem.Tag == -2143148314)?((View) tagItem.ObjectData):null;
            }

            if (view != null)
            {
                HWWidget widgetTag3 = (HWWidget) view.getTag();

                // Skipped children, untagged ones and toolbars, keep a maxWidgetSize of 0.
                if (widgetTag3 == null)
                    continue;

                if (!isNormalWidget(widgetTag3.Type))
                    continue;

                // Unspecified measure specs give each child its natural size, whatever space the
                // group will have.
                view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                maxWidgetSize[q] = horizontal?view.getMeasuredHeight():view.getMeasuredWidth();

                // maxSize is the largest natural size across the group's direction among children
                // that do not stretch that way. In a horizontal group with a fixed 48 px button
                // and a 200 px list that stretches vertically, maxSize is 48.
                if (horizontal ?
                        ((maxWidgetSize[q] > maxSize) && !widgetTag3.VSizable):
                        ((maxWidgetSize[q] > maxSize) && !widgetTag3.HSizable))
                    maxSize = maxWidgetSize[q];

                // Only the cross-direction default size propagates: a vertical group takes its
                // widest DefWidth and a horizontal group its tallest DefHeight, while the other
                // stays -1.
                if (!horizontal && (widgetTag3.DefWidth > maxDefaultSize[0]))
                    maxDefaultSize[0] = widgetTag3.DefWidth;

                if (horizontal && (widgetTag3.DefHeight > maxDefaultSize[1]))
                    maxDefaultSize[1] = widgetTag3.DefHeight;

                // labels and spaces along the group's direction don't keep the group from resizing
                boolean ignoreForResize = (widgetTag3.Type == CLASS_LABEL) ||
                                          (horizontal && (widgetTag3.Type == CLASS_HSPACE)) ||
                                          (!horizontal && (widgetTag3.Type == CLASS_VSPACE));

                // In a horizontal group any horizontally stretching child lets the group stretch
                // horizontally, and a single fixed-height child that is not a label or horizontal
                // space stops it stretching vertically; vertical groups swap the roles.
                if (horizontal)
                {
                    if (widgetTag3.HSizable)
                        groupResizableH = true;

                    if (!widgetTag3.VSizable && !ignoreForResize)
                        groupResizableV = false;
                }
                else
                {
                    if (widgetTag3.VSizable)
                        groupResizableV = true;

                    if (!widgetTag3.HSizable && !ignoreForResize)
                        groupResizableH = false;
                }

                // The table flag bubbles up through nested groups' HaveTableLayout, so every
                // ancestor of a Colgroup also sizes its stretching children by weight alone.
                if (widgetTag3.HaveTableLayout || (view instanceof TableLayout))
                    hasTableLayout = true;
            }
        }

        // Second pass: the same child lookup as the first, now assigning layout parameters.
        for (int q=0 ; q<numViews ; q++)
        {
            View view = (linearLayout != null)?findGroupChild(linearLayout.getChildAt(q),linearLayout.getChildAt(q)):null;

            if ((view == null) && (linearLayout == null))
            {
                HWTagItem tagItem = tagList.get(q);

                if (tagItem.Tag == -2143148314)
                    view = (View) tagItem.ObjectData;
            }

            if (view == null)
                continue;

            HWWidget widgetTag4 = (HWWidget) view.getTag();

            if (widgetTag4 == null)
                continue;

            if (!isNormalWidget(widgetTag4.Type))
                continue;

            // The returned view is the wrapping container when the widget has one; that container,
            // not the widget itself, is what goes into the parent.
            View childView = configureGroupChild(view,horizontal,verticalLabelAlignment,horizontalLabelAlignment,maxWidgetSize[q],maxSize,hasTableLayout,distributeByWeight);

            // In relayout mode the children are already attached, so only their parameters change.
            if (parentLayout != null)
                parentLayout.addView(childView);

            // Hidden children are set to GONE so they take no space in the group.
            if (!widgetTag4.ShowMe)
                view.setVisibility(View.GONE);
        }

        // The results go to the caller's HWWidget: the temporary one in newObject, the nested
        // group's own during recursion, or the root's in relayoutGroups.
        if (widgetTag != null)
        {
            widgetTag.DefWidth  = maxDefaultSize[0];
            widgetTag.DefHeight = maxDefaultSize[1];

            widgetTag.HSizable      = groupResizableH;
            widgetTag.VSizable      = groupResizableV;
            widgetTag.HaveTableLayout = hasTableLayout;
        }
    }

    /**
     * The child of a group as newObject made it: a container (no HWWidget) stands for the widget
     * that it wraps, whose -2147483419 tag names it. Null when it wraps none.
     */
    private static View findGroupChild(View container,View view)
    {
        // Containers made by newObject carry no HWWidget, so a tagged view is a widget in its own
        // right and stands for itself.
        if (container.getTag() != null)
            return container;

        // A widget inside a container names that container under -2147483419, which marks it as
        // the widget being wrapped.
        HWTagItem tagItem = findWidgetTag(view,-2147483419);

        if ((tagItem != null) && (tagItem.ObjectData == container))
            return view;

        // Depth-first search through the container's descendants; the first widget naming the
        // container wins, and null comes back when none does.
        for (int i = 0; (view instanceof ViewGroup) && (i < ((ViewGroup) view).getChildCount()); i++)
        {
            View widget = findGroupChild(container,((ViewGroup) view).getChildAt(i));

            if (widget != null)
                return widget;
        }
        return null;
    }

    /**
     * Builds LinearLayout parameters for one group child and puts them on the child's container
     * when it has one, returning the view that got them.
     */
    private static View configureGroupChild(View view,boolean horizontal,int verticalLabelAlignment,int horizontalLabelAlignment,int widgetSize,int maxSize,boolean hasTableLayout,boolean distributeByWeight)
    {
        HWWidget widgetTag = (HWWidget) view.getTag();
        HWTagItem tagItem = findWidgetTag(view,-2147483419);
        // The stretch weight comes from the child's create tag -2143150817, with 100 passed as the
        // default argument.
        int weight = HWTagItem.GetTagItem(widgetTag.CreateTags,-2143150817,100);

        if (tagItem != null)                                 // wrapped in a container layout?
            view = (View) tagItem.ObjectData;                // then lay out the container instead

        // Weight applies only along the group's direction and only to a child that stretches that
        // way; every other child gets weight 0 and keeps its own size there.
        float childWeight = ((widgetTag.HSizable && horizontal) || (widgetTag.VSizable && !horizontal))?weight:0.0f;

        // A DefWidth or DefHeight of -1 means wrap content; other values are dp and are converted,
        // except for the types whose sizes newObject already gives in pixels, such as the measured
        // Register and the Poppen height.
        int layout_width  = widgetTag.DefWidth;
        int layout_height = widgetTag.DefHeight;

        if (layout_width == -1)
            layout_width = LinearLayout.LayoutParams.WRAP_CONTENT;
        else
            if (mustConvertToHPixels(widgetTag.Type))
                layout_width = dpToPx(widgetTag.DefWidth);

        if (layout_height == -1)
            layout_height = LinearLayout.LayoutParams.WRAP_CONTENT;
        else
            if (mustConvertToVPixels(widgetTag.Type))
                layout_height = dpToPx(widgetTag.DefHeight);

        // A CLASS_HOLLYWOOD child keeps its given size across the group unless it stretches that
        // way, in which case it fills.
        if (widgetTag.Type == CLASS_HOLLYWOOD)
        {
            if (!horizontal && widgetTag.HSizable)
                layout_width = LinearLayout.LayoutParams.MATCH_PARENT;

            if (horizontal && widgetTag.VSizable)
                layout_height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        else
        {
            // For other types the size across the group's direction is always replaced. A
            // stretching child fills only if it is narrower than the widest fixed sibling or there
            // is no fixed sibling, and wraps otherwise: with maxSize 300 px, a stretching child
            // measured at 120 px fills, one at 400 px wraps.
            if (!horizontal)
            {
                if (widgetTag.HSizable && ((widgetSize < maxSize) || (maxSize == 0)))
                    layout_width = LinearLayout.LayoutParams.MATCH_PARENT;
                else
                    layout_width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            if (horizontal)
            {
                if (widgetTag.VSizable && ((widgetSize < maxSize) || (maxSize == 0)))
                    layout_height = LinearLayout.LayoutParams.MATCH_PARENT;
                else
                    layout_height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }

        if (distributeByWeight || hasTableLayout)   // sizable children get their space from the weight only
        {
            // A size of 0 along the group's direction lets LinearLayout hand out the space purely
            // in proportion to the weights, ignoring the child's own size.
            if (widgetTag.HSizable && horizontal)
                layout_width = 0;

            if (widgetTag.VSizable && !horizontal)
                layout_height = 0;
        }

        // A weight of 0 leaves the fixed or wrapped size built here in force.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(layout_width,layout_height);

        childParams.weight = childWeight;             // sizable to leftover space

        // Children of a vertical group are aligned horizontally with the group's horizontal
        // alignment, and children of a horizontal group vertically with its vertical alignment.
        childParams.gravity = (!horizontal)?horizontalLabelAlignment:verticalLabelAlignment;
        view.setLayoutParams(childParams);

        return view;
    }

    /**
     * Without the tag every underscore is removed, not only the first: "Save _As" becomes "Save
     * As" and "_a_b" becomes "ab".
     */
    private static String convLabelString(String label,ArrayList<HWTagItem> tagList)
    {
        if (!HWTagItem.GetBoolTagItem(tagList,-2147483633)) // strip underscores unless the tag is set
            return label.replace("_","");

        return label;
    }

    /**
     * Shared by all buttons; the event ID is the same one a slider reports when a drag ends.
     */
    private static View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            doRapaGUIEvent(v, -2143144651, 0);
        }
    };
    
    /**
     * Also fires for programmatic setChecked calls, which is why setAttrs detaches it around quiet
     * updates.
     */
    private static CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            doRapaGUIEvent(buttonView, -2143132341, 0);
        }
    };
    
    /**
     * Reports -2143118527 for every change, whether by the user or by code; setAttrs detaches it
     * for quiet selections.
     */
    private static RadioGroup.OnCheckedChangeListener mOnRadioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            doRapaGUIEvent(group, -2143118527, 0);
        }
    };
    
    /**
     * One listener object serves every Spinner that gets a popup handler, installed as both its
     * touch and its item-selected listener.
     */
    private static MySpinnerListener mOnItemSelectedListener = new MySpinnerListener();
    
    /**
     * The Toolbar uses the app-compat action bar overlay theme, the activity theme's colorPrimary
     * as background and the theme's actionBarSize as height. newObject puts it first in a window's
     * layout, where setAttrs and showWindow fetch it as child 0.
     */
    public static Toolbar createActionBar(String title, String subtitle)
    {
        Toolbar actionBar = new Toolbar(new ContextThemeWrapper(HollywoodActivity.getContext(), R.style.ThemeOverlay_AppCompat_ActionBar));

        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, typedValue.data holds the resolved colour value, which is used
        // directly as the background colour.
        HollywoodActivity.getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        actionBar.setBackgroundColor(color);
        
        actionBar.setTitle(title);
        
        if (subtitle != null)
        {
            actionBar.setSubtitle(subtitle);
        }
    
        actionBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getActionBarHeight()));
        return actionBar;
    }
    
    /**
     * Runs one method on an object. msg holds the method ID at index 0 and its arguments after it;
     * mapObject splits obj into the view, null for dialogs and non-view objects, and spec, the
     * object itself or a dialog's AlertDialog. The first switch handles list, tab, dialog, web
     * view, progress, scroll canvas, popup list, group and menu, registration and toolbar methods
     * and mostly returns at once; text-editing methods go on to the second switch. Unknown IDs
     * return Integer 0.
     */
    public static Object doMethod(Object obj, ArrayList<Object> msg)
    {
        // Integer 0 is the default result; most methods return it, while menu edits return 1055 on
        // failure.
        Object ret = new Integer(0);
        int method = ((Integer)msg.get(0)).intValue();
        ArrayList<Object> objectData = new ArrayList<Object>();
        HWWidget wid = mapObject(obj, objectData);
        View v = (View)objectData.get(0);
        Object spec = objectData.get(1);
        
        // every case that does not return here is an edit text method handled below
        switch (method)
        {
            case -2147483607:
            case -2147483468:
            case -2147483467:
            case -2147483461:
            case -2147483460:
            case -2143149451:
            case -2143140212:
            case -2143136830:
            case -2143136555:
            case -2143132546:
            case -2143125268:
            case -2143113847:
            case -2143110485:
            {
                // For every list method v must be a ListView with the MyListViewArrayAdapter
                // newObject gives it; the row and column lists are edited in place.
                ListView listView = (ListView)v;
                MyListViewArrayAdapter adapter = (MyListViewArrayAdapter)listView.getAdapter();
                ArrayList rows = adapter.getRows();
                ArrayList<ArrayList<HWTagItem>> columns = adapter.getColumns();
                
                switch (method)
                {
                    // Replace a row. Position -1 stands for the selected row; an out-of-range
                    // position, including -1 with no selection, changes nothing.
                    case -2147483607:
                    {
                        ArrayList fields = (ArrayList)msg.get(1);
                        ArrayList attrs = (ArrayList)msg.get(3);
                        int position = (Integer)msg.get(2);
                        int size = rows.size();
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        if (position == -1)
                        {
                            position = selected;
                        }
                        if ((position < 0) || (position >= size))
                        {
                            return ret;
                        }
                        
                        HWListViewRow oldRow = (HWListViewRow)rows.get(position);
                        for (int col = 0; col < columns.size(); col++)
                        {
                            if (HWTagItem.GetBoolTagItem(columns.get(col), -2147483472))
                            {
                                // toggle columns keep their first flag character
                                String entry = oldRow.entries.get(col);
                                // Checkbox cells keep the old row's first character and take their
                                // state from the new text: an old cell "10" with new text "on"
                                // becomes "11", while "off" or "0" gives "10".
                                fields.set(col, "" + entry.charAt(0) + (isToggleOn((String)fields.get(col)) ? "1" : "0"));
                            }
                        }
                        // The row is replaced by a new object; the view is refreshed once after
                        // this switch.
                        rows.set(position, new HWListViewRow(fields, attrs));
                    }
                    break;
                    
                    case -2147483468:
                    case -2147483467:
                    case -2147483461:
                    case -2147483460:
                    {
                        int position = (Integer)msg.get(1);
                        int col = (Integer)msg.get(2);
                        // Only the two setter methods read a state argument; the getters take just
                        // row and column.
                        int state = ((method == -2147483468) || (method == -2147483461)) ? (Integer)msg.get(3) : 0;
                        
                        // A bad row or column, or a column that is not a checkbox column, ends the
                        // call with 0 and no change.
                        if ((position < 0) || (position >= rows.size()) || (col < 0) || (col >= columns.size())
                                || !HWTagItem.GetBoolTagItem(columns.get(col), -2147483472))
                        {
                            return ret;
                        }
                        
                        ArrayList<String> entries = ((HWListViewRow)rows.get(position)).entries;
                        String entry = entries.get(col);
                        
                        // first character holds the format flag, second the toggle state
                        switch (method)
                        {
                            case -2147483468:
                                // Writes the state after the kept first character, so state 1 on
                                // "10" gives "11"; a state other than 0 or 1 is written as its
                                // decimal digits.
                                entries.set(col, "" + entry.charAt(0) + state);
                                break;
                            case -2147483467:
                                // Returns 1 when the second character is '1', the state
                                // onItemClick flips.
                                return new Integer((entry.charAt(1) == '1') ? 1 : 0);
                            case -2147483461:
                                // The first character stores the opposite of state: 1 writes '0',
                                // which stops onItemClick from toggling the cell, and 0 writes
                                // '1', which lets it toggle again. "11" with state 1 becomes "01".
                                entries.set(col, "" + (1 - state) + entry.charAt(1));
                                break;
                            case -2147483460:
                                // Mirrors the setter: 1 when the first character is not '1'.
                                return new Integer((entry.charAt(0) == '1') ? 0 : 1);
                            default:
                                return ret;
                        }
                    }
                    break;
                    
                    case -2143149451:
                        // Re-sorts by the adapter's current sort column, with msg[1] as the sort
                        // flags.
                        adapter.sortItems(null, adapter.getSortColumn(), (Long)msg.get(1));
                        break;
                    
                    // Exchange two rows. For from, -2 is the last row and -1 the selected one; for
                    // to, -4 is the row before from, -3 the row after, -2 the last and -1 the
                    // selected. With 5 rows and row 2 selected, from -1 and to -3 swap rows 2 and
                    // 3; the stored selection index is not changed.
                    case -2143140212:
                    {
                        int from = (Integer)msg.get(1);
                        int to = (Integer)msg.get(2);
                        int size = rows.size();
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        switch (from)
                        {
                            case -2:
                                from = size - 1;
                                break;
                            case -1:
                                from = selected;
                                break;
                        }
                        if ((from < 0) || (from >= size))
                        {
                            return ret;
                        }
                        
                        switch (to)
                        {
                            case -4:
                                to = from - 1;
                                break;
                            case -3:
                                to = from + 1;
                                break;
                            case -2:
                                to = size - 1;
                                break;
                            case -1:
                                to = selected;
                                break;
                        }
                        // An equal or out-of-range target ends the call without change, so
                        // exchanging the last row with the next does nothing.
                        if ((from == to) || (to < 0) || (to >= size))
                        {
                            return ret;
                        }
                        
                        Object row = rows.get(from);
                        rows.set(from, rows.get(to));
                        rows.set(to, row);
                    }
                    break;
                    
                    // Move a row, with the same special positions as the exchange. The row is
                    // taken out and put back at to, shifting the rows between: A B C D E with from
                    // 1 and to 3 becomes A C D B E.
                    case -2143136830:
                    {
                        int from = (Integer)msg.get(1);
                        int to = (Integer)msg.get(2);
                        int size = rows.size();
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        switch (from)
                        {
                            case -2:
                                from = size - 1;
                                break;
                            case -1:
                                from = selected;
                                break;
                        }
                        if ((from < 0) || (from >= size))
                        {
                            return ret;
                        }
                        
                        switch (to)
                        {
                            case -4:
                                to = from - 1;
                                break;
                            case -3:
                                to = from + 1;
                                break;
                            case -2:
                                to = size - 1;
                                break;
                            case -1:
                                to = selected;
                                break;
                        }
                        if ((from == to) || (to < 0) || (to >= size))
                        {
                            return ret;
                        }
                        
                        Object row = rows.get(from);
                        rows.remove(from);
                        rows.add(to, row);
                    }
                    break;
                    
                    // Insert a row and return its final index. Position -3 appends, -2 inserts by
                    // the current sort column, -1 inserts at the selected row or at 0 with none,
                    // and other values are clamped to 0..size.
                    case -2143136555:
                    {
                        ArrayList fields = (ArrayList)msg.get(1);
                        ArrayList attrs = (ArrayList)msg.get(3);
                        HWTagItem selectedTag = findWidgetTag(v, -2147483418);
                        int selected = selectedTag.Data;
                        int position = (Integer)msg.get(2);
                        int size = rows.size();
                        
                        // -2 inserts sorted by the current sort column
                        int sortColumn = (position == -2) ? adapter.getSortColumn() : -1;
                        long sortFlags = (position == -2) ? ((Long)msg.get(4)).longValue() : 0L;
                        
                        switch (position)
                        {
                            case -3:
                                position = size;
                                break;
                            case -2:
                                position = 0;
                                break;
                            case -1:
                                position = (selected == -1) ? 0 : selected;
                                break;
                        }
                        if (position < 0)
                        {
                            position = 0;
                        }
                        if (position > size)
                        {
                            position = size;
                        }
                        
                        for (int col = 0; col < columns.size(); col++)
                        {
                            if (HWTagItem.GetBoolTagItem(columns.get(col), -2147483472))
                            {
                                // New checkbox cells are always made toggleable, with their state
                                // from isToggleOn: "on" gives "11" and any text it rejects gives
                                // "10".
                                fields.set(col, isToggleOn((String)fields.get(col)) ? "11" : "10");
                            }
                        }
                        
                        // A sorted insert first places the row at 0, and sortItems then moves it
                        // and returns where it ended up.
                        HWListViewRow row = new HWListViewRow(fields, attrs);
                        rows.add(position, row);
                        if (sortColumn != -1)
                        {
                            position = adapter.sortItems(row, sortColumn, sortFlags);
                        }
                        adapter.refreshListView();
                        
                        // Inserting at or before the selected row shifts the selection down one
                        // and reports it: selected 2 with an insert at 1 becomes 3. With no
                        // selection, selected is -1 and nothing changes.
                        if (position <= selected)
                        {
                            selectedTag.Data = selected + 1;
                            doRapaGUIEvent(listView, -2143143652, 0);
                        }
                        return new Integer(position);
                    }
                    
                    // Remove a row; -2 is the last row and -1 the selected one.
                    case -2143132546:
                    {
                        int position = (Integer)msg.get(1);
                        int size = rows.size();
                        HWTagItem selectedTag = findWidgetTag(v, -2147483418);
                        int selected = selectedTag.Data;
                        
                        switch (position)
                        {
                            case -2:
                                position = size - 1;
                                break;
                            case -1:
                                position = selected;
                                break;
                        }
                        if ((position < 0) || (position >= size))
                        {
                            return ret;
                        }
                        
                        rows.remove(position);
                        adapter.refreshListView();
                        
                        // New selection after removal. Removing the selected row selects the row
                        // that moves into its place, or the one before when it was last; removing
                        // a row before the selection moves it up one; removing a row after it
                        // changes nothing; emptying the list clears it. With 4 rows and row 3
                        // selected, removing row 3 selects 2, and removing row 1 instead also
                        // selects 2.
                        boolean changed;
                        if (size > 1)
                        {
                            if (position == selected)
                            {
                                if (position == size - 1)
                                {
                                    position--;
                                }
                                changed = true;
                            }
                            else if (selected <= position)
                            {
                                position = 0;
                                changed = false;
                            }
                            else
                            {
                                position = selected - 1;
                                changed = true;
                            }
                        }
                        else
                        {
                            position = -1;
                            changed = true;
                        }
                        
                        // No event goes out when nothing was selected before, even if the list
                        // became empty.
                        if ((selected != -1) && changed)
                        {
                            selectedTag.Data = position;
                            doRapaGUIEvent(listView, -2143143652, 0);
                        }
                        return ret;
                    }
                    
                    // Returns the row's live entries list rather than a copy, so changes to it
                    // change the row; null when the position is out of range.
                    case -2143125268:
                    {
                        int position = (Integer)msg.get(1);
                        int size = rows.size();
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        if (position == -1)
                        {
                            position = selected;
                        }
                        if ((position >= 0) && (position < size))
                        {
                            return ((HWListViewRow)rows.get(position)).entries;
                        }
                        return null;
                    }
                    
                    // Clears every row, and resets and reports the selection only if there was
                    // one.
                    case -2143113847:
                    {
                        HWTagItem selectedTag = findWidgetTag(v, -2147483418);
                        int selected = selectedTag.Data;
                        rows.clear();
                        adapter.refreshListView();
                        
                        if (selected != -1)
                        {
                            selectedTag.Data = -1;
                            doRapaGUIEvent(listView, -2143143652, 0);
                        }
                        return ret;
                    }
                    
                    // Jump only scrolls the view to the row; the stored selection is left alone.
                    case -2143110485:
                    {
                        int position = (Integer)msg.get(1);
                        int size = rows.size();
                        int selected = findWidgetTag(v, -2147483418).Data;
                        
                        switch (position)
                        {
                            case -2:
                                position = size - 1;
                                break;
                            case -1:
                                position = selected;
                                break;
                        }
                        if ((position >= 0) && (position < size))
                        {
                            listView.setSelection(position);
                        }
                        return ret;
                    }
                    
                    default:
                        return ret;
                }
                
                // The in-place edits above, replace, checkbox set, sort, exchange and move, all
                // end here with one refresh.
                adapter.refreshListView();
                return ret;
            }
            
            // Register methods: append a page, remove a page, insert a page at an index, and read
            // a page's ID. The four lists in the host's create tags, titles, IDs, icons and pages,
            // are kept in the same order as the tabs.
            case -2147483605:
            case -2147483604:
            case -2147483512:
            case -2147483511:
            {
                TabHost host = (TabHost)spec;
                ArrayList tabTitles = (ArrayList)HWTagItem.GetObjectTagItem(wid.CreateTags, -2143119380);
                ArrayList tabIds = (ArrayList)HWTagItem.GetObjectTagItem(wid.CreateTags, -2147483413);
                ArrayList tabIcons = (ArrayList)HWTagItem.GetObjectTagItem(wid.CreateTags, -2147483531);
                ArrayList tabPages = (ArrayList)HWTagItem.GetObjectTagItem(wid.CreateTags, -2147483599);
                // The tab count before any change; the append and remove paths use it as the old
                // count.
                int tabCount = host.getTabWidget().getTabCount();
                
                switch (method)
                {
                    case -2147483605:
                    case -2147483511:
                    {
                        View page = (View)msg.get(1);
                        // the insert variant carries the position as an extra argument
                        int argBase = (method == -2147483605) ? 2 : 3;
                        boolean activate = ((Integer)msg.get(argBase)).intValue() != 0;
                        String id = (String)msg.get(argBase + 1);
                        BitmapDrawable icon = (BitmapDrawable)msg.get(argBase + 2);
                        HWWidget pageWidget = (HWWidget)page.getTag();
                        
                        // The title comes from the page's own create tag -2147483574, or "Tab"
                        // when it has none.
                        String title;
                        if (HWTagItem.HaveTagItem(pageWidget.CreateTags, -2147483574))
                        {
                            title = HWTagItem.GetStringTagItem(pageWidget.CreateTags, -2147483574);
                        }
                        else
                        {
                            title = "Tab";
                        }
                        
                        int newPage = tabCount;
                        boolean rebuilt;
                        // Appending needs no rebuild: the page goes on the end through addTab and
                        // its index is the old tab count.
                        if (method == -2147483605)
                        {
                            addTab(host, tabCount, page, title, icon, false);
                            tabTitles.add(title);
                            tabIds.add(id);
                            tabPages.add(page);
                            tabIcons.add(icon);
                            rebuilt = false;
                        }
                        else
                        {
                            // TabHost cannot add a tab at an index, so the lists are updated and
                            // every tab is made again from them.
                            int position = (Integer)msg.get(2);
                            int currentTab = host.getCurrentTab();
                            tabTitles.add(position, title);
                            tabIds.add(position, id);
                            tabPages.add(position, page);
                            tabIcons.add(position, icon);
                            
                            if (activate)
                            {
                                newPage = position;
                            }
                            else
                            {
                                // Without activation the same page stays in front: a current tab
                                // at or after the insert point moves up one, so current 2 with an
                                // insert at 1 becomes 3.
                                newPage = ((currentTab >= position) && (tabCount > 0)) ? currentTab + 1 : currentTab;
                            }
                            
                            // Clearing the tabs drops the current tab, so after a rebuild a page
                            // is always selected again, quietly.
                            host.clearAllTabs();
                            fillTabWidget(host, tabPages, tabTitles, tabIcons);
                            rebuilt = true;
                            activate = true;
                        }
                        
                        if (activate)
                        {
                            // A rebuilt host is selected quietly so the rebuild reports no page
                            // change; an activated append is not quiet and does report one.
                            setActivePage(host, newPage, rebuilt);
                        }
                        return ret;
                    }
                    
                    case -2147483604:
                    {
                        View page = (View)msg.get(1);
                        int index;
                        // Pages are matched by identity; a page not in the list leaves the host
                        // untouched.
                        for (index = 0; (index < tabCount) && (tabPages.get(index) != page); index++)
                        {
                        }
                        
                        if (index != tabCount)
                        {
                            tabPages.remove(index);
                            tabTitles.remove(index);
                            tabIds.remove(index);
                            tabIcons.remove(index);
                            host.clearAllTabs();
                            fillTabWidget(host, tabPages, tabTitles, tabIcons);
                            // After removal the page at the same index is selected, or the one
                            // before when the last page went: removing index 2 of 3 selects 1.
                            // Removing the only page passes -1, which setActivePage turns into the
                            // last of zero pages and so ignores.
                            setActivePage(host, (index == tabCount - 1) ? index - 1 : index, true);
                            // When the last page goes, -2143141479 is reported here, since the
                            // quiet selection reports no change of its own.
                            if (tabCount == 1)
                            {
                                doRapaGUIEvent(host, -2143141479, 0);
                            }
                        }
                        return ret;
                    }
                    
                    // -2 is the current page and -1 the last; any index outside the list throws,
                    // which doMethodEntry logs before returning null.
                    case -2147483512:
                    {
                        int index = (Integer)msg.get(1);
                        switch (index)
                        {
                            case -2:
                                index = host.getCurrentTab();
                                break;
                            case -1:
                                index = tabCount - 1;
                                break;
                        }
                        return tabIds.get(index);
                    }
                    
                    default:
                        return ret;
                }
            }
            
            // These are text-editing methods; they pass through this switch and are handled after
            // it.
            case -2147483595:
            case -2147483594:
            case -2147483593:
            case -2147483558:
            case -2061826274:
            case -2061826273:
            case -2061826272:
            case -2061826264:
            case -2061826230:
            case -2061826229:
            case -1392508892:
            case -1392508890:
            case -1392508882:
            case -1392508880:
            case -1392508873:
            case -1392508860:
                break;
            
            // Dialog show and close; mapObject gives the AlertDialog as spec for a dialog widget.
            case -2147483554:
            case -2147483555:
            {
                AlertDialog dlg = (AlertDialog)spec;
                
                switch (method)
                {
                    // Showing reads position and size from the widget's create tags, with -1
                    // passed as the default for left and top and 0 for width and height.
                    case -2147483555:
                        int left = HWTagItem.GetTagItem(wid.CreateTags, -2143130523, -1);
                        int top = HWTagItem.GetTagItem(wid.CreateTags, -2143126426, -1);
                        int width = HWTagItem.GetTagItem(wid.CreateTags, -2143101778, 0);
                        int height = HWTagItem.GetTagItem(wid.CreateTags, -2143135674, 0);
                        
                        Rect rect = new Rect();
                        HollywoodActivity.mSingleton.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        
                        // values of -200 and below are percentages of the visible display
                        if ((width <= -200) && (width != -1001))
                        {
                            width = (int)(-(width + 200) / 100.0F * rect.width());
                            width = pxToDp(width);
                        }
                        
                        if ((height <= -200) && (height != -1001))
                        {
                            height = (int)(-(height + 200) / 100.0F * rect.height());
                            height = pxToDp(height);
                        }
                        
                        // Zero or negative sizes mean wrap content; WRAP_CONTENT is itself
                        // negative, so the checks below can tell it from a real size.
                        if (width <= 0)
                        {
                            width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        if (height <= 0)
                        {
                            height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }                        
                        
                        if (width != ViewGroup.LayoutParams.WRAP_CONTENT)
                        {
                            width = dpToPx(width);
                        }                        
                        
                        if (height != ViewGroup.LayoutParams.WRAP_CONTENT)
                        {
                            height = dpToPx(height);
                        }                        
                        
                        // A left of 0 or more is a dp offset from the left edge; -2 becomes -1,
                        // and -1 means centred horizontally.
                        if (left >= 0)
                        {
                            left = dpToPx(left);
                        }
                        else if (left == -2)
                        {
                            left = -1;
                        }

                        // top follows the same scheme, and values below -2 are measured from the
                        // bottom of the action bar: -13 places the dialog 10 dp below the bar and
                        // -3 right on its lower edge.
                        if (top >= 0)
                        {
                            top = dpToPx(top);
                        }
                        else if (top == -2)
                        {
                            top = -1;
                        }
                        else if (top < -1)
                        {
                            // offset below the action bar
                            ActionBar actionBar = HollywoodActivity.mSingleton.getSupportActionBar();

                            int offset = -(top + 3);
                            
                            top = dpToPx(offset);
                            if (actionBar != null)
                            {
                                top += actionBar.getHeight();
                            }
                        }
                        
                        // The dialog is shown before its window attributes change, so the new size
                        // and position go onto the visible window.
                        dlg.show();

                        // With both sizes wrapping, the dialog keeps its default size and
                        // position, and left and top are not applied.
                        if ((width == ViewGroup.LayoutParams.WRAP_CONTENT) && (height == ViewGroup.LayoutParams.WRAP_CONTENT))
                        {
                            return ret;
                        }

                        // Centred on both axes needs only the size.
                        if ((left == -1) && (top == -1))
                        {
                            dlg.getWindow().setLayout(width, height);
                        }
                        else
                        {
                            // Starting from a copy of the current attributes keeps everything
                            // except size, offsets and gravity.
                            WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
                            layout.copyFrom(dlg.getWindow().getAttributes());
                            
                            layout.width = width;
                            layout.height = height;
                            
                            // Gravity is assembled per axis: horizontal centring, or LEFT with x
                            // as offset, then vertical centring, or TOP with y as offset.
                            layout.gravity = 0;
                            
                            if (left == -1)
                            {
                                layout.x = 0;
                                layout.gravity |= Gravity.CENTER_HORIZONTAL; 
                            }
                            else
                            {
                                layout.x = left;
                                layout.gravity = Gravity.LEFT;
                            }
                            
                            if (top == -1)
                            {
                                layout.y = 0;
                                layout.gravity |= Gravity.CENTER_VERTICAL; 
                            }
                            else
                            {
                                layout.y = top;
                                layout.gravity |= Gravity.TOP; 
                            }
                            dlg.getWindow().setAttributes(layout);
                        }
                        break;
                        
                    case -2147483554:
                        dlg.dismiss();
                        break;
                }
                return ret;
            }
            
            // Web view navigation and search; findAll highlights every match of msg[1] in the
            // page.
            case -2147483528:
            case -2147483527:
            case -2147483522:
            case -1392496615:
            case -1392496609:
            {
                WebView webView = (WebView)v;
                
                switch (method)
                {
                    case -2147483528:
                        webView.goBack();
                        break;
                    case -2147483527:
                        webView.goForward();
                        break;
                    case -2147483522:
                        webView.clearHistory();
                        break;
                    case -1392496615:
                        webView.reload();
                        break;
                    case -1392496609:
                        webView.findAll((String)msg.get(1));
                        break;
                }
                return ret;
            }
            
            // -2147483514 makes the bar show real progress again; the other method switches it to
            // indeterminate mode when it is not already.
            case -2147483514:
            case -2147352575:
            {
                ProgressBar bar = (ProgressBar)v;
                
                if (method == -2147483514)
                {
                    bar.setIndeterminate(false);
                }
                else if (!bar.isIndeterminate())
                {
                    bar.setIndeterminate(true);
                }
                return ret;
            }
            
            // Scroll canvas methods: -2147483397 hands the canvas a back bitmap together with two
            // int arguments, and the other scrolls it to an absolute position.
            case -2147483491:
            case -2147483397:
            {
                MyScrollCanvas canvas = ((MyScrollCanvas)v);
                
                if (method == -2147483397)
                {
                    canvas.setBackBitmap((Integer)msg.get(1), (Integer)msg.get(2), (Bitmap)msg.get(3));
                    return ret;
                }
                
                int newScrollX = (Integer)msg.get(1);
                int newScrollY = (Integer)msg.get(2);

                // An auto-scaling canvas takes its coordinates in dp, so they are scaled to pixels
                // first.
                if (canvas.isAutoScale())
                {
                    newScrollX = dpToPx(newScrollX);
                    newScrollY = dpToPx(newScrollY);
                }                
                
                canvas.doScrollTo(newScrollX, newScrollY, false);
                return ret;
            }
            
            // Popup-list methods for a Spinner from Cycle.mui or an AutoCompleteTextView from
            // Popobject.mui; the items live in the list stored under -2143157485, on which the
            // adapter is built.
            case -2147483426:
            case -2147483425:
            case -2147483424:
            case -2147483423:
            case -2147483422:
            case -2143135558:
            case -2143101870:
            {
                Spinner spinner = null;
                AutoCompleteTextView autoText = null;
                ArrayAdapter adapter = null;
                
                if (v instanceof Spinner)
                {
                    spinner = (Spinner)v;
                    adapter = (ArrayAdapter)spinner.getAdapter();
                }
                else if (v instanceof AutoCompleteTextView)
                {
                    autoText = (AutoCompleteTextView)v;
                    adapter = (ArrayAdapter)autoText.getAdapter();
                }
                
                switch (method)
                {
                    // Opening and closing the drop-down apply to the auto-complete field.
                    case -2143135558:
                        showDropDown(autoText);
                        return ret;
                    
                    case -2143101870:
                        autoText.dismissDropDown();
                        return ret;
                    
                    // Empties the adapter and the stored list, and for the auto-complete field
                    // also its text.
                    case -2147483426:
                        adapter.clear();
                        if (autoText != null)
                        {
                            autoText.setText("");
                        }
                        ((ArrayList)findWidgetTag(v, -2143157485).ObjectData).clear();
                        return ret;
                    
                    // Remove an item: -2 is the last and -1 the selected one; the auto-complete
                    // field has no selection and counts as 0.
                    case -2147483425:
                    {
                        int count = adapter.getCount();
                        int selected = (spinner != null) ? spinner.getSelectedItemPosition() : 0;
                        int position = (Integer)msg.get(1);
                        
                        switch (position)
                        {
                            case -2:
                                position = count - 1;
                                break;
                            case -1:
                                position = selected;
                                break;
                        }
                        
                        if ((position >= 0) && (position < count))
                        {
                            ArrayList items = (ArrayList)findWidgetTag(v, -2143157485).ObjectData;
                            items.remove(position);
                            // A new adapter is built over the edited list and set on the view in
                            // place of the old one.
                            ArrayAdapter newAdapter = new ArrayAdapter<>(HollywoodActivity.getContext(),
                                    android.R.layout.simple_spinner_dropdown_item, items);
                            
                            if (autoText != null)
                            {
                                autoText.setAdapter(newAdapter);
                                return ret;
                            }
                            if (spinner != null)
                            {
                                spinner.setAdapter(newAdapter);
                                // The selection follows its item: removing at or before it moves
                                // it back one, except that selection 0 stays 0 while items remain.
                                // With item 3 selected, removing item 1 selects 2.
                                if (position <= selected)
                                {
                                    spinner.setSelection(selected - (((selected != 0) || (count <= 1)) ? 1 : 0));
                                }
                                else
                                {
                                    // a new adapter selects its first item
                                    spinner.setSelection(selected);
                                }
                                return ret;
                            }
                        }
                        return ret;
                    }
                    
                    // Returns the item object at the position, where -1 means a Spinner's
                    // selection, or Integer 0 when out of range.
                    case -2147483424:
                    {
                        int count = adapter.getCount();
                        int position = (Integer)msg.get(1);
                        
                        if ((spinner != null) && (position == -1))
                        {
                            position = spinner.getSelectedItemPosition();
                        }
                        if ((position >= 0) && (position < count))
                        {
                            ret = adapter.getItem(position);
                        }
                        return ret;
                    }
                    
                    // Insert: -3 appends, -1 inserts at the selection, any other negative value
                    // inserts at 0, and positions past the end append; with 3 items, -3 inserts at
                    // 3.
                    case -2147483423:
                    {
                        int count = adapter.getCount();
                        int position = (Integer)msg.get(1);
                        int selected = (spinner != null) ? spinner.getSelectedItemPosition() : 0;
                        
                        if (position == -3)
                        {
                            position = count;
                        }
                        else if (position == -1)
                        {
                            position = selected;
                        }
                        
                        int index = 0;
                        if (position >= 0)
                        {
                            index = position;
                        }
                        if (index > count)
                        {
                            index = count;
                        }
                        
                        ArrayList items = (ArrayList)findWidgetTag(v, -2143157485).ObjectData;
                        items.add(index, (String)msg.get(2));
                        ArrayAdapter newAdapter = new ArrayAdapter<>(HollywoodActivity.getContext(),
                                android.R.layout.simple_spinner_dropdown_item, items);
                        
                        if (autoText != null)
                        {
                            autoText.setAdapter(newAdapter);
                            return ret;
                        }
                        if (spinner != null)
                        {
                            spinner.setAdapter(newAdapter);
                            // An insert at or before the selection moves it down one so the same
                            // item stays selected: selection 1 with an insert at 0 becomes 2.
                            if (index <= selected)
                            {
                                spinner.setSelection(selected + 1);
                            }
                            else if (selected >= 0)
                            {
                                // a new adapter selects its first item
                                spinner.setSelection(selected);
                            }
                        }
                        return ret;
                    }
                    
                    // Replace the item at the position, where -1 is a Spinner's selection;
                    // out-of-range positions change nothing.
                    case -2147483422:
                    {
                        int count = adapter.getCount();
                        int position = (Integer)msg.get(1);
                        
                        if ((spinner != null) && (position == -1))
                        {
                            position = spinner.getSelectedItemPosition();
                        }
                        
                        // Replacing an item keeps its index, so the spinner's selection is set
                        // to the same index again.
                        if ((position >= 0) && (position < count))
                        {
                            ArrayList items = (ArrayList)findWidgetTag(v, -2143157485).ObjectData;
                            items.set(position, (String)msg.get(2));
                            ArrayAdapter newAdapter = new ArrayAdapter<>(HollywoodActivity.getContext(),
                                    android.R.layout.simple_spinner_dropdown_item, items);
                            
                            if (autoText != null)
                            {
                                autoText.setAdapter(newAdapter);
                                return ret;
                            }
                            if (spinner != null)
                            {
                                int selected = spinner.getSelectedItemPosition();
                                spinner.setAdapter(newAdapter);
                                spinner.setSelection(selected);
                                return ret;
                            }
                        }
                        return ret;
                    }
                    
                    default:
                        return ret;
                }
            }
            
            // Resizes the embedded surface to msg[1] by msg[2].
            case -2147483415:
            {
                int newWidth = ((Integer)msg.get(1)).intValue();
                int newHeight = ((Integer)msg.get(2)).intValue();

                ((HollywoodSurface)v).changeHollywoodSize(newWidth, newHeight);
                return ret;
            }
            
            // Returns the group's child at msg[1], or null when the index is out of range.
            case -2147483398:
            {
                int index = (Integer)msg.get(1);
                return ((ViewGroup)v).getChildAt(index);
            }
            
            // Group and menu editing. spec picks the target: a LinearLayout group, an HWMenuItem
            // whose Children list is edited, or an ArrayList holding a menu strip's top-level
            // menus.
            case -2143156089:
            case -2143138508:
            case -2143104564:
            case -2143103150:
            case -2143100416:
            case -2143099583:
            case -2143094615:
            case 265:
            case 266:
            {
                boolean isMenuItem = spec instanceof HWMenuItem;
                
                // Group methods: -2143138508 inserts after a sibling, -2143100416 at the start and
                // 265 at the end, -2143104564 and -2143099583 relayout, and 266 removes. Any other
                // target type returns 0 with no change.
                if (!isMenuItem && !(spec instanceof ArrayList))
                {
                    if (spec instanceof LinearLayout)
                    {
                        LinearLayout layout = (LinearLayout)spec;
                        
                        switch (method)
                        {
                            case -2143138508:
                            case -2143100416:
                            case 265:
                            {
                                View child = (View)msg.get(1);
                                int index = 0;
                                
                                if (method == -2143138508)
                                {
                                    // insert after the given sibling, at the start if it is not found
                                    View sibling = (View)msg.get(2);
                                    for (int n = 0; n < layout.getChildCount(); n++)
                                    {
                                        if (layout.getChildAt(n) == sibling)
                                        {
                                            index = n + 1;
                                            break;
                                        }
                                    }
                                }
                                else if (method == 265)
                                {
                                    // An index of -1 makes addView append.
                                    index = -1;
                                }
                                layout.addView(child, index);
                            }
                            break;
                            
                            case -2143104564:
                            case -2143099583:
                                // The new children only get their sizes once the root group is
                                // recalculated.
                                relayoutGroups(layout);
                                break;
                            
                            case 266:
                                layout.removeView((View)msg.get(1));
                                break;
                        }
                    }
                    return ret;
                }
                
                // The item added or removed, msg[1], must be an HWMenuItem; 1055 is returned
                // otherwise.
                Object newObject = msg.get(1);
                if (!(newObject instanceof HWMenuItem))
                {
                    return new Integer(1055);
                }
                HWMenuItem item = (HWMenuItem)newObject;
                
                ArrayList list;
                boolean isRoot;
                if (isMenuItem)
                {
                    list = ((HWMenuItem)spec).Children;
                    isRoot = false;
                }
                else if (spec instanceof ArrayList)
                {
                    list = (ArrayList)spec;
                    // At the top level only items with a Children list, that is menus, may be
                    // added.
                    if (item.Children == null)
                    {
                        return new Integer(1055);
                    }
                    isRoot = true;
                }
                else
                {
                    isRoot = false;
                    list = null;
                }
                
                // Append and prepend add directly; invalidateOptionsMenu makes the activity build
                // its options menu again.
                if (method == -2143103150)
                {
                    list.add(item);
                    HollywoodActivity.mSingleton.invalidateOptionsMenu();
                    return ret;
                }
                if (method == -2143100416)
                {
                    list.add(0, item);
                    HollywoodActivity.mSingleton.invalidateOptionsMenu();
                    return ret;
                }
                // Any other method of this group only refreshes the menu.
                if ((method != -2143138508) && (method != -2143094615))
                {
                    HollywoodActivity.mSingleton.invalidateOptionsMenu();
                    return ret;
                }
                
                // insert after or remove the target, searching one submenu level deep
                HWMenuItem target;
                // Insert places the item after the anchor in msg[2]; removal looks for msg[1]
                // itself.
                if (method == -2143138508)
                {
                    Object anchor = msg.get(2);
                    if (!(anchor instanceof HWMenuItem))
                    {
                        return new Integer(1055);
                    }
                    target = (HWMenuItem)anchor;
                }
                else
                {
                    target = item;
                }
                
                boolean found = false;
                // The search covers the list and, except at the top level, one level of submenus
                // below it; the first match ends it.
                for (int n = 0; (n < list.size()) && !found; n++)
                {
                    HWMenuItem current = (HWMenuItem)list.get(n);
                    
                    if (current == target)
                    {
                        if (method == -2143138508)
                        {
                            list.add(n + 1, item);
                        }
                        else
                        {
                            list.remove(n);
                        }
                        found = true;
                        break;
                    }
                    
                    if ((current.Children != null) && !isRoot)
                    {
                        for (int k = 0; k < current.Children.size(); k++)
                        {
                            if (current.Children.get(k) == target)
                            {
                                if (method == -2143138508)
                                {
                                    current.Children.add(k + 1, item);
                                }
                                else
                                {
                                    current.Children.remove(k);
                                }
                                found = true;
                                break;
                            }
                        }
                    }
                }
                
                // 1055 reports that no matching item was found.
                if (!found)
                {
                    ret = new Integer(1055);
                }
                HollywoodActivity.mSingleton.invalidateOptionsMenu();
                return ret;
            }
            
            // Handler registration. The event code is msg[1] for -2143106613 and msg[2] for
            // -143982023; msg[6] is the handler value that doRapaGUIEvent later passes to native
            // code.
            case -2143106613:
            case -143982023:
            {
                int code = ((Integer)msg.get((method == -2143106613) ? 1 : 2)).intValue();

                if (code != -2143129806) // RAPAGUI_DUMMY_METHOD_ATTACH_ID - process separately
                {
                    if (v != null)
                    {
                        // Storing the value under the code is what lets the shared listeners
                        // report this event; dialogs map to a null view and store nothing here.
                        addWidgetTag(v, code, msg.get(6));
                    }

                    switch (code)
                    {
                        case -2143121411:
                        case -1392508853: // RAPAGUI_TEXTSTYLE_CHANGE_LISTENER
                        {
                              // Text-change reporting is switched on in the field's text watcher;
                              // other view types are left as they are.
                              MyTextWatcher watcher = null;
                              
                              if (v instanceof MyEditText)
                              {
                                  watcher = ((MyEditText)v).getTextWatcher();
                              }
                              else if (v instanceof MyAutoCompleteTextView)
                              {
                                  watcher = ((MyAutoCompleteTextView)v).getTextWatcher();
                              }
                              else
                              {
                                  break;
                              }
                              
                              watcher.setEnableListener(true);
                        }
                        break;
                        case -2147483394: // RAPAGUI_METHODID_SETVIEWLONGCLICKFUNCTION
                        {
                              ((ListView)v).setOnItemLongClickListener(mOnItemLongClickListener);
                        }
                        break;
                            
                        // The back-key handler reads msg[6] each time the key is released and
                        // returns true, so the dialog does not handle the key further.
                        case -2143098770: // RAPAGUI_METHODID_SETDLGBACKEVENTFUNCTION
                            if (spec instanceof Dialog)
                            {
                                ((Dialog)spec).setOnKeyListener(new DialogInterface.OnKeyListener()
                                {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                                    {
                                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled())
                                        {
                                            nativeRapaGUIEvent((Long)msg.get(6), 0);
                                            return true;
                                        }
                                        
                                        return false;
                                    }
                                });
                            }
                            break;
                                
                        case -2143118527: // RAPAGUI_METHODID_SETRADIOFUNCTION
                            ((RadioGroup)v).setOnCheckedChangeListener(mOnRadioCheckedChangeListener);
                            break;
                            
                        case -2143141479: // RAPAGUI_METHODID_SETONTABCHANGE
                            // Each TabHost gets its own change listener bound to it.
                            MyTabChangeListener listener = new MyTabChangeListener();
                            listener.setView(v);
                            ((TabHost)v).setOnTabChangedListener(listener);
                            break;
                
                        // Touch and selection both go to the one shared listener, which is then
                        // told about this spinner through setReported.
                        case -2143152248: // RAPAGUI_METHODID_SETPOPUPFUNCTION
                            ((Spinner)v).setOnTouchListener(mOnItemSelectedListener);
                            ((Spinner)v).setOnItemSelectedListener(mOnItemSelectedListener);
                            mOnItemSelectedListener.setReported((Spinner)v);
                            break;
                            
                        case -2143132341: // RAPAGUI_METHODID_SETCHECKFUNCTION
                            // For a toolbar widget the code targets a toolbar item: msg index 7
                            // becomes that item's ID and no listener is installed. The position
                            // must be within TBMenu.
                            if ((wid != null) && (wid.Type == CLASS_TOOLBAR))
                            {
                                HWToolbar toolbar = (HWToolbar)findWidgetTag(v, -2143157485).ObjectData;
                                int position = ((Integer)msg.get(1)).intValue();
                                HWMenuItem selectedItem = toolbar.TBMenu.get(position);
                                selectedItem.ID = msg.get(7);
                            }
                            else
                            {
                                ((CompoundButton)v).setOnCheckedChangeListener(mOnCheckedChangeListener);
                            }
                        break;
                        
                        case -2143144651: // RAPAGUI_METHODID_SETCLICKFUNCTION
                            // Toolbar items get their ID as for check handlers; a SeekBar gets the
                            // seek listener, whose drag end reports this click ID; any other view
                            // must be a Button or a subclass of it.
                            if ((wid != null) && (wid.Type == CLASS_TOOLBAR))
                            {
                                HWToolbar toolbar = (HWToolbar)findWidgetTag(v, -2143157485).ObjectData;
                                int position = ((Integer)msg.get(1)).intValue();
                                HWMenuItem selectedItem = toolbar.TBMenu.get(position);
                                selectedItem.ID = msg.get(7);
                            }
                            else if (!(v instanceof SeekBar))
                            {
                                ((Button)v).setOnClickListener(mOnClickListener);
                            }
                            else
                            {
                                ((SeekBar)v).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                            }
                            break;

                        // A value handler needs the seek listener, which reports every progress
                        // change.
                        case -2143113670:
                            ((SeekBar)v).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                            break;
                        
                        // These switch on the MyEditText reports for cursor and style changes; v
                        // must be a MyEditText.
                        case -1392508862: // RAPAGUI_TEXTSTYLE_SETCURSOR
                            ((MyEditText)v).setCursorListener(true);
                            break;
                        
                        case -1392508882: // RAPAGUI_TEXTSTYLE_COLOR
                            ((MyEditText)v).setColorListener(true);
                            break;
                        case -1392508898: // RAPAGUI_TEXTSTYLE_UNDERLINED
                            ((MyEditText)v).setUnderlinedListener(true);
                            break;
                        case -1392508899: // RAPAGUI_TEXTSTYLE_ITALIC
                            ((MyEditText)v).setItalicListener(true);
                            break;
                        case -1392508900: // RAPAGUI_TEXTSTYLE_BOLD 
                            ((MyEditText)v).setBoldListener(true);
                            break;                            
                        case -1392508908: // RAPAGUI_TEXTSTYLE_AREAMARKED 
                            ((MyEditText)v).setAreaMarkedListener(true);
                            break;
                    }
                }
                else
                {
                    // Attaching an ID targets a menu item: spec is the HWMenuItem and msg[6]
                    // becomes its ID.
                    HWMenuItem menuItem = (HWMenuItem)spec;
                    menuItem.ID = msg.get(6);
                }
                return ret;
            }
            
            // Maps a command string to the matching edit method handled after the switch; an
            // unknown command keeps this method's ID, which the text switch ignores.
            case -1392508893:
            {
                // map the command onto the matching edit text method
                String command = (String)msg.get(1);
                
                if (command.equals("CUT"))
                {
                    method = -2061826274;
                }
                else if (command.equals("COPY"))
                {
                    method = -2061826273;
                }
                else if (command.equals("PASTE"))
                {
                    method = -2061826272;
                }
                else if (command.equals("UNDO"))
                {
                    method = -2061826230;
                }
                else if (command.equals("REDO"))
                {
                    method = -2061826229;
                }
            }
            break;
            
            // Sets a selection; it is handled after the switch, mapped to select-all or a range.
            case -1392508884:
                break;
            
            // Toolbar item attributes. The item is taken by position msg[1] from the toolbar's
            // menu list and the attribute is msg[2]; -143982028 reads, the other two set.
            case -143982029:
            case -143982028:
            case -143982021:
            {
                HWToolbar toolbar = (HWToolbar)findWidgetTag(v, -2143157485).ObjectData;
                int position = (Integer)msg.get(1);
                int attribute = (Integer)msg.get(2);
                HWMenuItem item = toolbar.TBMenu.get(position);
                
                if (method == -143982028)
                {
                    switch (attribute)
                    {
                        case -143982034:
                            // Reads bit 4 of the item's flags for -143982034 and bit 2 for
                            // -143982033, as 1 or 0.
                            return new Integer(((item.Flags & 4) != 0) ? 1 : 0);
                        case -143982033:
                            return new Integer(((item.Flags & 2) != 0) ? 1 : 0);
                        default:
                            return ret;
                    }
                }
                
                int value = (Integer)msg.get(3);
                switch (attribute)
                {
                    case -143982034:
                        // Setting -143982034 to 0 enables the item and any other value disables
                        // it.
                        HollywoodActivity.enableMenuItem(item, value == 0);
                        break;
                    case -143982033:
                    {
                        int oldFlags = item.Flags;
                        HollywoodActivity.selectMenuItem(item, value != 0);
                        // With -143982029 a selection change that really alters the flags is
                        // reported through the item's ID, which handler registration must have set
                        // to a Long.
                        if ((oldFlags != item.Flags) && (method == -143982029))
                        {
                            nativeRapaGUIEvent((Long)item.ID, 0);
                        }
                    }
                    break;
                }
                HollywoodActivity.mSingleton.invalidateOptionsMenu();
                return ret;
            }
            
            default:
                return ret;
        }
        
        // -2147483595 takes an inclusive end position, -1392508884 an exclusive one
        int endOffset = 1;
        // Selection from -1392508884: start -1 selects everything; otherwise the range is used
        // with an exclusive end, while -2147483595 adds 1 to its end. Start 2 and end 5 select
        // 2..5 here but 2..6 for -2147483595.
        if (method == -1392508884)
        {
            int start = (Integer)msg.get(1);
            if (start == -1)
            {
                method = -2147483594;
            }
            else if (start != -1)
            {
                method = -2147483595;
                endOffset = 0;
            }
            else
            {
                method = -2147483593;
            }
        }
        
        // Only text methods reach this point; a view that is not an EditText throws here, which
        // doMethodEntry logs.
        EditText text = (EditText)v;
        
        switch (method)
        {
            case -2147483595:
                text.setSelection((Integer)msg.get(1), (Integer)msg.get(2) + endOffset);
                break;
            
            case -2147483594:
                text.selectAll();
                break;
            
            case -2147483593:
                // Removes both the selection and the cursor from the text.
                Selection.removeSelection(text.getText());
                break;
            
            case -2147483558:
            case -1392508882:
                // msg[3] is the style kind setTextStyle expects, 1 colour, 2 bold, 4 italic, 8
                // underline; msg[4] serves as both the on/off flag and the colour. The change flag
                // then marks the text as changed.
                setTextStyle(text, (Integer)msg.get(1), (Integer)msg.get(2), (Integer)msg.get(3),
                        ((Integer)msg.get(4)).intValue() != 0, (Integer)msg.get(4));
                ((MyEditText)text).getTextWatcher().setChangeFlag(true);
                break;
            
            case -2061826274:
            case -2061826273:
            {
                int startSelection = Selection.getSelectionStart(text.getText());
                int endSelection = Selection.getSelectionEnd(text.getText());
                
                // An empty or missing selection copies nothing; a backwards selection is swapped
                // so subSequence gets start before end.
                if ((startSelection != endSelection) && (startSelection != -1) && (endSelection != -1))
                {
                    if (startSelection > endSelection)
                    {
                        int temp = startSelection;
                        startSelection = endSelection;
                        endSelection = temp;
                    }
                    
                    CharSequence selected = text.getText().subSequence(startSelection, endSelection);
                    if (method == -2061826274)
                    {
                        text.getText().delete(startSelection, endSelection);
                    }
                    // Only plain text goes to the clipboard; toString drops the spans.
                    HollywoodActivity.mClipboardManager.setText(selected.toString());
                }
            }
            break;
            
            // Paste replaces the selection, inserts at the cursor when start equals end, or
            // appends when there is no cursor; a selection from 7 back to 3 is replaced as 3..7.
            // When the clipboard holds no text, nothing changes.
            case -2061826272:
            {
                int startSelection = Selection.getSelectionStart(text.getText());
                int endSelection = Selection.getSelectionEnd(text.getText());
                CharSequence clip = HollywoodActivity.mClipboardManager.getText();
                
                int n1;
                int n2;
                if ((startSelection != -1) && (endSelection != -1))
                {
                    if ((startSelection != endSelection) && (startSelection > endSelection))
                    {
                        n1 = endSelection;
                        n2 = startSelection;
                    }
                    else
                    {
                        n1 = startSelection;
                        n2 = endSelection;
                    }
                }
                else
                {
                    n1 = text.getText().length();
                    n2 = n1;
                }
                
                if (clip != null)
                {
                    text.getText().replace(n1, n2, clip, 0, clip.length());
                }
            }
            break;
            
            // Inserts msg[1] at the cursor, or appends it when there is no cursor.
            case -2061826264:
            {
                int startSelection = text.getSelectionStart();
                int position = (startSelection == -1) ? text.getText().length() : startSelection;
                text.getText().insert(position, (String)msg.get(1));
            }
            break;
            
            case -1392508892: // RAPAGUI_TEXTSTYLE_CLEAR
            {
                // Only fields with a change handler under -1392508853 have their watcher paused,
                // so the clear is not reported as an edit.
                boolean useNotify = (findWidgetTag(v, -1392508853) != null);
                MyEditText etxt = ((MyEditText)v);

                if (useNotify)
                {
                    etxt.getTextWatcher().setEnableListener(false);
                }

                etxt.getText().clear();
                
                if (useNotify)
                {
                    etxt.getTextWatcher().setEnableListener(true);
                }
            }
            break;
            
            case -1392508890: // RAPAGUI_TEXTSTYLE_INSERT
            {
                // The -2147483548 flag decides whether the text is read and rewritten with escape
                // codes, keeping its styles, or handled as plain text.
                boolean useNotify = HWTagItem.GetBoolTagItem(wid.CreateTags, -2147483548);

                String newText = (String)msg.get(1);
                int mode = (Integer)msg.get(2);
                
                // 0 inserts at the cursor, 2 at the end, anything else at the start
                int position = 0;
                if (mode == 0)
                {
                    position = text.getSelectionStart();
                    if (position < 0)
                    {
                        position = text.getText().length();
                    }
                }
                else if (mode == 2)
                {
                    position = text.getText().length();
                }
            
                // The whole text is rebuilt: getText returns the current text with the new text
                // spliced in at position, and setText puts it back. With format codes the inserted
                // text is preceded by a reset and a black colour code, so it comes out unstyled
                // and black. Inserting "XY" at 1 in "abc" gives "aXYbc".
                setText(text, getText(text, 0, -1, useNotify, newText, position), useNotify);
                
                // The cursor goes right after the inserted text, to 3 in that example.
                text.setSelection(position + newText.length());
            }
            break;
            
            // Returns int[2] with the sorted selection bounds, or -1, -1 without a non-empty
            // selection.
            case -1392508880: // RAPAGUI_TEXTSTYLE_GETSELECTION
            {
                int n1 = -1;
                int n2 = -1;
                
                int startSelection = Selection.getSelectionStart(text.getText());
                int endSelection = Selection.getSelectionEnd(text.getText());
                
                if ((startSelection != -1) && (endSelection != -1) && (startSelection != endSelection))
                {
                    if (startSelection > endSelection)
                    {
                        n1 = endSelection;
                        n2 = startSelection;
                    }
                    else
                    {
                        n1 = startSelection;
                        n2 = endSelection;
                    }

                }
                ret = new int[] {n1, n2};
            }
            break;
            
            // Returns the text from msg[1] to msg[2], with escape codes when the -2147483548 flag
            // is set.
            case -1392508873: // RAPAGUI_TEXTSTYLE_GETAREA
            {
                boolean useNotify = HWTagItem.GetBoolTagItem(wid.CreateTags, -2147483548);
                int Start = (Integer)msg.get(1);
                int End = (Integer)msg.get(2);
                ret = getText((TextView)v, Start, End, useNotify, null, 0);
            }
            break;
            
            case -1392508860: // RAPAGUI_TEXTSTYLE_GETPOS
            {
                TextView textView = (TextView)v;
                
                int offset = ((Integer)msg.get(1)).intValue();
                int numOfLines = textView.getLineCount();

                int minLine = 0;
                int minLineCut = 0;
                
                for (int i = 0; i < numOfLines; i ++)
                {
                    int rstart = textView.getLayout().getLineStart(i);
                    int rend = textView.getLayout().getLineEnd(i);
                    
                    if ((offset >= rstart) && (offset <= rend))
                    {
                        minLineCut = offset - rstart;
                        minLine = i;
                    }
                }
                
                // line in the high half, column in the low half
                ret = new Integer((minLine << 16) | minLineCut);
            }
            break;
            
            default:
                break;
        }
        
        return ret;
    }

    // Runs doMethod() on the UI thread and waits for its result
    public static Object doMethodEntry(final Object obj, final ArrayList<Object> args)
    {
        // Same handshake as aboutRapaGUIEntry: under the lock, check mForbidFutureTask, publish
        // and post the task, unlock, block on get(), then clear the slot. Returns null when tasks
        // are forbidden or doMethod threw.
        HollywoodActivity.mFutureTaskLock.lock();
        if (HollywoodActivity.mForbidFutureTask)
        {
            HollywoodActivity.mFutureTaskLock.unlock();
            return null;
        }
        HollywoodActivity.mCurrentFutureTask = new FutureTask<Object>(new Callable<Object>()
        {
            public Object call() throws Exception
            {
                return doMethod(obj, args);
            }
        });

        HollywoodActivity.mSingleton.runOnUiThread(HollywoodActivity.mCurrentFutureTask);
        HollywoodActivity.mFutureTaskLock.unlock();

        Object result = null;

        try
        {
            result = HollywoodActivity.mCurrentFutureTask.get();
        }
        catch(Exception e)
        {
            Log.v(TAG, "*** DOMETHOD() CAUGHT AN EXCEPTION: " + e.getMessage());
        }

        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();

        return result;
    }


    /**
     * Reports only when a handler was registered for id in the view's TagList. A positive
     * IgnoreCount swallows one event and counts down; setAttrs raises it for a quiet spinner
     * selection.
     */
    public static void doRapaGUIEvent(View v, int id, int subid)
    {
        HWTagItem tag = findWidgetTag(v, id);
        if (tag != null)
        {
            if (tag.IgnoreCount > 0)
            {
                tag.IgnoreCount--;
            }
            else
            {
                // The stored handler value must be a Long; subid carries extra detail, such as the
                // packed row and column of a checkbox event.
                nativeRapaGUIEvent((Long)tag.ObjectData, subid);
            }
        }
    }


    /**
     * Uses the system display density and truncates: 10 dp at density 2.625 gives 26 px.
     */
    public static int dpToPx(int dp)
    {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * The three lists must be at least as long as layouts; entry i becomes tab i.
     */
    private static void fillTabWidget(TabHost tabHost, ArrayList<View> layouts, ArrayList<String> labels, ArrayList<BitmapDrawable> drawables)
    {
        for (int i = 0; i < layouts.size(); i++)
        {
            addTab(tabHost, i, layouts.get(i), labels.get(i), drawables.get(i), false);
        }
    }


    /**
     * Depth-first search through nested LinearLayouts, which include TableLayout and TableRow, for
     * the first Button whose create tag -2147483414 equals tag; newObject asks for 1, 2 and 3 to
     * find a dialog's positive, negative and neutral buttons.
     */
    private static Button findButtonHint(LinearLayout parent, int tag)
    {
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            if (child instanceof Button)
            {
                HWWidget childtag = (HWWidget)child.getTag();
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

    /**
     * Returns the getOSD value of the first HollywoodSurface found depth-first. A nested group
     * answering 0 lets the search go on with the next sibling, and 0 comes back when no surface
     * exists.
     */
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
                if (rechild != 0)
                {
                    return rechild;
                }
            }
        }
        return 0;
    }


    /**
     * Linear scan of the runtime TagList; the first entry with the tag is returned, and null when
     * the view has no HWWidget, no list or no such entry.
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

    /**
     * The theme's actionBarSize as whole pixels for the current display metrics.
     */
    public static int getActionBarHeight()
    {
        TypedValue tv = new TypedValue();
        HollywoodActivity.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        return TypedValue.complexToDimensionPixelSize(tv.data,HollywoodActivity.getContext().getResources().getDisplayMetrics());
    }


    /**
     * Reads one attribute. Numeric results come back as an Integer built from rc, text and object
     * attributes return directly, and an unknown ID returns null.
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
            // Page count, or the current page with -1 when there are no pages.
            case -2147483602:
            case -2143141479:
                {
                    TabHost tabHost = (TabHost)v;
                    int count = tabHost.getTabWidget().getTabCount();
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
            // A page finds its host and index through the tags addTab gave it, and its title is
            // read from the host's title list.
            case -2147483574:
                {
                    TabHost tabHost = (TabHost)HWTagItem.GetObjectTagItem(hwWidget.TagList, -2147483410);
                    int index = HWTagItem.GetTagItem(hwWidget.TagList, -2147483409);
                    return ((ArrayList)HWTagItem.GetObjectTagItem(((HWWidget)tabHost.getTag()).CreateTags, -2143119380)).get(index);
                }
            // These return the object stored in the widget's create tags, which setAttrs updates
            // when the value changes.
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
            // Entry count of the popup list, from the adapter for the auto-complete field and from
            // the Spinner otherwise.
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
            // 1 for portrait, 2 for landscape, 0 for anything else.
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
                        // One less than the number of rows on screen: rows 3 to 9 visible give 6.
                        rc = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
                        break;
                    case -2143143724:
                        rc = listView.getFirstVisiblePosition();
                        break;
                    case -2143143652:
                        // The stored selection, -1 when nothing is selected.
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
                // Menu columns: the name, 1 when bit 2 of the flags is set, and 1 when bit 4 is
                // clear.
                HWMenuItem col = (HWMenuItem) obj;
                switch (id)
                {
                    case -2143151938:
                    case -2143117085:
                        return col.Name;
                    case -2143136214:
                        rc = ((col.Flags & 2) != 0) ? 1 : 0;
                        break;
                    case -2143113713:
                        rc = ((col.Flags & 4) == 0) ? 1 : 0;
                        break;
                }
                break;
            }
            // Sizes are reported in dp, truncated by pxToDp.
            case -2143145417:
                rc = pxToDp(v.getHeight());
                break;
            case -2143144351:
                // 1 means disabled.
                rc = v.isEnabled() ? 0 : 1;
                break;
            case -2143135674:
            case -2143130523:
            case -2143126426:
            case -2143101778:
            {
                // For a window's root layout the values describe the screen area: height is the
                // visible frame less the action bar, width the frame width, top the bar height,
                // and left stays 0. For a dialog they come from its window attributes.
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
            // newObject gives each radio button its row index as view ID, so this is the selected
            // index, or -1 with none.
            case -2143118527:
                rc = ((RadioGroup)v).getCheckedRadioButtonId();
                break;
            case -2143118424:
                rc = (v.getVisibility() == View.VISIBLE) ? 1 : 0;
                break;
            case -2143116796:
                // The background must be a plain colour, as newObject and setPopColor set it; the
                // alpha byte is dropped.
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
                // Escape codes are produced when the type's styled flag is set: -2147483548 for
                // the editor, -2147483549 for the float text.
                return getText((TextView)v, 0, -1, HWTagItem.GetBoolTagItem(hwWidget.CreateTags, id == -1392508926 ? -2147483548 : -2147483549), null, 0);
            case -2143103822:
            case -2143093797:
            case -2143093082:
                {
                    MyScrollCanvas mv = (MyScrollCanvas)v;
                    switch (id)
                    {
                        case -2143103822:
                            // The position along the bar's own axis; auto-scaling canvases report
                            // all three values in dp.
                            rc = mv.isHoriz() ? mv.getScrollX() : mv.getScrollY();
                            break;
                        case -2143093797:
                            rc = mv.getMUIEntries();
                            break;
                        case -2143093082:
                            rc = mv.getMUIVisible();
                            break;
                    }
                    if (mv.isAutoScale())
                    {
                        rc = pxToDp(rc);
                    }
                }
                break;
            case -2143099900:
                break;
            case -2061826159:
                // Cursor position, with 0 when there is none.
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
                    // Sorted bounds of a non-empty selection, -1 otherwise.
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
                        case -1392508908:
                        {
                            // Is there a non-empty selection?
                            int start = Selection.getSelectionStart(text.getText());
                            int end = Selection.getSelectionEnd(text.getText());
                            if ((start != -1) && (end != -1) && (start != end))
                            {
                                // 1 when a non-empty selection exists, else 0.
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
                            // Looks at the spans found over the selection bounds; a colour query
                            // returns the RGB of the last colour span found, and 0 with none.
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
                            // Whether the text watcher has recorded a change.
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
        // Same handshake as doMethodEntry, returning getAttr's result or null.
        HollywoodActivity.mFutureTaskLock.lock();
        if (HollywoodActivity.mForbidFutureTask)
        {
            HollywoodActivity.mFutureTaskLock.unlock();
            return null;
        }
        HollywoodActivity.mCurrentFutureTask = new FutureTask<Object>(new Callable<Object>()
        {
            public Object call() throws Exception
            {
                return getAttr(obj, id);
            }
        });

        HollywoodActivity.mSingleton.runOnUiThread(HollywoodActivity.mCurrentFutureTask);
        HollywoodActivity.mFutureTaskLock.unlock();

        Object result = null;

        try
        {
            result = HollywoodActivity.mCurrentFutureTask.get();
        }
        catch(Exception e)
        {
            Log.v(TAG, "*** GETATTR() CAUGHT AN EXCEPTION: " + e.getMessage());
        }

        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();

        return result;
    }


    private static int getGroupHAlign(ArrayList<HWTagItem> CreateTags)
    {
        // 0 left, 1 centre, 2 right, with 1 passed as the default argument; any other value is
        // returned unchanged and used as a raw Gravity.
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
        // 0 top, 1 centre, 2 bottom, with the same default and pass-through as getGroupHAlign.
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

    /**
     * Returns start..end of the text. Without format commands this is the plain substring; with
     * them each character is written after the escape codes needed to reach its styles: ESC b, ESC
     * i and ESC u switch on bold, italic and underline, ESC n switches all three off, and ESC
     * P[rrggbb] sets the colour. Insert, when given, is spliced in at InsertStart. setText reads
     * the same codes, so the output can be set back.
     */
    private static String getText(TextView tv, int start, int end, boolean FormatCommands, String Insert, int InsertStart)
    {
        CharSequence ssb = tv.getText();   // a plain String unless format commands made spans
        String str = ssb.toString();
        int strlen = str.length();

        // Adapt for "-1" parameters

        if (end == -1)
        {
            end = strlen;
        }
        // Negative starts clamp to 0 and ends past the text clamp to its length. If start >= end,
        // the result is empty.
        if (start < 0)
        {
            start = 0;
        }

        // Validate the parameters also

        if (end > strlen)
        {
            end = strlen;
        }

        // Without format commands the plain body string from start to end is passed back, with
        // the insert

        if (FormatCommands == false)
        {
            str = (start < end) ? str.substring(start, end) : "";
            // In plain mode InsertStart counts within the extracted text.
            return (Insert == null) ? str : str.substring(0, InsertStart) + Insert + str.substring(InsertStart);
        }

        // Append each character, emitting style codes wherever the styles change.

        StringBuilder tmp = new StringBuilder(1024);
        boolean flags_b = false, flags_i = false, flags_u = false;
        int color = -1;

        boolean didInsert = false;

        while (start < end)
        {
            // Spans are looked up one character at a time, so the codes follow every style change
            // exactly.
            Object span[] = ((Spanned) ssb).getSpans(start, start + 1, Object.class);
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

            // Codes only switch styles on, so when any style ends ESC n resets all three and the
            // steps below switch the remaining ones on again: bold-italic "ab" followed by italic
            // "c" becomes ESC b ESC i "ab" ESC n ESC i "c".
            if ((flags_b && !need_b) || (flags_i && !need_i) || (flags_u && !need_u) || doInsert)
            {
                tmp.append("\u001b" + "n");
                flags_b = false;
                flags_i = false;
                flags_u = false;
            }

            if (doInsert)
            {
                // Inserted text starts from a reset and black, so it takes none of the surrounding
                // styles; color 0 records black as the current colour.
                tmp.append("\u001b" + "P[000000]" + Insert);
                color = 0;
                didInsert = true;
            }

            // -1 (no colour seen yet) is no colour to write, also after an insert
            if ((color_c != color) && (color_c != -1))
            {
                // Two hex digits per channel: colour 0x336699 is written as ESC P[336699].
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

        // An insert at the end of the range, where the loop never reached InsertStart, is appended
        // with the same reset and black prefix.
        if ((Insert != null) && (!didInsert))
        {
            tmp.append("\u001b" + "n" + "\u001b" + "P[000000]" + Insert);
        }

        return tmp.toString();
    }


    /**
     * Popobject fields take view IDs counting up from 1000 after this runs.
     */
    public static void initialize()
    {
        comboBoxCount = 1000;
    }


    /**
     * Case-insensitive "true" and "on", or exactly "1", count as on; "yes", "2" and " on" do not.
     */
    public static boolean isToggleOn(String s)
    {
        return (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("on") || s.equals("1"));
    }


    private static void killStyle(SpannableStringBuilder ssb, int start, int end, boolean need_b, boolean need_i, boolean need_u, boolean need_color, int color, Object span)
    {
        // The span is removed, and only the parts outside [start, end) get the style back. A span
        // over 2..10 with range 4..6 leaves pieces 2..4 and 6..10. A colour span's pieces keep its
        // own colour.
        if (span instanceof ForegroundColorSpan)
            color = ((ForegroundColorSpan) span).getForegroundColor();
        int span_start = ssb.getSpanStart(span);
        int span_end = ssb.getSpanEnd(span);
        ssb.removeSpan(span);

        // A span over 2..10 with range 0..4 keeps only the piece 4..10.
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
        // data must hold at least width * height pixels. The alpha bytes of 8-bit sources are
        // ignored: their pixels are made opaque before createBitmap premultiplies them.
        int[] pixels = data;
        if (is8bit) {
            pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++)
                pixels[i] = data[i] | 0xff000000; }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // The flag tells drawing whether alpha must be honoured; 8-bit sources are drawn opaque.
        bitmap.setHasAlpha(!is8bit);
        return new BitmapDrawable(HollywoodActivity.getContext().getResources(), bitmap);
    }


    /**
     * rc always gets exactly two entries: the View (or null) and the object. A dialog widget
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
            // A dialog widget is a Space placeholder whose -2147483419 tag holds the AlertDialog
            // built in newObject; that dialog becomes the object and the view is null.
            if (hwWidget != null && hwWidget.Type == CLASS_DIALOG)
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

	/**
	 * Next view ID for a Popobject field, taken and incremented for each one made; initialize sets
	 * it to 1000.
	 */
	private static int comboBoxCount = 0;

	/**
	 * Creates the view for one class name on the UI thread. Common tags are read first; each
	 * branch then builds its views, sets the type code, stretch flags and default size, and may
	 * collect runtime tags in bundledCreateTags: a wrapping container under -2147483419, an item
	 * list under -2143157485 or a selection under -2147483418. The HWWidget attached at the end
	 * carries all of this, and an unknown class name returns null.
	 */
	static public Object newObject(String className, ArrayList<HWTagItem> tags)
	{
		int type;
		View objectView = null;
		ArrayList<HWTagItem> bundledCreateTags = null;
		boolean hSizable = false;
		boolean vSizable = false;
		boolean haveTableLayout = false;
		// -1 for width or height means no default size; branches may override either.
		int width = HWTagItem.GetTagItem(tags, -2143111780, -1);
		int height = HWTagItem.GetTagItem(tags, -2143145417, -1);
		boolean showMe = HWTagItem.GetBoolTagItem(tags, -2143118424, true);
		boolean disableStatus = HWTagItem.GetBoolTagItem(tags, -2143144351);
		boolean fixedHorizontal = HWTagItem.GetBoolTagItem(tags, -2147483553);
		boolean fixedVertical = HWTagItem.GetBoolTagItem(tags, -2147483552);
		// HaveTagItem tells an absent stretch tag from one set to false; some types stretch only
		// when the tag is present.
		boolean explicitHSizable = HWTagItem.HaveTagItem(tags, -2147483553);
		boolean explicitVSizable = HWTagItem.HaveTagItem(tags, -2147483552);

		if (className.equals("_Button.mui"))
		{
			// Button
			Button button;
			String Label = HWTagItem.GetStringTagItem(tags, -2147483542);
			boolean Toggle = HWTagItem.GetBoolTagItem(tags, -2147483632);
			BitmapDrawable bDrawable = (BitmapDrawable)HWTagItem.GetObjectTagItem(tags, -2147483544);
			int imageAlign = HWTagItem.GetTagItem(tags, -2147483543, 0);
			// A toggle shows the same label on and off, so its text does not change with its
			// state.
			if (Toggle == true)
			{
				ToggleButton toggleButton = new ToggleButton(HollywoodActivity.getContext());
				button = toggleButton;
				toggleButton.setText(convLabelString(Label, tags));
				toggleButton.setTextOn(convLabelString(Label, tags));
				toggleButton.setTextOff(convLabelString(Label, tags));
			}
			else
			{
				button = new Button(HollywoodActivity.getContext());
				button.setText(convLabelString(Label, tags));
			}
			if (bDrawable != null)
			{
				// 0 puts the image left of the text and 1 right; other values show no image.
				switch (imageAlign)
				{
					case 0:
						button.setCompoundDrawablesWithIntrinsicBounds(bDrawable, null, null, null);
						break;
					case 1:
						button.setCompoundDrawablesWithIntrinsicBounds(null, null, bDrawable, null);
						break;
				}
			}
			objectView = button;
			type = CLASS_BUTTON;
			// Buttons stretch across unless fixed, and vertically only when the vertical tag is
			// present and not set.
			hSizable = fixedHorizontal != true;
			vSizable = explicitVSizable == true && fixedVertical != true;
		} 
		else if (className.equals("_Checkmark.mui"))
		{
			// Checkbox
			String Label = HWTagItem.GetStringTagItem(tags, -2147483639);
			boolean Selected = HWTagItem.GetBoolTagItem(tags, -2143132341);
			CheckBox checkbox = new CheckBox(HollywoodActivity.getContext());
			checkbox.setText(convLabelString(Label, tags));
			if (Selected == true)
				checkbox.setChecked(true);
			objectView = checkbox;
			type = CLASS_CHECKMARK;
			// Checkmarks, radios, labels and images always use their natural size.
			width = -1;
			height = -1;
		} 
		else if (className.equals("Cycle.mui"))
		{
			// Spinner
			ArrayList<Object> Entries = (ArrayList<Object>)HWTagItem.GetObjectTagItem(tags, -2143156695);
			int Active = HWTagItem.GetTagItem(tags, -2143152248);
			Spinner spinner = new Spinner(HollywoodActivity.getContext());
			if (Entries == null)
				Entries = new ArrayList<Object>();
			int Count = Entries.size();
			// The active index is clamped into the entries: 5 with 3 entries becomes 2, and with
			// no entries it ends at -1.
			if (Active < 0)
				Active = 0;
			if (Active >= Count)
				Active = Count - 1;
			ArrayAdapter<Object> array = new ArrayAdapter<Object>(HollywoodActivity.getContext(), android.R.layout.simple_spinner_dropdown_item, Entries);
			spinner.setAdapter(array);
			spinner.setSelection(Active);
			// The entry list is kept so doMethod can edit it and build new adapters on it.
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2143157485, Entries);
			objectView = spinner;
			type = CLASS_CYCLE;
			hSizable = fixedHorizontal != true;
			height = -1;
		} 
		else if (className.equals("Radio.mui"))
		{
			// Radio group
			ArrayList<Object> Entries = (ArrayList<Object>)HWTagItem.GetObjectTagItem(tags, -2143111519);
			// The entries tag must be given for a radio group, since its size is read here.
			int Active = HWTagItem.GetTagItem(tags, -2143118527);
			int Count = Entries.size();
			if (Active < 0)
				Active = 0;
			if (Active >= Count)
				Active = Count - 1;
			RadioGroup radiogroup = new RadioGroup(HollywoodActivity.getContext());
			radiogroup.setOrientation(LinearLayout.VERTICAL);
			for (int Row = 0; Row < Count; ++Row)
			{
				RadioButton radiobutton = new RadioButton(HollywoodActivity.getContext());
				radiobutton.setText(convLabelString((String)Entries.get(Row), tags));
				// Button IDs equal their index, so check(Active) selects by index and getAttr can
				// return the checked ID as the index.
				radiobutton.setId(Row);
				radiogroup.addView(radiobutton);
			}
			radiogroup.check(Active);
			objectView = radiogroup;
			type = CLASS_RADIO;
			width = -1;
			height = -1;
		}
		else if (className.equals("Listview.mui"))
		{
			// Listview
			boolean showTitles = HWTagItem.GetBoolTagItem(tags, -2143142298);
			ArrayList columns = (ArrayList)HWTagItem.GetObjectTagItem(tags, -2147483497);
			int columnCount = HWTagItem.GetTagItem(tags, -2147483393);
			ListView listview = new ListView(HollywoodActivity.getContext());
			// A list view without a size gets 300 x 100 dp.
			if (width == -1)
				width = 300;
			if (height == -1)
				height = 100;
			MyListViewArrayAdapter adapter = new MyListViewArrayAdapter(new ArrayList<>(), columns, columnCount);
			listview.setAdapter(adapter);
			// The selection starts empty.
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2147483418, -1);
			if (showTitles == true)
			{
				// Put the header together!
				LinearLayout rootLayout = new LinearLayout(HollywoodActivity.getContext());
				rootLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout header = new LinearLayout(HollywoodActivity.getContext());
				header.setOrientation(LinearLayout.HORIZONTAL);
				header.setLayoutParams(params);
				// A checkbox column's header wraps its padded title, " Title " when centred and
				// "Title  " otherwise; other columns share the remaining width equally with weight
				// 1.
				for (int i = 0; i < columns.size(); ++i)
				{
					ArrayList<HWTagItem> widgetTags = (ArrayList<HWTagItem>)columns.get(i);
					String Title = HWTagItem.GetStringTagItem(widgetTags, -2147483641);
					int alignment = HWTagItem.GetTagItem(widgetTags, -2147483470, 0);
					boolean collapseColumn = HWTagItem.GetBoolTagItem(widgetTags, -2147483472);
					TextView column = new TextView(HollywoodActivity.getContext());
					if (Title == null)
						Title = "Column";
					if (collapseColumn == true)
					{
						if (alignment == 1)
							Title = " " + Title + " ";
						else
							Title = Title + "  ";
					}
					LinearLayout.LayoutParams layp = new LinearLayout.LayoutParams(
							collapseColumn?LinearLayout.LayoutParams.WRAP_CONTENT:0,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					if (collapseColumn == false)
						layp.weight = 1;
					column.setLayoutParams(layp);
					column.setText(Title);
					column.setGravity(mapAlign(alignment));
					header.addView(column);
				}
				listview.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				rootLayout.addView(header);
				rootLayout.addView(listview);
				// With a header, header and list are wrapped in one layout, which groups lay out
				// in place of the list.
				addTagItem(bundledCreateTags, -2147483419, rootLayout);
				adapter.setHeader(header);
			}
			listview.setOnItemClickListener(mOnItemClickListener);
			objectView = listview;
			type = CLASS_LISTVIEW;
			vSizable = fixedVertical != true;
			hSizable = fixedHorizontal != true;
		} 
		else if (className.equals("Listtree.mcc"))
		{
			// TheTree

			TextView unsupportedMsg = new TextView(HollywoodActivity.getContext());
			// A text is shown in place of a tree, with the same default size as a list view.
			unsupportedMsg.setText("Treeview widget not supported on this platform");
			unsupportedMsg.setGravity(Gravity.CENTER);
			
			objectView = unsupportedMsg;
			type = CLASS_LISTTREE;
			vSizable = fixedVertical != true;
			hSizable = fixedHorizontal != true;

			if( width == -1 )
				width = 300;
			if( height == -1 )
				height = 100;
		} 
		else if (className.equals("_Label.mui"))
		{
			// Label
			String Label = HWTagItem.GetStringTagItem(tags, -2143094564);
			TextView label = new TextView(HollywoodActivity.getContext());
			// Labels drop their underscores through convLabelString; Text.mui shows its string as
			// given.
			label.setText(convLabelString(Label, tags));
			objectView = label;
			type = CLASS_LABEL;
			width = -1;
			height = -1;
		} 
		else if (className.equals("Text.mui"))
		{
			// Text
			String Label = HWTagItem.GetStringTagItem(tags, -2143094564);
			int align = HWTagItem.GetTagItem(tags, -2147483533, 0);
			HWTagItem.GetBoolTagItem(tags, -2143114140);
			TextView label = new TextView(HollywoodActivity.getContext());
			label.setText(Label);
			label.setGravity(mapAlign(align) | Gravity.TOP);
			objectView = label;
			type = CLASS_TEXT;
			height = -1;
			hSizable = true;
		}
		else if (className.equals("Floattext.mui"))
		{
			// Text
			String Label = HWTagItem.GetStringTagItem(tags, -2143104662);
			int align = HWTagItem.GetTagItem(tags, -2147483550, 0);
			// The flag decides whether the text's escape codes are turned into styles.
			boolean editable = HWTagItem.GetBoolTagItem(tags, -2147483549);

			TextView label = new TextView(HollywoodActivity.getContext());

			if(width == -1 )
			{
				width = 300;	// ensure some value
			}

			if(height == -1 )
			{
				height = 40;
			}

			if( Label != null )
			{
				setText(label, Label, editable);
			}

			label.setGravity(mapAlign(align) | Gravity.TOP);

			// The float text scrolls inside a ScrollView, and the outer layout is registered as
			// the container that groups lay out; the text view stays the object for attribute
			// calls.
			LinearLayout rootLayout = new LinearLayout(HollywoodActivity.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.setLayoutParams(params);

			ScrollView scrollLayout = new ScrollView(HollywoodActivity.getContext());
			scrollLayout.setFillViewport(true);
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);			

			scrollLayout.setLayoutParams(params);

			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;

			label.setLayoutParams(params);
			scrollLayout.addView(label);

			rootLayout.addView(scrollLayout);

			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2147483419, rootLayout);

			objectView = label;
			type = CLASS_FLOATTEXT;
			vSizable = fixedVertical != true;
			hSizable = fixedHorizontal != true;
		} 
		else if (className.equals("TextEditor.mcc"))
		{
			// TextEditor

			String Content = HWTagItem.GetStringTagItem(tags, -1392508926);
			String Prompt = HWTagItem.GetStringTagItem(tags, -1392508851);
			int align = HWTagItem.GetTagItem(tags, -1392508917, 0);
			boolean editable = HWTagItem.GetBoolTagItem(tags, -2147483548);
			boolean noWrap = HWTagItem.GetBoolTagItem(tags, -2147483545);
			MyEditText editText = new MyEditText(HollywoodActivity.getContext(), editable, -1392508853);
			if(width == -1 )
				width = 300;	// ensure some value
			if(height == -1 )
				height = 100;

			// Multi-line text with suggestions switched off.
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

			if( Content != null )
			{
				setText(editText, Content, editable);
			}
			if( Prompt != null )
			{
				editText.setHint(Prompt);
			}

			editText.setGravity(mapAlign(align) | Gravity.TOP);
			// Horizontal scrolling keeps long lines from wrapping.
			if( noWrap == true )
				editText.setHorizontallyScrolling(true);

			LinearLayout rootLayout = new LinearLayout(HollywoodActivity.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.setLayoutParams(params);

			ScrollView scrollLayout = new ScrollView(HollywoodActivity.getContext());
			scrollLayout.setFillViewport(true);
			params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
			scrollLayout.setLayoutParams(params);

			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			editText.setLayoutParams(params);
			scrollLayout.addView(editText);

			rootLayout.addView(scrollLayout);

			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2147483419, rootLayout);

			objectView = editText;

			type = CLASS_TEXTEDITOR;
			vSizable = fixedVertical != true;
			hSizable = fixedHorizontal != true;
		}
		else if (className.equals("String.mui"))
		{
			// String
			String Label = HWTagItem.GetStringTagItem(tags, -2143121411);
			// AllowedChars chooses between numeric and text input: each digit sets its bit in
			// digitsUsed, + or - and . set their flags, and any other character marks non-numeric
			// input.
			String AllowedChars = HWTagItem.GetStringTagItem(tags, -2143099935);
			String Prompt = HWTagItem.GetStringTagItem(tags, -2143125809);
			boolean secret = HWTagItem.GetBoolTagItem(tags, -2143123607);
			int MaxChars = HWTagItem.GetTagItem(tags, -2143139452);
			MyEditText editText = new MyEditText(HollywoodActivity.getContext(), false, -2143121411);
			objectView = editText;
			int i;
			// These are states for AllowedChars while parsing it:
			int digitsUsed = 0;
			int signUsed = 0;
			int dotUsed = 0;
			int nonNumericUsed = 0;
			if( AllowedChars != null )
			{
				for(i=0; i < AllowedChars.length(); ++i )
				{
					int c = AllowedChars.charAt(i);
					if( (c >= '0') && (c <= '9')	)
					{
						c -= '0';
						// All ten digits give 1023: "0123456789-." turns into signed decimal
						// number input, while "0123" (mask 15) stays text input.
						digitsUsed |= (1 << c);
					}
					else if( (c == '+') || (c == '-') )
					{
						signUsed = 1;
					}
					else if( c == '.' )
					{
						dotUsed = 1;
					}
					else
					{
						nonNumericUsed = 1;
					}
				}
			}

			int inputType;

			// Numeric input only if all digits and nothing but digits, sign and dot are allowed:
			if( ((digitsUsed != 0) && (digitsUsed == 1023)) && (nonNumericUsed == 0) )
			{
				// Hidden input uses the numeric password variation for numbers and the text one
				// otherwise.
				inputType = InputType.TYPE_CLASS_NUMBER|(secret?InputType.TYPE_NUMBER_VARIATION_PASSWORD:0);
				if( signUsed != 0 )
					inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
				if( dotUsed != 0 )
					inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
			}
			else if( secret )
			{
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
			else
			{
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			}

			editText.setInputType(inputType);

			// 0 means no length limit.
			if( MaxChars != 0 )
			{
				InputFilter.LengthFilter curFilter = new InputFilter.LengthFilter(MaxChars);
				editText.setFilters(new InputFilter[] {curFilter});
			}
			if( Label != null )
			{
				editText.setText(Label);
			}
			if( Prompt != null )
			{
				editText.setHint(Prompt);
			}
			type = CLASS_STRING;
			hSizable = fixedHorizontal != true;
		}
		else if (className.equals("Gauge.mui"))
		{
			// TheGauge
			boolean horizontal = HWTagItem.GetBoolTagItem(tags, -2143145251, true);
			// The maximum defaults to 100; a gauge stretches only along its orientation.
			int max = HWTagItem.GetTagItem(tags, -2143109925, 100);
			int current = HWTagItem.GetTagItem(tags, -2143096611);
			ProgressBar progressbar = new ProgressBar(HollywoodActivity.getContext(), null, android.R.attr.progressBarStyleHorizontal);
			progressbar.setMax(max);
			progressbar.setProgress(current);
			objectView = progressbar;
			type = CLASS_GAUGE;
			hSizable = (horizontal == true && fixedHorizontal != true);
			vSizable = (horizontal != true && fixedVertical != true);
		} 
		else if (className.equals("Busy.mcc"))
		{
			// Busy
			ProgressBar progressbar = new ProgressBar(HollywoodActivity.getContext(), null, android.R.attr.progressBarStyleHorizontal);
			// Shown as a horizontal progress bar; doMethod can switch it to and from indeterminate
			// mode.
			objectView = progressbar;
			type = CLASS_BUSY;
			hSizable = (fixedHorizontal != true);
			vSizable = (explicitVSizable == true && fixedVertical != true);
		} 
		else if (className.equals("Slider.mui"))
		{
			// Slider
			boolean horizontal = HWTagItem.GetBoolTagItem(tags, -2143094063, true);
			boolean drawInfo = HWTagItem.GetBoolTagItem(tags, -2143155418, false);
			int min = HWTagItem.GetTagItem(tags, -2143099900);
			int max = HWTagItem.GetTagItem(tags, -2143103094, 100);
			// The starting value defaults to the minimum tag.
			int current = HWTagItem.GetTagItem(tags, -2143113670, min);
			SeekBar seekbar = new SeekBar(HollywoodActivity.getContext());
			TextView progressLabel = null;
			// With the flag unset the bar gets a value label under it; both go into a vertical
			// container, and the listener is installed now so the label follows the value.
			if (drawInfo == false)
			{
				LinearLayout linearlayout = new LinearLayout(HollywoodActivity.getContext());
				linearlayout.setOrientation(LinearLayout.VERTICAL);
				seekbar.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				progressLabel = new TextView(HollywoodActivity.getContext());
				progressLabel.setGravity(Gravity.CENTER);
				progressLabel.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				linearlayout.addView(seekbar);
				linearlayout.addView(progressLabel);
				seekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
				addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2147483419, linearlayout);
			}
			seekbar.setMax(max);
			seekbar.setProgress(current);
			if (progressLabel != null)
				progressLabel.setText(Integer.toString(current));
			objectView = seekbar;
			type = CLASS_SLIDER;
			height = -1;
			hSizable = (horizontal == true && fixedHorizontal != true);
			vSizable = (horizontal != true && fixedVertical != true);
		}
		else if (className.equals("Register.mui"))
		{
			// Register
			ArrayList tabTitles = (ArrayList)HWTagItem.GetObjectTagItem(tags, -2143119380);
			ArrayList tabPages = (ArrayList)HWTagItem.GetObjectTagItem(tags, -2147483599);
			ArrayList tabIcons = (ArrayList)HWTagItem.GetObjectTagItem(tags, -2147483531);
			// -1000 marks that no active page was given and is replaced by 0 below; other negative
			// values take setActivePage's meanings.
			int activePage = HWTagItem.GetTagItem(tags, -2143141479, -1000);
			TabWidget widget = new TabWidget(HollywoodActivity.getContext());
			widget.setId(android.R.id.tabs);

			FrameLayout layout = new FrameLayout(HollywoodActivity.getContext());
			layout.setMeasureAllChildren(true);
			layout.setId(android.R.id.tabcontent);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.MATCH_PARENT, 1));

			LinearLayout layout2 = new LinearLayout(HollywoodActivity.getContext());
			layout2.setOrientation(LinearLayout.VERTICAL);
			layout2.addView(widget);
			layout2.addView(layout);

			TabHost tabHost = new TabHost(HollywoodActivity.getContext(), null);
			tabHost.setMeasureAllChildren(true);
			tabHost.addView(layout2);
			tabHost.setup();
			
			fillTabWidget(tabHost, tabPages, tabTitles, tabIcons);

			int i;
			int Measure = 0;
			// Width and height become the largest measured page in pixels; these stay unconverted
			// because the pixel-conversion helpers exclude Register.
			width = 0;
			height = 0;
			// This snippet of code will measure the tab with the largest width and height,
			// so we can determine the minimum size of the final tab widget
			for(i=0; i < tabPages.size(); ++i )
			{
				// Each page is made current before measuring, so its content exists and counts in
				// the host's size.
				setActivePage(tabHost, i, false);
				tabHost.measure(View.MeasureSpec.makeMeasureSpec(
						0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
								0, View.MeasureSpec.UNSPECIFIED));
				Measure = tabHost.getMeasuredWidth();
				if( Measure > width )
					width = Measure;
				Measure = tabHost.getMeasuredHeight();
				if( Measure > height )
					height = Measure;
			}
			// Activate every page once, then the active one
			for(i=0; i < tabPages.size(); ++i )
				setActivePage(tabHost, i, false);

			if( activePage == -1000 )
				activePage = 0;
			// The active page is selected last so it ends up in front.
			setActivePage(tabHost, activePage, false);
			objectView = tabHost;
			type = CLASS_REGISTER;
			hSizable = true;
			vSizable = true;
		}
		else if (className.equals("_VSpace.mui"))
		{
			// Vspace
			height = HWTagItem.GetTagItem(tags, -2143114965);
			// Spacers take only their fixed size from the tag and never stretch.
			objectView = new Space(HollywoodActivity.getContext());
			type = CLASS_VSPACE;
			hSizable = false;
			vSizable = false;
		}
		else if (className.equals("_HSpace.mui"))
		{
			// Hspace
			width = HWTagItem.GetTagItem(tags, -2143116303);
			objectView = new Space(HollywoodActivity.getContext());
			type = CLASS_HSPACE;
			hSizable = false;
			vSizable = false;
		} 
		else if (className.equals("Rectangle.mui"))
		{
			// Not 1:1 really, but let's just stretch out the object
			objectView = new Space(HollywoodActivity.getContext());
			// The rectangle is an empty space that stretches both ways.
			type = CLASS_RECTANGLE;
			hSizable = true;
			vSizable = true;
		}
		else if (className.equals("_HLine.mui"))
		{
			// HLine
			objectView = new View(HollywoodActivity.getContext());
			// A 1 dp line in translucent black that stretches along its length unless fixed.
			objectView.setBackgroundColor(0x70000000);
			type = CLASS_HLINE;
			hSizable = (fixedHorizontal != true);
			height = 1;
		}
		else if (className.equals("_VLine.mui"))
		{
			// VLine
			objectView = new View(HollywoodActivity.getContext());
			objectView.setBackgroundColor(0x70000000);
			type = CLASS_VLINE;
			vSizable = (fixedVertical != true);
			width = 1;
		}
		else if (className.equals("Poppen.mui"))
		{
			// Pen Requester
			int color = HWTagItem.GetTagItem(tags, -2143116796);
			String Title = HWTagItem.GetStringTagItem(tags, -2143113923);
			View colorbox = new View(HollywoodActivity.getContext());		
			// The colour tag is RGB; the box shows it opaque.
			colorbox.setBackgroundColor(0xff000000|color);
			LinearLayout linearlayout = new LinearLayout(HollywoodActivity.getContext());
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0f;
			colorbox.setLayoutParams(params);
			Button button = new Button(HollywoodActivity.getContext());
			button.setText("...");
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The requester gets the title, the box's current RGB and the box itself.
					Drawable background = colorbox.getBackground();
					int res = ((ColorDrawable)background).getColor();
					HollywoodActivity.mSingleton.colorRequestReal(Title, res&0xffffff, colorbox);
				}
			});
			button.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearlayout.addView(colorbox);
			linearlayout.addView(button);
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2147483419, linearlayout);
			// A throwaway EditText is measured only to give the row the height of a text field, in
			// pixels, which the vertical pixel helper leaves unconverted for Poppen.
			EditText edittext = new EditText(HollywoodActivity.getContext());
			edittext.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			edittext.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = edittext.getMeasuredHeight();
			objectView = colorbox;
			type = CLASS_POPPEN;
			hSizable = (fixedHorizontal != true);
		}
		else if (className.equals("Popasl.mui"))
		{
			// FileRequester
			String pathName = HWTagItem.GetStringTagItem(tags, -2143121411);
			int aslType = HWTagItem.GetTagItem(tags, -2143101123);
			// aslType 1 is font mode, in which the button only shows a message.
			boolean fontMode = (aslType == 1);
			String Title = HWTagItem.GetStringTagItem(tags, -2146959359);
			String Pattern = HWTagItem.GetStringTagItem(tags, -2146959350);	
			boolean drawersOnly = HWTagItem.GetBoolTagItem(tags, -2146959313);
			boolean saveMode = HWTagItem.GetBoolTagItem(tags, -2146959316);
			
			final MyEditText et = new MyEditText(HollywoodActivity.getContext(), false, -2143121411);
			et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			if( pathName != null )
				et.setText(pathName);
			LinearLayout linearlayout = new LinearLayout(HollywoodActivity.getContext());
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0f;
			et.setLayoutParams(params);
			Button button = new Button(HollywoodActivity.getContext());
			button.setText("...");
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if( fontMode )
					{
						HollywoodActivity.mSingleton.systemRequestReal("Hollywood", "Font selection unsupported on this platform!", "OK");
					}
					else if( drawersOnly == true )
					{
						HollywoodActivity.mSingleton.pathRequest(Title, null, et);
					}
					else
					{
						// Save mode is passed as 2 and load mode as 0.
						HollywoodActivity.mSingleton.fileRequest("File dialog", Title != null ? Title : "Select file", Pattern, saveMode?2:0, null, null, et);
					}
				}
			});
			button.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearlayout.addView(et);
			linearlayout.addView(button);
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2147483419, linearlayout);
			objectView = et;
			// Font mode takes precedence over drawers-only when both apply.
			type = fontMode ? CLASS_POPFONT : drawersOnly ? CLASS_POPDRAWER : CLASS_POPFILE;
			hSizable = (fixedHorizontal != true);
			height = -1;
		}
		else if (className.equals("Popobject.mui"))
		{
			// PopObject
			ArrayList<Object> entries = (ArrayList<Object>)HWTagItem.GetObjectTagItem(tags, -2147483537);
			String Text = HWTagItem.GetStringTagItem(tags, -2143121411);
			final MyAutoCompleteTextView cb = new MyAutoCompleteTextView(HollywoodActivity.getContext());

			// Each field gets a fresh ID from comboBoxCount, which showDropDown uses to anchor the
			// list to the field itself.
			int comboboxId = comboBoxCount++;
			cb.setSingleLine();
			cb.setId(comboboxId);
			// With a threshold of 4096 characters typing does not open the list; the "..." button
			// opens it through showDropDown.
			cb.setThreshold(4096);

			if (entries == null)
				entries = new ArrayList<Object>();
			ArrayAdapter<Object> array = new ArrayAdapter<Object>(HollywoodActivity.getContext(), android.R.layout.simple_spinner_dropdown_item, entries);
			cb.setAdapter(array);

			if (Text != null)
				cb.setText(Text);
			LinearLayout linearlayout = new LinearLayout(HollywoodActivity.getContext());
			vSizable = false;
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0f;
			cb.setLayoutParams(params);
			Button button = new Button(HollywoodActivity.getContext());
			button.setText("...");
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showDropDown(cb);
				}
			});
			button.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearlayout.addView(cb);
			linearlayout.addView(button);

			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2143157485, entries);
			addTagItem(bundledCreateTags, -2147483419, linearlayout);

			objectView = cb;
			type = CLASS_POPLIST;
			hSizable = (fixedHorizontal != true);
			height = -1;
		}
		else if (className.equals("Image.mui"))
		{
			// Image
			BitmapDrawable bDrawable = (BitmapDrawable)HWTagItem.GetObjectTagItem(tags, -2147483565);
			ImageView imageview = new ImageView(HollywoodActivity.getContext());
			imageview.setImageDrawable(bDrawable);
			objectView = imageview;
			type = CLASS_IMAGE;
			width = -1;
			height = -1;
		}
		else if (className.equals("_Hollywood.mui"))
		{
			// Cross-Reference - actually the view this time
			Long RefP = (Long)HWTagItem.GetObjectTagItem(tags, -2147483497);
			// The surface gets width and height as given, and stretches only when a stretch tag is
			// present and not set.
			HollywoodSurface surface = new HollywoodSurface(HollywoodActivity.getContext());
			surface.setData(width, height, 
					RefP, true);
			hSizable = (explicitHSizable == true) && (fixedHorizontal != true);
			vSizable = (explicitVSizable == true) && (fixedVertical != true);
			objectView = surface;
			type = CLASS_HOLLYWOOD;
		}
		else if (className.equals("HTMLview.mcc"))
		{
			// HTMLview.mcc
			String URL = HWTagItem.GetStringTagItem(tags, -1392496599);
			HWTagItem.GetStringTagItem(tags, -2147483526);
			String RawData = HWTagItem.GetStringTagItem(tags, -1392496635);
			WebView webView = new WebView(HollywoodActivity.getContext());
			webView.setWebViewClient(new MyWebViewClient(webView));

			// A URL takes precedence over raw data.
			if( URL != null )
				webView.loadUrl(URL);
			else if( RawData != null )
				webView.loadData(RawData, null, null);

			objectView = webView;
			type = CLASS_HTMLVIEW;
			vSizable = (fixedVertical != true);
			hSizable = (fixedHorizontal != true);
		}
		else if (className.equals("TheBar.mcc"))
		{
			// TheBar.mcc
			ArrayList toolbarList = (ArrayList)HWTagItem.GetObjectTagItem(tags, -143982025);
			int barStyle = HWTagItem.GetTagItem(tags, -143982021, 0);

			ArrayList<HWMenuItem> menuItems = new ArrayList<HWMenuItem>();
			for (int x = 0; x < toolbarList.size(); ++x)
			{
				HWToolbarItem item = (HWToolbarItem)toolbarList.get(x);
				int itemFlags = 0;
				// Toolbar item flags map to menu flags: 4 to 1, 0x10 to 2, 8 to 4, and Exclude to
				// 8; flags 0x18 give 6.
				if( (item.Flags&4) != 0 )
					itemFlags |= 1;
				if( (item.Flags&0x10) != 0 )
					itemFlags |= 2;
				if( (item.Flags&8) != 0 )
					itemFlags |= 4;
				if( item.Exclude != 0 )
					itemFlags |= 8;

				// Spacer items become separator entries named "__separator__".
				HWMenuItem menuItem = new HWMenuItem(item.IsSpacer ? "__separator__" : item.Text, null, null, itemFlags);
				menuItem.Image = item.Image;
				menuItems.add(menuItem);
			}

			// The toolbar's state is an HWToolbar under -2143157485 on a Space placeholder, which
			// groups skip through isNormalWidget and showWindow reads through the window's
			// -2147483399 create tag.
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2143157485, new HWToolbar(barStyle, toolbarList, menuItems));
			objectView = new Space(HollywoodActivity.getContext());
			type = CLASS_TOOLBAR;
			vSizable = false;
			hSizable = false;
		}
		else if (className.equals("_Statusbar.mui"))
		{
			// TheStatus
			int Parts = HWTagItem.GetTagItem(tags, -2147483584);
			ArrayList<Object> liParts = (ArrayList<Object>)HWTagItem.GetObjectTagItem(tags, -2147483582);
			int [] arParts = (int[])HWTagItem.GetObjectTagItem(tags, -2147483583);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout = new LinearLayout(HollywoodActivity.getContext());
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(layoutParams);

			// Parts must not exceed the lengths of the text list and width array. A positive width
			// is fixed in dp, a negative one is a weight with zero width (-2 gives weight 2), and
			// 0 is a zero width without weight.
			for(int x = 0; x < Parts; ++x)
			{
				TextView label = new TextView(HollywoodActivity.getContext());
				LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
						arParts[x] > 0 ? dpToPx(arParts[x]) : 0, LinearLayout.LayoutParams.WRAP_CONTENT);
				if( arParts[x] < 0 )
					textLayoutParams.weight = -arParts[x];
				label.setLayoutParams(textLayoutParams);
				label.setText((CharSequence)liParts.get(x));
				linearLayout.addView(label);
			}

			objectView = linearLayout;
			type = CLASS_STATUSBAR;
			width = -1;
			height = -1;
			hSizable = true;
		}
		else if (className.equals("_Accelerator.mui"))
		{
			// _Accelerator
			objectView = new Space(HollywoodActivity.getContext());
			type = CLASS_ACCELERATOR;
		}
		else if (className.equals("Scrollgroup.mui"))
		{
			// Scrollgroup
			LinearLayout linearLayout = (LinearLayout)HWTagItem.GetObjectTagItem(tags, -2143153567);
			// The group passed in is put in a ScrollView; calcGroupLayout reaches it as the
			// ScrollView's first child.
			ScrollView scrollView = new ScrollView(HollywoodActivity.getContext());
			scrollView.setFillViewport(true);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			linearLayout.setLayoutParams(params);
			scrollView.addView(linearLayout);

			objectView = scrollView;
			type = CLASS_SCROLLGROUP;
			vSizable = (fixedVertical != true);
			hSizable = (fixedHorizontal != true);
		}
		else if (className.equals("_Scrollcanvas.mui"))
		{
			// Scrollcanvas
			Long bmhd = (Long)HWTagItem.GetObjectTagItem(tags, -2147483497);
			int Width = HWTagItem.GetTagItem(tags, -2147483496);
			int Height = HWTagItem.GetTagItem(tags, -2147483495);
			int PPI = HWTagItem.GetTagItem(tags, -2147483492, 1);
			boolean defaultPixels = HWTagItem.GetBoolTagItem(tags, -2147483396);
			boolean AbsoluteScrollCanvas = HWTagItem.GetBoolTagItem(tags, -2147483493, true);
			boolean Pixels = HWTagItem.GetBoolTagItem(tags, -2147483401, defaultPixels);

			// With the flag set, sizes and PPI are scaled by dpToPx before the canvas gets them.
			if (Pixels == true)
			{
				Width = dpToPx(Width);
				Height = dpToPx(Height);
				PPI = dpToPx(PPI);
			}
			MyScrollCanvas scrollCanvas = new MyScrollCanvas(HollywoodActivity.getContext(), Width, Height, PPI, AbsoluteScrollCanvas, Pixels, bmhd, false/*verticallayout*/, 0/*start*/, 0/*end*/, 0/*visible*/, null);

			objectView = scrollCanvas;
			type = CLASS_SCROLLCANVAS;
			vSizable = (fixedVertical != true);
			hSizable = (fixedHorizontal != true);
		}
		else if (className.equals("Scrollbar.mui"))
		{
			// Scrollbar
			boolean verticallayout = HWTagItem.GetBoolTagItem(tags, -2143095565);
			int start = HWTagItem.GetTagItem(tags, -2143103822);
			int end = HWTagItem.GetTagItem(tags, -2143093797);
			int visible = HWTagItem.GetTagItem(tags, -2143093082);
			int ppi = HWTagItem.GetTagItem(tags, -2143130617, 1);
			// The flag defaults to the value of -2147483396, the same tag that gives the scroll
			// canvas its default.
			boolean pixels = HWTagItem.GetBoolTagItem(tags, -2147483395, HWTagItem.GetBoolTagItem(tags, -2147483396));
			if (pixels == true)
			{
				start = dpToPx(start);
				end = dpToPx(end);
				visible = dpToPx(visible);
				ppi = dpToPx(ppi);
			}
			MyScrollCanvas scrollbarView = new MyScrollCanvas(HollywoodActivity.getContext(), 0, 0, ppi, false, pixels, 0L, verticallayout, start, end, visible, null);

			// The thickness from the canvas becomes the bar's size across its length; it stretches
			// only along its length.
			if( verticallayout == true )
				height = scrollbarView.getScrollbarSize();
			else
				width = scrollbarView.getScrollbarSize();

			objectView = scrollbarView;
			type = CLASS_SCROLLBAR;
			hSizable = (verticallayout == true && fixedHorizontal != true);
			vSizable = (verticallayout != true && fixedVertical != true);
		}
		else if (className.equals("Group.mui") || className.equals("Virtgroup.mui"))
		{
			// Group
			boolean horizontal = HWTagItem.GetBoolTagItem(tags, -2143136917);
			boolean drawFrame = HWTagItem.GetBoolTagItem(tags, -2143114140);
			// -1 marks the shared spacing tag as absent.
			int hSpacing = HWTagItem.GetTagItem(tags, -2143123859, -1);
			int padding = HWTagItem.GetTagItem(tags, -2147483510, 4);
			int vSpacing;

			// A single spacing tag sets both gaps. Without it, each gap has a tag and a default.
			if (hSpacing != -1)
			{
				vSpacing = hSpacing;
			}
			else
			{
				hSpacing = HWTagItem.GetTagItem(tags, -2143107503, HSPACING_DEFAULT);
				vSpacing = HWTagItem.GetTagItem(tags, -2143100481, VSPACING_DEFAULT);
			}

			LinearLayout linearlayout;

			linearlayout = new LinearLayout(HollywoodActivity.getContext());

			linearlayout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

			// A horizontal group uses hSpacing as the gap width, and a vertical group uses vSpacing
			// as the gap height. A zero gap installs no divider.
			if( ((horizontal == true)&&(hSpacing != 0)) || (horizontal == false)&&(vSpacing != 0) )
			{
				// The divider is an invisible shape that only takes up space: hSpacing 6 at
				// density 2 gives 12 px between children.
				ShapeDrawable divider = new ShapeDrawable();
				divider.setAlpha(0);
				if( horizontal == true )
					divider.setIntrinsicWidth(dpToPx(hSpacing));
				if( horizontal == false )
					divider.setIntrinsicHeight(dpToPx(vSpacing));
				linearlayout.setDividerDrawable(divider);
				linearlayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			}

			// The frame needs setBackground, which exists from API level 16, so older systems draw
			// no frame.
			if (Build.VERSION.SDK_INT >= 16)
			{
				if (drawFrame == true)
				{
					// A transparent fill with a 1 dp black outline, padded by the -2147483510 tag
					// in dp, 4 by default.
					GradientDrawable paintshape = new GradientDrawable();
					paintshape.setColor(Color.TRANSPARENT);
					paintshape.setStroke(dpToPx(1), Color.BLACK);
					linearlayout.setBackground(paintshape);

					if( padding != 0 )
					{
						int dpPadding = dpToPx(padding);
						linearlayout.setPadding(dpPadding, dpPadding, dpPadding, dpPadding);
					}
				}
			}

			objectView = linearlayout;
			// A temporary HWWidget receives the group's computed size and flags, while
			// calcGroupLayout also adds the configured children to the new layout.
			HWWidget virtWidget = new HWWidget();

			calcGroupLayout(linearlayout, tags, null, horizontal, virtWidget);
			width = virtWidget.DefWidth;
			height = virtWidget.DefHeight;
			hSizable = virtWidget.HSizable;
			vSizable = virtWidget.VSizable;
			haveTableLayout = virtWidget.HaveTableLayout;

			type = horizontal ? CLASS_HGROUP : CLASS_VGROUP;
		}
		else if (className.equals("_Colgroup.mui"))
		{
			// Colgroup
			int colCount = HWTagItem.GetTagItem(tags, -2143095786);
			int vAlign = getGroupVAlign(tags);
			// Stretchable columns
			boolean[] sCols = new boolean[colCount];
			int hSpacing = HWTagItem.GetTagItem(tags, -2143123859, -1);
			int vSpacing;
			if (hSpacing != -1)
			{
				vSpacing = hSpacing;
			}
			else
			{
				hSpacing = HWTagItem.GetTagItem(tags, -2143107503, HSPACING_DEFAULT);
				vSpacing = HWTagItem.GetTagItem(tags, -2143100481, VSPACING_DEFAULT);
			}

			TableLayout simplegrid = new TableLayout(HollywoodActivity.getContext());
			// Rows are separated by invisible dividers of vSpacing dp.
			if ((vSpacing != 0))
			{
				ShapeDrawable divider = new ShapeDrawable();
				divider.setAlpha(0);
				divider.setIntrinsicHeight(dpToPx(vSpacing));
				simplegrid.setDividerDrawable(divider);
				simplegrid.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			}
			objectView = simplegrid;
			type = CLASS_COLGROUP;
			int currentCol = 0;
			int size = tags.size();
			TableRow tr = null;

			// Now check all widget children
			boolean modSimpleGrid = false;
			
			vSizable = false;
			for(int x = 0; x < size; ++x)
			{
				HWTagItem item = tags.get(x);
				if( item.Tag == -2143148314 )
				{
					View view = (View)item.ObjectData;
					HWWidget view_widget = (HWWidget)view.getTag();
					// A wrapped widget is placed through its container.
					HWTagItem itemFirst = findWidgetTag(view, -2147483419);
					if( itemFirst != null )
						view = (View)itemFirst.ObjectData;
					
					// A new row starts here; its next colCount children are checked, and if any
					// stretches vertically the row gets weight 1 and the whole Colgroup stretches
					// vertically.
					if( tr == null )
					{
						// A row stretches vertically if one of its widgets does
						boolean rowVSizable = false;
						int counted = 0;
						for(int y = x; counted < colCount && y < size; ++y)
						{
							HWTagItem rowItem = tags.get(y);
							if( rowItem.Tag == -2143148314 )
							{
								if( ((HWWidget)((View)rowItem.ObjectData).getTag()).VSizable == true )
								{
									rowVSizable = true;
									vSizable = true;
									break;
								}
								++counted;
							}
						}
						
						TableLayout.LayoutParams tablerowLayoutParams = new TableLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						
						if( rowVSizable == true )
							tablerowLayoutParams.weight = 1;
						tr = new TableRow(HollywoodActivity.getContext());
						tr.setLayoutParams(tablerowLayoutParams);

						if (hSpacing != 0)
						{
							ShapeDrawable divider = new ShapeDrawable();
							divider.setAlpha(0);
							divider.setIntrinsicWidth(dpToPx(hSpacing));
							tr.setDividerDrawable(divider);
							tr.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
						}
						simplegrid.addView(tr);
					}
					
					// Cells fill their column, and fill the row height only when they stretch
					// vertically; a default size replaces either, converted to pixels for most
					// types.
					int cellHeight = view_widget.VSizable == true ? 
							LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
					int cellWidth = LinearLayout.LayoutParams.MATCH_PARENT;
					
					if( view_widget.DefWidth != -1 )
						cellWidth = mustConvertToHPixels(view_widget.Type) == false ? view_widget.DefWidth : dpToPx(view_widget.DefWidth);
					if( view_widget.DefHeight != -1 )
						cellHeight = mustConvertToVPixels(view_widget.Type) == false ? view_widget.DefHeight : dpToPx(view_widget.DefHeight);
					
					TableRow.LayoutParams cellLayoutParams = new TableRow.LayoutParams(cellWidth, cellHeight);
					
					// A column stretches when any of its cells stretches horizontally.
					if( view_widget.HSizable == true )
					{
						sCols[currentCol] = true;
						modSimpleGrid = true;
					}

					// A label that does not stretch is aligned by its own tag, which defaults to 2.
					if( (view_widget.HSizable != true) && (view_widget.Type == CLASS_LABEL) )
					{
						cellLayoutParams.gravity = mapAlign(HWTagItem.GetTagItem(
								view_widget.CreateTags, -2147483638, 2));
					}

					// A cell that does not stretch vertically takes the group's vertical
					// alignment; -1 marks gravity as unset and is cleared before combining.
					if( view_widget.VSizable != true )
						cellLayoutParams.gravity = ((cellLayoutParams.gravity == -1) ? 0 : cellLayoutParams.gravity) | vAlign;

					view.setLayoutParams(cellLayoutParams);

					tr.addView(view);
					if (!view_widget.ShowMe)
						view.setVisibility(View.GONE);
					++currentCol;
					// After colCount cells the next child starts a new row.
					if( currentCol == colCount )
					{
						tr = null;
						currentCol = 0;
					}
				}
			}

			for(int x = 0; x < colCount; ++x )
			{
				if( sCols[x] == true )
					simplegrid.setColumnStretchable(x, true);
			}

			// The Colgroup stretches across only when some column stretches, and its default size
			// is always natural.
			hSizable = modSimpleGrid;
			width = -1;
			height = -1;
		}
		else if (className.equals("Window.mui"))
		{
			// Window
			View view = (View)HWTagItem.GetObjectTagItem(tags, -2143106139);
			// The root group from -2143106139 is marked as the root and placed under an optional
			// title bar, with spacers to centre it when it does not stretch both ways.
			boolean noTitle = HWTagItem.GetBoolTagItem(tags, -2143118471);
			int Border = HWTagItem.GetTagItem(tags, -2147483530, 8);
			boolean isVertical = false;

			HWWidget view_widget = (HWWidget)view.getTag(); 
			// Content that stretches only vertically goes in a horizontal row; any other content
			// goes in a vertical column.
			if( view_widget.VSizable == true && view_widget.HSizable == false )
				isVertical = true;
			// relayoutGroups stops its upward walk at this flag.
			view_widget.RootObject = true;

			LinearLayout verticalLayout = new LinearLayout(HollywoodActivity.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			verticalLayout.setOrientation(LinearLayout.VERTICAL);
			verticalLayout.setLayoutParams(params);

			// Title which is conditional:
			if( noTitle != true )
			{
				String windowTitle = HWTagItem.GetStringTagItem(tags, -2143113923);
				String subtitle = HWTagItem.GetStringTagItem(tags, -2147483416);
				View titleBar = createActionBar(windowTitle, subtitle);
				verticalLayout.addView(titleBar);
			}

			LinearLayout horizontalLayout = new LinearLayout(HollywoodActivity.getContext());
			LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			horizontalLayout.setOrientation(isVertical == true ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			horizontalLayout.setLayoutParams(horizontalLayoutParams);
			Space space;

			// A spacer with weight 1 on each side of the content splits the free space evenly
			// between them.
			if( (view_widget.VSizable != true) || (view_widget.HSizable != true) )
			{
				space = new Space(HollywoodActivity.getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						isVertical == true ? 0 : LinearLayout.LayoutParams.MATCH_PARENT, 
						isVertical == false ? 0 : LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.weight = 1.0f;
				space.setLayoutParams(layoutParams);
				horizontalLayout.addView(space);
			}

			view.setLayoutParams(new LinearLayout.LayoutParams(
					view_widget.HSizable  == true ? 
							LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT,
					view_widget.VSizable  == true ? 
							LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT));
			// The border is padding on the content, 8 dp by default.
			if( Border != 0 )
			{
				int dpBorder = dpToPx(Border);
				view.setPadding(dpBorder, dpBorder, dpBorder, dpBorder);
			}

			horizontalLayout.addView(view);

			if( (view_widget.VSizable != true) || (view_widget.HSizable != true) )
			{
				space = new Space(HollywoodActivity.getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						isVertical == true ? 0 : LinearLayout.LayoutParams.MATCH_PARENT, 
						isVertical == false ? 0 : LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.weight = 1.0f;
				space.setLayoutParams(layoutParams);
				horizontalLayout.addView(space);
			}

			verticalLayout.addView(horizontalLayout);
			objectView = verticalLayout;


			type = CLASS_WINDOW;
		}
		else if (className.equals("_Dialog.mui"))
		{
			// Dialog
			View view = (View)HWTagItem.GetObjectTagItem(tags, -2143106139);
			// Dialog content must be a LinearLayout; buttons with hints 1, 2 and 3 move to the
			// dialog's positive, negative and neutral buttons.
			String WinTitle = HWTagItem.GetStringTagItem(tags, -2143113923);
			int Border = HWTagItem.GetTagItem(tags, -2147483530, 8);
			boolean modal = HWTagItem.GetBoolTagItem(tags, -2143117040, true);

			Button ok = findButtonHint((LinearLayout)view, 1);
			Button cancel = findButtonHint((LinearLayout)view, 2);
			Button neutral = findButtonHint((LinearLayout)view, 3);

			if (Border != 0)
			{
				int dpBorder = dpToPx(Border);
				view.setPadding(dpBorder, dpBorder, dpBorder, dpBorder);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(HollywoodActivity.getContext());
			builder.setView(view);
			// The dialog cannot be cancelled by the back key or a tap outside on its own.
			builder.setCancelable(false);
			builder.setTitle(WinTitle);

			if(ok != null )
			{
				ok.setVisibility(View.GONE);
				// The in-content button is hidden and its label used for the dialog button; the
				// listener is null here and is attached in onShow.
				builder.setPositiveButton(ok.getText(), null);
			}
			if(cancel != null )
			{
				cancel.setVisibility(View.GONE);
				builder.setNegativeButton(cancel.getText(), null);
			}
			if(neutral != null )
			{
				neutral.setVisibility(View.GONE);
				builder.setNeutralButton(neutral.getText(), null);
			}

			final AlertDialog alertDialog = builder.create();
			if (ok != null || cancel != null || neutral != null)
			{
				// Listeners put on the shown dialog's buttons keep them from closing the dialog;
				// each press is reported as a click of the hidden button, through that button's
				// registered handler.
				alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
				{
					@Override
					public void onShow(DialogInterface dialog)
					{
						if( ok != null )
							alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									doRapaGUIEvent(ok, -2143144651, 0);
								}
							});
						if(cancel != null )
							alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									doRapaGUIEvent(cancel, -2143144651, 0);
								}
							});
						if(neutral != null )
							alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									doRapaGUIEvent(neutral, -2143144651, 0);
								}
							});
					}
				});
			}

			// Modal dialogs report a released, uncancelled back key through
			// nativeCloseDialogEvent.
			if (modal == true)
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
						{
							nativeCloseDialogEvent();
							return true;
						}
						return false;
					}
				});
			vSizable = false;
			hSizable = false;
			// The AlertDialog is stored for mapObject; the object view is only a Space
			// placeholder.
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2147483419, alertDialog);
			objectView = new Space(HollywoodActivity.getContext());
			type = CLASS_DIALOG;
		}
		else if (className.equals("Application.mui"))
		{
			// Application
			objectView = new Space(HollywoodActivity.getContext());
			type = CLASS_APPLICATION;
		}
		else
		{
			objectView = null;
			type = -1;
		}
		// Every created view gets its HWWidget; the bundled tags carry the runtime state gathered
		// above.
		if (objectView != null)
		{
			objectView.setTag(new HWWidget(type, bundledCreateTags, tags, width, height, hSizable, vSizable, showMe, haveTableLayout));
			if( disableStatus == true )
				objectView.setEnabled(false);
		}
		return objectView;
	}

    /**
     * Same handshake as doMethodEntry; returns the new view, or null when tasks are forbidden, the
     * class name is unknown or creation threw.
     */
    public static Object newObjectEntry(final String className, final ArrayList<HWTagItem> tagList) {
        Object ret = null;
        
        HollywoodActivity.mFutureTaskLock.lock();
        
        // Bail if we're forbidding future tasks.
        if (HollywoodActivity.mForbidFutureTask) { HollywoodActivity.mFutureTaskLock.unlock(); return null; }
        
        HollywoodActivity.mCurrentFutureTask =
            new FutureTask<Object>(new Callable<Object>() {
                public Object call() throws Exception {
                    return newObject(className, tagList); }});
            
        HollywoodActivity.mSingleton.runOnUiThread(HollywoodActivity.mCurrentFutureTask);
        HollywoodActivity.mFutureTaskLock.unlock();
        try {
            ret = HollywoodActivity.mCurrentFutureTask.get(); }
        catch (Exception e) {
            Log.v(TAG, "*** NEWOBJECT() CAUGHT AN EXCEPTION: "+e.getMessage()); }
        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();
        
        return ret; }
        
    // Convert from device pixels to density independent pixels.
    public static int pxToDp(int px) {
        // Truncates: 25 px at density 2 gives 12 dp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density); }
        
    // Relayout the root group that this item is a part of.
    private static void relayoutGroups(View root) {
        // Walks up through the parents, whatever their class, until a LinearLayout whose tag is an
        // HWWidget marked RootObject is found; only that group is recalculated and resized. If
        // none is found, nothing changes.
        do {
            HWWidget widget = (HWWidget) root.getTag();
            
            if (widget != null) {
                if (widget.RootObject) {
                    // Relayout mode: the existing children are reused and the root's HWWidget gets
                    // the new flags.
                    calcGroupLayout(null, null, (LinearLayout) root,
                        ((LinearLayout) root).getOrientation() == LinearLayout.HORIZONTAL, widget);
                    
                    // Apply the sizing of the root group.
                    ViewGroup.LayoutParams lp =
                        new LinearLayout.LayoutParams(
                            widget.HSizable ? ViewGroup.LayoutParams.MATCH_PARENT
                                            : ViewGroup.LayoutParams.WRAP_CONTENT,
                            widget.VSizable ? ViewGroup.LayoutParams.MATCH_PARENT
                                            : ViewGroup.LayoutParams.WRAP_CONTENT);
                    root.setLayoutParams(lp);
                    return; } }
            
            ViewParent par = root.getParent();
            // A parent that is not a View, as at the top of the view tree, ends the walk with no
            // change.
            if (par instanceof View) root = (View) par;
            else root = null; }
        while (root != null);
        }
        
    /**
     * page -3 is the next page, -2 the previous and -1 the last; other values are indexes, and
     * indexes outside the tabs are ignored. With 4 tabs and the last one current, -3 asks for 4
     * and nothing happens.
     */
    private static void setActivePage(TabHost tabHost, int page, boolean quiet) {
        TabWidget tabWidget = tabHost.getTabWidget();
        int count = tabWidget.getTabCount(), current;
        
        current = tabHost.getCurrentTab();
        switch (page) {
            case -3:
                page = current + 1; break;
            case -2:
                page = current - 1; break;
            case -1:
                page = count-1; break;
            case 0:
                page = 0; break; }
                
        if ((page >= 0) && (page < count)) {
            // A quiet change detaches the listener, switches, then installs a new
            // MyTabChangeListener, so the host has one afterwards either way.
            if (quiet) tabHost.setOnTabChangedListener(null);
            tabHost.setCurrentTab(page);
            if (quiet) {
                MyTabChangeListener listener = new MyTabChangeListener();
                listener.setView(tabHost);
                tabHost.setOnTabChangedListener(listener); } }
        }
        
    /**
     * Applies every tag in list order to the view that mapObject maps from item, which fills
     * objectData with the view at 0 and the parent at 1. The quiet flag is read once for the whole
     * list. A tag that does not fit the view's type throws a ClassCastException and stops the
     * remaining tags. Returns 0, or 1 when closing left no open window.
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    public static Object setAttrs(Object item, ArrayList<HWTagItem> taglist) {
        int i, ret = 0;
        HWTagItem tag;
        // Quiet is read once and applies to every tag in the list.
        boolean quiet = HWTagItem.GetBoolTagItem(taglist, -2143143943);
        ArrayList<Object> objectData = new ArrayList<Object>();
        HWWidget widget = mapObject(item, objectData);
        View view = (View) objectData.get(0);
        Object parent = objectData.get(1);
        
        for (i=0; i<taglist.size(); i++) {
            tag = taglist.get(i);
            switch (tag.Tag) {
                case -2147483586:
                    ((TextView) view).setText((String) tag.ObjectData);
                    break;
                    
                case -2147483574:
                case -2147483532: {
                    // Label or icon of a single page of a TabHost.
                    TabHost host = (TabHost) HWTagItem.GetObjectTagItem(widget.TagList, -2147483410);
                    // Label and icon changes use the page's host and index tags kept by addTab.
                    int page = HWTagItem.GetTagItem(widget.TagList, -2147483409);
                    HWWidget hostWidget = (HWWidget) host.getTag();
                    ArrayList<String> labels =
                        (ArrayList<String>) HWTagItem.GetObjectTagItem(hostWidget.CreateTags, -2143119380);
                    
                    if (tag.Tag == -2147483574) {
                        String label = (String) tag.ObjectData;
                        // The host's title list is updated too, so getAttr and a later rebuild see
                        // the new label.
                        labels.set(page, label);
                        ((TextView) host.getTabWidget().getChildTabViewAt(page)
                            .findViewById(android.R.id.title)).setText(label); }
                    else {
                        ArrayList<Object> icons =
                            (ArrayList<Object>) HWTagItem.GetObjectTagItem(hostWidget.CreateTags, -2147483531);
                        BitmapDrawable icon = (BitmapDrawable) tag.ObjectData;
                        icons.set(page, icon);
                        // Pages without a label show the icon on its own.
                        if (labels.get(page).isEmpty()) {
                            ImageView iconView = (ImageView) host.getTabWidget().getChildTabViewAt(page)
                                .findViewById(android.R.id.icon);
                            iconView.setImageDrawable(icon);
                            iconView.setVisibility(View.VISIBLE); }   // a page made without an icon hides it
                        else
                            ((TextView) host.getTabWidget().getChildTabViewAt(page)
                                .findViewById(android.R.id.title))
                                .setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null); }
                    break; }
                    
                case -2147483572: {
                    // Surface size as int[2], width then height.
                    int[] size = (int[]) tag.ObjectData;
                    ((HollywoodSurface) view).changeHollywoodSize(size[0], size[1]);
                    break; }
                    
                case -2147483565: {
                    ImageView imageview = (ImageView) view;
                    imageview.setImageDrawable((BitmapDrawable) tag.ObjectData);
                    break; }
                    
                // Alignment is mapped to horizontal gravity and kept at the top.
                case -2147483550:
                case -2147483533:
                case -1392508917:
                    ((TextView) view).setGravity(mapAlign(tag.Data) | Gravity.TOP);
                    break;
                    
                case -2147483542:
                case -2143094564:
                    // The new value is stored in CreateTags first. A Text.mui shows the string as
                    // given, and other types pass it through convLabelString.
                    HWTagItem.FindTagItem(widget.CreateTags, tag.Tag).ObjectData = tag.ObjectData;
                    ((TextView) view).setText((widget.Type == CLASS_TEXT)
                                              ? (String) tag.ObjectData
                                              : convLabelString((String) tag.ObjectData,
                                                                      widget.CreateTags));
                    if (view instanceof ToggleButton) {   // on and off text too, as newObject gives them
                        ((ToggleButton) view).setTextOn(((TextView) view).getText());
                        ((ToggleButton) view).setTextOff(((TextView) view).getText()); }
                    break;
                                                                      
                case -2147483526:
                case -1392496635:
                case -1392496599: {
                    WebView webview = (WebView) view;
                    String htmlText = (String) tag.ObjectData;
                    // -2147483526 is accepted but changes nothing.
                    switch (tag.Tag) {
                        case -1392496635:
                            webview.loadData(htmlText, null, null);
                            break;
                        case -1392496599:
                            webview.loadUrl(htmlText);
                            break;
                    } break; }
                    
                case -2147483486:
                case -2143103822:
                case -2143093797:
                case -2143093082: {
                    MyScrollCanvas canvas = (MyScrollCanvas) view;
                    // For auto-scaling canvases the value is in dp and scaled to pixels.
                    int data = tag.Data;
                    if (canvas.isAutoScale())
                        data = dpToPx(data);
                    switch (tag.Tag) {
                        case -2143103822:
                            // Scrolls along the canvas's own axis, keeping the other coordinate.
                            canvas.doScrollTo(
                                canvas.isHoriz() ? data : canvas.getScrollX(),
                                canvas.isHoriz() ? canvas.getScrollY() : data, quiet);
                            break;
                            
                        case -2143093797:
                            if (canvas.isHoriz()) canvas.mVirtWidth = data;
                            else canvas.mVirtHeight = data;
                            // After the virtual or visible size changes, a zero scroll step is
                            // taken with the new sizes.
                            canvas.doScrollBy(0.0F, 0.0F, true, false);
                            break;
                            
                        case -2143093082:
                            if (canvas.isHoriz()) canvas.mVisibleWidth = data;
                            else canvas.mVisibleHeight = data;
                            canvas.doScrollBy(0.0F, 0.0F, true, false);
                            break;
                            
                        case -2147483486:
                            // Links this canvas to the surface as its horizontal or vertical bar.
                            if (tag.ObjectData instanceof HollywoodSurface) {
                                HollywoodSurface surface = (HollywoodSurface) tag.ObjectData;
                                if (canvas.isHoriz())
                                    surface.mHorizBar = canvas;
                                else surface.mVertBar = canvas; }
                            break;
                    } break; }
                    
                case -2147483416:
                case -2143113923: {
                    // The data is stored in the widget, then shown either
                    // in the dialog or in the action bar.
                    HWTagItem.FindTagItem(widget.CreateTags, tag.Tag).ObjectData = tag.ObjectData;
                    
                    // With an AlertDialog as parent the value becomes the dialog title. Otherwise
                    // -2143113923 sets the title of the window's own title bar (the action bar
                    // while the window is shown) and the other tag sets its subtitle. Without a
                    // title bar the value is only stored.
                    if (parent instanceof AlertDialog) {
                        AlertDialog alert = (AlertDialog) parent;
                        alert.setTitle((String) tag.ObjectData); }
                    else if (!HWTagItem.GetBoolTagItem(widget.CreateTags, -2143118471)) {
                        // Child 0 is the Toolbar newObject put first in a window with a title.
                        Toolbar titleBar = (Toolbar) ((ViewGroup) view).getChildAt(0);
                        if (tag.Tag == -2143113923)
                            titleBar.setTitle((String) tag.ObjectData);
                        else titleBar.setSubtitle((String) tag.ObjectData); }
                    break; }
                    
                case -2147483392: {
                    // Store the new setting before switching orientations.
                    HWTagItem.FindTagItem(widget.CreateTags, tag.Tag).Data = tag.Data;
                    
                    int newOrient;
                    // 1 becomes 1, 2 becomes 3 and anything else 0, the same mapping showWindow
                    // uses.
                    switch (tag.Data) {
                        case 1:
                            newOrient = 1; break;
                        case 2:
                            newOrient = 3; break;
                        default:
                            newOrient = 0; break; }
                    HollywoodActivity.mSingleton.switchToOrientation(newOrient);
                    break; }
                    
                case -2143152248: {
                    // Spinner object.
                    Spinner spinner = (Spinner) view;
                    int current = spinner.getSelectedItemPosition();
                    int objects = spinner.getCount();
                    int newsel = tag.Data;
                    
                    // -2 steps back and wraps from the first item to the last; -1 steps forward
                    // and wraps from the last to the first; the result is then clamped. With 5
                    // items and item 0 selected, -2 selects 4.
                    switch (newsel) {
                        case -2:
                            newsel = current - 1;
                            if (newsel < 0) newsel = objects-1; break;
                        case -1:
                            newsel = current + 1;
                            if (newsel == objects) newsel = 0; break; }
                            
                    if (newsel >= objects) newsel = objects-1;
                    if (newsel < 0) newsel = 0;
                    
                    // A quiet select bumps the IgnoreCount so that the
                    // resulting selection event is not reported.
                    if (newsel != current) {
                        HWTagItem selectTag = findWidgetTag(view, -2143152248);
                        if (quiet && selectTag != null)
                            selectTag.IgnoreCount++;
                        spinner.setSelection(newsel); }
                    break; }
                    
                case -2143151938:
                case -2143136214:
                case -2143117085:
                case -2143113713: {
                    // parent is the HWMenuItem column from mapObject.
                    HWMenuItem menuItem = (HWMenuItem) parent;
                    switch (tag.Tag) {
                        case -2143151938:
                        case -2143117085:
                            menuItem.Name = (String) tag.ObjectData; break;
                        case -2143136214:
                            // Selection and enabling take the value as on or off.
                            HollywoodActivity.selectMenuItem(menuItem, tag.Data != 0); break;
                        case -2143113713:
                            HollywoodActivity.enableMenuItem(menuItem, tag.Data != 0); break; }
                    HollywoodActivity.mSingleton.invalidateOptionsMenu();
                    break; }
                    
                case -2143144351:
                    // The value is a disabled flag, so 0 enables.
                    view.setEnabled(tag.Data == 0);
                    break;
                    
                case -2143143652:
                case -2143102777: {
                    ListView listview = (ListView) view;
                    MyListViewArrayAdapter adapter = (MyListViewArrayAdapter) listview.getAdapter();
                    
                    switch (tag.Tag) {
                        case -2143143652:
                            ArrayList<HWListViewRow> items = adapter.getRows();
                            HWTagItem listTag = findWidgetTag(view, -2147483418);
                            int oldLine = listTag.Data;
                            int lines = items.size();
                            int newLine = tag.Data;
                            
                            // -7 and -6 move by 16 rows, -5 and -4 by one, -3 goes to the last row
                            // and -2 to the first, and the result is clamped. With 10 rows and row
                            // 3 selected, -7 gives 19, clamped to 9.
                            switch (newLine) {
                                case -7:
                                    newLine = oldLine + 16; break;
                                case -6:
                                    newLine = oldLine - 16; break;
                                case -5:
                                    newLine = oldLine + 1; break;
                                case -4:
                                    newLine = oldLine - 1; break;
                                case -3:
                                    newLine = lines-1; break;
                                case -2:
                                    newLine = 0; break; }
                                    
                            if (newLine < 0) newLine = 0;
                            if (newLine >= lines) newLine = lines-1;
                            if (newLine != oldLine) {
                                listTag.Data = newLine;
                                // Only the stored selection and the scroll position change; the
                                // event goes out unless quiet.
                                listview.setSelection(newLine);
                                if (!quiet) doRapaGUIEvent(view, -2143143652, 0); }
                            break;
                            
                        case -2143102777:
                            // A nonzero value puts the adapter into quiet mode.
                            adapter.setQuiet(tag.Data != 0);
                            break;
                    } break; }
                    
                case -2143141479:
                    // Uses setActivePage's special values; quiet suppresses the tab change event.
                    setActivePage((TabHost) view, tag.Data, quiet);
                    break;
                    
                case -2143132341: {
                    // Don't allow checked events to be sent while
                    // setting the state with quiet mode.
                    boolean tagset = (findWidgetTag(view, -2143132341) != null);
                    CompoundButton cbType = (CompoundButton) view;
                    if (quiet && tagset) cbType.setOnCheckedChangeListener(null);
                    cbType.setChecked(tag.Data != 0);
                    if (quiet && tagset) cbType.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    break; }
                    
                // Focus goes to the view given as the value, not to the target object.
                case -2143127259:
                    ((View) tag.ObjectData).requestFocus();
                    break;
                    
                case -2143125809:
                case -1392508851:
                    // Sets the hint for a text gadget.
                    ((EditText) view).setHint((String) tag.ObjectData);
                    break;
                    
                // A nonzero value opens the window and adds it to the open list; zero closes it.
                case -2143122784: {
                    if (tag.Data != 0) {
                        // Open the window unless it is already open.
                        if (!HollywoodActivity.mOpenWindows.contains(view)) {
                            showWindow(view);
                            HollywoodActivity.mOpenWindows.add(view); }
                        break; }
                        
                    boolean lastRemoved = false;
                    
                    // Ignore this message if the window is not in
                    // the open window list.
                    int winIndex = HollywoodActivity.mOpenWindows.indexOf(view);
                    // Closing a window that is not open does nothing.
                    if (winIndex == -1) break;
                    if (winIndex == (HollywoodActivity.mOpenWindows.size() - 1)) {
                        lastRemoved = true; }
                    HollywoodActivity.mOpenWindows.remove(winIndex);
                    HollywoodActivity.sendDisplayDeactivationMessage();
                    
                    // When the current window closes, the window now at its index comes forward,
                    // or the one before when it was last: with A B C open, closing current C shows
                    // B and closing current B shows C. With no window left, 1 is returned.
                    if (view == HollywoodActivity.mCurrentContentView) {
                        // We are closing our current window. Let's
                        // cycle to a new open window if possible.
                        // If not, report it to the caller.
                        if (HollywoodActivity.mOpenWindows.size() > 0) {
                            HollywoodActivity.cycleToOpenWindow(
                                HollywoodActivity.mOpenWindows.get(
                                    lastRemoved ? (winIndex - 1) : winIndex)); }
                        else ret = 1; }
                    break; }
                    
                // Bringing a window forward works only for an open window and a nonzero value.
                case -2143122129:
                    // Ignore this message if the window is not in
                    // the open window list.
                    if (HollywoodActivity.mOpenWindows.contains(view)
                        && (tag.Data != 0))
                        showWindow(view);
                    break;
                    
                case -2143121411: {
                    // Don't allow text change events to be sent while
                    // setting the state with the quiet option.
                    boolean tagset = (findWidgetTag(view, -2143121411) != null);
                    EditText editText = (EditText) view;
                    MyTextWatcher watcher = null;
                    
                    if (view instanceof MyEditText) {
                        watcher = ((MyEditText) view).getTextWatcher(); }
                    else if (view instanceof MyAutoCompleteTextView)
                        watcher = ((MyAutoCompleteTextView) view).getTextWatcher();
                        
                    // The watcher is paused only in quiet mode and only when a change handler is
                    // registered.
                    if (quiet && tagset)
                        watcher.setEnableListener(false);
                    editText.setText((String) tag.ObjectData);
                    if (quiet && tagset)
                        watcher.setEnableListener(true);
                    break; }
                    
                case -2143118527: {
                    RadioGroup group = (RadioGroup) view;
                    int index = tag.Data;
                    // Out-of-range indexes are ignored.
                    if ((index >= 0) && (index < group.getChildCount())) {
                        boolean tagset = (findWidgetTag(view, -2143118527) != null);
                        if (quiet && tagset) group.setOnCheckedChangeListener(null);
                        ((RadioButton) group.getChildAt(index)).setChecked(true);
                        if (quiet && tagset) group.setOnCheckedChangeListener(mOnRadioCheckedChangeListener); }
                    break; }
                    
                case -2143118424:
                    view.setVisibility((tag.Data != 0) ? View.VISIBLE : View.GONE);
                    widget.ShowMe = (tag.Data != 0);   // a relayout applies it again
                    break;
                    
                case -2143116796:
                    setPopColor(view, tag.Data, quiet);
                    break;
                    
                case -2143113670:
                case -2143096611: {
                    ProgressBar progress = (ProgressBar) view;
                    int progData = tag.Data;
                    int max = progress.getMax();
                    // Only a slider with a value handler has its listener detached for quiet
                    // updates and its label refreshed; gauges are just clamped and set.
                    boolean tagListener = (tag.Tag == -2143113670) &&
                                          (findWidgetTag(view, -2143113670) != null);
                    // Values are clamped to 0..max: 150 on a bar with max 100 becomes 100.
                    if (progData < 0) progData = 0;
                    // Do not permit a setting beyond the maximum of the progress bar.
                    if (progData > max) progData = max;
                    if (quiet && tagListener) ((SeekBar) progress).setOnSeekBarChangeListener(null);
                    progress.setProgress(progData);
                    if (quiet && tagListener) ((SeekBar) progress).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                    if (tagListener) showSliderValue((SeekBar) progress);
                    break; }
                    
                case -2143109925:
                case -2143103094: {
                    boolean tagListener = (tag.Tag == -2143103094) &&
                                          (findWidgetTag(view, -2143113670) != null);
                    // setMax can clamp the progress, which the seek listener would report, so it
                    // is detached during the change.
                    if (tagListener) ((SeekBar) view).setOnSeekBarChangeListener(null);
                    ((ProgressBar) view).setMax(tag.Data);
                    if (tagListener) ((SeekBar) view).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                    if (tagListener) showSliderValue((SeekBar) view);
                    break; }
                    
                case -2143104662: {
                    TextView textview = (TextView) view;
                    // The float text's flag decides whether escape codes are parsed.
                    boolean selectable = HWTagItem.GetBoolTagItem(widget.CreateTags, -2147483549);
                    setText(textview, (String) tag.ObjectData, selectable);
                    break; }
                    
                case -2061826159:
                case -1392508862:
                    // Sets the cursor position in the text of
                    // a text-entry gadget.
                    ((EditText) view).setSelection(tag.Data);
                    break;
                    
                case -1392508926: {
                    boolean tagset = (findWidgetTag(view, -1392508853) != null);
                    // Editor text is parsed for escape codes when its -2147483548 flag is set; the
                    // watcher is paused only for quiet updates with a change handler.
                    boolean styled = HWTagItem.GetBoolTagItem(widget.CreateTags, -2147483548);
                    MyEditText editText = (MyEditText) view;
                    if (quiet && tagset)
                        editText.getTextWatcher().setEnableListener(false);
                    setText(editText, (String) tag.ObjectData, styled);
                    if (quiet && tagset)
                        editText.getTextWatcher().setEnableListener(true);
                    break; }
                    
                case -1392508900:
                case -1392508899:
                case -1392508898:
                case -1392508882: {
                    // This modifies the selected text of an existing text edit gadget.
                    EditText editText = (EditText) view;
                    int selStart = Selection.getSelectionStart(editText.getText());
                    int selEnd = Selection.getSelectionEnd(editText.getText());
                    
                    // Only a non-empty selection is styled. -1392508882 maps to style kind 1 (colour),
                    // the bold, italic and underlined tags to 2, 4 and 8. tag.Data is passed both as
                    // an on/off flag and as a value.
                    if ((selStart != -1) && (selEnd != -1) && (selStart != selEnd)) {
                        int styleKind;
                        switch (tag.Tag) {
                            case -1392508882:
                                styleKind = 1; break;
                            case -1392508900:
                                styleKind = 2; break;
                            case -1392508899:
                                styleKind = 4; break;
                            case -1392508898:
                                styleKind = 8; break;
                            default:
                                styleKind = 0; break; }
                        // The whole selection gets or loses the style, and the change flag is then
                        // set.
                        setTextStyle(editText, selStart, selEnd, styleKind, tag.Data != 0, tag.Data);
                        ((MyEditText) editText).getTextWatcher().setChangeFlag(true); }
                    break; }
                    
                default:
                    break;
            }
        } // for each tag in the list.
        
        return new Integer(ret); }
        
    /**
     * Same handshake, returning setAttrs' int result, or 0 when tasks are forbidden or setAttrs
     * threw.
     */
    public static int setAttrsEntry(final Object item, final ArrayList<HWTagItem> taglist) {
        Object ret = null;
        int retval = 0;
        
        HollywoodActivity.mFutureTaskLock.lock();
        
        // Bail if we're forbidding future tasks.
        if (HollywoodActivity.mForbidFutureTask) { HollywoodActivity.mFutureTaskLock.unlock(); return 0; }
        
        HollywoodActivity.mCurrentFutureTask =
            new FutureTask<Object>(new Callable<Object>() {
                public Object call() throws Exception {
                    return setAttrs(item, taglist); }});
            
        // Run on the UI thread.
        HollywoodActivity.mSingleton.runOnUiThread(HollywoodActivity.mCurrentFutureTask);
        HollywoodActivity.mFutureTaskLock.unlock();
        try {
            ret = HollywoodActivity.mCurrentFutureTask.get(); }
        catch (Exception e) {
            Log.v(TAG, "*** SETATTRS() CAUGHT AN EXCEPTION: "+e.getMessage()); }
        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();
        
        if (ret != null)
            retval = ((Integer) ret).intValue();
        return retval; }
        
    // Set an opaque background color and notify listeners unless quiet.
    public static void setPopColor(View view, int color, boolean quiet) {
        // The colour change is reported only with a registered handler and without quiet.
        boolean tagset = (findWidgetTag(view, -2143116796) != null);
        view.setBackgroundColor(color | 0xff000000);
        if (tagset && !quiet)
            doRapaGUIEvent(view, -2143116796, 0); }

    /**
     * Receives the handler value stored under an event ID and the event's sub code.
     */
    public static native void nativeRapaGUIEvent(long address, int code);

    public static native int nativeCompareItems(long address, String text, String name);

    public static native void nativeScrollcanvas(long address, int x, int y, int originX, int originY, int viewWidth, int viewHeight, int scrollX, int scrollY, int ticks, int ivalX, int ivalY, int style);

    /**
     * Sent when a modal dialog's back key is released.
     */
    public static native void nativeCloseDialogEvent();

    /**
     * Without isText the string is shown as it is. With it, escape codes become spans in two
     * passes over the same string: pass 0 appends the plain text between codes, and pass 1 walks
     * again with the same state and styles each stretch at the same output offsets, so every span
     * lands on text already written.
     */
    private static void setText(TextView textView, String text, boolean isText) {
        if (!isText) {
            textView.setText(text);
            return;
        }
        // Styled text: ESC followed by b/i/u/n or P<color> switches the current style
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int pass = 0; pass < 2; pass++) {
            int segmentStart = 0;
            int pos = 0;
            int outPos = 0;
            boolean bold = false;
            boolean italic = false;
            boolean underline = false;
            boolean hasColor = false;
            int color = 0;
            for (; pos < text.length(); pos++) {
                if (text.charAt(pos) == '\u001b') {
                    if (segmentStart != pos) {
                        appendText(builder, pass, text, segmentStart, pos, outPos, bold, italic, underline, hasColor, color);
                        outPos += pos - segmentStart;
                    }
                    // Every ESC must be followed by a code character; an ESC at the very end makes
                    // charAt throw.
                    pos++;
                    char code = text.charAt(pos);
                    // n switches bold, italic and underline off but keeps the colour; unknown
                    // codes are skipped.
                    if (code != 'P') {
                        if (code != 'b') {
                            if (code != 'i') {
                                if (code != 'n') {
                                    if (code == 'u') {
                                        underline = true;
                                    }
                                } else {
                                    bold = false;
                                    italic = false;
                                    underline = false;
                                }
                            } else {
                                italic = true;
                            }
                        } else {
                            bold = true;
                        }
                    } else {
                        // Six hex digits of color after the 'P' and one more character
                        int colorStart = pos + 2;
                        // For ESC P[ff0000], pos is on 'P', the digits start two further on, and
                        // pos moves 8 to the ']', so the six characters between give 0xFF0000 and
                        // the text resumes after ']'.
                        pos += 8;
                        color = Integer.parseInt(text.substring(colorStart, pos), 16);
                        hasColor = true;
                    }
                    // The next plain stretch starts after the code.
                    segmentStart = pos + 1;
                }
            }
            if (segmentStart != pos) {
                appendText(builder, pass, text, segmentStart, pos, outPos, bold, italic, underline, hasColor, color);
            }
        }
        textView.setText(builder);
    }

    /**
     * Removes spans of the chosen kind that overlap startPos..endPos, keeping their parts outside
     * the range, and applies the style to the whole range when apply is set. Bold over 0..10
     * switched off for 3..5 leaves bold over 0..3 and 5..10.
     */
    private static void setTextStyle(EditText editText, int startPos, int endPos, int whichStyle, boolean apply, int color) {
        SpannableStringBuilder sbtext = (SpannableStringBuilder) editText.getText();
        boolean isBold = whichStyle == 2;
        boolean isItalic = whichStyle == 4;
        boolean isUnderline = whichStyle == 8;
        boolean isColor = whichStyle == 1;
        int next;
        for (int pos = startPos; pos < endPos; pos = next) {
            next = pos + 1;
            // Every position is checked, but a span removed at one position is not found again at
            // later ones.
            Object[] spans = sbtext.getSpans(pos, next, Object.class);
            for (int j = 0; j < spans.length; j++) {
                boolean matches;
                if (spans[j] instanceof StyleSpan) {
                    // Only plain BOLD and ITALIC style spans match; a bold-italic span is left
                    // alone.
                    switch (((StyleSpan) spans[j]).getStyle()) {
                        case Typeface.BOLD:
                            matches = isBold;
                            break;
                        case Typeface.ITALIC:
                            matches = isItalic;
                            break;
                        default:
                            matches = false;
                            break;
                    }
                } else if (spans[j] instanceof UnderlineSpan) {
                    matches = isUnderline;
                } else if (spans[j] instanceof ForegroundColorSpan) {
                    matches = isColor;
                } else {
                    matches = false;
                }
                if (matches) {
                    killStyle(sbtext, startPos, endPos, isBold, isItalic, isUnderline, isColor, color, spans[j]);
                }
            }
        }
        // The colour value only matters for kind 1, colour.
        if (apply) {
            applySpans(sbtext, startPos, endPos, isBold, isItalic, isUnderline, isColor, color);
        }
    }

    private static void showDropDown(AutoCompleteTextView textView) {
        // The list opens under the field itself, 200 dp tall.
        textView.setDropDownAnchor(textView.getId());
        textView.setDropDownHeight(dpToPx(200));
        textView.showDropDown();
    }

    public static void showWindow(View content) {
        // Switches only when the window is not already shown: it applies the window's orientation,
        // content view, title bar, toolbar and menu, then sends the activation message and
        // refreshes list views.
        if (content != HollywoodActivity.mCurrentContentView) {
            HWWidget thisDisplay = (HWWidget) content.getTag();
            // The orientation tag uses setAttrs' mapping, 1 to 1 and 2 to 3; other values leave
            // the orientation as it is.
            switch (HWTagItem.GetTagItem(thisDisplay.CreateTags, -2147483392))
            {
                case 1:
                    HollywoodActivity.mSingleton.switchToOrientation(1);
                    break;
                case 2:
                    HollywoodActivity.mSingleton.switchToOrientation(3);
                    break;
                default:
                    break;
            }

            // Switch to the requested window
            HollywoodActivity.mSingleton.setContentView(content);

            // Inform the display of its deactivation
            HollywoodActivity.sendDisplayDeactivationMessage();

            // Update the current display
            HollywoodActivity.mCurrentContentView = content;

            // Windows with a title have their Toolbar as child 0; without a title no bar is passed
            // on.
            Toolbar contentViewBar = null;
            if (!HWTagItem.GetBoolTagItem(thisDisplay.CreateTags, -2143118471))
            {
                contentViewBar = (Toolbar) ((ViewGroup) content).getChildAt(0);
            }

            // Get the Toolbar
            View currentToolbar = (View) HWTagItem.GetObjectTagItem(thisDisplay.CreateTags, -2147483399);
            // The toolbar's HWToolbar becomes current, or null when the window has none.
            HollywoodActivity.mCurrentToolbar = currentToolbar != null ? (HWToolbar) findWidgetTag(currentToolbar, -2143157485).ObjectData : null;
            HollywoodActivity.installActionBar(contentViewBar, dpToPx(4));
            ArrayList menu = (ArrayList) HWTagItem.GetObjectTagItem(thisDisplay.CreateTags, -2143124130);

            // With the -2147483417 flag the first menu's children become the top level of the
            // menu.
            if(HWTagItem.GetBoolTagItem(thisDisplay.CreateTags, -2147483417) && (menu != null))
                menu = ((HWMenuItem) menu.get(0)).Children;
            HollywoodActivity.mCurrentDisplay = null;
            HollywoodActivity.setUserMenuNoDelg(menu, HWTagItem.GetBoolTagItem(thisDisplay.CreateTags, -2147483400));
            HollywoodActivity.sendDisplayActivationMessage();
            // List views may have changed while another window was shown, so their adapters are
            // told to redraw.
            updateListViews((ViewGroup) content);
        }
    }

    /**
     * Recursive walk over the view tree that notifies every MyListViewArrayAdapter it finds.
     */
    public static void updateListViews(ViewGroup group) {
        for(int j = 0; j < group.getChildCount(); j++) {
            View child = group.getChildAt(j);
            if(child instanceof ListView) {
                ListAdapter adapter = ((ListView)child).getAdapter();
                if(adapter instanceof MyListViewArrayAdapter)
                    ((MyListViewArrayAdapter)adapter).notifyDataSetChanged();
            } else if (child instanceof ViewGroup)
                updateListViews((ViewGroup)child);
        }
    }

    /**
     * 0 left, 1 centre, 2 right, and anything else left.
     */
    public static int mapAlign(int alignment) {
        switch (alignment) {
            case 0:
                alignment = Gravity.LEFT;
                break;
            case 1:
                alignment = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                alignment = Gravity.RIGHT;
                break;
            default:
                alignment = Gravity.LEFT;
                break;
        }
        return alignment;
    }

    /**
     * Only a toolbar is reported as not normal.
     */
    private static boolean isNormalWidget(int widgetTypeID) {
        // calcGroupLayout skips toolbars, which are Space placeholders with no place in a group's
        // layout.
        boolean isNormal = true;
        switch (widgetTypeID) {
            case CLASS_TOOLBAR:
                isNormal = false;
                break;
            default:
                break;
        }
        return isNormal;
    }

    /**
     * DefWidth is taken as dp for every type except these; Register's width comes from measuring
     * in pixels.
     */
    private static boolean mustConvertToHPixels(int widgetTypeID) {
        // Returns false for the widget types that must not be converted to pixels horizontally
        return widgetTypeID != CLASS_HOLLYWOOD && widgetTypeID != CLASS_REGISTER && widgetTypeID != CLASS_SCROLLBAR;
    }

    /**
     * DefHeight likewise; the Register and Poppen heights are measured in pixels.
     */
    private static boolean mustConvertToVPixels(int widgetTypeID) {
        // Returns false for the widget types that must not be converted to pixels vertically
        return widgetTypeID != CLASS_HOLLYWOOD && widgetTypeID != CLASS_REGISTER && widgetTypeID != CLASS_POPPEN && widgetTypeID != CLASS_SCROLLBAR;
    }
}
