/*
 * Runs unzipFromAssets on the handler's activity in a separate thread once start is called.
 */
package com.prilalix.professional;

class AssetUnzipThread extends Thread
{
	final ActivityHandler handler;

	public void run()
	{
		handler.activity.unzipFromAssets();
	}

	AssetUnzipThread(ActivityHandler handler)
	{
		super();
		this.handler = handler;
	}
}
