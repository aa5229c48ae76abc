/*
 * A swipe screen that gets a device number from the card reader. The constructor builds the
 * layout, hides the submit button and registers itself with the QDDrveSo singleton as both drive
 * and status listener, calling initADX only if the reader is not yet initialised. Reader callbacks
 * come in as status codes or serial numbers and are passed into one Handler on the main looper, so
 * they are handled on the main thread. SubmitClickListener reads deviceNumberText to send the
 * number, and the back button destroys the reader before the base class cancels.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.bean.ClientDeviceNumberBean;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.StatusView;
import com.prilalix.qdpayplugin.ui.listener.DriveListener;
import com.prilalix.qdpayplugin.ui.listener.ElfinStatusListener;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.StringRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

/**
 * 设备编码获取界面
 * 
 */
public class DeviceNumberView extends PayDialogHelper implements
		DriveListener, ElfinStatusListener {
	 /**
	  * This handler gets every code passed on by onStatusCode, every filtered code from
	  * onElfinStatus, and serial numbers as message 36.
	  */
	 public Handler handler  = new DeviceStatusHandler(this, Looper.getMainLooper()); 
	private View rootView;
	private ClientDeviceNumberBean deviceNumberBean;
	public  QDPayPluginActivity   activity3;
	NavigationController  callback;
	TextView  deviceNumberText;
	StatusView   cardReaderView;
	Button  submitButton;
	static String TAG = "System.out";
	/**
	 * The reader type given by the caller, applied to QDDrveSo before initialisation.
	 */
	int adxType = 0;
	public DeviceNumberView(QDPayPluginActivity activity,
			NavigationController callback, int adxType) {
		super(activity, callback);
		this.activity3 = activity;
		this.callback=callback;
		this.adxType =  adxType;
		deviceNumberBean = getApp()
				.getClientDeviceNumberBean();
		rootView = LayoutInflater
				.from(activity)
				.inflate(
						LayoutRes.getLayoutId(packageName,
								"payplugin_get_device_number"), null);
		LinearLayout  linearLayout = (LinearLayout)rootView
				.findViewById(IdRes.findId(packageName,
						"payplugin_get_device_number_linearLayout_1"));
		deviceNumberText = (TextView)rootView
				.findViewById(IdRes.findId(packageName,
						"payplugin_get_device_number_textview_2"));
	
		
		// This StatusView replaces whatever the inflated linear layout held, and its image area is
		// hidden.
		cardReaderView =   new StatusView(activity);
	
		cardReaderView.getImageLayout().setVisibility(View.GONE);
		submitButton = (Button)rootView
				.findViewById(IdRes.findId(packageName,
						"payplugin_get_device_number_button1"));
		
		// Merchant-supplied button text wins when present. A null bean or empty text falls back to
		// the string resource found by name.
		if(null != deviceNumberBean && !"".equals( deviceNumberBean.getBtnText())){//商户上送显示信息
			submitButton.setText( deviceNumberBean.getBtnText()
					);
		 }else{
			 submitButton.setText(StringRes.
					getStringId(packageName,"payplugin_get_device_number_button_text"));
		 } 
		submitButton.setVisibility(View.GONE);
		submitButton.setOnClickListener(new  SubmitClickListener(this,activity));
		
		// The layout is emptied before the status view is added, so it ends up as the only child.
		linearLayout.removeAllViews();
		linearLayout.addView(cardReaderView);
		
		PayUtils.logDeviceStyle("刷卡界面:currentAdxType"+adxType); 
	
		PayUtils.logDeviceStyle("执行 QDDrveSo  初始化");
		// Each setter goes to the same singleton before initADX. The adx type, a blank elfin
		// number, the first-brush flag and both listeners are therefore in place when
		// initialisation runs.
		QDDrveSo.getInstance(activity).setCurrentAdxType(adxType);
		QDDrveSo.getInstance(activity).setElfinNum("");
		QDDrveSo.getInstance(activity).setDriveListener(this);
		QDDrveSo.getInstance(activity).setFirstBrush(true);
		QDDrveSo.getInstance(activity).setElfinSatatusListener(this);
		PayUtils.logDeviceStyle("QDDrveSo.isInitADX:"+QDDrveSo.getInstance(activity).isInitADX());
		if(!QDDrveSo.getInstance(activity).isInitADX()){
			
			QDDrveSo.getInstance(activity).initADX(); //真正产生  读卡sdk
		}
		this.setView(rootView);
	}

	
	@Override
	public void onStatusCode(int what) { 
		PayUtils.logDeviceStyle("中转handle值："+what);
		// Every code is passed on unfiltered, unlike onElfinStatus.
		handler.sendEmptyMessage(what);
	} 

	@Override
	public void onSerialNumber(String number) {
		
		PayUtils.logTagged(TAG,"QDSwipeView+serialNumber:"+number);
		// Null or empty numbers are dropped. Any other number travels in msg.obj with what 36.
		if(null != number &&!"".equals( number)){
			Message  msg = new Message();
			msg.obj =  number;
			msg.what = 36;  
			handler.sendMessage(msg); 
		}
	}
	
	@Override
	public void onSwipeResult(String trackData,int status) {
		PayUtils.logDeviceStyle("setTrackData:" + trackData + " status: "
				+ status);
	}
	
	/**
	 * Card reads are ignored on this screen.
	 */
	@Override
	public void onCardRead(String cardNo, String serialNumber, String driveType,
			String publicKey, String privateKey, String trackData) {
	}


	@Override
	public void cancelPending() {
		PayUtils.logDeviceStyle("QDPluginpayGetDeviceNumberView--onBack");
		// The reader is destroyed first, and then the base class cancels.
		QDDrveSo.getInstance(activity3).onDestroy();
		super.cancelPending();
	}


	@Override
	public void onElfinStatus(int code) {
		PayUtils.logDeviceStyle("swipe 监听"); 
		
		// Only these eight codes reach the handler. Any other code, such as 3, is dropped after
		// logging.
		if(code==-1||code==0||code==1||code==2||
				code==4||code==13||code==-21||code==-5){
			handler.sendEmptyMessage(code);
		}
	}


	@Override
	public void onShow() {
		// The back button is shown and pointed at this view before super.onShow runs. The title is
		// set after it.
		callback.getBackButton().setVisibility(View.VISIBLE);
		callback.getBackButton().setOnClickListener(new DeviceNumberBackClickListener(this));
		super.onShow();
		callback.getNavBar().setTitle("请刷卡");
	}

}
