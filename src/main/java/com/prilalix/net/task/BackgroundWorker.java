package com.prilalix.net.task;

import android.content.Context;

import com.prilalix.qdpayplugin.callback.ResultCallback;

/**
 * 一个页面上的一次流程：HttpClient2.stop 用它中止该页面上其它回调留下的请求。
 */
public class BackgroundWorker {

	private final Context context;
	private final ResultCallback owner;

	public BackgroundWorker(Context context, ResultCallback owner) {
		this.context = context;
		this.owner = owner;
	}

	public Context getContext() {
		return context;
	}

	public ResultCallback getOwner() {
		return owner;
	}
}
