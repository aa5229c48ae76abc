package com.prilalix.professional.qddevice;

import com.prilalix.http.OnResponseListener;
import com.prilalix.http.Response;
import com.prilalix.professional.tools.Constants;
import com.prilalix.professional.upload.FormRequest;
import com.prilalix.professional.upload.FormResponse;

class ResponseListener
    implements OnResponseListener
{

    final QDNetHelper helper;

    ResponseListener(QDNetHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onResponse(Response response)
    {
        Constants.logMessage((new StringBuilder()).append("onResponse:").toString());
        FormResponse formResp = (FormResponse)response;
        int statusCode = formResp.getHttpResponse().getStatusLine().getStatusCode();
        String errorCode = (new StringBuilder()).append("").append(statusCode).toString();
        String cmdId = ((FormRequest)formResp.getRequest()).getCmdId();
        String result = formResp.getResponseStr();
        Constants.logMessage((new StringBuilder()).append("result:").append(result).toString());
        helper.saveResponse(cmdId, errorCode, result);
    }
}
