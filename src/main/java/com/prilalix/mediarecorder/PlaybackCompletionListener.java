/*
 * Called when the recorded clip finishes playing. It sets the play state to STOP, so the next
 * press of the play/pause button sends message 7 to replay, and it shows the play icon.
 */
package com.prilalix.mediarecorder;

import android.media.MediaPlayer;

import com.prilalix.professional.tools.Constants;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaRecorderActivity owner;

	PlaybackCompletionListener(MediaRecorderActivity mediaRecorderActivity) {
		owner = mediaRecorderActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.playState = PlayState.STOP;
		owner.playStopVideoButton.setBackgroundResource(Constants.getResourceId(owner.getApplicationContext().getPackageName(), "drawable", "btnplay"));
	}
}
