/*
 * Runs a transfer that must pass server verification. onComplete stores the swiped card data, and
 * startTransfer sends a RepayVerifyRequest whose reply TransferResponseCallback turns into
 * handler7 messages. When the server sends questions, parseAnswer shows problems[problemIndex]
 * either as a plain alert or as a yes/no dialog, optionally redrawn each second by
 * CountdownThread4. Answered questions raise amount, and after the last one startTransfer is sent
 * again. A reply with code 1 calls resumeTransfer. problemIndex, amount, stopped and the problem
 * fields are shared by this view, its callbacks and the countdown thread.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.bean.ClientTransferBean;
import com.prilalix.qdpayplugin.repayverify.RepayVerifyRequest;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferInfo;
import com.prilalix.qdpayplugin.util.PayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferView extends PluginBusinessView {

	private ClientTransferBean transferBean;

	/**
	 * Created once per view, stored on the app and sent with every verify request this view makes.
	 */
	private String guid = "";
	/**
	 * Index into problems, advanced by the answer callbacks; each new problem list starts it at
	 * zero.
	 */
	int problemIndex = 0;
	/**
	 * Null until a verify reply with code 2 sets it.
	 */
	JSONArray problems;
	/**
	 * Sent as "" + amount. For example, a seed of 0 plus an answer adding 10 sends "10".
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

	/**
	 * Written by parseAnswer and read by CountdownThread4 on each tick, so they always describe
	 * the current question.
	 */
	String problemText = "";
	String yesText = "";
	String noText = "";
	String problemType = "";
	String cancelText = "";
	String problemNumber = "";

	/**
	 * Only overwritten when the question's countdown is non-empty and numeric. Otherwise it keeps
	 * the earlier value.
	 */
	int countdownSeconds = 0;

	String title = "";
	/**
	 * Set by AnswerCountdownCallback.onStop and cleared by parseAnswer for each new question.
	 */
	boolean stopped = false; // 是否停止了倒计时

	public TransferView(QDPayPluginActivity activity,
			NavigationController controller) {
		super(activity, controller);
		// The guid is stored on the app before the bean is read, so other code reading the app
		// sees this view's guid.
		guid = PayUtils.createUUID2();
		getApp().setGuid(guid);
		transferBean = getApp().getClientTransferBean();
	}

	final void startTransfer() {
		// The waiting dialog opened here is closed by TransferResponseCallback or by the error
		// callbacks.
		this.showWaiting(activity2, "提示", "交易验证中，请稍候");

		/** 交易verify的bean */
		TransferInfo transferInfo = this.getApp().getQdTransferViewBean();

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

		/** 经手人姓名 */
		String transHandleName = "";

		/** 交易金额 */
		String transAmount = "0";

		/** 交易手续费 */
		String transPoundage = "0";

		/** 付款人信息 */
		String payerInfo = "";

		/** 收款人信息 */
		String payeeInfo = "";

		/** 备注 */
		String memo = "";

		// Each value falls back to "" or "0" when its bean or getter gives null.
		customerTimestamp = (transferBean != null && transferBean.getDisplayInfo() != null) ? transferBean
				.getDisplayInfo().toString() : "";

		customerTerminal = (transferBean != null && transferBean.getAddInfo() != null) ? transferBean
				.getAddInfo() : "";

		customerDeviceNo = (transferBean != null && transferBean.getBackUrl() != null) ? transferBean
				.getBackUrl() : "";

		customerAddress = getApp().getQdLocation();

		transHandlePhone = (transferInfo != null && transferInfo.getSecondPhone() != null) ? transferInfo
				.getSecondPhone() : "";
		payeePhone = (transferInfo != null && transferInfo.getPhone() != null) ? transferInfo
				.getPhone() : "";

		payerInfo = (transferInfo != null && transferInfo.getPayerName() != null) ? transferInfo
				.getPayerName() : "";

		payeeInfo = (transferInfo != null && transferInfo.getAmount() != null) ? transferInfo
				.getAmount() : "0";

		memo = (transferInfo != null && transferInfo.getPayMoney() != null) ? transferInfo
				.getPayMoney() : "0";

		transHandleName = (transferInfo != null && transferInfo.getPayeeName() != null) ? transferInfo
				.getPayeeName() : "";

		transAmount = (transferInfo != null && transferInfo.getCardNumber() != null) ? transferInfo
				.getCardNumber() : "";

		transPoundage = (transferInfo != null && transferInfo.getPayeeBankName() != null) ? transferInfo
				.getPayeeBankName() : "";

		// The arguments are positional, so changing their order changes which request field each
		// value fills. elfinNum is passed twice, and amount is sent as a string.
		RepayVerifyRequest request = new RepayVerifyRequest(this.activity2,
				this, transferBean.getAppSign(), guid, transferBean.getAppOrderId(), elfinNum,
				PayUtils.getIMEI2(), payeeInfo, memo, customerTimestamp,
				customerTerminal, cardNum, trackData, customerAddress,
				transHandlePhone, payeePhone, transferBean.getPayeeNo(),
				transferBean.getPayeeSign(), transferBean.getPayeeName(), transHandleName, transAmount,
				transPoundage, deviceType, customerDeviceNo, getApp()
						.getDeviceinfo(), "", payerInfo, "transfer",
				"android", "" + amount, elfinNum, PayUtils
						.getMetaDataString("channels", activity2));
		// TransferResponseCallback gets the reply. Timeouts and connection errors come back
		// through onTimeout and onConnError.
		HttpClient2.getInstance().send(request, new TransferResponseCallback(this));
	}

	/**
	 * Posts to the main looper. 200 runs parseAnswer, 201 runs startTransfer, 3 queries ADX status
	 * and 11 runs resumeTransfer.
	 */
	public Handler handler7 = new TransferViewHandler(this,
			Looper.getMainLooper());

	@Override
	public void onTimeout(ErrorInfo errorInfo, String message) {
		// 异常消息框弹出
		dismissProgress();
		// Only a failed verify request gets a follow-up that posts 3 after the alert. Any other
		// failed request shows just the message.
		if (errorInfo instanceof RepayVerifyRequest) {
			showSimpleAlert(message, new TransferFailCallback(this));
		} else {
			showSimpleAlert(message, null);
		}
	}

	@Override
	public void onConnError(ErrorInfo errorInfo, String message) {
		// 异常消息框弹出
		dismissProgress();
		// As with timeouts, only a RepayVerifyRequest failure posts 3 once the alert is dismissed.
		if (errorInfo instanceof RepayVerifyRequest) {
			showSimpleAlert(message, new RequestFailCallback(this));
		} else {
			showSimpleAlert(message, null);
		}
	}

	@Override
	public void onComplete(String cardNum, String elfinNum, String deviceType,
			String publicKey, String privateKey, String trackData) {
		// Card data is kept so resumeTransfer can pass the same values to the base class after
		// verification.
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
			String cancelText, boolean cancelable) {
		// This keeps a countdown tick that arrives after the user answered from showing the dialog
		// again.
		if (stopped) {
			return;
		}
		// Each call makes a new callback tied to this question's number, which decides the amount
		// increase.
		showJsonDialog(activity2, title, yesText, noText, problemText,
				cancelable, new AnswerCountdownCallback(this, problemNumber));
	}

	public void showProblem(String message) {
		// A plain problem has no answer value. Dismissing it only moves on through
		// NextProblemCallback.
		showSimpleAlert(message, new NextProblemCallback(this));
	}

	public void parseAnswer() {
		PayUtils.logPayload("parseAnswer");
		// Cleared first so the new question's countdown can run and its dialog can show.
		stopped = false;
		try {
			// A missing key, a non-string value or an index past the end throws into the outer
			// catch, which posts 3.
			JSONObject problemObject = problems.getJSONObject(problemIndex);
			problemText = (String) problemObject.get("problem_text");
			// This turns the two characters backslash and n into a real line break, so "a\nb" as
			// sent shows as two lines.
			problemText = problemText.replaceAll("\\\\n", "\n");
			yesText = (String) problemObject.get("answer_yes_text");
			noText = (String) problemObject.get("answer_no_text");
			problemType = (String) problemObject.get("problem_type");
			cancelText = (String) problemObject.get("if_cancel");
			problemNumber = (String) problemObject.get("problem_number");

			title = (String) problemObject.get("title");

			String countdownString = PayUtils.optJsonString(problemObject,
					"countdown");
			// A non-numeric countdown is ignored, and the earlier countdownSeconds stays.
			try {
				if (!"".equals(countdownString)) {
					countdownSeconds = Integer.parseInt(countdownString);
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler7.sendEmptyMessage(3);
			return;
		}

		// Type "1" is a plain alert and type "2" a yes/no dialog. Any other type posts 3.
		if ("1".equals(problemType)) {
			showProblem(problemText);
		} else if ("2".equals(problemType)) {
			// Zero or a negative countdown shows one cancelable dialog at once. A positive value
			// starts CountdownThread4 to show it once per second.
			if (countdownSeconds <= 0) {
				showAnswerDialog(title, problemText, yesText, noText,
						problemNumber, cancelText, true);
			} else {
				new CountdownThread4(this).start();
			}
		} else {
			handler7.sendEmptyMessage(3);
		}
	}

	@Override
	public void onShow() {
		// The listener is attached before super.onShow runs.
		this.pluginView.getBackButton().setVisibility(View.VISIBLE);
		this.pluginView.getBackButton().setOnClickListener(new BackClickListener2(this));
		super.onShow();
	}

	public void resumeTransfer() {
		// TransferView.super calls the base onComplete, not this class's override, so it does not
		// start another verify.
		TransferView.super.onComplete(this.cardNum, this.elfinNum,
				this.deviceType, this.publicKey, this.privateKey, this.trackData);
	}

	@Override
	public void cancelPending() {
		PayUtils.logDeviceStyle("QDPluginTransferView:onBack");
		// The reader is destroyed before the base class cancels.
		QDDrveSo.getInstance(activity2).onDestroy();

		super.cancelPending();
	}
}
