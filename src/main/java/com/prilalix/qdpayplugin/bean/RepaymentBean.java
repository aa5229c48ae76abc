package com.prilalix.qdpayplugin.bean;

/**
 * 信用卡还款请求参数（qd_repayment），字段与转账相同。
 */
public class RepaymentBean extends ClientTransferBean {
}
