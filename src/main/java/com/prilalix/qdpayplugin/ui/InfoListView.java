/*
 * Shows a list of name/value rows inside an inflated container, with one InfoItemView for each
 * pair passed to addItems.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import org.apache.http.NameValuePair;

import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

public class InfoListView extends LinearLayout {
	private Context context;
	private View rootView;
	private LinearLayout infoContainer;
	private String packageName;

	public InfoListView(Context context) {
		super(context);
		this.context = context;
		packageName = context.getPackageName();
		rootView = LayoutInflater.from(context).inflate(
				LayoutRes.getLayoutId(packageName, "display_info_"), null);
		infoContainer = (LinearLayout) rootView.findViewById(IdRes.findId(packageName,"linearLayout_1"));
		// The container's background is cleared to transparent.
		infoContainer.setBackgroundColor(Color.TRANSPARENT);
		super.addView(rootView);
	}

	/**
	 * Appends rows after any that are already present, in list order, and a null list adds
	 * nothing. Each element must be a NameValuePair, or the cast throws ClassCastException.
	 */
	public void addItems(List list) {
		if (list != null) {
			for (int k = 0; k < list.size(); k++) {
				InfoItemView infoView = new InfoItemView(context,
						((NameValuePair) list.get(k)).getName(),
						((NameValuePair) list.get(k)).getValue());
				infoContainer.addView(infoView);
			}
		}
	}

}
