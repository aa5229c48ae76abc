/*
 * Dialog page that first lets the base class handle a request result. It then releases the app's
 * middleware request semaphore if the finished request is a query, consume, bind-card, transfer,
 * repayment or transfer-state request. Results from any other request type leave the semaphore
 * untouched, so permits are returned only for those six kinds.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.ErrorInfo;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.request.transferstate.TransferStateRequest;
import com.prilalix.qdpayplugin.d.bindcard.BindCardRequest;
import com.prilalix.qdpayplugin.request.consume.ConsumeRequest;
import com.prilalix.qdpayplugin.d.repayment.RepaymentRequest;
import com.prilalix.qdpayplugin.query.QueryRequest;
import com.prilalix.qdpayplugin.transfer.TransferRequest;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;

public class SemaphoreReleasingView extends PayDialogHelper {
    public SemaphoreReleasingView(final QDPayPluginActivity activity,
        final NavigationController navigation) {
        super(activity, navigation);
    }

    @Override
    public void onResult(ErrorInfo request, int what, String msg, String arg) {
        // The base handling runs first, so the permit is released only after the base class has
        // processed the result.
        super.onResult(request, what, msg, arg);
        if (request instanceof QueryRequest || request instanceof ConsumeRequest
            || request instanceof BindCardRequest || request instanceof TransferRequest
            || request instanceof RepaymentRequest || request instanceof TransferStateRequest) { 
            getApp().middlewareRequestSemaphore.release(); //释放信号量
        }
    }
}
