/*
 * Handles headset plug and media button broadcasts. On a plug broadcast, it combines the intent's
 * state and microphone extras into one code and passes that code to the listener set through
 * setListener.
 */
package com.prilalix.qdpayplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 描述: <p>监听线控按键。
 * 1.插入耳机/拨出耳机
 * 2.耳机按键
 * @ClassName InLineCtrlBroadcastReceiver
 * 
 */
public class InLineCtrlBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Stays -1 until the first plug broadcast arrives. After that it is 0 for unplugged, 1 for a
	 * headset with a microphone, and 2 for one without. For example, state 1 with microphone 0
	 * becomes 2.
	 */
	private int headsetState = -1;
	
	public HeadsetListener listener;

	public void setListener(HeadsetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
			headsetState = intent.getIntExtra("state", -1);
			int microphone = intent.getIntExtra("microphone", -1);
			// 耳机状态.0 表示拔掉，1 表示插入
			if(microphone != 1)
			{
				//普通耳机(无麦克风)记为 2
				if(headsetState == 1)
				headsetState = 2;
			}
			// When no listener is set, the new state is only kept in headsetState.
			if (listener != null) {
				listener.onHeadsetStateChanged(headsetState);
			}
		}else if (Intent.ACTION_MEDIA_BUTTON.equals(action)){
			// Returns early when the intent carries no key event.
			KeyEvent new_ev = (KeyEvent)intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
	        if(new_ev == null){
	            return;
	        }
	        new_ev.getAction();
		}
	}
	
}
