/*
 * Background thread that sends the client request with the recorder's uploader and reports the
 * outcome to video.handler. It posts what = 20 with the body string when the response was HTTP 200
 * and the body is non-empty and free of "ERROR". Otherwise it posts what = -20 with no payload.
 */
package com.prilalix.professional.qddevice;

import android.os.Message;

import com.prilalix.net.HttpClient2;
import com.prilalix.net.Response;
import com.prilalix.professional.tools.Constants;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

class VideoUrlThread extends Thread
{

    final QDRecordVideo video;

    VideoUrlThread(QDRecordVideo video, HttpClient2 client) {
        super();
        this.video = video;
        request = client;
    }

    @Override
    public void run()
    {
        Response response = request.send(video.uploader);
        String result = null;
        try
        {
            HttpResponse httpResponse = response.getHttpResponse();
            // A non-200 status or a missing response leaves result null, which the check below
            // turns into -20.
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
        // Logs the body after a fixed prefix; a null body is appended as "null".
        Constants.printDebug((new StringBuilder()).append("\u670D\u52A1\u5668\u7AEF\u8FD4\u56DEURL").append(result).toString());
        Message msg = new Message();
        if(result == null || "".equals(result) || result.indexOf("ERROR") != -1)
            msg.what = -20;
        else
        {
            msg.what = 20;
            msg.obj = result;
        }
        video.handler.sendMessage(msg);
    }

    final HttpClient2 request;
}
