package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.bean.RepaymentBean;
import com.prilalix.qdpayplugin.repayverify.RepayVerifyRequest;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.view.repayment.RepaymentForm;
import com.prilalix.qdpayplugin.util.PayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Credit card repayment page; walks through the verification questions
 * returned by the server before the payment is resubmitted.
 */
public class RepaymentView extends PluginBusinessView {
	private String guid = "";
	private RepaymentBean	repaymentBean;
	JSONArray answers;
	TransactionVerifyResult response;
	/**
	 * Position in answers of the question being shown; it only moves forward while stepping
	 * through one response.
	 */
	int index = 0;
	/**
	 * Starts from the server's amount and grows by each confirmed result step; sent as decimal
	 * text, so 1500 goes out as "1500".
	 */
	int amount = 0;
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";
	String problemText = "";
	String yesText = "";
	String noText = "";
	String problemType = "";
	String ifCancel = "";
	String problemNumber = "";
	int countdown = 0;
	String title = "";
	/**
	 * Set when the user declines a result step, so dialogs still queued by a running
	 * CountdownThread3 are suppressed.
	 */
	boolean stopped = false;
	/**
	 * Bound to the main looper, so messages sent from network callbacks and from CountdownThread3
	 * run parseAnswer, submit and resubmit on the UI thread.
	 */
	public Handler handler5=new RepaymentHandler(this, Looper.getMainLooper());

	/**
	 * Constructor of RepaymentView. Call super() to initialize the plugin view.
	 * @param context of type QDPayPluginActivity, the plugin activity.
	 */
	public RepaymentView(QDPayPluginActivity context, NavigationController navigationController) {
		super(context, navigationController);
		// One guid is made per view and shared through plugin data, so every request from this
		// page, resubmissions included, carries the same guid.
		this.repaymentBean = getApp().getClientRepaymentBean();
		this.guid = PayUtils.createUUID2();
		getApp().setGuid(this.guid);
	}

	final void submit() {
		this.showWaiting(this.activity2, "提示", "交易验证中，请稍候");
		RepaymentForm qdRepaymentViewBean = getApp().getQdRepaymentViewBean();

		// Missing beans or fields become empty strings; latitude and longitude fall back to "0"
		// instead.
		String EWalletID = repaymentBean != null && repaymentBean.getDisplayInfo() != null ? repaymentBean.getDisplayInfo().toString() : "";
		String PayCompanyCode = repaymentBean != null && repaymentBean.getAddInfo() != null ? repaymentBean.getAddInfo() : "";
		String IDExpireDate = repaymentBean != null && repaymentBean.getBackUrl() != null ? repaymentBean.getBackUrl() : "";
		String LocationContent = getApp().getQdLocation();
		String TelNo = qdRepaymentViewBean != null && qdRepaymentViewBean.getBackupPhone() != null ? qdRepaymentViewBean.getBackupPhone() : "";
		String IDNo = qdRepaymentViewBean != null && qdRepaymentViewBean.getPhone() != null ? qdRepaymentViewBean.getPhone() : "";
		String cvn2 = qdRepaymentViewBean != null && qdRepaymentViewBean.getPayerName() != null ? qdRepaymentViewBean.getPayerName() : "";
        String latValue = qdRepaymentViewBean != null && qdRepaymentViewBean.getRepayAmount() != null ? qdRepaymentViewBean.getRepayAmount() : "0";
		String longValue = qdRepaymentViewBean != null && qdRepaymentViewBean.getPayMoney() != null ? qdRepaymentViewBean.getPayMoney() : "0";
		String IDType = qdRepaymentViewBean != null && qdRepaymentViewBean.getCardNumber() != null ? qdRepaymentViewBean.getCardNumber() : "";
		String PayUserName = qdRepaymentViewBean != null && qdRepaymentViewBean.getCardholderName() != null ? qdRepaymentViewBean.getCardholderName() : "";
		String uuid2 = qdRepaymentViewBean != null && qdRepaymentViewBean.getBankName() != null ? qdRepaymentViewBean.getBankName() : "";

		RepayVerifyRequest request = new RepayVerifyRequest(
				activity2, this,
				repaymentBean.getAppSign(),
				this.guid, repaymentBean.getAppOrderId(), elfinNum,
				PayUtils.getIMEI2(),
				latValue, longValue, EWalletID, PayCompanyCode, cardNum, trackData,
				LocationContent, TelNo, IDNo, repaymentBean.getPayeeNo(), repaymentBean.getPayeeSign(), repaymentBean
						.getPayeeName(), PayUserName, IDType, uuid2, deviceType, IDExpireDate,
				getApp().getDeviceinfo(), "", cvn2, "payforcreditcard", "android",
				"" + this.amount, this.elfinNum,
				PayUtils.getMetaDataString("channels", activity2));
		HttpClient2.getInstance().send(request, new RepaymentResponseListener(this));
	}

	/**
	 *  Shows the error; for a verification request, closing the alert
	 *  triggers the driver status check.
	 */
	@Override
	public void onTimeout(ErrorInfo arg1, String msg) {
		dismissProgress();
		if (arg1 instanceof RepayVerifyRequest) {
			showSimpleAlert(msg, new RepaymentPayErrorCallback(this));
		} else {
			showSimpleAlert(msg, null);
		}
	}

	/**
	 *  After input finish, post the data.
	 */
	@Override
	public void onComplete(String cardNum, String elfinNum, String deviceType, 
			String publicKey, String privateKey, String trackData) {
		// Kept so resubmit can replay the same input once the server accepts the verification.
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		this.submit();
	}

	/**
	 *  Set up to response the question and step to next or result.
	 */
	public void sendAnswer(String title, String problem_text, String answer_yes_text, String answer_no_text, String problem_number, String if_cancel, boolean tatalmoney) {
		// Also called from CountdownThread3 each tick; stopped keeps a declined dialog from
		// reappearing.
		if (!this.stopped) {
			showJsonDialog(this.activity2, title, answer_yes_text, answer_no_text, problem_text, tatalmoney, new RepaymentStepCallback(this, problem_number));
		}
	}

	/**
	 *  Closed the driver service when directed back.
	 */
	@Override
	public void cancelPending() {
		// The driver service is closed before the base class cancels.
		QDDrveSo.getInstance(this.activity2).onDestroy();
		super.cancelPending();
	}

	/**
	 *  Shows the error; for a verification request, closing the alert
	 *  triggers the driver status check.
	 */
	@Override
	public void onConnError(ErrorInfo arg1, String msg) {
		dismissProgress();
		if (arg1 instanceof RepayVerifyRequest) {
			showSimpleAlert(msg, new RepaymentQueryErrorCallback(this));
		} else {
			showSimpleAlert(msg, null);
		}
	}

	/**
	 *  Show the question.
	 */
	public void showProblem(String problem_text) {
		showSimpleAlert(problem_text, new RepaymentNextCallback(this));
	}

	/**
	 *  Parse the json answer, to decide to show the result or question.
	 */
	public void parseAnswer() {
		PayUtils.logPayload("parseAnswer");
		// Reset so a new question can show dialogs again and a new countdown can run.
		this.stopped = false;
		try {
			JSONObject answer = this.answers.getJSONObject(index);
			problemText = (String) answer.get("problem_text");
			// The server sends line breaks as a backslash followed by n; this turns them into real
			// newlines.
			problemText = problemText.replaceAll("\\\\n", "\n");
			yesText = (String) answer.get("answer_yes_text");
			noText = (String) answer.get("answer_no_text");
			problemType = (String) answer.get("problem_type");
			ifCancel = (String) answer.get("if_cancel");
			problemNumber = (String) answer.get("problem_number");
			title = (String) answer.get("title");
			// countdown is optional; a missing or non-numeric value leaves the previous countdown
			// unchanged.
			String countdownStr = PayUtils.optJsonString(answer, "countdown");
			if (!"".equals(countdownStr)) {
				try {
					countdown = Integer.parseInt(countdownStr);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			// A parse failure queues the status check and returns.
			e.printStackTrace();
			handler5.sendEmptyMessage(3);
			return;
		}
		// Type "1" is a notice acknowledged with one button, "2" a result needing a yes or no
		// answer; any other type triggers the status check.
		if ("1".equals(problemType)) {/*problem*/
			showProblem(problemText);
		} else if ("2".equals(problemType)) {/*result*/
			// With no countdown the answer dialog shows at once with the final flag true;
			// otherwise CountdownThread3 redraws it each second.
			if (countdown <= 0) {
				sendAnswer(title, problemText, yesText, noText, problemNumber, ifCancel, true);
			} else {
				new CountdownThread3(this).start();
			}
		} else {
			handler5.sendEmptyMessage(3);
		}
	}

	/**
	 * Called when the server accepts; goes to the base class onComplete, because this class's
	 * override would send verification again.
	 */
	public void resubmit() {
		super.onComplete(this.cardNum, this.elfinNum, this.deviceType, 
				this.publicKey, this.privateKey, this.trackData);
	}

	@Override
	public void onShow() {
		// The back button is wired before the base onShow runs.
		this.pluginView.getBackButton().setVisibility(View.VISIBLE);
		this.pluginView.getBackButton().setOnClickListener(new RepaymentBackListener(this));
		super.onShow();
	}
}
