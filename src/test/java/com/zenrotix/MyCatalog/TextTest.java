/*
 * Exercises the String gadget and the text editor. Covered are keyboards chosen from the allowed
 * characters, contents and change events, selection and the clipboard, and styled contents whose
 * escape codes are stripped from the view text but read back in the same form. editor builds a
 * TextEditor with the given contents and a flag for styled parsing, and show opens a view in a
 * window and idles the looper. callbacks drains ShadowRapaGUI.events, so each check sees only the
 * events since the previous one.
 */
package com.zenrotix.MyCatalog;

import static com.zenrotix.MyCatalog.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** String gadget and text editor (jobs 8, 9). */
@RunWith(RobolectricTestRunner.class)
public class TextTest
{
    static final int CONTENTS = -1392508926;
    /**
     * The view text is "Bold plain red", with the first word styled and "red" coloured ff0000,
     * which reads back for the selection 12 to 13.
     */
    static final String STYLED = "\u001bbBold\u001bn plain \u001bP[ff0000]red";

    @Before
    public void setUp()
    {
        start();
    }

    static EditText editor(String text, boolean styled)
    {
        return (EditText) create("TextEditor.mcc", CONTENTS, text, -2147483548, styled);
    }

    static void show(View content)
    {
        set(create("Window.mui", -2143113923, "W", -2143106139, group(false, content)), -2143122784, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // AllowedChars and secret pick the keyboard
    @Test
    public void inputTypes()
    {
        // Allowing the digits with minus and dot gives a signed decimal number keyboard, and the
        // ten digits alone give a plain number class. Adding a letter, or allowing only 012, gives
        // a text keyboard.
        int number = ((EditText) create("String.mui", -2143099935, "0123456789-.")).getInputType();
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL, number);
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) create("String.mui", -2143099935, "9876543210")).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) create("String.mui", -2143099935, "0123456789a")).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) create("String.mui", -2143099935, "012")).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) create("String.mui", -2143123607, true)).getInputType());
    }

    // Contents, change events, selection, insert and the clipboard
    @Test
    public void stringGadget()
    {
        // Appending past the limit of 8 given at creation keeps "hello wo".
        EditText string = (EditText) create("String.mui", -2143121411, "hello", -2143139452, 8);
        string.getText().append(" world");
        assertEquals("hello wo", get(string, -2143121411));

        // The quiet set fires nothing, while both an edit in the view and a plain set add one
        // event each.
        attach(string, -2143121411, 5);
        set(string, -2143121411, "quiet", -2143143943, true);
        assertEquals("quiet", string.getText().toString());
        assertTrue(ShadowRapaGUI.events.isEmpty());
        string.getText().append("!");
        assertEquals(1, ShadowRapaGUI.events.size());
        set(string, -2143121411, "abcdef");
        assertEquals(2, ShadowRapaGUI.events.size());

        // Selection takes a first and an inclusive last index: 1 and 2 select "bc" and the end
        // reads 3. The next two calls keep "bc" for the later paste and leave the start at -1.
        call(string, -2147483595, 1, 2);
        assertEquals(1, get(string, -2061826153));
        assertEquals(3, get(string, -2061826152));
        call(string, -2061826273);
        call(string, -2147483593);
        assertEquals(-1, get(string, -2061826153));
        set(string, -2061826159, 6);
        call(string, -2061826272);
        assertEquals("abcdefbc", string.getText().toString());
        // After selecting all, the end reads 8. Then 0 and 2 select "abc", which the cut removes
        // to the clipboard, leaving "defbc".
        call(string, -2147483594);
        assertEquals(8, get(string, -2061826152));
        call(string, -2147483595, 0, 2);
        call(string, -2061826274);
        assertEquals("defbc", string.getText().toString());
        assertEquals("abc", HollywoodActivity.mClipboardManager.getText().toString());
        set(string, -2061826159, 2);
        // Inserting XY at cursor 2 moves the cursor to 4.
        call(string, -2061826264, "XY");
        assertEquals("deXYfbc", string.getText().toString());
        assertEquals(4, get(string, -2061826159));
    }

    // Styled contents round trip; styles set on a range and on the selection read back
    @Test
    public void editorStyles()
    {
        EditText editor = editor(STYLED, true);
        assertEquals("Bold plain red", editor.getText().toString());
        assertEquals(STYLED, get(editor, CONTENTS));

        // Inside Bold the first style reads 1 and the second 0, and at red the colour reads
        // 0xff0000.
        editor.setSelection(1, 3);
        assertEquals(1, get(editor, -1392508900));
        assertEquals(0, get(editor, -1392508899));
        editor.setSelection(12, 13);
        assertEquals(0xff0000, get(editor, -1392508882));

        // These ranges end before their second index: 5 to 10 styles "plain", 0 to 2 colours "Bo"
        // green, and 2 to 4 strips the first word's styling from "ld".
        call(editor, -2147483558, 5, 10, 8, 1);
        assertEquals(1, get(editor, -1392508853));
        call(editor, -1392508882, 0, 2, 1, 0x00ff00);
        call(editor, -2147483558, 2, 4, 2, 0);
        assertEquals("\u001bP[00ff00]\u001bbBo\u001bnld \u001buplain\u001bn \u001bP[ff0000]red", get(editor, CONTENTS));

        // With a range selected, setting each style or the colour applies to it and reads back.
        editor.setSelection(5, 10);
        set(editor, -1392508899, 1);
        assertEquals(1, get(editor, -1392508899));
        set(editor, -1392508898, 0);
        assertEquals(0, get(editor, -1392508898));
        set(editor, -1392508900, 1);
        assertEquals(1, get(editor, -1392508900));
        set(editor, -1392508882, 0x0000ff);
        assertEquals(0x0000ff, get(editor, -1392508882));
    }

    // Clear, insert, selection, area, position and the edit commands
    @Test
    public void editorEditing()
    {
        EditText editor = editor("line one\nline two", false);
        show(editor);
        assertEquals((1 << 16) | 2, call(editor, -1392508860, 11));

        editor.setSelection(5, 8);
        // The selection reads back as start and end, {5, 8} for "one", and as {-1, -1} once the
        // paste has cleared it.
        assertArrayEquals(new int[] {5, 8}, (int[]) call(editor, -1392508880));
        assertEquals(1, get(editor, -1392508908));
        call(editor, -1392508893, "COPY");
        editor.setSelection(0);
        call(editor, -1392508893, "PASTE");
        assertEquals("oneline one\nline two", editor.getText().toString());
        assertArrayEquals(new int[] {-1, -1}, (int[]) call(editor, -1392508880));
        call(editor, -1392508884, 0, 3);
        call(editor, -1392508893, "CUT");
        assertEquals("line one\nline two", editor.getText().toString());

        // Mode 1 inserts at the start and mode 2 at the end, while mode 0 inserts at the cursor (5
        // in ">line one"), after which the cursor reads 6.
        call(editor, -1392508890, ">", 1);
        call(editor, -1392508890, "<", 2);
        editor.setSelection(5);
        call(editor, -1392508890, "_", 0);
        assertEquals(">line_ one\nline two<", editor.getText().toString());
        assertEquals(6, get(editor, -1392508862));

        EditText styled = editor(STYLED, true);
        // Reading a range of styled text keeps its escape codes, so 0 to 2 gives the first word's
        // mark plus "Bo".
        assertEquals("\u001bbBo", call(styled, -1392508873, 0, 2));
        styled.setSelection(4);
        call(styled, -1392508890, "X", 0);
        assertEquals("BoldX plain red", styled.getText().toString());
        // The X typed after Bold comes back after a reset code with an explicit 000000 colour.
        assertEquals("\u001bbBold\u001bn\u001bP[000000]X plain \u001bP[ff0000]red", get(styled, CONTENTS));

        attach(styled, -1392508853, 3);
        // Clearing empties the text without firing the attached notification.
        call(styled, -1392508892);
        assertEquals("", styled.getText().toString());
        assertTrue(ShadowRapaGUI.events.isEmpty());
    }

    // Jobs 9, 10: plain texts read back whole or by area
    @Test
    public void plainTextsReadBack()
    {
        View floating = create("Floattext.mui", -2143104662, "First line\nSecond line");
        assertEquals("First line\nSecond line", get(floating, -2143104662));

        EditText editor = editor("> Ada Lovelace", false);
        // The area 2 to 5 gives "Ada", and a reversed range gives "".
        assertEquals("Ada", call(editor, -1392508873, 2, 5));
        assertEquals("", call(editor, -1392508873, 5, 2));
    }

    // Recolouring part of a coloured run leaves the rest of the run in its colour
    @Test
    public void recolourInsideARun()
    {
        EditText editor = editor("Welcome \u001bP[0000ff]Alan!", true);
        // "Welcome " takes 8 characters, so 9 to 11 is "la". The blue run splits into blue A,
        // green la and blue n!.
        call(editor, -1392508882, 9, 11, 1, 0x00ff00);
        assertEquals("Welcome \u001bP[0000ff]A\u001bP[00ff00]la\u001bP[0000ff]n!", get(editor, CONTENTS));
    }

    // The attached notifications report the states that change under the selection
    @Test
    public void editorNotifications()
    {
        EditText editor = editor(STYLED, true);
        editor.setSelection(6);
        attach(editor, -1392508862, 1);
        attach(editor, -1392508900, 2);
        attach(editor, -1392508899, 3);
        attach(editor, -1392508898, 4);
        attach(editor, -1392508882, 5);
        attach(editor, -1392508908, 6);
        attach(editor, -1392508853, 7);

        // Moving into Bold reports the cursor position, the first style and the selection state.
        // Moving to red reports position, style and colour. Repeating the same selection reports
        // nothing, and an insert reports 7 and then 1.
        editor.setSelection(1, 3);
        assertEquals("1 2 6", callbacks());
        editor.setSelection(12, 13);
        assertEquals("1 2 5", callbacks());
        editor.setSelection(12, 13);
        editor.getText().insert(0, "a");
        assertEquals("7 1", callbacks());
    }

    static String callbacks()
    {
        // Joins the first value of each recorded event with spaces, then clears the list for the
        // next check.
        StringBuilder s = new StringBuilder();
        for (long[] event : ShadowRapaGUI.events)
            s.append(event[0]).append(' ');
        ShadowRapaGUI.events.clear();
        return s.toString().trim();
    }
}
