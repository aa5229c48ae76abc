/*
 * Hosts the payment plugin's screens and returns one JSON response to the caller. onCreate passes
 * the "request" extra to PayUtils.dispatchRequest, then picks the first page from the
 * application's request type and pushes it onto a NavigationController. Each send method builds a
 * JSON object and ends in finishWithResponse. That method remaps rescode, tags the action for the
 * request type, sets a "response" extra, clears the application state and finishes. The static
 * instance, the preferences and the device number are set in onCreate, so other methods must not
 * be called before it.
 */
package com.prilalix.qdpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.prilalix.loc.QDlocation;
import com.prilalix.qdpayplugin.bean.ConsumeBean;
import com.prilalix.qdpayplugin.db.DbAdapter;
import com.prilalix.qdpayplugin.d.repayment.RepaymentResult;
import com.prilalix.qdpayplugin.transfer.TransferResult;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.StringRes;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.view.BalanceView;
import com.prilalix.qdpayplugin.ui.view.BankCardView;
import com.prilalix.qdpayplugin.ui.view.PaymentView;
import com.prilalix.qdpayplugin.ui.view.BalanceView2;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferView2;
import com.prilalix.qdpayplugin.ui.view.repayment.RepaymentView;
import com.prilalix.qdpayplugin.ui.view.choice.ChoiceView;
import com.prilalix.qdpayplugin.ui.view.SkyDownloadView;
import com.prilalix.qdpayplugin.ui.view.TransferViewV2;
import com.prilalix.qdpayplugin.ui.view.SelectDeviceNumberView;
import com.prilalix.qdpayplugin.ui.view.TransactionSuccessView;
import com.prilalix.qdpayplugin.ui.view.TransactionResultPage;
import com.prilalix.qdpayplugin.ui.view.ButtonBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件的主界面
 */
public class QDPayPluginActivity extends Activity {
	/**
	 * Holds the amount text for the payment page; onCreate fills it from the consume bean when the
	 * payer does not type the amount.
	 */
	private String amount = "";
	private String cardNumber = "";
	private int status = -1;
	// 存取最后使用的银行卡号
	private String deviceNumber = "";
	private DbAdapter dbAdapter;
	/**
	 * Bound to the main looper, so the messages posted from onResume run on the UI thread.
	 */
	public Handler handler = new DialogMessageHandler(this,
			Looper.getMainLooper());
	/**
	 * Set to the newest activity in onCreate; hideKeyboard and getResourceString go through it
	 * instead of this.
	 */
	public static QDPayPluginActivity instance;
	private SharedPreferences preferences;
	ConsumeBean consumeBean;
	private String packageName;
	QDPayPluginApp app;
	// 当前的界面
	PayDialogHelper currentPage;

	/**
	 * 显示的页面管理器
	 */
	NavigationController pageContainer;

	/**
	 * The back key is always consumed: on result, success and choice pages it does nothing, and on
	 * any other page it asks the top page of pageContainer to cancel pending work. Other keys go
	 * to Activity.onKeyUp through super, so the call does not loop back into this method.
	 */
	private synchronized boolean handleBackKey(int paramInt,
			KeyEvent paramKeyEvent) {
		boolean bl = true;
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			PayUtils.log("keyCode == KeyEvent.KEYCODE_BACK ");
			PayDialogHelper localPayDialogHelper = pageContainer.getCurrentPage();
			if ((localPayDialogHelper instanceof TransactionResultPage)
					|| (localPayDialogHelper instanceof TransactionSuccessView)
					|| (localPayDialogHelper instanceof ChoiceView)) {
				return true;
			}
			localPayDialogHelper.cancelPending();
		} else {
			bl = super.onKeyUp(paramInt, paramKeyEvent);
		}
		return bl;
	}

	/**
	 * 处理请求
	 */
	private void handleRequest() {
		// A missing request extra, or a missing extras bundle caught as an exception, answers with
		// rescode -1 and finishes; onCreate checks isFinishing right after and then builds no
		// page.
		try {
			String source = getIntent().getExtras().getString("request");
			if (source == null) {
				sendResult(-1, "客户端请求错误");
			} else {
				PayUtils.log("source" + source);
				PayUtils.dispatchRequest(source);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			sendResult(-1, ex.getMessage());
		}
	}

	public DbAdapter getDbAdapter() {
		return dbAdapter;
	}

	/**
	 * rescode is stored as a number here but as a string in the String-typed senders;
	 * finishWithResponse reads it with getString, so the -6 remap works for both.
	 */
	public void sendResult(int paramInt, String paramString) {
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("rescode", paramInt);
			localJSONObject.put("resmsg", paramString);
			finishWithResponse(localJSONObject.toString());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public void sendPayResult(int paramInt, String paramString1,
			float paramFloat, String paramString2) {
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("rescode", paramInt);
			localJSONObject.put("resmsg", paramString1);
			// The float is turned into text, so 12.5f becomes "12.5".
			localJSONObject.put("payMoney", paramFloat + "");
			localJSONObject.put("apporderid", paramString2);
			finishWithResponse(localJSONObject.toString());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public void sendCardResult(int paramInt, String paramString1,
			String paramString2) {
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("rescode", paramInt);
			localJSONObject.put("resmsg", paramString1);
			localJSONObject.put("cardNo", paramString2);
			finishWithResponse(localJSONObject.toString());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public void sendBalanceResult(int paramInt, String paramString1,
			String paramString2, String paramString3) {
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("rescode", paramInt);
			localJSONObject.put("resmsg", paramString1);
			localJSONObject.put("cardbalance", paramString2);
			localJSONObject.put("cardNo", paramString3);
			finishWithResponse(localJSONObject.toString());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public void setPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public void setDbAdapter(DbAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}

	public void setCurrentPage(PayDialogHelper paramDialogHelper) {
		this.currentPage = paramDialogHelper;
	}

	public void finishWithResponse(String rawResponse) {
		// If a JSONException is thrown anywhere below, the activity stays open with no result set.
		try {
			Intent localIntent = new Intent();
			JSONObject localJSONObject = new JSONObject(rawResponse);
			if (!localJSONObject.isNull("rescode")) {
				// Example: {"rescode":-6} under request type 602 leaves as
				// {"rescode":"-3","action":"qd_query"}, and -3 is written as a string even when -6
				// was a number.
				if ("-6".equals(localJSONObject.getString("rescode"))) {
					localJSONObject.put("rescode", "-3");
				}
			}
			// A type with no case here, such as 606, gets no action field.
			switch (app.getClientReqType()) {
			case 601:
				localJSONObject.put("action", "qd_pay");
				break;
			case 602:
				localJSONObject.put("action", "qd_query");
				break;
			case 603:
				localJSONObject.put("action", "qd_skydownload");
				break;
			case 604:
				localJSONObject.put("action", "qd_transfer");
				break;
			case 605:
				localJSONObject.put("action", "qd_repayment");
				break;
			case 607:
				localJSONObject.put("action", "qd_transferv2");
				break;
			case 608:
				localJSONObject.put("action", "qd_repaymentv2");
				break;
			case 609:
				localJSONObject.put("action", "qd_devicenumber");
				break;
			}
			localIntent.putExtra("response", localJSONObject.toString());
			// -1 is Activity.RESULT_OK, and the caller reads the JSON from the "response" extra.
			setResult(-1, localIntent);
			app.cleanApp();
			finish();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	public void sendPaymentResponse(String paramString1, String paramString2,
			RepaymentResult paramRepaymentResult) {
		try {
			// A non-null result object is forwarded untouched as its own JSON; otherwise only
			// rescode and resmsg are sent.
			if (paramRepaymentResult != null) {
				finishWithResponse(paramRepaymentResult.getJson().toString());
			} else {
				JSONObject localJSONObject = new JSONObject();
				localJSONObject.put("rescode", paramString1);
				localJSONObject.put("resmsg", paramString2);
				finishWithResponse(localJSONObject.toString());
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public void sendPaymentResponse(String paramString1, String paramString2,
			TransferResult paramTransferResult) {
		try {
			// Works like the repayment overload, but it sends the transfer result's raw object.
			if (paramTransferResult != null) {
				finishWithResponse(paramTransferResult.getRawObject()
						.toString());
			} else {
				JSONObject localJSONObject = new JSONObject();
				localJSONObject.put("rescode", paramString1);
				localJSONObject.put("resmsg", paramString2);
				finishWithResponse(localJSONObject.toString());
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public void sendDeviceNumber(String paramString1, String paramString2,
			String paramString3) {
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("rescode", paramString1);
			localJSONObject.put("resmsg", paramString2);
			localJSONObject.put("devicenumber", paramString3);
			finishWithResponse(localJSONObject.toString());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public void sendBankCardResult(String paramString1, String paramString2,
			String paramString3, String paramString4) {
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("rescode", paramString1);
			localJSONObject.put("resmsg", paramString2);
			localJSONObject.put("bankCardNumber", paramString3);
			localJSONObject.put("eqDeviceNumber", paramString4);
			finishWithResponse(localJSONObject.toString());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public void sendTransferResult(String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5,
			String paramString6, String paramString7, String paramString8,
			String paramString9, String paramString10) {
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("rescode", paramString1);
			localJSONObject.put("resmsg", paramString2);
			localJSONObject.put("payerCardNo", paramString3);
			localJSONObject.put("payeeCardNo", paramString4);
			localJSONObject.put("payeeName", paramString5);
			localJSONObject.put("transferMoney", paramString6);
			localJSONObject.put("payMoney", paramString7);
			localJSONObject.put("fee", paramString8);
			localJSONObject.put("appOrderid", paramString9);
			localJSONObject.put("backUrl", paramString10);
			finishWithResponse(localJSONObject.toString());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public String getDeviceNumber() {
		return this.deviceNumber;
	}

	public void finishUnsupported(String paramString) {
		// Writes the response directly instead of through finishWithResponse, so rescode is not
		// remapped and the action is the given string.
		try {
			Intent localIntent = new Intent();
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("action", paramString);
			localJSONObject.put("rescode", -1);
			localJSONObject.put("resmsg", "参数错误，没有此类服务");
			localIntent.putExtra("response", localJSONObject.toString());
			setResult(-1, localIntent);
			app.cleanApp();
			finish();
			// Ends the process right after finish() is requested, so nothing after this call in
			// the caller runs.
			Process.killProcess(Process.myPid());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	public void sendRepaymentResult(String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5,
			String paramString6, String paramString7, String paramString8,
			String paramString9, String paramString10) {
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("rescode", paramString1);
			localJSONObject.put("resmsg", paramString2);
			localJSONObject.put("payerCardNo", paramString3);
			localJSONObject.put("payeeCardNo", paramString4);
			localJSONObject.put("payeeName", paramString5);
			localJSONObject.put("repaymentMoney", paramString6);
			localJSONObject.put("payMoney", paramString7);
			localJSONObject.put("fee", paramString8);
			localJSONObject.put("appOrderid", paramString9);
			localJSONObject.put("backUrl", paramString10);
			finishWithResponse(localJSONObject.toString());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	public String getAmount() {
		return amount;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void hideKeyboard() {
		// Uses the static instance's focused view, and with no focused view nothing is hidden.
		// "input_method" is Context.INPUT_METHOD_SERVICE and 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS.
		if (instance.getCurrentFocus() != null)
			((InputMethodManager) getSystemService("input_method"))
					.hideSoftInputFromWindow(instance.getCurrentFocus()
							.getWindowToken(), 2);
	}

	public void setCardNumber(String paramString) {
		this.cardNumber = paramString;
	}

	/**
	 * 从资源文件获取文本内容
	 * 
	 * @param name
	 *            资源名称
	 * @return 对应的资源String
	 */
	public String getResourceString(String name) {
		// Needs packageName and instance from onCreate; the id is looked up by name through
		// StringRes within this package.
		String strName = instance.getResources().getString(
				StringRes.getStringId(packageName, name));
		return strName;
	}

	public void installTouchListener() {
		// Attaches a HideKeyboardTouchListener bound to this activity to the decor view; onCreate
		// calls this last, after the first page is pushed.
		if (getWindow().getDecorView() != null)
			this.getWindow().getDecorView()
					.setOnTouchListener(new HideKeyboardTouchListener(this));
	}

	public PayDialogHelper getCurrentPage() {
		// Reads the container's top page, which can differ from the currentPage field set through
		// setCurrentPage.
		return pageContainer.getCurrentPage();
	}

	/**
	 * 获取当前输入的卡号
	 * 
	 * @return 卡号
	 */
	public String getCardNumber() {
		return this.cardNumber;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any page is built, because every page receives instance rather than this.
		instance = this;
		packageName = getApplication().getPackageName();
		// 设置窗口特征 /* Set non-title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must come before setContentView, and the container's view
		// becomes the whole content.
		this.pageContainer = new NavigationController(instance);
		// 设置布局文件
		setContentView(this.pageContainer.getView());
		this.app = ((QDPayPluginApp) getApplication());
		setDbAdapter(this.app.getDbAdapter());
		// The preferences file and the key inside it are both "usedElfin", and a missing key gives
		// an empty device number.
		this.setPreferences(getSharedPreferences("usedElfin", 0));
		// 获取最后使用的卡号
		this.setDeviceNumber(this.getPreferences().getString("usedElfin", ""));
		// 处理请求
		handleRequest();
		// 请求错误时已回复并结束，不再创建页面
		if (isFinishing()) return;

		// The request type is read from the application after handleRequest has dispatched the
		// request. For 601 an amount-entry page is shown when the bean asks for input; otherwise
		// payMoney is copied into amount and the payment page is shown.
		switch (app.getClientReqType()) {
		case 601:
			consumeBean = app.getClientConsumeBean();
			if (consumeBean.isInputMoney()) {
				setCurrentPage(new ButtonBarView(instance, pageContainer));
			} else {
				setAmount("" + consumeBean.getPayMoney());
				setCurrentPage(new PaymentView(instance, pageContainer));
			}
			break;
		case 603:
			PayUtils.logMessage("空中下载。。。。。。");
			setCurrentPage(new SkyDownloadView(instance, pageContainer));
			break;
		case 602:
			setCurrentPage(new BalanceView(instance, pageContainer));
			break;
		case 605:
			setCurrentPage(new RepaymentView(instance, pageContainer));
			break;
		case 604:
			setCurrentPage(new TransferView2(instance, pageContainer));
			break;
		case 606:
			PayUtils.logPayload("获取银行卡号。。。。。。");
			setCurrentPage(new BankCardView(instance, pageContainer));
			break;
		case 607:
			setCurrentPage(new TransferViewV2(instance, pageContainer));
			break;
		case 608:
			setCurrentPage(new BalanceView2(instance, pageContainer));
			break;
		case 609:
			setCurrentPage(new SelectDeviceNumberView(instance, pageContainer));
			break;

		}
		app.setDeviceinfo(PayUtils.buildDeviceInfo(this));
		// A missing or non-positive meta-data value leaves the application's current timeout
		// unchanged.
		int network_timeout = PayUtils.getMetaDataInt("network_timeout", this);
		if (network_timeout > 0) {
			app.setNetwork_timeout(network_timeout);
		}

		// Pushes the page chosen by the switch; it is the only page that onCreate pushes.
		this.pageContainer.pushPage(currentPage);
		installTouchListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QDlocation.getInstance().stopBaiduLocation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so Activity's default back tracking
		// never starts and back is handled only in onKeyUp.
		return false;
	}

	@Override
	public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
		return handleBackKey(paramInt, paramKeyEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		QDlocation.getInstance().stopBaiduLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When a page exists, a showing progress dialog posts message 1000 and a showing elfDialog
		// on the page posts 1001, and both can fire on the same resume.
		if (this.currentPage != null) {
			if ((PayDialogHelper.progressDialog != null)
					&& (PayDialogHelper.progressDialog.isShowing()))
				handler.sendEmptyMessage(1000);
			if ((this.currentPage.elfDialog != null)
					&& (this.currentPage.elfDialog.isShowing()))
				handler.sendEmptyMessage(1001);
		}
		// Location updates start on each resume and stop in onPause and onDestroy.
		QDlocation.getInstance().startBaiduLocation(this);
	}

}
