/*
 * Selection listener that reports a repayment outcome picked by id. Id 0 starts a repayment status
 * query, id 1 reports success with masked card numbers and amounts, and any other id reports
 * failure. Client request type 608 takes the V2 bean and sendPaymentResponse; other types take
 * repaymentBean and sendRepaymentResult. The status strings sent back are 1 for success, and -1 or
 * -3 for failure.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.form.Credentials;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.d.repayment.RepaymentResult;
import com.prilalix.qdpayplugin.ui.view.choice.OnSelectListener;
import com.prilalix.qdpayplugin.ui.view.repayment.RepaymentForm;
import com.prilalix.qdpayplugin.util.PayUtils;

class RepaymentResultListener implements OnSelectListener {
    final PaymentFlowController owner;

    RepaymentResultListener(PaymentFlowController owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(Credentials bean, int id) {
        switch (id) {
            case 0: {
                PayUtils.logPayload("交易结果未知");
                RepaymentForm repaymentForm = QDPayPluginApp.app.getQdRepaymentViewBean();
                String remark = "";
                if (repaymentForm != null && repaymentForm.getPayMoney() != null) {
                    remark = repaymentForm.getPayMoney();
                }
                // Request type 608 queries with fields from the V2 bean. Other types use the
                // repayment bean's app sign and payee number, plus the form's extra info (empty
                // when absent).
                if (owner.getApp().getClientReqType() == 608) {
                    // The V2 pay money is turned into a string by concatenation, so a null value
                    // would be sent as the text null.
                    owner.queryRepaymentStatus(owner.repaymentBeanV2.getAppSign(),
                            "" + owner.repaymentBeanV2.getPayMoney(), owner.repaymentBeanV2.getPayeeNo());
                } else {
                    owner.queryRepaymentStatus(owner.repaymentBean.getAppSign(), remark,
                            owner.repaymentBean.getPayeeNo());
                }
                break;
            }
            case 1: {
                String message = "还款成功";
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
                    RepaymentResult result = (RepaymentResult) bean;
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
                if (owner.repaymentBean != null) {
                    // Stays empty when the controller has no repayment bean.
                    backUrl = owner.repaymentBean.getBackUrl();
                }
                // Logs the status with the controller bean's payee number before the result goes
                // to the activity.
                owner.logRepaymentStatus(bean, owner.repaymentBean.getPayeeNo());
                // Status 1 marks success; the masked numbers and amounts follow in a fixed order
                // ending with order number and back URL.
                owner.activity.sendRepaymentResult("1", message, cardNoMasked,
                        payeeCardNoMasked, payeeName, txnAmount, payAmount, fee, orderNo, backUrl);
                break;
            }
            default: {
                PayUtils.logPayload("交易结果失败");
                String message = "还款失败";
                String orderNo = "";
                // Default status is -1, and only result code -6 changes it to -3; e.g. code -6
                // gives -3 while code -5 keeps -1.
                String status = "-1";
                if (bean != null) {
                    RepaymentResult result = (RepaymentResult) bean;
                    message = result.getResultText();
                    orderNo = result.getAppOrderId();
                    if ("-6".equals(result.getResultCode())) {
                        status = "-3";
                    }
                }
                if (owner.getApp().getClientReqType() == 608) {
                    // For type 608 only status and message go back; the result argument is a null
                    // RepaymentResult.
                    owner.activity.sendPaymentResponse(status, message, (RepaymentResult) null);
                } else {
                    // Other types send status, message and order number, with the card, payee and
                    // amount fields and the back URL left empty.
                    owner.activity.sendRepaymentResult(status, message, "", "", "", "", "", "", orderNo, "");
                }
                break;
            }
        }
    }
}
