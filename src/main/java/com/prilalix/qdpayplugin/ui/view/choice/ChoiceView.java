/*
 * Builds a result or choice page from a TransactionDetailsView whose third section holds a
 * TitleBarView bottom bar. Callers style it with setState, setItems, setBottomText and setNotice,
 * and store the current pick with setSelectedItem and setSelectedIndex. The bottom bar's first
 * button reports that stored pair to the OnSelectListener through SelectClickListener. onShow
 * hides the controller's back button and shows the right button, wired to TextClickListener, only
 * when the text field holds a usable label.
 */
package com.prilalix.qdpayplugin.ui.view.choice;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilalix.form.Credentials;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.InfoListView;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.TitleBarView;
import com.prilalix.qdpayplugin.ui.TransactionDetailsView;
import com.prilalix.qdpayplugin.util.resource.ColorRes;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.List;

/**
 * 选项页面
 */
public class ChoiceView extends PayDialogHelper {
    private TransactionDetailsView topBar;
    private TitleBarView bottomBar;
    /**
     * Read by TextClickListener when the right button is clicked; while it is null, that click
     * does nothing.
     */
    OnTextClickListener clickListener;
    private String text = "";
    /**
     * Passed as-is to the select listener on a bottom-button click, so it is null until
     * setSelectedItem is called.
     */
    Credentials selectedItem;
    OnSelectListener selectListener;
    /**
     * Starts at -1 and is forwarded unchanged with the item, so a listener sees -1 when no index
     * was set.
     */
    int selectedIndex = -1;
    private InfoListView listView;

    /**
     * @param activity   The activity.
     * @param controller The navigation controller.
     */
    public ChoiceView(QDPayPluginActivity activity, NavigationController controller) {
        super(activity, controller);
        topBar = new TransactionDetailsView(activity);
        bottomBar = new TitleBarView(activity);
        // The bottom bar's hint text starts hidden. setNotice makes it visible.
        bottomBar.getTitleText().setVisibility(android.view.View.GONE);
        int color = activity.getResources().getColor(ColorRes.getColorId(packageName, "qdtransactionwhilte"));
        // 仅当颜色资源为白色时才设置内容区背景
        if (color == -1) {
            controller.getLayout().setBackgroundColor(color);
        }
        // The button's clicks go to SelectClickListener, which reads selectListener, selectedItem
        // and selectedIndex at click time, so those may be set after construction.
        bottomBar.getButton1().setOnClickListener(new SelectClickListener(this));
        // The bottom bar sits inside the top view's third layout, so making topBar the page view
        // shows both.
        topBar.getThirdLayout().addView(bottomBar);
        setView(topBar);
    }

    private String getText() {
        return text;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Styles the title for a state code and then sets its text for every code; values other than
     * -1, 1 and 2 change only the text.
     */
    public void setState(int state, String text) {
        switch (state) {
            case -1:
                topBar.getImageView().setBackgroundResource(
                        DrawableRes.getDrawableId(packageName, "transaction_2"));
                topBar.getImageView().setVisibility(android.view.View.VISIBLE);
                topBar.getTitleView().setTextColor(Color.RED);
                topBar.getTitleView().setTextSize(24);
                // Each call with state -1 inflates and appends another copy of this layout to the
                // second layout, so two such calls show it twice.
                View view2 = LayoutInflater.from(activity).inflate(
                        LayoutRes.getLayoutId(packageName, "payplugin_title_textview_layout_transaction"),
                        null);
                topBar.getSecondLayout().addView(view2);
                break;
            case 1:
                topBar.getImageView().setBackgroundResource(
                        DrawableRes.getDrawableId(packageName, "transaction_1"));
                // State 1 sets the image drawable but hides the image, leaving only a green,
                // centered title.
                topBar.getImageView().setVisibility(android.view.View.GONE);
                topBar.getTitleView().setTextColor(Color.GREEN);
                topBar.getTitleView().setGravity(Gravity.CENTER_HORIZONTAL);
                topBar.getTitleView().setTextSize(24);
                break;
            case 2:
                topBar.getImageView().setBackgroundResource(
                        DrawableRes.getDrawableId(packageName, "transaction_3"));
                topBar.getImageView().setVisibility(android.view.View.VISIBLE);
                topBar.getTitleView().setTextColor(Color.RED);
                topBar.getTitleView().setTextSize(24);
                break;
            default:
                break;
        }

        topBar.getTitleView().setText(text);
    }

    public void setSelectedItem(Credentials item) {
        selectedItem = item;

    }

    public void setSelectListener(OnSelectListener listener) {
        selectListener = listener;

    }

    public void setTitle(String title) {
        topBar.getMessageView().setText(title);
        topBar.getMessageView().setGravity(Gravity.CENTER_HORIZONTAL);
        topBar.getMessageView().setVisibility(android.view.View.GONE);

    }

    /**
     * A null list is ignored. Each non-null list gets its own new InfoListView appended to the
     * second layout, so repeated calls stack lists instead of replacing them.
     */
    public void setItems(List list) {
        if (list != null) {
            listView = new InfoListView(activity);
            listView.addItems(list);
            topBar.getSecondLayout().addView(listView);
        }
    }

    public void setBottomText(String text) {
        bottomBar.getButton1().setText(text);
    }

    /**
     * 显示底栏的提示文字
     */
    public void setNotice(String text1) {
        if (bottomBar != null) {
            TextView titleText = bottomBar.getTitleText();
            titleText.setVisibility(View.VISIBLE);
            // A null notice becomes an empty string, which leaves the hint visible but blank.
            if (text1 != null) {
                titleText.setText(text1);
            } else {
                titleText.setText("");
            }
            titleText.setGravity(Gravity.CENTER_HORIZONTAL);
            titleText.setTextColor(Color.RED);
            // Removes any click handler so the hint text only displays.
            titleText.setOnClickListener(null);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        controller.getBackButton().setVisibility(View.INVISIBLE);
        String text = getText();
        // An empty value, or the literal text "null" compared case-insensitively, counts as no
        // label and hides the right button.
        if (text == null || text.equalsIgnoreCase("") || text.equalsIgnoreCase("null")) {
            controller.getRightButton().setVisibility(View.INVISIBLE);
        } else {

            controller.getRightButton().setText(text);
            controller.getRightButton().setVisibility(View.VISIBLE);
            // A new TextClickListener is attached on each show; it forwards only when
            // clickListener is set.
            controller.getRightButton().setOnClickListener(new TextClickListener(this));
        }
    }
}
