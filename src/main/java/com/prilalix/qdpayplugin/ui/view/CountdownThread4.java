/*
 * Background thread that shows the TransferView answer dialog again once per second, with the yes
 * label and the seconds left. It stops when the count reaches zero or the view's stopped flag is
 * set.
 */
package com.prilalix.qdpayplugin.ui.view;

class CountdownThread4 extends Thread {

	TransferView owner;

	CountdownThread4(TransferView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The count is read once, so a change to countdownSeconds during the loop has no effect on
		// it.
		int counter = owner.countdownSeconds;
		
		while (counter > 0 && !owner.stopped) {
			String displayText;
			boolean cancelable = false;
			// With countdownSeconds 3 the ticks show "yes ( 3 )", then "yes ( 2 )", then plain
			// "yes" with cancelable true on the final tick.
			if (counter > 1) {
				displayText = owner.yesText + " ( " + counter + " )";
			} else {
				cancelable = true;
				displayText = owner.yesText;
			}
			owner.showAnswerDialog(owner.title, owner.problemText, displayText,
					owner.noText, owner.problemNumber,
					owner.cancelText, cancelable);
			counter--;
			try {
				// An interrupt only prints the trace, and the loop goes on.
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
