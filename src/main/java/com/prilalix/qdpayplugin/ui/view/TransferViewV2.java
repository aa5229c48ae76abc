/*
 * Runs the same verification flow as TransferView, but all data comes from ClientTransferBeanV2
 * and handler8 carries the messages. Questions have no countdown: each type 2 problem is a yes/no
 * confirm dialog titled 提示, and problem fields live only inside parseAnswer. Card data from
 * onComplete is kept so resumeTransfer can pass it to the base class once verification returns
 * code 1. Backing out destroys the reader and reports "0" to the activity instead of running the
 * base cancel.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.bean.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.repayverify.RepayVerifyRequest;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.transfer.TransferResult;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.util.PayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferViewV2 extends PluginBusinessView {

	private ClientTransferBeanV2 transferBeanV2;

	/**
	 * Made in the constructor, stored on the app and sent with each verify request.
	 */
	private String guid = "";
	int problemIndex = 0;
	/**
	 * Set together by TransferResponseCallbackV2 when the reply code is 2, and null before that.
	 */
	JSONArray problems;
	/**
	 * Reset from the answer data by TransferResponseCallbackV2, raised by
	 * AnswerCountdownCallbackV2 and sent as "" + amount.
	 */
	int amount = 0;

	/** 订单号 */
	private String cardNum = "";
	private String elfinNum = "";
	/** 卡号 */
	private String deviceType = "";
	private String trackData = "";

	private String publicKey = "";
	private String privateKey = "";

	/** 还款验证请求结果 */
	TransactionVerifyResult transferResult;

	public TransferViewV2(QDPayPluginActivity activity,
			NavigationController controller) {
		super(activity, controller);
		guid = PayUtils.createUUID2();
		getApp().setGuid(guid);

		transferBeanV2 = getApp().getClientTransferBeanV2();
	}

	final void startTransfer() {
		// TransferResponseCallbackV2 or the error callbacks close this dialog.
		this.showWaiting(activity2, "提示", "交易验证中，请稍候");
		/** 商户请求时间 */
		String customerTimestamp = "";

		/** 商户终端编号 */
		String customerTerminal = "";

		/** 商户设备号 */
		String customerDeviceNo = "";

		/** 位置信息 */
		String customerAddress = "";

		/** 经手人电话号码 */
		String transHandlePhone = "";

		/** 收款人电话号码 */
		String payeePhone = "";

         /** 收款人 */
		String payeeName = "";
		/** 付款人 */
		String payerName = "";
		/** 交易金额 */
		String transAmount = "0";

		/** 交易手续费 */
		String transPoundage = "0";
		
		/** 备注 */
		String memo = "";

		// Text fields fall back to "" when the bean or the getter gives null.
		customerTimestamp = (transferBeanV2 != null && transferBeanV2.getDisplayInfo() != null) ? transferBeanV2
				.getDisplayInfo().toString() : "";

		customerTerminal = (transferBeanV2 != null && transferBeanV2.getAddInfo() != null) ? transferBeanV2
				.getAddInfo() : "";

		customerDeviceNo = (transferBeanV2 != null && transferBeanV2.getBackUrl() != null) ? transferBeanV2
				.getBackUrl() : "";

		customerAddress = getApp().getQdLocation();

		transHandlePhone = (transferBeanV2 != null && transferBeanV2
				.getTransferPayeePhone() != null) ? transferBeanV2.getTransferPayeePhone() : "";

		payeePhone = (transferBeanV2 != null && transferBeanV2
				.getPayerPhone() != null) ? transferBeanV2.getPayerPhone() : "";

		payerName = (transferBeanV2 != null && transferBeanV2
				.getPayeeCardNo() != null) ? transferBeanV2.getPayeeCardNo() : "";

		// Numeric fields become "0" when they are zero. Any other value is turned into text by
		// string concatenation.
		transAmount = (transferBeanV2 != null && transferBeanV2
				.getTransferMoney() != 0) ? (""+transferBeanV2.getTransferMoney()) : "0";

		transPoundage = (transferBeanV2 != null && transferBeanV2
				.getPayMoney() != 0) ? (""+transferBeanV2.getPayMoney()) : "0";
		
		payeeName = (transferBeanV2 != null && transferBeanV2
				.getTransferPayeeName() != null) ? transferBeanV2.getTransferPayeeName() : "";
		
		memo = (transferBeanV2 != null && transferBeanV2
				.getPayeeBankName() != null) ? transferBeanV2.getPayeeBankName() : "";
		// The arguments are positional, and their order decides which request field each value
		// fills. elfinNum appears twice.
		RepayVerifyRequest request = new RepayVerifyRequest(this.activity2,
				this, transferBeanV2.getAppSign(), guid, transferBeanV2.getAppOrderId(), elfinNum,
				PayUtils.getIMEI2(), transAmount, transPoundage,
				customerTimestamp, customerTerminal, cardNum, trackData,
				customerAddress, transHandlePhone, payeePhone,
				transferBeanV2.getPayeeNo(), transferBeanV2.getPayeeSign(), transferBeanV2.getPayeeName(),
				payeeName, payerName, memo, deviceType,
				customerDeviceNo, getApp().getDeviceinfo(), transferBeanV2.getTransferSpeed(),
				transferBeanV2.getPayerName(), "transfer", "android", "" + amount, elfinNum,
				PayUtils.getMetaDataString("channels", activity2));
		HttpClient2.getInstance().send(request, new TransferResponseCallbackV2(this));
	}

	/**
	 * Posts to the main looper. 200 runs parseAnswer, 201 runs startTransfer, 3 queries ADX status
	 * and 11 runs resumeTransfer.
	 */
	public Handler handler8 = new TransferViewHandlerV2(this,
			Looper.getMainLooper());

	@Override
	public void onTimeout(ErrorInfo errorInfo, String message) {
		// 异常消息框弹出
		dismissProgress();
		// Only a verify request timeout gets a follow-up that posts 3.
		if (errorInfo instanceof RepayVerifyRequest) {
			showSimpleAlert(message, new TransferFailCallbackV2(this));
		} else {
			showSimpleAlert(message, null);
		}
	}

	@Override
	public void onConnError(ErrorInfo errorInfo, String message) {
		// 异常消息框弹出
		dismissProgress();
		// Only a verify request connection error posts 3 after its alert.
		if (errorInfo instanceof RepayVerifyRequest) {
			showSimpleAlert(message, new RequestFailCallbackV2(this));
		} else {
			showSimpleAlert(message, null);
		}
	}

	@Override
	public void onComplete(String cardNum, String elfinNum, String deviceType,
			String publicKey, String privateKey, String trackData) {
		// Kept so resumeTransfer can pass the same card data to the base class later.
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;

		this.publicKey = publicKey;
		this.privateKey = privateKey;

		startTransfer();
	}

	public void showAnswerDialog(String title, String problemText,
			String yesText, String noText, String problemNumber,
			String cancelText) {
		// Each dialog gets its own callback bound to this question's problem number.
		showConfirmDialog(title, problemText, yesText, noText,
				new AnswerCountdownCallbackV2(this, problemNumber));
	}

	public void showProblem(String message) {
		// Dismissing a plain problem only moves on through NextProblemCallbackV2.
		showSimpleAlert(message, new NextProblemCallbackV2(this));
	}

	/**
	 * Problem fields are locals here. A parse failure posts message 3 and returns.
	 */
	public void parseAnswer() {
		PayUtils.logPayload("parseAnswer");
		String problemText = "";
		String yesText = "";
		String noText = "";
		String problemType = "";
		String cancelText = "";
		String problemNumber = "";

		try {
			// A missing key, a non-string value or an index past the end throws into the catch.
			JSONObject problemObject = problems.getJSONObject(problemIndex);
			problemText = (String) problemObject.get("problem_text");
			// Turns the two characters backslash and n into a real line break.
			problemText = problemText.replaceAll("\\\\n", "\n");
			yesText = (String) problemObject.get("answer_yes_text");
			noText = (String) problemObject.get("answer_no_text");
			problemType = (String) problemObject.get("problem_type");
			cancelText = (String) problemObject.get("if_cancel");
			problemNumber = (String) problemObject.get("problem_number");
		} catch (Exception e) {
			e.printStackTrace();
			handler8.sendEmptyMessage(3);
			return;
		}

		// Type "1" is a plain alert and type "2" a confirm dialog. Any other type posts 3.
		if ("1".equals(problemType)) {
			showProblem(problemText);
		} else if ("2".equals(problemType)) {
			showAnswerDialog("提示", problemText, yesText, noText, problemNumber,
					cancelText);
		} else {
			handler8.sendEmptyMessage(3);
		}
	}

	@Override
	public void onShow() {
		this.pluginView.getBackButton().setVisibility(View.VISIBLE);
		this.pluginView.getBackButton().setOnClickListener(new BackClickListenerV2(this));
		super.onShow();
	}

	public void resumeTransfer() {
		// TransferViewV2.super runs the base onComplete, so this view's override, and with it
		// another verify, is bypassed.
		TransferViewV2.super.onComplete(this.cardNum, this.elfinNum,
				this.deviceType, this.publicKey, this.privateKey, this.trackData);
	}

	@Override
	public void cancelPending() {
		PayUtils.logDeviceStyle("QDPluginTransferViewV2:onBack");
		// The reader is destroyed, and then the activity gets result "0" with a null
		// TransferResult. The base cancelPending is not called.
		QDDrveSo.getInstance(activity2).onDestroy();
		activity2.sendPaymentResponse("0", "",
				(TransferResult) null);
	}

}
