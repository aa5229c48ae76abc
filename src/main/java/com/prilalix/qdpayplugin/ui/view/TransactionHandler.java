/*
 * Main-thread handler of the result view: it dismisses the progress indicator for every message,
 * then finishes the payment on 10001 or shows msg.obj as an alert for anything else.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TransactionHandler extends Handler {

       final TransactionSuccessView owner;

       TransactionHandler(TransactionSuccessView view, Looper mainLooper) {
           super(mainLooper);
           owner = view;
       }

       @Override
    public void handleMessage(Message msg) {
           super.handleMessage(msg);
           owner.dismissProgress();
           switch (msg.what) {
               case 10001:
                   owner.signImage.setImageBitmap(null);
                   // The image view is cleared before the bitmap is recycled; in the no-signature
                   // path signBitmap is null and this step is skipped.
                   if (owner.signBitmap != null && !owner.signBitmap.isRecycled()) {
                       owner.signBitmap.recycle();
                       owner.signBitmap = null;
                   }
                   // The activity's amount must parse as a float.
                   float amount = Float.parseFloat(owner.activity.getAmount());
                   owner.activity.sendPayResult(owner.payType, "成功", amount,
                           owner.getApp().appOrderid);
                   break;
               default:
                   owner.showSimpleAlert((String) msg.obj, null);
                   break;
           }
       }
   }
