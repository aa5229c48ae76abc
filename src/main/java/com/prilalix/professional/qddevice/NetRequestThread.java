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
        helper.sendRequest(helper.cmdId, helper.url, helper.method, helper.data);
    }
}
