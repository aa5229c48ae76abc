/*
 * Shows the final repayment summary from repayInfo. On confirm, it stores that form on the app
 * instance and pushes a RepaymentView. The form arrives through setRepayInfo from the bank-list or
 * bank-name page and must be set before onShow runs, because every field is read from it there.
 * The fee, total, amount and arrival text are the values RepayQueryCallback copied from the
 * card-info reply.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.view.RepaymentView;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

public class RepayConfirmView extends PayDialogHelper implements View.OnClickListener{

	private RepaymentForm repayInfo;
	
	private TextView cardholderText,cardNumberText,bankNameText;
	private TextView amountText,feeText,totalText,backupPhoneText;
	private TextView phoneText,arrivalText;
	private RelativeLayout backupPhoneLayout;

	
	public RepayConfirmView(QDPayPluginActivity paramPayAccountPlugin, NavigationController paramNavigationController) {
		super(paramPayAccountPlugin, paramNavigationController);

		LayoutInflater localLayoutInflater = LayoutInflater.from(paramPayAccountPlugin);
		View localView = localLayoutInflater.inflate(
				LayoutRes.getLayoutId(packageName, "payplugin_repayment_cofirm"), null);
		setView(localView);
		
		cardholderText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_textview1"));
		cardNumberText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_textview2"));
		bankNameText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_textview3"));
		amountText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_textview4"));
		feeText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_textview5"));
		totalText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_textview6"));
		backupPhoneText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_textview7"));
		arrivalText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_textview8"));
		phoneText = (TextView) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_textview11"));
		
		backupPhoneLayout = (RelativeLayout) localView.findViewById(IdRes.findId(packageName, "payplugin_repayment_confirm_relativeLayout7"));
		
		Button submitBtn = (Button) localView.findViewById(IdRes.findId(packageName,"payplugin_repayment_confirm_button1"));
		submitBtn.setOnClickListener(this);
		
	}
	
	private void goNext(){
		
		// The new page receives no form here; onClick stores the form on the app just before this
		// call.
		RepaymentView qdrepayView = new RepaymentView(this.activity, this.controller);
		this.controller.pushPage(qdrepayView);
		
		
		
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
		cardNumberText.setText(PayUtils.formatWithSpaces(repayInfo.getCardNumber()));
		bankNameText.setText(repayInfo.getBankName());
		amountText.setText(repayInfo.getRepayAmount()+"元");
		feeText.setText(repayInfo.getFee()+"元");
		// The total is the reply's pay-money value, not a sum of amount and fee computed here.
		totalText.setText(repayInfo.getPayMoney()+"元");
		phoneText.setText(repayInfo.getPhone());
		
		// The backup-phone row is hidden when the value is null or empty.
		if (repayInfo.getBackupPhone()!=null&&!"".equals(repayInfo.getBackupPhone())) {
			backupPhoneText.setText(repayInfo.getBackupPhone());
		}else{
			backupPhoneLayout.setVisibility(View.GONE);
		}
		arrivalText.setText("预计到账时间："+repayInfo.getArriveDesc());
		
	}


	@Override
	public void onClick(View v) {
		
		// Matched by resource id, so only the confirm button proceeds.
		if (v.getId() == IdRes.findId(packageName, "payplugin_repayment_confirm_button1")) {
			
			// Stored app-wide before the next page is pushed.
			QDPayPluginApp.app.setQdRepaymentViewBean(this.repayInfo);
			this.goNext();
		}
		
	}
	
	

}
