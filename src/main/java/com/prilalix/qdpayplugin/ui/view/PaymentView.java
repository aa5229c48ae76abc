/*
 * Payment screen that takes a card swipe, sends a transaction verification request and, when the
 * server asks, walks the user through a list of questions before the payment is submitted.
 * onComplete stores the swipe data and calls startVerification; PaymentResponseListener then
 * submits (11), loads questions (200) or re-queries device status (3). Questions are shown one at
 * a time via handler4, sharing questionIndex, answers, amount and cancelled with the listener,
 * callback and countdown classes.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.bean.ConsumeBean;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyRequest;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentView extends PluginBusinessView {
    /**
     * Made fresh in the constructor, stored on the app, and sent with each verification request.
     */
    private String guid = "";
    TransactionVerifyResult result;
    /**
     * Question list from a code-2 reply; each element is a JSON object read by parseQuestion.
     */
    JSONArray answers;
    /**
     * Index into answers of the current question; advanced by PaymentStepListener and
     * NextQuestionCallback2, reset to 0 on each code-2 reply.
     */
    int questionIndex = 0;
    /**
     * Seeded from a code-2 reply's answer data, raised by each confirmed question and sent as text
     * with the next verification request; it is 0 on the first request after a swipe.
     */
    int amount = 0;
    /**
     * These private swipe fields hide the same-named fields of PluginBusinessView; submitPayment
     * passes them to super.onComplete, which copies them there for BusinessHandler.
     */
    private String cardNum = "";
    private String elfinNum = "";
    private String deviceType = "";
    private String trackData = "";
    private String publicKey = "";
    private String privateKey = "";
    String question = "";
    String yesText = "";
    String noText = "";
    String problemType = "";
    String cancelFlag = "";
    String problemNumber = "";
    /**
     * Set by parseQuestion from the optional countdown entry; a value of 0 or less shows the
     * confirmation without a countdown, and an unparsable entry leaves the value unchanged.
     */
    int countdownSeconds = 0;
    String title = "";
    /**
     * Set by PaymentStepListener.onStop; it stops CountdownThread2 and makes confirmPayment do
     * nothing until parseQuestion clears it.
     */
    boolean cancelled = false;
    private ConsumeBean consumeBean;
    /**
     * Runs on the main looper, so question steps and status re-queries posted from callbacks
     * execute on the UI thread.
     */
    public Handler handler4 = new PaymentHandler(this, Looper.getMainLooper());

    /**
     * Reads the client's consume bean from the app and creates the guid, storing it on the app as
     * well.
     */
    public PaymentView(QDPayPluginActivity paramQDPayPluginActivity, NavigationController paramQDPayPluginJsHandler) {
        super(paramQDPayPluginActivity, paramQDPayPluginJsHandler);

        consumeBean = getApp().getClientConsumeBean();

        guid = PayUtils.createUUID2();
        getApp().setGuid(guid);
    }


    /**
     * Display info and add info fall back to "" when the bean or value is null. Other bean getters
     * are called directly, so consumeBean must not be null here.
     */
    final void startVerification() {
        // The waiting dialog is dismissed by PaymentResponseListener, onTimeout or onConnError.
        showWaiting(activity2, "提示", "交易验证中，请稍候");
        String str1 = "";
        if (this.consumeBean == null) {
            str1 = "";
        } else {
            if (this.consumeBean.getDisplayInfo() == null) {
                str1 = "";
            } else {
                str1 = this.consumeBean.getDisplayInfo().toString();
            }
        }

        String str2 = "";
        if (this.consumeBean == null) {
            str2 = "";
        } else if (this.consumeBean.getAddInfo() == null) {
            str2 = "";
        } else {
            str2 = this.consumeBean.getAddInfo();
        }

        String locationInfoJson = this.getApp().getQdLocation();


        TransactionVerifyRequest paymentRequestTransaction = new TransactionVerifyRequest(
                this.activity2,
                this,
                this.consumeBean.getAppSign(),
                this.guid,
                this.consumeBean.getAppOrderId(),
                this.elfinNum,
                PayUtils.getIMEI2(),
                this.activity2.getAmount(),
                str1,
                str2,
                this.cardNum,
                this.trackData,
                locationInfoJson,
                this.consumeBean.getPayeeNo(),
                this.consumeBean.getPayeeName(),
                this.consumeBean.getPayeePhone(),
                this.consumeBean.getPayeeEmail(),
                this.consumeBean.getPayeeSign(),
                this.consumeBean.getPayerNo(),
                this.consumeBean.getPayerName(),
                this.consumeBean.getPayerPhone(),
                this.consumeBean.getPayerEmail(),
                this.consumeBean.getPayerSign(),
                this.deviceType,
                this.consumeBean.getBackUrl(),
                this.getApp().getDeviceinfo(),
                "" + this.consumeBean.getCardType(),
                "" + this.amount,
                this.elfinNum,
                PayUtils.getMetaDataString("channels", activity2)
        );

        // The reply is handled by PaymentResponseListener, which picks the next step from its
        // result code.
        HttpClient2.getInstance().send(paymentRequestTransaction, new PaymentResponseListener(this));
    }


    @Override
    public void onTimeout(ErrorInfo paramPayRequest, String paramString) {

        dismissProgress();
        // For a verification request, closing the alert posts 3 to re-query device status; for any
        // other request the alert just closes.
        if (paramPayRequest instanceof TransactionVerifyRequest) {
            this.showSimpleAlert(paramString, new PaymentSuccessCallback(this));
        } else {
            this.showSimpleAlert(paramString, null);
        }
    }


    @Override
    public void onComplete(String cardNum2, String elfinNum2, String deviceType2, String publicKey2, String privateKey2, String trackData2) {

        // The swipe data stays in this class's own fields, so the payment is only submitted once
        // verification and any questions pass and submitPayment forwards it.
        cardNum = cardNum2;
        elfinNum = elfinNum2;
        deviceType = deviceType2;
        trackData = trackData2;
        publicKey = publicKey2;
        privateKey = privateKey2;

        startVerification();
    }


    /**
     * needSubmit is true when there is no countdown or on its last tick; each call binds a new
     * PaymentStepListener to the problem number.
     */
    public void confirmPayment(String title, String question, String yesText, String noText, String problemNumber, String cancelFlag, boolean needSubmit) {

        // After the user declines, later countdown ticks no longer open dialogs.
        if (this.cancelled == true) {
            return;
        }
        showJsonDialog(activity2, title, yesText, noText, question, needSubmit, new PaymentStepListener(this, problemNumber));
    }


    @Override
    public void cancelPending() {


        pluginView.getBackButton().setBackgroundResource(DrawableRes.getDrawableId(packageName, "back_tab"));
        PayUtils.logDeviceStyle("QDPluginPaymentView:onBack");
        // Tears down the card driver before either way out.
        QDDrveSo.getInstance(activity2).onDestroy();
        ConsumeBean ccb = getApp().getClientConsumeBean();

        // If the client did not let the user enter the amount, the payment ends with result 0;
        // otherwise the page stack is cleared and a ButtonBarView becomes the only page.
        if (ccb.isInputMoney() == false) {
            activity2.sendPayResult(0, "取消", 0.0f, "");

        } else {

            ButtonBarView cancelView = new ButtonBarView(activity2, pluginView);
            pluginView.getPageStack().removeAllElements();
            pluginView.pushPage(cancelView);
        }


    }


    @Override
    public void onConnError(ErrorInfo localPayRequest, String paramString) {
        this.dismissProgress();
        // Same split as onTimeout: only a failed verification request gets a callback, which posts
        // 3.
        if (localPayRequest instanceof TransactionVerifyRequest) {
            showSimpleAlert(paramString, new PaymentFailureCallback(this));
        } else
            showSimpleAlert(paramString, null);
    }


    /**
     * Shows a plain alert whose closing runs NextQuestionCallback2 to move on.
     */
    public void showQuestion(String paramString) {
        showSimpleAlert(paramString, new NextQuestionCallback2(this));
    }

    public void parseQuestion() {
        PayUtils.logPayload("parseAnswer");
        // Clears a decline from the previous question so confirmPayment can show dialogs again.
        cancelled = false;
        try {
            JSONObject localJSONObject = this.answers.getJSONObject(this.questionIndex);
            // Each required key is cast to String; a missing key or a non-string value throws, and
            // the catch below posts 3 instead of showing the question.
            question = ((String) localJSONObject.get("problem_text"));
            // Turns each backslash followed by n in the text into a real line break.
            question = question.replaceAll("\\\\n", "\n");
            yesText = ((String) localJSONObject.get("answer_yes_text"));
            noText = ((String) localJSONObject.get("answer_no_text"));
            problemType = ((String) localJSONObject.get("problem_type"));
            cancelFlag = ((String) localJSONObject.get("if_cancel"));
            problemNumber = ((String) localJSONObject.get("problem_number"));
            title = ((String) localJSONObject.get("title"));

            String str = PayUtils.optJsonString(localJSONObject, "countdown");
            // An empty or unparsable countdown entry leaves countdownSeconds as it was.
            if (!"".equals(str)) {
                try {
                    this.countdownSeconds = Integer.parseInt(str);
                } catch (Exception localException) {
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            handler4.sendEmptyMessage(3);
            return;
        }
        // Type 1 shows a plain alert, type 2 a yes/no confirmation with a countdown when
        // countdownSeconds is positive, and any other type posts 3.
        if ("1".equals(problemType)) {
            showQuestion(question);
            return;
        }
        if ("2".equals(problemType)) {
            if (countdownSeconds <= 0) {
                confirmPayment(title, question, yesText, noText, problemNumber, cancelFlag, true);
                return;
            }

            // With a countdown of 5 the thread opens five dialogs a second apart, the last one
            // with needSubmit true.
            new CountdownThread2(this).start();
            return;
        }

        handler4.sendEmptyMessage(3);
    }


    /**
     * Passes the stored swipe data to PluginBusinessView.onComplete, which copies it into the
     * superclass fields and posts 20 so BusinessHandler opens the password page; an empty card
     * number there re-queries device status instead.
     */
    public void submitPayment() {
        super.onComplete(cardNum, elfinNum, deviceType, publicKey, privateKey, trackData);
    }

    @Override
    public void onShow() {
        PayUtils.logDeviceStyle("QDPluginPaymentView:onShow");

        pluginView.getNavBar().getLeftArea().setVisibility(View.GONE);
        pluginView.getNavBar().getRightArea().setVisibility(View.VISIBLE);

        pluginView.getBackButton().setVisibility(View.VISIBLE);
        pluginView.getRightButton().setVisibility(View.INVISIBLE);


        // super.onShow then replaces this with a BusinessBackListener on the same object, which
        // still calls this class's cancelPending, so back taps behave the same.
        pluginView.getBackButton().setOnClickListener(new PaymentBackListener(this));

        super.onShow();
    }
}
