/*
 * Manages a stack of pages shown one at a time inside a NavigationBar's content area. Pushing,
 * replacing and popping each make the page on top the container's single child, then call refresh
 * and an onShow hook. Clicks on the bar's back button reach onClick, which cancels pending work on
 * the current page only when another page lies beneath it.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.listener.NotifyCallback;
import com.prilalix.qdpayplugin.util.resource.StringRes;

import java.util.Stack;

public class NavigationController extends BaseView implements
		View.OnClickListener {
	private NavigationBar navBar;
	private LinearLayout contentContainer;
	private Button backButton;
	private Button rightButton;
	private Stack<PayDialogHelper> pageStack;
	private String packageName;

	public NavigationController(QDPayPluginActivity activity) {
		setActivity(activity);
		packageName=activity.getApplication().getPackageName();
		this.pageStack=new Stack<PayDialogHelper>();
		setNavBar(new NavigationBar(activity));
		getNavBar().setClickListener(this);
		setContentContainer(getNavBar().getContentLayout());
		this.setView((View) getNavBar());
		setBackButton(getNavBar().getBackButton());
		setRightButton(getNavBar().getRightButton());
		// The back button's text is set to the qd_return string resource through setTitle.
		this.setTitle(activity.getString(StringRes.getStringId(packageName,"qd_return")));
	}

	public PayDialogHelper popPage() {
		return this.popPageWithCallback((NotifyCallback) null);
	}

	public PayDialogHelper popPageWithCallback(NotifyCallback callback) {
		PayDialogHelper pop = null;
		// Pops only when at least two pages are stacked, so the bottom page always stays.
		// Otherwise nothing changes and null is returned.
		if (!this.getPageStack().empty() && this.getPageStack().size() > 1) {
			pop = this.getPageStack().pop();

			if (this.getPageStack().size() > 0) {
				this.getLayout().removeAllViews();
				LinearLayout layout = this.getLayout();
				layout.addView(this.getPageStack().peek()
						.getView());
			}

			// The optional callback runs after the previous page is back in the container but
			// before onShow shows it again.
			this.refresh();
			if (callback != null) {
				callback.onNotify();
			}
			this.onShow();
		}

		return pop;
	}

	public void setNavVisibility(int visibility) {
		this.getNavBar().getTitleContainer().setVisibility(visibility);
	}

	public void setBackButton(Button button) {
		this.backButton = button;
	}

	public void setContentContainer(LinearLayout linearLayout) {
		this.contentContainer = linearLayout;
	}

	/**
	 * Unlike popping, this calls onShow on the page itself rather than this controller's onShow,
	 * so orientation and title visibility are not reset here.
	 */
	public void pushPage(PayDialogHelper page) {
		this.getPageStack().push(page);
		this.getLayout().removeAllViews();
		LinearLayout layout = this.getLayout();
		layout.addView(page.getView());
		this.refresh();
		page.onShow();
	}

	public void setNavBar(NavigationBar bar) {
		this.navBar = bar;
	}


	public void setTitle(String title) {

		this.getBackButton().setText(title);
	}

	@Override
	public LinearLayout getLayout() {
		return this.contentContainer;
	}

	public void refresh() {
	}

	/**
	 * Swaps out the top page, or pushes the first page when the stack is empty, so the stack grows
	 * only when it starts empty.
	 */
	public void replacePage(PayDialogHelper page) {
		if (!this.getPageStack().empty()) {
			this.getPageStack().pop();
		}

		this.getPageStack().push(page);
		this.getLayout().removeAllViews();
		LinearLayout layout = this.getLayout();
		layout.addView(page.getView());
		this.refresh();
		page.onShow();
	}

	public Button getBackButton() {
		return this.backButton;
	}

	public Stack<PayDialogHelper> getPageStack() {
		return this.pageStack;
	}

	public NavigationBar getNavBar() {
		return this.navBar;
	}

	/**
	 * Throws EmptyStackException if no page has been pushed.
	 */
	public PayDialogHelper getCurrentPage() {
		return this.pageStack.peek();
	}

	@Override
	public void onShow() {
		// Shows the top page again, locks the activity to portrait (orientation constant 1) and
		// makes the title container visible (0 is View.VISIBLE).
		this.getPageStack().peek().onShow();
		this.activity.setRequestedOrientation(1);
		this.setNavVisibility(0);
	}

	@Override
	public void onClick(View v) {
		if (pageStack.size() > 1) {
			this.getCurrentPage().cancelPending();
		}
	}

	public Button getRightButton() {
		return this.rightButton;
	}

	public void setRightButton(Button button) {
		this.rightButton = button;
	}
}
