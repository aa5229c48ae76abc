/*
 * On click, shows the page's processing message and sends an order-status query built from the
 * page's client sign, device number, app GUID, card number, amount and order id.
 * SubmitResponseHandler turns the reply into a handler message.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.request.orderstatus.OrderStatusRequest;

class SubmitClickListener2 implements View.OnClickListener {
  final TransactionResultPage owner;
  SubmitClickListener2(TransactionResultPage resultPage) {
    this.owner = resultPage;
  }
  
  @Override
  public void onClick(View v) {
    owner.showProcessingMessage();
    /* 订单状态查询请求 */
    OrderStatusRequest orderStatusRequest =
        new OrderStatusRequest(owner.activity,owner, owner.clientBean.getAppSign(), 
            owner.activity.getDeviceNumber(), owner.getApp().getGuid(), 
            owner.cardNo, owner.activity.getAmount(), owner.orderId);
    HttpClient2.getInstance().send(orderStatusRequest, new SubmitResponseHandler(this));
  }
}
