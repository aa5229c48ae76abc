/*
 * Behaves like AdxStatusCallback: each onDone posts an empty message with what 3 to the owning
 * BalanceView's handler2.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class AdxStatusCallbackAlt implements DoneCallback {
   final BalanceView owner;

   AdxStatusCallbackAlt(BalanceView bv) {
       this.owner = bv;
   }

   @Override
   public void onDone() {
       owner.handler2.sendEmptyMessage(3);
   }
}
