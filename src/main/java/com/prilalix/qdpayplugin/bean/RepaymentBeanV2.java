package com.prilalix.qdpayplugin.bean;

/**
 * 信用卡还款请求参数（qd_repaymentv2），字段与转账（V2）相同。
 */
public class RepaymentBeanV2 extends ClientTransferBeanV2 {
}
