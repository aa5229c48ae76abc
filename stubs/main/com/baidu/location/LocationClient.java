/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient); not the real
 * SDK and no Baidu server is asked. start() hands on to android.location.LocationManager: the newest
 * last known location of any provider (GPS only when setOpenGps(true)), with the address from
 * android.location.Geocoder when setAddrType("all"), goes to the registered listeners on the main
 * thread, again every scanSpan ms (when >= 1000) until stop(). No known location: nothing is sent.
 * locType is 61 for a GPS fix and 161 for any other provider, as the SDK numbers them.
 */
package com.baidu.location;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient
{
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	private final Runnable scan = new Runnable()
	{
		@Override
		public void run()
		{
			if (!started)
				return;
			new Thread(() -> {
				final BDLocation location = locate();
				if (location != null)
					handler.post(() -> {
						if (started)
							for (BDLocationListener listener : listeners)
								listener.onReceiveLocation(location);
					});
			}).start();
			if (option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context)
	{
		this.context = context;
	}

	public boolean isStarted()
	{
		return started;
	}

	public void setLocOption(LocationClientOption option)
	{
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		listeners.add(listener);
	}

	public void start()
	{
		started = true;
		handler.post(scan);
	}

	public void stop()
	{
		started = false;
		handler.removeCallbacks(scan);
	}

	private BDLocation locate()
	{
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try
		{
			for (String provider : manager.getProviders(false))
			{
				if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider))
					continue;
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime()))
					best = last;
			}
		}
		catch (SecurityException e)
		{
			// no location permission: no fix
		}
		if (best == null)
			return null;
		BDLocation location = new BDLocation();
		location.latitude = best.getLatitude();
		location.longitude = best.getLongitude();
		location.altitude = best.getAltitude();
		location.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 61 : 161;
		location.hasRadius = best.hasAccuracy();
		location.radius = best.getAccuracy();
		if ("all".equals(option.addrType) && Geocoder.isPresent())
		{
			try
			{
				List<Address> addresses = new Geocoder(context).getFromLocation(location.latitude, location.longitude, 1);
				if (addresses != null && !addresses.isEmpty())
				{
					Address address = addresses.get(0);
					location.province = address.getAdminArea();
					location.city = address.getLocality();
					location.district = address.getSubLocality();
					location.addrStr = address.getAddressLine(0);
				}
			}
			catch (IOException e)
			{
				// no address service: the fix goes on without an address
			}
		}
		return location;
	}
}
