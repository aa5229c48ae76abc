/*
 * Builds the screen shown after a successful transaction and produces the final pay result from
 * it. With user signatures off, the primary button leads, after an optional confirm dialog, to
 * submitSign, which posts 10001 straight to the handler. With them on, the user signs in
 * SignActivity, onSigned brings up the complete and re-sign buttons, and submitSign posts the
 * signature data to the server. Each path ends in the handler, which reports payType and the order
 * id to the activity.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.SignatureListener;
import com.prilalix.qdpayplugin.usersign.UserSignRequest;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.AnimRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;
import com.prilalix.qdpayplugin.util.resource.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionSuccessView extends PayDialogHelper implements SignatureListener {

    private View rootView;
    private Button completeButton;
    private Button primaryButton;
    private RelativeLayout contentLayout;
    ImageView signImage;
    /**
     * Stays -99 until a payType-1 path (click or PayConfirmCallback) sets 1 or PayFallbackCallback
     * sets 4; the handler passes it to sendPayResult.
     */
    int payType = -99;
    /**
     * Set by onSigned; the handler recycles and clears it on 10001.
     */
    Bitmap signBitmap;
    /**
     * Re-sign button, hidden until a signature exists; each submit path disables it before calling
     * submitSign.
     */
    Button secondaryButton;
    private static String logTag = "System.out";
	
	/**
	 * Bound to the main looper, so replies to the sign request are handled on the UI thread
	 * whichever thread delivers them.
	 */
	Handler handler = new TransactionHandler(this, Looper.getMainLooper());
	
	// 显示确定取消对话框
	public void showConfirmDialog() {
		String dialogMessage = this.activity.getResources().getString(StringRes.getStringId(packageName, "payplugin_transaction_description"));
		String positiveButtonText = this.activity.getResources().getString(StringRes.getStringId(packageName, "yes"));
		String negativeButtonText = this.activity.getResources().getString(StringRes.getStringId(packageName, "no"));
		String neutralButtonText = this.activity.getResources().getString(StringRes.getStringId(packageName, "cancel"));
		// Callbacks are passed in the same order as the yes, no and cancel labels:
		// PayConfirmCallback sets payType 1, PayFallbackCallback sets payType 4, and cancel gets
		// null.
		showThreeButtonDialog(this.activity, dialogMessage,
				positiveButtonText,
				negativeButtonText,
				neutralButtonText, new PayConfirmCallback(this), 
				new PayFallbackCallback(this),
				null);
	}
	
    /**
     * 交易完成后显示界面
     */
    public TransactionSuccessView(QDPayPluginActivity activity, NavigationController controller, String[] values) {
        super(activity, controller);
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(LayoutRes.getLayoutId(packageName, "payplugin_transaction_success"), null);
        TextView payplugin_merchantname = (TextView) rootView.findViewById(IdRes.findId(packageName, "list_item_value1"));
        TextView payplugin_merchantnumber = (TextView) rootView.findViewById(IdRes.findId(packageName, "list_item_value2"));
        TextView payplugin_terminalnumber = (TextView) rootView.findViewById(IdRes.findId(packageName, "list_item_value3"));
        TextView payplugin_cardnumber = (TextView) rootView.findViewById(IdRes.findId(packageName, "list_item_value4"));
        TextView payplugin_date = (TextView) rootView.findViewById(IdRes.findId(packageName, "list_item_value5"));
        TextView payplugin_orderno_new = (TextView) rootView.findViewById(IdRes.findId(packageName, "list_item_value6"));
        TextView payplugin_batchnumber = (TextView) rootView.findViewById(IdRes.findId(packageName, "list_item_value7"));
        TextView payplugin_ordernumber = (TextView) rootView.findViewById(IdRes.findId(packageName, "list_item_value9"));
        TextView trans_price = (TextView)rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_textview2"));
        TextPaint trans_price_tp = trans_price.getPaint();
        trans_price_tp.setFakeBoldText(true);

        //可隐藏的行
        RelativeLayout relativerowl1 = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout00"));
        RelativeLayout relativerow2 = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout10"));
        RelativeLayout relativerow3 = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout11"));
        RelativeLayout relativerow4 = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout12"));
        RelativeLayout relativerow5 = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout13"));
        RelativeLayout relativerow6 = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout14"));
        RelativeLayout relativerow7 = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout15"));
        RelativeLayout relativerow8 = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout20"));
        RelativeLayout rowSignature = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout17"));

        // Rows and text views pair by index; values must hold at least eight entries or the loop
        // throws ArrayIndexOutOfBoundsException.
        RelativeLayout[] listRows = {relativerowl1, relativerow2, relativerow3, relativerow4, relativerow5, relativerow6, relativerow7, relativerow8};
        TextView[] textViews = {payplugin_merchantname, payplugin_merchantnumber, payplugin_terminalnumber, payplugin_cardnumber, payplugin_date, payplugin_orderno_new, payplugin_batchnumber, payplugin_ordernumber};
        for (int i = 0; i < textViews.length; i++) {
            // A value of -99 (case ignored) hides the whole row instead of setting text; for
            // example, values[3] = -99 hides the fourth row and leaves its text view untouched.
            if (values[i].equalsIgnoreCase("-99")) {
                listRows[i].setVisibility(View.GONE);
            } else {
                textViews[i].setText(values[i]);
            }
        }
        contentLayout = (RelativeLayout) rootView.findViewById(IdRes.findId(packageName, "payplugin_transation_success_relativeLayout1"));
        completeButton = (Button) rootView.findViewById(IdRes.findId(packageName, "payplugin_transaction_btn_complete"));
        signImage = (ImageView) rootView.findViewById(IdRes.findId(packageName, "payplugin_transaction_imagetext_imageView1"));
        primaryButton = (Button) rootView.findViewById(IdRes.findId(packageName, "payplugin_transaction_success_button2"));

        secondaryButton = (Button) rootView.findViewById(IdRes.findId(packageName, "payplugin_transaction_success_button3"));

        // The complete button, signature image and re-sign button start hidden; onSigned shows the
        // image and both buttons once a signature arrives.
        completeButton.setVisibility(View.GONE);
        // With user signatures off, the signature row keeps its space as INVISIBLE and the primary
        // button reads 完成.
        if (!QDPayPluginApp.app.isShowUserSign()) {
            rowSignature.setVisibility(View.INVISIBLE);// 取消签名
            primaryButton.setText("完成");
        }
        completeButton.setOnClickListener(new CompleteClickListener(this));
        signImage.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        primaryButton.setOnClickListener(new SignOrPayClickListener(this, activity));
        secondaryButton.setOnClickListener(new SignClickListener(this, activity));
        /**
         * 在前一层显示出
         */
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(LayoutRes.getLayoutId(packageName, "payplugin_transaction_details2"), null);
        view.addView(rootView);
        setView(view);
        rootView.setAnimation(AnimationUtils.loadAnimation(activity, AnimRes.getAnimId(packageName, "push_up_in")));
        // The navigation bar is hidden for this screen; onShow also hides its back and right
        // buttons.
        controller.setNavVisibility(View.GONE);
    }

    /**
     * SignActivity callback: a null or recycled bitmap is ignored. Otherwise the result of
     * Bitmap.createBitmap is kept in signBitmap for the handler to recycle, and the buttons switch
     * from sign to complete and re-sign.
     */
    @Override
    public void onSigned(Bitmap sign) {
        if (sign == null || sign.isRecycled()) {
            return;
        }
        signBitmap = Bitmap.createBitmap(sign);
        signImage.setImageBitmap(signBitmap);
        signImage.setVisibility(View.VISIBLE);
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.VISIBLE);
    }

    /**
     * With user signatures off, nothing is sent and 10001 goes straight to the handler; otherwise
     * the signature is posted, and the handler acts on the server's reply.
     */
    protected void submitSign() {
        if (!QDPayPluginApp.app.isShowUserSign()) {
            Message message = new Message();
            message.what = 10001;
            handler.sendMessage(message);
        } else {
            // The body holds finalSignData, the app's finalSign passed through PayUtils.encode,
            // and cleanedSignData, the JSON text of loopArray with one inner array per int[] row.
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("finalSignData", PayUtils.encode(getApp().finalSign));
                JSONArray cleanedSignData = new JSONArray();
                Object[] loop = getApp().loopArray.toArray();
                for (int i = 0; i < loop.length; i++) {
                    // Each loopArray element must be an int[]; for example, rows {1,2} and {3}
                    // become the string [[1,2],[3]].
                    int[] rowData = (int[]) loop[i];
                    JSONArray rowJsonArray = new JSONArray();
                    for (int j2 = 0; j2 < rowData.length; j2++) {
                        rowJsonArray.put(rowData[j2]);
                    }
                    cleanedSignData.put(rowJsonArray);
                }
                reqJson.put("cleanedSignData", cleanedSignData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray tempJson = new JSONArray();
            tempJson.put(new JSONArray());
            String sign = reqJson.toString();
            PayUtils.logTagged(logTag, "sign::" + sign);
            String guid = getApp().getGuid();
            String appSign = getApp().getAppSign();
            UserSignRequest request = new UserSignRequest(activity, this, appSign, guid, sign);
            HttpClient2 instance = HttpClient2.getInstance();
            // The progress indicator is shown before sending; the handler dismisses it on any
            // reply message, whatever its code.
            showProcessingMessage();
            instance.send(request, new SignResultCallback(this));
        }
    }

    /**
     * Besides the superclass work, hides the navigation back and right buttons, so neither can be
     * pressed while this screen is up.
     */
    @Override
    public void onShow() {
        super.onShow();
        controller.getRightButton().setVisibility(View.INVISIBLE);
        controller.getBackButton().setVisibility(View.INVISIBLE);
    }
}
