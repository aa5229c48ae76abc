package com.prilalix.qdpayplugin.ui.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.net.ErrorInfo;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.bean.ConsumeBean;
import com.prilalix.qdpayplugin.request.orderstatus.OrderStatusInfo;
import com.prilalix.qdpayplugin.d.bindcard.BindCardResult;
import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;
import com.prilalix.qdpayplugin.query.QueryResult;
import com.prilalix.qdpayplugin.ui.DisplayInfoView;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.TitleBarView;
import com.prilalix.qdpayplugin.ui.TransactionDetailsView;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.ColorRes;

/**
 * Page showing the result of a payment, a balance query or a bank card
 * verification, and reporting that result back to the host activity.
 */
public class TransactionResultPage extends PayDialogHelper
{

	TransactionDetailsView resultPanel;

	DisplayInfoView resultList;

	TitleBarView buttonBar;
	/**
	 * Never null: stays "" unless the client bean supplies a non-null payee number (sent as payeeno of the order-status query).
	 */
	String orderId = "";
	String cardNo = "";
	private String remark, bankMessage = "";
	ConsumeInfo consumeBean = null;
	BindCardResult cardVerifyBean = null;
	QueryResult balanceBean = null;
	OrderStatusInfo payRecordBean = null;
	ConsumeBean clientBean;
	public boolean ready = true;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts the
	 * result.
	 */
	public Handler handler = new ResultHandler(this, Looper.getMainLooper());
	private PayViewCallback callback;

	public TransactionResultPage(QDPayPluginActivity activity,
			NavigationController controller)
	{
		super(activity, controller);
		this.activity = activity;
		// The client bean may be null; the payee number is copied only when the bean and the number
		// are both present.
		clientBean = getApp().getClientConsumeBean();
		if (clientBean != null && clientBean.getPayeeNo() != null)
		{
			orderId = clientBean.getPayeeNo();
		}
		// The container background changes only when the "qdtransactionwhilte" colour resolves to
		// exactly opaque white. Any other value leaves the existing background.
		int whiteColor = activity.getResources().getColor(
				ColorRes.getColorId(packageName, "qdtransactionwhilte"));
		if (whiteColor == Color.WHITE)
		{
			controller.getLayout().setBackgroundColor(whiteColor);
		}
		// This callback writes its results into this page's fields (resultPanel, resultList,
		// buttonBar and the beans).
		callback = new ResultCallbackImpl(this, activity, controller);
	}

	/**
	 * Masks the middle part of a card number with '******'.
	 * 
	 * @param cardNo card number string
	 * @return a masked card number string
	 */
	protected String maskCardNo(String cardNo)
	{
		// Null throws NullPointerException, and fewer than 6 characters throws
		// StringIndexOutOfBoundsException. With 6 to 9 characters the head and tail overlap.
		int strlength = cardNo.length();
		PayUtils.logMessage("str::" + strlength);
		String head = cardNo.substring(0, 6);
		String end;
		end = cardNo.substring(strlength - 4, strlength);
		// The mask is always six asterisks, so the result is always 16 characters:
		// "6222021234567890" becomes "622202******7890".
		StringBuffer sb = new StringBuffer();
		sb.append("******");
		String str = head + sb.toString() + end;
		return str;
	}

	/**
	 * Prepares the buttons for the current state of the transaction
	 * 
	 * @param code
	 *            if code = 1: transaction is a success; if code = -1:
	 *            transaction is a failure; if code = -2: transaction state is
	 *            unknown; if code = -3: transaction failed with result code
	 *            -6; if code = -4: transaction is still being processed
	 * @param title
	 *            error or action message to pass on
	 * @param money
	 *            amount of the transaction
	 */
	public void showResultButtons(final int code, final String title,
			final float money)
	{

		Button buttonsRight = buttonBar.getButton1();
		Button button2 = buttonBar.getButton2();
		// Hidden before the switch, so every code hides it, including unlisted ones.
		buttonBar.getAutoLayout2().setVisibility(View.GONE);
		switch (code)
		{

		case 1:
			buttonsRight.setText("完成");
			buttonsRight.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);

			buttonsRight.setOnClickListener(new ConsumeDoneClickListener(this,
					code, title, money));
			break;

		// The right navigation button is hidden so that the retry button is the only action
		// offered.
		case -1:
			buttonsRight.setText("重新交易");
			buttonsRight.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);

			controller.getRightButton().setVisibility(View.INVISIBLE);
			buttonsRight.setOnClickListener(new ActionClickListener2(this,
					code, title, money));
			break;
		// Codes -2 and -4 both show a refresh button but use different listeners. title and money
		// are not used for them.
		case -2:

			controller.getRightButton().setVisibility(View.INVISIBLE);
			buttonsRight.setOnClickListener(new SubmitClickListener2(this));
			buttonsRight.setText("刷新结果");
			buttonsRight.setVisibility(View.VISIBLE);
			if (button2 != null)
			{
				button2.setVisibility(View.GONE);
			}
			break;

		case -4:
			controller.getRightButton().setVisibility(View.INVISIBLE);
			buttonsRight.setOnClickListener(new AltSubmitClickListener(this));
			buttonsRight.setText("刷新结果");
			buttonsRight.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			break;

		case -3:

			buttonsRight.setText("完成");
			buttonsRight.setVisibility(View.VISIBLE);
			if (button2 != null)
			{
				button2.setVisibility(View.GONE);

			}
			buttonsRight.setOnClickListener(new SafeActionClickListener(this,
					code, title, money));
			break;

		// Unlisted codes leave button1 with its previous text, visibility and listener.
		default:
			break;
		}

	}

	/**
	 * Prepares the buttons for the result of a balance query.
	 * 
	 * @param code
	 *            if code = 1: the query has succeeded; if code = -1: the
	 *            query has failed; if code = -3: the query failed with result
	 *            code -6
	 * @param key
	 *            card number
	 * @param value
	 *            balance
	 */
	public void showResultLayout(final int code, final String key,
			final String value)
	{
		Button nextButton = buttonBar.getButton1();
		Button button2 = buttonBar.getButton2();
		LinearLayout layout = buttonBar.getAutoLayout2();
		TextView titleText = buttonBar.getTitleText();
		// These defaults apply before the switch, so an unlisted code still shows a "完成" button
		// with whatever listener it already had.
		nextButton.setText("完成");
		nextButton.setVisibility(View.VISIBLE);
		button2.setVisibility(View.GONE);
		switch (code)
		{

		// Codes -3 and -1 differ only in the code the listener reports: -3 or -1.
		case -3:
			layout.setVisibility(View.GONE);
			nextButton.setText("完成");
			nextButton.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			nextButton.setOnClickListener(new QueryFailRetryListener(this));
			break;
		case -1:
			layout.setVisibility(View.GONE);
			nextButton.setText("完成");
			nextButton.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			nextButton.setOnClickListener(new QueryFailClickListener(this));
			break;

		case 1:
			buttonBar.getInputLayout().setVisibility(View.GONE);
			// The disclaimer replaces the title text, in red, and its click handler is cleared.
			String message1 = "信用卡余额查询结果由发卡银行设定，可能为可用额度、取现额度或授权金额。最终解释权归各发卡银行。";
			titleText.setText(message1);
			titleText.setTextColor(Color.RED);
			titleText.setOnClickListener(null);
			// Arguments go in as (value, key), so the activity receives the balance first and the
			// card number second.
			nextButton.setOnClickListener(new QueryResultClickListener(this,
					value, key));
			break;

		default:
			break;
		}
	}

	@Override
	public void onTimeout(ErrorInfo errorInfo, String message)
	{
		// The progress indicator is dismissed before the alert, so it does not stay on screen over
		// it.
		dismissProgress();
		String str = "联网超时,请稍后再试";
		showSimpleAlert(str, null);

	}

	/**
	 * Prepares the buttons for the result of a bank card verification
	 * 
	 * @param code
	 *            if code = 1: the verification has succeeded; if code = -1:
	 *            the verification has failed; if code = -3: the verification
	 *            failed with result code -6
	 * 
	 * @param cardNo
	 *            bank card number that was verified
	 * @param another
	 *            message shown and passed on with the result
	 */
	public void showBankResult(final String cardNo, String another,
			final int code)
	{

		Button nextButton = buttonBar.getButton1();
		Button button2 = buttonBar.getButton2();
		LinearLayout layout = buttonBar.getAutoLayout2();
		TextView mTitle = buttonBar.getTitleText();
		nextButton.setText("完成");
		nextButton.setVisibility(View.VISIBLE);
		button2.setVisibility(View.GONE);

		switch (code)
		{

		// Code -3 reports a fixed failure title with an empty message. Code -1 passes another and
		// cardNo through.
		case -3:
			layout.setVisibility(View.GONE);
			nextButton.setText("完成");
			nextButton.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			nextButton.setOnClickListener(new BankVerifyFailListener(this, code));
			break;
		case -1:
			layout.setVisibility(View.GONE);
			nextButton.setText("完成");
			nextButton.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			nextButton.setOnClickListener(new ResultClickListener(this, code,
					another, cardNo));
			break;

		// On success, another becomes the red title and cardNo is what gets reported.
		case 1:
			buttonBar.getInputLayout().setVisibility(View.GONE);
			mTitle.setText(another);
			mTitle.setTextColor(Color.RED);
			mTitle.setOnClickListener(null);
			nextButton.setOnClickListener(new RetryClickListener(this, code,
					cardNo));
			break;

		default:
			break;
		}
	}

	@Override
	public void cancelPending()
	{
		// nothing to cancel on this page
	}

	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public void setBankMessage(String bankMessage)
	{
		this.bankMessage = bankMessage;
	}

	public PayViewCallback getCallback()
	{
		return callback;
	}

	/**
	 * Hides the navigation buttons and sets the title of the current page
	 */
	@Override
	public void onShow()
	{
		super.onShow();
		// Both navigation buttons are hidden on every show, including when this page is returned
		// to.
		controller.getBackButton().setVisibility(View.INVISIBLE);
		controller.getRightButton().setVisibility(View.INVISIBLE);
		// Request type 602 selects the balance-query title. Every other type gets the
		// transaction-result title.
		if (QDPayPluginApp.app.getClientReqType() == 602)
		{
			controller.getNavBar().setTitle("余额查询");
		}
		else
		{
			controller.getNavBar().setTitle("交易结果");
		}
	}
}
