/*
 * Page where the user types a device serial of ten to twelve characters on a built-in keypad.
 * submitInput checks the length and the serial, then handleInput looks up the driver type in the
 * local database. A match stores the type on the app and passes the number to the registered
 * MessageCallback. The first miss fetches the driver list from the server; DriverListCallback2
 * fills the database and, through ElfNumberHandler, calls handleInput again, and a second miss
 * shows an alert. What a cancel does depends on the client request type.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.adx.Device;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.db.DbAdapter;
import com.prilalix.qdpayplugin.driverlist.DriverListRequest;
import com.prilalix.qdpayplugin.driverlist.DriverListResult;
import com.prilalix.qdpayplugin.ui.KeyboardView;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.listener.MessageCallback;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;
import com.prilalix.qdpayplugin.util.resource.StringRes;

/**
 * 输入驱动ID界面
 * 
 */
public class ElfNumberInputView extends PayDialogHelper implements View.OnClickListener {
    private TextView toggleText;
    private KeyboardView keypad;
    private MessageCallback listener3;
    /**
     * Set after the first fetch and cleared on each new submission, so that a single submission
     * triggers at most one server request.
     */
    private boolean requested = false; // 驱动列表是否已请求过
    public Device device = null;
    /**
     * Handler created with the page, through which the driver-list callback reaches the page's UI
     * code.
     */
    Handler handler = new ElfNumberHandler(this);
    DbAdapter dbAdapter;
    DriverListResult result;
    EditText inputField;
    /**
     * Last number passed to handleInput; the handler reuses it when the driver list arrives.
     */
    String inputNumber;
    LinearLayout collapsedLayout;
    LinearLayout expandedLayout;
    private Button okButton;

    /** 构造出一个对象 */
    public ElfNumberInputView(QDPayPluginActivity activity, NavigationController navigation) {
        super(activity, navigation);
        // 构造界面
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(LayoutRes.getLayoutId(packageName, "paypluginput_elfnum_v2"), null);
        inputField = (EditText) root.findViewById(IdRes.findId(packageName, "textView_elfno"));
        expandedLayout = (LinearLayout) root.findViewById(IdRes.findId(packageName, "linearLayout3"));
        collapsedLayout = (LinearLayout) root.findViewById(IdRes.findId(packageName, "linearLayout4"));
        toggleText = (TextView) root.findViewById(IdRes.findId(packageName, "textView_msg2"));
        toggleText.setOnClickListener(this);
        okButton = (Button) root.findViewById(IdRes.findId(packageName, "button_ok"));
        okButton.setOnClickListener(this);
        collapsedLayout.setOnClickListener(this);
        // Long presses are swallowed and the input type is TYPE_NULL, so text enters the field
        // only through the keypad built below.
        inputField.setOnLongClickListener(new BlockLongClickListener2(this));
        inputField.setOnClickListener(new InputFieldClickListener(this));
        inputField.setInputType(InputType.TYPE_NULL);
        // The keypad reports the field's full current text on each key press, and
        // TextSetterListener copies that text into the field.
        keypad = new KeyboardView(activity, new TextSetterListener(this));
        expandedLayout.addView(keypad);
        setView(root);
        dbAdapter = getApp().getDbAdapter();
        // The field initializer has already set device to null, so this check always creates a new
        // Device.
        if (device == null) {
            device = new Device();
        }
        // On this page the back button shows an image instead of text.
        navigation.getBackButton().setText("");
        navigation.getBackButton().setBackgroundResource(
            DrawableRes.getDrawableId(packageName, "back_on_2"));
    }

    void handleInput(String inputString) {
        inputNumber = inputString;
        // A result of -1 means the number matched no stored driver type.
        int elfinType = PayUtils.resolveDriverType(this.inputNumber, dbAdapter);
        if (elfinType != -1) {
            getApp().setElfin_type(elfinType);
            notifyListener();
        } else if (!requested) {
            fetchDriverList();
            requested = true;
        } else {
            showSimpleAlert(activity.getResources().getString(
                StringRes.getStringId(packageName, "qdinputelfnumview_text2")), null);
        }
    }

    private void notifyListener() {
        if (listener3 != null) {
            listener3.onMessage(inputNumber);
        }
    }

    private void fetchDriverList() {
        // The progress dialog stays up until ElfNumberHandler dismisses it when the reply arrives.
        showWaiting(activity, "提示", "正在处理，请稍候");
        String appsign = QDPayPluginApp.app.getAppSign();
        DriverListRequest listRequest = new DriverListRequest(activity, this, appsign);
        HttpClient2.getInstance().send(listRequest, new DriverListCallback2(this));
    }

    /** 设置外部事件监听器 */
    public void setListener(MessageCallback listener) {
        this.listener3 = listener;
    }

    @Override
    public void cancelPending() {
        // For type 601, the default cancel runs only when the client allows amount input;
        // otherwise a cancelled payment is reported. Types 602 and 603 report through the balance
        // callback, 606 through the bank-card callback, 604 and 605 use the default cancel, and
        // any other type does nothing.
        switch (getApp().getClientReqType()) {
        case 601:
            if (getApp().getClientConsumeBean().isInputMoney()) { // 判断是否可取消
                super.cancelPending();
            } else {
                String msg = activity.getResources().getString(
                    StringRes.getStringId(packageName, "qd_cancelpay"));
                activity.sendPayResult(0, msg, 0, "");
            }
            break;
        case 602:
            activity.sendBalanceResult(0, activity.getResources()
                .getString(StringRes.getStringId(packageName, "qd_cancelquery")), "", "");
            break;
        case 603:
            activity.sendBalanceResult(0, activity.getResources()
                .getString(StringRes.getStringId(packageName, "qd_canceldown")), "", "");
            break;
        case 604:
            super.cancelPending();
            break;
        case 605:
            super.cancelPending();
            break;
        case 606: // 获取银行卡号接口
            activity.sendBankCardResult("0", activity.getResources().getString(
                StringRes.getStringId(packageName, "qd_cancelcardnumber")), "", "");
            break;
        default:
            // 不做任何事情
        }
    }
    
    /**
     * 判断用户输入的ELF是否合法
     */
    public void submitInput() {
        String inputNum = inputField.getText().toString();
        // Example: a nine-character entry gets the length alert, while an eleven-character entry
        // goes to verifySerial and continues only if the result is positive.
        if (inputNum.length() >= 10 && inputNum.length() <= 12) {
            if (device.verifySerial(inputNum) > 0) {
                getApp().setInputNumTemp(inputNum);
                // Clearing the flag lets this new number trigger one fresh server fetch if it is
                // not known locally.
                requested = false;
                handleInput(inputNum);
            } else {
                showSimpleAlert(activity.getResources().getString(
                    StringRes.getStringId(packageName, "qdinputelfnumview_text5")), null);
            }
        } else {
            showSimpleAlert(activity.getResources().getString(
                StringRes.getStringId(packageName, "qdinputelfnumview_text1")), null);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is compared with ids resolved by name through IdRes for this
        // package.
        if (v.getId() == IdRes.findId(packageName, "button_ok")) { // 确定
            submitInput();
        } else if (v.getId() == IdRes.findId(packageName, "textView_msg2")) {
            // The message text toggles between the keypad panel and the collapsed layout, while
            // tapping the collapsed layout only opens the keypad.
            if (expandedLayout.getVisibility() != View.VISIBLE) { // 数字面板
                collapsedLayout.setVisibility(View.GONE);
                expandedLayout.setVisibility(View.VISIBLE);
            } else {
                expandedLayout.setVisibility(View.GONE); // 去掉数字面板
                collapsedLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == IdRes.findId(packageName, "linearLayout4")) {
            collapsedLayout.setVisibility(View.GONE);
            expandedLayout.setVisibility(View.VISIBLE);
        }
    }

}
