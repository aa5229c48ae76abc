/*
 * Provides a navigation header inflated from a layout resource and exposes its back button, right
 * button, title text, logo image and content area to callers. The constructor looks up each child
 * by resource name, then hides both buttons and blanks the title. NavigationController later
 * installs itself as the back-button listener and uses the content area to host its pages.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

public class NavigationBar extends LinearLayout {
	private Button backButton;
	private Button rightButton;
	private LinearLayout contentLayout;
	private TextView titleText;
	private ImageView logoView;
	private RelativeLayout titleContainer;
	private View navView;
	private String packageName;
	OnClickListener clickListener;

	public NavigationBar(Context context) {

		super(context);
		this.packageName = context.getPackageName();
		// Clears any existing children so that the inflated layout is the only one.
		this.removeAllViews();
		this.navView = LayoutInflater.from(context).inflate(
				LayoutRes.getLayoutId(packageName, "payplugin_nav_layout"),
				null);
		this.addView(this.navView);
		this.setBackButton((Button) this.navView
				.findViewById(IdRes.findId(packageName, "nav_btn_back")));
		this.setRightButton((Button) this.navView
				.findViewById(IdRes.findId(packageName, "nav_r")));
		this.setContentLayout((LinearLayout) this.navView
				.findViewById(IdRes.findId(packageName, "nav_linearlayout3")));
		this.titleContainer = (RelativeLayout) this.navView
				.findViewById(IdRes.findId(packageName, "nav_linearlayout2"));
		this.titleText = (TextView) this.navView.findViewById(IdRes.findId(
				packageName, "navigation_title"));
		this.logoView = (ImageView) this.navView.findViewById(IdRes.findId(
				packageName, "logo_title"));
		// This forwarding listener is replaced when setClickListener puts a listener directly on
		// the back button.
		this.getBackButton().setOnClickListener(
				new NavBarClickListener(this));

		this.setRightVisible(false);
		this.setBackVisible(false);
		this.setTitle("");
	}

	public Button getBackButton() {
		return this.backButton;
	}

	/**
	 * Stores the listener for NavBarClickListener and also sets it straight on the back button.
	 */
	public void setClickListener(OnClickListener listener) {
		this.clickListener = listener;
		this.backButton.setOnClickListener(this.clickListener);
	}

	public void setBackButton(Button button) {
		this.backButton = button;
	}

	public void setContentLayout(LinearLayout layout) {
		this.contentLayout = layout;
	}

	/**
	 * Sets the text of the title view, which the constructor sets to an empty string.
	 */
	public void setTitle(String title) {
		this.titleText.setText(title);
	}

	/**
	 * A hidden button uses INVISIBLE, so it still takes up its layout space.
	 */
	public void setRightVisible(boolean visible) {
		if (visible) {
			this.getRightButton().setVisibility(ImageView.VISIBLE);
		} else {
			this.getRightButton().setVisibility(ImageView.INVISIBLE);
		}

	}

	public Button getRightButton() {
		return this.rightButton;
	}

	public void setRightButton(Button button) {
		this.rightButton = button;
	}

	public void setBackVisible(boolean visible) {
		if (visible) {
			this.getBackButton().setVisibility(ImageView.VISIBLE);
		} else {
			this.getBackButton().setVisibility(ImageView.INVISIBLE);
		}

	}

	public LinearLayout getContentLayout() {
		return this.contentLayout;
	}

	public RelativeLayout getTitleContainer() {
		return titleContainer;
	}

	/**
	 * Returns the logo image view, the child looked up as logo_title.
	 */
	public ImageView getRightArea() {
		return this.logoView;
	}

	/**
	 * Returns the title text view.
	 */
	public TextView getLeftArea() {
		return this.titleText;
	}
}
