/*
 * Turns an order-status reply into a message for the result page's handler. The query result is
 * copied field by field into a ConsumeInfo, which is carried as the message object. A numeric
 * state then picks the message code: 3, 10000 or 2. When the code is 10000, the paid amount is
 * written back to the activity before the message is sent.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.request.orderstatus.OrderStatusInfo;
import com.prilalix.qdpayplugin.request.orderstatus.OrderStatusTask;
import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;
import com.prilalix.qdpayplugin.util.PayUtils;

class AltSubmitResponseHandler implements ResponseListener {
  final AltSubmitClickListener parent;
  
  AltSubmitResponseHandler(AltSubmitClickListener submitClickListener) {
    this.parent = submitClickListener;
  }

  /**
   * 转换为消费信息对象
   */
  private ConsumeInfo toResultBean(OrderStatusInfo orderInfo) {
    ConsumeInfo info = new ConsumeInfo();
    info.setSecond(orderInfo.getDesc());
    info.setPayeeName(orderInfo.getPayeeName());
    info.setPayMoney(orderInfo.getPayMoney());
    info.setAppOrderId(orderInfo.getAppOrderId());
    info.setCardNo(orderInfo.getCardNo());
    info.setModifyTime(orderInfo.getModifyTime());
    info.setPbcClientGid(orderInfo.getPbcClientGid());
    info.setBankCardName(orderInfo.getBankCardName());
    info.setCardType(orderInfo.getCardType());
    info.setSucFlag(orderInfo.getSucFlag());
    info.setPayeeNo(orderInfo.getPayeeNo());
    return info;
  }

  @Override
  public void onResponse(Response response) {
    // The cast expects the reply to be the OrderStatusTask from the query that
    // AltSubmitClickListener sent; any other Response type throws ClassCastException here.
    OrderStatusTask task = (OrderStatusTask) response;
    OrderStatusInfo data = (OrderStatusInfo) task.getResult();
    Message message = new Message();
    // 将订单状态查询得出的消费结果封装成接口使用的数据bean，用于成功时解析使用
    ConsumeInfo bean = toResultBean(data);
    message.obj = bean;

    int state;
    PayUtils.logPayload("bean.getDesc() :" + data.getDesc());
    // The success flag decides the state only when the return code is 1. Any other return code
    // forces state 3, which falls to the default branch and sends code 2. Both strings go through
    // Integer.parseInt, so a non-numeric value throws NumberFormatException before a message is
    // sent.
    if (Integer.parseInt(data.getRetCode()) == 1) {
      state = Integer.parseInt(data.getSucFlag());
    } else {
      state = 3;
    }

    // Example: return code "1" with success flag "0" sends code 3. Return code "1" with flag "1"
    // and a non-empty order id sends 10000. Return code "0" sends 2 whatever the flag.
    switch (state) {
      case 0: {
        message.what = 3;
        parent.owner.handler.sendMessage(message);
        break;
      }
      case 1: { // 交易成功才更新界面
        // A success flag with a missing or empty order id is still reported as code 2, and the
        // activity amount is left unchanged.
        if (data.getAppOrderId() != null && data.getAppOrderId().length() > 0) {
          message.what = 10000;
          parent.owner.activity.setAmount(data.getPayMoney());
          // 交易成功："交易成功"
          parent.owner.handler.sendMessage(message);
        } else {
          // 交易失败："交易失败"
          message.what = 2;
          parent.owner.handler.sendMessage(message);
        }
        break;
      }
      default: {
        message.what = 2;
        parent.owner.handler.sendMessage(message);
        break;
      }
    }
  }
}
