/*
 * Shows bank names as radio buttons inside an inflated RadioGroup and reports the chosen one's
 * position through an IntCallback. The constructor inflates the layout by name from the host
 * package, finds the group and attaches a BankCheckedListener; setBanks then fills the group. Each
 * button's id is its index in the list, so the listener can pass the id straight on as the bank
 * position.
 */
package com.prilalix.qdpayplugin.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.List;

public class BankListView extends LinearLayout {

	private String packageName;
	/** RadioGroup */
	RadioGroup radioGroup;
	private View view;

	private QDPayPluginActivity activity;

	/** 选中监听回调 */
	com.prilalix.qdpayplugin.ui.listener.IntCallback listener;

	public void setListener(com.prilalix.qdpayplugin.ui.listener.IntCallback listener) {
		this.listener = listener;
	}

	public BankListView(QDPayPluginActivity activity) {
		super(activity);
		this.activity = activity;
		this.packageName = activity.getApplication().getPackageName();
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Layouts, ids and drawables are resolved by name at run time against the application's
		// package.
		view = inflater.inflate(LayoutRes.getLayoutId(packageName,"payplugin_banklist_layout"), null);
		radioGroup = (RadioGroup) view.findViewById(IdRes.findId(packageName,"qdbanklistview_radiogroup1"));
		this.bindChecked();
		super.addView(view);
	}

	/** 绑定RadioGroup的选中事件 */
	private void bindChecked() {
		radioGroup.setOnCheckedChangeListener(new BankCheckedListener(this));
	}

	/** 填充银行列表 */
	public void setBanks(List banks) {
		// A null or empty list leaves the group unchanged.
		if (banks != null && banks.size() > 0) {
			for (int i = 0; i < banks.size(); i++) {

				RadioButton radioButton = new RadioButton(activity);
				radioButton.setTextColor(Color.BLACK);
				LayoutParams param = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				radioButton.setLayoutParams(param);
				radioButton.setButtonDrawable(DrawableRes.getDrawableId(packageName,"radiobutton"));
				// Each element is cast to String, so a list holding any other type fails here.
				radioButton.setText(((String) banks.get(i)).toString());
				radioButton.setId(i);
				// The line drawable sits at the bottom edge, under each entry's text.
				radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, getResources().getDrawable(DrawableRes.getDrawableId(packageName,"line")));
				// The first bank starts out checked.
				if (i == 0) {
					radioButton.setChecked(true);
				}
				radioGroup.addView(radioButton);
			}
		}
	}
}
