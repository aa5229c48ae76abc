/*
 * Runs a full-screen landscape signing screen. SignPointCollector appends coordinate pairs and tap
 * markers to the points list as the user draws. The clear button commits the current points into a
 * three-slot ring buffer, and the confirm button turns them into signData for the application.
 * Both paths append a -1, -1 end pair and then empty the list. The back key is blocked, and the
 * static instance and resultCallback let other classes reach the screen and receive the signed
 * bitmap.
 */
package com.prilalix.qdpayplugin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;

import com.prilalix.qdpayplugin.util.RingBuffer;
import com.prilalix.qdpayplugin.util.resource.AnimRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;
import com.prilalix.qdpayplugin.ui.QDWordPadView;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends Activity {

	private QDWordPadView padView; 
	static SignActivity instance;
	/**
	 * Static, so a listener set before the activity starts is still there when the user confirms.
	 * SaveSignClickListener reads and images are sent only when it is non-null.
	 */
	public static SignatureListener resultCallback;
	int signData[];
	RingBuffer pointArray;
	QDPayPluginApp app;
	/**
	 * Untyped list of Integer values read in x, y order. It is created in onCreate before the pad
	 * listener is attached, because the collector writes into it.
	 */
	List points;
	public String packageName;

	private void setPadView(QDWordPadView padView) {
		this.padView = padView;
	}

	/**
	 * 将点排列转为需要的dencode前的数据格式
	 */
	final void buildSignData() {
		//数据是横纵坐标连续添加，后面加上两个-1表示结束
		points.add(-1);
		// Example: points 10, 20, -1, 0 become signData 10, 20, -1, 0, -1, -1. The list is then
		// emptied, so the next call starts fresh.
		points.add(-1);
		signData = new int[points.size()];
		for (int i = 0; i < signData.length; i++) {
			signData[i] = (Integer) points.get(i);
		}
		//清空点集合
		points.clear();
	}

	/**
	 * 将扫描并保存的点排列数据保存到循环引用中
	 * 永远只存储3次签名的内容
	 */
	public void commitPoints() {
		//数据是横纵坐标连续添加，后面加上两个-1表示结束
		points.add(-1);
		points.add(-1);
		int forCommit[] = new int[points.size()];
		for (int i = 0; i < forCommit.length; i++) {
			forCommit[i] = (Integer) points.get(i);
		}
		// Unlike buildSignData, the array goes into the ring buffer and signData is left
		// untouched.
		pointArray.add(forCommit);
		//清空点集合
		points.clear();
	}

	public QDWordPadView getPadView() {
		return padView;
	}

	/**
	 * 初始化一个循环引用，只记录3个结果
	 */
	public void initPointArray() {
		// Capacity 3 matches the note above: only the last three committed arrays are kept.
		pointArray = new RingBuffer(3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		packageName = this.getApplication().getPackageName();
		
		// Set before the views are built, so SaveSignClickListener can finish this activity
		// through it.
		instance = this;
		setContentView(LayoutInflater.from(this).inflate(LayoutRes.getLayoutId(packageName,"payplugin_sign"), null));
		setPadView((QDWordPadView) findViewById(IdRes.findId(packageName,"pad")));
        Button clear_button = (Button) findViewById(IdRes.findId(packageName,"paylugin_sign_del_button"));
        Button sure_button = (Button) findViewById(IdRes.findId(packageName,"paylugin_sign_ok_button"));
		app = (QDPayPluginApp) this.getApplication();
		initPointArray();
		app = (QDPayPluginApp) this.getApplication();
		points = new ArrayList();
		clear_button.setOnClickListener(new ClearSignClickListener(this));
		sure_button.setOnClickListener(new SaveSignClickListener(this));
		// Attached last, after points and pointArray exist, so the collector's first callback has
		// a list to write into.
		getPadView()
				.setListener(new SignPointCollector(this));
	
	}
	

    /**
     * 重写overridePendingTransition，退出动画固定使用out动画
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
	// Whatever exit animation a caller asks for, the anim resource named "out" is used instead.
	super.overridePendingTransition(enterAnim, AnimRes.getAnimId(packageName,"out"));
    }

    @Override
    protected void onDestroy() {
	// Cleared only when it still refers to this activity, so a newer signing screen that has
	// already replaced it keeps its reference.
	if (instance == this) {
	    instance = null;
	}
	super.onDestroy();
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    // Returning true consumes the back key, so the screen can only be left through the save
	    // path.
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }
}
