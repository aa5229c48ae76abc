/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation); not the real SDK.
 * It holds what LocationClient read from android.location (coordinates are the platform's WGS84,
 * not converted to gcj02) and, when asked for, the address from android.location.Geocoder.
 */
package com.baidu.location;

public class BDLocation
{
	double latitude;
	double longitude;
	double altitude;
	int locType;
	boolean hasRadius;
	float radius;
	String province;
	String city;
	String district;
	String addrStr;

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public double getAltitude()
	{
		return altitude;
	}

	public int getLocType()
	{
		return locType;
	}

	public boolean hasRadius()
	{
		return hasRadius;
	}

	public float getRadius()
	{
		return radius;
	}

	public String getProvince()
	{
		return province;
	}

	public String getCity()
	{
		return city;
	}

	public String getDistrict()
	{
		return district;
	}

	public String getAddrStr()
	{
		return addrStr;
	}
}
