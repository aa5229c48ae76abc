/*
 * Base for payment screens: it shows modal dialogs and a wait indicator, and turns network results
 * into error alerts. Several entry points only post messages: showWaiting, showProcessingMessage,
 * dismissProgress and showJsonDialog go to messageHandler, and onResult goes to errorHandler.
 * PayMessageHandler and ErrorMessageHandler then run the dialog code on the main looper. Dialogs
 * are held in fields that calls reuse or replace, and the small listener classes in this package
 * close them through those fields before reporting to a callback. The progress dialog is static,
 * so all instances share one indicator.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.net.ErrorInfo;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.ui.listener.DoneCallback;
import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;
import com.prilalix.qdpayplugin.util.resource.StringRes;
import com.prilalix.qdpayplugin.util.resource.StyleRes;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayDialogHelper extends BaseView implements ResultCallback {

	/**
	 * Used to look up layouts, ids, styles and strings by name; read from the activity's
	 * application in the constructor.
	 */
	public String packageName;
	/**
	 * Both handlers are bound to the main looper, so messages sent from any thread run their
	 * dialog work on the UI thread.
	 */
	public Handler errorHandler = new ErrorMessageHandler(this, Looper.getMainLooper());
	public Handler messageHandler = new PayMessageHandler(this, Looper.getMainLooper());
	/**
	 * Static, so one progress dialog is shared by every helper. Non-null means one exists, and
	 * message 3001 dismisses it and resets it to null.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * Holds either the image dialog from showElfDialog or the three-button dialog. The second and
	 * third button listeners dismiss whatever this field holds when they are tapped.
	 */
	public Dialog elfDialog;
	/**
	 * Shared by showAlert, showOkDialog and showConfirmDialog. Their button listeners dismiss it
	 * and set it to null, so the next call creates a new dialog.
	 */
	public Dialog confirmDialog;
	/**
	 * Used by showJsonAlert and kept between calls while set. OK clears it; Cancel only dismisses
	 * it.
	 */
	public Dialog fullscreenDialog;
	/**
	 * Plays the same role for showJsonAlertV2: AlertOkListener clears it, and AlertCancelListener
	 * only dismisses it.
	 */
	public  Dialog alertDialog;
	public NavigationController controller;
	/**
	 * Set by showJsonDialog and read later by the Option and Alert button listeners. Each
	 * showJsonDialog call replaces it, so the buttons of an open JSON dialog report to the latest
	 * callback.
	 */
	StartStopCallback listener;
	
	/**
	 * 构造函数，需提供当前的activity综合应用进行资源读取
	 * @param activity 当前的activity
	 * @param controller 当前的页面控制器
	 */
	public PayDialogHelper(QDPayPluginActivity activity, NavigationController controller) {
		setActivity(activity);
		packageName = activity.getApplication().getPackageName();
		this.controller = controller;
	}
	
	
	/**
	 * Builds a new image dialog on every call, stores it in elfDialog and shows it. Tapping the
	 * image view closes it through ElfDismissListener.
	 */
	public void showElfDialog(Context context){
		elfDialog = new Dialog(context, StyleRes.getStyleId(packageName, "dialog_elflocation"));

		View alertView = LayoutInflater.from(context).inflate(LayoutRes.getLayoutId(packageName, "alert_elf"), null);
		 ImageView elfImageView =  (ImageView) alertView.findViewById(IdRes.findId(packageName, "imageView_lin")) ;
		 elfImageView.setOnClickListener(new ElfDismissListener(this));
		 
		 elfDialog.setContentView(alertView);
		 elfDialog.show();
	}
	
	/**
	 * obj is expected to be the JSONObject built by showJsonDialog. Keys are read in order; a
	 * missing key leaves that field at its default, and an enable value that is not a boolean
	 * makes enable true.
	 */
	public void showJsonAlert(Context context, Object obj) {
		// Defaults used when obj is null: empty title and message, both buttons hidden, OK
		// enabled.
		String message = "";
		String title = "";
		String okTitle = null;
		String cancelTitle = null;
		boolean enable = true;
		
		if(obj != null) {
			try {
				JSONObject jsonobj = (JSONObject) obj;
				title = jsonobj.optString("title", title);
				okTitle = jsonobj.optString("okTitle", null);
				cancelTitle = jsonobj.optString("cancelTitle", null);
				message = jsonobj.optString("message", message);
				enable = jsonobj.has("enable") ? jsonobj.getBoolean("enable") : enable;
			} catch (JSONException e) {
				enable =true;
				e.printStackTrace();
			}
			 
			 
		}
		 
		 // The dialog object is reused while the field is set; only its content view is replaced
		 // below, with a freshly inflated layout and new listeners.
		 if(fullscreenDialog == null){
			 fullscreenDialog = new Dialog(context, StyleRes.getStyleId(packageName, "Dialog_Fullscreen"));
		 }
		 
		View alertView = LayoutInflater.from(context).inflate(LayoutRes.getLayoutId(packageName, "alert_dialog_vertical_v2"), null);
		Button button1 = (Button) alertView.findViewById(IdRes.findId(packageName, "button1"));
		Button button3 = (Button) alertView.findViewById(IdRes.findId(packageName, "button3"));
		TextView textView2 = (TextView) alertView.findViewById(IdRes.findId(packageName, "textView2"));
		TextView textView1 = (TextView) alertView.findViewById(IdRes.findId(packageName, "textView1"));
		
		// okTitle stays null only when its key is missing, and then the button
		// is hidden.
		if(okTitle != null ){
			button1.setVisibility(View.VISIBLE);
			button1.setText(okTitle);
		}else {
			button1.setVisibility(View.GONE);
		}
		
		if(cancelTitle != null){
			button3.setVisibility(View.VISIBLE);
			button3.setText(cancelTitle);
		}else {
			button3.setVisibility(View.GONE);
		}
		
		// Only the text colour is inside the if/else. setEnabled(enable) runs in every case, so
		// enable false both greys and disables the OK button.
		if(!enable){
			button1.setTextColor(Color.GRAY);
		}else 
			button1.setTextColor(Color.BLACK);
			button1.setEnabled(enable);
		
		button1.setOnClickListener(new OptionOkListener(this));
		button3.setOnClickListener(new OptionCancelListener(this));
		
		// An empty or missing title falls back to the default heading.
		if(title == null || "".equals(title)) {
			title = "提示";
		}

		textView1.setText(title);
		textView1.setTextColor(Color.RED);
		textView2.setText(message);
		fullscreenDialog.setContentView(alertView);
		fullscreenDialog.show();
	}
	
	/**
	 * The first call creates the shared dialog and shows it. Later calls, while it still exists,
	 * only swap in a new layout carrying the new message, so repeated waits update the text
	 * instead of stacking dialogs.
	 */
	public void showProgressDialog(Context context,String message) {
		if(progressDialog == null) {
			progressDialog = new BlockingProgressDialog(this, context, StyleRes.getStyleId(packageName, "Dialog_Fullscreen"));
			// Any exception from show() is ignored, and the content is still set below.
			try{
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}catch(Exception e){}
			
			View progressView = LayoutInflater.from(context).inflate(LayoutRes.getLayoutId(packageName, "progress_dialog") , null);
			// Padding values are raw pixels.
			progressView.setPadding(15, 15, 15, 15);
			TextView textView = (TextView) progressView.findViewById(IdRes.findId(packageName, "text"));
			textView.setText(message);
			// The view is set after show(), so the layout that ProgressDialog installs when it is
			// first created does not replace it.
			progressDialog.getWindow().setContentView(progressView);
		} else {
			View progressView = LayoutInflater.from(context).inflate(LayoutRes.getLayoutId(packageName, "progress_dialog") , null);
			progressView.setPadding(15, 15, 15, 15);
			TextView textView = (TextView) progressView.findViewById(IdRes.findId(packageName, "text"));
			textView.setText(message);
			progressDialog.getWindow().setContentView(progressView);
		}
	}

	
	/**
	 * The dialog is built on the given context, so it shows above that screen (e.g. the signature
	 * screen). Only its button closes it, and the button also clears confirmDialog.
	 */
	public void showAlert(Context context,String message,DoneCallback callback) {
		confirmDialog = new Dialog(context, StyleRes.getStyleId(packageName, "Dialog_Fullscreen"));
		confirmDialog.setCancelable(false);
		// confirmDialog is non-null now, so showOkDialog reuses it instead of making one on the
		// activity. This puts the one-button layout into the context-bound dialog created above.
		showOkDialog(null,message,callback);
	}
	
	/**
	 * A non-empty message replaces the default wait text; null or "" keeps the default. The text
	 * is posted as 3000, so the progress dialog is built on the main thread.
	 */
	public void showWaiting(Context context,String waitMessage,String message) {
		String wait = "正在处理，请稍候";
		if(message != null && !"".equals(message)){
			wait = message;
		}
		Message msg = new Message();
		msg.what = 3000;
		msg.obj = wait;
		messageHandler.sendMessage(msg);
	}
	/**
	 * 三个按钮的弹窗
	 */
	public void showThreeButtonDialog(Context context,String tipMsg, String okText, String secondText, String thirdText, DoneCallback callbackOk,DoneCallback callbackSecond, DoneCallback callbackThird) {
		// The whole method is skipped while the activity is finishing, so none of the three
		// callbacks can fire in that case.
		if(!activity.isFinishing()){
			// elfDialog holds only one dialog, so a showing one is closed before the field is
			// replaced.
			if(elfDialog != null && elfDialog.isShowing()){
				elfDialog.dismiss();
			}
			
			// BlockingDialog ignores the Back and Menu keys, leaving the buttons as the way to
			// close it.
			elfDialog = new BlockingDialog(this, context, StyleRes.getStyleId(packageName, "Dialog_Fullscreen"));
			elfDialog.show();
			View threeButtonView = LayoutInflater.from(context).inflate(LayoutRes.getLayoutId(packageName, "alert_dialog_vertical"), null);
			TextView title = (TextView) threeButtonView.findViewById(IdRes.findId(packageName, "textView2"));
			Button okButton = (Button) threeButtonView.findViewById(IdRes.findId(packageName, "button1"));
			Button secondButton = (Button) threeButtonView.findViewById(IdRes.findId(packageName, "button2"));
			Button thirdButton = (Button) threeButtonView.findViewById(IdRes.findId(packageName, "button3"));
			
			// Null or empty text hides the matching view; for example, thirdText "" gives a
			// two-button dialog.
			if(tipMsg != null && !"".equals(tipMsg)) {
				title.setVisibility(View.VISIBLE);
				title.setText(tipMsg);
			} else {
				title.setVisibility(View.GONE);
			}
			
			if(okText != null && !"".equals(okText)) {
				okButton.setVisibility(View.VISIBLE);
				okButton.setText(okText);
			} else {
				okButton.setVisibility(View.GONE);
			}
			
			if(secondText != null && !"".equals(secondText)) {
				secondButton.setVisibility(View.VISIBLE);
				secondButton.setText(secondText);
			} else {
				secondButton.setVisibility(View.GONE);
			}
			
			if(thirdText != null && !"".equals(thirdText)) {
				thirdButton.setVisibility(View.VISIBLE);
				thirdButton.setText(thirdText);
			} else {
				thirdButton.setVisibility(View.GONE);
			}
			
			okButton.setOnClickListener(new  DismissClickListener(this, callbackOk));
			secondButton.setOnClickListener(new  SecondButtonListener(this, callbackSecond));
			thirdButton.setOnClickListener(new ThirdButtonListener(this, callbackThird));
			
			elfDialog.getWindow().setContentView(threeButtonView);
			threeButtonView.requestFocus();
		} 
	}
	
	/**
	 * 返回QDPayPluginApp实例
	 */
	public QDPayPluginApp getApp() {
		return QDPayPluginApp.app;
	}
	
	
	/**
	 * Leaves the current page by popping it from the controller.
	 */
	public void cancelPending() {
		controller.popPage();
	}

	
	
	
	 /**
	  * Packs the texts into a JSONObject and posts it, so the dialog is built on the main thread
	  * by showJsonAlert (3002) or showJsonAlertV2 (3003). tipMsg becomes the heading, title the OK
	  * text, title2 the cancel text, warning the body, and param the OK button's enabled state.
	  */
	 public void showJsonDialog(Context context,String tipMsg, String title, String title2, String warning, boolean param, StartStopCallback callback) {
		 // The callback goes into the shared listener field rather than into the dialog, and the
		 // Option and Alert button listeners read it from there.
		 this.listener = callback;
		 Message msg = new Message();
			JSONObject jsonobj = new JSONObject();
			 try {
				// JSONObject.put with a null value removes that key. A null tipMsg or warning
				// therefore arrives as a missing key, and the reader falls back to the default
				// heading or an empty body.
				jsonobj.put("title", tipMsg);
				jsonobj.put("okTitle", title);
				jsonobj.put("cancelTitle", title2);
				jsonobj.put("message", warning);
				jsonobj.put("enable", param);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
			msg.obj = jsonobj;
		// 按钮文字较短时使用横向按钮布局
		if(title.length()<=4 && title2.length()<=4) {
			// For example, title "确定" and title2 "取消" are 2 characters each, which gives 3003 and
			// the V2 layout. A 5-character title gives 3002.
			msg.what = 3003;
		}else {
			msg.what = 3002;
		}
		messageHandler.sendMessage(msg);
	 }
	 
	
	/**
	 * Maps a network result to a display text and hands it to errorHandler, so the alert is shown
	 * on the main thread. -102 and -101 get fixed texts; -200 and every other code use errTips.
	 * For example, errCode 5 with errTips "x" posts what=5 with "errorDesc" set to "x".
	 */
	@Override
	public void onResult(ErrorInfo error, int errCode, String errTips, String acc) {
		Message msg = new Message();
		PayUtils.logMessage("errorCode:" + errCode);
		switch(errCode) {
			case -102:
				msg.obj = "连接失败,请检查网络";
				msg.what = -102;break;
			case -101:
				msg.obj = "联网超时,请稍候再试"; 
				msg.what = -101; break;
			case -200:
				msg.obj = errTips; 
				msg.what = -200; 
				break;
			default:
				msg.obj = errTips; 
				msg.what = errCode;
				PayUtils.log("onSystemError: errorDesc");
		}
		
		
		// The text is copied into the bundle before obj is overwritten with the ErrorInfo;
		// swapping these steps would lose it. Every branch stores a String, or a null errTips, in
		// obj, so the cast holds.
		Bundle bundle = new Bundle();
		bundle.putString("errorDesc", (String)msg.obj);
		msg.setData(bundle);
		msg.obj = error;
		errorHandler.sendMessage(msg);
	}
	
	/**
	 * Called on the main thread for code -101. dismissProgress only posts 3001, so the progress
	 * dialog closes after this alert is already shown.
	 */
	public void onTimeout(ErrorInfo err, String errTips) {
		PayUtils.log("QDView.doTimeOut()");
		dismissProgress();
		showSimpleAlert(errTips, null	);
		
	}
	
	
	/**
	 * Passes no title, so showOkDialog uses the default heading.
	 */
	public void showSimpleAlert(String message,final DoneCallback callback) {
		showOkDialog(null,message,callback);
	}
	
	/**
	 * Fills confirmDialog with a one-button layout whose button text comes from the "ok" string
	 * resource. A tap dismisses and clears confirmDialog, then calls callback.onDone. An existing
	 * confirmDialog is reused; otherwise a new one is created on the activity.
	 */
	public void showOkDialog(String title,String message,final DoneCallback callback) {
		String title2 = activity.getResources().getString(StringRes.getStringId(packageName, "ok"));
		if(title == null || "".equals(title)){
			title = "提示";
		}
		if(message == null || "".equals(message)){
			message = "";
		}
		if(confirmDialog == null){
			confirmDialog = new Dialog(activity, StyleRes.getStyleId(packageName, "Dialog_Fullscreen"));
		}
		
		
		View confirmDialogView = LayoutInflater.from(activity).inflate(LayoutRes.getLayoutId(packageName, "alert_dialog") , null);
		Button button1 = (Button) confirmDialogView.findViewById(IdRes.findId(packageName, "button1"));
		TextView textView1 = (TextView) confirmDialogView.findViewById(IdRes.findId(packageName, "textView1"));
		TextView textView2 = (TextView) confirmDialogView.findViewById(IdRes.findId(packageName, "textView2"));
		
		button1.setText(title2);
		button1.setOnClickListener(new SingleButtonListener(this, callback));

		textView1.setTextColor(Color.RED);
		textView1.setText(title);
		textView2.setText(message);
		confirmDialog.setContentView(confirmDialogView);
		confirmDialog.show();
	}
	
	/**
	 * Two-button variant that shares confirmDialog: OK calls callback.onStart and Cancel calls
	 * callback.onStop, and both dismiss and clear the field first. okText and cancelText are used
	 * as given, with no defaults.
	 */
	public void showConfirmDialog(String tipMsg, String warning, String okText, String cancelText,final StartStopCallback callback) {
		if(tipMsg == null || "".equals(tipMsg)){
			tipMsg = "提示";
		}
		
		if(warning == null || "".equals(warning)){
			warning = "";
		}
		
		if(confirmDialog == null){
			confirmDialog = new Dialog(activity, StyleRes.getStyleId(packageName, "Dialog_Fullscreen"));
		}
		
		
		View confirmDialogView = LayoutInflater.from(activity).inflate(LayoutRes.getLayoutId(packageName, "confirm_dialog") , null);
		Button button1 = (Button) confirmDialogView.findViewById(IdRes.findId(packageName, "button1"));
		Button button3 = (Button) confirmDialogView.findViewById(IdRes.findId(packageName, "button3"));
		TextView textView1 = (TextView) confirmDialogView.findViewById(IdRes.findId(packageName, "textView1"));
		TextView textView2 = (TextView) confirmDialogView.findViewById(IdRes.findId(packageName, "textView2"));
		
		button1.setText(okText);
		button3.setText(cancelText);
		button1.setOnClickListener(new ConfirmOkListener(this, callback));
		button3.setOnClickListener(new ConfirmCancelListener(this, callback));

		textView1.setTextColor(Color.RED);
		textView1.setText(tipMsg);
		textView2.setText(warning);
		confirmDialog.setContentView(confirmDialogView);
		confirmDialog.show();
	}
	
	
	/**
	 * Reads the JSON and applies the button rules exactly as showJsonAlert does, but uses the
	 * alert_dialog_v2 layout, keeps the dialog in alertDialog and wires the Alert listeners. It is
	 * reached through message 3003, when both button texts are at most four characters.
	 */
	public void showJsonAlertV2(Context context, Object obj) {
			String message = "";
		 	String title = "";
		 	String okTitle = null;
		 	String cancelTitle = null;
		 	boolean enable = true;

			if(obj != null) {
			try {
				JSONObject jsonobj = (JSONObject) obj;
				title = jsonobj.optString("title", title);
				okTitle = jsonobj.optString("okTitle", null);
				cancelTitle = jsonobj.optString("cancelTitle", null);
				message = jsonobj.optString("message", message);
				enable = jsonobj.has("enable") ? jsonobj.getBoolean("enable") : enable;
			} catch (JSONException e) {
				enable =true;
				e.printStackTrace();
			}

			}

			 if(alertDialog == null){
			 alertDialog = new Dialog(context, StyleRes.getStyleId(packageName, "Dialog_Fullscreen"));
			 }

			View alertView = LayoutInflater.from(context).inflate(LayoutRes.getLayoutId(packageName, "alert_dialog_v2"), null);
			Button button1 = (Button) alertView.findViewById(IdRes.findId(packageName, "button1"));
			Button button3 = (Button) alertView.findViewById(IdRes.findId(packageName, "button3"));
			TextView textView2 = (TextView) alertView.findViewById(IdRes.findId(packageName, "textView2"));
			TextView textView1 = (TextView) alertView.findViewById(IdRes.findId(packageName, "textView1"));

			if(okTitle != null ){
			button1.setVisibility(View.VISIBLE);
			button1.setText(okTitle);
			}else {
			button1.setVisibility(View.GONE);
			}

			if(cancelTitle != null){
			button3.setVisibility(View.VISIBLE);
			button3.setText(cancelTitle);
			}else {
			button3.setVisibility(View.GONE);
			}

			if(!enable){
			button1.setTextColor(Color.GRAY);
			}else 
			button1.setTextColor(Color.BLACK);
			button1.setEnabled(enable);

			button1.setOnClickListener(new AlertOkListener(this));
			button3.setOnClickListener(new AlertCancelListener(this));

			if(title == null || "".equals(title)) {
				title = "提示";
			}

			textView1.setText(title);
			textView1.setTextColor(Color.RED);
			textView2.setText(message);
			alertDialog.setContentView(alertView);
			alertDialog.show();
	}
	
	/**
	 * Used for -102, -200 and every code other than -101; it does the same as onTimeout apart from
	 * the log text.
	 */
	public void onConnError(ErrorInfo err, String errTips) {
		PayUtils.log("QDView.doConnError()");
		dismissProgress();
		showSimpleAlert(errTips, null);
	}
	
	/**
	 * Posts 3000 with the default wait text; PayMessageHandler then shows or updates the shared
	 * progress dialog.
	 */
	public void showProcessingMessage() {
		Message msg = new Message();
		msg.what = 3000;
		msg.obj = "正在处理，请稍候";
		messageHandler.sendMessage(msg);
	}
	
	/**
	 * 关闭阻碍界面，恢复操作。
	 */
	public void dismissProgress() {
		// Posting 3001 lets this be called from any thread; if no progress dialog exists, the
		// message does nothing.
		messageHandler.sendEmptyMessage(3001);
	}
}
