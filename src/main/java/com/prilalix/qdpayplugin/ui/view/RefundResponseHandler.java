/*
 * Handles the reply to a repayment request with the same pattern as the transfer listeners but its
 * own message codes. It dismisses the progress display, releases the middleware semaphore and
 * posts the RepaymentResult to the controller's uiHandler. Result code 1 with flag "1" or "2"
 * gives 60, and code 1 with flag "0" gives 61. Every other code or flag gives 62, and no payload
 * is logged here.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.d.repayment.RepaymentAction;
import com.prilalix.qdpayplugin.d.repayment.RepaymentResult;

class RefundResponseHandler implements ResponseListener
{
   final PaymentFlowController parentView;
  
   RefundResponseHandler(PaymentFlowController paramPayView)
   {
       this.parentView = paramPayView;
   }
  
   @Override
   public void onResponse(Response paramResponse)
   {
      this.parentView.dismissProgress();
      //请求返回
       RepaymentResult localTransferResult = (RepaymentResult)(
    		   (RepaymentAction)paramResponse).getResult();
       // Released before the code is parsed, so a NumberFormatException from parseInt does not
       // keep the semaphore taken.
       this.parentView.getApp().middlewareRequestSemaphore.release();
       int i = Integer.parseInt(localTransferResult.getResCode());
       
       Message localMessage = new Message();
       switch (i)
       {
	       case 1:
	          if ("1".equals(localTransferResult.getSucFlag())||"2".equals(localTransferResult.getSucFlag()))
	          	 {
	         	  localMessage.what = 60;
	         	  localMessage.obj = localTransferResult;
	         	  this.parentView.uiHandler.sendMessage(localMessage);
	           }
	          else if ("0".equals(localTransferResult.getSucFlag()))
	         	{
	            localMessage.what = 61;
	            localMessage.obj = localTransferResult;
	            this.parentView.uiHandler.sendMessage(localMessage);
	           }
	           else {
	               localMessage.what=62;
	               localMessage.obj = localTransferResult;
	               this.parentView.uiHandler.sendMessage(localMessage);
	               }
	           break; 
	        default:    	
	          localMessage.what = 62;
	          localMessage.obj = localTransferResult;
	          this.parentView.uiHandler.sendMessage(localMessage);
	          break;
       }//switch end 	
   }//onresponse end
}
