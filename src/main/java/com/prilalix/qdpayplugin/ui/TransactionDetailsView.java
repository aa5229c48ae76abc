/*
 * Compound view that inflates the transaction details layout, found by name in the context's
 * package, and adds it as its child. The child views are looked up once in the constructor and
 * exposed through getters. Callers use them to fill in the icon, title (textview1), message
 * (textview2) and the two inner layouts.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

public class TransactionDetailsView extends LinearLayout {
	View detailsView;
	private String packageName;//包名

	private RelativeLayout relativeLayout;
	private ImageView imageView;
	private TextView textView1;
	private TextView textView2;
	private LinearLayout linearLayout2;
	private LinearLayout linearLayout3;
	public TransactionDetailsView(Context context) {
		super(context);
		packageName = context.getPackageName();

		// Inflated with no parent, so the root's XML layout parameters are not applied; addView
		// below gives it LinearLayout's default parameters instead.
		detailsView = LayoutInflater.from(context).inflate(LayoutRes.getLayoutId(packageName, "payplugin_transaction_details") , null);

		relativeLayout = (RelativeLayout) detailsView.findViewById(IdRes.findId(packageName, "relativeLayout1"));
		imageView = (ImageView) detailsView.findViewById(IdRes.findId(packageName, "imageview1"));
		textView1 = (TextView) detailsView.findViewById(IdRes.findId(packageName, "textview1"));
		textView2 = (TextView) detailsView.findViewById(IdRes.findId(packageName, "textview2"));
		linearLayout2 =(LinearLayout) detailsView.findViewById(IdRes.findId(packageName, "linearLayout2"));
		linearLayout3 =(LinearLayout) detailsView.findViewById(IdRes.findId(packageName, "linearLayout3"));
		super.addView(detailsView);
	}
	public ImageView getImageView() {
		return imageView;
	}
	public TextView getTitleView() {
		return textView1;
	}
	public TextView getMessageView() {
		return textView2;
	}
	public LinearLayout getSecondLayout() {
		return linearLayout2;
	}
	public LinearLayout getThirdLayout() {
		return linearLayout3;
	}
}
