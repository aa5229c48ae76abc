/*
 * Drives the repayment entry page: the user picks a card from an embedded list, enters an amount,
 * a phone, an optional backup phone and a payer name, and submits. submit validates the input and
 * posts either an alert (code 0) or code 102 to BankListHandler, which calls queryCardInfo. The
 * card-info reply arrives in RepayQueryCallback, which fills repayInfo and posts 99 or 100 to open
 * the bank-name or confirmation page. repayInfo is the form object handed on to those pages.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.cardinfo.CardInfoRequest;
import com.prilalix.qdpayplugin.cardinfo.CardInfoResult;
import com.prilalix.qdpayplugin.bean.RepaymentBean;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.listener.AmountTextWatcher;
import com.prilalix.qdpayplugin.ui.listener.IntCallback;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.List;

public class BankListView extends PayDialogHelper implements View.OnClickListener,IntCallback {

	private View rootView;
	private LinearLayout bankLayout;
	private EditText cardNoEdit,amountEdit,payerNameEdit;
	EditText phoneEdit;
	private TextView helpText;
	CheckBox checkBox;
	
	private String amount="",cardNo="",phone="",encAmount="",encCardNo="";
	private String payerName;
	
	/**
	 * Embedded list widget that calls back onCode with an int, used here as an index into
	 * bankList.
	 */
	private com.prilalix.qdpayplugin.ui.BankListView bankListPanel;
	
	private RepaymentBean clientRepayment;
	private List bankList;
	
	/**
	 * Form shared with the next pages and with RepayQueryCallback, which writes the reply's
	 * amounts into it.
	 */
	RepaymentForm repayInfo;
	CardInfoResult repayResult;

	/**
	 * Mirrors the checkbox state. When true, submit also requires a valid backup phone.
	 */
	boolean creditCardChecked = false;
	/**
	 * Bound to the main looper, so messages posted from the network callback are handled on the UI
	 * thread.
	 */
	Handler handler=new BankListHandler(this, Looper.getMainLooper());

	public BankListView(QDPayPluginActivity activity,
			NavigationController controller) {
		super(activity, controller);
		
		rootView = LayoutInflater.from(activity).inflate(LayoutRes.getLayoutId(packageName, "payplugin_transaction_banklist"), null);
		
		bankLayout = (LinearLayout) this.rootView.findViewById(IdRes.findId(packageName, "payplugin_banklistview_linearlayout1"));
		checkBox = (CheckBox) this.rootView.findViewById(IdRes.findId(packageName, "payplugin_banklistview_checkBox1"));
		phoneEdit = (EditText) this.rootView.findViewById(IdRes.findId(packageName, "payplugin_banklistview_edittext2"));
		payerNameEdit = (EditText) this.rootView.findViewById(IdRes.findId(packageName, "payplugin_banklistview_edit_payer_name"));
		helpText = (TextView) this.rootView.findViewById(IdRes.findId(packageName, "payplugin_banklistview_textView2"));
		cardNoEdit  = (EditText) this.rootView.findViewById(IdRes.findId(packageName, "payplugin_banklistview_edittext3"));
		amountEdit  = (EditText) this.rootView.findViewById(IdRes.findId(packageName, "payplugin_banklistview_edittext1"));
		
		amountEdit.addTextChangedListener(new AmountTextWatcher());
		
		Button submitBtn = (Button) this.rootView.findViewById(IdRes.findId(packageName,"payplugin_banklistview_button1"));
		submitBtn.setOnClickListener(this);
		
		checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
		helpText.setOnClickListener(new ToggleCheckListener(this));
		
		bankListPanel = new com.prilalix.qdpayplugin.ui.BankListView(activity);
		bankListPanel.setListener(this);
		bankLayout.addView(bankListPanel);
		this.setView(rootView);
		
		this.clientRepayment = QDPayPluginApp.app.getClientRepaymentBean();
		
	}
	
	@Override
	public void onCode(int paramInt) {
		if(bankList!=null&&bankList.size()>0){
			// The index is used as given, so an index outside bankList throws
			// IndexOutOfBoundsException. The list element itself becomes repayInfo, so later
			// setter calls change that entry.
			RepaymentForm qdrepayment=(RepaymentForm) bankList.get(paramInt);
			
			this.repayInfo=qdrepayment;
			
			
			if(repayInfo!=null){
				
				repayInfo.setCardNumber(qdrepayment.getCardNumber());
				repayInfo.setBankName(qdrepayment.getBankName());
				repayInfo.setCardholderName(qdrepayment.getCardholderName());
				
			}
		}
		
	}

	public void showBankList(List bankList){
		bankListPanel.setBanks(bankList);
	}
	
	public void setBankList(List qdrepaymentList){
		
		this.bankList=qdrepaymentList;
		
		// Ensures repayInfo exists even when the list is null or empty, so submit and
		// queryCardInfo have a form to fill.
		if(repayInfo==null){
			repayInfo = new RepaymentForm();	
		}
		if(bankList!=null&&bankList.size()>0){
			
			// The first entry is preselected, so a user who never picks a row submits with entry
			// 0.
			RepaymentForm qdrepayment=(RepaymentForm) bankList.get(0);
			
			this.repayInfo=qdrepayment;
		
			if(repayInfo!=null){
				repayInfo.setCardNumber(qdrepayment.getCardNumber());
				repayInfo.setBankName(qdrepayment.getBankName());
				repayInfo.setCardholderName(qdrepayment.getCardholderName());
				
			}
		}
	}
	
	private void submit() {
		
		
		amount = amountEdit.getText().toString();
		cardNo = cardNoEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		payerName=payerNameEdit.getText().toString();
		
		//组装repayInfo信息
		if(repayInfo==null){
			repayInfo = new RepaymentForm();
		}
		
		// The form is updated before validation, so it holds the raw input even when an alert is
		// shown.
		repayInfo.setRepayAmount(amount);
		repayInfo.setPhone(cardNo);
		repayInfo.setBackupPhone(phone);
		repayInfo.setPayerName(payerName);//用来保存付款人姓名

		
		Message msg = new Message();
		msg.what = 0;

		// Checks run in order and the first failure sets the alert text. For example, a valid
		// amount and phone with an empty payer name gives the payer-name alert.
		if (amount.equals("")){
			msg.obj = "请输入还款金额！";
		}else if(!PayUtils.isPositiveAmount(amount)){
			msg.obj = "请输入还款金额！";
		}else if(cardNo.equalsIgnoreCase("")||!PayUtils.isValidPhone(cardNo)){
			msg.obj = "请输入正确的手机号码！";
		}
		else if (this.creditCardChecked&&(phone.equals("")||!PayUtils.isValidPhone(phone)))
			msg.obj = "请输入正确的手机号码！";
		else if (payerName==null||payerName.equals(""))
			msg.obj="请输入付款人姓名";
		else{
			float moneyTmp = Float.parseFloat(amount);
			// A maximum of 0 or less disables the limit. With a maximum of 5000, "6000" is refused
			// and the app's message is shown, or a default text when that message is empty.
			if(getApp().getMaxMoney()>0&&moneyTmp>getApp().getMaxMoney()){
				String twe=getApp().getMoneyTooMuchMsg();
				if("".equals(twe)){
					twe="金额超出限制";
				}
				msg.obj=twe;
			}else{
			// Code 102 makes BankListHandler call queryCardInfo.
			msg.what = 102;
			}
		}
		this.handler.sendMessage(msg);
	}
	
	/**
	 * 查询sdk网络数据
	 */
	public void queryCardInfo(){
		PayUtils.logPayload("queryCardInfoNet");
		this.showProcessingMessage();
		// Needs clientRepayment from the app and a non-null repayInfo. The amount is read again
		// from the field rather than taken from the value submit stored.
		CardInfoRequest request=new CardInfoRequest(activity, this, 
				
				clientRepayment.getAppSign(),clientRepayment.getPayeeNo(),clientRepayment.getPayeeSign(),repayInfo.getCardNumber(),
				"2",
				amountEdit.getText().toString());
		
		request.setMethod("POST");
		// The reply goes to RepayQueryCallback, which dismisses the progress shown above.
		HttpClient2.getInstance().send(request,new RepayQueryCallback(this));//查询网络请求
	}
	
	@Override
	public void onShow(){
		super.onShow();
		
		// INVISIBLE hides the title but keeps its layout space, while the back button stays usable.
		controller.getNavBar().getLeftArea().setVisibility(View.INVISIBLE);
		controller.getBackButton().setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		this.submit();
		
	}
	

}
