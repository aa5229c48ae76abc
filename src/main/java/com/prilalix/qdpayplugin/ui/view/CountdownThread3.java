package com.prilalix.qdpayplugin.ui.view;

class CountdownThread3 extends Thread {
	final RepaymentView view;
	CountdownThread3(RepaymentView view){
		this.view = view;
	}
	@Override
	public void run() {
		// One redraw per second until zero or stopped. For countdown 3 the yes label reads "( 3
		// )", then "( 2 )", then plain with the final flag true.
		for (int q = view.countdown; q > 0 && !view.stopped; q--) {
			String text = view.yesText;
			boolean TATALMONEY = false;
			if (q > 1) {
				text = view.yesText + " ( " + q + " )";
			} else {
				TATALMONEY = true;
			}
			view.sendAnswer(view.title, view.problemText, text, view.noText, view.problemNumber, view.ifCancel, TATALMONEY);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}}
