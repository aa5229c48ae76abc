/*
 * Looks up an installed application by its process name. The installed-application list is read
 * once when the finder is built, so applications installed later are not in it.
 */
package com.prilalix.professional.qddevice;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Iterator;
import java.util.List;

class AppFinder
{

    final QDDevice device;

    public AppFinder(QDDevice device, Context context)
    {
        this.device = device;
        applicationList = context.getApplicationContext().getPackageManager().getInstalledApplications(8192);
    }

    public ApplicationInfo findApplicationByProcess(String processName)
    {
        if(processName != null)
        {
            // Linear scan in which the first entry whose processName equals the argument is
            // returned. A null argument or no match gives null.
            for(Iterator iterator = applicationList.iterator(); iterator.hasNext();)
            {
                ApplicationInfo ai = (ApplicationInfo)iterator.next();
                if(processName.equals(ai.processName))
                    return ai;
            }

        }
        return null;
    }

    private List applicationList;
}
