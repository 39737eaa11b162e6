package com.zenrotix.MyCatalog;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Static helpers that build and lay out Android views for RapaGUI widgets. Each view's state lives
 * in the HWWidget stored as its tag, with extra values in that widget's TagList.
 */
public class RapaGUI
{
    //// Constants ////////////////////////////////////////////////////////////

    public static final int CLASS_ACCELERATOR = 43;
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
    public static final int HSPACING_DEFAULT = 6;
    public static final String TAG = "Hollywood";
    public static final int VSPACING_DEFAULT = 4;

    private static int comboBoxCount;

    //// Callbacks ////////////////////////////////////////////////////////////

    private static View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // This listener is shared by all views and forwards the clicked view, so event
            // handling must identify the widget from the view.
            doRapaGUIEvent(view,-2143144651,0);
        }
    };

    private static CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            doRapaGUIEvent(buttonView,-2143132341,0);
        }
    };

    private static RadioGroup.OnCheckedChangeListener mOnRadioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            doRapaGUIEvent(group,-2143118527,0);
        }
    };

    private static SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            HWTagItem tagItem;

            // When the slider is wrapped in a container, the container's second child must be the
            // TextView that shows the value.
            if ((tagItem = findWidgetTag(seekBar,-2147483419)) != null)
                ((TextView) ((LinearLayout) tagItem.ObjectData).getChildAt(1)).setText(Integer.toString(progress));

            doRapaGUIEvent(seekBar,-2143113670,0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Releasing the slider sends the same event value as a button click, in addition to
            // the per-change event above.
            doRapaGUIEvent(seekBar,-2143144651,0);
        }
    };

    private static MySpinnerListener mOnItemSelectedListener = new MySpinnerListener();

    private static AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ListView listView = (ListView) parent;
            HWTagItem tagItem = findWidgetTag(parent,-2147483418);
            boolean selectionChanged = false;

            // Negative positions skip the checkbox toggling but still go through the selection
            // check below.
            if (position >= 0)  // toggle the checkbox columns of the clicked LISTVIEW row
            {
                MyListViewArrayAdapter adapter = (MyListViewArrayAdapter) listView.getAdapter();
                ArrayList<String> rowEntries = ((HWListViewRow) adapter.getRows().get(position)).entries;
                ArrayList<ArrayList<HWTagItem>> columns = adapter.getColumns();
                boolean mustRefresh = false;

                for (int i=0 ; i<columns.size() ; i++)
                {
                    if (HWTagItem.GetBoolTagItem(columns.get(i),-2147483472))
                    {
                        // A checkbox cell's string uses its first character as a marker and its
                        // second as the state. An empty string here throws, so every cell in a
                        // checkbox column needs at least one character.
                        char entryID = rowEntries.get(i).charAt(0);

                        if (entryID == '1')     // this is a valid checkbox
                        {
                            char entryFlag = rowEntries.get(i).charAt(1);

                            // The state flips between '0' and '1'. Any other character counts as
                            // unchecked and becomes '1'.
                            entryFlag = (entryFlag == '1')?'0':'1';
                            rowEntries.set(i,Character.toString(entryID) + Character.toString(entryFlag));
                            // Example: row 3, column 2 gives 0x40000302, and 0xC0000302 once
                            // checked. The column index must stay below 256, or it spills into the
                            // row bits.
                            int eventParm = (position << 8) | i | 0x40000000;

                            if (entryFlag == '1')
                                eventParm |= 0x80000000;

                            doRapaGUIEvent(parent,-2147483466,eventParm);

                            mustRefresh = true;
                        }
                    }
                }

                // The adapter is redrawn once, after all columns are toggled, rather than once per
                // checkbox.
                if (mustRefresh)
                    adapter.notifyDataSetChanged();
            }

            // The selection event fires only when the clicked row differs from the stored one.
            // With no tag present it never fires, though checkbox events still do.
            if ((tagItem != null) && (tagItem.Data != position))
            {
                tagItem.Data = position;
                selectionChanged = true;
            }

            if (selectionChanged)
                doRapaGUIEvent(parent,-2143143652,0);
        }
    };

    private static AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener()
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            HWTagItem tagItem = findWidgetTag(parent,-2147483418);

            // The long-pressed row becomes the stored selection without a selection-changed event.
            // Only the long-press event is sent.
            if ((tagItem != null) && (tagItem.Data != position))
            {
                tagItem.Data = position;
            }

            doRapaGUIEvent(parent,-2147483394,0);

            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };

    //// Tag support /////////////////////////////////////////////////////////

    public static void addTagItem(ArrayList<HWTagItem> tagList,int tag,int data)
    {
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
     * Replaces the object of the first item with the same tag and keeps its int data. Otherwise a
     * new item is appended.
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

    public static void addWidgetTag(View view,int tag,int data)
    {
        // Views without an HWWidget tag are silently left alone. The tag list is created on first
        // use.
        HWWidget widgetTag = (HWWidget) view.getTag();

        if (widgetTag != null)
        {
            if (widgetTag.TagList == null)
                widgetTag.TagList = new ArrayList<HWTagItem>();

            addTagItem(widgetTag.TagList,tag,data);
        }
    }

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
        // rawBitmap must hold at least width*height ARGB pixels.
        Bitmap abIcon = Bitmap.createBitmap(rawBitmap,width,height,Bitmap.Config.ARGB_8888);

        abIcon.setHasAlpha(true);

        TabWidget mTabWidget = new TabWidget(HollywoodActivity.getContext());
        // TabHost.setup() looks up its children by these two framework ids, so they must be set
        // before setup() runs.
        mTabWidget.setId(android.R.id.tabs);

        FrameLayout mFrameLayout = new FrameLayout(HollywoodActivity.getContext());
        // Measuring all children sizes the frame to its largest tab, so switching tabs doesn't
        // resize the dialog.
        mFrameLayout.setMeasureAllChildren(true);
        mFrameLayout.setId(android.R.id.tabcontent);
        mFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1.0f));

        LinearLayout mLinearLayout = new LinearLayout(HollywoodActivity.getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mTabWidget);
        mLinearLayout.addView(mFrameLayout);

        TabHost mTabHost = new TabHost(HollywoodActivity.getContext(),null);
        mTabHost.setMeasureAllChildren(true);
        mTabHost.addView(mLinearLayout);
        mTabHost.setup();

        LinearLayout gui = new LinearLayout(HollywoodActivity.getContext());
        gui.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = new ImageView(HollywoodActivity.getContext());
        imageView.setImageDrawable(new BitmapDrawable(HollywoodActivity.getContext().getResources(),abIcon));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        gui.addView(imageView);
        gui.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        LinearLayout gui2 = new LinearLayout(HollywoodActivity.getContext());
        gui2.setOrientation(LinearLayout.VERTICAL);
        TextView mTextView2 = new TextView(HollywoodActivity.getContext());
        setText(mTextView2,text,true);
        mTextView2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        LinearLayout gui2h = new LinearLayout(HollywoodActivity.getContext());
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        gui2h.setOrientation(LinearLayout.VERTICAL);
        gui2h.setLayoutParams(layoutParams);

        ScrollView gui2hsv = new ScrollView(HollywoodActivity.getContext());
        gui2hsv.setFillViewport(true);
        gui2hsv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams3.weight = 1.0f;
        mTextView2.setLayoutParams(layoutParams3);

        gui2hsv.addView(mTextView2);
        gui2h.addView(gui2hsv);

        gui2h.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        gui2.addView(gui2h);

        addTab(mTabHost,0,gui,"About",null,true);
        addTab(mTabHost,1,gui2,"License",null,true);

        mTabHost.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(HollywoodActivity.getContext());
        LinearLayout mLinearLayout2 = new LinearLayout(HollywoodActivity.getContext());
        mLinearLayout2.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout2.addView(mTabHost);
        builder.setView(mLinearLayout2);
        builder.setCancelable(true);
        builder.setTitle("About RapaGUI");
        AlertDialog alert = builder.create();
        alert.show();

        int maxDialogWidth  = HollywoodActivity.mSingleton.getDeviceScreenWidth()  - dpToPx(32);
        int maxDialogHeight = HollywoodActivity.mSingleton.getDeviceScreenHeight() - dpToPx(64);

        int dialogWidth  = dpToPx(480);
        int dialogHeight = dpToPx(400);

        // The dialog is 480x400 dp, shrunk to fit within the screen minus a 32 dp horizontal and
        // 64 dp vertical margin.
        dialogWidth  = (dialogWidth  < maxDialogWidth )?dialogWidth :maxDialogWidth;
        dialogHeight = (dialogHeight < maxDialogHeight)?dialogHeight:maxDialogHeight;

        Window dialogWin = alert.getWindow();
        // This runs after show(), so the size applies to the window the dialog has actually
        // created.
        dialogWin.setLayout(dialogWidth,dialogHeight);

        // Selecting the License tab once before returning to About makes both tab contents get
        // created and measured.
        mTabHost.setCurrentTab(1);
        mTabHost.setCurrentTab(0);
    }

    /**
     * Builds the about box on the UI thread and blocks the caller until it has been shown or has
     * failed.
     */
    public static void aboutRapaGUIEntry(final int[] rawBitmap,final int width,final int height,final String text)
    {
        HollywoodActivity.mFutureTaskLock.lock();

        if (HollywoodActivity.mForbidFutureTask)
            return;

        HollywoodActivity.mCurrentFutureTask = new FutureTask<Object>(new Callable<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                aboutRapaGUI(rawBitmap,width,height,text);
                return null;
            }
        });

        HollywoodActivity.mSingleton.runOnUiThread(HollywoodActivity.mCurrentFutureTask);
        // The lock is released before waiting, so other threads can take it while this call
        // blocks.
        HollywoodActivity.mFutureTaskLock.unlock();

        try
        {
            HollywoodActivity.mCurrentFutureTask.get();
        }
        catch (Exception e)
        {
            // Exceptions thrown while building the dialog are only logged, and the caller
            // continues as normal.
            Log.v("Hollywood","*** CAUGHT AN EXCEPTION: " + e.getMessage());
        }

        // The pending task is cleared under the lock so no other thread sees a finished task as
        // current.
        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();
    }

    //// Tab support //////////////////////////////////////////////////////////

    private static void addTab(TabHost tabHost,int position,View view,String title,BitmapDrawable icon,boolean isAboutBox)
    {
        final TabHost myTabHost = tabHost;

        MyTabContentFactoryList doList = new MyTabContentFactoryList();
        // A view that already has a parent container has been tabbed before. Its tags are then
        // updated in place, and findWidgetTag must find both.
        LinearLayout blob = (LinearLayout) view.getParent();
        boolean hsizable,vsizable;

        if (!isAboutBox)
        {
            HWWidget tag = (HWWidget) view.getTag();
            hsizable = tag.HSizable;
            vsizable = tag.VSizable;
        }
        else
            hsizable = vsizable = true;

        if (blob != null)
        {
            if (!isAboutBox)
            {
                HWTagItem tagItem1 = findWidgetTag(view,-2147483410);
                HWTagItem tagItem2 = findWidgetTag(view,-2147483409);

                tagItem1.ObjectData = tabHost;
                tagItem2.Data = position;
            }
        }
        else
        {
            if (!isAboutBox)
            {
                addWidgetTag(view,-2147483410,tabHost);
                addWidgetTag(view,-2147483409,position);
            }

            blob = new LinearLayout(HollywoodActivity.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

            blob.setOrientation(LinearLayout.VERTICAL);
            blob.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            blob.setLayoutParams(params);

            // Sizable directions fill the tab and fixed ones wrap the view's content.
            view.setLayoutParams(new LinearLayout.LayoutParams(hsizable?ViewGroup.LayoutParams.MATCH_PARENT:ViewGroup.LayoutParams.WRAP_CONTENT,vsizable?ViewGroup.LayoutParams.MATCH_PARENT:ViewGroup.LayoutParams.WRAP_CONTENT));
            blob.addView(view);
        }

        doList.setView(blob);
        TabHost.TabSpec ts = myTabHost.newTabSpec("foo");

        // An icon goes into the indicator only when there is no title. Otherwise it is drawn
        // beside the title text below.
        if ((icon != null) && title.isEmpty())
            ts.setIndicator(title,icon);
        else
            ts.setIndicator(title);

        ts.setContent(doList);
        myTabHost.addTab(ts);

        if ((icon != null) && !title.isEmpty())     // show the icon next to the title text
        {
            // position must equal this tab's index in the widget, or the wrong tab gets the icon.
            TextView titleView = (TextView) myTabHost.getTabWidget().getChildTabViewAt(position).findViewById(android.R.id.title);
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        }
    }

    //// Group support  ///////////////////////////////////////////////////////

    private static void applySpans(SpannableStringBuilder ssb,int start,int end,boolean isBold,boolean isItalic,boolean isUnderline,boolean isColor,int color)
    {
        if (isUnderline)
            ssb.setSpan(new UnderlineSpan(),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isBold)
            ssb.setSpan(new StyleSpan(Typeface.BOLD),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isItalic)
            ssb.setSpan(new StyleSpan(Typeface.ITALIC),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isColor)
            ssb.setSpan(new ForegroundColorSpan(color | 0xFF000000),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Mode 0 appends the text range, and mode 1 styles text already appended at ssbPointer. Any
     * other mode does nothing.
     */
    private static void appendText(SpannableStringBuilder ssb,int mode,String parm,int parmPointer,int parmEnd,int ssbPointer,boolean isBold,boolean isItalic,boolean isUnderline,boolean isColor,int color)
    {
        switch (mode)
        {
            case 0:
                ssb.append(parm,parmPointer,parmEnd);
                break;
            case 1:
                // The span covers the same length as the source range. For example, ssbPointer 5
                // with source range 2..6 spans 5..9.
                applySpans(ssb,ssbPointer,ssbPointer+(parmEnd-parmPointer),isBold,isItalic,isUnderline,isColor,color);
                break;
        }
    }

    /**
     * Either lays out an existing group (linearLayout set) or adds the views listed in tagList to
     * parentLayout. The group's combined size flags are written back into widgetTag.
     */
    private static void calcGroupLayout(LinearLayout parentLayout,ArrayList<HWTagItem> tagList,LinearLayout linearLayout,boolean horizontal,HWWidget widgetTag)
    {
        // A vertical group starts horizontally resizable and loses that on any fixed-width child.
        // A horizontal group gains it from any sizable child. The vertical flag is the mirror
        // image.
        boolean groupResizableH = !horizontal;
        ArrayList<HWTagItem> createTags = tagList;
        int numViews;

        if (linearLayout != null)
        {
            numViews = linearLayout.getChildCount();

            HWWidget tag = (HWWidget) linearLayout.getTag();

            if (tag != null)
                createTags = tag.CreateTags;
            else
                createTags = new ArrayList<HWTagItem>();
        }
        else
        {
            numViews = tagList.size();
        }

        boolean distributeByWeight   = HWTagItem.GetBoolTagItem(createTags,-2143156128);
        int horizontalLabelAlignment = getGroupHAlign(createTags);
        int verticalLabelAlignment   = getGroupVAlign(createTags);
        int[] maxWidgetSize          = new int[numViews];
        boolean groupResizableV      = horizontal;
        int[] maxDefaultSize         = new int[2];

        // -1 stays when no child has a default size, which later means wrap content.
        maxDefaultSize[0] = -1;
        maxDefaultSize[1] = -1;

        boolean hasTableLayout = false;
        int maxSize            = 0;

        for (int q=0 ; q<numViews ; q++)    // compute maximum sizes of GROUP parts (to keep them equal, when appropriate)
        {                                   // (and find the RESIZABLE parts)
            View view;

            if (linearLayout != null)
            {
                view = linearLayout.getChildAt(q);

                if (view instanceof LinearLayout)   // lay out nested groups first
                {
                    LinearLayout layout = (LinearLayout) view;
                    HWWidget widgetTag2 = (HWWidget) view.getTag();

                    // Nested groups are recomputed first so their sizable flags are current before
                    // this group reads them. A null parent keeps them from being re-added.
                    calcGroupLayout(null,null,layout,(layout.getOrientation() == LinearLayout.HORIZONTAL),widgetTag2);
                }
            }
            else
            {
                HWTagItem tagItem = tagList.get(q);
                // Only entries with this tag carry a view. Other tag entries are skipped, and
                // their size slot stays 0.
                view = (tagItem.Tag == -2143148314)?((View) tagItem.ObjectData):null;
            }

            if (view != null)
            {
                HWWidget widgetTag3 = (HWWidget) view.getTag();

                if (widgetTag3 == null)
                    continue;

                if (!isNormalWidget(widgetTag3.Type))
                    continue;

                // An unspecified measure spec yields each child's natural size across the group
                // direction.
                view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                maxWidgetSize[q] = horizontal?view.getMeasuredHeight():view.getMeasuredWidth();

                // maxSize is taken only from children that can't stretch across the group. Sizable
                // children are matched against it later.
                if (horizontal ?
                        ((maxWidgetSize[q] > maxSize) && !widgetTag3.VSizable):
                        ((maxWidgetSize[q] > maxSize) && !widgetTag3.HSizable))
                    maxSize = maxWidgetSize[q];

                if (!horizontal && (widgetTag3.DefWidth > maxDefaultSize[0]))
                    maxDefaultSize[0] = widgetTag3.DefWidth;

                if (horizontal && (widgetTag3.DefHeight > maxDefaultSize[1]))
                    maxDefaultSize[1] = widgetTag3.DefHeight;

                // labels and spaces along the group's direction don't keep the group from resizing
                boolean ignoreForResize = (widgetTag3.Type == CLASS_LABEL) ||
                                          (horizontal && (widgetTag3.Type == CLASS_HSPACE)) ||
                                          (!horizontal && (widgetTag3.Type == CLASS_VSPACE));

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

                if (widgetTag3.HaveTableLayout || (view instanceof TableLayout))
                    hasTableLayout = true;
            }
        }

        for (int q=0 ; q<numViews ; q++)
        {
            View view = (linearLayout != null)?linearLayout.getChildAt(q):null;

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

            View childView = configureGroupChild(view,horizontal,verticalLabelAlignment,horizontalLabelAlignment,maxWidgetSize[q],maxSize,hasTableLayout,distributeByWeight);

            // Children are added in tag list order, including hidden ones, which are then set to
            // GONE.
            if (parentLayout != null)
                parentLayout.addView(childView);

            if (!widgetTag4.ShowMe)
                view.setVisibility(View.GONE);
        }

        if (widgetTag != null)
        {
            widgetTag.DefWidth  = maxDefaultSize[0];
            widgetTag.DefHeight = maxDefaultSize[1];

            widgetTag.HSizable      = groupResizableH;
            widgetTag.VSizable      = groupResizableV;
            widgetTag.HaveTableLayout = hasTableLayout;
        }
    }

    private static View configureGroupChild(View view,boolean horizontal,int verticalLabelAlignment,int horizontalLabelAlignment,int widgetSize,int maxSize,boolean hasTableLayout,boolean distributeByWeight)
    {
        HWWidget widgetTag = (HWWidget) view.getTag();
        HWTagItem tagItem = findWidgetTag(view,-2147483419);
        // Children without a weight tag get 100. Two sizable children with 100 and 300 split the
        // spare space 1:3.
        int weight = HWTagItem.GetTagItem(widgetTag.CreateTags,-2143150817,100);

        if (tagItem != null)                                 // wrapped in a container layout?
            view = (View) tagItem.ObjectData;                // then lay out the container instead

        // Weight applies only along the group's direction, and only for children sizable in that
        // direction.
        float childWeight = ((widgetTag.HSizable && horizontal) || (widgetTag.VSizable && !horizontal))?weight:0.0f;

        int layout_width  = widgetTag.DefWidth;
        int layout_height = widgetTag.DefHeight;

        // A default size of -1 means none, so the child wraps its content.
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

        if (widgetTag.Type == CLASS_HOLLYWOOD)
        {
            if (!horizontal && widgetTag.HSizable)
                layout_width = LinearLayout.LayoutParams.MATCH_PARENT;

            if (horizontal && widgetTag.VSizable)
                layout_height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        else
        {
            if (!horizontal)
            {
                // A sizable child stretches across the group only if it is smaller than the
                // largest fixed sibling, or if there is no fixed sibling.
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
            // A zero size along the direction lets the weights alone divide all the space, not
            // just the leftover.
            if (widgetTag.HSizable && horizontal)
                layout_width = 0;

            if (widgetTag.VSizable && !horizontal)
                layout_height = 0;
        }

        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(layout_width,layout_height);

        childParams.weight = childWeight;             // sizable to leftover space

        // Gravity aligns the child across the group's direction.
        childParams.gravity = (!horizontal)?horizontalLabelAlignment:verticalLabelAlignment;
        view.setLayoutParams(childParams);

        return view;
    }

    private static String convLabelString(String label,ArrayList<HWTagItem> tagList)
    {
        // All underscores are removed, e.g. "_Save" becomes "Save", unless the flag tag is set.
        if (!HWTagItem.GetBoolTagItem(tagList,-2147483633)) // strip underscores unless the tag is set
            return label.replace("_","");

        return label;
    }
}
