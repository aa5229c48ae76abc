/*
 * Runs a card reader through two QDLinkBase drivers loaded by reflection, of types "T" and "O",
 * and turns a swipe into track data, a device serial and a card number for a DriveListener. One
 * lazily created instance shares the driver table, the running driver's index, the current driver
 * qdadx, the headset plug state and the swipe flags. initADX must run first to fill the table;
 * with an activity it also registers headset and call-state listeners. oSwipeCard and tSwipeCard
 * do the reads, getCurrentDriver picks and starts a driver, and status codes go out through
 * setHandleListener and setCurrentDeviceStatus.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.prilalix.adx.Device;
import com.prilalix.adx.OnRecvDataListener;
import com.prilalix.adx.QDLinkBase;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.receiver.InLineCtrlBroadcastReceiver;
import com.prilalix.qdpayplugin.ui.listener.DriveListener;
import com.prilalix.qdpayplugin.ui.listener.ElfinStatusListener;
import com.prilalix.qdpayplugin.ui.listener.PwdElfinStatusListener;
import com.prilalix.qdpayplugin.util.PayUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Semaphore;

public class QDDrveSo implements OnRecvDataListener {

	static String TAG = "System.out";// 用于系统打印。
	/**
	 * Reset to true whenever handsetPlug gets a non-negative type; cleared after an invalid card
	 * or when the driver returns an error text instead of track data.
	 */
	private boolean isFirstBrush = true;
	private boolean isInitADX = false;
	private boolean onPasswordView = false;// 判断当前是否在加密界面。
	private boolean onReceiveData = true;// 判断当前是否在接收数据。

	private DriveListener driveListener;
	/**
	 * Receives each status from setCurrentDeviceStatus as given; the password-stage listener below
	 * receives it after 4 is turned into 2.
	 */
	private ElfinStatusListener elfinSatatusListener;
	private PwdElfinStatusListener pwdelfinSatatusListener;

	/**
	 * Filled only by getInstance; objects made with the public constructor are separate and have
	 * no activity.
	 */
	public static QDDrveSo instance;
	private String elfinNum;// 用户记录小精灵的序列号。
	private int elflnStatus = 0;

	int handsetEarphoneState = 0;
	int handsetPlugState = -1; // 耳机插入状态主要有插入，未插入和未知的状态 -1 未知  0 未插入 1 已经插入
	/**
	 * oSwipeCard releases the driver when this differs from sampleRateInHz and then copies the
	 * rate. With the starting values 0 and 8000 the first one-way swipe releases, and later ones
	 * release only if the rate changes.
	 */
	int tmpSampleRateInHz = 0;
	int sampleRateInHz = 8000;

	private final int HEADSET_UNKNOW = -1;
	private final int HEADSET_OUT = 0;
	private final int HEADSET_IN = 1;
	private final int HEADSET_EARPHONE = 2;

	InLineCtrlBroadcastReceiver currentBroadcastReceiver;

	public QDLinkBase qdadx; // 驱动类实例
	int currentAdxType = 0;
	Semaphore adxStartSemaphore = new Semaphore(1);// 用于adx启动信号量,
	private Device adxDevice = null;

	/**
	 * Parallel tables: index i gives a driver's class name, type letter and version, and
	 * adxDriverList[i] holds its loaded instance. Type "O" with version 13 selects index 1.
	 */
	private String[] adxDriverCalssNameList = {
			"com.prilalix.adx.t26.QDLink",
			"com.prilalix.adx.o13.QDLink"
	};
	private String[] adxDriverTypeList = { "T", "O" };
	private int[] adxDriverVersionList = { 26, 13 };

	/**
	 * Filled by initAdxDriver; a load failure stops the loop, so that entry and any after it stay
	 * null.
	 */
	QDLinkBase[] adxDriverList = { null, null };

	/**
	 * Index of the driver that getCurrentDriver last started, or -1 when none runs; handsetPlug
	 * and stopAdxThread stop that driver and set -1 again.
	 */
	int currentDriverIndex = -1;
	QDPayPluginActivity mainActivity;

	public QDDrveSo() {
		super();
	}

	private QDDrveSo(QDPayPluginActivity iActivitiy) {
		super();
		this.mainActivity = iActivitiy;
	}

	/**
	 * The activity passed on later calls is ignored once the instance exists.
	 */
	public static QDDrveSo getInstance(QDPayPluginActivity iActivitiy) {
		if (instance == null) {
			instance = new QDDrveSo(iActivitiy);
		}
		return instance;
	}

	/**
	 * 序列号首字符是否为数字或字母
	 */
	private boolean isUsefulNum(String str) {
		boolean flag = false;
		// Null and empty both give false; only ASCII digits and letters count, so "A12" passes and
		// "-12" fails.
		if ("".equals(str) || str == null) {
			flag = false;
		} else {
			char c = str.charAt(0);
			if (c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A'
					&& c <= 'Z') {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 设置当前设备的状态
	 * 
	 * @param statusCode
	 *            状态码，4 按 2 记录。
	 */
	final void setCurrentDeviceStatus(int statusCode) {
		PayUtils.logDeviceStyle("设置状态：" + statusCode);
		if (elfinSatatusListener != null) {
			elfinSatatusListener.onElfinStatus(statusCode);
		}else{
			PayUtils.logDeviceStyle("elfinSatatusListener==null");
		}
		// Status 4 reaches the first listener as 4, but is stored and sent to the password-stage
		// listener as 2.
		if (statusCode == 4) {
			statusCode = 2;
		}
		setElflnStatus(statusCode);
		if(pwdelfinSatatusListener != null){
			pwdelfinSatatusListener.onElfinStatus(statusCode);
		}

	}

	/**
	 * 设置处理方法.
	 */
	final void setHandleListener(int code) {
		if (driveListener != null) {
			driveListener.onStatusCode(code);
		}

	}

	@Override
	public void OnRecvDataNotify(int dataLen, int state, String data) {
		PayUtils.logTagged(TAG, "dataLen:" + dataLen + " state:" + state);
		if (data != null) {
			// Upper-cases and removes every F, so "12abff" becomes "12AB". driveListener is called
			// directly here, so it must be set before data arrives.
			String serialNumber = data.toUpperCase().replaceAll("F", "");
			driveListener.onSerialNumber(serialNumber);
		}
		PayUtils.logDeviceStyle("dataLen:" + dataLen + " state:" + state);
		// State 1 marks receiving as started and reports 14, state 3 reports 15 once track data is
		// complete, and -5 is passed through; other states are only logged.
		if (state == 1) {
			setOnReceiveData(true);
			setHandleListener(14);
		} else if (state == 3) {
			PayUtils.logTagged(TAG, "trackData :数据接收完成");
			setHandleListener(15);
		} else if (state == -5) {
			setHandleListener(-5);
		}
	}

	/**
	 * 获取加密数据.
	 */
	public String getEncrypt(String dataorg, String trackdata,String linekey,String plainkey) {
		PayUtils.logDeviceStyle("getEncrypt:");
		String str = "";
		if (qdadx != null) {
			str = qdadx.getEncData(dataorg, trackdata,linekey,plainkey);
		}
		return str;
	}

	public void getAdxStatus() {
		PayUtils.logDeviceStyle("设备状态检测方法--开始--handsetPlugState:" + handsetPlugState);
		// Each call starts a new DeviceStatusThread, so the check runs off the calling thread.
		new DeviceStatusThread(this).start();
	}

	public int getCurrentAdxType() {
		return currentAdxType;
	}

	public DriveListener getDriveListener() {
		return driveListener;
	}

	/**
	 * 获取小精灵号
	 */
	public String getElfinNum() {
		return elfinNum;
	}

	public ElfinStatusListener getElfinSatatusListener() {
		return elfinSatatusListener;
	}

	/**
	 * 获取当前小精灵的状态。
	 */
	public int getElflnStatus() {
		return elflnStatus;
	}


	public int getHandsetPlugState() {
		return handsetPlugState;
	}

	public PwdElfinStatusListener getPwdelfinSatatusListener() {
		return pwdelfinSatatusListener;
	}

	public String getTerminalno(String terminalno) {
		return "";
	}

	/**
	 * 手机的耳机状态。
	 */
	public void handsetPlug(int type) {
		for (int i = 0; i < adxDriverList.length; i++) {
			if (adxDriverList[i] != null) {
				adxDriverList[i].setHandsetPlug(type);
			}
		}
		// A non-negative type counts as connected and starts a status check with the first-swipe
		// flag reset; a negative type stops the running driver, if any.
		if (type >= 0) {
			isFirstBrush = true;
			getAdxStatus();

		} else {
			//如果断开才停止线程。
			if (currentDriverIndex >= 0) {
				adxDriverList[currentDriverIndex].stop();
				currentDriverIndex = -1;
			}
		}
	}

	/**
	 * 在初始化加载时调用此方法
	 */
	public void initADX() {
		isInitADX = true;
		if (adxDevice == null) {
			adxDevice = new Device();
		}
		if (this.initAdxDriver()) {
			PayUtils.logTagged(TAG, "OK!");
		} else {
			PayUtils.logTagged(TAG, "Error!");
		}

		// Without an activity the drivers are loaded, but no receiver or call-state listener is
		// registered.
		if (this.mainActivity == null) {
			return;
		}
		currentBroadcastReceiver = new InLineCtrlBroadcastReceiver();
		currentBroadcastReceiver.setListener(new DrveSoHeadsetListener(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(Intent.ACTION_MEDIA_BUTTON);
		filter.setPriority(Integer.MAX_VALUE);

		PayUtils.logDeviceStyle("注册广播");
		mainActivity.registerReceiver(currentBroadcastReceiver, filter);
		TelephonyManager tpm = (TelephonyManager) mainActivity
				.getSystemService(mainActivity.TELEPHONY_SERVICE);
		tpm.listen(new CallStateListener(this),
				PhoneStateListener.LISTEN_CALL_STATE);

	}
	/**
	 * 初始化当前的设备驱动。
	 */
	public boolean initAdxDriver(){
		boolean isSucess = true;
		
		try {
			// Each class is loaded by name and its static getInstance(Context) is invoked through
			// reflection; the first exception ends the loop and makes the method return false.
			for (int i = 0; i < adxDriverCalssNameList.length; i++) {
				Class mClass = Class.forName(adxDriverCalssNameList[i]);
				Method method = mClass.getDeclaredMethod("getInstance",
						Context.class);
				adxDriverList[i] = (QDLinkBase) method.invoke(mClass, this.mainActivity);
			}
		} catch (Exception e) {
			PayUtils.logTagged(TAG, "e:" + e.getMessage());
			isSucess=false;
		}
		return isSucess;
	}

	public boolean isFirstBrush() {
		return isFirstBrush;
	}

	public boolean isInitADX() {
		return isInitADX;
	}

	public boolean isOnPasswordView() {
		return onPasswordView;
	}

	public boolean isOnReceiveData() {
		return onReceiveData;
	}
	
	public void oSwipeCard() {
		PayUtils.logDeviceStyle("获取单向刷卡驱动 ");
		// PayUtils.matchedVersion must equal the "O" entry's version, 13 in the table, or no
		// driver is returned and -21 is reported.
		qdadx=getCurrentDriver("O", PayUtils.matchedVersion);
		if (qdadx != null) {
			if (tmpSampleRateInHz != sampleRateInHz) {
				qdadx.release();
			}
			tmpSampleRateInHz = sampleRateInHz;
			// The status is a byte, so a value above 127 is negative and counts as not ready.
			byte status = qdadx.getStatus();
			PayUtils.logTagged(TAG, "单向设备状态 adx.getStatus():" + status);
			if (status > 0) {
				PayUtils.logTagged(TAG, "单向设备-等待刷卡！！");
				// The receive listener is attached only around getTrackData, so OnRecvDataNotify
				// reports on this read alone.
				qdadx.setOnRecvDataListener(this);
				PayUtils.logTagged(TAG, "调用刷卡函数开始");
				String trackData = qdadx.getTrackData(-1);
				PayUtils.logTagged(TAG, "调用刷卡函数结束");
				
				qdadx.setOnRecvDataListener(null);
				PayUtils.logTagged(TAG, "单向trackData length:"
						+ (trackData == null ? 0 : trackData.length()));
				// More than four characters counts as track data, one to four as an error text
				// from the driver, and an empty string as nothing read.
				if (trackData.length() > 4) {
					// 这个是成功的情况。
					driveListener.onSwipeResult(trackData, status);
					// 获取当前的单向驱动的SID
					String serialNumber = qdadx.getSID(trackData);
					if (serialNumber == null) {
						serialNumber = elfinNum;
					}
					PayUtils.logTagged(TAG, "单向serialNumber:"+serialNumber);
					if (isUsefulNum(serialNumber)) {
						driveListener.onSerialNumber(serialNumber);
						// Keys are looked up by serial: index 0 is the line key and index 1 the
						// plain key. An empty list or an empty key reports 12.
						List<String> skList = PayUtils.getSecretKeys(serialNumber);
						if (!skList.isEmpty()) {
							String linekey = skList.get(0);
							PayUtils.logTagged(TAG, "publicKey length:"
									+ (linekey == null ? 0 : linekey.length()));
							String plainkey = skList.get(1);
							PayUtils.logTagged(TAG, "privateKey length:"
									+ (plainkey == null ? 0 : plainkey.length()));
							if ("".equals(linekey)
									|| "".equals(plainkey)) {
								setHandleListener(12);
							} else {
								String cardNumber = qdadx.getCardNumber(
										trackData, linekey, plainkey);
								PayUtils.logTagged(TAG, "cardNumber length:"
										+ (cardNumber == null ? 0 : cardNumber.length()));
								if (cardNumber != null
										&& !"".equals(cardNumber)) {
									driveListener.onCardRead(cardNumber,serialNumber,"O",linekey,plainkey,trackData);
								} else {
									setHandleListener(3);
									// 不是有效卡。
									isFirstBrush = false;
								}
							}

						} else {
							setHandleListener(12);
						}

					} else {
						setHandleListener(3);
					}

				} else if (trackData.length() > 0) {
					// 这个里面 为错误信息。
					isFirstBrush = false;
					// Code 3 is reported only while the headset state is 1 and the driver still
					// runs, so an unplugged or stopped reader reports nothing.
					if (handsetPlugState == 1 && qdadx.isRuning()) {
						setHandleListener(3);
					}
				} else {
					if (handsetPlugState == 1 && qdadx.isRuning()) {
						setHandleListener(3);
					}
				}

			} else {
				// A status of zero or less means the reader is not ready; 13 is reported under the
				// same plug and running conditions.
				if (handsetPlugState == 1 && qdadx.isRuning()) {
					setHandleListener(13);
				}
			}
		} else {
			PayUtils.logTagged(TAG, "单向设备-无法获得对应的驱动！！");
			setHandleListener(-21);
		}
	}
	
	public void onDestroy() {
		PayUtils.logDeviceStyle("QDDriveSo  onDestroy");
		// Cleanup runs on a new DriverCleanupThread, so this returns without waiting for it.
		new DriverCleanupThread(this).start();

	}

	public void setCurrentAdxType(int currentADXType) {
		this.currentAdxType = currentADXType;
	}

	public void setDriveListener(DriveListener driveListener) {
		this.driveListener = driveListener;
	}

	public void setElfinNum(String number) {
		elfinNum = number;
	}

	public void setElfinSatatusListener(ElfinStatusListener elfinSatatusListener) {
		this.elfinSatatusListener = elfinSatatusListener;
	}

	/**
	 * @param elflnStatus the elflnStatus to set
	 */
	public void setElflnStatus(int elflnStatus) {
		this.elflnStatus = elflnStatus;
	}

	public void setFirstBrush(boolean isFirstBrush) {
		this.isFirstBrush = isFirstBrush;
	}

	public void setHandsetPlugState(int handsetPlugState) {
		this.handsetPlugState = handsetPlugState;
	}

	public void setInitADX(boolean isInitADX) {
		this.isInitADX = isInitADX;
	}

	public void setOnPasswordView(boolean onPasswordView) {
		this.onPasswordView = onPasswordView;
	}

	public void setOnReceiveData(boolean onReceiveData) {
		this.onReceiveData = onReceiveData;
	}

	public void setPwdelfinSatatusListener(PwdElfinStatusListener elfinSatatusListener) {
		this.pwdelfinSatatusListener = elfinSatatusListener;
	}

	public void startAdxThread() {
		PayUtils.logTagged(TAG, "开始线程");
		// A swipe thread starts only when the password view is off and the headset state is 1;
		// otherwise only a log line is written.
		if (!onPasswordView && handsetPlugState == 1 ) {
			new SwipeCardThread(this).start();
		} else {
			PayUtils.logDeviceStyle("当前是在加密界面");
		}
	}

	public void stopAdxThread() {
		PayUtils.logTagged(TAG, "停止线程");
		PayUtils.logTagged(TAG, "currentDriverIndex:" + currentDriverIndex);
		if (currentDriverIndex >= 0) {
			adxDriverList[currentDriverIndex].stop();
			currentDriverIndex = -1;
		}
	}

	/**
	 * 双向设备刷卡操作
	 */
	public void tSwipeCard() {
		PayUtils.logDeviceStyle("刷卡线程--双向设备 --开始");
		// An existing qdadx is reused as it is; only when qdadx is null is the "T" driver fetched
		// and set to rate type 1.
		if (qdadx == null) {
			qdadx = getCurrentDriver("T", PayUtils.matchedVersion);
			if (qdadx != null) {
				qdadx.setRateType(1);
			}
		}
		if (qdadx != null) {
			PayUtils.logDeviceStyle("刷卡线程--双向设备--状态 " + 16);
			PayUtils.logTagged(TAG, "刷卡线程--双向设备-等待刷卡！！");
			qdadx.setOnRecvDataListener(this);
			PayUtils.logTagged(TAG, "调用刷卡函数开始");
			String trackData = qdadx.getTrackData(-1);
			PayUtils.logTagged(TAG, "调用刷卡函数开始");
			qdadx.setOnRecvDataListener(null);
			PayUtils.logTagged(TAG, "双向trackData length:"
					+ (trackData == null ? 0 : trackData.length()));
			if (trackData != null && trackData.length() > 4) {
				// 这个是成功的情况。
				driveListener.onSwipeResult(trackData, 16);
				// 序列号取elfinNum
				String serialNumber = elfinNum;
				// A null or empty elfinNum reports 3 without reading the card number.
				if (serialNumber != null && !"".equals(serialNumber)) {
					PayUtils.logTagged(TAG, "双向小精灵serialNumber:" + serialNumber);
					driveListener.onSerialNumber(serialNumber);
					String cardNumber = qdadx
					.getCardNumber(trackData, "", "");
					PayUtils.logTagged(TAG, "cardNumber length:"
									+ (cardNumber == null ? 0 : cardNumber.length()));
					if (cardNumber != null && !"".equals(cardNumber)) {
						driveListener.onCardRead(cardNumber,serialNumber,"T","","",trackData);
					} else {
						// 不是有效卡
						setHandleListener(3);
						isFirstBrush = false;
					}
				} else {
					setHandleListener(3);
				}
			} else if (trackData != null && trackData.length() > 0) {
				// 这个里面 为错误信息。
				isFirstBrush = false;
				if (handsetPlugState == 1 && qdadx.isRuning()) {
					setHandleListener(3);
				}
			} else {
				if (handsetPlugState == 1 && qdadx.isRuning()) {
					setHandleListener(3);
				}
			}

		} else {
			PayUtils.logTagged(TAG, "双向设备-无法获得对应的驱动！！");
			setHandleListener(-21);
		}
	}

	public void callHandle(int stateCode){
		for (int i = 0; i < adxDriverList.length; i++) {
			if (adxDriverList[i] != null) {
				adxDriverList[i].callHandler(stateCode);
			}
		}
	}

	/**
	 * 按类型和版本取得驱动并启动，切换时停止并释放之前的驱动。
	 */
	public QDLinkBase getCurrentDriver(String driverType,int driverVersion) {
		for (int i = 0; i < adxDriverCalssNameList.length; i++) {
			// Scans the parallel tables, so ("T", 26) matches index 0. A different running driver
			// is stopped and released first, the same driver is started again, and with none
			// running the match becomes current. No match returns null and leaves the index
			// unchanged.
			if (adxDriverTypeList[i].equals(driverType)
					&&adxDriverVersionList[i] == driverVersion) {
				// 当前版本匹配。
				if (currentDriverIndex >= 0) {
					if (currentDriverIndex != i) {
						adxDriverList[currentDriverIndex].stop();
						adxDriverList[currentDriverIndex].release();
						currentDriverIndex = i;
						adxDriverList[i].setApduType(1);
						adxDriverList[i].start();
						return adxDriverList[i];
					}else{
						adxDriverList[i].start();
						adxDriverList[i].setApduType(1);
						return adxDriverList[i];
					}
				}else{
					currentDriverIndex = i;
					adxDriverList[i].setApduType(1);
					adxDriverList[i].start();
					return adxDriverList[i];
				}
			}
		}
		return null;
	}

	public void getDeviceNumber(){
		// Always uses the "T" driver. The serial is upper-cased with every F removed, and a null
		// serial is sent as an empty string, so the listener is called either way.
		qdadx=getCurrentDriver("T", PayUtils.matchedVersion);
		String serialNumber = qdadx.getSID(null);
		if (serialNumber != null) {
			serialNumber = serialNumber.toUpperCase().replaceAll("F", "");
			driveListener.onSerialNumber(serialNumber);
		}else{
			//在传送一个空的过去。
			driveListener.onSerialNumber("");
		}
	}

}
