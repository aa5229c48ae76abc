/*
 * Runs a PIN entry screen: it inflates a layout whose ten digit buttons get the labels 0-9 in an
 * order shuffled with SecureRandom, and it builds the password in a shared StringBuffer.
 * PinKeyClickListener appends the tapped button's label and refreshes the masked display. onClick
 * here handles delete, which removes the last digit, and OK, which hands the whole string to the
 * StringCallback. showPayInfo and setDeviceIcon fill the info rows and the device image, whose
 * blink animation starts or stops with the device type. The view keeps the inflated tree only as a
 * field, and callers fetch it with getRootView.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;
import com.prilalix.qdpayplugin.util.resource.StringRes;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 密码输入页面。提供数字键盘（位置随机打乱）、确认/删除按钮、密码显示区。
 */
public class PasswordView extends View implements View.OnClickListener {

    /** 显示的payee名称头部字符数 */
    private final int DISPLAY_HEAD = 8;

    /** 当前输入的密码 */
    StringBuffer password;

    /** 输入完成回调 */
    public com.prilalix.qdpayplugin.ui.listener.StringCallback callback;

    /** 上下文 */
    private Context context;

    /** 包名 */
    private String packageName;

    /** 加载出的内容视图 */
    private View contentView;
    /**
     * showPayInfo shows or hides these rows together; layout3 stays visible for every result code.
     */
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;

    // 信息显示控件
    private TextView payeeName;
    private TextView amount;
    private TextView cardNo;
    /**
     * Package-private so PinKeyClickListener can switch them: pwdDisplay shows the asterisks, and
     * pwdMessage shows the prompt while nothing has been typed.
     */
    TextView pwdDisplay;
    TextView pwdMessage;
    private ImageView elfImage;

    // 输入按钮
    private Button key0;
    private Button key1;
    private Button key2;
    private Button key3;
    private Button key4;
    private Button key5;
    private Button key6;
    private Button key7;
    private Button key8;
    private Button key9;
    /**
     * Both buttons send clicks to this class's onClick, which tells them apart by resource id.
     */
    private Button okButton;
    private Button deleteButton;

    // 随机密码键盘
    private int[] shuffledDigits;
    /**
     * A SecureRandom picks the key order, so the order does not follow from a predictable seed.
     */
    private Random random;

    /**
     * 构造器。初始化随机密码键盘并加载布局。
     */
    public PasswordView(Context context) {
        super(context);
        this.password = new StringBuffer();
        // Starts in ascending order; shuffleKeys reorders it in place each time inflateView runs.
        this.shuffledDigits = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        this.random = new SecureRandom();
        this.context = context;
        this.packageName = context.getPackageName();
        // Inflation runs in the constructor, so every widget field is assigned before any other
        // method can be called.
        this.setContentView(this.inflateView());
    }

    /**
     * 绑定数字按键的点击和触摸事件。
     */
    private void bindKeys(Button[] keys) {
        // Each button gets its own click and touch listener; all of them share the same array and
        // differ only by index.
        for (int i = 0; i < keys.length; i++) {
            keys[i].setOnClickListener(new PinKeyClickListener(this, keys, i));
            keys[i].setOnTouchListener(new PinKeyTouchListener(this, keys, i));
        }
    }

    /**
     * 随机打乱数字键盘位置。
     */
    private void shuffleKeys() {
        // Fisher-Yates shuffle: for i from 9 down to 0, slot i swaps with a random slot j in 0..i,
        // which gives every order the same chance. For example, if j is 3 when i is 9, the digits
        // in slots 3 and 9 trade places. The pass at i = 0 always swaps slot 0 with itself.
        for (int i = this.shuffledDigits.length - 1; i >= 0; i--) {
            int j = this.random.nextInt(i + 1);
            int temp = this.shuffledDigits[j];
            this.shuffledDigits[j] = this.shuffledDigits[i];
            this.shuffledDigits[i] = temp;
        }
    }

    /**
     * 加载布局并初始化所有控件。
     *
     * @return 根视图
     */
    public View inflateView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        int layoutId = LayoutRes.getLayoutId(this.packageName, "payplugin_pwd");
        View rootView = inflater.inflate(layoutId, null);
        // Shuffling before the buttons are labelled means each newly inflated layout shows a fresh
        // digit order.
        this.shuffleKeys();

        // 初始化信息显示控件
        this.pwdMessage = (TextView) rootView.findViewById(IdRes.findId(this.packageName, "input_pwd_msg"));
        this.pwdDisplay = (TextView) rootView.findViewById(IdRes.findId(this.packageName, "input_pwd"));
        this.okButton = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_ok"));
        this.deleteButton = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_delete"));
        this.elfImage = (ImageView) rootView.findViewById(IdRes.findId(this.packageName, "elf_img"));
        this.layout1 = (LinearLayout) rootView.findViewById(IdRes.findId(this.packageName, "pwd_linearLayout1"));
        this.layout2 = (LinearLayout) rootView.findViewById(IdRes.findId(this.packageName, "pwd_linearLayout2"));
        this.layout3 = (LinearLayout) rootView.findViewById(IdRes.findId(this.packageName, "pwd_linearLayout3"));
        this.payeeName = (TextView) rootView.findViewById(IdRes.findId(this.packageName, "pwd_payeeName"));
        this.amount = (TextView) rootView.findViewById(IdRes.findId(this.packageName, "pwd_amount"));
        this.cardNo = (TextView) rootView.findViewById(IdRes.findId(this.packageName, "pwd_cardNo"));

        // 初始化数字按键
        this.key0 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_0"));
        this.key1 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_1"));
        this.key2 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_2"));
        this.key3 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_3"));
        this.key4 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_4"));
        this.key5 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_5"));
        this.key6 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_6"));
        this.key7 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_7"));
        this.key8 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_8"));
        this.key9 = (Button) rootView.findViewById(IdRes.findId(this.packageName, "btn_9"));

        // 设置随机键盘数字并绑定事件
        Button[] allKeys = {this.key0, this.key1, this.key2, this.key3, this.key4,
                this.key5, this.key6, this.key7, this.key8, this.key9};
        // key0 shows shuffledDigits[0], which is not necessarily 0; the label, not the button,
        // decides which digit is entered.
        for (int i = 0; i <= 9; i++) {
            allKeys[i].setText(this.shuffledDigits[i] + "");
        }
        this.bindKeys(allKeys);

        // 绑定确认和删除按钮
        this.okButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * 设置设备图标和动画。
     *
     * @param deviceType 设备类型，为2时停止动画，其余启动动画
     */
    public void setDeviceIcon(int deviceType) {
        // Types 0 and 1 and any unknown value make the image blink, and unknown values reuse the
        // type 0 picture; only type 2 shows a still image.
        switch (deviceType) {
            case 0:
                this.elfImage.setBackgroundResource(DrawableRes.getDrawableId(this.packageName, "device_0"));
                this.startAnimation();
                break;
            case 1:
                this.elfImage.setBackgroundResource(DrawableRes.getDrawableId(this.packageName, "device_1"));
                this.startAnimation();
                break;
            case 2:
                this.elfImage.setBackgroundResource(DrawableRes.getDrawableId(this.packageName, "device_2"));
                this.stopAnimation();
                break;
            default:
                this.elfImage.setBackgroundResource(DrawableRes.getDrawableId(this.packageName, "device_0"));
                this.startAnimation();
                break;
        }
    }

    /**
     * 显示支付信息（金额、收款人、卡号）。
     */
    public void showPayInfo(int resultCode, String cardNumber, String amountValue) {
        switch (resultCode) {
            // Code 601 shows all three rows and fills in the amount and the payee. Any other code
            // hides the first two rows, but INVISIBLE keeps their space in the layout.
            case 601:
                // 显示全部信息区域
                this.layout1.setVisibility(LinearLayout.VISIBLE);
                this.layout2.setVisibility(LinearLayout.VISIBLE);
                this.layout3.setVisibility(LinearLayout.VISIBLE);
                // The amount is formatted by PayUtils and followed by the localized unit string.
                this.amount.setText(PayUtils.formatMoney(amountValue)
                        + this.getResources().getString(StringRes.getStringId(this.packageName, "yuan")));

                String payeeTitle = QDPayPluginApp.app.getClientConsumeBean().getPayeeName();
                // Names longer than 8 characters are cut to their first 8 plus "...", so a
                // 10-character name becomes 8 characters followed by the ellipsis; shorter, empty
                // or null names pass through unchanged.
                if (payeeTitle != null && !"".equals(payeeTitle) && payeeTitle.length() > this.DISPLAY_HEAD) {
                    payeeTitle = payeeTitle.substring(0, this.DISPLAY_HEAD) + "...";
                }
                this.payeeName.setText(payeeTitle);
                break;
            default:
                // 隐藏前两个信息区域
                this.layout1.setVisibility(LinearLayout.INVISIBLE);
                this.layout2.setVisibility(LinearLayout.INVISIBLE);
                this.layout3.setVisibility(LinearLayout.VISIBLE);
                break;
        }
        // Runs after either branch, so the card row is filled whichever rows are visible.
        this.cardNo.setText(PayUtils.maskCardNo(cardNumber, 6, 4));
    }

    /**
     * 设置内容视图引用。
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 给指定视图启动闪烁动画。
     */
    public void startBlinkAnimation(ImageView view) {
        // Fades alpha from 0.2 to 1.0 over 400 ms, then reverses and repeats until cleared, so one
        // full pulse takes 0.8 s.
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(400L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(animation);
        animation.start();
    }

    /**
     * 设置输入完成回调。
     */
    public void setCallback(com.prilalix.qdpayplugin.ui.listener.StringCallback callback) {
        this.callback = callback;
    }

    /**
     * 刷新密码显示（按已输入位数显示*号）。
     */
    public void refreshDisplay() {
        // With an empty password the masked text is hidden and the prompt shown. Otherwise the
        // display gets one asterisk per character, so "4821" shows "****". The non-empty branch
        // does not change visibility; PinKeyClickListener makes pwdDisplay visible before it calls
        // this method.
        if (this.password.length() == 0) {
            this.pwdDisplay.setVisibility(TextView.GONE);
            this.pwdMessage.setVisibility(TextView.VISIBLE);
        } else {
            StringBuffer displayBuffer = new StringBuffer();
            for (int i = 0; i < this.password.length(); i++) {
                displayBuffer.append("*");
            }
            this.pwdDisplay.setText(displayBuffer.toString());
        }
    }

    /**
     * 停止闪烁动画。
     */
    public void stopAnimation() {
        // If the layout lacks elf_img, elfImage is null and both animation methods do nothing.
        if (this.elfImage != null) {
            this.elfImage.clearAnimation();
        }
    }

    /**
     * 启动闪烁动画。
     */
    public void startAnimation() {
        if (this.elfImage != null) {
            this.startBlinkAnimation(this.elfImage);
        }
    }

    /**
     * 获取内容视图。
     */
    public View getRootView() {
        // Overrides View.getRootView to return the layout stored by setContentView instead of the
        // view hierarchy's root.
        return this.contentView;
    }

    /**
     * 按钮点击事件。处理确认和删除。
     */
    @Override
    public void onClick(View view) {
        // Ids are compared with values resolved by name at run time, the same way the buttons were
        // found.
        if (view.getId() == IdRes.findId(this.packageName, "btn_ok")) {
            // 确认按钮
            if (this.callback != null) {
                // The callback gets whatever has been typed, from 0 up to the 12 digits that
                // PinKeyClickListener allows.
                this.callback.onText(this.password.toString());
            }
        } else if (view.getId() == IdRes.findId(this.packageName, "btn_delete")) {
            // 删除按钮
            if (this.password.length() >= 1) {
                // An empty password skips the delete, and the refresh below still shows the
                // prompt.
                this.password.deleteCharAt(this.password.length() - 1);
            }
            this.refreshDisplay();
        }
    }
}
