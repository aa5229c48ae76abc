/*
 * Background thread that sends the client request using the common object's uploader and reads the
 * body of an HTTP 200 response as a string. It posts the body to common.handler as a message with
 * what = 1. Any other status, a missing response or a read error posts a null body instead.
 */
package com.prilalix.professional.qddevice;

import android.os.Message;

import com.prilalix.net.HttpClient2;
import com.prilalix.net.Response;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

class HttpFetchThread extends Thread
{

    final QDCommon common;

    HttpFetchThread(QDCommon common, HttpClient2 client) {
        super();
        this.common = common;
        request = client;
    }

    @Override
    public void run()
    {
        Response response = request.send(common.uploader);
        String result = null;
        try
        {
            HttpResponse httpResponse = response.getHttpResponse();
            if(httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200)
                result = EntityUtils.toString(httpResponse.getEntity());
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        // The message is sent on every path, with a null obj when nothing was read, so the handler
        // always learns that the fetch ended.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        common.handler.sendMessage(msg);
    }

    final HttpClient2 request;
}
