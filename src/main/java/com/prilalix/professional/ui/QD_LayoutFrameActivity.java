/*
 * Base activity that places a subclass's layout inside a shared frame. onCreate hides the title
 * and goes full screen only if isFullScreen is overridden to return true. It then loads the frame
 * layout by resource name, inflates getLayoutId() into the frame's LinearLayout, and calls
 * initViews and then initData.
 */
package com.prilalix.professional.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.prilalix.professional.tools.Constants;

public abstract class QD_LayoutFrameActivity extends Activity {
	/**
	 * Holds the most recently created subclass instance, and it is set before initLayout, so
	 * initViews and initData can already reach it.
	 */
	public static Context activityContext;

	/**
	 * 初始化 activity 布局文件
	 */
	public void initLayout() {
		// The frame layout and its container id are both looked up by the name
		// qd_main_frame_layout in the app package's R classes, and a failed lookup yields 0.
		setContentView(Constants.getResourceId(getApplication()
				.getPackageName(), "layout", "qd_main_frame_layout"));
		LinearLayout layout = (LinearLayout) findViewById(Constants
				.getResourceId(getApplication().getPackageName(), "id",
						"qd_main_frame_layout"));
		layout.addView(LayoutInflater.from(this).inflate(getLayoutId(), null));
	}

	public boolean isFullScreen(){
		return false;
	}

	/**
	 * 返回布局文件id
	 * 
	 * @return 布局文件id
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化视图
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView in initLayout, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(isFullScreen()) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		activityContext = this;
		initLayout();
		initViews();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
