package com.prilalix.qdpayplugin.query;

import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.core.ResultParser;
import com.prilalix.qdpayplugin.util.PayUtils;

public class QueryParser implements ResultParser {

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
