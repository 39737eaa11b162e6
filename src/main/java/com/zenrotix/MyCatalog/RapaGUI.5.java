package com.zenrotix.MyCatalog;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class RapaGUI
{
    /**
     * Shared listeners forward changes as events with data 0. The same instances are reattached
     * after quiet updates.
     */
    private static CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
        new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RapaGUI.doRapaGUIEvent(buttonView, -2143132341, 0); } };
                
    private static RadioGroup.OnCheckedChangeListener mOnRadioCheckedChangeListener =
        new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RapaGUI.doRapaGUIEvent(group, -2143118527, 0); } };
                
    public static Object newObjectEntry(final String className, final ArrayList<HWTagItem> tagList) {
        Object ret = null;
        
        HollywoodActivity.mFutureTaskLock.lock();
        
        // Bail if we're forbidding future tasks.
        if (HollywoodActivity.mForbidFutureTask) return null;
        
        // The task is published in mCurrentFutureTask under mFutureTaskLock, so other code holding
        // the lock sees the task in flight.
        HollywoodActivity.mCurrentFutureTask =
            new FutureTask<Object>(new Callable<Object>() {
                public Object call() throws Exception {
                    return newObject(className, tagList); }});
            
        HollywoodActivity.mSingleton.runOnUiThread(HollywoodActivity.mCurrentFutureTask);
        // The lock is released before waiting, so get() never holds it while the UI thread runs
        // the task.
        HollywoodActivity.mFutureTaskLock.unlock();
        try {
            // get() blocks until the UI thread has run newObject; any exception it throws, or an
            // interruption, is logged and ret stays null.
            ret = HollywoodActivity.mCurrentFutureTask.get(); }
        catch (Exception e) {
            Log.v("Hollywood", "*** NEWOBJECT() CAUGHT AN EXCEPTION: "+e.getMessage()); }
        // The field is cleared under the same lock that guarded its publication.
        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();
        
        return ret; }
        
    // Convert from device pixels to density independent pixels.
    public static int pxToDp(int px) {
        // Integer division truncates. For example, 300 px at density 2.0 gives 150, and 301 px at
        // density 1.5 gives 200. System metrics are used rather than an activity's.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density); }
        
    // Relayout the root group that this item is a part of.
    private static void relayoutGroups(LinearLayout root) {
        // Walks up through the parents until a LinearLayout whose tag is an HWWidget marked
        // RootObject is found; only that group is recalculated and resized. Every ancestor up to
        // it must be a LinearLayout because of the cast. If none is found, nothing changes.
        do {
            HWWidget widget = (HWWidget) root.getTag();
            
            if (widget != null) {
                if (widget.RootObject) {
                    calcGroupLayout(null, null, root,
                        root.getOrientation() == LinearLayout.HORIZONTAL, widget);
                    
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
            if (par != null) root = (LinearLayout) par;
            else root = null; }
        while (root != null);
        }
        
    /**
     * Page codes: -3 next, -2 previous, -1 last, 0 first; other values are used as an index.
     * Out-of-range results are ignored with no wrap. For example, with 4 tabs on tab 3, -3 gives 4
     * and nothing changes.
     */
    private static void setActivePage(TabHost o, int page, boolean quiet) {
        TabWidget tabw = o.getTabWidget();
        int count = tabw.getTabCount(), current;
        
        current = o.getCurrentTab();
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
            // A quiet change removes the listener so setCurrentTab reports nothing, then attaches
            // a fresh MyTabChangeListener. A call that is not quiet keeps the listener already
            // set.
            if (quiet) o.setOnTabChangedListener(null);
            o.setCurrentTab(page);
            if (quiet) {
                MyTabChangeListener listener = new MyTabChangeListener();
                listener.setView(o);
                o.setOnTabChangedListener(listener); } }
        }
        
    /**
     * Applies every tag in list order to the view that mapObject maps from item, which fills
     * Return with the view at 0 and the parent at 1. The quiet flag is read once for the whole
     * list. A tag that does not fit the view's type throws a ClassCastException and stops the
     * remaining tags. Returns 0, or 1 when closing left no open window.
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    public static Object setAttrs(Object item, ArrayList<HWTagItem> taglist) {
        int i, ret = 0;
        Integer ireturn;
        HWTagItem tag;
        boolean quiet = HWTagItem.GetBoolTagItem(taglist, -2143143943);
        ArrayList<Object> Return = new ArrayList<Object>();
        HWWidget widget = mapObject(item, Return);
        View view = (View) Return.get(0);
        Object parent = Return.get(1);
        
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
                    int page = HWTagItem.GetTagItem(widget.TagList, -2147483409);
                    HWWidget hostWidget = (HWWidget) host.getTag();
                    ArrayList<String> labels =
                        (ArrayList<String>) HWTagItem.GetObjectTagItem(hostWidget.CreateTags, -2143119380);
                    
                    if (tag.Tag == -2147483574) {
                        String label = (String) tag.ObjectData;
                        labels.set(page, label);
                        ((TextView) host.getTabWidget().getChildTabViewAt(page)
                            .findViewById(android.R.id.title)).setText(label); }
                    else {
                        ArrayList<Object> icons =
                            (ArrayList<Object>) HWTagItem.GetObjectTagItem(hostWidget.CreateTags, -2147483531);
                        BitmapDrawable icon = (BitmapDrawable) tag.ObjectData;
                        icons.set(page, icon);
                        // Pages without a label show the icon on its own.
                        if (labels.get(page).isEmpty())
                            ((ImageView) host.getTabWidget().getChildTabViewAt(page)
                                .findViewById(android.R.id.icon)).setImageDrawable(icon);
                        else
                            ((TextView) host.getTabWidget().getChildTabViewAt(page)
                                .findViewById(android.R.id.title))
                                .setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null); }
                    break; }
                    
                case -2147483572: {
                    int[] size = (int[]) tag.ObjectData;
                    ((HollywoodSurface) view).changeHollywoodSize(size[0], size[1]);
                    break; }
                    
                case -2147483565: {
                    ImageView imageview = (ImageView) view;
                    imageview.setImageDrawable((BitmapDrawable) tag.ObjectData);
                    break; }
                    
                case -2147483550:
                case -2147483533:
                case -1392508917:
                    ((TextView) view).setGravity(mapAlign(tag.Data) | Gravity.TOP);
                    break;
                    
                case -2147483542:
                case -2143094564:
                    // The new value is stored in CreateTags first. Type 18 shows the string as
                    // given, and other types pass it through convLabelString.
                    HWTagItem.FindTagItem(widget.CreateTags, tag.Tag).ObjectData = tag.ObjectData;
                    ((TextView) view).setText((widget.Type == 18)
                                              ? (String) tag.ObjectData
                                              : convLabelString((String) tag.ObjectData,
                                                                      widget.CreateTags)); break;
                                                                      
                case -2147483526:
                case -1392496635:
                case -1392496599: {
                    WebView webview = (WebView) view;
                    String htmlText = (String) tag.ObjectData;
                    // -1392496635 loads the string as HTML data, -1392496599 treats it as a URL,
                    // and -2147483526 only casts the view.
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
                    int data = tag.Data;
                    // On an auto-scaling canvas the values are in dp and are converted to pixels
                    // here.
                    if (canvas.isAutoScale())
                        data = dpToPx(data);
                    switch (tag.Tag) {
                        case -2143103822:
                            canvas.doScrollTo(
                                canvas.isHoriz() ? data : canvas.getScrollX(),
                                canvas.isHoriz() ? canvas.getScrollY() : data, quiet);
                            break;
                            
                        case -2143093797:
                            if (canvas.isHoriz()) canvas.mVirtWidth = data;
                            else canvas.mVirtHeight = data;
                            canvas.doScrollBy(0.0F, 0.0F, true, false);
                            break;
                            
                        case -2143093082:
                            if (canvas.isHoriz()) canvas.mVisibleWidth = data;
                            else canvas.mVisibleHeight = data;
                            canvas.doScrollBy(0.0F, 0.0F, true, false);
                            break;
                            
                        case -2147483486:
                            // Only a HollywoodSurface is linked: a horizontal canvas becomes its
                            // horizontal bar, and a vertical one its vertical bar.
                            if (tag.ObjectData instanceof HollywoodSurface) {
                                HollywoodSurface main = (HollywoodSurface) tag.ObjectData;
                                if (canvas.isHoriz())
                                    main.mHorizBar = canvas;
                                else main.mVertBar = canvas; }
                            break;
                    } break; }
                    
                case -2147483416:
                case -2143113923: {
                    // The data is stored in the widget, then shown either
                    // in the dialog or in the action bar.
                    HWTagItem.FindTagItem(widget.CreateTags, tag.Tag).ObjectData = tag.ObjectData;
                    
                    // With an AlertDialog as parent the value becomes the dialog title. Otherwise
                    // -2143113923 sets the action bar title and the other tag sets its subtitle.
                    // Without an action bar the value is only stored.
                    if (parent instanceof AlertDialog) {
                        AlertDialog alert = (AlertDialog) parent;
                        alert.setTitle((String) tag.ObjectData); }
                    else {
                        ActionBar actbar = HollywoodActivity.mSingleton.getSupportActionBar();
                        if (actbar != null) {
                            if (tag.Tag == -2143113923)
                                actbar.setTitle((String) tag.ObjectData);
                            else actbar.setSubtitle((String) tag.ObjectData); } }
                    break; }
                    
                case -2147483392: {
                    // Store the new setting before switching orientations.
                    HWTagItem.FindTagItem(widget.CreateTags, tag.Tag).Data = tag.Data;
                    
                    int newOrient;
                    // Setting 1 maps to 1, 2 maps to 3, and any other value maps to 0 before
                    // calling switchToOrientation.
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
                    
                    // -2 steps back and wraps to the last item, and -1 steps forward and wraps to
                    // the first. For example, with 5 items at position 0, -2 gives -1 and then 4.
                    // Any other value is clamped into range.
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
                        // IgnoreCount is bumped only when the widget registered the select tag.
                        if (quiet && selectTag != null)
                            selectTag.IgnoreCount++;
                        spinner.setSelection(newsel); }
                    break; }
                    
                case -2143151938:
                case -2143136214:
                case -2143117085:
                case -2143113713: {
                    // Here the parent is the HWMenuItem. The options menu is invalidated after
                    // every change so it gets rebuilt.
                    HWMenuItem menuItem = (HWMenuItem) parent;
                    switch (tag.Tag) {
                        case -2143151938:
                        case -2143117085:
                            menuItem.Name = (String) tag.ObjectData; break;
                        case -2143136214:
                            HollywoodActivity.selectMenuItem(menuItem, tag.Data != 0); break;
                        case -2143113713:
                            HollywoodActivity.enableMenuItem(menuItem, tag.Data != 0); break; }
                    HollywoodActivity.mSingleton.invalidateOptionsMenu();
                    break; }
                    
                case -2143144351:
                    // A nonzero value disables the view, and zero enables it.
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
                                // The stored line in the widget's tag is the base for relative
                                // moves, so it is updated together with the ListView.
                                listTag.Data = newLine;
                                listview.setSelection(newLine);
                                // The event is raised only when the line actually changed and the
                                // call is not quiet.
                                if (!quiet) doRapaGUIEvent(view, -2143143652, 0); }
                            break;
                            
                        case -2143102777:
                            adapter.setQuiet(tag.Data != 0);
                            break;
                    } break; }
                    
                case -2143141479:
                    setActivePage((TabHost) view, tag.Data, quiet);
                    break;
                    
                case -2143132341: {
                    // Don't allow checked events to be sent while
                    // setting the state with quiet mode.
                    boolean tagset = (findWidgetTag(view, -2143132341) != null);
                    CompoundButton cbType = (CompoundButton) view;
                    if (quiet && tagset) cbType.setOnCheckedChangeListener(null);
                    cbType.setChecked(tag.Data != 0);
                    // The shared static listener is reattached, so any other listener set on this
                    // button is replaced.
                    if (quiet && tagset) cbType.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    break; }
                    
                case -2143127259:
                    ((View) tag.ObjectData).requestFocus();
                    break;
                    
                case -2143125809:
                case -1392508851:
                    // Sets the hint for a text gadget.
                    ((EditText) view).setHint((String) tag.ObjectData);
                    break;
                    
                case -2143122784: {
                    // A nonzero value opens the window and appends it to mOpenWindows; zero closes
                    // it.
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
                    if (winIndex == -1) break;
                    // When the closed window was the last in the list, the window before it is
                    // shown next; otherwise it is the window that moved into its index. For
                    // example, with [A, B, C] closing C shows B at index 1, and closing B shows C,
                    // which is now at index 1.
                    if (winIndex == (HollywoodActivity.mOpenWindows.size() - 1)) {
                        lastRemoved = true; }
                    HollywoodActivity.mOpenWindows.remove(winIndex);
                    // The deactivation message is sent for every close of a listed window, even
                    // when it is not the current content view.
                    HollywoodActivity.sendDisplayDeactivationMessage();
                    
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
                    EditText where = (EditText) view;
                    MyTextWatcher mewhere = null;
                    
                    if (view instanceof MyEditText) {
                        mewhere = ((MyEditText) view).getTextWatcher(); }
                    else if (view instanceof MyAutoCompleteTextView)
                        mewhere = ((MyAutoCompleteTextView) view).getTextWatcher();
                        
                    if (quiet && tagset)
                        mewhere.setEnableListener(false);
                    where.setText((String) tag.ObjectData);
                    if (quiet && tagset)
                        mewhere.setEnableListener(true);
                    break; }
                    
                case -2143118527: {
                    RadioGroup group = (RadioGroup) view;
                    int index = tag.Data;
                    // An index outside the group's children is ignored.
                    if ((index >= 0) && (index < group.getChildCount())) {
                        boolean tagset = (findWidgetTag(view, -2143118527) != null);
                        if (quiet && tagset) group.setOnCheckedChangeListener(null);
                        ((RadioButton) group.getChildAt(index)).setChecked(true);
                        if (quiet && tagset) group.setOnCheckedChangeListener(mOnRadioCheckedChangeListener); }
                    break; }
                    
                case -2143118424:
                    view.setVisibility((tag.Data != 0) ? View.VISIBLE : View.GONE);
                    break;
                    
                case -2143116796:
                    setPopColor(view, tag.Data, quiet);
                    break;
                    
                case -2143113670:
                case -2143096611: {
                    ProgressBar progress = (ProgressBar) view;
                    int progData = tag.Data;
                    int max = progress.getMax();
                    // The listener is detached only for -2143113670 on a view that registered it,
                    // which makes the view a SeekBar.
                    boolean tagListener = (tag.Tag == -2143113670) &&
                                          (findWidgetTag(view, -2143113670) != null);
                    // Progress is clamped to 0..max. For example, with max 100, 150 becomes 100
                    // and -5 becomes 0.
                    if (progData < 0) progData = 0;
                    // Do not permit a setting beyond the maximum of the progress bar.
                    if (progData > max) progData = max;
                    if (quiet && tagListener) ((SeekBar) progress).setOnSeekBarChangeListener(null);
                    progress.setProgress(progData);
                    if (quiet && tagListener) ((SeekBar) progress).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                    break; }
                    
                case -2143109925:
                case -2143103094: {
                    // For -2143103094 the listener is detached around setMax whether or not quiet
                    // is set, using the -2143113670 registration.
                    boolean tagListener = (tag.Tag == -2143103094) &&
                                          (findWidgetTag(view, -2143113670) != null);
                    if (tagListener) ((SeekBar) view).setOnSeekBarChangeListener(null);
                    ((ProgressBar) view).setMax(tag.Data);
                    if (tagListener) ((SeekBar) view).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                    break; }
                    
                case -2143104662: {
                    TextView textview = (TextView) view;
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
                    boolean styled = HWTagItem.GetBoolTagItem(widget.CreateTags, -2147483548);
                    MyEditText where = (MyEditText) view;
                    if (quiet && tagset)
                        where.getTextWatcher().setEnableListener(false);
                    setText(where, (String) tag.ObjectData, styled);
                    if (quiet && tagset)
                        where.getTextWatcher().setEnableListener(true);
                    break; }
                    
                case -1392508900:
                case -1392508899:
                case -1392508898:
                case -1392508882: {
                    // This modifies the selected text of an existing text edit gadget.
                    EditText where2 = (EditText) view;
                    int selStart = Selection.getSelectionStart(where2.getText());
                    int selEnd = Selection.getSelectionEnd(where2.getText());
                    
                    // Only a non-empty selection is styled. -1392508882 maps to style kind 1, and
                    // the other three tags map to 2. tag.Data is passed both as an on/off flag and
                    // as a value.
                    if ((selStart != -1) && (selEnd != -1) && (selStart != selEnd)) {
                        int styleKind;
                        switch (tag.Tag) {
                            case -1392508882:
                                styleKind = 1; break;
                            case -1392508900:
                            case -1392508899:
                            case -1392508898:
                                styleKind = 2; break;
                            default:
                                styleKind = 0; break; }
                        setTextStyle(where2, selStart, selEnd, styleKind, tag.Data != 0, tag.Data);
                        ((MyEditText) where2).getTextWatcher().setChangeFlag(true); }
                    break; }
                    
                default:
                    break;
            }
        } // for each tag in the list.
        
        ireturn = new Integer(ret);
        return ireturn; }
        
    public static int setAttrsEntry(final Object item, final ArrayList<HWTagItem> taglist) {
        Object ret = null;
        int retval = 0;
        
        HollywoodActivity.mFutureTaskLock.lock();
        
        // Bail if we're forbidding future tasks.
        if (HollywoodActivity.mForbidFutureTask) return 0;
        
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
            Log.v("Hollywood", "*** SETATTRS() CAUGHT AN EXCEPTION: "+e.getMessage()); }
        HollywoodActivity.mFutureTaskLock.lock();
        HollywoodActivity.mCurrentFutureTask = null;
        HollywoodActivity.mFutureTaskLock.unlock();
        
        // A return of 0 can mean success, a forbidden task, or a failure logged above.
        if (ret != null)
            retval = ((Integer) ret).intValue();
        return retval; }
        
    // Set an opaque background color and notify listeners unless quiet.
    public static void setPopColor(View view, int color, boolean quiet) {
        boolean tagset = (findWidgetTag(view, -2143116796) != null);
        // Alpha is forced to opaque. For example, 0x00336699 becomes 0xff336699.
        view.setBackgroundColor(color | 0xff000000);
        // The event is raised only when the widget registered the tag and the call is not quiet.
        if (tagset && !quiet)
            doRapaGUIEvent(view, -2143116796, 0); }
    }
