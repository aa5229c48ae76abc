/*
 * Builds one name/value row by inflating a layout resource found by name in the host package and
 * filling in its two text views.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

public class InfoItemView extends LinearLayout{
	View itemView;
	public  TextView nameText;
	public  TextView valueText;
	private String packageName;
	public InfoItemView(Context context,String title,String value) {
		super(context);
		packageName = context.getPackageName();
		itemView = LayoutInflater.from(context).inflate(
				LayoutRes.getLayoutId(packageName, "display_info_list_item"), null);
		nameText = (TextView) itemView.findViewById(IdRes.findId(packageName, "list_item_name"));
		valueText = (TextView) itemView.findViewById(IdRes.findId(packageName, "list_item_value"));
		PayUtils.log("name:"+title);
		// Both strings are logged, then parsed as HTML, so markup in the title or value is
		// rendered rather than shown literally.
		nameText.setText(Html.fromHtml(title));
		PayUtils.log("value:"+value);
		valueText.setText(Html.fromHtml(value));
		// The inflated row is added as this layout's only child.
		super.addView(itemView);
	}

}
