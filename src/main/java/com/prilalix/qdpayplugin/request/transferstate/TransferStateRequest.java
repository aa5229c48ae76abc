/*
 * Builds a transfer and repayment state query as one XML request element and hands it to the base
 * request as the req parameter. The constructor escapes each caller value with escapeXml, adds the
 * device model and OS version, and appends the plugin version text. createTask then creates a
 * TransferStateTask for this request, and that task's parser turns the JSON reply into a
 * TransferStateInfo.
 */
package com.prilalix.qdpayplugin.request.transferstate;

import android.content.Context;

import com.prilalix.net.Response;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class TransferStateRequest extends com.prilalix.net.base.BaseRequest {

    /**
     * 转账、还款状态查询Request constructor.
     *
     * @param context
     *            上下文
     * @param callback
     *            callback
     * @param appSign
     *            客户端标识
     * @param eqNo
     *            帐号
     * @param pbcClientGid
     *            交易流水号
     * @param cardNo
     *            卡号
     * @param payMoney
     *            交易金额
     * @param payeeNo
     *            收款人帐号
     */
    public TransferStateRequest(Context context, ResultCallback callback,
                                String appSign, String eqNo, String pbcClientGid,
                                String cardNo, String payMoney, String payeeNo) {
        super(context, callback);
        StringBuilder sbBuilder = new StringBuilder();
        // Each value sits in single quotes after escapeXml, so an eqNo of O'Neil&Co is written as
        // eqno='O&apos;Neil&amp;Co'. phonetype and osversion take index 0 and 1 of
        // PayUtils.getDeviceModelAndOs. The getPluginVersionParam text is appended as returned,
        // without escapeXml, just before the closing >.
        sbBuilder.append("<request type='checktransferstate'").append(
                " appsign='").append(escapeXml(appSign)).append("'").append(" eqno='")
                .append(escapeXml(eqNo)).append("'").append(" pbcclientgid='")
                .append(escapeXml(pbcClientGid)).append("'").append(" cardno='")
                .append(escapeXml(cardNo)).append("'").append(" paymoney='")
                .append(escapeXml(payMoney)).append("'").append(" payeeno='")
                .append(escapeXml(payeeNo)).append("'").append(" phonetype='")
                .append(escapeXml(PayUtils.getDeviceModelAndOs()[0])).append("'").append(" osversion='")
                .append(escapeXml(PayUtils.getDeviceModelAndOs()[1])).append("'")
                .append(PayUtils.getPluginVersionParam())
                .append("></request>");
        PayUtils.logDeviceStyle("查询转账还款交易状态：" + sbBuilder.toString());
        // The whole XML element is sent as the single parameter named req.
        addParam("req", sbBuilder.toString());
    }

    @Override
    public Response createTask() {
        // Replaces any earlier task, so the field always holds the task from the latest call.
        task = new TransferStateTask(this);
        return task;
    }

    // 转义属性值中的XML特殊字符
    private static String escapeXml(String value) {
        // Null stays null. StringBuilder.append then writes the four characters null into the
        // attribute.
        if (value == null) {
            return null;
        }
        // & goes first. Replacing it later would turn the &lt; produced for < into &amp;lt;.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    /**
     * Set only by createTask; it stays null until that method runs.
     */
    private TransferStateTask task;

}
