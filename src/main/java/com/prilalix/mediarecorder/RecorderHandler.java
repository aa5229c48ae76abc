/*
 * Runs on the main looper and carries out the numbered messages from onClick and CountdownTask.
 * Message 1 redraws the countdown, 2 stops recording, 3 starts a take, 4 starts playback, 5
 * pauses, 6 resumes and 7 replays after completion.
 */
package com.prilalix.mediarecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.prilalix.professional.tools.Constants;

/**
录制流程的消息处理器
 */
class RecorderHandler extends Handler {
	final MediaRecorderActivity owner;

	RecorderHandler(MediaRecorderActivity mediaRecorderActivity, Looper mainLooper) {
		super(mainLooper);
		owner = mediaRecorderActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // 显示时间读秒
				// The timer view is looked up again from the record popup on each tick rather than
				// taken from the stored field.
				owner.textTimer = (TextView) owner.recordWindow
						.getContentView().findViewById(Constants.getResourceId(owner.getApplicationContext().getPackageName(), "id", "media_tmp_chronometer2"));
				// Values below 10 get a leading zero, so 7 shows 00:00:07 and 25 shows 00:00:25.
				if (owner.recd_time < 10) {
					owner.textTimer.setText("00:00:0" + owner.recd_time);
				} else {
					owner.textTimer.setText("00:00:" + owner.recd_time);
				}
				break;
			case 2: // 录制结束，显示播放等按钮
				owner.stopRecorder();
				owner.playVideoButton.setVisibility(View.VISIBLE);
				owner.finishVideoButton.setVisibility(View.VISIBLE);
				break;
			case 3:  //开始录制
				if (owner.finishVideoButton != null)
					owner.finishVideoButton.setVisibility(View.GONE);
				owner.startRecording();
				break;
			case 4:// 播放
				owner.playVideoButton.setVisibility(View.GONE);
				owner.playStopVideoButton.setBackgroundResource(Constants.getResourceId(owner.getApplicationContext().getPackageName(), "drawable", "btnstopplay"));
				owner.startPlayback();
				break;
			case 5:// 暂停播放

				owner.playStopVideoButton.setBackgroundResource(Constants.getResourceId(owner.getApplicationContext().getPackageName(), "drawable", "btnplay"));
				owner.pausePlayback();
				break;
			case 6:// 恢复播放
				owner.playStopVideoButton.setBackgroundResource(Constants.getResourceId(owner.getApplicationContext().getPackageName(), "drawable", "btnstopplay"));
				// Resume does nothing without a player, for example after playback preparation
				// failed and released it; the replay case below checks the same way.
				if (owner.player != null)
					owner.player.start();
				break;
			case 7:// 停止后开始播放
				if (owner.player != null)
					owner.player.start();
				break;
		}
	}
}
