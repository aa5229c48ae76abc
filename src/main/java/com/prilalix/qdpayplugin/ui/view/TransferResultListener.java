/*
 * Selection listener that reports a transfer outcome picked by id. Id 0 starts a transfer status
 * query, id 1 reports success with masked card numbers and amounts, and any other id reports
 * failure. Client request type 607 takes the V2 bean and sendPaymentResponse; other types take
 * transferBean and sendTransferResult. The status strings sent back are 1 for success, and -1 or
 * -3 for failure.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.form.Credentials;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.transfer.TransferResult;
import com.prilalix.qdpayplugin.ui.view.choice.OnSelectListener;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferInfo;
import com.prilalix.qdpayplugin.util.PayUtils;

class TransferResultListener implements OnSelectListener {
    final PaymentFlowController owner;

    TransferResultListener(PaymentFlowController owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(Credentials bean, int id) {
        switch (id) {
            case 0: {
                PayUtils.logPayload("交易结果未知");
                // The remark is the pay money from the app's transfer form, or an empty string
                // when the form or that value is null.
                TransferInfo transferInfo = QDPayPluginApp.app.getQdTransferViewBean();
                String remark = "";
                if (transferInfo != null && transferInfo.getPayMoney() != null) {
                    remark = transferInfo.getPayMoney();
                }
                // Request type 607 queries with fields from the V2 bean. Other types use the
                // transfer bean's app sign and payee number, plus the form's remark (empty when
                // absent).
                if (owner.getApp().getClientReqType() == 607) {
                    // The V2 pay money is turned into a string by concatenation, so a null value
                    // would be sent as the text null.
                    owner.queryTransferStatus(owner.transferBeanV2.getAppSign(),
                            "" + owner.transferBeanV2.getPayMoney(), owner.transferBeanV2.getPayeeNo());
                } else {
                    owner.queryTransferStatus(owner.transferBean.getAppSign(), remark,
                            owner.transferBean.getPayeeNo());
                }
                break;
            }
            case 1: {
                String message = "转账成功";
                String cardNoMasked = "";
                String payeeCardNoMasked = "";
                String payeeName = "";
                String txnAmount = "";
                String payAmount = "";
                String fee = "";
                String orderNo = "";
                String backUrl = "";
                // Without a result bean, success is still reported, with the default success
                // message and all other fields empty.
                if (bean != null) {
                    TransferResult result = (TransferResult) bean;
                    message = result.getResultText();
                    cardNoMasked = PayUtils.maskCardNo(result.getCardNo(), 6, 4);
                    payeeCardNoMasked = PayUtils.maskCardNo(result.getPayeeCardNo(), 6, 4);
                    payeeName = result.getPayeeName();
                    txnAmount = result.getTransferMoney();
                    payAmount = result.getPayMoney();
                    fee = result.getHandlingMoney();
                    orderNo = result.getAppOrderId();
                }

                // Only the back URL comes from the controller's bean. The masked
                // numbers and amounts come from the result.
                if (owner.transferBean != null) {
                    // Stays empty when the controller has no transfer bean.
                    backUrl = owner.transferBean.getBackUrl();
                }
                // Logs the status with the controller bean's payee number before the result goes
                // to the activity.
                owner.logTransferStatus(bean, owner.transferBean.getPayeeNo());
                // Status 1 marks success; the masked numbers and amounts follow in a fixed order
                // ending with order number and back URL.
                owner.activity.sendTransferResult("1", message, cardNoMasked,
                        payeeCardNoMasked, payeeName, txnAmount, payAmount, fee, orderNo, backUrl);
                break;
            }
            default: {
                PayUtils.logPayload("交易结果失败");
                String message = "转账失败";
                String orderNo = "";
                // Default status is -1, and only result code -6 changes it to -3; e.g. code -6
                // gives -3 while code -2 keeps -1.
                String status = "-1";
                if (bean != null) {
                    TransferResult result = (TransferResult) bean;
                    message = result.getResultText();
                    orderNo = result.getAppOrderId();
                    if ("-6".equals(result.getResultCode())) {
                        status = "-3";
                    }
                }
                if (owner.getApp().getClientReqType() == 607) {
                    // For type 607 only status and message go back; the result argument is a null
                    // TransferResult.
                    owner.activity.sendPaymentResponse(status, message, (TransferResult) null);
                } else {
                    // Other types send status, message and order number, with the card, payee and
                    // amount fields and the back URL left empty.
                    owner.activity.sendTransferResult(status, message, "", "", "", "", "", "", orderNo, "");
                }
                break;
            }
        }
    }
}
