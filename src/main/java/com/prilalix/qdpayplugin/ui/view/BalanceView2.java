package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.d.repayment.RepaymentResult;
import com.prilalix.qdpayplugin.bean.RepaymentBeanV2;
import com.prilalix.qdpayplugin.repayverify.RepayVerifyRequest;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.util.PayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Repayment page driven by the V2 client bean; walks through the
 * verification questions returned by the server.
 */
public class BalanceView2 extends PluginBusinessView {
	private String guid = "";
	private RepaymentBeanV2	balanceBean;
	JSONArray answers;
	TransactionVerifyResult response;
	/**
	 * Position in answers of the question being shown.
	 */
	int index = 0;
	/**
	 * Server amount plus each confirmed step, sent as decimal text.
	 */
	int amount = 0;
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";
	/**
	 * Bound to the main looper; uses the same message codes as RepaymentHandler.
	 */
	public Handler handler6 = new BalanceHandler(this, Looper.getMainLooper());
	/**
	 * Constructor of BalanceView2. Call super() to initialize the plugin view.
	 * 
	 * @param context
	 *            of type QDPayPluginActivity, the plugin activity.
	 */
	public BalanceView2(QDPayPluginActivity context,final NavigationController navigationController) {
		super(context, navigationController);
		this.balanceBean = getApp().getClientRepaymentBeanV2();
		// One guid per view, shared through plugin data and sent with every request from this
		// page.
		this.guid = PayUtils.createUUID2();
		getApp().setGuid(this.guid);
	}
	final void submit() {
		this.showWaiting(this.activity2, "提示", "交易验证中，请稍候");
		String EWalletID = balanceBean != null && balanceBean.getDisplayInfo() != null ? balanceBean.getDisplayInfo().toString() : "";
		String IDNo = balanceBean != null && balanceBean.getAddInfo() != null ? balanceBean.getAddInfo() : "";
		String IDType = balanceBean != null && balanceBean.getBackUrl() != null ? balanceBean.getBackUrl() : "";
		String LocationContent = getApp().getQdLocation();
		String IDExpireDate = balanceBean != null && balanceBean.getTransferPayeePhone() != null ? balanceBean.getTransferPayeePhone() : "";
		String PayCompanyCode = balanceBean != null && balanceBean.getPayerPhone() != null ? balanceBean.getPayerPhone() : "";
		// Coordinates are floats; 0.0 counts as unset and goes out as "0", anything else as its
		// float text, so 31.2 becomes "31.2".
		String latValue = balanceBean != null && balanceBean.getTransferMoney() != 0.0f ? "" + balanceBean.getTransferMoney() : "0";
		String longValue = balanceBean != null && balanceBean.getPayMoney() != 0.0f ? "" + balanceBean.getPayMoney() : "0";
		String PayUserName = balanceBean != null && balanceBean.getPayeeCardNo() != null ? balanceBean.getPayeeCardNo() : "";
		String uuid2 = balanceBean != null && balanceBean.getTransferPayeeName() != null ? balanceBean.getTransferPayeeName() : "";
		String PayUserID = balanceBean != null && balanceBean.getPayeeBankName() != null ? balanceBean.getPayeeBankName() : "";

		RepayVerifyRequest request = new RepayVerifyRequest(
				activity2, this,
				balanceBean.getAppSign(),
				this.guid, balanceBean.getAppOrderId(), elfinNum, 
				PayUtils.getIMEI2(),
				latValue, longValue, EWalletID, IDNo, cardNum, trackData,
				LocationContent, IDExpireDate, PayCompanyCode, balanceBean.getPayeeNo(), balanceBean.getPayeeSign(), balanceBean
						.getPayeeName(), uuid2, PayUserName, PayUserID, deviceType, IDType,
				getApp().getDeviceinfo() ,balanceBean.getTransferSpeed(), balanceBean.getPayerName(), "payforcreditcard", "android",
				"" + this.amount, this.elfinNum,
				PayUtils.getMetaDataString("channels", activity2));
		HttpClient2.getInstance().send(request, new BalanceResponseListener(this));
	}

	/**
	 *  After input finish, post the data.
	 */
	@Override
	public void onComplete(String cardNum, String elfinNum, String deviceType, 
			String publicKey, String privateKey, String trackData) {
		// Kept so resubmit can replay the same input once the server accepts.
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		this.submit();
	}

	/**
	 *  Closed the driver service when directed back.
	 */
	@Override
	public void cancelPending() {
		// Unlike RepaymentView, the base cancelPending is not called; the driver service is closed
		// and a payment response "0" with no result is sent to the activity.
		PayUtils.logDeviceStyle("QDBalanceView:onBack");
		
		QDDrveSo.getInstance(this.activity2).onDestroy();
		this.activity2.sendPaymentResponse("0", "", (RepaymentResult) null);
	}
	
	/**
	 *  Shows the error; for a verification request, closing the alert
	 *  triggers the driver status check.
	 */
	@Override
	public void onConnError(ErrorInfo arg1, String msg) {
		dismissProgress();
		if (arg1 instanceof RepayVerifyRequest) {
			showSimpleAlert(msg, new BalanceQueryErrorCallback(this));
		} else {
			showSimpleAlert(msg, null);
		}
	}
	
	/**
	 *  Shows the error; for a verification request, closing the alert
	 *  triggers the driver status check.
	 */
	@Override
	public void onTimeout(ErrorInfo arg1, String msg) {
		dismissProgress();
		if (arg1 instanceof RepayVerifyRequest) {
			showSimpleAlert(msg, new BalancePayErrorCallback(this));
		} else {
			showSimpleAlert(msg, null);
		}
	}
	
	/**
	 *  Show the question.
	 */
	public void showProblem(String problem_text) {
		showSimpleAlert(problem_text, new BalanceNextCallback(this));
	}
	
	/**
	 *  Set up to response the question and step to next or result.
	 */
	public void showConfirm(String title, String problem_text, String answer_yes_text, 
			String answer_no_text, String problem_number, String if_cancel) {
		showConfirmDialog(title, problem_text, answer_yes_text, answer_no_text, new BalanceStepCallback(this, problem_number));
	}
	
	/**
	 *  Parse the json answer, to decide to show the result or question.
	 */
	public void parseAnswer() {
		PayUtils.logPayload("parseAnswer");
		// Locals start empty on every call; a failed parse posts the status check once and
		// returns.
		String problemText = "";
		String yesText = "";
		String noText = "";
		String problemType = "";
		String ifCancel = "";
		String problemNumber = "";
		try {
			JSONObject answer = this.answers.getJSONObject(index);
			problemText = (String) answer.get("problem_text");
			// Turns a backslash followed by n from the server into a real newline.
			problemText = problemText.replaceAll("\\\\n", "\n");
			yesText = (String) answer.get("answer_yes_text");
			noText = (String) answer.get("answer_no_text");
			problemType = (String) answer.get("problem_type");
			ifCancel = (String) answer.get("if_cancel");
			problemNumber = (String) answer.get("problem_number");
		} catch (Exception e) {
			e.printStackTrace();
			handler6.sendEmptyMessage(3);
			return;
		}
		// Result steps use a fixed title and no countdown, unlike RepaymentView.
		if ("1".equals(problemType)) {/*问题*/
			showProblem(problemText);
		} else if ("2".equals(problemType)) {/*结果*/
			showConfirm("提示", problemText, yesText, noText, problemNumber, ifCancel);
		} else {
			handler6.sendEmptyMessage(3);
		}
	}
	
	/**
	 * Goes to the base class onComplete, because this class's override would send verification
	 * again.
	 */
	public void resubmit() {
		super.onComplete(this.cardNum, this.elfinNum, this.deviceType, 
				this.publicKey, this.privateKey, this.trackData);
	}

	@Override
	public void onShow() {
		// The back button is wired before the base onShow runs.
		this.pluginView.getBackButton().setVisibility(View.VISIBLE);
		this.pluginView.getBackButton().setOnClickListener(new BalanceBackListener(this));
		super.onShow();
	}
}
