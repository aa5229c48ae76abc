/*
 * Handles the reply to a transfer query. It dismisses the progress display, releases the app's
 * middleware semaphore and posts a message to the controller's uiHandler whose obj is the
 * TransferResult itself. Result code 1 with success flag "1" or "2" posts 50, and code 1 with flag
 * "0" posts 51. Any other code or flag posts 52.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.transfer.TransferResult;
import com.prilalix.qdpayplugin.transfer.TransferTask;
import com.prilalix.qdpayplugin.util.PayUtils;

class QueryResponseHandler2 implements ResponseListener
{
  final PaymentFlowController parentView;
  
  QueryResponseHandler2(PaymentFlowController paramPayView)
  {
    this.parentView = paramPayView;
  }
  
  @Override
  public void onResponse(Response paramResponse)
  {
    this.parentView.dismissProgress();
    TransferResult localTransferResult = (TransferResult)((TransferTask)paramResponse).getResult();
    // Released before parsing, so a failing parseInt still frees the semaphore for the next
    // request.
    this.parentView.getApp().middlewareRequestSemaphore.release();
    int i = Integer.parseInt(localTransferResult.getResCode());
    PayUtils.logPayload("rescode :" + i);
    Message localMessage = new Message();
    switch (i)
    {
       case 1:
        if ("1".equals(localTransferResult.getSucFlag())||"2".equals(localTransferResult.getSucFlag()))
       	 {
      	  localMessage.what = 50;
      	  // The raw result is posted without conversion, unlike the transfer-state listener.
      	  localMessage.obj = localTransferResult;
      	  this.parentView.uiHandler.sendMessage(localMessage);
         }
       else if ("0".equals(localTransferResult.getSucFlag()))
       	{
         localMessage.what = 51;
         localMessage.obj = localTransferResult;
         this.parentView.uiHandler.sendMessage(localMessage);
        }
        else {
          localMessage.what=52;
          localMessage.obj = localTransferResult;
          this.parentView.uiHandler.sendMessage(localMessage);
        }
        break; 
     default:
       localMessage.what = 52;
       localMessage.obj = localTransferResult;
       this.parentView.uiHandler.sendMessage(localMessage);
       break;
    }
  }
}
