/*
 * Handles the card-information response for TransferView. It stores the result on the view,
 * dismisses the progress indicator and posts one message to the view's handler. A status of 1 in
 * getFirst leads to a debit-card error, a bank-name prompt or the confirmation page. Any other
 * status shows getSecond as an alert.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.cardinfo.CardInfoResult;
import com.prilalix.qdpayplugin.cardinfo.CardInfoTask;

/**
 * 查询银行信息
 *
 */
class QueryCallback implements ResponseListener {
    final TransferView transferView;

    QueryCallback(TransferView transferView) {
        this.transferView = transferView;
    }

    @Override
    public void onResponse(Response response) {
        CardInfoTask cardInfoTask = (CardInfoTask) response;
        transferView.bankInfo = (CardInfoResult) cardInfoTask.getResult();
        // getFirst must be a decimal integer string; otherwise Integer.parseInt throws before the
        // progress indicator is dismissed.
        int status = Integer.parseInt(transferView.bankInfo.getFirst());
        Message msg = new Message();
        transferView.dismissProgress();
        switch (status) {
            case 1:
                // Card type "2", or a missing card type, is rejected with the debit-card-only
                // message.
                if ("2".equals(transferView.bankInfo.getCardType())||transferView.bankInfo.getCardType()==null) {
                    msg.what = 0;
                    msg.obj = "仅支持向借记卡转账!";
                    transferView.handler.sendMessage(msg);
                } else {
                    // When the lookup returns no bank name, fee, payable money, amount and arrival
                    // text are copied and code 99 makes TransferHandler open BankMessageView to
                    // collect the name. For example, status "1", card type "1" and an empty bank
                    // name end up here.
                    if (transferView.bankInfo.getBankCardName() == null || "".equals(transferView.bankInfo.getBankCardName())) {
                        transferView.transferInfo.setFee(transferView.bankInfo.getHandlingMoney());
                        transferView.transferInfo.setPayMoney(transferView.bankInfo.getPayMoney());
                        transferView.transferInfo.setAmount(transferView.bankInfo.getMoney());
                        transferView.transferInfo.setArriveDesc(transferView.bankInfo.getArriveDesc());
                        msg.what = 99;
                        transferView.handler.sendMessage(msg);
                    } else {
                        transferView.transferInfo.setPayeeBankName(transferView.bankInfo.getBankCardName());
                        transferView.transferInfo.setFee(transferView.bankInfo.getHandlingMoney());
                        transferView.transferInfo.setPayMoney(transferView.bankInfo.getPayMoney());
                        transferView.transferInfo.setAmount(transferView.bankInfo.getMoney());
                        transferView.transferInfo.setArriveDesc(transferView.bankInfo.getArriveDesc());
                        msg.what = 100;
                        transferView.handler.sendMessage(msg);
                    }
                }
                break;
            default:

                msg.what = 0;
                msg.obj = transferView.bankInfo.getSecond();
                transferView.handler.sendMessage(msg);
                break;
        }
    }
}
