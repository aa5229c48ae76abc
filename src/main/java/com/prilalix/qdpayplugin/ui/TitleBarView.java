/*
 * Builds the payment screen's title bar from an inflated layout: a title, a right-hand text, two
 * buttons, two extra layouts, and an input box with a clear icon. The constructor looks up every
 * widget by resource name in the application package and wires small listener classes that keep a
 * reference to this instance. The input box ignores long presses, moves its cursor to the end on a
 * tap and is emptied by the icon. The right-hand text asks the activity's current page to show its
 * dialog. Callers reach the widgets through getters.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

/**
 * 标题栏视图组件。封装按钮、标题文本、输入框、第二个文本等控件。
 */
public class TitleBarView extends LinearLayout {

    /** 主布局 */
    private View titleLayout;

    /** 按钮1 */
    private Button button1;
    private Button button2;

    /** 自动完成文本布局 */
    private LinearLayout autoTextLayout1;
    private LinearLayout autoLayout2;

    /** 标题文字 */
    private TextView titleText;

    /** 输入编辑框 */
    EditText inputEdit;

    /** 输入布局容器 */
    private RelativeLayout inputLayout;

    /** 清除输入按钮 */
    private ImageView deleteIcon;

    /** 第二个文本控件 */
    private TextView rightText;

    /** 包名 */
    private String packageName;

    /** Activity引用 */
    QDPayPluginActivity activity;

    /**
     * 构造器。初始化所有标题栏控件。
     */
    public TitleBarView(QDPayPluginActivity activity) {
        super(activity);
        this.activity = activity;
        this.packageName = activity.getApplication().getPackageName();

        LayoutInflater inflater = LayoutInflater.from(activity);
        this.titleLayout = inflater.inflate(LayoutRes.getLayoutId(this.packageName, "payplugin_title_textview_layout"), null);
        // The inflated tree is attached to this bar at once, and every later lookup searches that
        // tree.
        super.addView(this.titleLayout);

        this.setTitleText((TextView) this.titleLayout.findViewById(
                IdRes.findId(this.packageName, "payplugin_title_textview_textview1")));

        // 初始化输入框
        this.inputEdit = (EditText) this.titleLayout.findViewById(
                IdRes.findId(this.packageName, "payplugin_title_textview_autocompletetextview1"));
        this.inputLayout = (RelativeLayout) this.titleLayout.findViewById(
                IdRes.findId(this.packageName, "payplugin_title_textview_relativeLayout"));
        this.deleteIcon = (ImageView) this.titleLayout.findViewById(
                IdRes.findId(this.packageName, "del_number_btn"));

        // Consuming the long press keeps the EditText's own long-press handling from running.
        this.inputEdit.setOnLongClickListener(new ConsumeLongClickListener(this));
        this.inputEdit.setOnClickListener(new CursorToEndClickListener(this));
        this.deleteIcon.setOnClickListener(new ClearInputClickListener(this));
        // Input type 0 (TYPE_NULL) keeps the soft keyboard from editing the field, so its text
        // comes from code calling setText.
        this.inputEdit.setInputType(0);

        // 初始化按钮
        this.button1 = (Button) this.titleLayout.findViewById(IdRes.findId(this.packageName, "btn1"));
        this.button2 = (Button) this.titleLayout.findViewById(IdRes.findId(this.packageName, "btn2"));
        // btn2 starts hidden; callers can show it through getButton2.
        this.button2.setVisibility(View.GONE);

        this.autoTextLayout1 = (LinearLayout) this.titleLayout.findViewById(
                IdRes.findId(this.packageName, "autotextlinearLayout1"));
        this.autoLayout2 = (LinearLayout) this.titleLayout.findViewById(
                IdRes.findId(this.packageName, "autolinearLayout2"));

        // Reads titleText through its getter, so setTitleText has to run first, as it does above.
        this.getTitleText().setOnClickListener(new NoOpClickListener(this));
        this.setRightText((TextView) this.titleLayout.findViewById(
                IdRes.findId(this.packageName, "payplugin_title_textview_textview2")));
        // The listener goes on the TextView found here; a TextView passed to setRightText later
        // gets no listener from this constructor.
        this.getRightText().setOnClickListener(new NavigateClickListener(this));
    }

    private void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public Button getButton1() {
        return button1;
    }

    public void setRightText(TextView rightText) {
        this.rightText = rightText;
    }

    public Button getButton2() {
        return button2;
    }

    public LinearLayout getAutoLayout2() {
        return autoLayout2;
    }

    /**
     * ClearInputClickListener empties this same field through the getter, and
     * CursorToEndClickListener reads it directly.
     */
    public EditText getInputEdit() {
        return inputEdit;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getRightText() {
        return rightText;
    }

    public RelativeLayout getInputLayout() {
        return inputLayout;
    }
}
