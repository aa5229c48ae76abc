/*
 * Fills a TransactionResultPage with the outcome of a payment, a balance query or a bank card
 * check. Every callback builds a new TransactionDetailsView on the owner. All but the
 * payment-success callback add a TitleBarView, wire its buttons through one of the owner's show
 * methods, and finish with owner.setView; the payment-success callback instead pushes a
 * TransactionSuccessView. The three failure callbacks parse the reply code and map -6 to -3 and
 * anything else, including an unparsable code, to -1; that code picks the button listener and so
 * the code later reported to the activity.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.prilalix.form.Credentials;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.d.bindcard.BindCardResult;
import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;
import com.prilalix.qdpayplugin.query.QueryResult;
import com.prilalix.qdpayplugin.ui.DisplayInfoView;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.TitleBarView;
import com.prilalix.qdpayplugin.ui.TransactionDetailsView;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.ColorRes;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each callback casts the incoming Credentials to the concrete type it reads (ConsumeInfo,
 * BindCardResult or QueryResult), so callers must pass the matching reply type.
 */
class ResultCallbackImpl implements PayViewCallback
{
	/**
	 * Page whose shared fields (resultPanel, resultList, buttonBar and the reply beans) are
	 * overwritten by each callback, so the latest callback decides what the page shows.
	 */
	final TransactionResultPage owner;
	/**
	 * Used as the Context for new views, as the source of colour resources and, for payment
	 * failures, of the amount string.
	 */
	final QDPayPluginActivity activity;
	final NavigationController controller;

	ResultCallbackImpl(TransactionResultPage o, QDPayPluginActivity a,
			NavigationController c)
	{
		owner = o;
		activity = a;
		controller = c;
	}

	/**
	 * Show page for successful consumption requests
	 */
	@Override
	public void onConsumeSuccess(Credentials bean)
	{

		// Eight slots for the success view, in order: payee name, payee number, masked card
		// number, card name plus type, order ID, time, amount and remark; each absent optional
		// value becomes "-99".
		String[] info = new String[8];
		// Kept on the owner so later readers, such as ConsumeDoneClickListener, can fetch the
		// order ID from it.
		owner.consumeBean = (ConsumeInfo) bean;
		owner.resultPanel = new TransactionDetailsView(activity);
		// Sets picture icon
		owner.resultPanel.getImageView().setBackgroundResource(
				DrawableRes.getDrawableId(owner.packageName,
						"transaction_1"));
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		List<NameValuePair> displayInfo = new ArrayList<NameValuePair>();

		// Payee name
		if (owner.consumeBean.getPayeeName() != null)
		{
			info[0] = owner.consumeBean.getPayeeName();
		}
		else
		{
			info[0] = "-99";
		}

		// User number
		if (owner.consumeBean.getPayeeNo() != null)
		{
			displayInfo.add(new BasicNameValuePair("用户编号："
					+ owner.consumeBean.getPayeeNo(), ""));
			info[1] = owner.consumeBean.getPayeeNo();
		}
		else
		{
			info[1] = "-99";
		}

		String cardType = "";// card type
		// Card type "1" gives the debit label and "2" the credit label; any other value leaves the
		// label empty, so only the card name shows.
		if (owner.consumeBean.getCardType().equalsIgnoreCase("1"))
		{
			cardType = "借记卡";
		}
		else if (owner.consumeBean.getCardType().equalsIgnoreCase("2"))
		{
			cardType = "贷记卡";
		}

		// card number
		String cardNo1 = owner.maskCardNo(owner.consumeBean.getCardNo());
		displayInfo.add(new BasicNameValuePair("消费卡号：" + cardNo1, ""));

		// card company
		displayInfo.add(new BasicNameValuePair("消费卡别："
				+ owner.consumeBean.getBankCardName() + "  " + cardType, ""));

		// order ID
		displayInfo.add(new BasicNameValuePair("订单号："
				+ owner.consumeBean.getAppOrderId(), ""));

		// transaction time
		if (owner.consumeBean.getModifyTime() != null)
		{

			displayInfo.add(new BasicNameValuePair("交易时间："
					+ owner.consumeBean.getModifyTime(), ""));
		}

		// transaction amount
		displayInfo.add(new BasicNameValuePair("交易金额："
				+ owner.consumeBean.getPayMoney() + " 元", ""));

		// card number
		String cardNo2 = owner.maskCardNo(owner.consumeBean.getCardNo());
		// maskCardNo keeps the first six and last four characters around six asterisks, so
		// 6222001234567890 becomes 622200******7890.
		info[2] = cardNo2;

		// card company
		info[3] = owner.consumeBean.getBankCardName() + "  " + cardType;

		// order ID
		info[4] = owner.consumeBean.getAppOrderId();
		// Copies the order ID into the application-wide appOrderid field as well as the info
		// array.
		owner.getApp().appOrderid = owner.consumeBean.getAppOrderId();
		// transaction time
		if (owner.consumeBean.getModifyTime() != null)
		{

			info[5] = owner.consumeBean.getModifyTime();
		}
		else
		{
			info[5] = "-99";
		}

		// transaction amount
		info[6] = owner.consumeBean.getPayMoney() + " 元";
		
		// remark
		if (owner.consumeBean.getRemark() != null && !"".equals(owner.consumeBean.getRemark()))
		{
			// Only a non-null, non-empty remark is copied; otherwise the slot gets "-99" like the
			// other optional fields.
			info[7] = owner.consumeBean.getRemark();
		}
		else
		{
			info[7] = "-99";
		}

		TransactionSuccessView transactionSuccessView = new TransactionSuccessView(activity, controller,info);

		// This path pushes its own page on the controller rather than calling owner.setView, which
		// is why ResultHandler pushes no result page for a successful payment.
		controller.pushPage(transactionSuccessView);
	}

	/**
	 * Show page for successful bank account balance queries
	 */
	@Override
	public void onBalanceSuccess(String cardNumber, String balance, String remark)
	{
		owner.resultPanel = new TransactionDetailsView(activity);
		// Sets picture icon
		owner.resultPanel.getImageView().setBackgroundResource(
				DrawableRes.getDrawableId(owner.packageName,
						"transaction_1"));
		owner.resultPanel.getTitleView().setTextColor(Color.RED);

		ArrayList<NameValuePair> displayInfo = new ArrayList<NameValuePair>();

		// card number
		String cardNo1 = owner.maskCardNo(cardNumber);
		displayInfo.add(new BasicNameValuePair("银行卡号：" + cardNo1, ""));
		// balance
		displayInfo.add(new BasicNameValuePair("余额：" + balance + " 元", ""));
		// remark
		if (remark != null && !"".equals(remark))
		{
			displayInfo.add(new BasicNameValuePair("备注：" + remark, ""));
		}

		owner.resultList = new DisplayInfoView(activity, displayInfo, activity.getResources().getColor(
				ColorRes.getColorId(owner.packageName, "qdlistwhilte")));

		owner.buttonBar = new TitleBarView(activity);
		// With code 1, showResultLayout hides the input row, shows the card-issuer balance notice
		// and wires the done button to report the card number and balance; buttonBar must already
		// exist, since the method reads its buttons.
		owner.showResultLayout(1, cardNumber, balance);

		// The green set after the title text replaces the red set earlier, so green is what the
		// success title shows.
		owner.resultPanel.getTitleView().setText("查询余额成功");
		owner.resultPanel.getTitleView().setTextColor(Color.GREEN);
		owner.resultPanel.getMessageView().setText("");
		owner.resultPanel.getSecondLayout().addView(owner.resultList);
		owner.resultPanel.getThirdLayout().addView(owner.buttonBar);
		owner.setView(owner.resultPanel);
		
	}

	/**
	 * Show page for unsuccessful payment transactions
	 */
	@Override
	public void onPayFailed(Credentials bean)
	{

		PayUtils.logPayload("setPayFail(QDBean bean)");
		int code;
		owner.consumeBean = (ConsumeInfo) bean;
		owner.resultPanel = new TransactionDetailsView(activity);
		// Sets picture icon
		owner.resultPanel.getImageView().setBackgroundResource(
				DrawableRes.getDrawableId(owner.packageName,
						"transaction_3"));
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		ArrayList<NameValuePair> displayInfo = new ArrayList<NameValuePair>();
		String failure = "交易失败";
		// The default reason survives only if getSecond throws; whatever getSecond returns, even
		// null, replaces it.
		try
		{
			failure = bean.getSecond();
		}
		catch (Exception e)
		{
		}
		// failure reason
		displayInfo.add(new BasicNameValuePair("失败原因：" + failure, ""));

		// remark
		String remark = owner.consumeBean.getRemark();
		if (remark != null && !"".equals(remark))
		{

			displayInfo.add(new BasicNameValuePair("备注：" + remark, ""));
		}

		owner.resultList = new DisplayInfoView(activity, displayInfo, activity.getResources().getColor(
				ColorRes.getColorId(owner.packageName, "qdlistwhilte")));

		owner.buttonBar = new TitleBarView(activity);

		owner.resultPanel.getSecondLayout().addView(owner.resultList);
		owner.resultPanel.getThirdLayout().addView(owner.buttonBar);

		owner.resultPanel.getTitleView().setText("交易失败");
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		owner.resultPanel.getMessageView().setText("");

		// An unparsable code becomes -1; then -6 becomes -3 (a done button using
		// SafeActionClickListener) and every other value becomes -1 (a retry button using
		// ActionClickListener2), so "-6" yields -3 and "5" yields -1.
		try
		{
			code = Integer.parseInt(owner.consumeBean.getCode());
		}
		catch (Exception e)
		{
			code = -1;
		}

		if (code == -6)
		{
			code = -3;
		}
		else
		{
			code = -1;
		}

		String message = "失败";
		try
		{
			message = owner.consumeBean.getMessage();
		}
		catch (Exception e)
		{
		}
		// The amount is parsed from the activity's amount string each time, so that string must
		// hold a valid float when a payment fails.
		owner.showResultButtons(code, message, Float.parseFloat(activity.getAmount()));
		owner.setView(owner.resultPanel);
	}

	/**
	 * Show page for transactions whose result is unknown
	 */
	@Override
	public void onResultUnknown(Credentials bean)
	{

		// No detail rows here: the middle area gets a fixed inflated layout instead of a
		// DisplayInfoView.
		owner.resultPanel = new TransactionDetailsView(activity);
		// Sets picture icon
		owner.resultPanel.getImageView().setBackgroundResource(
				DrawableRes.getDrawableId(owner.packageName,
						"transaction_4"));
		owner.resultPanel.getTitleView().setTextColor(Color.GREEN);
		owner.buttonBar = new TitleBarView(activity);

		owner.resultPanel.getThirdLayout().addView(owner.buttonBar);

		owner.resultPanel.getTitleView().setText("交易结果未知");
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		owner.resultPanel.getMessageView().setText("");

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(LayoutRes.getLayoutId(owner.packageName, 
				"payplugin_title_textview_layout_transaction"), null);

		owner.resultPanel.getSecondLayout().addView(view);

		// Code -2 wires a refresh button using SubmitClickListener2; the fixed amount 100 is
		// passed instead of the activity's amount.
		owner.showResultButtons(-2, "结果未知", 100);
		owner.setView(owner.resultPanel);
	}

	/**
	 * Show page for the failed bank account verification request
	 */
	@Override
	public void onBankVerifyFailed(Credentials bean)
	{
		int code, tempCode = -1;
		owner.resultPanel = new TransactionDetailsView(activity);
		// Sets picture icon
		owner.resultPanel.getImageView().setBackgroundResource(
				DrawableRes.getDrawableId(owner.packageName,
						"transaction_3"));
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		ArrayList<NameValuePair> displayInfo = new ArrayList<NameValuePair>();
		owner.cardVerifyBean = (BindCardResult) bean;
		String failure = "银行卡校验失败";
		// A code of "0" clears the failure reason; otherwise the reply message replaces the
		// default, which stays only if getMessage throws.
		if (owner.cardVerifyBean.getCode().equals("0"))
		{
			failure = "";
		}
		else
		{
			try
			{
				failure = owner.cardVerifyBean.getMessage();
			}
			catch (Exception e)
			{
			}
		}
		try
		{
			code = Integer.parseInt(owner.cardVerifyBean.getCode());
		}
		catch (Exception e)
		{
			code = -1;
		}
		// failure reason
		displayInfo.add(new BasicNameValuePair("失败原因：" + failure, ""));

		// remark
		String remark = ((BindCardResult) bean).getRemark();
		if (remark != null && !"".equals(remark))
		{

			displayInfo.add(new BasicNameValuePair("备注：" + remark, ""));
		}

		owner.resultList = new DisplayInfoView(activity, displayInfo, activity.getResources().getColor(
				ColorRes.getColorId(owner.packageName, "qdlistwhilte")));

		owner.buttonBar = new TitleBarView(activity);

		owner.resultPanel.getSecondLayout().addView(owner.resultList);
		owner.resultPanel.getThirdLayout().addView(owner.buttonBar);

		owner.resultPanel.getTitleView().setText("银行卡校验失败");
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		owner.resultPanel.getMessageView().setText("");

		// As for payments, -6 becomes -3, which wires BankVerifyFailListener; anything else
		// becomes -1, which wires ResultClickListener with an empty title and the card number as
		// message.
		if (code == -6)
		{
			tempCode = -3;
		}
		else
		{
			tempCode = -1;
		}

		// owner.cardNo is whatever setCardNo or onBankVerifyOk stored earlier on this page; a
		// newly built page starts with "".
		owner.showBankResult(owner.cardNo, "", tempCode);
		owner.setView(owner.resultPanel);
	}

	/**
	 * Show page for successful bank account verification request
	 * 
	 * @param bean
	 *            Credentials object holding the verification result
	 */
	@Override
	public void onBankVerifyOk(Credentials bean)
	{

		owner.resultPanel = new TransactionDetailsView(activity);
		// Sets picture icon
		owner.resultPanel.getImageView().setBackgroundResource(
				DrawableRes.getDrawableId(owner.packageName,
						"transaction_1"));
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		ArrayList<NameValuePair> displayInfo = new ArrayList<NameValuePair>();

		// card number
		owner.cardNo = ((BindCardResult) bean).getCardNo();
		// The verified card number is first stored on the owner so that showBankResult below can
		// pass it to the success button.
		String cardNo1 = owner.maskCardNo(owner.cardNo);

		displayInfo.add(new BasicNameValuePair("银行卡号：" + cardNo1, ""));

		// remark
		String remark = ((BindCardResult) bean).getRemark();
		if (remark != null && !"".equals(remark))
		{

			displayInfo.add(new BasicNameValuePair("备注：" + remark, ""));
		}

		owner.resultList = new DisplayInfoView(activity, displayInfo, activity.getResources().getColor(
				ColorRes.getColorId(owner.packageName, "qdlistwhilte")));

		owner.buttonBar = new TitleBarView(activity);

		// Code 1 shows bean.getSecond() as the notice text and wires RetryClickListener to report
		// code 1 with the card number.
		owner.showBankResult(owner.cardNo, bean.getSecond(), 1);

		owner.resultPanel.getTitleView().setText("银行卡校验成功");
		owner.resultPanel.getTitleView().setTextColor(Color.GREEN);
		owner.resultPanel.getMessageView().setText("");
		owner.resultPanel.getSecondLayout().addView(owner.resultList);

		owner.resultPanel.getThirdLayout().addView(owner.buttonBar);
		owner.setView(owner.resultPanel);
	}

	/**
	 * Show page for failed balance query
	 * 
	 * @param bean
	 *            Credentials object holding the query result
	 */
	@Override
	public void onBalanceFailed(Credentials bean)
	{
		int code, tempCode = -1;
		PayUtils.logPayload("setBalanceFail(String mseeage)");
		owner.resultPanel = new TransactionDetailsView(activity);
		// Sets picture icon
		owner.resultPanel.getImageView().setBackgroundResource(
				DrawableRes.getDrawableId(owner.packageName,
						"transaction_3"));
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		ArrayList<NameValuePair> displayInfo = new ArrayList<NameValuePair>();
		// The failure reason falls back to the default text only if getMessage throws.
		owner.balanceBean = (QueryResult) bean;
		String failure = "查询余额失败";
		try
		{
			failure = owner.balanceBean.getMessage();
		}
		catch (Exception e)
		{
		}
		try
		{
			code = Integer.parseInt(owner.balanceBean.getCode());
		}
		catch (Exception e)
		{
			code = -1;
		}
		// failure reason
		displayInfo.add(new BasicNameValuePair("失败原因：" + failure, ""));

		// remark
		String remark = ((QueryResult) bean).getRemark();
		if (remark != null && !"".equals(remark))
		{

			displayInfo.add(new BasicNameValuePair("备注：" + remark, ""));
		}

		owner.resultList = new DisplayInfoView(activity, displayInfo, activity.getResources().getColor(
				ColorRes.getColorId(owner.packageName, "qdlistwhilte")));

		owner.buttonBar = new TitleBarView(activity);

		owner.resultPanel.getSecondLayout().addView(owner.resultList);
		owner.resultPanel.getThirdLayout().addView(owner.buttonBar);

		owner.resultPanel.getTitleView().setText("查询余额失败");
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		owner.resultPanel.getMessageView().setText("");

		// -6 becomes -3 (QueryFailRetryListener, which reports -3) and everything else becomes -1
		// (QueryFailClickListener, which reports -1); empty strings are passed because a failed
		// query has no card number or balance to show.
		if (code == -6)
		{
			tempCode = -3;
		}
		else
		{
			tempCode = -1;
		}

		owner.showResultLayout(tempCode, "", "");
		owner.setView(owner.resultPanel);
	}

	/**
	 * Show page for transactions that are still being processed
	 */
	@Override
	public void onProcessing(Credentials bean)
	{
		// Builds the same page as onResultUnknown; the difference is code -4, whose refresh button
		// uses AltSubmitClickListener and carries a different message.
		owner.resultPanel = new TransactionDetailsView(activity);
		// Sets picture icon
		owner.resultPanel.getImageView().setBackgroundResource(
				DrawableRes.getDrawableId(owner.packageName,
						"transaction_4"));
		owner.resultPanel.getMessageView().setText("");
		owner.resultPanel.getTitleView().setTextColor(Color.GREEN);

		owner.buttonBar = new TitleBarView(activity);

		owner.resultPanel.getThirdLayout().addView(owner.buttonBar);

		owner.resultPanel.getTitleView().setText("交易结果未知");
		owner.resultPanel.getTitleView().setTextColor(Color.RED);
		owner.resultPanel.getMessageView().setText("");

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(LayoutRes.getLayoutId(owner.packageName, 
				"payplugin_title_textview_layout_transaction"), null);

		owner.resultPanel.getSecondLayout().addView(view);

		owner.showResultButtons(-4, "处理中", 100);
		owner.setView(owner.resultPanel);

	}

}
