package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

/**
 * Routes back to cancelPending, so leaving closes the driver service.
 */
class SkyDownloadBackListener implements View.OnClickListener {
	final SkyDownloadView view;
	SkyDownloadBackListener(SkyDownloadView view){
		this.view = view;
	}
    @Override
    public void onClick(View v) {
		view.cancelPending();
	}}
