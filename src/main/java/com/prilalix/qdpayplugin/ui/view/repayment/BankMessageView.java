/*
 * Asks for the bank name when the card-info reply named none, then moves on to confirmation.
 * onShow fills the summary from repayInfo. The button writes the typed name into repayInfo and
 * posts either an alert (code 0) or code 100 to BankMessageHandler, which pushes RepayConfirmView.
 * setRepayInfo must be called before the page is shown, since onShow and submitBankName
 * dereference repayInfo.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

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

public class BankMessageView extends PayDialogHelper implements View.OnClickListener{

	private TextView cardholderText,repayAmountText;
	private TextView feeText,cardNumberText;
	private EditText bankNameEdit;
	
	
	RepaymentForm repayInfo;

	/**
	 * Messages posted from submitBankName are handled on the main thread by BankMessageHandler.
	 */
	private Handler handler = new BankMessageHandler(this, Looper.getMainLooper());

	public BankMessageView(QDPayPluginActivity paramPayAccountPlugin, NavigationController paramNavigationController) {
		super(paramPayAccountPlugin, paramNavigationController);

		LayoutInflater localLayoutInflater = LayoutInflater.from(paramPayAccountPlugin);
		View localView = localLayoutInflater.inflate(
				LayoutRes.getLayoutId(packageName, "payplugin_repayment_bankmessage"), null);
		setView(localView);
		
		Button submitBtn = (Button) localView.findViewById(IdRes.findId(packageName,"payplugin_repayment_bankmessage_button1"));
		submitBtn.setOnClickListener(this);
		
		cardholderText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_bankmessage_textview1"));
		repayAmountText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_bankmessage_textview2"));
		feeText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_bankmessage_textview3"));
		cardNumberText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_bankmessage_textview4"));
		bankNameEdit = (EditText) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_bankmessage_edittext1"));
		
	}
	
	private void submitBankName() {

		String bankName = this.bankNameEdit.getText().toString();
		
		// The name is stored before the empty check, so an empty value is written too and replaced
		// on the next attempt.
		repayInfo.setBankName(bankName);
		

		if (bankName.equals("")) {
			Message localMessage = new Message();
			localMessage.what = 0;
			localMessage.obj = "请输入开户行名称！";
			this.handler.sendMessage(localMessage);
		} else {
			Message localMessage1 = new Message();
			localMessage1.what = 100;
			this.handler.sendMessage(localMessage1);				
		}
	}
	
	public void setRepayInfo(RepaymentForm repayInfo){
		this.repayInfo=repayInfo;
	}
	
	/**
	 * inite data
	 */
	@Override
	public void onShow(){
		super.onShow();
		cardholderText.setText(repayInfo.getCardholderName());
		// The amount and fee come from the card-info reply, with the currency unit appended.
		repayAmountText.setText(repayInfo.getRepayAmount()+"元");
		feeText.setText(repayInfo.getFee()+"元");
		// The card number is shown through formatWithSpaces rather than as stored.
		cardNumberText.setText(PayUtils.formatWithSpaces(repayInfo.getCardNumber()));
	}
	@Override
	public void onClick(View v) {
		
		// Compares against the button's resource id, so clicks from any other view are ignored.
		if (v.getId() == IdRes.findId(packageName, "payplugin_repayment_bankmessage_button1")) {
			submitBankName();
		}
		
	}

}
