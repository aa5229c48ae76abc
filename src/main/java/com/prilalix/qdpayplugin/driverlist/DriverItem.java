/*
 * Represents one swipe-device entry from the driver list reply. DriverListParser fills its string
 * fields from the entry's type, name, os, driverType, driverversion, driver and eqstyle keys.
 */
package com.prilalix.qdpayplugin.driverlist;

public class DriverItem {

	/**
	 * Each item keeps a reference to the result it was parsed into; owner is final and is set only
	 * here.
	 */
	public DriverItem(DriverListResult tmp) {
		this.owner = tmp;
	}
	final DriverListResult owner;
	/**
	 * 刷卡类型
	 */
	private String type;
	/**
	 * 刷卡设备名称
	 */
	private String name;
	/**
	 * 多余返回信息
	 */
	private String extraInfo;
	/**
	 * 刷卡设备类型
	 */
	private String driverType;
	/**
	 * 刷卡设备版本号
	 */
	private String driverVersion;
	/**
	 * 支付驱动全名
	 */
	private String driver;

	/**
	 * 界面样式
	 */
	private String eqStyle;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Filled from the entry's os key rather than a key of this name.
	 */
	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getDriverType() {
		return driverType;
	}

	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	public String getDriverVersion() {
		return driverVersion;
	}

	public void setDriverVersion(String driverVersion) {
		this.driverVersion = driverVersion;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getEqStyle() {
		return eqStyle;
	}

	public void setEqStyle(String eqStyle) {
		this.eqStyle = eqStyle;
	}
}
