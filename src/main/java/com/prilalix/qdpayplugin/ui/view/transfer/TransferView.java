/*
 * Collects a transfer: the payee comes from a list shown in BankListView, and the user enters the
 * amount, phone, payer name and an optional second phone. Submitting validates these and posts an
 * error (0) or 102 to TransferHandler, which calls queryCardInfo. QueryCallback then fills the
 * shared TransferInfo and posts 99 or 100 to open BankMessageView or TransferConfirmView.
 * setBankList feeds the visible list and loadBankList stores the entries for position lookup, so
 * onCode needs both.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.bean.ClientTransferBean;
import com.prilalix.qdpayplugin.cardinfo.CardInfoRequest;
import com.prilalix.qdpayplugin.cardinfo.CardInfoResult;
import com.prilalix.qdpayplugin.ui.BankListView;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.listener.AmountTextWatcher;
import com.prilalix.qdpayplugin.ui.listener.IntCallback;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.List;

/**
 * 转账视图
 */
public class TransferView extends PayDialogHelper implements View.OnClickListener, IntCallback {
	private View rootView;
	private LinearLayout listLayout;
	CheckBox checkBox;
	private EditText payerNameEdit;
	EditText phoneEdit;
	private EditText amountEdit, mainPhoneEdit;
	private TextView toggleText;
	private ClientTransferBean clientBean;
	private List bankList; // 对方账户信息
	/**
	 * The card lookup result, written by QueryCallback when the response arrives.
	 */
	CardInfoResult bankInfo;
	private String amount = ""; // 输入的金额
	private String phone = ""; // 第一个手机号
	private String secondPhone = "";// 第二个手机号
	private String bankCode = ""; // 行号
	private String bankName = "";// 银行名称
	private String payerName;
	/**
	 * 选择框选中与否
	 */
	boolean checked = false;
	private BankListView bankListView;
	/**
	 * The current payee entry. After loadBankList or onCode it is the list element itself, not a
	 * copy, so the setters in submitTransfer write into that entry.
	 */
	TransferInfo transferInfo;

	/**
	 * Created with the main looper, so messages from submitTransfer and QueryCallback are handled
	 * on the main thread.
	 */
	Handler handler = new TransferHandler(this, Looper.getMainLooper());

	public TransferView(QDPayPluginActivity activity,NavigationController controller) {
		super(activity,controller);
		rootView = LayoutInflater.from(activity).inflate(
				LayoutRes.getLayoutId(packageName, "payplugin_transaction_banklist"), null);

		listLayout = (LinearLayout) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_banklistview_linearlayout1"));
		checkBox = (CheckBox) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_banklistview_checkBox1"));
		phoneEdit = (EditText) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_banklistview_edittext2"));
		payerNameEdit = (EditText) rootView.findViewById(IdRes.findId(packageName, "payplugin_banklistview_edit_payer_name"));
		mainPhoneEdit = (EditText) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_banklistview_edittext3"));
		amountEdit = (EditText) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_banklistview_edittext1"));
		toggleText = (TextView) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_banklistview_textView2"));
		amountEdit.addTextChangedListener(new AmountTextWatcher());
		Button button = (Button) rootView.findViewById(IdRes.findId(packageName,
				"payplugin_banklistview_button1"));
		button.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(new TransferCheckListener(this));
		toggleText.setOnClickListener(new TransferToggleListener(this));
		bankListView = new BankListView(activity);
		bankListView.setListener(this);
		listLayout.addView(bankListView);
		this.setView(rootView);

		// Read once at construction. queryCardInfo takes its sign and payee fields from this bean,
		// so the app must hold it before this page is created.
		clientBean = QDPayPluginApp.app.getClientTransferBean();
	}

	/**
	 * 校验输入并提交转账
	 */
	private void submitTransfer() {
		amount = amountEdit.getText().toString();
		phone = mainPhoneEdit.getText().toString();
		payerName = payerNameEdit.getText().toString();
		secondPhone = phoneEdit.getText().toString();

		if (transferInfo == null) {
			transferInfo = new TransferInfo();
		}
		// Inputs are written before validation, so the entry holds the typed values even when a
		// check fails.
		transferInfo.setAmount(amount);
		transferInfo.setPhone(phone);
		transferInfo.setSecondPhone(secondPhone);
		transferInfo.setPayerName(payerName);
		Message msg = new Message();
		// Every failed check keeps code 0 with a prompt in obj; only full success switches to 102.
		msg.what = 0;

		if (amount.equals("")) {
			msg.obj = "请输入转账金额！";
		} else if (!PayUtils.isPositiveAmount(amount)) {

			msg.obj = "请输入转账金额！";
		} else if (phone.equalsIgnoreCase("") || !PayUtils.isValidPhone(phone)) {
			msg.obj = "请输入正确的手机号码！";
		} else if (checked == true && (secondPhone.equals("") || !PayUtils.isValidPhone(secondPhone))) {
			msg.obj = "请输入正确的手机号码！";
		} else {
			if(payerName == null||payerName.equals("")){
				msg.obj="请输入付款人姓名";
			}else {
				float tempAmount = Float.parseFloat(amount);

				// A maximum of zero or less means no limit. With a limit of 5000, an amount of
				// 6000 shows the app's message, or 金额超出限制 when that message is empty.
				if (getApp().getMaxMoney() > 0 && tempAmount > getApp().getMaxMoney()) {
					String moneyMsg = getApp().getMoneyTooMuchMsg();
					msg.obj = "".equals(moneyMsg) ? "金额超出限制" : moneyMsg;
				} else {
					msg.what = 102;
				}
			}

		}

		handler.sendMessage(msg);
	}


	@Override
	public void onCode(int position) {
		// A null or empty stored list ignores the tap; a position outside the list throws from
		// List.get.
		if (bankList != null && bankList.size() > 0) {
			TransferInfo tmpTransferInfo = (TransferInfo) bankList.get(position);
			transferInfo = tmpTransferInfo;

			if (transferInfo != null) {
				transferInfo.setCardNumber(tmpTransferInfo.getCardNumber()); // 银行卡号
				transferInfo.setPayeeBankName(tmpTransferInfo.getPayeeBankName()); // 开户行名称
				transferInfo.setPayeeName(tmpTransferInfo.getPayeeName());
			}
		}

	}

	public void setBankList(List bankList) {
		bankListView.setBanks(bankList);
	}

	public void loadBankList(List list) {
		bankList = list;

		if (transferInfo == null) {
			transferInfo = new TransferInfo();
		}

		// The first entry becomes the default payee, so a submit without a tap uses it.
		if (list != null && list.size() > 0) {
			TransferInfo tmpTransferInfo = (TransferInfo) list.get(0);
			transferInfo = tmpTransferInfo;

			if (transferInfo != null) {
				transferInfo.setCardNumber(tmpTransferInfo.getCardNumber()); // 银行卡号
				transferInfo.setPayeeBankName(tmpTransferInfo.getPayeeBankName()); // 开户行名称
				transferInfo.setPayeeName(tmpTransferInfo.getPayeeName());
			}
		}
	}

	/**
	 * 查询银行卡信息
	 */
	public void queryCardInfo() {
		PayUtils.logPayload("queryCardInfoNet");
		showProcessingMessage();

		CardInfoRequest request;

		// The amount is read again from the field, and transferInfo must be non-null here for the
		// card number.
		request = new CardInfoRequest(this.activity, this, clientBean.getAppSign(), clientBean.getPayeeNo(),
				clientBean.getPayeeSign(),
				transferInfo.getCardNumber(), "1", amountEdit.getText().toString());

		request.setMethod("POST");
		// The response goes to QueryCallback, which dismisses the progress indicator and posts the
		// next step back to this view's handler.
		HttpClient2.getInstance().send(request, new QueryCallback(this));
	}

	@Override
	public void onShow() {
		super.onShow();
		controller.getRightButton().setVisibility(Button.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is registered with this listener, so every click here submits.
		submitTransfer();
	}
}
