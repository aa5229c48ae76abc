/*
 * Card-swipe page: builds the swipe layout, picks a reader device from the selector or the stored
 * list, configures the shared QDDrveSo driver, and relays its status codes to SwipeHandler on the
 * main looper. A swipe stores track data through onSwipeResult. The card number then arrives
 * either directly through onCardRead or through a key-download request (queryCardNumber, answered
 * by CardNumberCallback). Both paths run checkEqNumber and checkBankCard, which post -20 alerts
 * and return true to stop completion, before the PayResultListener from setSwipeListener is told.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.bean.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.bean.ConsumeBean;
import com.prilalix.qdpayplugin.bean.RepaymentBeanV2;
import com.prilalix.qdpayplugin.db.DbAdapter;
import com.prilalix.qdpayplugin.downloadkey.DownloadKeyRequest;
import com.prilalix.qdpayplugin.driverlist.DriverListRequest;
import com.prilalix.qdpayplugin.driverlist.DriverListResult;
import com.prilalix.qdpayplugin.ui.DisplayInfoView;
import com.prilalix.qdpayplugin.ui.ElfSelectView;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.StatusView;
import com.prilalix.qdpayplugin.ui.listener.DriveListener;
import com.prilalix.qdpayplugin.ui.listener.ElfinStatusListener;
import com.prilalix.qdpayplugin.ui.listener.PayResultListener;
import com.prilalix.qdpayplugin.ui.listener.QueryResultListener;
import com.prilalix.qdpayplugin.ui.view.repayment.RepaymentForm;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferInfo;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;
import com.prilalix.qdpayplugin.util.resource.StringRes;

import java.util.List;

import org.json.JSONException;

public class SwipeView extends PayDialogHelper implements DriveListener,ElfinStatusListener {
	/**
	 * Log tag passed to logTagged across the package.
	 */
	final static String TAG = "System.out";
	QDPayPluginActivity activity4;
	private View rootView;
	/**
	 * Shared driver from QDDrveSo.getInstance; the constructor registers this view as its drive
	 * and status listener.
	 */
	QDDrveSo driveDevice;
	/**
	 * Device number kept for SwipeHandler code 34, which passes it to selectDevice.
	 */
	String elfinNum;
	DbAdapter database;
	NavigationController viewStack;
	TextView cardNumberView;
	DriverListResult resultBean;
	/**
	 * Current reader serial, set by onSerialNumber, selectDevice and SwipeViewListener.onInfo;
	 * checkEqNumber and key-download requests read it.
	 */
	String serialNumber;
	StatusView statusView;
	/**
	 * Track data of the last swipe, set by onSwipeResult and sent by queryCardNumber and
	 * CardNumberCallback.
	 */
	public String trackData;

	/**
	 * Payee number from the consume bean; it keeps its previous value when the bean has none.
	 */
	private String consumeCode = "";

	PayResultListener swipeListener;

	/**
	 * Driver type from resolveDriverType; -1 means no known driver, which leads to updateDriver
	 * instead of initADX.
	 */
	int adxType = 0;

	/**
	 * Bound to the main looper, so messages posted from any thread are handled on the main thread.
	 */
	public Handler handler = new SwipeHandler(this, Looper.getMainLooper());

	ElfSelectView elfinSelector;

	private String selectedNumber;

	public SwipeView(QDPayPluginActivity activity,
			NavigationController viewStack) {
		super(activity, viewStack);
		activity4 = activity;
		this.viewStack = viewStack;
		database = activity.getDbAdapter();
		driveDevice = QDDrveSo.getInstance(activity);
		rootView = LayoutInflater.from(activity).inflate(
				LayoutRes.getLayoutId(packageName, "payplugin_swipe"), null);
		cardNumberView = (TextView) rootView.findViewById(IdRes.findId(
				packageName, "payment_textview_2"));
		cardNumberView.setText("");
		LinearLayout linear1 = (LinearLayout) rootView.findViewById(IdRes
				.findId(packageName, "payment_linearLayout_1"));
		LinearLayout linear2 = (LinearLayout) rootView.findViewById(IdRes
				.findId(packageName, "payment_linearLayout_2"));
		LinearLayout linear3 = (LinearLayout) rootView.findViewById(IdRes
				.findId(packageName, "payment_linearLayout_3"));

		// The info panel is filled only when buildParamsByReqType returns entries; otherwise
		// linear1 is hidden.
		List prompts = PayUtils.buildParamsByReqType();
		if (!prompts.isEmpty()&&prompts.size()>0) {
			DisplayInfoView dispInfo = new DisplayInfoView(activity, prompts,0);
			linear1.removeAllViews();
			linear1.addView(dispInfo);
		} else {
			linear1.setVisibility(View.GONE);
		}

		statusView = new StatusView(activity);
		// When the meta-data selectelf_status is "off", the selector is hidden, adxType stays 0
		// and no number is selected before the driver is initialised.
		String selectelf_status=PayUtils.getMetaDataString("selectelf_status", activity);
		if(selectelf_status.equalsIgnoreCase("off")){
			adxType=0;
			linear2.setVisibility(View.GONE);
		}else{
			elfinSelector = new ElfSelectView(activity,
					PayUtils.getReqNoList(database));
			linear2.removeAllViews();
			linear2.addView(elfinSelector);
		
		// The selector's initially shown number decides the driver type and eq style before the
		// user changes anything.
		selectedNumber = elfinSelector.getSelectedText().getText().toString();
		adxType = PayUtils.resolveDriverType(selectedNumber, database);
		PayUtils.logDeviceStyle("刷卡界面选择的编号:" + selectedNumber);
		int style = PayUtils.resolveEqStyle(selectedNumber, database);
		getApp().setEqstyle(style);
		bindElfinSelector();
		}
		
		linear3.removeAllViews();
		linear3.addView(statusView);
		PayUtils.logDeviceStyle("刷卡界面:currentAdxType" + adxType);
		driveDevice.setElfinNum(selectedNumber);
		driveDevice.setDriveListener(this);
		driveDevice.setFirstBrush(true);
		driveDevice.setElfinSatatusListener(this);

		// With type -1 the driver list is fetched first. elfinNum keeps the number for the
		// selectDevice call that SwipeHandler code 34 makes.
		if (adxType == -1) {
			updateDriver();
			elfinNum = selectedNumber;
		} else {
			PayUtils.logDeviceStyle("执行 QDDrveSo  初始化");
			driveDevice.setCurrentAdxType(adxType);
			if (!driveDevice.isInitADX()) {
				driveDevice.initADX();
			}
		}

		updateStatusView();
		
		this.setView(rootView);
	}

	/**
	 * Relays every driver status code unchanged to SwipeHandler, unlike onElfinStatus, which
	 * filters them.
	 */
	@Override
	public void onStatusCode(int status) {
		PayUtils.logDeviceStyle("中转handle值：" + status);
		this.handler.sendEmptyMessage(status);
	}

	/* 检测银行卡是否在初始条件中 */
	public boolean checkBankCard(String bankcardnum) {
		// Returns true after posting a -20 alert when the card must be rejected. That happens when
		// a non-empty available-card list does not contain the card, or when the card equals the
		// payee card of the transfer, repayment, client-repayment or client-transfer bean, checked
		// in that order. A null or empty list skips the first check. Example: list ["A"] and card
		// "B" posts the unavailable message and returns true.
		boolean booleanbankcard = false;
		int m = 0;
		if (getApp().getAvailableBankCardList() != null
				&& getApp().getAvailableBankCardList().length() > 0) {

			for (int i = 0; i < getApp().getAvailableBankCardList().length(); i++) {
				Object serialnum = null;
				try {
					serialnum = getApp().getAvailableBankCardList().get(i);

					// String.equals matches only when the list element is a String with the same
					// characters.
					if (bankcardnum.equals(serialnum)) {
						m = 1;
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			if (m == 0) {
				String bankCardUnavailableMsg = QDPayPluginApp.app
						.getBankCardUnavailableMsg();
				// Uses a built-in text when the app supplies no message or an empty one.
				if (bankCardUnavailableMsg == null
						|| "".equals(bankCardUnavailableMsg)) {
					bankCardUnavailableMsg = "该银行卡不可使用";
				}
				Message msg = new Message();
				msg.what = -20;
				msg.obj = bankCardUnavailableMsg;
				handler.sendMessage(msg);
				return true;
			}
		}

		// Each of the next four checks returns on its first match and sends the same "same paying
		// and receiving card" message.
		TransferInfo transferInfo = QDPayPluginApp.app.getQdTransferViewBean();
		String drAccountNo = null;
		String msg = null;
		if (transferInfo != null && transferInfo.getCardNumber() != null) {
			drAccountNo = transferInfo.getCardNumber();

			if (bankcardnum.equals(drAccountNo)) {
				msg = "付款卡与收款卡一致\r\n\u3000\u3000请重新刷卡";
				Message msga = new Message();
				msga.what = -20;
				msga.obj = msg;
				handler.sendMessage(msga);
				booleanbankcard = true;
				return booleanbankcard;
			}

		}
		RepaymentForm repaymentForm = QDPayPluginApp.app
				.getQdRepaymentViewBean();
		String accountNo = null;

		if (repaymentForm != null && repaymentForm.getCardNumber() != null) {
			accountNo = repaymentForm.getCardNumber();
			if (bankcardnum.equals(accountNo)) {

				msg = "付款卡与收款卡一致\r\n\u3000\u3000请重新刷卡";
				Message msga = new Message();
				msga.what = -20;
				msga.obj = msg;
				handler.sendMessage(msga);
				booleanbankcard = true;
				return booleanbankcard;
			}
		}

		RepaymentBeanV2 repaymentViewBean = getApp().getClientRepaymentBeanV2();
		String cashOutAccNo = null;
		if (repaymentViewBean != null && repaymentViewBean.getPayeeCardNo() != null) {
			cashOutAccNo = repaymentViewBean.getPayeeCardNo();

			if (bankcardnum.equals(cashOutAccNo)) {
				msg = "付款卡与收款卡一致\r\n\u3000\u3000请重新刷卡";
				Message msga = new Message();
				msga.what = -20;
				msga.obj = msg;
				handler.sendMessage(msga);
				booleanbankcard = true;
				return booleanbankcard;
			}

		}
		ClientTransferBeanV2 clienttransferBeanV2 = getApp()
				.getClientTransferBeanV2();
		String transferOutAccountNumber = null;
		if (clienttransferBeanV2 != null && clienttransferBeanV2.getPayeeCardNo() != null) {
			transferOutAccountNumber = clienttransferBeanV2.getPayeeCardNo();
			if (bankcardnum.equals(transferOutAccountNumber)) {
				msg = "付款卡与收款卡一致\r\n\u3000\u3000请重新刷卡";
				Message msga = new Message();
				msga.what = -20;
				msga.obj = msg;
				handler.sendMessage(msga);
				booleanbankcard = true;
				return booleanbankcard;
			}
		}

		return booleanbankcard;
	}
	/**
	 * Returns true and posts a -20 alert when the app's device-number list is non-empty and does
	 * not contain the serialNumber field. A null or empty list accepts any device. The field must
	 * be set (by onSerialNumber, selectDevice or onInfo) before this runs.
	 */
	public boolean checkEqNumber(String number){
		boolean boo=false;
		if (getApp().getEqDeviceNumberList() != null
				&& getApp().getEqDeviceNumberList().length() > 0) {
			
			int mindex = 0;
			for (int i = 0; i < getApp().getEqDeviceNumberList().length(); i++) {
				Object eqNum = null;
				try {
					eqNum = getApp().getEqDeviceNumberList().get(i);
					
					if (serialNumber.equals(eqNum)) {
						mindex = 1;
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if (mindex == 0) {

				String eqNumberUnavailableMsg = QDPayPluginApp.app.getEqNumberUnavailableMsg();
				// Falls back to the qd_elfmsg2 string resource when the app gives no message.
				if (eqNumberUnavailableMsg == null || "".equals(eqNumberUnavailableMsg)) {
					eqNumberUnavailableMsg = this.activity4.getResources().getString(
							StringRes.getStringId(packageName,"qd_elfmsg2"));
				}
				Message msg = new Message();
				msg.what = -20;
				msg.obj = eqNumberUnavailableMsg;
				handler.sendMessage(msg);
				boo=true;
			}
			
		}
		
		return boo;
	}

	/**
	 * Routes the selector's onConnect, onInfo and onFail events to a SwipeViewListener bound to
	 * this view.
	 */
	public void bindElfinSelector() {
		QueryResultListener l = new SwipeViewListener(this);
		elfinSelector.setListener(l);
	}

	/**
	 * Maps client request types 601 to 605 onto status codes 1, 0, 2, 3 and 4; any other type
	 * leaves -1. Example: 603 gives 2.
	 */
	public void updateStatusView() {
		int statusCode = -1;
		switch (getApp().getClientReqType()) {
		case 601:
			statusCode = 1;
			break;
		case 602:
			statusCode = 0;
			break;
		case 603:
			statusCode = 2;
			break;
		case 604:
			statusCode = 3;
			break;
		case 605:
			statusCode = 4;
			break;
		}

		if (statusView != null) {
			statusView.setStatusCode(statusCode);
		}
	}

	@Override
	public void onShow() {

	}

	/**
	 * A number whose driver type is -1 only shows the qd_elfmsg5 alert. Otherwise the method
	 * reloads the selector list, adds the number, and records it as the serial on the app,
	 * activity and driver, with its type. It posts code 3 when the handset plug state is 1.
	 */
	final void selectDevice(String serilNum) {
		PayUtils.logTagged(TAG, "serilNum=" + serilNum);
		adxType = PayUtils.resolveDriverType(serilNum, activity4
				.getDbAdapter());
		if (adxType == -1) {
			this.showSimpleAlert(activity4.getResources().getString(
					StringRes.getStringId(packageName,"qd_elfmsg5")), null);
		} else {
			List list = PayUtils.getReqNoList(database);
			elfinSelector.setElfList(list);
			elfinSelector.addElf(serilNum);
			serialNumber = serilNum;
			getApp().setInputNumTemp(serialNumber);
			activity4.setDeviceNumber(serialNumber);
			driveDevice.setElfinNum(serialNumber);
			driveDevice.setCurrentAdxType(adxType);
			if (driveDevice.getHandsetPlugState() == 1) {
				handler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * Sends a key-download request with the current serial, track data, type "O" and the payee
	 * number; CardNumberCallback handles the reply.
	 */
	final void queryCardNumber() {
		String appSign = QDPayPluginApp.app.getAppSign();

		ConsumeBean clientRepaymentBean = getApp().getClientConsumeBean();

		if (clientRepaymentBean != null && clientRepaymentBean.getPayeeNo() != null) {
			consumeCode = clientRepaymentBean.getPayeeNo();
		}

		DownloadKeyRequest req = new DownloadKeyRequest(activity4, this,
				appSign, serialNumber, trackData, "O", consumeCode);
		HttpClient2.getInstance().send(req, new CardNumberCallback(this));

	}

	/**
	 * Deletes every row with _id above -1 from num_secret_key and driver_type, blanks the
	 * usedElfin preference and the device number, destroys the driver and calls onCancel;
	 * swipeListener must already be set.
	 */
	final void clearUsedElfin() {
		database.delete("num_secret_key", "_id > ?",
				new String[] { "-1" });
		database.delete("driver_type", "_id > ?",
				new String[] { "-1" });

		SharedPreferences.Editor editor2 = activity4.getSharedPreferences("usedElfin", 0)
				.edit();
		editor2.putString("usedElfin", "");
		activity4.setDeviceNumber("");
		editor2.commit();
		driveDevice.onDestroy();
		swipeListener.onCancel();
	}

	/**
	 * Shows a waiting dialog and requests the driver list through DriverListCallback; the dialog
	 * stays until dismissProgress runs, for example in SwipeHandler code 34, onTimeout or
	 * onConnError.
	 */
	final void updateDriver() {
		this.showWaiting(activity4, "提示", "正在更新驱动，请稍候");

		String appSign = QDPayPluginApp.app.getAppSign();
		DriverListRequest req = new DriverListRequest(activity4, this, appSign);
		HttpClient2.getInstance().send(req, new DriverListCallback(this));
	}

	/**
	 * Only a timed-out DownloadKeyRequest gets FirstBrushResetListener on its alert; other
	 * requests get a plain alert.
	 */
	@Override
	public void onTimeout(ErrorInfo code, String message) {
		this.dismissProgress();

		if (code instanceof DownloadKeyRequest) {
			this.showSimpleAlert(message, new FirstBrushResetListener(this));
		} else {
			this.showSimpleAlert(message, null);
		}

	}

	public void setSwipeListener(PayResultListener listener) {
		swipeListener = listener;
	}

	/**
	 * Stores the reported serial. For a non-empty one it also updates the eq style, saves it as
	 * the used device, and calls saveNumSecretKey with blank keys.
	 */
	@Override
	public void onSerialNumber(String number) {
		PayUtils.logTagged(TAG, "QDSwipeView+serialNumber:" + number);

		serialNumber = number;
		if (serialNumber != null && !"".equals(serialNumber)) {
			int style = PayUtils.resolveEqStyle(serialNumber, database);
			getApp().setEqstyle(style);
			PayUtils.saveUsedElfin(activity4, serialNumber);
			PayUtils.saveNumSecretKey(serialNumber, "", "");
		}
	}

	/**
	 * Only keeps the track for queryCardNumber and the listener; swipeStatus is logged and nothing
	 * more.
	 */
	@Override
	public void onSwipeResult(String track, int swipeStatus) {
		this.trackData = track;
		PayUtils.logDeviceStyle("setTrackData status: "
				+ swipeStatus);
	}

	/**
	 * Path where the driver supplies the card number itself. It runs the same checks as
	 * CardNumberCallback, but before the masked number is shown, then posts message 36 and
	 * notifies the listener.
	 */
	@Override
	public void onCardRead(String cardNumber, String serialNumber, String driveType,
			String publicKey, String privateKey, String trackData) {
		PayUtils.logDeviceStyle("setCardNum:" + PayUtils.maskCardNo(cardNumber, 6, 4));
		if (checkEqNumber(serialNumber) || checkBankCard(cardNumber)){
			
			return;
		}
		
		
		Message msg = new Message();
		msg.obj = cardNumber;
		msg.what = 36;
		handler.sendMessage(msg);
		if (swipeListener != null) {
			swipeListener.onComplete(cardNumber, serialNumber, driveType, publicKey, privateKey,
					trackData);
		}
	}

	@Override
	public void cancelPending() {
		PayUtils.logDeviceStyle("QDSwipeView--onBack");
		super.cancelPending();
	}

	/**
	 * Forwards only codes -1, 0, 1, 2, 4, 13 and -21; others, such as 3 or 36, are dropped on this
	 * path.
	 */
	@Override
	public void onElfinStatus(int statusType) {
		PayUtils.logDeviceStyle("swipe 监听");
		if(statusType==-1||statusType==0||statusType==1||statusType==2||statusType==4||statusType==13||statusType==-21){
		handler.sendEmptyMessage(statusType);
		}

	}

	/**
	 * Same as onTimeout, except that a failed DownloadKeyRequest gets SecondBrushResetListener.
	 */
	@Override
	public void onConnError(ErrorInfo code, String message) {
		this.dismissProgress();

		if (code instanceof DownloadKeyRequest) {
			this.showSimpleAlert(message, new SecondBrushResetListener(this));
		} else {
			this.showSimpleAlert(message, null);
		}

	}
}
