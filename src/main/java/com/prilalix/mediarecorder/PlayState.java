package com.prilalix.mediarecorder;

/**
 * 
 * 播放状态：播放、暂停、停止<br>
 * 
 */
enum PlayState {
	/**
	 * 播放状态
	 */
	PLAY,

	/**
	 * 暂停状态
	 */
	PAUSS,

	/**
	 * 停止状态
	 */
	STOP;
}
