/*
 * Runnable that, when run, asks HttpClient2 to stop the target flow controller's worker.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.HttpClient2;

class LogRunnable implements Runnable {
  final PaymentFlowController target;
  
  LogRunnable(PaymentFlowController target) {
    this.target = target;
  }
  
  @Override
  public void run() {
    HttpClient2.stop(target.worker);
  }
}
