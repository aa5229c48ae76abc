/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption); not the
 * real SDK. It keeps the values set; the stand-in LocationClient uses openGps, addrType and scanSpan.
 */
package com.baidu.location;

public class LocationClientOption
{
	boolean disableCache;
	boolean openGps;
	String coorType;
	int priority;
	String prodName;
	int poiNumber;
	float poiDistance;
	boolean poiExtraInfo;
	String addrType;
	int scanSpan;

	public void disableCache(boolean disableCache)
	{
		this.disableCache = disableCache;
	}

	public void setOpenGps(boolean openGps)
	{
		this.openGps = openGps;
	}

	public void setCoorType(String coorType)
	{
		this.coorType = coorType;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setProdName(String prodName)
	{
		this.prodName = prodName;
	}

	public void setPoiNumber(int poiNumber)
	{
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance)
	{
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo)
	{
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setAddrType(String addrType)
	{
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan)
	{
		this.scanSpan = scanSpan;
	}
}
