package com.zenrotix.MyCatalog;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow fakes the tabs and finds no tab widget outside an activity's
 * content view. These empty shadows take its place, so the real TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup
{
    @Implements(TabHost.TabSpec.class)
    public static class Spec
    {
    }
}
