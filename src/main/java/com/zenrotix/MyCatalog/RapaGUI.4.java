package com.zenrotix.MyCatalog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Builds an Android view for one widget class name. Every view it returns carries an HWWidget in
 * its view tag, and later code reads it back through getTag().
 */
public class RapaGUI
{
	/**
	 * Gives each Popobject combo box its own view id. It counts up for the life of the process and
	 * is never reset.
	 */
	private static int comboBoxCount = 0;

	/**
	 * Returns null for an unknown class name, and that null carries no HWWidget tag. A width or
	 * height of -1 means no size was given. Several branches replace it with a default or force it
	 * back to -1.
	 */
	static public Object newObject(String Class, ArrayList<HWTagItem> tags)
	{
		int type;
		View objectView = null;
		ArrayList<HWTagItem> bundledCreateTags = null;
		boolean hSizable = false;
		boolean vSizable = false;
		boolean haveTableLayout = false;
		// Without the tag, the size defaults to -1 and showMe defaults to true.
		int width = HWTagItem.GetTagItem(tags, -2143111780, -1);
		int height = HWTagItem.GetTagItem(tags, -2143145417, -1);
		boolean showMe = HWTagItem.GetBoolTagItem(tags, -2143118424, true);
		boolean disableStatus = HWTagItem.GetBoolTagItem(tags, -2143144351);
		boolean fixedHorizontal = HWTagItem.GetBoolTagItem(tags, -2147483553);
		boolean fixedVertical = HWTagItem.GetBoolTagItem(tags, -2147483552);
		// These say whether the fixed tags are present at all, whatever their value. Some widgets
		// stretch only when the tag is given explicitly.
		boolean explicitHSizable = HWTagItem.HaveTagItem(tags, -2147483553);
		boolean explicitVSizable = HWTagItem.HaveTagItem(tags, -2147483552);

		if (Class.equals("_Button.mui"))
		{
			// Button
			Button Button;
			String Label = HWTagItem.GetStringTagItem(tags, -2147483542);
			boolean Toggle = HWTagItem.GetBoolTagItem(tags, -2147483632);
			BitmapDrawable bDrawable = (BitmapDrawable)HWTagItem.GetObjectTagItem(tags, -2147483544);
			int imageAlign = HWTagItem.GetTagItem(tags, -2147483543, 0);
			// On, off and normal text all get the same label, so the caption stays the same when
			// the toggle state changes.
			if (Toggle == true)
			{
				ToggleButton ToggleButton = new ToggleButton(HollywoodActivity.getContext());
				Button = ToggleButton;
				ToggleButton.setText(convLabelString(Label, tags));
				ToggleButton.setTextOn(convLabelString(Label, tags));
				ToggleButton.setTextOff(convLabelString(Label, tags));
			}
			else
			{
				Button b = new Button(HollywoodActivity.getContext());
				Button = b;
				b.setText(convLabelString(Label, tags));
			}
			if (bDrawable != null)
			{
				// Align 0 puts the image on the left and 1 on the right. Any other value shows no
				// image.
				switch (imageAlign)
				{
					case 0:
						Button.setCompoundDrawablesWithIntrinsicBounds(bDrawable, null, null, null);
						break;
					case 1:
						Button.setCompoundDrawablesWithIntrinsicBounds(null, null, bDrawable, null);
						break;
				}
			}
			objectView = Button;
			type = 13;
			// A button stretches horizontally unless fixed, but vertically only when the vertical
			// tag was given explicitly and is not fixed.
			hSizable = fixedHorizontal != true;
			vSizable = explicitVSizable == true && fixedVertical != true;
		} 
		else if (Class.equals("_Checkmark.mui"))
		{
			// Checkbox
			String Label = HWTagItem.GetStringTagItem(tags, -2147483639);
			boolean Selected = HWTagItem.GetBoolTagItem(tags, -2143132341);
			CheckBox checkbox = new CheckBox(HollywoodActivity.getContext());
			checkbox.setText(convLabelString(Label, tags));
			if (Selected == true)
				checkbox.setChecked(true);
			objectView = checkbox;
			type = 22;
			width = -1;
			height = -1;
		} 
		else if (Class.equals("Cycle.mui"))
		{
			// Spinner
			ArrayList<Object> Entries = (ArrayList<Object>)HWTagItem.GetObjectTagItem(tags, -2143156695);
			int Active = HWTagItem.GetTagItem(tags, -2143152248);
			Spinner spinner = new Spinner(HollywoodActivity.getContext());
			if (Entries == null)
				Entries = new ArrayList<Object>();
			int Count = Entries.size();
			// Clamp Active into 0..Count-1. For example, Active 7 with 3 entries becomes 2. With
			// an empty list Count-1 is -1, so Active ends at -1.
			if (Active < 0)
				Active = 0;
			if (Active >= Count)
				Active = Count - 1;
			ArrayAdapter<Object> array = new ArrayAdapter<Object>(HollywoodActivity.getContext(), android.R.layout.simple_spinner_dropdown_item, Entries);
			spinner.setAdapter(array);
			spinner.setSelection(Active);
			// The same list object that backs the adapter is kept in the create tags.
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2143157485, Entries);
			objectView = spinner;
			type = 14;
			hSizable = fixedHorizontal != true;
			height = -1;
		} 
		else if (Class.equals("Radio.mui"))
		{
			// Radio group
			ArrayList<Object> Entries = (ArrayList<Object>)HWTagItem.GetObjectTagItem(tags, -2143111519);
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
				// Button ids equal their row index, so check(Active) selects by position.
				radiobutton.setId(Row);
				radiogroup.addView(radiobutton);
			}
			radiogroup.check(Active);
			objectView = radiogroup;
			type = 16;
			width = -1;
			height = -1;
		}
		else if (Class.equals("Listview.mui"))
		{
			// Listview
			boolean showTitles = HWTagItem.GetBoolTagItem(tags, -2143142298);
			ArrayList columns = (ArrayList)HWTagItem.GetObjectTagItem(tags, -2147483497);
			int columnCount = HWTagItem.GetTagItem(tags, -2147483393);
			ListView listview = new ListView(HollywoodActivity.getContext());
			// A list view with no size given defaults to 300 by 100.
			if (width == -1)
				width = 300;
			if (height == -1)
				height = 100;
			// The adapter starts with no rows.
			MyListViewArrayAdapter adapter = new MyListViewArrayAdapter(new ArrayList<>(), columns, columnCount);
			listview.setAdapter(adapter);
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
				for (int i = 0; i < columns.size(); ++i)
				{
					ArrayList<HWTagItem> widgetTags = (ArrayList<HWTagItem>)columns.get(i);
					String Title = HWTagItem.GetStringTagItem(widgetTags, -2147483641);
					int alignment = HWTagItem.GetTagItem(widgetTags, -2147483470, 0);
					boolean collapseColumn = HWTagItem.GetBoolTagItem(widgetTags, -2147483472);
					TextView column = new TextView(HollywoodActivity.getContext());
					if (Title == null)
						Title = "Column";
					// Collapsed columns are padded with spaces. Alignment 1 pads both sides, and
					// any other alignment pads only the end.
					if (collapseColumn == true)
					{
						if (alignment == 1)
							Title = " " + Title + " ";
						else
							Title = Title + "  ";
					}
					// A non-collapsed column gets width 0 and weight 1, so those columns share the
					// remaining header width equally. A collapsed column wraps its title.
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
				// The view stored under this tag is the outer container. Colgroup places it into
				// its rows instead of objectView.
				addTagItem(bundledCreateTags, -2147483419, rootLayout);
				adapter.setHeader(header);
			}
			listview.setOnItemClickListener(mOnItemClickListener);
			objectView = listview;
			type = 15;
			vSizable = fixedVertical != true;
			hSizable = fixedHorizontal != true;
		} 
		else if (Class.equals("Listtree.mcc"))
		{
			// TheTree

			TextView unsupportedMsg = new TextView(HollywoodActivity.getContext());
			unsupportedMsg.setText("Treeview widget not supported on this platform");
			unsupportedMsg.setGravity(Gravity.CENTER);
			
			objectView = unsupportedMsg;
			type = 37;
			vSizable = fixedVertical != true;
			hSizable = fixedHorizontal != true;

			if( width == -1 )
				width = 300;
			if( height == -1 )
				height = 100;
		} 
		else if (Class.equals("_Label.mui"))
		{
			// Label
			String Label = HWTagItem.GetStringTagItem(tags, -2143094564);
			TextView label = new TextView(HollywoodActivity.getContext());
			label.setText(convLabelString(Label, tags));
			objectView = label;
			type = 28;
			width = -1;
			height = -1;
		} 
		else if (Class.equals("Text.mui"))
		{
			// Text
			String Label = HWTagItem.GetStringTagItem(tags, -2143094564);
			int align = HWTagItem.GetTagItem(tags, -2147483533, 0);
			HWTagItem.GetBoolTagItem(tags, -2143114140);
			TextView label = new TextView(HollywoodActivity.getContext());
			label.setText(Label);
			label.setGravity(mapAlign(align) | Gravity.TOP);
			objectView = label;
			type = 18;
			height = -1;
			hSizable = true;
		}
		else if (Class.equals("Floattext.mui"))
		{
			// Text
			String Label = HWTagItem.GetStringTagItem(tags, -2143104662);
			int align = HWTagItem.GetTagItem(tags, -2147483550, 0);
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

			// The text view goes inside a ScrollView inside a vertical LinearLayout. The outer
			// layout is stored as the container, while objectView stays the text view and so
			// carries the HWWidget.
			LinearLayout rootLayout = new LinearLayout(HollywoodActivity.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.setLayoutParams(params);

			ScrollView scrollLayout = new ScrollView(HollywoodActivity.getContext());
			// fillViewport lets short text still fill the visible area instead of shrinking to its
			// content.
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
			type = 23;
			vSizable = fixedVertical != true;
			hSizable = fixedHorizontal != true;
		} 
		else if (Class.equals("TextEditor.mcc"))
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

			// Multi-line text without suggestions. The input type is set before the text so the
			// content is not affected by a later type change.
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
			// Without wrapping, long lines scroll sideways instead of breaking.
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

			type = 39;
			vSizable = fixedVertical != true;
			hSizable = fixedHorizontal != true;
		}
		else if (Class.equals("String.mui"))
		{
			// String
			String Label = HWTagItem.GetStringTagItem(tags, -2143121411);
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
					// 0-9?
					if( (c >= 48) && (c <= 57)	)
					{
						// Each digit d sets bit d. All ten digits give 1023, for example
						// "0123456789". "0123" gives only 15.
						c -= 48;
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
				// Example: "0123456789-." gives 1023 with a sign and a dot, so it gets a signed
				// decimal number keyboard. Any letter in AllowedChars falls through to a text
				// keyboard.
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

			// MaxChars 0 means no length limit. setFilters replaces any filters already on the
			// field.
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
			type = 19;
			hSizable = fixedHorizontal != true;
		}
		else if (Class.equals("Gauge.mui"))
		{
			// TheGauge
			boolean horizontal = HWTagItem.GetBoolTagItem(tags, -2143145251, true);
			int max = HWTagItem.GetTagItem(tags, -2143109925, 100);
			int current = HWTagItem.GetTagItem(tags, -2143096611);
			ProgressBar progressbar = new ProgressBar(HollywoodActivity.getContext(), null, android.R.attr.progressBarStyleHorizontal);
			// setMax must come before setProgress, because progress is clamped to the current
			// maximum.
			progressbar.setMax(max);
			progressbar.setProgress(current);
			objectView = progressbar;
			type = 20;
			hSizable = (horizontal == true && fixedHorizontal != true);
			vSizable = (horizontal != true && fixedVertical != true);
		} 
		else if (Class.equals("Busy.mcc"))
		{
			// Busy
			ProgressBar progressbar = new ProgressBar(HollywoodActivity.getContext(), null, android.R.attr.progressBarStyleHorizontal);
			objectView = progressbar;
			type = 42;
			hSizable = (fixedHorizontal != true);
			vSizable = (explicitVSizable == true && fixedVertical != true);
		} 
		else if (Class.equals("Slider.mui"))
		{
			// Slider
			boolean horizontal = HWTagItem.GetBoolTagItem(tags, -2143094063, true);
			boolean drawInfo = HWTagItem.GetBoolTagItem(tags, -2143155418, false);
			int min = HWTagItem.GetTagItem(tags, -2143099900);
			int max = HWTagItem.GetTagItem(tags, -2143103094, 100);
			int current = HWTagItem.GetTagItem(tags, -2143113670, min);
			SeekBar seekbar = new SeekBar(HollywoodActivity.getContext());
			TextView progressLabel = null;
			// The value label and change listener are added only when drawInfo is false. The seek
			// bar and label are stacked in a layout that becomes the container.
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
			// setMax comes before setProgress here for the same clamping reason. Current defaults
			// to min.
			seekbar.setMax(max);
			seekbar.setProgress(current);
			if (progressLabel != null)
				progressLabel.setText(Integer.toString(current));
			objectView = seekbar;
			type = 21;
			height = -1;
			hSizable = (horizontal == true && fixedHorizontal != true);
			vSizable = (horizontal != true && fixedVertical != true);
		}
		else if (Class.equals("Register.mui"))
		{
			// Register
			ArrayList pageList = (ArrayList)HWTagItem.GetObjectTagItem(tags, -2143119380);
			ArrayList tagLists = (ArrayList)HWTagItem.GetObjectTagItem(tags, -2147483599);
			ArrayList widgetParents = (ArrayList)HWTagItem.GetObjectTagItem(tags, -2147483531);
			int activePage = HWTagItem.GetTagItem(tags, -2143141479, -1000);
			TabWidget widget = new TabWidget(HollywoodActivity.getContext());
			// TabHost.setup() looks up its tab strip and content frame by these two fixed ids, so
			// both ids are required. Both views must already be inside the host when setup() is
			// called.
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
			// setup() must run after addView, or the tabs and content frame are not found.
			tabHost.setup();
			
			fillTabWidget(tabHost, tagLists, pageList, widgetParents);

			int i;
			int Measure = 0;
			width = 0;
			height = 0;
			// This snippet of code will measure the tab with the largest width and height,
			// so we can determine the minimum size of the final tab widget
			for(i=0; i < tagLists.size(); ++i )
			{
				// Each page is shown in turn and measured without limits. The largest width and
				// height become the minimum size. For example, pages of 200x80 and 150x120 give
				// 200x120.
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
			for(i=0; i < tagLists.size(); ++i )
				setActivePage(tabHost, i, false);

			// -1000 is the "not given" default, and it falls back to the first page.
			if( activePage == -1000 )
				activePage = 0;
			setActivePage(tabHost, activePage, false);
			objectView = tabHost;
			type = 12;
			hSizable = true;
			vSizable = true;
		}
		else if (Class.equals("_VSpace.mui"))
		{
			// Vspace
			height = HWTagItem.GetTagItem(tags, -2143114965);
			objectView = new Space(HollywoodActivity.getContext());
			type = 25;
			hSizable = false;
			vSizable = false;
		}
		else if (Class.equals("_HSpace.mui"))
		{
			// Hspace
			width = HWTagItem.GetTagItem(tags, -2143116303);
			objectView = new Space(HollywoodActivity.getContext());
			type = 24;
			hSizable = false;
			vSizable = false;
		} 
		else if (Class.equals("Rectangle.mui"))
		{
			// Not 1:1 really, but let's just stretch out the object
			objectView = new Space(HollywoodActivity.getContext());
			type = 17;
			hSizable = true;
			vSizable = true;
		}
		else if (Class.equals("_HLine.mui"))
		{
			// HLine
			objectView = new View(HollywoodActivity.getContext());
			// The colour is translucent black with alpha 0x70. The line is one unit thick.
			objectView.setBackgroundColor(0x70000000);
			type = 26;
			hSizable = (fixedHorizontal != true);
			height = 1;
		}
		else if (Class.equals("_VLine.mui"))
		{
			// VLine
			objectView = new View(HollywoodActivity.getContext());
			objectView.setBackgroundColor(0x70000000);
			type = 27;
			vSizable = (fixedVertical != true);
			width = 1;
		}
		else if (Class.equals("Poppen.mui"))
		{
			// Pen Requester
			int Color = HWTagItem.GetTagItem(tags, -2143116796);
			String Title = HWTagItem.GetStringTagItem(tags, -2143113923);
			View colorbox = new View(HollywoodActivity.getContext());		
			// ORing in 0xff000000 makes the swatch opaque whatever alpha bits the colour holds.
			colorbox.setBackgroundColor(0xff000000|Color);
			LinearLayout linearlayout = new LinearLayout(HollywoodActivity.getContext());
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0f;
			colorbox.setLayoutParams(params);
			Button button = new Button(HollywoodActivity.getContext());
			final View swatch = colorbox;
			button.setText("...");
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The current colour is read back from the swatch, so a colour already changed
					// through the requester is what gets passed. The mask strips the alpha again.
					Drawable background = swatch.getBackground();
					int res = ((ColorDrawable)background).getColor();
					HollywoodActivity.mSingleton.colorRequestReal(Title, res&0xffffff, swatch);
				}
			});
			button.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearlayout.addView(colorbox);
			linearlayout.addView(button);
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2147483419, linearlayout);
			EditText edittext = new EditText(HollywoodActivity.getContext());
			edittext.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// A plain EditText is measured without limits, so the swatch row takes the height of a
			// text field.
			edittext.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
					View.MeasureSpec.makeMeasureSpec(0, 0));
			height = edittext.getMeasuredHeight();
			objectView = colorbox;
			type = 32;
			hSizable = (fixedHorizontal != true);
		}
		else if (Class.equals("Popasl.mui"))
		{
			// FileRequester
			String pathName = HWTagItem.GetStringTagItem(tags, -2143121411);
			int asLView = HWTagItem.GetTagItem(tags, -2143101123);
			boolean fontMode = (asLView == 1);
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
			final boolean fontModeFinal = fontMode;
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if( fontModeFinal )
					{
						HollywoodActivity.mSingleton.systemRequestReal("Hollywood", "Font selection unsupported on this platform!", "OK");
					}
					else if( drawersOnly == true )
					{
						HollywoodActivity.mSingleton.pathRequest(Title, null, et);
					}
					else
					{
						// Save mode passes 2 and load mode passes 0. A null title falls back to
						// "Select file".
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
			// Font mode wins over drawersOnly, which wins over the file requester.
			type = fontMode ? 35 : drawersOnly ? 34 : 33;
			hSizable = (fixedHorizontal != true);
			height = -1;
		}
		else if (Class.equals("Popobject.mui"))
		{
			// PopObject
			ArrayList<Object> List = (ArrayList<Object>)HWTagItem.GetObjectTagItem(tags, -2147483537);
			String Text = HWTagItem.GetStringTagItem(tags, -2143121411);
			final MyAutoCompleteTextView cb = new MyAutoCompleteTextView(HollywoodActivity.getContext());

			int comboboxId = comboBoxCount++;
			cb.setSingleLine();
			cb.setId(comboboxId);
			// A threshold of 4096 typed characters keeps the suggestion list from opening while
			// typing. It opens only through the button.
			cb.setThreshold(4096);

			if (List == null)
				List = new ArrayList<Object>();
			ArrayAdapter<Object> array = new ArrayAdapter<Object>(HollywoodActivity.getContext(), android.R.layout.simple_spinner_dropdown_item, List);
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

			// The entry list and the horizontal container are both stored in the same create tag
			// list.
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2143157485, List);
			addTagItem(bundledCreateTags, -2147483419, linearlayout);

			objectView = cb;
			type = 36;
			hSizable = (fixedHorizontal != true);
			height = -1;
		}
		else if (Class.equals("Image.mui"))
		{
			// Image
			BitmapDrawable bDrawable = (BitmapDrawable)HWTagItem.GetObjectTagItem(tags, -2147483565);
			ImageView imageview = new ImageView(HollywoodActivity.getContext());
			imageview.setImageDrawable(bDrawable);
			objectView = imageview;
			type = 30;
			width = -1;
			height = -1;
		}
		else if (Class.equals("_Hollywood.mui"))
		{
			// Cross-Reference - actually the view this time
			Long RefP = (Long)HWTagItem.GetObjectTagItem(tags, -2147483497);
			HollywoodSurface surface = new HollywoodSurface(HollywoodActivity.getContext());
			surface.setData(width, height, 
					RefP, true);
			// The surface stretches only when a sizing tag was given explicitly and is not fixed.
			hSizable = (explicitHSizable == true) && (fixedHorizontal != true);
			vSizable = (explicitVSizable == true) && (fixedVertical != true);
			objectView = surface;
			type = 31;
		}
		else if (Class.equals("HTMLview.mcc"))
		{
			// HTMLview.mcc
			String URL = HWTagItem.GetStringTagItem(tags, -1392496599);
			HWTagItem.GetStringTagItem(tags, -2147483526);
			String RawData = HWTagItem.GetStringTagItem(tags, -1392496635);
			WebView webView = new WebView(HollywoodActivity.getContext());
			webView.setWebViewClient(new MyWebViewClient(webView));

			// A URL takes precedence over raw data. With neither, the page stays empty.
			if( URL != null )
				webView.loadUrl(URL);
			else if( RawData != null )
				webView.loadData(RawData, null, null);

			objectView = webView;
			type = 40;
			vSizable = (fixedVertical != true);
			hSizable = (fixedHorizontal != true);
		}
		else if (Class.equals("TheBar.mcc"))
		{
			// TheBar.mcc
			ArrayList toolbarList = (ArrayList)HWTagItem.GetObjectTagItem(tags, -143982025);
			int barStyle = HWTagItem.GetTagItem(tags, -143982021, 0);

			ArrayList<HWMenuItem> menuItems = new ArrayList<HWMenuItem>();
			for (int x = 0; x < toolbarList.size(); ++x)
			{
				HWToolbarItem item = (HWToolbarItem)toolbarList.get(x);
				int itemFlags = 0;
				// Toolbar flag bits are remapped: 4 becomes 1, 0x10 becomes 2, 8 becomes 4, and a
				// nonzero Exclude becomes 8.
				if( (item.Flags&4) != 0 )
					itemFlags |= 1;
				if( (item.Flags&0x10) != 0 )
					itemFlags |= 2;
				if( (item.Flags&8) != 0 )
					itemFlags |= 4;
				if( item.Exclude != 0 )
					itemFlags |= 8;

				// Spacer entries turn into separator menu items, with no text of their own.
				HWMenuItem menuItem = new HWMenuItem(item.IsSpacer ? "__separator__" : item.Text, null, null, itemFlags);
				menuItem.Image = item.Image;
				menuItems.add(menuItem);
			}

			// The bar itself lives in the create tags. The view returned is an empty placeholder
			// that never stretches.
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2143157485, new HWToolbar(barStyle, toolbarList, menuItems));
			objectView = new Space(HollywoodActivity.getContext());
			type = 38;
			vSizable = false;
			hSizable = false;
		}
		else if (Class.equals("_Statusbar.mui"))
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
			type = 41;
			width = -1;
			height = -1;
			hSizable = true;
		}
		else if (Class.equals("_Accelerator.mui"))
		{
			// _Accelerator
			objectView = new Space(HollywoodActivity.getContext());
			type = 43;
		}
		else if (Class.equals("Scrollgroup.mui"))
		{
			// Scrollgroup
			LinearLayout linearLayout = (LinearLayout)HWTagItem.GetObjectTagItem(tags, -2143153567);
			ScrollView scrollView = new ScrollView(HollywoodActivity.getContext());
			scrollView.setFillViewport(true);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			linearLayout.setLayoutParams(params);
			scrollView.addView(linearLayout);

			objectView = scrollView;
			type = 9;
			vSizable = (fixedVertical != true);
			hSizable = (fixedHorizontal != true);
		}
		else if (Class.equals("_Scrollcanvas.mui"))
		{
			// Scrollcanvas
			Long bmhd = (Long)HWTagItem.GetObjectTagItem(tags, -2147483497);
			int Width = HWTagItem.GetTagItem(tags, -2147483496);
			int Height = HWTagItem.GetTagItem(tags, -2147483495);
			int PPI = HWTagItem.GetTagItem(tags, -2147483492, 1);
			boolean defaultPixels = HWTagItem.GetBoolTagItem(tags, -2147483396);
			boolean AbsoluteScrollCanvas = HWTagItem.GetBoolTagItem(tags, -2147483493, true);
			boolean Pixels = HWTagItem.GetBoolTagItem(tags, -2147483401, defaultPixels);

			// In pixel mode, sizes and PPI are converted from dp to device pixels before the
			// canvas is built.
			if (Pixels == true)
			{
				Width = dpToPx(Width);
				Height = dpToPx(Height);
				PPI = dpToPx(PPI);
			}
			MyScrollCanvas scrollCanvas = new MyScrollCanvas(HollywoodActivity.getContext(), Width, Height, PPI, AbsoluteScrollCanvas, Pixels, bmhd, false/*verticallayout*/, 0/*start*/, 0/*end*/, 0/*visible*/, null);

			objectView = scrollCanvas;
			type = 10;
			vSizable = (fixedVertical != true);
			hSizable = (fixedHorizontal != true);
		}
		else if (Class.equals("Scrollbar.mui"))
		{
			// Scrollbar
			boolean verticallayout = HWTagItem.GetBoolTagItem(tags, -2143095565);
			int start = HWTagItem.GetTagItem(tags, -2143103822);
			int end = HWTagItem.GetTagItem(tags, -2143093797);
			int visible = HWTagItem.GetTagItem(tags, -2143093082);
			int ppi = HWTagItem.GetTagItem(tags, -2143130617, 1);
			// When its own pixel tag is absent, the pixel flag falls back to the shared default
			// pixel tag.
			boolean pixels = HWTagItem.GetBoolTagItem(tags, -2147483395, HWTagItem.GetBoolTagItem(tags, -2147483396));
			if (pixels == true)
			{
				start = dpToPx(start);
				end = dpToPx(end);
				visible = dpToPx(visible);
				ppi = dpToPx(ppi);
			}
			MyScrollCanvas scrollbarView = new MyScrollCanvas(HollywoodActivity.getContext(), 0, 0, ppi, false, pixels, 0L, verticallayout, start, end, visible, null);

			// The scrollbar thickness goes to height when verticallayout is set and to width
			// otherwise. The bar stretches only along the other axis.
			if( verticallayout == true )
				height = scrollbarView.getScrollbarSize();
			else
				width = scrollbarView.getScrollbarSize();

			objectView = scrollbarView;
			type = 29;
			hSizable = (verticallayout == true && fixedHorizontal != true);
			vSizable = (verticallayout != true && fixedVertical != true);
		}
		else if (Class.equals("Group.mui") || Class.equals("Virtgroup.mui"))
		{
			// Group
			boolean horizontal = HWTagItem.GetBoolTagItem(tags, -2143136917);
			boolean drawFrame = HWTagItem.GetBoolTagItem(tags, -2143114140);
			int vtSpace = HWTagItem.GetTagItem(tags, -2143123859, -1);
			int padding = HWTagItem.GetTagItem(tags, -2147483510, 4);
			int hzSpace;

			// A single spacing tag sets both gaps. Without it, the separate tags default to 6 and
			// 4.
			if (vtSpace != -1)
			{
				hzSpace = vtSpace;
			}
			else
			{
				vtSpace = HWTagItem.GetTagItem(tags, -2143107503, 6);
				hzSpace = HWTagItem.GetTagItem(tags, -2143100481, 4);
			}

			LinearLayout linearlayout;

			linearlayout = new LinearLayout(HollywoodActivity.getContext());

			linearlayout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

			// A horizontal group uses vtSpace as the gap width, and a vertical group uses hzSpace
			// as the gap height. A zero gap installs no divider.
			if( ((horizontal == true)&&(vtSpace != 0)) || (horizontal == false)&&(hzSpace != 0) )
			{
				ShapeDrawable divider = new ShapeDrawable();
				// The divider is fully transparent, so it only adds space, and only between
				// children.
				divider.setAlpha(0);
				if( horizontal == true )
					divider.setIntrinsicWidth(dpToPx(vtSpace));
				if( horizontal == false )
					divider.setIntrinsicHeight(dpToPx(hzSpace));
				linearlayout.setDividerDrawable(divider);
				linearlayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			}

			// setBackground needs API 16. Below that, the group gets neither a frame nor the
			// padding.
			if (Build.VERSION.SDK_INT >= 16)
			{
				if (drawFrame == true)
				{
					GradientDrawable paintshape = new GradientDrawable();
					paintshape.setColor(Color.TRANSPARENT);
					paintshape.setStroke(dpToPx(1), Color.BLACK);
					linearlayout.setBackground(paintshape);

					// Padding is applied only together with the frame. A padding of 0 leaves the
					// default padding.
					if( padding != 0 )
					{
						int dpPadding = dpToPx(padding);
						linearlayout.setPadding(dpPadding, dpPadding, dpPadding, dpPadding);
					}
				}
			}

			objectView = linearlayout;
			HWWidget virtWidget = new HWWidget();

			// calcGroupLayout supplies the group's size and stretch flags from its children. This
			// overrides the values read from the tags above.
			calcGroupLayout(linearlayout, tags, null, horizontal, virtWidget);
			width = virtWidget.DefWidth;
			height = virtWidget.DefHeight;
			hSizable = virtWidget.HSizable;
			vSizable = virtWidget.VSizable;
			haveTableLayout = virtWidget.HaveTableLayout;

			type = horizontal ? 7 : 6;
		}
		else if (Class.equals("_Colgroup.mui"))
		{
			// Colgroup
			int colCount = HWTagItem.GetTagItem(tags, -2143095786);
			int vAlign = getGroupVAlign(tags);
			// Stretchable columns
			boolean[] sCols = new boolean[colCount];
			int vtSpace = HWTagItem.GetTagItem(tags, -2143123859, -1);
			int hzSpace;
			if (vtSpace != -1)
			{
				hzSpace = vtSpace;
			}
			else
			{
				vtSpace = HWTagItem.GetTagItem(tags, -2143107503, 6);
				hzSpace = HWTagItem.GetTagItem(tags, -2143100481, 4);
			}

			TableLayout simplegrid = new TableLayout(HollywoodActivity.getContext());
			// Transparent dividers between rows give the vertical gap. A gap of 0 installs none.
			if ((hzSpace != 0))
			{
				ShapeDrawable divider = new ShapeDrawable();
				divider.setAlpha(0);
				divider.setIntrinsicHeight(dpToPx(hzSpace));
				simplegrid.setDividerDrawable(divider);
				simplegrid.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			}
			objectView = simplegrid;
			type = 8;
			// Children are taken in tag order and fill a row of colCount cells before a new row
			// starts.
			int currentCol = 0;
			int size = tags.size();
			TableRow tr = null;

			// Now check all widget children
			boolean modSimpleGrid = false;
			
			vSizable = false;
			for(int x = 0; x < size; ++x)
			{
				HWTagItem item = (HWTagItem)tags.get(x);
				if( item.Tag == -2143148314 )
				{
					View view = (View)item.ObjectData;
					HWWidget view_widget = (HWWidget)view.getTag();
					// When a child has an outer container, that container is placed in the cell
					// instead of the child.
					HWTagItem itemFirst = findWidgetTag(view, -2147483419);
					if( itemFirst != null )
						view = (View)itemFirst.ObjectData;
					
					if( tr == null )
					{
						// A row stretches vertically if one of its widgets does
						boolean rowVSizable = false;
						int counted = 0;
						// The scan looks ahead over at most colCount child items starting at this
						// one, which is the row about to be built. Any vertically stretchable
						// child gives the row weight 1 and makes the whole group vertically
						// stretchable.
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

						if (vtSpace != 0)
						{
							ShapeDrawable divider = new ShapeDrawable();
							divider.setAlpha(0);
							divider.setIntrinsicWidth(dpToPx(vtSpace));
							tr.setDividerDrawable(divider);
							tr.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
						}
						simplegrid.addView(tr);
					}
					
					// A cell is full width by default, and full height only when its child
					// stretches vertically. An explicit default size replaces either.
					int cellHeight = view_widget.VSizable == true ? 
							LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
					int cellWidth = LinearLayout.LayoutParams.MATCH_PARENT;
					
					// A size of -1 means none was given. The conversion from dp happens only for
					// types that need it.
					if( view_widget.DefWidth != -1 )
						cellWidth = mustConvertToHPixels(view_widget.Type) == false ? view_widget.DefWidth : dpToPx(view_widget.DefWidth);
					if( view_widget.DefHeight != -1 )
						cellHeight = mustConvertToVPixels(view_widget.Type) == false ? view_widget.DefHeight : dpToPx(view_widget.DefHeight);
					
					TableRow.LayoutParams cellLayoutParams = new TableRow.LayoutParams(cellWidth, cellHeight);
					
					if( view_widget.HSizable == true )
					{
						sCols[currentCol] = true;
						modSimpleGrid = true;
					}

					// Type 28 is the type given to labels above. A label that does not stretch is
					// aligned by its own tag, which defaults to 2.
					if( (view_widget.HSizable != true) && (view_widget.Type == 28) )
					{
						cellLayoutParams.gravity = mapAlign(HWTagItem.GetTagItem(
								view_widget.CreateTags, -2147483638, 2));
					}

					// Non-stretching cells also get the group's vertical alignment.
					if( view_widget.VSizable != true )
						cellLayoutParams.gravity |= vAlign;

					view.setLayoutParams(cellLayoutParams);

					tr.addView(view);
					if (!view_widget.ShowMe)
						view.setVisibility(View.GONE);
					++currentCol;
					// After colCount cells, the next child starts a new row.
					if( currentCol == colCount )
					{
						tr = null;
						currentCol = 0;
					}
				}
			}

			// A column stretches if any cell in it stretches horizontally. The group stretches
			// horizontally only if some column does.
			for(int x = 0; x < colCount; ++x )
			{
				if( sCols[x] == true )
					simplegrid.setColumnStretchable(x, true);
			}

			hSizable = modSimpleGrid;
			width = -1;
			height = -1;
		}
		else if (Class.equals("Window.mui"))
		{
			// Window
			View view = (View)HWTagItem.GetObjectTagItem(tags, -2143106139);
			boolean noTitle = HWTagItem.GetBoolTagItem(tags, -2143118471);
			int Border = HWTagItem.GetTagItem(tags, -2147483530, 8);
			boolean isVertical = false;

			// The content must come from newObject, since its view tag must hold an HWWidget.
			HWWidget view_widget = (HWWidget)view.getTag(); 
			if( view_widget.VSizable == true && view_widget.HSizable == false )
				isVertical = true;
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
				String Pos = HWTagItem.GetStringTagItem(tags, -2147483416);
				View titleBar = createActionBar(windowTitle, Pos);
				verticalLayout.addView(titleBar);
			}

			LinearLayout horizontalLayout = new LinearLayout(HollywoodActivity.getContext());
			LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Content that stretches only vertically is centred horizontally. Otherwise the
			// content is centred vertically.
			horizontalLayout.setOrientation(isVertical == true ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			horizontalLayout.setLayoutParams(horizontalLayoutParams);
			Space space;

			// Spaces of weight 1 on both sides centre the content. They are left out when the
			// content stretches both ways and fills everything itself.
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
			// Border is given in dp and defaults to 8. A border of 0 leaves the padding untouched.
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


			type = 1;
		}
		else if (Class.equals("_Dialog.mui"))
		{
			// Dialog
			View view = (View)HWTagItem.GetObjectTagItem(tags, -2143106139);
			String WinTitle = HWTagItem.GetStringTagItem(tags, -2143113923);
			int Border = HWTagItem.GetTagItem(tags, -2147483530, 8);
			boolean modal = HWTagItem.GetBoolTagItem(tags, -2143117040, true);

			// The content must be a LinearLayout. Buttons with hints 1, 2 and 3 become the
			// positive, negative and neutral dialog buttons.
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
			// Not cancelable, so Back and outside touches do not dismiss the dialog by themselves.
			builder.setCancelable(false);
			builder.setTitle(WinTitle);

			if(ok != null )
			{
				ok.setVisibility(View.GONE);
				// The inline button is hidden and its text reused. The null listener is replaced
				// once the dialog is shown.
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
				// getButton returns the dialog buttons only after the dialog is shown, so the
				// listeners are installed here. Setting them directly keeps the buttons from
				// closing the dialog on their own, and each click is reported as an event on the
				// original hidden button.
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

			// Only modal dialogs turn Back into a close event.
			if (modal == true)
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						// Acting on the release of a key press that was not cancelled reports one
						// close event per press.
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
			// The AlertDialog is stored under the container tag. The returned view is only a
			// placeholder.
			addTagItem(bundledCreateTags = new ArrayList<HWTagItem>(), -2147483419, alertDialog);
			objectView = new Space(HollywoodActivity.getContext());
			type = 2;
		}
		else if (Class.equals("Application.mui"))
		{
			// Application
			objectView = new Space(HollywoodActivity.getContext());
			type = 0;
		}
		else
		{
			// An unknown class name returns null.
			objectView = null;
			type = -1;
		}
		if (objectView != null)
		{
			// The tag keeps the final type, size and stretch flags, together with the original
			// tags and any bundled create tags. Views are disabled only when the tag asks for it.
			objectView.setTag(new HWWidget(type, bundledCreateTags, tags, width, height, hSizable, vSizable, showMe, haveTableLayout));
			if( disableStatus == true )
				objectView.setEnabled(false);
		}
		return objectView;
	}
}
