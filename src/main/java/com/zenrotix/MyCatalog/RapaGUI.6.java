package com.zenrotix.MyCatalog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class RapaGUI {

    public static native void nativeRapaGUIEvent(long address, int code);

    public static native int nativeCompareItems(long address, String text, String name);

    public static native void nativeScrollcanvas(long address, int x, int y, int originX, int originY, int viewWidth, int viewHeight, int scrollX, int scrollY, int ticks, int ivalX, int ivalY, int style);

    public static native void nativeCloseDialogEvent();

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
            // Both passes parse the same text from scratch with the style flags reset; only the
            // pass number passed to appendText differs.
            for (; pos < text.length(); pos++) {
                if (text.charAt(pos) == '\u001b') {
                    if (segmentStart != pos) {
                        appendText(builder, pass, text, segmentStart, pos, outPos, bold, italic, underline, hasColor, color);
                        // outPos counts only the characters that reach the output, so escape
                        // sequences are never counted.
                        outPos += pos - segmentStart;
                    }
                    pos++;
                    // An ESC must be followed by a code character; an ESC at the very end makes
                    // charAt throw StringIndexOutOfBoundsException.
                    char code = text.charAt(pos);
                    if (code != 'P') {
                        if (code != 'b') {
                            if (code != 'i') {
                                // 'n' clears bold, italic and underline but keeps the current
                                // color. Codes other than b, i, u, n and P are consumed and
                                // ignored.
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
                        pos += 8;
                        color = Integer.parseInt(text.substring(colorStart, pos), 16);
                        hasColor = true;
                    }
                    // Skip past the code character, or past the last hex digit for 'P'.
                    segmentStart = pos + 1;
                }
            }
            if (segmentStart != pos) {
                appendText(builder, pass, text, segmentStart, pos, outPos, bold, italic, underline, hasColor, color);
            }
        }
        textView.setText(builder);
    }

    private static void setTextStyle(EditText editText, int startPos, int endPos, int whichStyle, boolean apply, int color) {
        SpannableStringBuilder sbtext = (SpannableStringBuilder) editText.getText();
        // whichStyle must be exactly 1, 2, 4 or 8; combined values such as 6 match no span and
        // apply no style.
        boolean isBold = whichStyle == 2;
        boolean isItalic = whichStyle == 4;
        boolean isUnderline = whichStyle == 8;
        boolean isColor = whichStyle == 1;
        int next;
        for (int pos = startPos; pos < endPos; pos = next) {
            next = pos + 1;
            // Checks one character at a time, so a span covering several characters is found and
            // passed to killStyle once for each of them.
            Object[] spans = sbtext.getSpans(pos, next, Object.class);
            for (int j = 0; j < spans.length; j++) {
                boolean matches;
                if (spans[j] instanceof StyleSpan) {
                    // 1 = bold, 2 = italic
                    switch (((StyleSpan) spans[j]).getStyle()) {
                        case 1:
                            matches = isBold;
                            break;
                        case 2:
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
        // New spans are added only after the matching old ones have been handled.
        if (apply) {
            applySpans(sbtext, startPos, endPos, isBold, isItalic, isUnderline, isColor, color);
        }
    }

    private static void showDropDown(AutoCompleteTextView textView) {
        textView.setDropDownAnchor(textView.getId());
        // The drop-down is capped at 200 dp, converted to pixels for this screen.
        textView.setDropDownHeight(dpToPx(200));
        textView.showDropDown();
    }

    public static void showWindow(View content) {
        // Showing the window that is already current does nothing.
        if (content != HollywoodActivity.mCurrentContentView) {
            HWWidget thisDisplay = (HWWidget) content.getTag();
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

            Toolbar contentViewBar = null;
            // Unless this tag is set, the content view's first child must be a Toolbar, or the
            // cast fails.
            if (!HWTagItem.GetBoolTagItem(thisDisplay.CreateTags, -2143118471))
            {
                contentViewBar = (Toolbar) ((ViewGroup) content).getChildAt(0);
            }

            // Get the Toolbar
            View currentToolbar = (View) HWTagItem.GetObjectTagItem(thisDisplay.CreateTags, -2147483399);
            HollywoodActivity.mCurrentToolbar = currentToolbar != null ? (HWToolbar) findWidgetTag(currentToolbar, -2143157485).ObjectData : null;
            HollywoodActivity.installActionBar(contentViewBar, dpToPx(4));
            ArrayList m = (ArrayList) HWTagItem.GetObjectTagItem(thisDisplay.CreateTags, -2143124130);

            // With this tag set, the menu list must not be empty; the children of its first item
            // replace the list.
            if(HWTagItem.GetBoolTagItem(thisDisplay.CreateTags, -2147483417) && (m != null))
                m = ((HWMenuItem) m.get(0)).Children;
            HollywoodActivity.mCurrentDisplay = null;
            HollywoodActivity.setUserMenuNoDelg(m, HWTagItem.GetBoolTagItem(thisDisplay.CreateTags, -2147483400));
            HollywoodActivity.sendDisplayActivationMessage();
            // Refresh after the switch so list adapters in the new window redraw.
            updateListViews((ViewGroup) content);
        }
    }

    /**
     * Recurses into nested groups depth-first but never into a ListView's own children.
     */
    public static void updateListViews(ViewGroup group) {
        for(int j = 0; j < group.getChildCount(); j++) {
            View child = group.getChildAt(j);
            if(child instanceof ListView) {
                ListAdapter mla = ((ListView)child).getAdapter();
                if(mla instanceof MyListViewArrayAdapter)
                    ((MyListViewArrayAdapter)mla).notifyDataSetChanged();
            } else if (child instanceof ViewGroup)
                updateListViews((ViewGroup)child);
        }
    }

    /**
     * 0, 1 and 2 map to left, centered and right; any other value falls back to left.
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
     * Only widget type 38 is reported as not normal.
     */
    private static boolean isNormalWidget(int widgetTypeID) {
        boolean isNormal = true;
        switch (widgetTypeID) {
            case 38:
                isNormal = false;
                break;
            default:
                break;
        }
        return isNormal;
    }

    private static boolean mustConvertToHPixels(int widgetTypeID) {
        // Returns false for the widget types that must not be converted to pixels horizontally
        return widgetTypeID != 31 && widgetTypeID != 12 && widgetTypeID != 29;
    }

    private static boolean mustConvertToVPixels(int widgetTypeID) {
        // Returns false for the widget types that must not be converted to pixels vertically
        return widgetTypeID != 31 && widgetTypeID != 12 && widgetTypeID != 32 && widgetTypeID != 29;
    }

}
