/*
 * Maps the query reply onto a new QueryResult on each parse call. rescode and resmsg go into the
 * inherited fields, and the authorization code, order id, card balance and remark go into their
 * own fields; getResult returns it, or null before parse.
 */
package com.prilalix.qdpayplugin.query;

import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

public class QueryParser implements ResponseParser {

    QueryResult result;

    @Override
    public Credentials getResult() {
        return result;
    }

    @Override
    public void parse(JSONObject jObject) {

        result = new QueryResult();
        result.setFirst(PayUtils.optJsonString(jObject, "rescode"));
        result.setSecond(PayUtils.optJsonString(jObject, "resmsg"));
        result.setPbcClientGid(PayUtils.optJsonString(jObject, "pbcclientgid"));
        result.setAppOrderId(PayUtils.optJsonString(jObject, "apporderid"));
        result.setCardBalance(PayUtils.optJsonString(jObject, "cardbalance"));
        result.setRemark(PayUtils.optJsonString(jObject, "remark"));
    }

}
