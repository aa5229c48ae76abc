/*
 * Asks the user for the payee's bank name after showing the payee, amount, fee and spaced card
 * number from a TransferInfo. setBankInfo must be called before the page is shown or clicked,
 * because onShow and submitBankName read that object without null checks. On the button, the typed
 * name is written onto the shared TransferInfo. BankMessageHandler then shows an alert for an
 * empty name or opens the confirmation page.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

public class BankMessageView extends PayDialogHelper implements View.OnClickListener {
	private TextView payeeText, amountText, feeText, cardText;
	private EditText bankNameEdit;
	/**
	 * This is the same TransferInfo object the caller passes in, so the bank name set here is the
	 * one the confirmation page later reads.
	 */
	TransferInfo bankInfo;
	private Handler handler = new BankMessageHandler(this, Looper.getMainLooper());

	public BankMessageView(QDPayPluginActivity activity,NavigationController controller) {
		super(activity,controller);
		View view = LayoutInflater.from(activity).inflate(LayoutRes.getLayoutId(packageName, "payplugin_transfer_bankmessage"), null);
		this.setView(view);
		Button button = (Button)view.findViewById(IdRes.findId(packageName, "payplugin_bankmessage_button1"));
		button.setOnClickListener(this);
		payeeText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_bankmessage_textview1"));
		amountText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_bankmessage_textview2"));
		feeText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_bankmessage_textview3"));
		cardText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_bankmessage_textview4"));
		bankNameEdit = (EditText)view.findViewById(IdRes.findId(packageName, "payplugin_bankmessage_edittext1"));
		
	}

	private void submitBankName() {
		String editText = bankNameEdit.getText().toString();
		// The name is stored before the emptiness check, so an empty entry also overwrites any
		// earlier value.
		bankInfo.setPayeeBankName(editText);
		// Both outcomes are posted to the main-looper handler instead of being acted on directly,
		// so the alert or page push runs on a later main-thread pass.
		if (editText.equals("")) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "请输入开户行名称！";
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 100;
			handler.sendMessage(msg);
		}
	}
	
	public void setBankInfo(TransferInfo bankInfo){
		this.bankInfo = bankInfo;
	}
	
	@Override
	public void onShow() {
		super.onShow();
		payeeText.setText(bankInfo.getPayeeName());
		amountText.setText(bankInfo.getAmount() + "元");
		feeText.setText(bankInfo.getFee() + "元");
		cardText.setText(PayUtils.formatWithSpaces(bankInfo.getCardNumber()));
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.findId(packageName, "payplugin_bankmessage_button1")) {
			submitBankName();
		}
		
	}
}
