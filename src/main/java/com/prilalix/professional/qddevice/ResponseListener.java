/*
 * Response callback that casts each response to a form response. It takes the HTTP status code,
 * the command id of its form request and the body text, and hands all three to the helper's
 * saveResponse.
 */
package com.prilalix.professional.qddevice;

import com.prilalix.net.Response;
import com.prilalix.professional.tools.Constants;
import com.prilalix.professional.upload.FormRequest;
import com.prilalix.professional.upload.FormResponse;

class ResponseListener
    implements com.prilalix.net.ResponseListener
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
        // The status code is passed as text in the error-code argument whatever its value, so 404
        // becomes "404" and a success is passed as "200".
        String errorCode = (new StringBuilder()).append("").append(statusCode).toString();
        String cmdId = ((FormRequest)formResp.getRequest()).getCmdId();
        String result = formResp.getResponseStr();
        Constants.logMessage((new StringBuilder()).append("result:").append(result).toString());
        helper.saveResponse(cmdId, errorCode, result);
    }
}
