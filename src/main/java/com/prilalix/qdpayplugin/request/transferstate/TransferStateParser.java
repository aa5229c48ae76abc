/*
 * Maps a JSON transfer or repayment state response onto a TransferStateInfo.
 * TransferStateTask.createParser creates this parser. parse reads each key through
 * PayUtils.optJsonString and passes it to the matching setter, with rescode and resmsg stored in
 * the Credentials first and second slots. getResult returns the object from the most recent parse.
 */
package com.prilalix.qdpayplugin.request.transferstate;

import com.prilalix.form.Credentials;
import com.prilalix.qdpayplugin.util.PayUtils;

import org.json.JSONObject;

public class TransferStateParser implements com.prilalix.net.base.ResponseParser {

    /**
     * Null until parse runs; getResult before any parse returns null.
     */
    private TransferStateInfo info;

    @Override
    public Credentials getResult() {
        return info;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A fresh object for each call, so reparsing replaces the previous result entirely.
        info = new TransferStateInfo();
        // resmsg goes to the base class second slot, while the separate msg key further down fills
        // the msg field, so the two messages are kept apart.
        info.setFirst(PayUtils.optJsonString(jsonObject, "rescode"));
        info.setSecond(PayUtils.optJsonString(jsonObject, "resmsg"));
        info.setSucFlag(PayUtils.optJsonString(jsonObject, "sucflag"));
        info.setEqNo(PayUtils.optJsonString(jsonObject, "eqno"));
        info.setPbcClientGid(PayUtils.optJsonString(jsonObject, "pbcclientgid"));
        info.setAppOrderId(PayUtils.optJsonString(jsonObject, "apporderid"));
        info.setCardNo(PayUtils.optJsonString(jsonObject, "cardno"));
        info.setCardType(PayUtils.optJsonString(jsonObject, "cardtype"));
        info.setBankName(PayUtils.optJsonString(jsonObject, "bankname"));
        info.setInsertTime(PayUtils.optJsonString(jsonObject, "inserttime"));
        info.setPayMoney(PayUtils.optJsonString(jsonObject, "paymoney"));
        info.setTransferMoney(PayUtils.optJsonString(jsonObject, "transfermoney"));
        // agentname is read before agentno, but each key is read on its own, so this order has no
        // effect.
        info.setAgentName(PayUtils.optJsonString(jsonObject, "agentname"));
        info.setAgentNo(PayUtils.optJsonString(jsonObject, "agentno"));
        info.setPayeePhone(PayUtils.optJsonString(jsonObject, "payeephone"));
        info.setPayerPhone(PayUtils.optJsonString(jsonObject, "payerphone"));
        info.setPayeeBankName(PayUtils.optJsonString(jsonObject, "payeebankname"));
        info.setPayeeCardNo(PayUtils.optJsonString(jsonObject, "payeecardno"));
        info.setPayeeCardType(PayUtils.optJsonString(jsonObject, "payeecardtype"));
        info.setModifyTime(PayUtils.optJsonString(jsonObject, "modifytime"));
        info.setHandlingMoney(PayUtils.optJsonString(jsonObject, "handlingmoney"));
        info.setMsg(PayUtils.optJsonString(jsonObject, "msg"));
        info.setTransAgent(PayUtils.optJsonString(jsonObject, "transagent"));
        info.setTransAgentNo(PayUtils.optJsonString(jsonObject, "transagentno"));
        // payeename is read last. A new response key needs both a setter on TransferStateInfo and
        // a line here, or it is ignored.
        info.setPayeeName(PayUtils.optJsonString(jsonObject, "payeename"));
    }
}
