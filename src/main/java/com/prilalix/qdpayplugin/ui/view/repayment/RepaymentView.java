/*
 * Credit-card repayment entry page that validates the inputs and drives a card-info request
 * through a handler bound to the main looper. The Next button runs submitRepayment, which copies
 * the fields into form and posts either an alert (code 0) or 102. The handler answers 102 by
 * calling requestRepayment, whose listener fills form and posts the next page code. The saved-list
 * button runs loadCardList, which builds labels and posts 201 or -201. Helper listeners in this
 * package read and write the package-private fields directly.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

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
import com.prilalix.qdpayplugin.bean.RepaymentBean;
import com.prilalix.qdpayplugin.cardinfo.CardInfoRequest;
import com.prilalix.qdpayplugin.cardinfo.CardInfoResult;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.listener.AmountTextWatcher;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class RepaymentView extends PayDialogHelper implements View.OnClickListener{
	
	private EditText cardholderEdit; // 持卡人
	private EditText cardNumberEdit; // 信用卡号
	private EditText amountEdit; // 还款金额
	private EditText phoneEdit; // 手机号码
	private EditText payerEdit; // 付款人
	EditText backupPhoneEdit; // 备用手机号
	private TextView toggleText; // 切换文字
	CheckBox phoneCheckBox;
	private String extraInfo = "";
	/**
	 * repayType is only set here, so at submit the card-number check comes down to the length
	 * test.
	 */
	private String repayType = "1";
	/**
	 * Mirrors the backup-phone checkbox. When true, the backup number must also pass isValidPhone.
	 */
	boolean phoneRequired = false;
	/**
	 * Replaced by RepaymentResponseListener on every response.
	 */
	CardInfoResult repaymentResult;
	/**
	 * Raw list of saved cards, each cast to RepaymentForm. cardLabels holds one label per entry at
	 * the same index.
	 */
	List cards; // 常用列表
	List cardLabels;
	private RepaymentBean repaymentBean;
	/**
	 * Bound to the main looper so that messages posted from the network listener are handled on
	 * the UI thread.
	 */
	Handler uiHandler = new RepaymentHandler(this, Looper.getMainLooper());

	RepaymentForm form = new RepaymentForm();
	
	public RepaymentView(QDPayPluginActivity context, NavigationController controller) {
		super(context, controller);

		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(LayoutRes.getLayoutId(packageName,"payplugin_repayment"), null);
		setView(view);

		// The same local is reused for both buttons; onClick tells them apart by resolved id.
		Button nextButton = (Button) view.findViewById(IdRes.findId(packageName,"payplugin_repayment_button2"));
		nextButton.setOnClickListener(this);

		nextButton = (Button) view.findViewById(IdRes.findId(packageName,"payplugin_repayment_button1"));
		nextButton.setOnClickListener(this);

		cardholderEdit = (EditText) view.findViewById(IdRes.findId(packageName,"payplugin_repayment_edittext1"));
		cardNumberEdit = (EditText) view.findViewById(IdRes.findId(packageName,"payplugin_repayment_edittext2"));
		amountEdit = (EditText) view.findViewById(IdRes.findId(packageName,"payplugin_repayment_edittext3"));
		amountEdit.addTextChangedListener(new AmountTextWatcher());
		phoneEdit = (EditText) view.findViewById(IdRes.findId(packageName,"payplugin_repayment_edittext4"));
		payerEdit = (EditText) view.findViewById(IdRes.findId(packageName,"payplugin_transfer_edittext7"));
		phoneCheckBox = (CheckBox) view.findViewById(IdRes.findId(packageName,"payplugin_repayment_checkBox1"));
		backupPhoneEdit = (EditText) view.findViewById(IdRes.findId(packageName,"payplugin_repayment_edittext5"));
		toggleText = (TextView) view.findViewById(IdRes.findId(packageName,"payplugin_repayment_textview2"));
		
		phoneCheckBox.setOnCheckedChangeListener(new RepaymentCheckListener(this));
		toggleText.setOnClickListener(new ToggleClickListener(this));
		// Fetched once at construction. requestRepayment and loadCardList take the payee number
		// and signs from this bean.
		repaymentBean = QDPayPluginApp.app.getClientRepaymentBean();
	}

	/**
	 * All fields are copied into form before validation, so form holds the entered values even
	 * when an alert follows.
	 */
	private void submitRepayment(){
		String cardholderName = cardholderEdit.getText().toString();
		String cardNumber = cardNumberEdit.getText().toString();
		String amount = amountEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String payerName = payerEdit.getText().toString();
		String backupPhone = backupPhoneEdit.getText().toString();
		form.setCardholderName(cardholderName);
		form.setCardNumber(cardNumber);
		form.setRepayAmount(amount);
		form.setPayMoney(extraInfo);
		form.setPhone(phone);
		form.setBackupPhone(backupPhone);
		form.setPayerName(payerName);
		Message message = new Message();
		// Starts as code 0, an alert showing message.obj. It becomes 102 only when every check
		// passes, and the handler then calls requestRepayment.
		message.what = 0;
		if (cardholderName.equals("")) {
			message.obj = "请输入持卡人姓名！";
		} else if (cardNumber.equals("")) {
			message.obj = "请输入银行卡卡号！";
		} else if (cardNumber.length() < 12
				|| !(repayType.equalsIgnoreCase("1"))) {
			message.obj = "请输入真实的信用卡卡号！";
		} else if (amount.equals("")) {
			message.obj = "请输入还款金额！";
		} else if (!PayUtils
				.isPositiveAmount(amount)) {
			message.obj = "请输入还款金额！";
		} else if (phone.equalsIgnoreCase("")
				|| !PayUtils.isValidPhone(phone)) {
			message.obj = "请输入正确的手机号码！";
		} else if (phoneRequired
				&& (backupPhone.equals("") || !PayUtils
						.isValidPhone(backupPhone))) {
			message.obj = "请输入正确的手机号码！";
		} else if (payerName.equals("")) {
			message.obj = "请输入付款人姓名！";
		} else {
			float fAmount = Float.parseFloat(amount);
			// The limit applies only when getMaxMoney is above 0. For example, with a maximum of
			// 5000, the amount 5000.01 is rejected and 5000 is accepted.
			if (getApp().getMaxMoney() > 0
					&& fAmount > getApp().getMaxMoney()) {
				String moneyTooMuchMsg = getApp()
						.getMoneyTooMuchMsg();
				// An empty configured message falls back to the default limit text.
				if ("".equals(moneyTooMuchMsg)) {
					moneyTooMuchMsg = "金额超出限制";
				}
				message.obj = moneyTooMuchMsg;
			} else
				// 到了这一步，表示所有输入都是有效的了，可以发送查询银行卡信息的请求
				message.what = 102;
		}
		uiHandler.sendMessage(message);
	}
	
	@Override
	public void cancelPending() {
		// With more than one page on the stack, back just pops. On the last page the activity
		// instead gets a "0" cancellation result.
		if(controller.getPageStack().size() > 1)
			controller.popPage();
		else
			activity.sendRepaymentResult("0", "取消还款", "", "", "",
				"", "", "", "", "");
	}

	public void loadCardList(){
		Message message = new Message();
		message.what = -201;
		// getBankListViews is called with the payee number and 2. The code stays -201 if it
		// returns null or an empty list.
		cards = PayUtils.getBankListViews(
				repaymentBean.getPayeeNo(), 2);
		if (cards != null && cards.size() > 0) {
			cardLabels = new ArrayList();
			for (int i = 0; i < cards.size(); i++) {
				RepaymentForm cardTmp = (RepaymentForm) cards.get(i);
				String tail = "";
				if (cardTmp.getCardNumber() != null) {
					tail = cardTmp.getCardNumber();
					// A number shorter than four characters is used whole, so "123" stays "123",
					// and a null number gives an empty tail. For example, "6222021234567890" gives
					// the tail "7890".
					if (tail.length() >= 4)
						tail = tail.substring(tail.length() - 4);
				}
				String cardLabel = cardTmp.getBankName() + "-(尾号" + tail + ")-"
						+ cardTmp.getCardholderName();
				cardLabels.add(cardLabel);
			}
			message.what = 201;
		}
		uiHandler.sendMessage(message);
	}
	
	public void requestRepayment(){
		PayUtils.logPayload("queryCardInfoNet");
		// Progress is shown before sending, and RepaymentResponseListener dismisses it when the
		// response arrives.
		showProcessingMessage();

		// Card number and amount are read again from the fields, not from form, along with a fixed
		// "2" argument.
		CardInfoRequest cardInfoTask = new CardInfoRequest(
				activity, this, repaymentBean.getAppSign(),
				repaymentBean.getPayeeNo(), repaymentBean.getPayeeSign(),
				cardNumberEdit.getText().toString(), "2",
				amountEdit.getText().toString());
		cardInfoTask.setMethod("POST");
		HttpClient2.getInstance().send(cardInfoTask,
				new RepaymentResponseListener(this));
	}
	
	@Override
	public void onShow() {
		super.onShow();
		// Reapplied on every show, so the shared back button gets this page's icon, empty text and
		// a fresh BackClickListener.
		controller.getBackButton().setText("");
		controller.getBackButton().setBackgroundResource(
				DrawableRes.getDrawableId(packageName,"back_on_2"));
		controller.getRightButton().setVisibility(View.INVISIBLE);
		controller.getBackButton().setVisibility(View.VISIBLE);
		controller.getNavBar().setTitle("信用卡还款");
		controller.getNavBar().getLeftArea().setVisibility(View.VISIBLE);
		controller.getNavBar().getRightArea().setVisibility(View.GONE);

		controller.getBackButton().setOnClickListener(
				new BackClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click and compared with the clicked view's id.
		if (v.getId() == IdRes.findId(packageName,"payplugin_repayment_button2")) {
			// 保存已输入的数据并校验
			submitRepayment();
		} else if (v.getId() == IdRes.findId(packageName,"payplugin_repayment_button1")) {
			// 常用列表
			loadCardList();
		}
	}

}
