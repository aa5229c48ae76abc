/*
 * Shows card-swipe progress as an image, a main message, a progress bar, a failure hint and a
 * block of extra message lines, all inflated from one layout and found by resource name.
 * showResultStatus maps a numeric status to the message, picture and progress visibility, and
 * picks the newer artwork when the app's eqstyle is 2. setStatusCode switches between a single
 * sub-message and the three extra lines. The constructor can show status 2 at once, depending on a
 * meta-data value read through PayUtils.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;
import com.prilalix.qdpayplugin.util.resource.StringRes;

public class StatusView extends LinearLayout {
	/***界面资源**/
	private View contentView;
	/**
	 * The image, message, progress bar and failure hint are public, so callers can change them
	 * directly outside these methods.
	 */
	public   ImageView imageView;
	public   TextView  messageText;
	public   ProgressBar  progressBar;
	private  LinearLayout  imageLayout;
	private  TextView subMessageText;
	public   TextView  failMessageText;
	private  TextView  messageText6,messageText7,messageText8;
	private Context context;
	private String packageName;
	public StatusView(Context context){
		super(context);
		this.context=context;
		packageName = context.getPackageName();
		setContentView(LayoutInflater.from(context).inflate(LayoutRes.getLayoutId(packageName, "payplugin_imageview"),null));
		imageView = (ImageView)getContentView().findViewById(IdRes.findId(packageName, "payplugin_imageview_imageview1"));
		messageText =(TextView)getContentView().findViewById(IdRes.findId(packageName, "show_eif_msg"));
		progressBar = (ProgressBar) getContentView().findViewById(IdRes.findId(packageName, "payplugin_progressbar"));
		imageLayout = (LinearLayout) getContentView().findViewById(IdRes.findId(packageName, "imagelinearLayout"));
		
		subMessageText = (TextView)getContentView().findViewById(IdRes.findId(packageName, "show_eif_msg_3"));
		failMessageText = (TextView)getContentView().findViewById(IdRes.findId(packageName, "show_eif_fail_msg"));
		
		messageText6 = (TextView)getContentView().findViewById(IdRes.findId(packageName, "show_eif_msg_6"));
		messageText7 = (TextView)getContentView().findViewById(IdRes.findId(packageName, "show_eif_msg_7"));
		messageText8 = (TextView)getContentView().findViewById(IdRes.findId(packageName, "show_eif_msg_8"));
		
		
		// The progress bar starts hidden, and only status 1 shows it.
		progressBar.setVisibility(ProgressBar.GONE);
		//选卡逻辑开关关闭时，直接显示刷卡状态
		if(PayUtils.getMetaDataString("selectelf_status",context).equalsIgnoreCase("off")){
			// This runs after every child view has been looked up, because showResultStatus writes
			// to them.
			showResultStatus(true, 2);
		}
		// The inflated layout becomes this view's only child.
		super.addView(getContentView());
	}
	
	
	
	
	/***get/set方法***/
	public View getContentView() {
		return contentView;
	}
	/*提示信息块，details为2时显示额外提示信息，其余值显示文字提示信息*/
	public void setStatusCode(int details){
		if(subMessageText!=null){
			// Status 0 shows the show_eif_msg5 string, status 2 shows the three extra lines
			// instead, and 1 or any other value shows show_eif_msg3. Nothing happens if the
			// sub-message view was not found.
			switch (details) {
			case 0:
				setExtraMsgVisible(false);
				subMessageText.setText(this.getResources().getString(StringRes.getStringId(packageName, "show_eif_msg5")));
		        break;
			case 1:
				setExtraMsgVisible(false);
				subMessageText.setText(this.getResources().getString(StringRes.getStringId(packageName, "show_eif_msg3")));
			    break;
			case 2:
				setExtraMsgVisible(true);
			    break;
			default:
				setExtraMsgVisible(false);
				subMessageText.setText(this.getResources().getString(StringRes.getStringId(packageName, "show_eif_msg3")));
				break;
			}
		
			
		}
	}
	
	public void setContentView(View contentView) {
		this.contentView = contentView;
	}
	
	/**
	 * Keeps the three extra lines and the single sub-message mutually exclusive, with one group
	 * VISIBLE while the other is GONE.
	 */
	public void setExtraMsgVisible(boolean display){
		if(display){
			messageText6.setVisibility(View.VISIBLE);
			messageText7.setVisibility(View.VISIBLE);
			messageText8.setVisibility(View.VISIBLE);
			subMessageText.setVisibility(View.GONE);
		}else{
			messageText6.setVisibility(View.GONE);
			messageText7.setVisibility(View.GONE);
			messageText8.setVisibility(View.GONE);
			subMessageText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only statuses 0, 1, 13, -5, 2, 4 and 6 change the view, and any other value leaves it as it
	 * was. isSuccess matters only for 2, 4 and 6, where false shows the failure message and the
	 * failure hint. Each case picks the _new drawable when QDPayPluginApp.app.getEqstyle() returns
	 * 2.
	 */
	public void showResultStatus(boolean isSuccess, int resultStatus) {

		// This is the default failure message. When the channels meta-data value matches the
		// package-style name below, ignoring case, a different prompt is used instead.
		String failMsg = "刷卡失败，请您重新刷卡";
		if ("com.prilalix.xqd.gxq".equalsIgnoreCase(PayUtils.getMetaDataString("channels",context))){
			failMsg = "刷卡失败，请重新平稳刷卡，或反向刷卡";
		}
		switch (resultStatus) {
		// Status 0 shows the insert_elf message with the still image and no progress bar.
		case 0:
			messageText.setTextColor(Color.RED);
			messageText.setText(context.getResources().getString(StringRes.getStringId(packageName, "insert_elf")));
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eif_1_new"));
			} else {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eif_1"));
			}
			imageView.setVisibility(ImageView.VISIBLE);
			failMessageText.setVisibility(View.GONE);
			progressBar.setVisibility(ProgressBar.GONE);
			break;
		// Status 1 is the only case that hides the image and shows the progress bar, with the
		// check_elf message. The background is still set, so it is ready when the image is shown
		// again.
		case 1:
			messageText.setTextColor(Color.RED);
			messageText.setText(context.getResources().getString(StringRes.getStringId(packageName, "check_elf")));
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eif_1_new"));
			} else {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eif_1"));
			}
			imageView.setVisibility(ImageView.GONE);
			failMessageText.setVisibility(View.GONE);
			progressBar.setVisibility(ProgressBar.VISIBLE);
			break;
		// Statuses 13 and -5 match status 0 except for the message string.
		case 13:
			messageText.setTextColor(Color.RED);
			failMessageText.setVisibility(View.GONE);
			messageText.setText(context.getResources().getString(StringRes.getStringId(packageName, "check_elf_error")));
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eif_1_new"));
			} else {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eif_1"));
			}
			imageView.setVisibility(ImageView.VISIBLE);
			progressBar.setVisibility(ProgressBar.GONE);
			break;
		case -5:
			messageText.setTextColor(Color.RED);
			failMessageText.setVisibility(View.GONE);
			messageText.setText(context.getResources().getString(StringRes.getStringId(packageName, "payplugin_qdimageview_eif_msg1")));
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eif_1_new"));
			} else {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eif_1"));
			}
			imageView.setVisibility(ImageView.VISIBLE);
			progressBar.setVisibility(ProgressBar.GONE);
			break;
		// Statuses 2 and 4 differ only in their success message, and both use the
		// brush_dialog_image artwork.
		case 2:
			if (isSuccess) {
				messageText.setText(context.getResources().getString(StringRes.getStringId(packageName, "qd_elfmsg6")));
				failMessageText.setVisibility(View.GONE);
			} else {
				messageText.setText(failMsg);
				failMessageText.setVisibility(View.VISIBLE);
			}
			messageText.setTextColor(Color.RED);
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "brush_dialog_image_new"));
			} else {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "brush_dialog_image"));
			}
			imageView.setVisibility(ImageView.VISIBLE);
			// The second call decides the final state, so the bar ends up GONE.
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			progressBar.setVisibility(ProgressBar.GONE);
			// postInvalidate schedules a redraw of the image and may be called from a non-UI
			// thread.
			imageView.postInvalidate();
			break;
		case 4:
			if (isSuccess) {
				messageText.setText(context.getResources().getString(StringRes.getStringId(packageName, "qd_elfmsg9")));
				failMessageText.setVisibility(View.GONE);
			} else {
				messageText.setText(failMsg);
				failMessageText.setVisibility(View.VISIBLE);
			}
			messageText.setTextColor(Color.RED);
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "brush_dialog_image_new"));
			} else {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "brush_dialog_image"));
			}
			imageView.setVisibility(ImageView.VISIBLE);
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			progressBar.setVisibility(ProgressBar.GONE);
			imageView.postInvalidate();
			break;
		// Status 6 clears the message in both outcomes and shows the eifimage artwork, and
		// isSuccess only decides whether the failure hint appears.
		case 6:
			if (isSuccess) {
				messageText.setText("");
				failMessageText.setVisibility(View.GONE);
			} else {
				messageText.setText("");
				failMessageText.setVisibility(View.VISIBLE);
			}
			messageText.setTextColor(Color.RED);
			if (QDPayPluginApp.app.getEqstyle() == 2) {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eifimage_new"));
			} else {
				imageView.setBackgroundResource(DrawableRes.getDrawableId(packageName, "eifimage"));
			}
			imageView.setVisibility(ImageView.VISIBLE);
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			progressBar.setVisibility(ProgressBar.GONE);
			imageView.postInvalidate();
			break;
		}
	}
	
	
	/**
	 * Returns the image container found as imagelinearLayout, which this class never changes
	 * itself.
	 */
	public LinearLayout getImageLayout() {
		return imageLayout;
	}
}
