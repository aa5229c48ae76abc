/*
 * Handles the card-info reply for BankListView. It stores the result on the owner, dismisses the
 * progress display and posts one message to the owner's handler. Code 1 with a card type of null
 * or "1" posts an alert. Otherwise, code 1 copies fee, total, amount and arrival text into
 * repayInfo. It then posts 100 to go straight to confirmation when the reply names the bank, also
 * storing that name, or 99 to ask for the bank name when it does not. Any other code posts an
 * alert with the reply's second field.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.cardinfo.CardInfoResult;
import com.prilalix.qdpayplugin.cardinfo.CardInfoTask;

class RepayQueryCallback implements ResponseListener
{
  final BankListView owner;
  
  RepayQueryCallback(BankListView paramBankListView)
  {
    this.owner = paramBankListView;
  }
  
  @Override
  public void onResponse(Response paramResponse)
  {
	  owner.repayResult = (CardInfoResult)((CardInfoTask)paramResponse).getResult();
    int i = Integer.parseInt(owner.repayResult.getFirst());
    Message localMessage = new Message();
    owner.dismissProgress();
    switch (i)
    {
    case 1:
      if ((owner.repayResult.getCardType() == null) || ("1".equals(owner.repayResult.getCardType())))
      {
        localMessage.what = 0;
        localMessage.obj = "仅支持向信用卡还款!";
        owner.handler.sendMessage(localMessage);
      }
      else if((owner.repayResult.getBankCardName()!=null)&&(!"".equals(owner.repayResult.getBankCardName()))){
    	  owner.repayInfo.setBankName(owner.repayResult.getBankCardName());
    	  owner.repayInfo.setFee(owner.repayResult.getHandlingMoney());
    	  owner.repayInfo.setPayMoney(owner.repayResult.getPayMoney());
    	  // The amount the user entered is replaced by the amount the reply returns.
    	  owner.repayInfo.setRepayAmount(owner.repayResult.getMoney());
    	  owner.repayInfo.setArriveDesc(owner.repayResult.getArriveDesc());
    	  localMessage.what = 100;
    	  owner.handler.sendMessage(localMessage); 
      }else{
    	  owner.repayInfo.setFee(owner.repayResult.getHandlingMoney());
    	  owner.repayInfo.setPayMoney(owner.repayResult.getPayMoney());
    	  owner.repayInfo.setRepayAmount(owner.repayResult.getMoney());
    	  owner.repayInfo.setArriveDesc(owner.repayResult.getArriveDesc());
    	  localMessage.what = 99;
			owner.handler.sendMessage(localMessage);  
      }
      break;
    default:
    localMessage.what = 0;
    localMessage.obj = owner.repayResult.getSecond();
    owner.handler.sendMessage(localMessage);
    }
  }
}
