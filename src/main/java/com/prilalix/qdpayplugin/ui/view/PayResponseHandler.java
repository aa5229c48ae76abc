/*
 * Handles the reply to a transfer-state request. It dismisses the progress display, releases the
 * app's middleware semaphore, maps the reply's result code and success flag to a message code, and
 * posts a message carrying the built result to the controller's uiHandler. Code 1 with flag "1" or
 * "2" gives 50, and code 1 with flag "0" gives 51. Any other code, or code 1 with any other flag,
 * gives 52.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.request.transferstate.TransferStateInfo;
import com.prilalix.qdpayplugin.request.transferstate.TransferStateTask;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * Listener for a transfer-state request. It uses the same code-to-message mapping as the query
 * handler, but posts the object built by buildTransferResult.
 */
class PayResponseHandler implements ResponseListener
{
  final PaymentFlowController parentView;
  
  PayResponseHandler(PaymentFlowController paramPayView)
  {
    this.parentView = paramPayView;
  }
  
  @Override
  public void onResponse(Response paramResponse)
  {
    this.parentView.dismissProgress();
    //请求返回
    TransferStateInfo localTransferResult = (TransferStateInfo)((TransferStateTask)paramResponse).getResult();
    // The semaphore is released before the code is parsed, so a code that makes parseInt throw
    // does not leave it held.
    this.parentView.getApp().middlewareRequestSemaphore.release();
    // A code such as "01" parses to 1 and takes the first case. A null or non-numeric code throws
    // NumberFormatException.
    int i = Integer.parseInt(localTransferResult.getResCode());
    PayUtils.logPayload("rescode :" + i);
    Message localMessage = new Message();
    switch (i)
    {
       case 1:
        // A null flag matches none of the equals checks and falls through to 52.
        if ("1".equals(localTransferResult.getSucFlag())||"2".equals(localTransferResult.getSucFlag()))
       	 {
      	  localMessage.what = 50;
      	  localMessage.obj = parentView.buildTransferResult(localTransferResult);
      	  this.parentView.uiHandler.sendMessage(localMessage);
         }
       else if ("0".equals(localTransferResult.getSucFlag()))
       	{
         localMessage.what = 51;
         localMessage.obj = parentView.buildTransferResult(localTransferResult);
         this.parentView.uiHandler.sendMessage(localMessage);
        }
        else {
          localMessage.what=52;
          localMessage.obj = parentView.buildTransferResult(localTransferResult);
          this.parentView.uiHandler.sendMessage(localMessage);
        }
        break; 
     default:    	
       localMessage.what = 52;
       localMessage.obj = parentView.buildTransferResult(localTransferResult);
       this.parentView.uiHandler.sendMessage(localMessage);
       break;
    }
  }
}
