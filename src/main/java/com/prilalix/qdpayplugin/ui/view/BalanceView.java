/*
 * Runs a question-based verification flow before a balance query. onComplete stores the device and
 * card values and calls sendBalanceQuery, which builds a VerifyBalanceRequest from the app's
 * ClientQueryBean and sends it through HttpClient2. ProblemQueryResponseListener then loads
 * questions, questionIndex and sequence and posts codes to handler2. parseProblems reads the
 * question at questionIndex: type 1 shows an alert with NextQuestionCallback, and type 2 shows a
 * yes/no dialog, directly or each second from a CountdownThread. The answer callbacks move
 * questionIndex on, add to sequence and post further codes, while the stopped flag blocks new
 * dialogs after a question's onStop.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.bean.ClientQueryBean;
import com.prilalix.qdpayplugin.d.verifybalance.VerifyBalanceRequest;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.util.PayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceView extends PluginBusinessView {
    /**
     * Filled from the verification response; each entry is an object whose problem_text,
     * problem_type, countdown and other keys parseProblems reads.
     */
    JSONArray questions;
    TransactionVerifyResult response;
    private String guid = "";
    /** 问题索引 */
    int questionIndex = 0;
    /**
     * Starts from the response's answer data, grows with each AnswerCallback.onStart, and is sent
     * as a decimal string in the next request.
     */
    int sequence = 0;

    private String cardNum = "";
    private String elfinNum = "";
    private String deviceType = "";
    private String trackData = "";
    private String publicKey="";
    private String privateKey="";

    String problemText = "";
    String answerYesText = "";
    String answerNoText = "";
    /** 问题类型 */
    String problemType = "";
    /** 是否允许取消 */
    String cancelFlag = "";
    /** 问题编号 */
    String problemNumber = "";
    /** 倒计时 */
    int countdownSeconds = 0;
    /** 标题 */
    String title = "";
    /** 问题板块是否停止 */
    boolean stopped = false;
    /**
     * Bound to the main looper, so the listeners and callbacks can post codes such as 200, 201, 3
     * and 11 from any thread.
     */
    public Handler handler2 = new ViewMessageHandler(this,Looper.getMainLooper());
    /**
     * Taken from the app once, when the view is constructed.
     */
    private ClientQueryBean queryBean = getApp().getClientQueryBean();

    public BalanceView(QDPayPluginActivity activity, NavigationController navigation) {
        super(activity, navigation);
        // Stored on the app as well, so PasswordCheckTask reuses this id as its session token
        // instead of creating a new one.
        guid = PayUtils.createUUID2();
        getApp().setGuid(guid);
    }

    /**
     * 余额验证
     */
    final void sendBalanceQuery() {
        String cardNo;
        String expireDate;
        String cvn2 ;
        String idNo ;
        String idName;
        String phone;
        String bindId ;
        // The waiting dialog stays open until the response listener or an error callback calls
        // dismissProgress.
        showWaiting(activity2, "提示", "交易验证中，请稍候");
        // Each optional field falls back to an empty string when the bean or that field is null,
        // so none of these values reaches the request as null.
        if (queryBean != null && queryBean.getDisplayInfo() != null) {
            cardNo = queryBean.getDisplayInfo().toString();
        } else {
            cardNo = "";
        }
        if (queryBean != null && queryBean.getAddInfo() != null) {
            expireDate = queryBean.getAddInfo();
        } else {
            expireDate = "";
        }

        if (queryBean != null && queryBean.getPayeeNo() != null) {
            cvn2 = queryBean.getPayeeNo();
        } else {
            cvn2 = "";
        }
        if (queryBean != null && queryBean.getPayeeName() != null) {
            idNo = queryBean.getPayeeName();
        } else {
            idNo = "";
        }
        if (queryBean != null && queryBean.getPayeePhone() != null) {
            idName = queryBean.getPayeePhone();
        } else {
            idName = "";
        }
        if (queryBean != null && queryBean.getPayeeEmail() != null) {
            phone = queryBean.getPayeeEmail();
        } else {
            phone = "";
        }
        if (queryBean != null && queryBean.getPayeeSign() != null) {
            bindId = queryBean.getPayeeSign();
        } else {
            bindId = "";
        }
        String loc = getApp().getQdLocation();
        // elfinNum is passed in two positions, and sequence is turned into a string by
        // concatenation, e.g. 12 becomes 12 as text.
        VerifyBalanceRequest business = new VerifyBalanceRequest(activity2, this,queryBean.getAppSign(),
                guid, queryBean.getAppOrderId(), elfinNum, PayUtils.getIMEI2(), cardNo, expireDate, cardNum,
                trackData, loc, deviceType,cvn2,idNo
                ,idName,phone,bindId,getApp().getDeviceinfo(),"android",""+sequence,
                elfinNum,PayUtils.getMetaDataString("channels", activity2));
        // The answer arrives in ProblemQueryResponseListener, which closes the waiting dialog and
        // branches on the result code.
        HttpClient2.getInstance().send(business, new ProblemQueryResponseListener(this));
    }

    @Override
    public void onTimeout(ErrorInfo request, String message) {
        dismissProgress();
        if (request instanceof VerifyBalanceRequest) {
            showSimpleAlert(message, new AdxStatusCallback(this));
        } else {
            showSimpleAlert(message, null);
        }
    }

    @Override
    public void onComplete(String cardNum, String elfinNum,
                           String deviceType, String publicKey, String privateKey, String trackData) {
        this.cardNum = cardNum;
        this.elfinNum = elfinNum;
        this.deviceType = deviceType;
        this.trackData = trackData;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        sendBalanceQuery();
    }

    public void queryProblem(String title, String text, String yesText, String noText,
                             String number, String cancel, boolean issolo) {
        if (!stopped) {
            showJsonDialog(activity2, title, yesText, noText, text, issolo,
                    new AnswerCallback(this,number));
        }
    }


    @Override
    public void cancelPending()
    {
        PayUtils.logDeviceStyle("QDBalanceView:onBack");
        QDDrveSo.getInstance(activity2).onDestroy();
        activity2.sendBalanceResult(0, "取消", "", "");
    }


    @Override
    public void onConnError(ErrorInfo request, String message) {
        dismissProgress();
        if (request instanceof VerifyBalanceRequest) {
            showSimpleAlert(message, new AdxStatusCallbackAlt(this));
        } else {
            showSimpleAlert(message, null);
        }
    }

    /**
     * 显示问题
     *
     * @param str 问题
     */
    public void showProblem(String str) {
        showSimpleAlert(str, new NextQuestionCallback(this));
    }

    /**
     * Clears stopped first so that a question that follows a stopped one can show dialogs again.
     */
    public void parseProblems() {
        PayUtils.logPayload("parseAnswer");
        String digits;
        this.stopped = false;
        try {
            JSONObject json = this.questions.getJSONObject(this.questionIndex);
            this.problemText = (String) json.get("problem_text");
            // The regex matches a backslash followed by n, so a two-character escape in the text
            // becomes a real newline.
            this.problemText = this.problemText.replaceAll("\\\\n", "\n");
            this.answerYesText = (String) json.get("answer_yes_text");
            this.answerNoText = (String) json.get("answer_no_text");
            this.problemType = (String) json.get("problem_type");
            this.cancelFlag = (String) json.get("if_cancel");
            this.problemNumber = (String) json.get("problem_number");
            this.title = (String) json.get("title");
            // An empty or non-numeric countdown leaves countdownSeconds at its previous value,
            // which may come from an earlier question.
            digits = PayUtils.optJsonString(json, "countdown");
            if (!"".equals(digits)) {
                try {
                    this.countdownSeconds = Integer.parseInt(digits);
                } catch (Exception e) {
                    // 倒计时无效时保持原值
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error posts 3 and skips the type check below.
            this.handler2.sendEmptyMessage(3);
            return;
        }
        if ("1".equals(this.problemType)) {
            showProblem(this.problemText);
        } else if ("2".equals(this.problemType)) {
            // A countdown of 0 or less opens the dialog once with issolo true; a positive one
            // starts CountdownThread, which counts down from that value.
            if (this.countdownSeconds <= 0) {
                queryProblem(this.title, this.problemText,
                        this.answerYesText, this.answerNoText, this.problemNumber,
                        this.cancelFlag, true);
            } else {
                new CountdownThread(this).start();
            }
        } else {
            // Any type other than 1 or 2 posts 3, the same code a parse error posts.
            this.handler2.sendEmptyMessage(3);
        }
    }

    public void refreshBalance() {
        // Calls the parent's onComplete with the cached values, skipping this class's override, so
        // no new verification request is sent.
        super.onComplete(this.cardNum, this.elfinNum,
                this.deviceType,this.publicKey,this.privateKey,this.trackData);
    }

    @Override
    public void onShow() {
        // Title and back-button listener are set before the parent's onShow runs.
        pluginView.getNavBar().setTitle("余额查询");
        pluginView.getBackButton().setVisibility(View.VISIBLE);
        pluginView.getBackButton().setOnClickListener(new BackClickListener(this));
        super.onShow();
    }

}
