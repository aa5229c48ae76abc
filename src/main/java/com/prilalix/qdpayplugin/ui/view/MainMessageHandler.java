/*
 * Main-looper handler for PaymentFlowController that turns message codes into UI steps. Codes 7,
 * 8, 5 and 1 each build a TransactionResultPage, pass the result to its callback and push the page
 * onto the controller. Codes 50 to 52 and 60 to 62 route transfer and repayment results, 71 a
 * consume result and 101 starts phone input. The codes match those that PasswordCheckTask (-100),
 * PayResponseListener (7, 8) and QueryResponseListener (1, 5) post to the owner's uiHandler.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilalix.form.Credentials;
import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;
import com.prilalix.qdpayplugin.d.repayment.RepaymentResult;
import com.prilalix.qdpayplugin.query.QueryResult;
import com.prilalix.qdpayplugin.transfer.TransferResult;
import com.prilalix.qdpayplugin.util.PayUtils;

class MainMessageHandler extends Handler {
    final PaymentFlowController owner;

    MainMessageHandler(PaymentFlowController owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        PayUtils.logDeviceStyle("msg:" + msg.what);
        switch (msg.what) {
            case -100:
                // Used for validation and device errors; obj carries the alert text, and the
                // progress dialog is closed before the alert.
                owner.dismissProgress();
                String text = (String) msg.obj;
                PayUtils.logDeviceStyle(text);
                owner.showSimpleAlert(text, null);
                break;
            case 6: {
                PayUtils.logDeviceStyle("空中下载超时");
                String message = (String) msg.obj;
                // Concatenating with an empty string turns a null message into the text null
                // rather than passing null to the alert.
                owner.showSimpleAlert("" + message, new RetryCallback(this, message));
                break;
            }
            case 7: {
                PayUtils.logDeviceStyle("空中下载结束返回");
                TransactionResultPage page = new TransactionResultPage(owner.activity, owner.controller);
                // The page's callback receives the result before pushPage, so the page is filled
                // in before it goes on the stack.
                page.getCallback().onBankVerifyOk((Credentials) msg.obj);
                owner.controller.pushPage(page);
                break;
            }
            case 8: {
                TransactionResultPage page = new TransactionResultPage(owner.activity, owner.controller);
                PayUtils.logDeviceStyle("空中下载结束返回0");
                page.getCallback().onBankVerifyFailed((Credentials) msg.obj);
                owner.controller.pushPage(page);
                break;
            }
            case 51: {
                // When obj is null, the page methods receive null.
                TransferResult result = msg.obj != null ? (TransferResult) msg.obj : null;
                owner.showTransferFailure(result);
                break;
            }
            case 52: {
                TransferResult result = msg.obj != null ? (TransferResult) msg.obj : null;
                owner.showUnknownTransferResult(result);
                break;
            }
            case 50: {
                TransferResult result = msg.obj != null ? (TransferResult) msg.obj : null;
                // For client request type 607 the result goes back to the caller through
                // sendPaymentResponse with status 1 instead of a result page.
                if (owner.getApp().getClientReqType() == 607) {
                    owner.activity.sendPaymentResponse("1", "", result);
                } else {
                    owner.showTransferResult(result);
                }
                break;
            }
            case 61: {
                RepaymentResult result = msg.obj != null ? (RepaymentResult) msg.obj : null;
                owner.showRepaymentFailure(result);
                break;
            }
            case 62: {
                RepaymentResult result = msg.obj != null ? (RepaymentResult) msg.obj : null;
                owner.showUnknownRepaymentResult(result);
                break;
            }
            case 60: {
                RepaymentResult result = msg.obj != null ? (RepaymentResult) msg.obj : null;
                // Client request type 608 gets the same sendPaymentResponse path for repayment
                // results.
                if (owner.getApp().getClientReqType() == 608) {
                    owner.activity.sendPaymentResponse("1", "", result);
                } else {
                    owner.showRepaymentResult(result);
                }
                break;
            }
            case 101:
                owner.startPhoneInput();
                break;
            case 71:
                if (msg.obj != null) {
                    ConsumeInfo obj = (ConsumeInfo) msg.obj;
                    owner.showConsumeResult(obj);
                } else {
                    // The cast selects the ConsumeInfo overload of showConsumeResult when the
                    // argument is null.
                    owner.showConsumeResult((ConsumeInfo) null);
                }
                break;
            case 5: {
                PayUtils.logDeviceStyle("查询失败");
                QueryResult result = (QueryResult) msg.obj;
                TransactionResultPage page = new TransactionResultPage(owner.activity, owner.controller);
                // The QueryResult from obj goes to the page as it is, including any failure text
                // it holds.
                page.getCallback().onBalanceFailed(result);
                owner.controller.pushPage(page);
                break;
            }
            case 1: {
                PayUtils.logDeviceStyle("查询余额联网结束返回");
                TransactionResultPage page = new TransactionResultPage(owner.activity, owner.controller);
                // Reads card number, balance and remark from the owner rather than from obj;
                // QueryResponseListener sets balance and remark before posting 1.
                page.getCallback().onBalanceSuccess(owner.cardNumber, owner.balance, owner.remark);
                owner.controller.pushPage(page);
                break;
            }
            default:
                // Any code not listed only closes the progress dialog.
                owner.dismissProgress();
                break;
        }
    }
}
