/*
 * Background thread that redraws a PaymentView confirmation dialog once per second through
 * confirmPayment, stopping early when the view's cancelled flag is set.
 */
package com.prilalix.qdpayplugin.ui.view;

class CountdownThread2 extends Thread {
    final PaymentView owner;

    CountdownThread2(PaymentView paramQDPluginPaymentView) {
        this.owner = paramQDPluginPaymentView;
    }

    @Override
    public void run() {
        int i = this.owner.countdownSeconds;
        while (i > 0) {
            if (this.owner.cancelled) {
                break;
            }
            String str = this.owner.yesText;
            boolean bool = false;
            // With countdownSeconds 3 the button reads yes text "( 3 )", then "( 2 )", then plain
            // yes text with needSubmit true; a value of 0 or less draws nothing.
            if (i > 1) {
                str = this.owner.yesText + " ( " + i + " )";
            } else {
                bool = true;
            }
            this.owner.confirmPayment(this.owner.title, this.owner.question, str, this.owner.noText, this.owner.problemNumber,
                    this.owner.cancelFlag, bool);

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
            i -= 1;
        }

    }
}
