/*
 * Positive callback of the confirm dialog: sets payType 1, disables the re-sign button and submits
 * the signature.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class PayConfirmCallback implements DoneCallback {
  final TransactionSuccessView owner;

  PayConfirmCallback(TransactionSuccessView view) {
      owner = view;
  }

  @Override
public void onDone() {
      owner.payType = 1;
      owner.secondaryButton.setEnabled(false);
      owner.submitSign();
  }
}
