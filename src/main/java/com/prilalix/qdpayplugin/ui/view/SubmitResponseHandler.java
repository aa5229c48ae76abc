/*
 * Converts an order-status reply into a message for the result page's handler, carrying a
 * ConsumeInfo copy of the reply. It matches AltSubmitResponseHandler except when the return code
 * is not 1. In that case the state depends on the page's ready flag, yet both possible states, 3
 * and -1, land in the default branch and send code 2. When a success has an order id, the paid
 * amount is also stored on the activity.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.request.orderstatus.OrderStatusInfo;
import com.prilalix.qdpayplugin.request.orderstatus.OrderStatusTask;
import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;
import com.prilalix.qdpayplugin.util.PayUtils;

class SubmitResponseHandler implements ResponseListener {
  final SubmitClickListener2 owner;
  
  SubmitResponseHandler(SubmitClickListener2 submitClickListener) {
    this.owner = submitClickListener;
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
    // Expects the reply to be the OrderStatusTask from the query that SubmitClickListener2 sent;
    // any other Response type fails the cast.
    OrderStatusTask task = (OrderStatusTask) response;
    OrderStatusInfo data = (OrderStatusInfo) task.getResult();
    Message message = new Message();
    // 将订单状态查询得出的消费结果封装成接口使用的数据bean，用于成功时解析使用
    ConsumeInfo bean = toResultBean(data);
    message.obj = bean;

    int state;
    PayUtils.logPayload("bean.getDesc() :" + data.getDesc());
    // The return code and success flag are parsed as integers, so a non-numeric value throws
    // NumberFormatException before any message is sent.
    int firstCode = Integer.parseInt(data.getRetCode());
    if (firstCode == 1) {
      state = Integer.parseInt(data.getSucFlag());
    } else {
      if (owner.owner.ready) {
        state = 3;
      } else {
        state = -1;
      }
    }

    // Example: return code 1 with success flag 0 sends code 3, and flag 1 with an order id sends
    // 10000. Flag 1 without an order id, any other flag, or a return code other than 1 sends 2.
    switch (state) {
      case 0: {
        message.what = 3;
        owner.owner.handler.sendMessage(message);
        break;
      }
      case 1: { // 交易成功才更新界面
        // A missing or empty order id turns a success flag into code 2 and leaves the activity
        // amount unchanged.
        if (data.getAppOrderId() != null && data.getAppOrderId().length() > 0) {
          message.what = 10000;
          owner.owner.activity.setAmount(data.getPayMoney());
          // 交易成功："交易成功"
          owner.owner.handler.sendMessage(message);
        } else {
          // 交易失败："交易失败"
          message.what = 2;
          owner.owner.handler.sendMessage(message);
        }
        break;
      }
      default: {
        message.what = 2;
        owner.owner.handler.sendMessage(message);
        break;
      }
    }
  }
}
