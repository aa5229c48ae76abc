/*
 * Probes the card reader on a background thread and reports the outcome through
 * setCurrentDeviceStatus. If the headset is not plugged in, the status is 0. A one-way reader
 * (type 0) needs no probe. Any other type is first set to status 1, then loaded with driver type
 * "T" and the matched version, and asked for its status byte.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.util.PayUtils;

class DeviceStatusThread extends Thread {
    final QDDrveSo device;

    DeviceStatusThread(QDDrveSo device) {
        this.device = device;
    }

    @Override
    public void run() {
    	
    	if(device.handsetPlugState != 1) { //耳机检测
    		device.setCurrentDeviceStatus(0);
    		return;
    	}

        // 设备检测开始
        if (device.currentAdxType == 0) {
        	PayUtils.logDeviceStyle("设备状态检测方法--单向设备检测开始:");
        	// Earphone state 2 selects status 4 and any other value selects 2; the same rule
        	// applies after a successful two-way probe.
        	if(device.handsetEarphoneState ==2){
        		device.setCurrentDeviceStatus(4);
        	}else{
        		device.setCurrentDeviceStatus(2);
        	}
        	

        } else {
        	PayUtils.logDeviceStyle("设备状态检测方法--双向设备检测开始"+PayUtils.matchedVersion);
        	device.setCurrentDeviceStatus(1);
        	device.qdadx = device.getCurrentDriver(
        			"T",
        			PayUtils.matchedVersion);
            if (device.qdadx != null) {
            	device.qdadx.setRateType(1);
            	PayUtils.logDeviceStyle("设备状态检测方法--双向设备检测中");
                byte deviceStatus = device.qdadx.getStatus();
                
                PayUtils.logDeviceStyle("设备状态检测方法--双向设备检测中-status:" + deviceStatus);
                if (deviceStatus >= 0) {
                	PayUtils.logDeviceStyle("设备状态检测方法--双向设备检测完成--请刷卡");
                	//检测成功到刷卡界面
                	if(device.handsetEarphoneState ==2){
                		device.setCurrentDeviceStatus(4);
                	}else{
                		device.setCurrentDeviceStatus(2);
                	}
                } else {
                	PayUtils.logTagged(QDDrveSo.TAG, "设备状态检测方法--设备检测完成-检测失败！！");
                	// Plug state is read again here; it was 1 on entry, so status 0 only results
                	// if it changed during the probe. If the type is neither 0 nor 1, the status
                	// stays at 1.
                	if (device.handsetPlugState == 1) {//如果耳机按下
                		if(device.currentAdxType == 1){
                			device.setCurrentDeviceStatus(13);
                		}
                		
                	}else{//耳机没有按下
                		device.setCurrentDeviceStatus(0);
                	}
                }

            } else {
            	device.setCurrentDeviceStatus(-21);
            }
        }
        PayUtils.logDeviceStyle("设备状态检测方法--结束");
    }
}
