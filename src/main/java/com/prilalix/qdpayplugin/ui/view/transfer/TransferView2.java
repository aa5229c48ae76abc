/*
 * Builds the transfer form page and drives its flow. The next button validates the inputs into
 * transferInfo and posts a code to uiHandler. Code 102 starts a POST card query, and its
 * CardQueryCallback posts the next code, which leads to an alert, BankMessageView or
 * TransferConfirmView. The payee-cards button loads stored cards for the payee number and posts
 * 201 or -201, and onShow copies a swiped card number from the app into the card field. uiHandler,
 * transferInfo and the package-visible fields are shared with the listener, handler and callback
 * classes.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.bean.ClientTransferBean;
import com.prilalix.qdpayplugin.cardinfo.CardInfoRequest;
import com.prilalix.qdpayplugin.cardinfo.CardInfoResult;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.listener.AmountTextWatcher;
import com.prilalix.qdpayplugin.ui.view.BankCardView;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class TransferView2 extends PayDialogHelper implements View.OnClickListener {

	private EditText payeeEdit;
	private EditText cardEdit;
	private EditText amountEdit;
	/**
	 * checkAndSubmit copies this into transferInfo's pay money; a successful query later
	 * overwrites that value.
	 */
	private String remark = "";
	EditText secondPhoneEdit;
	private EditText payerPhoneEdit;

	/**
	 * cardList holds stored TransferInfo records and cardNames holds their display labels at the
	 * same indexes; the handler reads both for code 201.
	 */
	List cardList;
	List cardNames;
	/**
	 * checkAndSubmit accepts card numbers only while this equals "1".
	 */
	private String transferMode = "1";
	private EditText payerNameEdit;
	private Button swipeButton;
	private ClientTransferBean clientBean;
	CheckBox agreeCheck;
	/**
	 * Mirrors agreeCheck; when true, the second phone must be present and valid.
	 */
	boolean phoneRequired = false;
	private TextView toggleText;
	View rootView;

	/**
	 * Bound to the main looper, so messages from any thread are handled on the UI thread in
	 * posting order.
	 */
	Handler uiHandler = new TransferHandler2(this, Looper.getMainLooper());
	TransferInfo transferInfo = new TransferInfo();

	public TransferView2(QDPayPluginActivity activity,
			NavigationController controller) {
		super(activity, controller);

		// Layout and views are looked up by resource name for packageName through LayoutRes and
		// IdRes.
		rootView = LayoutInflater.from(activity).inflate(
				LayoutRes.getLayoutId(packageName, "payplugin_transfer"), null);

		setView(rootView);

		Button nextButton = (Button) rootView.findViewById(IdRes.findId(
				packageName, "payplugin_transfer_button2"));
		nextButton.setOnClickListener(this);

		Button payeeCardsButton = (Button) rootView.findViewById(IdRes.findId(
				packageName, "payplugin_transfer_button1"));
		payeeCardsButton.setOnClickListener(this);

		swipeButton = (Button) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_transfer_button3"));
		swipeButton.setOnClickListener(this);

		payeeEdit = (EditText) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_transfer_edittext1"));
		cardEdit = (EditText) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_transfer_edittext2"));
		amountEdit = (EditText) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_transfer_edittext3"));
		amountEdit.addTextChangedListener(new AmountTextWatcher());
		payerPhoneEdit = (EditText) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_transfer_edittext4"));
		agreeCheck = (CheckBox) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_transfer_checkBox1"));
		secondPhoneEdit = (EditText) rootView.findViewById(IdRes.findId(
				packageName, "payplugin_transfer_edittext5"));
		payerNameEdit = (EditText) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_transfer_edittext7"));
		toggleText = (TextView) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_transfer_textview2"));

		agreeCheck.setOnCheckedChangeListener(new TransferCheckListener2(this));

		toggleText.setOnClickListener(new CheckToggleListener(this));

		// Supplies the signs and payee number used by queryCards and queryCardInfo; it is read
		// once here.
		clientBean = QDPayPluginApp.app.getClientTransferBean();

	}

	/**
	 * Copies every field into transferInfo first, even when validation fails. It then checks the
	 * fields in order and reports only the first failure, as code 0 with its text; if all pass it
	 * posts 102. For example, an 11-digit card number stops at the length check before the amount
	 * is looked at.
	 */
	private void checkAndSubmit() {

		String payeeName = payeeEdit.getText().toString();
		String cardNumber = cardEdit.getText().toString();
		String amount = amountEdit.getText().toString();
		String phone = payerPhoneEdit.getText().toString();
		String payerName = payerNameEdit.getText().toString();
		String secondPhone = secondPhoneEdit.getText().toString();

		transferInfo.setPayeeName(payeeName);
		transferInfo.setCardNumber(cardNumber);
		transferInfo.setAmount(amount);
		transferInfo.setPayMoney(remark);
		transferInfo.setPhone(phone);
		transferInfo.setSecondPhone(secondPhone);
		transferInfo.setPayerName(payerName);

		Message msg = new Message();

		msg.what = 0;

		if (payeeName.equals("")) {
			msg.obj = "请输入收款人姓名！";
		} else if (cardNumber.equals("")) {
			msg.obj = "请输入银行卡卡号！";
		} else if (cardNumber.length() < 12
				|| !transferMode.equalsIgnoreCase("1")) {
			msg.obj = "请输入真实的借记卡卡号！";
		} else if (amount.equals("")) {
			msg.obj = "请输入转账金额！";
		} else if (!PayUtils.isPositiveAmount(amount)) {
			msg.obj = "请输入转账金额！";
		} else if (phone.equalsIgnoreCase("")
				|| !PayUtils.isValidPhone(phone)) {
			msg.obj = "请输入正确的手机号码！";
		} else if (phoneRequired
				&& (secondPhone.equals("") || !PayUtils
						.isValidPhone(secondPhone))) {
			msg.obj = "请输入正确的手机号码！";
		} else if (payerName.equals("")) {
			msg.obj = "请输入付款人姓名！";
		} else {

			// The limit applies only when the app's maximum is positive. With a maximum of 5000,
			// "6000" gives the app's too-much text, or a default when that text is empty, while
			// "4000" posts 102.
			float val = Float.parseFloat(amount);

			if ((getApp().getMaxMoney() > 0)
					&& (val > getApp().getMaxMoney())) {
				String msgStr = getApp().getMoneyTooMuchMsg();
				msg.obj = "".equals(msgStr) ? "金额超出限制" : msgStr;
			} else {
				msg.what = 102;
			}
		}
		uiHandler.sendMessage(msg);

	}

	@Override
	public void cancelPending() {

		if (this.controller.getPageStack().size() > 1) {
			this.controller.popPage();

		} else {

			this.activity.sendTransferResult("0", "取消转账", "", "", "", "", "", "", "",
					"");

		}

	}

	/**
	 * 查询最近使用的收款人卡
	 */
	public void queryCards() {
		Message msg = new Message();
		// Starts as -201, so a null or empty list shows the no-list alert.
		msg.what = -201;
		// cardList is replaced even when the result is null, but cardNames keeps its old value
		// unless the list has entries.
		this.cardList = PayUtils.getBankList(clientBean.getPayeeNo(), 1);
		if (cardList != null && cardList.size() > 0) {
			cardNames = new ArrayList();
			for (int i = 0; i < cardList.size(); i++) {
				TransferInfo temp = (TransferInfo) cardList.get(i);
				String cardNumber = "";
				if (temp.getCardNumber() != null) {
					cardNumber = temp.getCardNumber();
					// Labels show at most the last four digits: "6222000012345678" gives "5678";
					// shorter numbers are shown whole and a null number as empty.
					if (cardNumber.length() >= 4) {
						cardNumber = cardNumber.substring(cardNumber.length()
								- 4);
					}
				}

				String cardName = temp.getPayeeBankName() + "-(尾号" + cardNumber
						+ ")-" + temp.getPayeeName();
				cardNames.add(cardName);
			}
			msg.what = 201;

		}

		this.uiHandler.sendMessage(msg);

	}

	/**
	 * 查询卡信息
	 */
	public void queryCardInfo() {

		PayUtils.logPayload("queryCardInfoNet");
		// CardQueryCallback closes this progress dialog before it posts its result.
		this.showProcessingMessage();
		// Card number and amount are read from the fields at send time, not from transferInfo.
		CardInfoRequest request = new CardInfoRequest(this.activity, this,
				clientBean.getAppSign(), clientBean.getPayeeNo(), clientBean.getPayeeSign(),
				cardEdit.getText().toString(), "1", amountEdit.getText()
						.toString());
		request.setMethod("POST");
		HttpClient2.getInstance().send(request, new CardQueryCallback(this));

	}

	/**
	 * Set by CardQueryCallback before it posts its result code.
	 */
	CardInfoResult queryResponse;

	@Override
	public void onShow() {
		super.onShow();
		controller.getBackButton().setText("");
		controller.getBackButton().setBackgroundResource(
				DrawableRes.getDrawableId(packageName, "back_on_2"));
		controller.getBackButton().setVisibility(View.VISIBLE);
		controller.getNavBar().setTitle("转账汇款");

		controller.getNavBar().getLeftArea().setVisibility(View.VISIBLE);
		controller.getNavBar().getRightButton().setVisibility(View.GONE);

		controller.getNavBar().setVisibility(View.VISIBLE);

		// Set on each show so the controller's shared back button calls this page's cancelPending
		// while it is visible.
		controller.getBackButton().setOnClickListener(new BackClickListener(this));
		
		// The swiped number is used once: it is copied into the card field and then cleared on the
		// app, so later shows leave the field alone.
		if(getApp().getSwipeCardNumber()!=null&&!"".equals(getApp().getSwipeCardNumber())){
			
			this.cardEdit.setText(getApp().getSwipeCardNumber());
			getApp().setSwipeCardNumber("");
			
		}

	}

	@Override
	public void onClick(View arg0) {

		// Ids are resolved by name on each click and compared with the clicked view's id.
		if (arg0.getId() == IdRes.findId(packageName,
				"payplugin_transfer_button2")) {
			// 检查并提交查询
			checkAndSubmit();

		} else if (arg0.getId() == IdRes.findId(packageName,
				"payplugin_transfer_button1")) {
			// 查询常用收款人银行卡
			queryCards();

		} else if (arg0.getId() == IdRes.findId(packageName,
				"payplugin_transfer_button3")) {
			BankCardView view = new BankCardView(activity, controller);
			view.setMode(1);
			controller.pushPage(view);

		}

	}

}
