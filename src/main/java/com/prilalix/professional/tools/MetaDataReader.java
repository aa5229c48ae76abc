/*
 * Reads one raw value from the application's manifest meta-data bundle; getMetaData only swaps the
 * argument order and delegates to readMetaData. A missing package or bundle yields null, and the
 * flag 128 is PackageManager.GET_META_DATA.
 */
package com.prilalix.professional.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataReader
{
	public static Object getMetaData(Context paramAppContext, String paramString)
	{
		return readMetaData(paramString, paramAppContext);
	}

	public static Object readMetaData(String paramString, Context paramContext)
	{
		Object localObject = null;
		try
		{
			ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), 128);
			if (localApplicationInfo.metaData != null)
				localObject = localApplicationInfo.metaData.get(paramString);
		}
		catch (PackageManager.NameNotFoundException localNameNotFoundException)
		{
		}
		return localObject;
	}
}
