/*
 * Background thread that counts down from the owner's countdownSeconds. It calls queryProblem once
 * per second with the yes text plus the remaining seconds, and it ends when the count reaches zero
 * or the owner is stopped.
 */
package com.prilalix.qdpayplugin.ui.view;

class CountdownThread extends Thread {
    final BalanceView owner;

    CountdownThread(BalanceView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        int sec = owner.countdownSeconds;
        while (true) {
            boolean flag = false;
            if (sec > 0 && !owner.stopped) {
                String label;
                // The last second uses the plain yes text and sets issolo true; e.g. from 3 the
                // labels run yes ( 3 ), yes ( 2 ), then yes alone.
                if (sec > 1) {
                    label = owner.answerYesText + " ( " + sec + " )";
                } else {
                    label = owner.answerYesText;
                    flag = true;
                }
                owner.queryProblem(owner.title, owner.problemText,
                        label, owner.answerNoText, owner.problemNumber, owner.cancelFlag,
                        flag);
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sec--;
            } else {
                return;
            }
        }
    }
}
