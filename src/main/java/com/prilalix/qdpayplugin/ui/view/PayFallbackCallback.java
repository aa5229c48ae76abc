/*
 * Negative callback of the confirm dialog: works like the positive one, but records payType 4 for
 * the pay result.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class PayFallbackCallback implements DoneCallback {
  final TransactionSuccessView owner;

  PayFallbackCallback(TransactionSuccessView view) {
      owner = view;
  }

  @Override
public void onDone() {
      owner.payType = 4;
      owner.secondaryButton.setEnabled(false);
      owner.submitSign();
  }
}
