/*
 * Shows a phone number entry page after a card payment, then waits for the consume result before
 * pushing a result page. submitPhone validates and uploads the number, starts the timer and shows
 * progress; the jump button starts the same wait without uploading. Results arrive through
 * onPayResult, onTimeout and onConnError, and checkConsumeReady sends order status requests until
 * the state settles or timeoutMillis passes. Setting connError makes scheduleStateCheck post
 * message 2, after which PhoneNumHandler calls processResponse to map the stored ConsumeInfo to a
 * success, failure or unknown-result page.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.bean.ConsumeBean;
import com.prilalix.qdpayplugin.request.orderstatus.OrderStatusRequest;
import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;
import com.prilalix.qdpayplugin.request.consume.ConsumeRequest;
import com.prilalix.qdpayplugin.uploadphone.PhoneUploadRequest;
import com.prilalix.qdpayplugin.ui.KeyboardView;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.listener.PayResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;
import com.prilalix.qdpayplugin.util.resource.StringRes;

public class PhoneNumInputView extends SemaphoreReleasingView
  implements View.OnClickListener, PayResultCallback
{
  private Button okButton;
  private LinearLayout inputRow;
  private LinearLayout confirmRow;
  private TextView hintText;
  private TextView noticeText;
  private KeyboardView keyboard;
  /**
   * Package-private so the keyboard and click listeners can write to it.
   */
  EditText phoneInput;
  /**
   * scheduleStateCheck does nothing until this is set, either by submitPhone or by the jump
   * button.
   */
  boolean timerRunning = false;
  
  /**
   * This is the wait window in milliseconds, measured from requestStartMillis. It is static, so a
   * change applies to every instance.
   */
  public static long timeoutMillis = 30000L;
  private final int retryLimit = 2;
  /**
   * The handler is bound to the main looper so processResponse can push pages from any callback
   * thread.
   */
  private Handler handler = new PhoneNumHandler(this, Looper.getMainLooper());
  /**
   * Counts upload timeouts; resends happen while the count stays below 4, so at most three resends
   * follow the first upload.
   */
  private int connectAttempts = 0;
  /**
   * Once true, the next scheduleStateCheck with the timer running ends the wait; nothing in this
   * class sets it back to false.
   */
  private boolean connError = false;
  /**
   * Holds the last validated number so an upload timeout can resend the same value.
   */
  private String phoneNum = "";
  private ConsumeBean consumeBean;
  /**
   * The latest consume reply; when it is still null, processResponse shows an unknown-result page.
   */
  ConsumeInfo response;
  public QDPayPluginApp app;
  private long stateCheckMillis;
  /**
   * A value of 0 means no wait has started, and checkConsumeReady then applies no time limit.
   */
  long requestStartMillis = 0L;

  public PhoneNumInputView(QDPayPluginActivity paramQDPayPluginActivity, NavigationController paramNavigationController)
  {
    super(paramQDPayPluginActivity, paramNavigationController);
    this.app = ((QDPayPluginApp)paramQDPayPluginActivity.getApplication());
    this.consumeBean = this.app.getClientConsumeBean();
    // The layout and view ids are resolved by name against packageName rather than through
    // compile-time R constants.
    View localView = LayoutInflater.from(paramQDPayPluginActivity).inflate(LayoutRes.getLayoutId(this.packageName, "paypluginput_elfnum_v2"), null);

    this.phoneInput = ((EditText)localView.findViewById(IdRes.findId(this.packageName, "textView_elfno")));


    this.inputRow = ((LinearLayout)localView.findViewById(IdRes.findId(this.packageName, "linearLayout3")));
    this.confirmRow = ((LinearLayout)localView.findViewById(IdRes.findId(this.packageName, "linearLayout4")));
    this.hintText = ((TextView)localView.findViewById(IdRes.findId(this.packageName, "textView_msg2")));
    this.noticeText = ((TextView)localView.findViewById(IdRes.findId(this.packageName, "textView_msg1")));
    this.noticeText.setText("为确保交易安全，避免交易纠纷请持卡人输入手机号获取交易凭证");
    this.hintText.setVisibility(View.GONE);
    this.okButton = ((Button)localView.findViewById(IdRes.findId(this.packageName, "button_ok")));
    this.okButton.setText("提交");
    this.okButton.setOnClickListener(this);
    this.confirmRow.setOnClickListener(this);
    this.phoneInput.setOnLongClickListener(new BlockLongClickListener(this));
    
    this.phoneInput.setOnClickListener(new PhoneNumClickListener(this));
    // Input type 0 keeps the system soft keyboard from opening; digits come only from the
    // KeyboardView added below.
    this.phoneInput.setInputType(0);
    this.keyboard = new KeyboardView(paramQDPayPluginActivity, new PhoneNumInputCallback(this));
    this.inputRow.addView(this.keyboard);
    setView(localView);
  }

  /**
   * Sends the number with the app GUID. Payee number defaults to "" when the bean or its value is
   * null. EmptyResponseListener ignores the reply.
   */
  private void sendCheckRequest(QDPayPluginActivity paramQDPayPluginActivity, String paramString)
  {
    String str = "";
    if ((this.consumeBean != null) && (this.consumeBean.getPayeeNo() != null))
      str = this.consumeBean.getPayeeNo();
    PhoneUploadRequest localPhoneUploadRequest = new PhoneUploadRequest(paramQDPayPluginActivity, this, this.app.getGuid(), paramString, str);
    HttpClient2.getInstance().send(localPhoneUploadRequest, new EmptyResponseListener(this));
  }

  /**
   * Keeps the first six and last four characters with six asterisks between them, e.g.
   * "6222021234567890" gives "622202******7890". Input shorter than six characters throws.
   */
  protected String maskCardNumber(String paramString)
  {
    int i = paramString.length();
    PayUtils.logMessage("str::" + paramString);
    String str1 = paramString.substring(0, 6);
    String str2 = paramString.substring(i - 4, i);
    StringBuffer localStringBuffer = new StringBuffer("******");
    return str1 + localStringBuffer.toString() + str2;
  }

  @Override
  public void onTimeout(ErrorInfo paramErrorInfo, String paramString)
  {
    // Request objects arrive as the ErrorInfo, so the branch is chosen by which request timed out.
    if ((paramErrorInfo instanceof PhoneUploadRequest))
    {
      this.connectAttempts = (1 + this.connectAttempts);
      if (this.connectAttempts < 4)
        sendCheckRequest(this.activity, this.phoneNum);
    }
    else if ((paramErrorInfo instanceof OrderStatusRequest))
    {
      // An order status timeout just sends another status check, which stops once timeoutMillis
      // has passed.
      checkConsumeReady();
    }
    else if ((paramErrorInfo instanceof ConsumeRequest))
    {
      // A consume timeout releases the middleware permit, as onPayResult does, before checking the
      // status.
      QDPayPluginApp.app.middlewareRequestSemaphore.release();
      checkConsumeReady();
    }
    else
    {
      dismissProgress();
      showSimpleAlert(paramString, null);
    }
  }

  @Override
  public void onPayResult(ConsumeInfo paramConsumeInfo)
  {
    // The permit is released before the reply is classified, so it is freed whatever the result.
    QDPayPluginApp.app.middlewareRequestSemaphore.release();
    this.response = paramConsumeInfo;
    handleResponseState();
  }

  @Override
  public void cancelPending()
  {
  }

  @Override
  public void onConnError(ErrorInfo paramErrorInfo, String paramString)
  {
    PayUtils.log("QDReceiptPhoneNumView.doConnError()");
    // With the timer running, this makes scheduleStateCheck post message 2 and show whatever
    // result is stored.
    this.connError = true;
    scheduleStateCheck();
  }

  public void submitPhone()
  {
    this.phoneNum = this.phoneInput.getText().toString();
    // An invalid number shows an alert, and nothing is sent and no timer starts.
    if (PayUtils.isValidPhone(this.phoneNum))
    {
      sendCheckRequest(this.activity, this.phoneNum);
      // timerRunning must be set before scheduleStateCheck, or that call would do nothing.
      this.timerRunning = true;
      this.requestStartMillis = System.currentTimeMillis();
      PayUtils.logDeviceStyle("stateTimerBegin:" + this.requestStartMillis);
      scheduleStateCheck();
      return;
    }
    showSimpleAlert("请输入正确格式的手机号", null);
  }

  protected void scheduleStateCheck()
  {
    // There are three outcomes: the timer is not running and nothing happens; it is running
    // without an error and progress is shown; it is running with an error and progress closes and
    // message 2 is posted.
    if (this.timerRunning)
    {
      if (!this.connError)
      {
        showProcessingMessage();
        return;
      }
      dismissProgress();
      this.handler.sendEmptyMessage(2);
    }
  }

  protected void processResponse()
  {
    // Builds the result page from the stored reply. A null reply means unknown with ready false; a
    // code other than 1 means failure. With code 1, sucFlag 1 with a non-empty order id gives the
    // success view, sucFlag 0 gives unknown with ready true, and any other value gives failure.
    TransactionResultPage localTransactionResultPage = new TransactionResultPage(this.activity, this.controller);
    if (this.response == null)
    {
      localTransactionResultPage.ready = false;
      localTransactionResultPage.setCardNo(this.app.getCardNum());
      localTransactionResultPage.setRemark(this.app.getGuid());
      localTransactionResultPage.setBankMessage(this.activity.getAmount());
      localTransactionResultPage.getCallback().onResultUnknown(null);
      this.controller.pushPage(localTransactionResultPage);
    }
    else
    {
      PayUtils.log("code : " + this.response.getCode() + ";  desc:" + this.response.getDesc());
      // The code and sucFlag strings are parsed with parseInt, so non-numeric values throw
      // NumberFormatException.
      int i = Integer.parseInt(this.response.getCode());
      if (i!=1)
      {
        localTransactionResultPage.getCallback().onPayFailed(this.response);
        this.controller.pushPage(localTransactionResultPage);
      
      }
      else
      {
        int j = Integer.parseInt(this.response.getSucFlag());
        PayUtils.log("sucflag:: " + j);
        switch (j)
        {
        default:
        	localTransactionResultPage.getCallback().onPayFailed(this.response);
        	this.controller.pushPage(localTransactionResultPage);
        	break;
        case 1:
          if ((this.response.getAppOrderId())==null|| (this.response.getAppOrderId().length()<=0))
          {
            localTransactionResultPage.getCallback().onPayFailed(this.response);
            this.controller.pushPage(localTransactionResultPage);
            
          }
          else
          {
        	  // The slots hold payee name, payee number, masked card, bank name with card type,
        	  // order id, modify time, amount with unit, and remark. "-99" fills a missing payee,
        	  // time or remark.
        	  String[] arrayOfString = new String[8];
        	  String cardtype="";
        	  // Card type "1" uses the debit label and "2" the credit label; any other value
        	  // leaves the label empty.
        	  if(this.response.getCardType().equalsIgnoreCase("1"))
        	  {
        		  cardtype=this.activity.getResources().getString(StringRes.getStringId(this.packageName, "qd_debitcard"));//借记卡
        	  }else if(response.getCardType().equalsIgnoreCase("2")){
        		  cardtype=this.activity.getResources().getString(StringRes.getStringId(this.packageName, "qd_creditcard"));//贷记卡
        	  }
        	  if (this.response.getPayeeName()!=null)
        	  {
        		  arrayOfString[0] = this.response.getPayeeName();
        	  }else{
        		  arrayOfString[0] = "-99";
        	  }
        	  if (this.response.getPayeeNo()!=null)
        	  {
        		  arrayOfString[1] = this.response.getPayeeNo();
        	  }else{
            	  arrayOfString[1] = "-99";
        	  }
        	 
        	  arrayOfString[2] = maskCardNumber(this.response.getCardNo());
              arrayOfString[3] = this.response.getBankCardName()+"  "+cardtype;
              arrayOfString[4] = this.response.getAppOrderId();
              if (this.response.getModifyTime()!=null)
        	  {
        		  arrayOfString[5] = this.response.getModifyTime();
        	  }else{
                  arrayOfString[5] = "-99";
        	  }
      	      arrayOfString[6] =this.response.getPayMoney()+" 元";
    
              if ((this.response.getRemark()==null) || ("".equals(this.response.getRemark())))
              {
            	  arrayOfString[7] = "-99";
              }else{
            	  arrayOfString[7] = this.response.getRemark();
              }
              this.app.appOrderid=this.response.getAppOrderId();
              TransactionSuccessView localTransactionSuccessView = new TransactionSuccessView(this.activity, this.controller, arrayOfString);
              this.controller.pushPage(localTransactionSuccessView);
          }
          break;
        case -1:
          localTransactionResultPage.getCallback().onPayFailed(this.response);
          this.controller.pushPage(localTransactionResultPage);
          break;
        case 0:
          localTransactionResultPage.ready = true;
          localTransactionResultPage.setCardNo(this.app.getCardNum());
          localTransactionResultPage.setRemark(this.app.getGuid());
          localTransactionResultPage.setBankMessage(this.activity.getAmount());
          localTransactionResultPage.getCallback().onResultUnknown(this.response);
          this.controller.pushPage(localTransactionResultPage);
         
        }
      }
    }
  }

  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == IdRes.findId(this.packageName, "button_ok"))
    {
      submitPhone();
    }
  }

  @Override
  public void onShow()
  {
    super.onShow();
    // The back button is hidden and the right button becomes the jump control, which starts the
    // wait without uploading a number.
    this.controller.getBackButton().setVisibility(View.INVISIBLE);
    this.controller.getRightButton().setText("");
    this.controller.getRightButton().setBackgroundResource(DrawableRes.getDrawableId(this.packageName, "jump"));
    this.controller.getRightButton().setVisibility(View.VISIBLE);
    this.controller.getRightButton().setOnClickListener(new StartTimerClickListener(this));
  }

  protected void handleResponseState()
  {
    // Only code 1 with sucFlag 0 keeps waiting through another status check. For example, code "1"
    // with sucFlag "0" calls checkConsumeReady, while sucFlag "1" or "-1" sets connError and ends
    // the wait.
    int i = Integer.parseInt(this.response.getCode());
    if (i!=1)
    {
      this.connError = true;
      scheduleStateCheck();
    
    }
    else
    {
      i = Integer.parseInt(this.response.getSucFlag());
      switch (i)
      {
      case -1:
      case 1:
    	  this.connError = true;
          scheduleStateCheck();
          break;
      case 0:
    	  checkConsumeReady();
      	  break;
      default:
          this.connError = true;
          scheduleStateCheck();

      }
     
    }
  }

  public void checkConsumeReady()
  {
    this.stateCheckMillis = System.currentTimeMillis();
    PayUtils.log("stateTimerEnd :" + this.stateCheckMillis);
    // For example, with requestStartMillis 1000 and the default 30000, a check at 31001 gives up
    // and shows the stored result; a check at 31000 still sends a request.
    if ((this.requestStartMillis != 0L) && (this.stateCheckMillis > this.requestStartMillis + timeoutMillis))
    {
      PayUtils.log("stateTimerEnd :isConsumeReady = true");
      this.connError = true;
      scheduleStateCheck();
      return;
    }
    String str1 = this.consumeBean.getAppSign();
    String str2 = this.activity.getDeviceNumber();
    String str3 = this.app.getGuid();
    String str4 = this.app.getCardNum();
    String str5 = this.activity.getAmount();
    String str6 = "";
    try
    {
      // An exception from getPayeeNo is ignored and leaves the payee number empty.
      str6 = this.consumeBean.getPayeeNo();
    }
    catch (Exception localException)
    {
    }
    OrderStatusRequest localOrderStatusRequest = new OrderStatusRequest(this.activity, this, str1, str2, str3, str4, str5, str6);
    // The status reply goes to CardBeanCallback; onTimeout handles a timeout of this request.
    HttpClient2.getInstance().send(localOrderStatusRequest, new CardBeanCallback(this));
  }
}
