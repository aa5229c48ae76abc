/*
 * Carries the inherited code and message plus a raw list of DriverItem objects, which may be null.
 */
package com.prilalix.qdpayplugin.driverlist;

import java.util.List;

import com.prilalix.form.Credentials;

public class DriverListResult extends Credentials {

	/**
	 * 刷卡设备列表
	 */
	private List driverList;

	public void setDriverList(List driverList) {
		this.driverList = driverList;
	}

	public List getDriverList() {
		return driverList;
	}
}
