/*
 * Turns the server's reply to the user-sign request into a handler message that carries the
 * server's text: code 1 becomes 10001, and every other code becomes -99, which the handler shows
 * in an alert.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.usersign.UserSignResult;

class SignResultCallback implements ResponseListener {

       final TransactionSuccessView owner;

       SignResultCallback(TransactionSuccessView view) {
           owner = view;
       }

       @Override
    public void onResponse(Response httpResponse) {
           Object parsedContent = httpResponse.getResult();
           UserSignResult signResult = (UserSignResult) parsedContent;
           // The code must be a decimal integer string; Integer.parseInt throws otherwise, and
           // then no message is sent.
           int status = Integer.parseInt(signResult.getCode());
           Message message = new Message();
           message.obj = signResult.getMessage();
           switch (status) {
               case 1:
                   message.what = 10001;
                   owner.handler.sendMessage(message);
                   break;
               default:
                   message.what = -99;
                   owner.handler.sendMessage(message);
                   break;
           }
       }
   }
