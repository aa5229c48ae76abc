package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * Plugin page whose back button cancels the flow.
 */
public class SkyDownloadView extends PluginBusinessView {
	/**
	 * Constructor of SkyDownloadView. Call super() to initialize the
	 * plugin view.
	 * 
	 * @param context
	 *            of type QDPayPluginActivity, the plugin activity.
	 */
	public SkyDownloadView(QDPayPluginActivity context, final NavigationController navigationController) {
		super(context, navigationController);
	}

	/**
	 *  Closed the driver service when directed back.
	 */
	@Override
	public void cancelPending() {
		// The base cancelPending is not called; the driver service is closed, then a balance
		// result with code 0 and the cancel text goes to the activity.
		PayUtils.logDeviceStyle("QDPluginSkyDownLoadView:onBack");
		QDDrveSo.getInstance(this.activity2).onDestroy();
		this.activity2.sendBalanceResult(0, "取消", "", "");
	}

	@Override
	public void onShow() {
		// The back button is wired before the base onShow runs.
		this.pluginView.getBackButton().setVisibility(View.VISIBLE);
		this.pluginView.getBackButton().setOnClickListener(new SkyDownloadBackListener(this));
		super.onShow();
	}
}
