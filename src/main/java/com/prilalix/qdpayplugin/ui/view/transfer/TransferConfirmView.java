/*
 * Shows a read-only summary of a TransferInfo: payee, spaced card number, bank, amount, fee,
 * payable money, phones and expected arrival. Its confirm button hands that object to the app
 * singleton and pushes a TransferView page. setTransferInfo must run before the page is shown,
 * because onShow reads every field without a null check.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.view.TransferView;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

public class TransferConfirmView extends PayDialogHelper implements View.OnClickListener {
	private TextView payeeNameText, cardNumberText, payeeBankText, amountText, 
	feeText, payMoneyText, secondPhoneText,arriveTimeText,phoneText;
	/**
	 * Shared with the page that pushed this one, so values entered earlier, such as a bank name
	 * typed on BankMessageView, appear here.
	 */
	private TransferInfo transferInfo;
	private RelativeLayout secondPhoneLayout;

	public TransferConfirmView(QDPayPluginActivity activity,NavigationController controller) {
		super(activity,controller);
		View view = LayoutInflater.from(activity).inflate(LayoutRes.getLayoutId(packageName, "payplugin_transfer_cofirm"), null);
		this.setView(view);
		payeeNameText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_textview1"));
		cardNumberText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_textview2"));
		payeeBankText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_textview3"));
		amountText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_textview4"));
		feeText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_textview5"));
		payMoneyText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_textview6"));
		secondPhoneText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_textview7"));
		arriveTimeText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_textview8"));
		phoneText = (TextView)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_textview11"));
		// Looked up apart from its text view so that onShow can hide the label together with the
		// value.
		secondPhoneLayout = (RelativeLayout)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_relativeLayout7"));
		Button button = (Button)view.findViewById(IdRes.findId(packageName, "payplugin_transfer_confirm_button1"));
		button.setOnClickListener(this);
	}

	private void openNextPage() {
		// A new page instance is created on each confirm and pushed through the controller.
		TransferView paymentView = new TransferView(activity,controller);
		controller.pushPage(paymentView);
	}
	
	public void setTransferInfo(TransferInfo transferInfo){
		this.transferInfo = transferInfo;
	}
	
	@Override
	public void onShow() {
		super.onShow();
		payeeNameText.setText(transferInfo.getPayeeName());
		cardNumberText.setText(PayUtils.formatWithSpaces(transferInfo.getCardNumber()));
		payeeBankText.setText(transferInfo.getPayeeBankName());
		// Amounts are joined to the yuan suffix by string concatenation, so a null value prints as
		// null元.
		amountText.setText(transferInfo.getAmount()+"元");
		feeText.setText(transferInfo.getFee()+"元");
		payMoneyText.setText(transferInfo.getPayMoney()+"元");
		phoneText.setText(transferInfo.getPhone());
		// A null or empty second phone hides the whole row; a set one fills its text.
		if( transferInfo.getSecondPhone()!=null&&!"".equals(transferInfo.getSecondPhone())){
			secondPhoneText.setText(transferInfo.getSecondPhone());
		}else{
			secondPhoneLayout.setVisibility(View.GONE);
		}
		arriveTimeText.setText("预计到账时间:"+transferInfo.getArriveDesc());
	}
	
	@Override
	public void onClick(View v) {
		// The id is resolved by name through IdRes on every click and compared with the clicked
		// view's id.
		if (v.getId() == IdRes.findId(packageName, "payplugin_transfer_confirm_button1")) {
			// Stored on the app before the push because TransferView receives no
			// TransferInfo through its constructor.
			QDPayPluginApp.app.setQdTransferViewBean(transferInfo);
			openNextPage();
		}
		
	}
}
