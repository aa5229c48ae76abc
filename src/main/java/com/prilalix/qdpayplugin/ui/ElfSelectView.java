/*
 * Builds a selection panel from a layout: a radio group with one button per list entry, a text
 * showing the chosen entry, an input field for a new entry, and a list area that can be collapsed.
 * Each radio button's ID is its position in elfList, which ElfCheckedListener uses as an index, so
 * buttons and list entries must always be added together. The package-private listener classes
 * wired up in bindListeners handle clicks and changes, reading fields such as listener, device and
 * packageName directly. addElf appends an entry and selects it, unless an equal entry (ignoring
 * case) is already present.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.adx.Device;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class ElfSelectView extends LinearLayout
{
	View rootView;
	/**
	 * A raw list whose entries are cast to String when compared.
	 */
	public List elfList;
	public Button toggleButton;
	/**
	 * Null until setListener is called; while it is null the toggle button does nothing.
	 */
	com.prilalix.qdpayplugin.ui.listener.QueryResultListener listener;
	private TextView elfTextView;
	public Button confirmButton;
	public TextView titleText;
	public EditText inputEdit;
	public RadioGroup elfRadioGroup;
	/**
	 * Static, so it holds the most recently created button of any instance.
	 */
	public static RadioButton radioButton;
	public TextView selectedText;
	public RelativeLayout listLayout;
	/** 设备对象  */
	Device device = null;

	String packageName;
	QDPayPluginActivity activity;
	public ElfSelectView(QDPayPluginActivity activity, List list)
	{
		super(activity);
		this.activity = activity;
		packageName = activity.getPackageName();
		
		rootView = LayoutInflater.from(activity).inflate(LayoutRes.getLayoutId(packageName, "payplugin_select_elf"), null);
		// The inflated root is added as a child, so this layout shows it directly.
		super.addView(rootView);
		
		toggleButton = (Button) rootView.findViewById(IdRes.findId(packageName, "btn1"));
		confirmButton = (Button) rootView.findViewById(IdRes.findId(packageName, "btn2"));
		titleText = (TextView) rootView.findViewById(IdRes.findId(packageName, "textview2"));
		setElfTextView((TextView) rootView.findViewById(IdRes.findId(packageName, "payplugin_select_elf_textview3")));
		inputEdit = (EditText) rootView.findViewById(IdRes.findId(packageName, "input1"));
		elfRadioGroup = (RadioGroup) rootView.findViewById(IdRes.findId(packageName, "eiflist"));
		selectedText = (TextView) rootView.findViewById(IdRes.findId(packageName, "textview3"));
		listLayout = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "layout5"));
		
		// The list area starts hidden; the toggle button opens it.
		listLayout.setVisibility(View.GONE);
		elfList = list;
		PayUtils.log("list.size()::" + elfList.size());
		if (elfList != null && elfList.size() > 0)
		{
			for (int i = 0; i < elfList.size(); i++)
			{
				radioButton = new RadioButton(activity);
				radioButton.setTextColor(Color.BLACK);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				radioButton.setLayoutParams(layoutParams);
				radioButton.setButtonDrawable(DrawableRes.getDrawableId(packageName, "radiobutton"));
				radioButton.setText(elfList.get(i).toString());
				// The ID equals the entry's list index.
				radioButton.setId(i);
				elfRadioGroup.addView(radioButton);
			}
			// A negative index falls back to the first entry; elfList.get(n) also needs n to be
			// below the list size.
			int n = PayUtils.findLastNumIndex();
			if(n < 0 ) n = 0;
			selectedText.setText(( elfList.get(n)).toString());
			// Listeners are bound only after this call, so the initial selection is not reported
			// through onInfo.
			elfRadioGroup.check(n);
		}
		bindListeners();
	}

	/**
	 * Case-insensitive match; every entry must be a String for the cast to succeed.
	 */
	final boolean containsItem(List list, String str) {
		for (int i = 0; i < list.size(); i++) {
			if (str.equalsIgnoreCase((String) list.get(i))) {
				return true;
			}
		}
		return false;
	}

	private boolean containsItemLogged(List list, String str) {
		for (int i = 0; i < list.size(); i++) {
			PayUtils.log("list.get(i)::" + (String) list.get(i) + "    str"
					+ str);
			if (((String) list.get(i)).equalsIgnoreCase(str)) {
				return true;
			}
		}

		return false;
	}

	
	public void hideKeyboard() {
		// Uses the activity's decor view token, so it works whichever field has focus.
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public void setElfTextView(TextView textView) {
		elfTextView = textView;
	}

	public void setListener(com.prilalix.qdpayplugin.ui.listener.QueryResultListener listener) {
		this.listener = listener;
	}

	public void addElf(String str)
	{
		if (containsItemLogged(elfList, str)) {
			PayUtils.logDeviceStyle(str + " is allery in list");
		} else {
			PayUtils.logDeviceStyle(str + " is not in list will be add");
			radioButton = new RadioButton(this.getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			radioButton.setLayoutParams(layoutParams);
			radioButton.setButtonDrawable(DrawableRes.getDrawableId(packageName, "radiobutton"));
			radioButton.setTextColor(Color.BLACK);
			radioButton.setText(str);
			// A null or empty list is replaced by a new ArrayList rather than appended to.
			if (elfList != null && elfList.size() > 0) {
				elfList.add(str);
			} else {
				elfList = new ArrayList();
				elfList.add(str);
			}
			// The ID is set to the new entry's index, keeping IDs and positions aligned.
			radioButton.setId(elfList.size() - 1);
			elfRadioGroup.addView(radioButton);
			
			inputEdit.setText("");
			
			// Checking the button goes through the radio group's change listener, so
			// ElfCheckedListener also runs, collapsing the list and reporting str through onInfo.
			radioButton.setChecked(true);
			selectedText.setText(str);
		}
	}


	public void setElfList(List list) {
		elfList = list;
	}

	public void bindListeners() {
		toggleButton.setOnClickListener(new ElfToggleListener(this));
		confirmButton.setOnClickListener(new ElfConfirmListener(this));
		titleText.setOnClickListener(new ElfSettingsListener(this));
		elfTextView.setOnClickListener(new ElfPromptListener(this));
		elfRadioGroup.setOnCheckedChangeListener(new ElfCheckedListener(this));
	}

	/** 列表布局 */
	public RelativeLayout getListLayout() {
		return listLayout;
	}
	public TextView getSelectedText() {
		return selectedText;
	}
}
