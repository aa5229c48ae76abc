/*
 * Holds a query reply. The inherited first and second values carry the code and message, and four
 * string fields keep the authorization code, order id, card balance and remark as received.
 */
package com.prilalix.qdpayplugin.query;

import com.prilalix.form.Credentials;

public class QueryResult extends Credentials {

    /**
     * 支付授权码
     */
    private String pbcClientGid;

    /**
     * 商户流水
     */
    private String appOrderId;

    /**
     * 银行卡余额
     */
    private String cardBalance;

    /**
     * 备注信息
     */
    private String remark;

    public String getCardBalance() {
        return cardBalance;
    }

    public void setPbcClientGid(String pbcClientGid) {
        this.pbcClientGid = pbcClientGid;
    }

    public String getRemark() {
        return remark;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
