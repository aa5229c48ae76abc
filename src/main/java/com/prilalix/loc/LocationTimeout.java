/*
 * A background thread that sleeps two minutes and then stops the owner's location client, bounding
 * how long a request runs.
 */
package com.prilalix.loc;

/**
 * 定位超时后停止定位
 */
class LocationTimeout extends Thread {
	final QDlocation owner;
	LocationTimeout(QDlocation qdLocation) {
	    super();
		owner = qdLocation;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(120000);
			owner.stopBaiduLocation();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
