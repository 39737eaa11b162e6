/*
 * STAND-IN for the host player's activity, which loads RapaGUI and is not part of this project.
 * It holds what RapaGUI calls on the host and no more: the UI-thread hand-over, the open windows,
 * the action bar, the menu, and the requesters, which it only records (the real host shows its
 * own dialogs and answers through RapaGUI.setPopColor or the edit view).
 */
package com.zenrotix.MyCatalog;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the activity in static fields for RapaGUI to reach. onCreate sets mSingleton, which
 * getContext returns, and empties the open windows, the content view and mRecorded, so each new
 * activity starts clean. Menu state lives in HWMenuItem.Flags: enableMenuItem and selectMenuItem
 * change it, and setUserMenuNoDelg stores the menu and invalidates the options menu.
 * onCreateOptionsMenu then turns each item into a checkable, checked or enabled entry, or into a
 * submenu when it has children. The requesters, the orientation switch and the display messages
 * add entries to mRecorded.
 */
public class HollywoodActivity extends AppCompatActivity
{
    public static HollywoodActivity mSingleton;
    public static final ReentrantLock mFutureTaskLock = new ReentrantLock();
    public static boolean mForbidFutureTask;
    public static FutureTask<Object> mCurrentFutureTask;
    public static final ArrayList<View> mOpenWindows = new ArrayList<View>();
    public static View mCurrentContentView;
    public static Object mCurrentDisplay;
    public static HWToolbar mCurrentToolbar;
    public static ClipboardManager mClipboardManager;

    // What reached the host: display messages and requests, each as its name and arguments
    public static final ArrayList<List<Object>> mRecorded = new ArrayList<List<Object>>();
    private static ArrayList<HWMenuItem> mUserMenu;

    public static Context getContext()
    {
        return mSingleton;
    }

    private static void record(Object... call)
    {
        mRecorded.add(Arrays.asList(call));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mOpenWindows.clear();
        mCurrentContentView = null;
        mRecorded.clear();
    }

    public static void enableMenuItem(HWMenuItem item, boolean enable)
    {
        item.Flags = enable ? (item.Flags & ~4) : (item.Flags | 4);
    }

    public static void selectMenuItem(HWMenuItem item, boolean select)
    {
        item.Flags = select ? (item.Flags | 2) : (item.Flags & ~2);
    }

    public static void cycleToOpenWindow(View window)
    {
        RapaGUI.showWindow(window);
    }

    public static void installActionBar(Toolbar toolbar, int elevation)
    {
        if (toolbar != null)
            toolbar.setElevation(elevation);
        mSingleton.setSupportActionBar(toolbar);
    }

    public static void setUserMenuNoDelg(ArrayList<HWMenuItem> menu, boolean flag)
    {
        mUserMenu = menu;
        mSingleton.invalidateOptionsMenu();
    }

    public static void sendDisplayActivationMessage()
    {
        record("activate");
    }

    public static void sendDisplayDeactivationMessage()
    {
        record("deactivate");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (mUserMenu != null)
            addMenuItems(menu, mUserMenu);
        return true;
    }

    private static void addMenuItems(Menu menu, ArrayList<HWMenuItem> items)
    {
        for (HWMenuItem item : items)
        {
            if (item.Children != null)
            {
                SubMenu sub = menu.addSubMenu(item.Name);
                addMenuItems(sub, item.Children);
                continue;
            }
            MenuItem menuItem = menu.add(item.Name);
            menuItem.setCheckable((item.Flags & 1) != 0);
            menuItem.setChecked((item.Flags & 2) != 0);
            menuItem.setEnabled((item.Flags & 4) == 0);
        }
    }

    public int getDeviceScreenWidth()
    {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDeviceScreenHeight()
    {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int getCurrentOrientation()
    {
        return getResources().getConfiguration().orientation;
    }

    // 1 portrait, 3 landscape, anything else follows the sensor
    public void switchToOrientation(int orientation)
    {
        record("orientation", orientation);
        setRequestedOrientation((orientation == 1) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                                (orientation == 3) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void colorRequestReal(String title, int color, View swatch)
    {
        record("colorRequest", title, color, swatch);
    }

    public void systemRequestReal(String title, String body, String buttons)
    {
        record("systemRequest", title, body, buttons);
    }

    public void pathRequest(String title, String path, View target)
    {
        record("pathRequest", title, path, target);
    }

    public void fileRequest(String kind, String title, String pattern, int mode, String path, String file, View target)
    {
        record("fileRequest", kind, title, pattern, mode, path, file, target);
    }
}
