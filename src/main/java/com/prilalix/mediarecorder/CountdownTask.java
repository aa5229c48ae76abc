/*
 * Runs on its own thread while the activity records. Once a second it decrements the remaining
 * time and posts message 1 to redraw the timer. At zero it clears the recording flag and posts
 * message 2 so the handler stops the recorder.
 */
package com.prilalix.mediarecorder;

/**
 * 录制剩余时间的倒计时
 */
class CountdownTask implements Runnable {
	final MediaRecorderActivity owner;

	CountdownTask(MediaRecorderActivity mediaRecorderActivity) {
		owner = mediaRecorderActivity;
	}

	@Override
	public void run() {
		// The stop button clears isrecorder, which ends this loop at its next check without
		// sending message 2 from here.
		while (owner.isrecorder) {
			owner.recd_time--;
			owner.handler.sendEmptyMessage(1);
			// Example: with a limit of 30, startRecording shows 30, this loop shows 29 at once,
			// and it reaches 00:00:00 about 29 seconds later.
			if (owner.recd_time > 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				owner.recd_time = 0;
				owner.isrecorder = false;
				owner.handler.sendEmptyMessage(2);//发送停止消息
				break;
			}
		}

	}
}
