/*
 * Builds a read-only list of name/value rows inside an inflated layout, adding one InfoItemView
 * per NameValuePair in list order. The constructor does all the work and attaches the inflated
 * root to this view.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.List;

import org.apache.http.NameValuePair;

public class DisplayInfoView extends LinearLayout {

	private String packageName;
	View view;
	private LinearLayout layout1;

	/**
	 * 以详情提示的方式创建列表信息
	 * @param context 上下文
	 * @param data  内容，每条数据用NameValuePair表示
	 * @param itemBg 列表容器背景颜色，为0时不设置
	 */
	public DisplayInfoView(Context context, List data, int itemBg) {
		super(context);
		this.packageName = context.getPackageName();
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(LayoutRes.getLayoutId(packageName,"display_info_"), null);
		layout1 = (LinearLayout) view.findViewById(IdRes.findId(packageName,"linearLayout_1"));
		// 0 keeps the layout's own background; any other int is applied as a color.
		if (itemBg != 0) {
			layout1.setBackgroundColor(itemBg);
		}
		// A null list gives an empty container; elements that are not NameValuePair fail the cast.
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				InfoItemView itemView = new InfoItemView(context, ((NameValuePair) data.get(i)).getName(), ((NameValuePair) data.get(i)).getValue());
				layout1.addView(itemView);
			}
		}
		super.addView(view);
	}
}
