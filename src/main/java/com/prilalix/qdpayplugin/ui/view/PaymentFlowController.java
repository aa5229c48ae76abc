package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prilalix.form.Credentials;
import com.prilalix.http.ErrorInfo;
import com.prilalix.http.HttpClient2;
import com.prilalix.http.task.BackgroundWorker;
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

	int drveStatus = 0;
	PasswordView passwordView;
	BackgroundWorker worker;

	private static String systemOutName = "System.out";

	public Handler uiHandler;


	private int bizType = -1;

	private ClientQueryBean queryBean;
	private ClientSkydownloadBean skyDownloadBean;
	private ConsumeBean consumeBean;

	ClientTransferBean transferBean;
	RepaymentBean repaymentBean;
	ClientTransferBeanV2 transferBeanV2;
	RepaymentBeanV2 repaymentBeanV2;

	private String merchantCode = "";
	private String merchantId = "";
	private String phoneNumber = "";
	private String deviceType = "T";
	String sessionKey = "";
	private final int noneCode = -100;
	Handler handler = new ResultForwardHandler(this, Looper.getMainLooper());

	String requestId = "";
	String sessionToken = "";
	String payerName = "";
	/**
	 * 银行卡号
	 */
	String cardNumber = "";
	String amount = "";
	String extraInfo = "";
	String payeeInfo = "";
	public boolean inProgress = false;
	long startTime = 0;

	public PaymentFlowController(QDPayPluginActivity context, NavigationController nav) {
		super(context, nav);
		// Both handlers are bound to the main looper, so messages posted from worker threads are
		// handled on the UI thread.
		uiHandler = new MainMessageHandler(this, Looper.getMainLooper());
		// activity must be assigned before initBizType runs, because the 601 case reads
		// activity.getAmount().
		this.activity = context;
		initBizType();//初始化业务类型
		// Set before the password view is built; cancelPending clears it again.
		QDDrveSo.getInstance(activity).setOnPasswordView(true);
		passwordView = new PasswordView(activity);
		drveStatus = QDDrveSo.getInstance(activity).getElflnStatus();
		passwordView.setDeviceIcon(drveStatus);

		nav.getBackButton().setVisibility(View.INVISIBLE);
		worker = new BackgroundWorker(activity, this);

		new Thread(new LogRunnable(this)).start();

		QDDrveSo.getInstance(activity).setPwdelfinSatatusListener(new ElfinStatusHandler(this));
		passwordView.setCallback(new ViewStringForwarder(this));

		// Bean references are taken once here and never reassigned in this class; if the app later
		// replaces a bean, this controller keeps the old one.
		queryBean = getApp().getClientQueryBean();
		consumeBean = getApp().getClientConsumeBean();
		skyDownloadBean = getApp().getClientSkydownloadBean();

		transferBean = QDPayPluginApp.app.getClientTransferBean();
		repaymentBean = QDPayPluginApp.app.getClientRepaymentBean();
		transferBeanV2 = QDPayPluginApp.app.getClientTransferBeanV2();
		repaymentBeanV2 = QDPayPluginApp.app.getClientRepaymentBeanV2();

	}

	/**
	 * Maps the client request type to bizType 0..6; any other type gives -1. cancelPending and
	 * dispatchBusiness switch on these same values, so all three must change together. Only 601
	 * copies the amount from the activity.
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
	 * With phone input shown, the phone view receives the result and the semaphore is acquired
	 * before it is pushed; otherwise this controller is both the submit callback and the result
	 * listener.
	 */
	public void startPhoneInput() {
		if (QDPayPluginApp.app.isShowInputPhoneNo()) {
			PhoneNumInputView view = new PhoneNumInputView(activity, navigator);
			ConsumeRequest req = buildConsumeRequest(activity);
			CardRequestBridge bridge = new CardRequestBridge(req);
			bridge.setResultListener(view);
			bridge.submit(view);
			acquireSemaphore();
			navigator.pushPage(view);
		} else {
			ConsumeRequest req = buildConsumeRequest(activity);
			CardRequestBridge bridge = new CardRequestBridge(req);
			bridge.submit((ResultCallback) this);
			bridge.setResultListener((PayResultCallback) this);
		}
	}


	public void startBackgroundTask(String msg) {
		// Each call starts a new thread; nothing here stops or reuses an earlier one.
		new Thread(new PasswordCheckTask(this, msg)).start();
	}


	/**
	 * 查询转账结果
	 */
	public void queryTransferStatus(String requestId, String phoneNo,
									String merchantId) {
		PayUtils.logPayload("查询转账状态");
		showProgress();
		HttpClient2 client = HttpClient2.getInstance();
		// requestId and merchantId here are the parameters, which shadow fields of the same names;
		// phoneNumber is the field and phoneNo the parameter, passed in separate positions.
		TransferStateRequest bRequest = new TransferStateRequest(activity,
				this, requestId, phoneNumber, sessionToken, cardNumber, phoneNo,
				merchantId);
		PayResponseHandler handler = new PayResponseHandler(this);
		client.execute(bRequest, handler);
	}


	/**
	 * 返回键:按业务类型回到对应的页面
	 */
	@Override
	public void cancelPending() {
		PayUtils.logDeviceStyle("QDPasswordView onback");
		// Clears the flag that the constructor set to true before leaving this page.
		QDDrveSo.getInstance(activity).setOnPasswordView(false);
		switch (bizType) {
			case 0:
				BalanceView balanceView = new BalanceView(activity, navigator);
				navigator.pushPage(balanceView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 1:
				PaymentView paymentView = new PaymentView(activity, navigator);
				navigator.pushPage(paymentView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 2:
				SkyDownloadView skyDownloadView = new SkyDownloadView(
						activity, navigator);
				navigator.pushPage(skyDownloadView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 3:
				// 返回到转账view
				TransferView transferView = new TransferView(activity, navigator);
				// Transfer and repayment V1 replace the current page; every other case pushes a
				// new one.
				navigator.replacePage(transferView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 4:
				// 返回到还款view
				RepaymentView repaymentView = new RepaymentView(activity, navigator);
				navigator.replacePage(repaymentView);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;
			case 5:
				// 返回到转账view-V2
				TransferViewV2 transferViewV2 = new TransferViewV2(activity, navigator);
				navigator.pushPage(transferViewV2);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;

			case 6:
				// 返回到还款view-V2
				RepaymentViewV2 repaymentViewV2 = new RepaymentViewV2(activity, navigator);
				navigator.pushPage(repaymentViewV2);
				QDDrveSo.getInstance(activity).getAdxStatus();
				break;




			default:
				// For bizType -1 the base back behaviour runs, and the first-brush flag is set
				// again.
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

		String runfunc = consumeBean != null && consumeBean.getRunFunc() != null ? consumeBean.getRunFunc().toString() : "";
		String touchkey = consumeBean != null && consumeBean.getTouchKey() != null ? consumeBean.getTouchKey() : "";
		String location = getApp().getQdLocation();
		HttpClient2.getInstance();
		// consumeBean must be non-null: runfunc and touchkey are null-guarded above, but
		// getAppId() and the other getters are called on it directly. The amount comes from the
		// activity, not from the amount field.
		ConsumeRequest request = new ConsumeRequest(
				activity,
				this,
				consumeBean.getAppId(),
				sessionToken,
				consumeBean.getMerchantId(),
				phoneNumber,
				PayUtils.getIMEI2(),
				activity.getAmount(),
				runfunc,
				touchkey,
				cardNumber,
				payerName,
				location,
				payeeInfo,
				"",
				consumeBean.getIcCard(),
				consumeBean.getIcCard2(),
				consumeBean.getMultiCardFlag(),
				consumeBean.getPinStream(),
				consumeBean.getPboc(),
				consumeBean.getBankId(),
				consumeBean.getCardSeqNo(),
				consumeBean.getTrack2(),
				consumeBean.getTrack3(),
				consumeBean.getIcData(),
				getDeviceType(),
				consumeBean.getIsSendMsg(),
				getApp().getDeviceinfo(),
				"" + consumeBean.getPayType(),
				phoneNumber,
				PayUtils.getMetaDataString("channels", activity)
		);

		return request;
	}

	/**
	 * 构建空中(银行卡数据)下载对象
	 */
	private void querySkyDownload(QDPayPluginActivity activity,
								  HttpClient2 client) {
		String runfunc = skyDownloadBean != null && skyDownloadBean.getRunFunc() != null ? skyDownloadBean.getRunFunc().toString() : "";
		String touchkey = skyDownloadBean != null && skyDownloadBean.getTouchKey() != null ? skyDownloadBean.getTouchKey() : "";
		// When the bean has no bank id, a fixed fallback value is sent.
		String bankid = skyDownloadBean != null && skyDownloadBean.getBankId() != null ? skyDownloadBean.getBankId() : "123456";
		String location = getApp().getQdLocation();

		String payeeinfo = skyDownloadBean != null && skyDownloadBean.getPayeeInfo() != null ? skyDownloadBean.getPayeeInfo() : "";
		String integralInfo = skyDownloadBean != null && skyDownloadBean.getIntegralInfo() != null ? skyDownloadBean.getIntegralInfo() : "";
		String remark = skyDownloadBean != null && skyDownloadBean.getRemark() != null ? skyDownloadBean.getRemark() : "";
		String operatorId = skyDownloadBean != null && skyDownloadBean.getOperatorId() != null ? skyDownloadBean.getOperatorId() : "";
		// This local bizType is the bean's string and shadows the int field; the field is not
		// touched.
		String bizType = skyDownloadBean != null && skyDownloadBean.getBizType() != null ? skyDownloadBean.getBizType() : "";


		// Note the two payee values: payeeInfo is this controller's field, and payeeinfo is the
		// bean's value with an empty default; they go in different argument positions. merchantId
		// is the field, not the bean's.
		BindCardRequest request = new BindCardRequest(
				activity,
				this,
				skyDownloadBean.getAppId(),
				sessionToken,
				merchantId,
				phoneNumber,
				PayUtils.getIMEI2(),
				runfunc,
				touchkey,
				cardNumber,
				payeeInfo,
				payerName,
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
		// Only this request sets the method and app header explicitly; the other requests rely on
		// whatever their classes set.
		request.setMethod("POST");
		request.setHeader(getApp().getHeader());
		SkyDownloadResponseListener handler = new SkyDownloadResponseListener(this);
		client.execute(request, handler);
	}

	/**
	 * 构建余额查询对象
	 */
	protected void queryBalance(QDPayPluginActivity activity,
								HttpClient2 client) {

		String runfunc = queryBean != null && queryBean.getRunFunc() != null ? queryBean.getRunFunc().toString() : "";
		String iccard = queryBean != null && queryBean.getIcCard() != null ? queryBean.getIcCard() : "";
		String iccard2 = queryBean != null && queryBean.getIcCard2() != null ? queryBean.getIcCard2() : "";
		String multicardflag = queryBean != null && queryBean.getMultiCardFlag() != null ? queryBean.getMultiCardFlag() : "";
		String pinstream = queryBean != null && queryBean.getPinStream() != null ? queryBean.getPinStream() : "";
		String pboc = queryBean != null && queryBean.getPboc() != null ? queryBean.getPboc() : "";
		String bankid = queryBean != null && queryBean.getBankId() != null ? queryBean.getBankId() : "";
		String location = getApp().getQdLocation();

		// queryBean must be non-null for getAppId(), although the other values are null-guarded.
		QueryRequest request = new QueryRequest(activity, this, queryBean.getAppId(), sessionToken, merchantId, phoneNumber, PayUtils.getIMEI2(), runfunc, iccard, cardNumber, payeeInfo, payerName, location, getDeviceType(), iccard2, multicardflag, pinstream, pboc, bankid, getApp().getDeviceinfo(), phoneNumber,PayUtils.getMetaDataString("channels",activity));
		QueryResponseListener handler = new QueryResponseListener(this);
		client.execute(request, handler);
	}

	/**
	 * 构建转账对象
	 */
	private void inputTransferPassword(QDPayPluginActivity activity,
									   HttpClient2 client) {
		TransferInfo viewBean = QDPayPluginApp.app.getQdTransferViewBean();
		PayUtils.logPayload("inputTransferPassword:");
		String runfunc = transferBean != null && transferBean.getRunFunc() != null ? transferBean.getRunFunc().toString() : "";
		String iccard = transferBean != null && transferBean.getIcCard() != null ? transferBean.getIcCard() : "";
		String issendmsg = transferBean != null && transferBean.getIsSendMsg() != null ? transferBean.getIsSendMsg() : "";
		String location = getApp().getQdLocation();

		String instCode = viewBean != null && viewBean.getInstCode() != null ? viewBean.getInstCode() : "";
		String payeePhone = viewBean != null && viewBean.getPayeePhone() != null ? viewBean.getPayeePhone() : "";
		String payerphone = viewBean != null && viewBean.getPayerPhone() != null ? viewBean.getPayerPhone() : "";
		// Without a view bean, the amount and transfer code default to "0" and the other values to
		// empty text; transferBean itself must be non-null.
		String rmbAmount = viewBean != null && viewBean.getRmbAmount() != null ? viewBean.getRmbAmount() : "0";
		String transferCode = viewBean != null && viewBean.getTransferCode() != null ? viewBean.getTransferCode() : "0";
		String cardno = viewBean != null && viewBean.getCardNo() != null ? viewBean.getCardNo() : "";
		String instName = viewBean != null && viewBean.getInstName() != null ? viewBean.getInstName() : "";
		String transferIn = viewBean != null && viewBean.getTransferIn() != null ? viewBean.getTransferIn() : "";

		TransferRequest request = new TransferRequest(activity,
				this, transferBean.getAppId(), sessionToken,
				transferBean.getMerchantId(), phoneNumber,
				PayUtils.getIMEI2(), rmbAmount,
				transferCode, runfunc, iccard, cardNumber,
				payerName, location, payeeInfo,
				instCode, payeePhone,
				transferBean.getPinBlock(),
				transferBean.getIcData(), transferBean.getBankId(),
				instName, cardno, transferIn, getDeviceType(), issendmsg, getApp().getDeviceinfo(), "", payerphone,phoneNumber,PayUtils.getMetaDataString("channels",activity));

		// Each flow uses its own response handler type: transfer V1 and V2, and repayment V1 and
		// V2, each route results differently.
		QueryResponseHandler2 handler2 = new QueryResponseHandler2(this);
		client.execute(request, handler2);

	}

	/**
	 * 构建还款对象
	 */
	private void inputRepaymentPassword(QDPayPluginActivity activity,
										HttpClient2 client) {
		RepaymentForm viewBean = QDPayPluginApp.app.getQdRepaymentViewBean();
		PayUtils.logPayload("inputRepaymetPassword:");
		String runfunc = repaymentBean != null && repaymentBean.getRunFunc() != null ? repaymentBean.getRunFunc().toString() : "";
		String iccard = repaymentBean != null && repaymentBean.getIcCard() != null ? repaymentBean.getIcCard() : "";
		String issendmsg = repaymentBean != null && repaymentBean.getIsSendMsg() != null ? repaymentBean.getIsSendMsg() : "";

		String location = getApp().getQdLocation();

		String instCode = viewBean != null && viewBean.getInstCode() != null ? viewBean.getInstCode() : "";
		String payeePhone = viewBean != null && viewBean.getPayeePhone() != null ? viewBean.getPayeePhone() : "";
		String payerphone = viewBean != null && viewBean.getPayerPhone() != null ? viewBean.getPayerPhone() : "";
		String rmbAmount = viewBean != null && viewBean.getRmbAmount() != null ? viewBean.getRmbAmount() : "0";
		String transferCode = viewBean != null && viewBean.getTransferCode() != null ? viewBean.getTransferCode() : "0";
		String cardno = viewBean != null && viewBean.getCardNo() != null ? viewBean.getCardNo() : "";
		String instName = viewBean != null && viewBean.getInstName() != null ? viewBean.getInstName() : "";
		String transferIn = viewBean != null && viewBean.getTransferIn() != null ? viewBean.getTransferIn() : "";


		RepaymentRequest request = new RepaymentRequest(activity,
				this, repaymentBean.getAppId(), sessionToken,
				repaymentBean.getMerchantId(), phoneNumber,
				PayUtils.getIMEI2(), rmbAmount,
				transferCode, runfunc, iccard, cardNumber,
				payerName, location, payeeInfo,
				instCode, payeePhone,
				repaymentBean.getPinBlock(), repaymentBean.getIcData(),
				repaymentBean.getBankId(),
				instName, cardno, transferIn, getDeviceType(), issendmsg, getApp().getDeviceinfo(), "", payerphone, phoneNumber, PayUtils.getMetaDataString("channels", activity));

		RefundResponseHandler handler = new RefundResponseHandler(this);
		client.execute(request, handler);
	}

	private void inputTransferPasswordV2(QDPayPluginActivity activity,
										 HttpClient2 client) {
		PayUtils.logPayload("inputTransferPassword:");
		String runfunc = transferBeanV2 != null && transferBeanV2.getRunFunc() != null ? transferBeanV2.getRunFunc().toString() : "";
		String iccard = transferBeanV2 != null && transferBeanV2.getIcCard() != null ? transferBeanV2.getIcCard() : "";
		String issendmsg = transferBeanV2 != null && transferBeanV2.getIsSendMsg() != null ? transferBeanV2.getIsSendMsg() : "";

		String location = getApp().getQdLocation();

		String instCode = transferBeanV2 != null && transferBeanV2.getInstCode() != null ? transferBeanV2.getInstCode() : "";
		String payeePhone = transferBeanV2 != null && transferBeanV2.getPayeePhone() != null ? transferBeanV2.getPayeePhone() : "";
		// A float amount is turned into text by concatenation, so 12.5f gives "12.5" and 100f
		// gives "100.0"; exactly 0.0f gives "0". A null bean still fails later at getAppId().
		String rmbAmount = transferBeanV2 != null &&  transferBeanV2.getRmbAmount() !=0.0f? transferBeanV2.getRmbAmount()+"" : "0";
		// The same float formatting applies to the transfer code, so 3f is sent as "3.0".
		String transferCode = transferBeanV2 != null &&  transferBeanV2.getTransferCode() !=0.0f ? transferBeanV2.getTransferCode()+"" : "0";
		String cardno = transferBeanV2 != null && transferBeanV2.getCardNo() != null ? transferBeanV2.getCardNo() : "";
		String instName = transferBeanV2 != null && transferBeanV2.getInstName() != null ? transferBeanV2.getInstName() : "";
		String transferIn = transferBeanV2 != null && transferBeanV2.getTransferIn() != null ? transferBeanV2.getTransferIn() : "";

		TransferRequest request = new TransferRequest(activity,
				this, transferBeanV2.getAppId(), sessionToken,
				transferBeanV2.getMerchantId(), phoneNumber,
				PayUtils.getIMEI2(), rmbAmount,
				transferCode, runfunc, iccard, cardNumber,
				payerName, location, payeeInfo,
				instCode, payeePhone,
				transferBeanV2.getPinBlock(),
				transferBeanV2.getIcData(),
				transferBeanV2.getBankId(),
				instName, cardno, transferIn, getDeviceType(),
				issendmsg, getApp().getDeviceinfo(), transferBeanV2.getRemark(), transferBeanV2.getPayerPhone(),
				phoneNumber, PayUtils.getMetaDataString("channels", activity));

		QueryResponseHandler handler2 = new QueryResponseHandler(this);
		client.execute(request, handler2);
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
		String runfunc = repaymentBeanV2 != null && repaymentBeanV2.getRunFunc() != null ? repaymentBeanV2.getRunFunc().toString() : "";
		String iccard = repaymentBeanV2 != null && repaymentBeanV2.getIcCard() != null ? repaymentBeanV2.getIcCard() : "";
		String issendmsg = repaymentBeanV2 != null && repaymentBeanV2.getIsSendMsg() != null ? repaymentBeanV2.getIsSendMsg() : "";

		String location = getApp().getQdLocation();

		String instCode = repaymentBeanV2 != null && repaymentBeanV2.getInstCode() != null ? repaymentBeanV2.getInstCode() : "";
		String payeePhone = repaymentBeanV2 != null && repaymentBeanV2.getPayeePhone() != null ? repaymentBeanV2.getPayeePhone() : "";
		// Same float formatting as the V2 transfer: 0.0f gives "0", 50f gives "50.0".
		String rmbAmount = repaymentBeanV2 != null && repaymentBeanV2.getRmbAmount() != 0.0f ? repaymentBeanV2.getRmbAmount()+"" : "0";
		String transferCode = repaymentBeanV2 != null && repaymentBeanV2.getTransferCode() != 0.0f ? repaymentBeanV2.getTransferCode()+""  : "0";
		String cardno = repaymentBeanV2 != null && repaymentBeanV2.getCardNo() != null ? repaymentBeanV2.getCardNo() : "";
		String instName = repaymentBeanV2 != null && repaymentBeanV2.getInstName() != null ? repaymentBeanV2.getInstName() : "";
		String transferIn = repaymentBeanV2 != null && repaymentBeanV2.getTransferIn() != null ? repaymentBeanV2.getTransferIn() : "";


		RepaymentRequest request = new RepaymentRequest(activity,
				this, repaymentBeanV2.getAppId(), sessionToken,
				repaymentBeanV2.getMerchantId(), phoneNumber,
				PayUtils.getIMEI2(), rmbAmount,
				transferCode, runfunc, iccard, cardNumber,
				payerName, location, payeeInfo,
				instCode, payeePhone,
				repaymentBeanV2.getPinBlock(), repaymentBeanV2.getIcData(),
				repaymentBeanV2.getBankId(),
				instName, cardno, transferIn, getDeviceType(), issendmsg, getApp().getDeviceinfo(),
				repaymentBeanV2.getRemark(), repaymentBeanV2.getPayerPhone(), phoneNumber, PayUtils.getMetaDataString("channels", activity));

		PayResponseListener handler = new PayResponseListener(this);
		client.execute(request, handler);
	}


	/**
	 * 超时
	 */
	@Override
	public void onTimeout(ErrorInfo info, String msg) {
		// The consume check is a separate if, not part of the chain below, so a ConsumeRequest
		// that matches none of the later types also reaches the final else and shows the error
		// message.
		acquireSemaphore();
		if (info instanceof ConsumeRequest) {
			PayUtils.logDeviceStyle("消费超时");
			// Same release and message code 71 as onPayResult; here obj is null, while onPayResult
			// carries the ConsumeInfo.
			QDPayPluginApp.app.middlewareRequestSemaphore.release();
			Message message = new Message();
			message.obj = null;
			message.what = 71;
			uiHandler.sendMessage(message);
		}
		if (info instanceof QueryRequest) {
			PayUtils.logPayload("查询余额超时");
			showErrorMessage(msg, null);
		} else if (info instanceof BindCardRequest) {
			Message message = new Message();
			message.what = 6;
			message.obj = "银行卡空中下载超时";
			uiHandler.sendMessage(message);
		} else if (info instanceof TransferRequest) {
			Message message = new Message();
			message.what = 51;
			uiHandler.sendMessage(message);
		} else if (info instanceof RepaymentRequest) {
			Message message = new Message();
			message.what = 61;
			uiHandler.sendMessage(message);
		} else if (info instanceof TransferStateRequest) {
			showErrorMessage(msg, null);
		} else {
			showErrorMessage(msg, null);

		}
	}

	public void logTransferStatus(Credentials status, String otherMsg) {
		if (status != null) {
			// status must be a TransferResult, or the cast throws ClassCastException.
			TransferResult transferstatus = (TransferResult) status;
			TransferInfo input = QDPayPluginApp.app
					.getQdTransferViewBean();
			String phonenumber = "";
			String merchantcode = "";

			if (input != null) {
				// The first value saved is the view bean's inst code and the second its payee
				// phone; both stay empty when there is no view bean.
				phonenumber = input.getInstCode();
				merchantcode = input.getPayeePhone();
			}
			PayUtils.saveTransferRepaymentBank(
					transferstatus.getPayeeBankName(), transferstatus.getPayeeCardNo(),
					transferstatus.getPayeeName(), phonenumber, merchantcode,
					transferstatus.getCardNo(), transferstatus.getBankName(),
					transferstatus.getTransferMoney(), transferstatus.getPayMoney(),
					transferstatus.getFee(), transferstatus.getAppOrderId(),
					transferstatus.getPayTime(), otherMsg,
					1);
		}
	}

	public void logRepaymentStatus(Credentials status, String otherMsg) {
		if (status != null) {
			// status must be a RepaymentResult, or the cast throws ClassCastException.
			RepaymentResult refundStatus = (RepaymentResult) status;
			RepaymentForm input = QDPayPluginApp.app
					.getQdRepaymentViewBean();
			String phonenumber = "";
			String merchantcode = "";

			if (input != null) {
				phonenumber = input.getInstCode();
				merchantcode = input.getPayeePhone();
			}

			PayUtils.saveTransferRepaymentBank(
					refundStatus.getPayeeBankName(), refundStatus.getPayeeCardNo(),
					refundStatus.getPayeeName(), phonenumber, merchantcode,
					refundStatus.getCardNo(), refundStatus.getBankName(),
					refundStatus.getTransferMoney(), refundStatus.getPayMoney(),
					refundStatus.getFee(), refundStatus.getAppOrderId(),
					refundStatus.getPayTime(), otherMsg,
					2);
		}
	}

	@Override
	public void onPayResult(ConsumeInfo obj) {
		// The semaphore is acquired here before the middleware semaphore is released and the
		// result is posted on the main looper.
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
		showProgress();
		HttpClient2 client = HttpClient2.getInstance();
		// Builds the same TransferStateRequest as queryTransferStatus; only the response handler
		// differs.
		TransferStateRequest bRequest = new TransferStateRequest(activity,
				this, requestId, phoneNumber, sessionToken, cardNumber, phoneNo,
				merchantId);
		ReadCardResponseHandler handler = new ReadCardResponseHandler(this);
		client.execute(bRequest, handler);
	}

	private void showConsumeResult(ConsumeInfo info) {
		ConsumeResultView resultView = new ConsumeResultView(activity, navigator);
		if (info == null) {
			resultView.successful = false;
			resultView.setCardNum(getApp().getCardNum());
			resultView.setGuid(getApp().getGuid());
			resultView.setAmount(activity.getAmount());
			resultView.getPresenter().showResult(null);
			navigator.pushPage(resultView);
		} else {
			PayUtils.log("code : " + info.getCode() + ";  desc:" + info.getDesc());
			// Integer.parseInt throws NumberFormatException for a null or non-numeric code;
			// sucFlag below is parsed the same way. Any code other than 1 shows the error page.
			if (Integer.parseInt(info.getCode()) != 1) {
				resultView.getPresenter().showError(info);
				navigator.pushPage(resultView);
			} else {
				int sucFlag = Integer.parseInt(info.getSucFlag());
				PayUtils.log("sucflag:: " + sucFlag);
				// sucFlag -1 is an error, 0 a success page, and 1 opens order confirmation only
				// when an order id is present; otherwise 1 falls through to the error page like
				// any other value.
				switch (sucFlag) {
					case -1:
						resultView.getPresenter().showError(info);
						navigator.pushPage(resultView);
						break;
					case 0:
						resultView.successful = true;
						resultView.setCardNum(getApp().getCardNum());
						resultView.setGuid(getApp().getGuid());
						resultView.setAmount(activity.getAmount());
						resultView.getPresenter().showResult(info);
						navigator.pushPage(resultView);
						break;
					case 1:
						if (info.getAppOrderId() != null && info.getAppOrderId().length() > 0) {
							String cardTypeName = "";
							// In the sucFlag 1 branch getCardType() must be non-null; values other
							// than "1" and "2" leave the card type name empty.
							if (info.getCardType().equalsIgnoreCase("1")) {
								cardTypeName = activity.getResources().getString(StringRes.getId(resContext, "qd_debitcard"));
							} else if (info.getCardType().equalsIgnoreCase("2")) {
								cardTypeName = activity.getResources().getString(StringRes.getId(resContext, "qd_creditcard"));
							}
							// 无值的项以"-99"占位
							String[] orderInfo = new String[8];
							if (info.getMerchantName() != null) {
								orderInfo[0] = info.getMerchantName();
							} else {
								orderInfo[0] = "-99";
							}
							if (info.getMerchantNo() != null) {
								orderInfo[1] = info.getMerchantNo();
							} else {
								orderInfo[1] = "-99";
							}
							orderInfo[2] = PayUtils.maskCardNo(info.getCardNo(), 6, 4);
							// String concatenation writes "null" when the bank name is missing, so
							// this slot gets no "-99" placeholder.
							orderInfo[3] = info.getBankName() + "  " + cardTypeName;
							orderInfo[4] = info.getAppOrderId();
							if (info.getTransTime() != null) {
								orderInfo[5] = info.getTransTime();
							} else {
								orderInfo[5] = "-99";
							}
							orderInfo[6] = info.getAmount() + " 元";
							if (info.getRemark() != null && !"".equals(info.getRemark())) {
								orderInfo[7] = info.getRemark();
							} else {
								orderInfo[7] = "-99";
							}
							// The order id is stored on the app before the confirm view is pushed.
							getApp().appOrderid = info.getAppOrderId();
							OrderConfirmView confirmView = new OrderConfirmView(activity, navigator, orderInfo);
							navigator.pushPage(confirmView);
							break;
						}
						resultView.getPresenter().showError(info);
						navigator.pushPage(resultView);
						break;
					default:
						resultView.getPresenter().showError(info);
						navigator.pushPage(resultView);
						break;
				}
			}
		}
	}

	private void showRepaymentResult(RepaymentResult result) {
		// getAppOrderId() must be non-null here. A null result or an empty order id posts message
		// 62 without a result; a sucFlag other than "1" or "2" posts 62 with the result attached.
		if (result != null && result.getAppOrderId().length() != 0) {
			if (!"1".equals(result.getSucFlag()) && !"2".equals(result.getSucFlag())) {
				Message message = new Message();
				message.obj = result;
				message.what = 62;
				uiHandler.sendMessage(message);
			} else {
				ChoiceView view = new ChoiceView(activity, navigator);
				// The regex matches the two characters backslash and n, so a server message
				// "line1\nline2" sent as literal text is shown on two lines.
				view.setState(1, result.getResMsg().replaceAll("\\\\n", "\n"));
				List items = new ArrayList<>();
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_order_number")) + result.getAppOrderId(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_time_payment")) + result.getPayTime(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_issuing_bank")) + result.getBankName(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_payer_number"))
						+ PayUtils.maskCardNo(result.getCardNo(), 6, 4), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_repayment_amount")) + result.getTransferMoney()
						+ "元", ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_repayment_fee")) + result.getFee() + "元",
						""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_total_amount")) + result.getPayMoney() + "元",
						""));
				// The remark row is added only for a non-empty remark.
				if (result.getRemark() != null && !"".equals(result.getRemark())) {
					items.add(new BasicNameValuePair(activity.getResources()
							.getString(StringRes.getId(resContext, "payplugin_remarks")) + result.getRemark(), ""));
				}
				view.setItems(items);
				view.setNotice(result.getNotice());
				view.setTitle(activity.getResources().getString(StringRes.getId(resContext, "payplugin_repayment_processing")));
				view.setBottomText(activity.getResources().getString(StringRes.getId(resContext, "payplugin_complete")));
				view.setSelectedIndex(1);
				view.setSelectedItem(result);
				view.setSelectListener(new RepaymentResultListener(this));
				navigator.pushPage(view);
			}
		} else {
			Message message = new Message();
			message.what = 62;
			uiHandler.sendMessage(message);
		}
	}

	private void showTransferResult(TransferResult result) {
		// Same rules as showRepaymentResult, using message code 52 instead of 62.
		if (result != null && result.getAppOrderId().length() != 0) {
			if (!"1".equals(result.getSucFlag()) && !"2".equals(result.getSucFlag())) {
				Message message = new Message();
				message.obj = result;
				message.what = 52;
				uiHandler.sendMessage(message);
			} else {
				ChoiceView view = new ChoiceView(activity, navigator);
				view.setState(1, result.getResMsg().replaceAll("\\\\n", "\n"));
				List items = new ArrayList<>();
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_order_number")) + result.getAppOrderId(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_time_payment")) + result.getPayTime(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_issuing_bank")) + result.getPayeeBankName(), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_payer_number"))
						+ PayUtils.maskCardNo(result.getPayeeCardNo(), 6, 4), ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_transfer_amount")) + result.getTransferMoney()
						+ "元", ""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_transfer_fee")) + result.getFee() + "元",
						""));
				items.add(new BasicNameValuePair(activity.getResources()
						.getString(StringRes.getId(resContext, "payplugin_total_amount")) + result.getPayMoney() + "元",
						""));
				if (result.getRemark() != null && !"".equals(result.getRemark())) {
					items.add(new BasicNameValuePair(activity.getResources()
							.getString(StringRes.getId(resContext, "payplugin_remarks")) + result.getRemark(), ""));
				}
				view.setItems(items);
				view.setNotice(result.getNotice());
				view.setTitle(activity.getResources().getString(StringRes.getId(resContext, "payplugin_transfer_processing")));
				view.setBottomText(activity.getResources().getString(StringRes.getId(resContext, "payplugin_complete")));
				view.setSelectedIndex(1);
				view.setSelectedItem(result);
				view.setSelectListener(new TransferResultListener(this));
				navigator.pushPage(view);
			}
		} else {
			Message message = new Message();
			message.what = 52;
			uiHandler.sendMessage(message);
		}
	}

	private TransferResult buildTransferResult(TransferStateInfo r) {
		TransferResult entity = new TransferResult();
		entity.setResCode(r.getResCode());
		entity.setResMsg(r.getResMsg());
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
		entity.setPayeeAccountInfo(r.getPayeeAccountInfo());
		entity.setServiceCharge(r.getServiceCharge());
		entity.setNotice(r.getNotice());
		entity.setMsg(r.getMsg());
		entity.setTransAgent(r.getTransAgent());
		entity.setTransAgentNo(r.getTransAgentNo());

		// The JSON copy leaves out payee account info, service charge and notice, and always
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
			entity.setJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entity;
	}

	private RepaymentResult buildRepaymentResult(TransferStateInfo r) {
		RepaymentResult entity = new RepaymentResult();
		entity.setResCode(r.getResCode());
		entity.setResMsg(r.getResMsg());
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
		entity.setPayeeAccountInfo(r.getPayeeAccountInfo());
		entity.setServiceCharge(r.getServiceCharge());
		entity.setNotice(r.getNotice());
		entity.setMsg(r.getMsg());
		entity.setTransAgent(r.getTransAgent());
		entity.setTransAgentNo(r.getTransAgentNo());

		// Same field set as buildTransferResult; only the result type differs.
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

	private void showTransferFailure(TransferResult result) {
		ChoiceView view = new ChoiceView(activity, navigator);
		// A failure page uses state 2 and selected index 2 and attaches no selected item.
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
		navigator.pushPage(view);
	}

	private void showRepaymentFailure(RepaymentResult result) {
		ChoiceView view = new ChoiceView(activity, navigator);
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

		navigator.pushPage(view);
	}

	private void showUnknownTransferResult(TransferResult result) {
		ChoiceView view = new ChoiceView(activity, navigator);
		// An unknown result uses state -1 and index 0 and attaches the result as the selected
		// item, unlike the failure page.
		view.setState(-1, "交易结果未知");
		view.setTitle("");
		view.setBottomText("刷新交易结果");
		view.setSelectedIndex(0);
		view.setSelectedItem(result);
		view.setSelectListener(new TransferResultListener(this));
		navigator.pushPage(view);
	}

	private void showUnknownRepaymentResult(RepaymentResult result) {
		ChoiceView view = new ChoiceView(activity, navigator);
		view.setState(-1, "交易结果未知");
		view.setTitle("");
		view.setBottomText("刷新交易结果");
		view.setSelectedIndex(0);
		view.setSelectedItem(result);
		view.setSelectListener(new RepaymentResultListener(this));
		navigator.pushPage(view);
	}

	/**
	 * 根据业务类型发起对应请求
	 */
	public void dispatchBusiness() {
		// Runs before any request is built, so whatever QDDrveSo holds is torn down first on every
		// path, including bizType -1, which then does nothing else.
		QDDrveSo.getInstance(activity).onDestroy();
		HttpClient2 client = HttpClient2.getInstance();
		switch (bizType) {
			case 0:
				// 联网查余额
				PayUtils.logDeviceStyle("联网查余额");
				queryBalance(activity, client);
				break;
			case 1:
				// Consume does not send a request from here; it posts message 101 to the UI
				// handler instead.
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
			default:
				break;
		}
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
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

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	@Override
	public void onShow() {
		super.onShow();
		// The constructor hides the back button; it is made visible and rewired here each time the
		// page is shown.
		setupBackButton();
	}

	public void setupBackButton() {
		navigator.getRightButton().setVisibility(View.INVISIBLE);
		navigator.getTitleBar().setPadding(0, 0, 0, 0);
		navigator.getBackButton().setVisibility(View.VISIBLE);
		navigator.getBackButton().setOnClickListener(
				new ActionClickListener(this));

	}

	public void showPasswordView() {
		PayUtils.logDeviceStyle("输入密码界面--银行卡号：" + getCardNumber());
		// Shows the raw client request type, not bizType, together with the amount field, which
		// only the 601 case sets.
		passwordView.showPayInfo(getApp().getClientReqType(), getCardNumber(),
				getAmount());
		setView(passwordView.getRootView());
	}


}
