/*
 * A payment page controller that collects card and session data, builds the request for the
 * current business type, sends it through HttpClient2 and turns the replies into result pages. The
 * constructor maps the app's client request type to bizType and loads the app-held request beans.
 * Callers then fill cardNumber, trackData, pinBlock, sessionToken and deviceNumber through setters
 * before dispatchBusiness picks a builder. Each builder merges bean values with those fields and
 * hands its own response handler to the client. Replies and timeouts come back through
 * onPayResult, onTimeout and uiHandler messages, and end in the show* methods, which push
 * ChoiceView, TransactionResultPage or TransactionSuccessView pages onto the NavigationController.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prilalix.form.Credentials;
import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.net.task.BackgroundWorker;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.bean.ClientQueryBean;
import com.prilalix.qdpayplugin.bean.ClientSkydownloadBean;
import com.prilalix.qdpayplugin.bean.ClientTransferBean;
import com.prilalix.qdpayplugin.bean.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.bean.ConsumeBean;
import com.prilalix.qdpayplugin.bean.RepaymentBean;
import com.prilalix.qdpayplugin.bean.RepaymentBeanV2;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.d.bindcard.BindCardRequest;
import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;
import com.prilalix.qdpayplugin.request.consume.ConsumeRequest;
import com.prilalix.qdpayplugin.query.QueryRequest;
import com.prilalix.qdpayplugin.d.repayment.RepaymentRequest;
import com.prilalix.qdpayplugin.d.repayment.RepaymentResult;
import com.prilalix.qdpayplugin.request.transferstate.TransferStateInfo;
import com.prilalix.qdpayplugin.request.transferstate.TransferStateRequest;
import com.prilalix.qdpayplugin.transfer.TransferRequest;
import com.prilalix.qdpayplugin.transfer.TransferResult;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PasswordView;
import com.prilalix.qdpayplugin.ui.listener.PayResultCallback;
import com.prilalix.qdpayplugin.ui.view.choice.ChoiceView;
import com.prilalix.qdpayplugin.ui.view.repayment.RepaymentForm;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferInfo;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.StringRes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFlowController extends SemaphoreReleasingView implements PayResultCallback {

	/**
	 * Read once in the constructor from QDDrveSo.getElflnStatus() and passed straight to the
	 * password view's device icon.
	 */
	int drveStatus = 0;
	PasswordView passwordView;
	BackgroundWorker worker;

	private static String systemOutName = "System.out";

	/**
	 * Main-looper handler that receives this class's result messages; the what codes sent from
	 * here are 71, 52, 62, 6 and 101, and their handling lives in MainMessageHandler.
	 */
	public Handler uiHandler;


	/**
	 * Stays -1 until initBizType runs; it selects the branch in both cancelPending and
	 * dispatchBusiness, and -1 means no request is sent and back uses the parent's handling.
	 */
	private int bizType = -1;

	/**
	 * The next three beans are read once in the constructor through getApp(); the builders use
	 * these references, so a bean the app swaps in later is not seen here.
	 */
	private ClientQueryBean queryBean;
	private ClientSkydownloadBean skyDownloadBean;
	private ConsumeBean consumeBean;

	/**
	 * The next four beans are read from the static QDPayPluginApp.app rather than getApp(), also
	 * only once at construction.
	 */
	ClientTransferBean transferBean;
	RepaymentBean repaymentBean;
	ClientTransferBeanV2 transferBeanV2;
	RepaymentBeanV2 repaymentBeanV2;

	private String merchantCode = "";
	private String merchantId = "";
	private String deviceNumber = "";
	/**
	 * Returned by getDeviceType() and passed to every request builder; it keeps "T" unless
	 * setDeviceType is called.
	 */
	private String deviceType = "T";
	String privateKey = "";
	private final int noneCode = -100;
	/**
	 * Field handler on the main looper; queryTransferStatus and the builders declare locals of the
	 * same name, so their replies never go to this field.
	 */
	Handler handler = new ResultForwardHandler(this, Looper.getMainLooper());

	String publicKey = "";
	/**
	 * sessionToken, trackData, cardNumber and pinBlock are copied into every request the builders
	 * create, so they must be set before dispatchBusiness or startPhoneInput.
	 */
	String sessionToken = "";
	String trackData = "";
	/**
	 * 银行卡号
	 */
	String cardNumber = "";
	/**
	 * Filled by initBizType only for request type 601, or by setAmount; showPasswordView shows it,
	 * but buildConsumeRequest reads the activity's amount instead.
	 */
	String amount = "";
	/**
	 * Set through setRemark; querySkyDownload declares a local remark that shadows this field.
	 */
	String remark = "";
	/**
	 * 余额（查询成功时由 QueryResponseListener 写入）
	 */
	String balance = "";
	String pinBlock = "";
	public boolean inProgress = false;
	long startTime = 0;

	public PaymentFlowController(QDPayPluginActivity context, NavigationController nav) {
		super(context, nav);
		uiHandler = new MainMessageHandler(this, Looper.getMainLooper());
		// activity must be assigned before initBizType, because the 601 case calls
		// activity.getAmount().
		this.activity = context;
		initBizType();//初始化业务类型
		// Marks the password view as active in QDDrveSo; cancelPending clears this flag before
		// leaving the page.
		QDDrveSo.getInstance(activity).setOnPasswordView(true);
		passwordView = new PasswordView(activity);
		drveStatus = QDDrveSo.getInstance(activity).getElflnStatus();
		passwordView.setDeviceIcon(drveStatus);

		// The back button starts hidden and is shown again with a click listener by
		// setupBackButton when onShow runs.
		nav.getBackButton().setVisibility(View.INVISIBLE);
		worker = new BackgroundWorker(activity, this);

		// A new LogRunnable thread is started for every controller instance created.
		new Thread(new LogRunnable(this)).start();

		// Status changes from QDDrveSo and strings from the password view are forwarded to this
		// controller through small wrapper objects that hold a reference to it.
		QDDrveSo.getInstance(activity).setPwdelfinSatatusListener(new ElfinStatusHandler(this));
		passwordView.setCallback(new ViewStringForwarder(this));

		queryBean = getApp().getClientQueryBean();
		consumeBean = getApp().getClientConsumeBean();
		skyDownloadBean = getApp().getClientSkydownloadBean();

		transferBean = QDPayPluginApp.app.getClientTransferBean();
		repaymentBean = QDPayPluginApp.app.getClientRepaymentBean();
		transferBeanV2 = QDPayPluginApp.app.getClientTransferBeanV2();
		repaymentBeanV2 = QDPayPluginApp.app.getClientRepaymentBeanV2();

	}

	/**
	 * Maps client request types to bizType: 601→1, 602→0, 603→2, 604→3, 605→4, 607→5, 608→6, and
	 * anything else, including 606, to -1. Only 601 also copies the activity's amount. For example
	 * type 604 gives bizType 3, so dispatchBusiness calls inputTransferPassword and cancelPending
	 * replaces the page with a TransferView.
	 */
	public void initBizType() {
		switch (getApp().getClientReqType()) {
			case 601:
				bizType = 1;
				setAmount(activity.getAmount());
				break;

			case 602:
				bizType = 0;
				break;

			case 603:
				bizType = 2;
				break;
			case 604:
				bizType = 3;
				break;

			case 605:
				bizType = 4;
				break;
			case 607:
				bizType = 5;
				break;

			case 608:
				bizType = 6;
				break;

			default:
				bizType = -1;
				break;



		}

	}

	/**
	 * Starts a consume payment in one of two ways. With phone input enabled, the phone page
	 * becomes both the result listener and the submit target, the request permit is taken, and the
	 * page is pushed. Otherwise this controller receives the results itself through onPayResult
	 * and onTimeout.
	 */
	public void startPhoneInput() {
		if (QDPayPluginApp.app.isShowInputPhoneNo()) {
			PhoneNumInputView view = new PhoneNumInputView(activity, controller);
			ConsumeRequest req = buildConsumeRequest(activity);
			CardRequestBridge bridge = new CardRequestBridge(req);
			bridge.setResultListener(view);
			bridge.submit(view);
			// The page is pushed only after the request has been submitted and the permit has been
			// tried.
			acquireSemaphore();
			controller.pushPage(view);
		} else {
			ConsumeRequest req = buildConsumeRequest(activity);
			CardRequestBridge bridge = new CardRequestBridge(req);
			// The same object is passed under two interfaces: as ResultCallback to submit, then as
			// PayResultCallback for the result listener.
			bridge.submit((ResultCallback) this);
			bridge.setResultListener((PayResultCallback) this);
		}
	}


	/**
	 * Takes the request permit if it is free, without waiting.
	 */
	void acquireSemaphore() {
		// The tryAcquire result is discarded, so callers cannot tell whether the permit was taken.
		getApp().middlewareRequestSemaphore.tryAcquire();
	}

	/**
	 * Each call starts a fresh PasswordCheckTask thread carrying msg; nothing stops two checks
	 * from running at once.
	 */
	public void startBackgroundTask(String msg) {
		new Thread(new PasswordCheckTask(this, msg)).start();
	}


	/**
	 * 查询转账结果
	 */
	public void queryTransferStatus(String requestId, String phoneNo,
									String merchantId) {
		PayUtils.logPayload("查询转账状态");
		// The processing message is shown before sending, and onTimeout dismisses it through
		// dismissProgress.
		showProcessingMessage();
		HttpClient2 client = HttpClient2.getInstance();
		// merchantId here is the parameter, which shadows the field of the same name;
		// deviceNumber is the field and phoneNo the parameter, passed in separate positions.
		TransferStateRequest bRequest = new TransferStateRequest(activity,
				this, requestId, deviceNumber, sessionToken, cardNumber, phoneNo,
				merchantId);
		// This local shadows the handler field, so the status reply is parsed by
		// PayResponseHandler; queryRepaymentStatus sends the same request type but uses
		// ReadCardResponseHandler.
		PayResponseHandler handler = new PayResponseHandler(this);
		client.send(bRequest, handler);
	}


	/**
	 * 返回键:按业务类型回到对应的页面
	 */
	@Override
	public void cancelPending() {
		// Turning off the password-view flag comes first, so QDDrveSo no longer treats the
		// password page as active while the previous page is rebuilt.
		PayUtils.logDeviceStyle("QDPasswordView onback");
		QDDrveSo.getInstance(activity).setOnPasswordView(false);
		// A new page is built for each type. Types 3 and 4 replace the current page, while the
		// others push on top of it. Every branch ends with getAdxStatus.
		switch (bizType) {
			case 0:
				BalanceView balanceView = new BalanceView(activity, controller);
				controller.pushPage(balanceView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 1:
				PaymentView paymentView = new PaymentView(activity, controller);
				controller.pushPage(paymentView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 2:
				SkyDownloadView skyDownloadView = new SkyDownloadView(
						activity, controller);
				controller.pushPage(skyDownloadView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 3:
				// 返回到转账view
				TransferView transferView = new TransferView(activity, controller);
				controller.replacePage(transferView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 4:
				// 返回到还款view
				RepaymentView repaymentView = new RepaymentView(activity, controller);
				controller.replacePage(repaymentView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;
			case 5:
				// 返回到转账view-V2
				TransferViewV2 transferViewV2 = new TransferViewV2(activity, controller);
				controller.pushPage(transferViewV2);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 6:
				// 返回到还款view-V2
				BalanceView2 repaymentViewV2 = new BalanceView2(activity, controller);
				controller.pushPage(repaymentViewV2);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;




			// When bizType is -1 the parent's cancelPending runs, and QDDrveSo is also told the
			// next card swipe is a first swipe.
			default:
				super.cancelPending();
				QDDrveSo.getInstance(activity).setFirstBrush(true);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

		}
	}

	/**
	 * 构建支付对象
	 */
	private ConsumeRequest buildConsumeRequest(QDPayPluginActivity activity) {

		// Only runfunc and touchkey have empty fallbacks; every other bean value is passed exactly
		// as the getter returns it.
		String runfunc = consumeBean != null && consumeBean.getDisplayInfo() != null ? consumeBean.getDisplayInfo().toString() : "";
		String touchkey = consumeBean != null && consumeBean.getAddInfo() != null ? consumeBean.getAddInfo() : "";
		String location = getApp().getQdLocation();
		// The instance returned here is discarded. Unlike the other builders, this method returns
		// its request rather than sending it; startPhoneInput passes it to CardRequestBridge.
		HttpClient2.getInstance();
		// consumeBean must be non-null: runfunc and touchkey are null-guarded above, but
		// getAppSign() and the other getters are called on it directly. The amount comes from the
		// activity, not from the amount field.
		ConsumeRequest request = new ConsumeRequest(
				activity,
				this,
				consumeBean.getAppSign(),
				sessionToken,
				consumeBean.getAppOrderId(),
				deviceNumber,
				PayUtils.getIMEI2(),
				activity.getAmount(),
				runfunc,
				touchkey,
				cardNumber,
				trackData,
				location,
				pinBlock,
				"",
				consumeBean.getPayeeNo(),
				consumeBean.getPayeeName(),
				consumeBean.getPayeePhone(),
				consumeBean.getPayeeEmail(),
				consumeBean.getPayeeSign(),
				consumeBean.getPayerNo(),
				consumeBean.getPayerName(),
				consumeBean.getPayerPhone(),
				consumeBean.getPayerEmail(),
				consumeBean.getPayerSign(),
				getDeviceType(),
				consumeBean.getBackUrl(),
				getApp().getDeviceinfo(),
				"" + consumeBean.getCardType(),
				deviceNumber,
				PayUtils.getMetaDataString("channels", activity)
		);

		return request;
	}

	/**
	 * 构建空中(银行卡数据)下载对象
	 */
	private void querySkyDownload(QDPayPluginActivity activity,
								  HttpClient2 client) {
		// Every string local below falls back to "" when the bean or the value is null, except
		// bankid.
		String runfunc = skyDownloadBean != null && skyDownloadBean.getDisplayInfo() != null ? skyDownloadBean.getDisplayInfo().toString() : "";
		String touchkey = skyDownloadBean != null && skyDownloadBean.getAddInfo() != null ? skyDownloadBean.getAddInfo() : "";
		// When the bean has no serial number, a fixed fallback value is sent.
		String bankid = skyDownloadBean != null && skyDownloadBean.getSerialNumber() != null ? skyDownloadBean.getSerialNumber() : "123456";
		String location = getApp().getQdLocation();

		String payeeinfo = skyDownloadBean != null && skyDownloadBean.getPayeeNo() != null ? skyDownloadBean.getPayeeNo() : "";
		String integralInfo = skyDownloadBean != null && skyDownloadBean.getPayeeName() != null ? skyDownloadBean.getPayeeName() : "";
		// This local remark shadows the remark field, so the field is never sent in this request.
		String remark = skyDownloadBean != null && skyDownloadBean.getPayeePhone() != null ? skyDownloadBean.getPayeePhone() : "";
		String operatorId = skyDownloadBean != null && skyDownloadBean.getPayeeEmail() != null ? skyDownloadBean.getPayeeEmail() : "";
		// This local bizType shadows the int field of the same name; it holds the bean's payee
		// sign string and has no effect on dispatch.
		String bizType = skyDownloadBean != null && skyDownloadBean.getPayeeSign() != null ? skyDownloadBean.getPayeeSign() : "";


		// pinBlock is this controller's field, and payeeinfo is the bean's value with an empty
		// default; they go in different argument positions.
		BindCardRequest request = new BindCardRequest(
				activity,
				this,
				skyDownloadBean.getAppSign(),
				sessionToken,
				skyDownloadBean.getAppOrderId(),
				deviceNumber,
				PayUtils.getIMEI2(),
				runfunc,
				touchkey,
				cardNumber,
				pinBlock,
				trackData,
				location,
				getDeviceType(),
				bankid,
				"",
				payeeinfo,
				integralInfo,
				remark,
				operatorId,
				bizType,
				getApp().getDeviceinfo()

		);
		// This is the only builder that sets the method and headers itself before sending; the
		// reply goes to PayResponseListener.
		request.setMethod("POST");
		request.setHeaders(getApp().getHeader());
		PayResponseListener handler = new PayResponseListener(this);
		client.send(request, handler);
	}

	/**
	 * 构建余额查询对象
	 */
	protected void queryBalance(QDPayPluginActivity activity,
								HttpClient2 client) {

		// Each value falls back to "" when the bean or the value is null.
		String runfunc = queryBean != null && queryBean.getDisplayInfo() != null ? queryBean.getDisplayInfo().toString() : "";
		String iccard = queryBean != null && queryBean.getAddInfo() != null ? queryBean.getAddInfo() : "";
		String iccard2 = queryBean != null && queryBean.getPayeeNo() != null ? queryBean.getPayeeNo() : "";
		String multicardflag = queryBean != null && queryBean.getPayeeName() != null ? queryBean.getPayeeName() : "";
		String pinstream = queryBean != null && queryBean.getPayeePhone() != null ? queryBean.getPayeePhone() : "";
		String pboc = queryBean != null && queryBean.getPayeeEmail() != null ? queryBean.getPayeeEmail() : "";
		String bankid = queryBean != null && queryBean.getPayeeSign() != null ? queryBean.getPayeeSign() : "";
		String location = getApp().getQdLocation();

		// queryBean must be non-null for getAppSign(), although the other values are null-guarded.
		QueryRequest request = new QueryRequest(activity, this, queryBean.getAppSign(), sessionToken, queryBean.getAppOrderId(), deviceNumber, PayUtils.getIMEI2(), runfunc, iccard, cardNumber, pinBlock, trackData, location, getDeviceType(), iccard2, multicardflag, pinstream, pboc, bankid, getApp().getDeviceinfo(), deviceNumber,PayUtils.getMetaDataString("channels",activity));
		// QueryResponseListener parses the balance reply; deviceNumber appears twice in the
		// argument list above.
		QueryResponseListener handler = new QueryResponseListener(this);
		client.send(request, handler);
	}

	/**
	 * 构建转账对象
	 */
	private void inputTransferPassword(QDPayPluginActivity activity,
									   HttpClient2 client) {
		// A transfer draws on two app-held sources. transferBean supplies signing, order and payee
		// fields, and the TransferInfo view bean supplies amounts, card and phone details.
		TransferInfo viewBean = QDPayPluginApp.app.getQdTransferViewBean();
		PayUtils.logPayload("inputTransferPassword:");
		String runfunc = transferBean != null && transferBean.getDisplayInfo() != null ? transferBean.getDisplayInfo().toString() : "";
		String iccard = transferBean != null && transferBean.getAddInfo() != null ? transferBean.getAddInfo() : "";
		String issendmsg = transferBean != null && transferBean.getBackUrl() != null ? transferBean.getBackUrl() : "";
		String location = getApp().getQdLocation();

		String instCode = viewBean != null && viewBean.getSecondPhone() != null ? viewBean.getSecondPhone() : "";
		String payeePhone = viewBean != null && viewBean.getPhone() != null ? viewBean.getPhone() : "";
		String payerphone = viewBean != null && viewBean.getPayerName() != null ? viewBean.getPayerName() : "";
		// Both amounts fall back to "0" rather than "" when the view bean or the value is missing,
		// so the request always carries a number string.
		String rmbAmount = viewBean != null && viewBean.getAmount() != null ? viewBean.getAmount() : "0";
		String transferCode = viewBean != null && viewBean.getPayMoney() != null ? viewBean.getPayMoney() : "0";
		String cardno = viewBean != null && viewBean.getCardNumber() != null ? viewBean.getCardNumber() : "";
		String instName = viewBean != null && viewBean.getPayeeName() != null ? viewBean.getPayeeName() : "";
		String transferIn = viewBean != null && viewBean.getPayeeBankName() != null ? viewBean.getPayeeBankName() : "";

		// The transfer-speed position gets "" here; the V2 builder passes the bean's transfer
		// speed in its place.
		TransferRequest request = new TransferRequest(activity,
				this, transferBean.getAppSign(), sessionToken,
				transferBean.getAppOrderId(), deviceNumber,
				PayUtils.getIMEI2(), rmbAmount,
				transferCode, runfunc, iccard, cardNumber,
				trackData, location, pinBlock,
				instCode, payeePhone,
				transferBean.getPayeeNo(),
				transferBean.getPayeeSign(), transferBean.getPayeeName(),
				instName, cardno, transferIn, getDeviceType(), issendmsg, getApp().getDeviceinfo(), "", payerphone,deviceNumber,PayUtils.getMetaDataString("channels",activity));

		// The transfer reply is handled by QueryResponseHandler2.
		QueryResponseHandler2 handler2 = new QueryResponseHandler2(this);
		client.send(request, handler2);

	}

	/**
	 * 构建还款对象
	 */
	private void inputRepaymentPassword(QDPayPluginActivity activity,
										HttpClient2 client) {
		// Follows inputTransferPassword field for field, but draws on repaymentBean and the
		// RepaymentForm view bean.
		RepaymentForm viewBean = QDPayPluginApp.app.getQdRepaymentViewBean();
		PayUtils.logPayload("inputRepaymetPassword:");
		String runfunc = repaymentBean != null && repaymentBean.getDisplayInfo() != null ? repaymentBean.getDisplayInfo().toString() : "";
		String iccard = repaymentBean != null && repaymentBean.getAddInfo() != null ? repaymentBean.getAddInfo() : "";
		String issendmsg = repaymentBean != null && repaymentBean.getBackUrl() != null ? repaymentBean.getBackUrl() : "";

		String location = getApp().getQdLocation();

		// The backup phone and the phone fill the same two positions that a transfer fills with
		// the second phone and the phone.
		String instCode = viewBean != null && viewBean.getBackupPhone() != null ? viewBean.getBackupPhone() : "";
		String payeePhone = viewBean != null && viewBean.getPhone() != null ? viewBean.getPhone() : "";
		String payerphone = viewBean != null && viewBean.getPayerName() != null ? viewBean.getPayerName() : "";
		String rmbAmount = viewBean != null && viewBean.getRepayAmount() != null ? viewBean.getRepayAmount() : "0";
		String transferCode = viewBean != null && viewBean.getPayMoney() != null ? viewBean.getPayMoney() : "0";
		String cardno = viewBean != null && viewBean.getCardNumber() != null ? viewBean.getCardNumber() : "";
		String instName = viewBean != null && viewBean.getCardholderName() != null ? viewBean.getCardholderName() : "";
		String transferIn = viewBean != null && viewBean.getBankName() != null ? viewBean.getBankName() : "";


		RepaymentRequest request = new RepaymentRequest(activity,
				this, repaymentBean.getAppSign(), sessionToken,
				repaymentBean.getAppOrderId(), deviceNumber,
				PayUtils.getIMEI2(), rmbAmount,
				transferCode, runfunc, iccard, cardNumber,
				trackData, location, pinBlock,
				instCode, payeePhone,
				repaymentBean.getPayeeNo(), repaymentBean.getPayeeSign(),
				repaymentBean.getPayeeName(),
				instName, cardno, transferIn, getDeviceType(), issendmsg, getApp().getDeviceinfo(), "", payerphone, deviceNumber, PayUtils.getMetaDataString("channels", activity));

		// The repayment reply is handled by RefundResponseHandler.
		RefundResponseHandler handler = new RefundResponseHandler(this);
		client.send(request, handler);
	}

	/**
	 * V2 transfers take every value from transferBeanV2 alone, including the payer name and
	 * transfer speed that V1 takes from the view bean or leaves empty.
	 */
	private void inputTransferPasswordV2(QDPayPluginActivity activity,
										 HttpClient2 client) {
		PayUtils.logPayload("inputTransferPassword:");
		String runfunc = transferBeanV2 != null && transferBeanV2.getDisplayInfo() != null ? transferBeanV2.getDisplayInfo().toString() : "";
		String iccard = transferBeanV2 != null && transferBeanV2.getAddInfo() != null ? transferBeanV2.getAddInfo() : "";
		String issendmsg = transferBeanV2 != null && transferBeanV2.getBackUrl() != null ? transferBeanV2.getBackUrl() : "";

		String location = getApp().getQdLocation();

		String instCode = transferBeanV2 != null && transferBeanV2.getTransferPayeePhone() != null ? transferBeanV2.getTransferPayeePhone() : "";
		String payeePhone = transferBeanV2 != null && transferBeanV2.getPayerPhone() != null ? transferBeanV2.getPayerPhone() : "";
		// A float amount is turned into text by concatenation, so 12.5f gives "12.5" and 100f
		// gives "100.0"; exactly 0.0f gives "0". A null bean still fails later at getAppSign().
		String rmbAmount = transferBeanV2 != null &&  transferBeanV2.getTransferMoney() !=0.0f? transferBeanV2.getTransferMoney()+"" : "0";
		String transferCode = transferBeanV2 != null &&  transferBeanV2.getPayMoney() !=0.0f ? transferBeanV2.getPayMoney()+"" : "0";
		String cardno = transferBeanV2 != null && transferBeanV2.getPayeeCardNo() != null ? transferBeanV2.getPayeeCardNo() : "";
		String instName = transferBeanV2 != null && transferBeanV2.getTransferPayeeName() != null ? transferBeanV2.getTransferPayeeName() : "";
		String transferIn = transferBeanV2 != null && transferBeanV2.getPayeeBankName() != null ? transferBeanV2.getPayeeBankName() : "";

		TransferRequest request = new TransferRequest(activity,
				this, transferBeanV2.getAppSign(), sessionToken,
				transferBeanV2.getAppOrderId(), deviceNumber,
				PayUtils.getIMEI2(), rmbAmount,
				transferCode, runfunc, iccard, cardNumber,
				trackData, location, pinBlock,
				instCode, payeePhone,
				transferBeanV2.getPayeeNo(),
				transferBeanV2.getPayeeSign(),
				transferBeanV2.getPayeeName(),
				instName, cardno, transferIn, getDeviceType(),
				issendmsg, getApp().getDeviceinfo(), transferBeanV2.getTransferSpeed(), transferBeanV2.getPayerName(),
				deviceNumber, PayUtils.getMetaDataString("channels", activity));

		// The V2 transfer reply goes to QueryResponseHandler, not to QueryResponseHandler2 as in
		// V1.
		QueryResponseHandler handler2 = new QueryResponseHandler(this);
		client.send(request, handler2);
	}

	/**
	 * 构建还款对象
	 *
	 * @param activity
	 *            当前activity
	 */
	private void inputRepaymentPasswordV2(QDPayPluginActivity activity,
										  HttpClient2 client) {
		PayUtils.logDeviceStyle("inputRepaymetPasswordV2:");
		String runfunc = repaymentBeanV2 != null && repaymentBeanV2.getDisplayInfo() != null ? repaymentBeanV2.getDisplayInfo().toString() : "";
		String iccard = repaymentBeanV2 != null && repaymentBeanV2.getAddInfo() != null ? repaymentBeanV2.getAddInfo() : "";
		String issendmsg = repaymentBeanV2 != null && repaymentBeanV2.getBackUrl() != null ? repaymentBeanV2.getBackUrl() : "";

		String location = getApp().getQdLocation();

		String instCode = repaymentBeanV2 != null && repaymentBeanV2.getTransferPayeePhone() != null ? repaymentBeanV2.getTransferPayeePhone() : "";
		String payeePhone = repaymentBeanV2 != null && repaymentBeanV2.getPayerPhone() != null ? repaymentBeanV2.getPayerPhone() : "";
		// Amounts are turned into text by the same float rule as the V2 transfer, with "0" for a
		// zero value.
		String rmbAmount = repaymentBeanV2 != null && repaymentBeanV2.getTransferMoney() != 0.0f ? repaymentBeanV2.getTransferMoney()+"" : "0";
		String transferCode = repaymentBeanV2 != null && repaymentBeanV2.getPayMoney() != 0.0f ? repaymentBeanV2.getPayMoney()+""  : "0";
		String cardno = repaymentBeanV2 != null && repaymentBeanV2.getPayeeCardNo() != null ? repaymentBeanV2.getPayeeCardNo() : "";
		String instName = repaymentBeanV2 != null && repaymentBeanV2.getTransferPayeeName() != null ? repaymentBeanV2.getTransferPayeeName() : "";
		String transferIn = repaymentBeanV2 != null && repaymentBeanV2.getPayeeBankName() != null ? repaymentBeanV2.getPayeeBankName() : "";


		// The argument order matches inputTransferPasswordV2, but with a RepaymentRequest; the
		// reply goes to TransferResponseHandler.
		RepaymentRequest request = new RepaymentRequest(activity,
				this, repaymentBeanV2.getAppSign(), sessionToken,
				repaymentBeanV2.getAppOrderId(), deviceNumber,
				PayUtils.getIMEI2(), rmbAmount,
				transferCode, runfunc, iccard, cardNumber,
				trackData, location, pinBlock,
				instCode, payeePhone,
				repaymentBeanV2.getPayeeNo(), repaymentBeanV2.getPayeeSign(),
				repaymentBeanV2.getPayeeName(),
				instName, cardno, transferIn, getDeviceType(), issendmsg, getApp().getDeviceinfo(),
				repaymentBeanV2.getTransferSpeed(), repaymentBeanV2.getPayerName(), deviceNumber, PayUtils.getMetaDataString("channels", activity));

		TransferResponseHandler handler = new TransferResponseHandler(this);
		client.send(request, handler);
	}


	/**
	 * 超时
	 */
	@Override
	public void onTimeout(ErrorInfo info, String msg) {
		// The request that timed out is identified by its runtime class. Every timeout first
		// dismisses progress and tries to take the request permit; only the consume branch
		// releases it again.
		dismissProgress();
		acquireSemaphore();
		if (info instanceof ConsumeRequest) {
			PayUtils.logDeviceStyle("消费超时");
			QDPayPluginApp.app.middlewareRequestSemaphore.release();
			// what 71 with a null obj is the same code onPayResult posts with a real ConsumeInfo,
			// so the receiver must accept null.
			Message message = new Message();
			message.obj = null;
			message.what = 71;
			uiHandler.sendMessage(message);
		} else if (info instanceof QueryRequest) {
			PayUtils.logPayload("查询余额超时");
			showSimpleAlert(msg, null);
		} else if (info instanceof BindCardRequest) {
			// what 6 is the only timeout message that carries a text string as its obj.
			Message message = new Message();
			message.what = 6;
			message.obj = "银行卡空中下载超时";
			uiHandler.sendMessage(message);
		} else if (info instanceof TransferRequest) {
			// 超时：交易结果未知
			Message message = new Message();
			message.what = 52;
			uiHandler.sendMessage(message);
		} else if (info instanceof RepaymentRequest) {
			Message message = new Message();
			message.what = 62;
			uiHandler.sendMessage(message);
		} else if (info instanceof TransferStateRequest) {
			showSimpleAlert(msg, null);
		} else {
			showSimpleAlert(msg, null);

		}
	}

	/**
	 * Saves a completed transfer for later reuse, tagged with kind 1. status must be a
	 * TransferResult or the cast throws; a null status saves nothing.
	 */
	public void logTransferStatus(Credentials status, String otherMsg) {
		if (status != null) {
			TransferResult transferstatus = (TransferResult) status;
			TransferInfo input = QDPayPluginApp.app
					.getQdTransferViewBean();
			String phonenumber = "";
			String merchantcode = "";

			if (input != null) {
				// The first value saved is the view bean's second phone and the second its
				// phone; both stay empty when there is no view bean.
				phonenumber = input.getSecondPhone();
				merchantcode = input.getPhone();
			}
			PayUtils.saveTransferRepaymentBank(
					transferstatus.getPayeeBankName(), transferstatus.getPayeeCardNo(),
					transferstatus.getPayeeName(), phonenumber, merchantcode,
					transferstatus.getCardNo(), transferstatus.getBankName(),
					transferstatus.getTransferMoney(), transferstatus.getPayMoney(),
					transferstatus.getHandlingMoney(), transferstatus.getAppOrderId(),
					transferstatus.getInsertTime(), otherMsg,
					1);
		}
	}

	/**
	 * The repayment counterpart of logTransferStatus: it casts to RepaymentResult, takes the
	 * backup phone and phone from the RepaymentForm, and saves with kind 2.
	 */
	public void logRepaymentStatus(Credentials status, String otherMsg) {
		if (status != null) {
			RepaymentResult refundStatus = (RepaymentResult) status;
			RepaymentForm input = QDPayPluginApp.app
					.getQdRepaymentViewBean();
			String phonenumber = "";
			String merchantcode = "";

			if (input != null) {
				phonenumber = input.getBackupPhone();
				merchantcode = input.getPhone();
			}

			PayUtils.saveTransferRepaymentBank(
					refundStatus.getPayeeBankName(), refundStatus.getPayeeCardNo(),
					refundStatus.getPayeeName(), phonenumber, merchantcode,
					refundStatus.getCardNo(), refundStatus.getBankName(),
					refundStatus.getTransferMoney(), refundStatus.getPayMoney(),
					refundStatus.getHandlingMoney(), refundStatus.getAppOrderId(),
					refundStatus.getInsertTime(), otherMsg,
					2);
		}
	}

	@Override
	public void onPayResult(ConsumeInfo obj) {
		// The permit is tried and then released, so the release happens whether or not the take
		// succeeded, before the result is posted as what 71.
		acquireSemaphore();
		QDPayPluginApp.app.middlewareRequestSemaphore.release();
		Message message = new Message();
		message.obj = obj;
		message.what = 71;
		uiHandler.sendMessage(message);
	}

	public void queryRepaymentStatus(String requestId, String phoneNo,
									 String merchantId) {
		PayUtils.logPayload("查询还款状态");
		showProcessingMessage();
		HttpClient2 client = HttpClient2.getInstance();
		TransferStateRequest bRequest = new TransferStateRequest(activity,
				this, requestId, deviceNumber, sessionToken, cardNumber, phoneNo,
				merchantId);
		ReadCardResponseHandler handler = new ReadCardResponseHandler(this);
		client.send(bRequest, handler);
	}

	/**
	 * Picks the page for a consume result. A null info means the result is unknown and the page is
	 * marked not ready. A code other than 1 means failure. With code 1, sucFlag -1 fails, 0 is
	 * unknown but ready, 1 with an order id shows the success view, and every other case fails.
	 * Code and sucFlag are parsed with Integer.parseInt, so non-numeric text throws.
	 */
	void showConsumeResult(ConsumeInfo info) {
		TransactionResultPage resultView = new TransactionResultPage(activity, controller);
		if (info == null) {
			resultView.ready = false;
			// The unknown-result page is filled from the app's card number and guid and the
			// activity's amount, not from info.
			resultView.setCardNo(getApp().getCardNum());
			resultView.setRemark(getApp().getGuid());
			resultView.setBankMessage(activity.getAmount());
			resultView.getCallback().onResultUnknown(null);
			controller.pushPage(resultView);
		} else {
			PayUtils.log("code : " + info.getCode() + ";  desc:" + info.getDesc());
			if (Integer.parseInt(info.getCode()) != 1) {
				resultView.getCallback().onPayFailed(info);
				controller.pushPage(resultView);
			} else {
				int sucFlag = Integer.parseInt(info.getSucFlag());
				PayUtils.log("sucflag:: " + sucFlag);
				switch (sucFlag) {
					case -1:
						resultView.getCallback().onPayFailed(info);
						controller.pushPage(resultView);
						break;
					case 0:
						resultView.ready = true;
						resultView.setCardNo(getApp().getCardNum());
						resultView.setRemark(getApp().getGuid());
						resultView.setBankMessage(activity.getAmount());
						resultView.getCallback().onResultUnknown(info);
						controller.pushPage(resultView);
						break;
					case 1:
						// For example code "1", sucFlag "1" and order id "A1" lead to the success
						// view; sucFlag "1" with an empty order id falls through to the failure
						// page below.
						if (info.getAppOrderId() != null && info.getAppOrderId().length() > 0) {
							String cardTypeName = "";
							// Card type "1" picks the debit-card text and "2" the credit-card
							// text, with case ignored; any other value leaves the name empty.
							// getCardType() must not be null.
							if (info.getCardType().equalsIgnoreCase("1")) {
								cardTypeName = activity.getResources().getString(StringRes.getStringId(packageName, "qd_debitcard"));
							} else if (info.getCardType().equalsIgnoreCase("2")) {
								cardTypeName = activity.getResources().getString(StringRes.getStringId(packageName, "qd_creditcard"));
							}
							// 无值的项以"-99"占位
							String[] orderInfo = new String[8];
							if (info.getPayeeName() != null) {
								orderInfo[0] = info.getPayeeName();
							} else {
								orderInfo[0] = "-99";
							}
							if (info.getPayeeNo() != null) {
								orderInfo[1] = info.getPayeeNo();
							} else {
								orderInfo[1] = "-99";
							}
							orderInfo[2] = PayUtils.maskCardNo(info.getCardNo(), 6, 4);
							// Bank name and card type name are joined by two spaces; if the type
							// was unmatched the entry ends in those two spaces.
							orderInfo[3] = info.getBankCardName() + "  " + cardTypeName;
							orderInfo[4] = info.getAppOrderId();
							if (info.getModifyTime() != null) {
								orderInfo[5] = info.getModifyTime();
							} else {
								orderInfo[5] = "-99";
							}
							// The pay money is shown with a " 元" suffix. For the remark, an empty
							// value is treated like null and gets the placeholder too.
							orderInfo[6] = info.getPayMoney() + " 元";
							if (info.getRemark() != null && !"".equals(info.getRemark())) {
								orderInfo[7] = info.getRemark();
							} else {
								orderInfo[7] = "-99";
							}
							// The order id is stored on the app before the success view is pushed.
							getApp().appOrderid = info.getAppOrderId();
							TransactionSuccessView confirmView = new TransactionSuccessView(activity, controller, orderInfo);
							controller.pushPage(confirmView);
							// This break sits inside the order-id check, so a missing or empty
							// order id falls through to the failure page.
							break;
						}
						resultView.getCallback().onPayFailed(info);
						controller.pushPage(resultView);
						break;
					default:
						resultView.getCallback().onPayFailed(info);
						controller.pushPage(resultView);
						break;
				}
			}
		}
	}

	/**
	 * A detail page is shown only when result is non-null, its order id is non-empty and sucFlag
	 * is "1" or "2". Any other flag posts what 62 with the result attached, and a null result or
	 * empty order id posts 62 with no obj. getAppOrderId() must not return null.
	 */
	void showRepaymentResult(RepaymentResult result) {
		if (result != null && result.getAppOrderId().length() != 0) {
			if (!"1".equals(result.getSucFlag()) && !"2".equals(result.getSucFlag())) {
				Message message = new Message();
				message.obj = result;
				message.what = 62;
				uiHandler.sendMessage(message);
			} else {
				ChoiceView view = new ChoiceView(activity, controller);
				// The regex matches a literal backslash followed by n, so a message holding the
				// two characters \n becomes a real line break.
				view.setState(1, result.getResMsg().replaceAll("\\\\n", "\n"));
				// Each item is a label and its value joined into the pair's name, with an empty
				// pair value; amounts get a "元" suffix and the remark line is added only when
				// non-empty.
				List items = new ArrayList<>();
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_order_number")) + result.getAppOrderId(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_time_payment")) + result.getInsertTime(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_issuing_bank")) + result.getBankName(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_payer_number"))
						+ PayUtils.maskCardNo(result.getCardNo(), 6, 4), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_repayment_amount")) + result.getTransferMoney()
						+ "元", ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_repayment_fee")) + result.getHandlingMoney() + "元",
						""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_total_amount")) + result.getPayMoney() + "元",
						""));
				if (result.getRemark() != null && !"".equals(result.getRemark())) {
					items.add(new BasicNameValuePair(activity.getResources()
							.getString(StringRes.getStringId(packageName, "payplugin_remarks")) + result.getRemark(), ""));
				}
				view.setItems(items);
				view.setNotice(result.getMsg());
				view.setTitle(activity.getResources().getString(StringRes.getStringId(packageName, "payplugin_repayment_processing")));
				view.setBottomText(activity.getResources().getString(StringRes.getStringId(packageName, "payplugin_complete")));
				// The selected index is 1 on these detail pages, 2 on failure pages and 0 on
				// unknown-result pages; all three kinds share RepaymentResultListener.
				view.setSelectedIndex(1);
				view.setSelectedItem(result);
				view.setSelectListener(new RepaymentResultListener(this));
				controller.pushPage(view);
			}
		} else {
			Message message = new Message();
			message.what = 62;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Same decision as showRepaymentResult, using what 52. The bank and card lines show the
	 * payee's bank and payee card number, not the payer's.
	 */
	void showTransferResult(TransferResult result) {
		if (result != null && result.getAppOrderId().length() != 0) {
			if (!"1".equals(result.getSucFlag()) && !"2".equals(result.getSucFlag())) {
				Message message = new Message();
				message.obj = result;
				message.what = 52;
				uiHandler.sendMessage(message);
			} else {
				ChoiceView view = new ChoiceView(activity, controller);
				view.setState(1, result.getResMsg().replaceAll("\\\\n", "\n"));
				List items = new ArrayList<>();
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_order_number")) + result.getAppOrderId(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_time_payment")) + result.getInsertTime(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_issuing_bank")) + result.getPayeeBankName(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_payer_number"))
						+ PayUtils.maskCardNo(result.getPayeeCardNo(), 6, 4), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_transfer_amount")) + result.getTransferMoney()
						+ "元", ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_transfer_fee")) + result.getHandlingMoney() + "元",
						""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getStringId(packageName, "payplugin_total_amount")) + result.getPayMoney() + "元",
						""));
				if (result.getRemark() != null && !"".equals(result.getRemark())) {
					items.add(new BasicNameValuePair(activity.getResources()
							.getString(StringRes.getStringId(packageName, "payplugin_remarks")) + result.getRemark(), ""));
				}
				view.setItems(items);
				view.setNotice(result.getMsg());
				view.setTitle(activity.getResources().getString(StringRes.getStringId(packageName, "payplugin_transfer_processing")));
				view.setBottomText(activity.getResources().getString(StringRes.getStringId(packageName, "payplugin_complete")));
				view.setSelectedIndex(1);
				view.setSelectedItem(result);
				view.setSelectListener(new TransferResultListener(this));
				controller.pushPage(view);
			}
		} else {
			Message message = new Message();
			message.what = 52;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Copies a transfer-state reply into a TransferResult field by field, then builds a JSON copy
	 * with lower-case keys and stores it with setRawObject.
	 */
	TransferResult buildTransferResult(TransferStateInfo r) {
		TransferResult entity = new TransferResult();
		entity.setFirst(r.getResCode());
		entity.setSecond(r.getResMsg());
		entity.setTransferMoney(r.getTransferMoney());
		entity.setPayeeName(r.getPayeeName());
		entity.setPayeeCardNo(r.getPayeeCardNo());
		entity.setPayeeBankName(r.getPayeeBankName());
		entity.setAppOrderId(r.getAppOrderId());
		entity.setSucFlag(r.getSucFlag());
		entity.setPayMoney(r.getPayMoney());
		entity.setPayeeCardType(r.getPayeeCardType());
		entity.setCardType(r.getCardType());
		entity.setCardNo(r.getCardNo());
		entity.setBankName(r.getBankName());
		entity.setHandlingMoney(r.getHandlingMoney());
		entity.setInsertTime(r.getInsertTime());
		entity.setMsg(r.getMsg());
		entity.setTransAgent(r.getTransAgent());
		entity.setTransAgentNo(r.getTransAgentNo());

		// The JSON copy leaves out bank name, handling money and insert time, and always
		// writes an empty remark. On JSONException the entity is returned without JSON set.
		JSONObject json = new JSONObject();
		try {
			json.put("rescode", r.getResCode());
			json.put("resmsg", r.getResMsg());
			json.put("transfermoney", r.getTransferMoney());
			json.put("payeename", r.getPayeeName());
			json.put("payeecardno", r.getPayeeCardNo());
			json.put("payeebankname", r.getPayeeBankName());
			json.put("apporderid", r.getAppOrderId());
			json.put("sucflag", r.getSucFlag());
			json.put("paymoney", r.getPayMoney());
			json.put("payeecardtype", r.getPayeeCardType());
			json.put("cardtype", r.getCardType());
			json.put("cardno", r.getCardNo());
			json.put("msg", r.getMsg());
			json.put("transagent", r.getTransAgent());
			json.put("transagentno", r.getTransAgentNo());
			json.put("remark", "");
			entity.setRawObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * The same copy as buildTransferResult, but into a RepaymentResult, with the JSON stored
	 * through setJson; the JSON again omits bank name, handling money and insert time, and its
	 * remark is empty.
	 */
	RepaymentResult buildRepaymentResult(TransferStateInfo r) {
		RepaymentResult entity = new RepaymentResult();
		entity.setFirst(r.getResCode());
		entity.setSecond(r.getResMsg());
		entity.setTransferMoney(r.getTransferMoney());
		entity.setPayeeName(r.getPayeeName());
		entity.setPayeeCardNo(r.getPayeeCardNo());
		entity.setPayeeBankName(r.getPayeeBankName());
		entity.setAppOrderId(r.getAppOrderId());
		entity.setSucFlag(r.getSucFlag());
		entity.setPayMoney(r.getPayMoney());
		entity.setPayeeCardType(r.getPayeeCardType());
		entity.setCardType(r.getCardType());
		entity.setCardNo(r.getCardNo());
		entity.setBankName(r.getBankName());
		entity.setHandlingMoney(r.getHandlingMoney());
		entity.setInsertTime(r.getInsertTime());
		entity.setMsg(r.getMsg());
		entity.setTransAgent(r.getTransAgent());
		entity.setTransAgentNo(r.getTransAgentNo());

		JSONObject json = new JSONObject();
		try {
			json.put("rescode", r.getResCode());
			json.put("resmsg", r.getResMsg());
			json.put("transfermoney", r.getTransferMoney());
			json.put("payeename", r.getPayeeName());
			json.put("payeecardno", r.getPayeeCardNo());
			json.put("payeebankname", r.getPayeeBankName());
			json.put("apporderid", r.getAppOrderId());
			json.put("sucflag", r.getSucFlag());
			json.put("paymoney", r.getPayMoney());
			json.put("payeecardtype", r.getPayeeCardType());
			json.put("cardtype", r.getCardType());
			json.put("cardno", r.getCardNo());
			json.put("msg", r.getMsg());
			json.put("transagent", r.getTransAgent());
			json.put("transagentno", r.getTransAgentNo());
			json.put("remark", "");
			entity.setJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * Failure page with state 2 and an empty title: the first item gives the failure reason, and
	 * the remark is added only when non-empty. result must be non-null, and unlike the detail
	 * pages no selected item is attached.
	 */
	void showTransferFailure(TransferResult result) {
		ChoiceView view = new ChoiceView(activity, controller);
		view.setState(2, "交易失败");

		List items = new ArrayList<>();
		items.add(new BasicNameValuePair("失败原因：" + result.getResMsg(), ""));

		if (result.getRemark() != null && !"".equals(result.getRemark())) {
			items.add(new BasicNameValuePair("备注：" + result.getRemark(), ""));
		}
		view.setItems(items);
		view.setTitle("");
		view.setBottomText("重新交易");
		view.setSelectedIndex(2);
		view.setSelectListener(new TransferResultListener(this));
		controller.pushPage(view);
	}

	void showRepaymentFailure(RepaymentResult result) {
		ChoiceView view = new ChoiceView(activity, controller);
		view.setState(2, "交易失败");

		List items = new ArrayList<>();
		items.add(new BasicNameValuePair("失败原因：" + result.getResMsg(), ""));

		if (result.getRemark() != null && !"".equals(result.getRemark())) {
			items.add(new BasicNameValuePair("备注：" + result.getRemark(), ""));
		}
		view.setItems(items);
		view.setTitle("");
		view.setBottomText("重新交易");
		view.setSelectedIndex(2);
		view.setSelectListener(new RepaymentResultListener(this));

		controller.pushPage(view);
	}

	/**
	 * Unknown-result page with state -1 and selected index 0; the result is attached as the
	 * selected item, and TransferResultListener receives the selection.
	 */
	void showUnknownTransferResult(TransferResult result) {
		ChoiceView view = new ChoiceView(activity, controller);
		view.setState(-1, "交易结果未知");
		view.setTitle("");
		view.setBottomText("刷新交易结果");
		view.setSelectedIndex(0);
		view.setSelectedItem(result);
		view.setSelectListener(new TransferResultListener(this));
		controller.pushPage(view);
	}

	/**
	 * The repayment twin of showUnknownTransferResult, wired to RepaymentResultListener.
	 */
	void showUnknownRepaymentResult(RepaymentResult result) {
		ChoiceView view = new ChoiceView(activity, controller);
		view.setState(-1, "交易结果未知");
		view.setTitle("");
		view.setBottomText("刷新交易结果");
		view.setSelectedIndex(0);
		view.setSelectedItem(result);
		view.setSelectListener(new RepaymentResultListener(this));
		controller.pushPage(view);
	}

	/**
	 * 根据业务类型发起对应请求
	 */
	public void dispatchBusiness() {
		// QDDrveSo is shut down before any request goes out, so the card device is released even
		// when bizType is -1 and nothing is sent.
		QDDrveSo.getInstance(activity).onDestroy();
		HttpClient2 client = HttpClient2.getInstance();
		switch (bizType) {
			case 0:
				// 联网查余额
				PayUtils.logDeviceStyle("联网查余额");
				queryBalance(activity, client);
				break;
			case 1:
				// Consume does not build a request here; it posts what 101 to uiHandler with no
				// obj.
				uiHandler.sendEmptyMessage(101);
				break;
			case 2:
				// 空中下载流程
				PayUtils.logDeviceStyle("空中下载>>>");
				querySkyDownload(activity, client);
				break;

			case 3:
				inputTransferPassword(activity, client);
				break;

			case 4:
				inputRepaymentPassword(activity, client);
				break;
			case 5:
				inputTransferPasswordV2(activity, client);
				break;
			case 6:
				inputRepaymentPasswordV2(activity, client);
				break;
			// bizType -1 sends nothing, and there is no message or alert in that case.
			default:
				break;
		}
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setTrackData(String trackData) {
		this.trackData = trackData;
	}

	@Override
	public void onShow() {
		super.onShow();
		setupBackButton();
	}

	/**
	 * Runs from onShow. It reverses the hidden back button set in the constructor, hides the right
	 * button, clears the nav bar padding and routes back clicks through ActionClickListener.
	 */
	public void setupBackButton() {
		controller.getRightButton().setVisibility(View.INVISIBLE);
		controller.getNavBar().setPadding(0, 0, 0, 0);
		controller.getBackButton().setVisibility(View.VISIBLE);
		controller.getBackButton().setOnClickListener(
				new ActionClickListener(this));

	}

	/**
	 * The password view shows the client request type, the cardNumber field and the amount field.
	 * amount is empty unless request type 601 or setAmount filled it. The view's root then becomes
	 * this page's content.
	 */
	public void showPasswordView() {
		PayUtils.logDeviceStyle("输入密码界面--银行卡号：" + getCardNumber());
		passwordView.showPayInfo(getApp().getClientReqType(), getCardNumber(),
				getAmount());
		setView(passwordView.getRootView());
	}


}
