/*
 * Thread that sends one request using the url, command id, method and data held in the helper's
 * fields when run starts, so those fields must be set first.
 */
package com.prilalix.professional.qddevice;

class NetRequestThread extends Thread
{

    final QDNetHelper helper;

    NetRequestThread(QDNetHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void run()
    {
        helper.sendRequest(helper.url, helper.cmdId, helper.method, helper.data);
    }
}
