/*
 * Amount-entry page that hosts a CalculatorView whose callback is an AmountValidator. It also sets
 * up the navigation bar's left and right buttons from the button texts in the client's
 * configuration. refreshButtons runs at construction and again on every onShow, and onShow also
 * restores the activity's saved amount and card number into the input view. Cancelling, or tapping
 * either bar button, reports a pay result to the activity.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.CalculatorView;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金额输入界面
 * 
 */
public class ButtonBarView extends PayDialogHelper {
    NavigationController navigation;
    CalculatorView inputView;
    /**
     * Lower bound read by AmountValidator; amounts below it are rejected with an alert.
     */
    double minAmount = 0.02;
    /**
     * Both texts start empty, which keeps the matching button invisible unless the client's JSON
     * supplies a value.
     */
    String leftBtnText = "";
    String rightBtnText = "";
    private PanelListener listener2;

    /**
     * 构建对象
     * 
     * @param activity Activity
     */
    public ButtonBarView(final QDPayPluginActivity activity, NavigationController navigation) {
        super(activity, navigation);
        this.navigation = navigation;
        this.activity = activity;
        // The validator receives this page so that it can read minAmount and inputView and show
        // its alerts through this page.
        inputView = new CalculatorView(activity);
        inputView.setCallback(new AmountValidator(this, activity, navigation));
        listener2 = new NoopViewListener(this);
        setView(inputView.getRootView());
        refreshButtons();
    }

    @Override public void cancelPending() {
        // Cancelling from this page reports result code 0 with a zero amount and an empty order
        // id.
        activity.sendPayResult(0, "取消", 0, "");
    }

    /** 刷新按钮 */
    public void refreshButtons() {
        navigation.getNavBar().getLeftArea().setVisibility(View.GONE);
        navigation.getNavBar().getRightArea().setVisibility(View.VISIBLE);
        // If a key is missing, the catch hides both buttons. A text that was read before the
        // failure, or kept from an earlier refresh, still passes the checks below, so its button
        // is shown again.
        JSONObject buttonJson = getApp().getClientConsumeBean().getNavBtns();
        if (buttonJson != null) {
            try {
                leftBtnText = buttonJson.getString("leftBtn");
                rightBtnText = buttonJson.getString("rightBtn");
            } catch (JSONException e) {
                e.printStackTrace();
                navigation.getBackButton().setVisibility(View.INVISIBLE);
                navigation.getRightButton().setVisibility(View.INVISIBLE);
            }
        }
        if (!"".equals(leftBtnText)) {
            // Labels longer than four characters are cut to four characters plus an ellipsis; for
            // example, "Continue" becomes "Cont...".
            if (leftBtnText.length() > 4) {
                leftBtnText = leftBtnText.substring(0, 4) + "...";
            }
            navigation.getBackButton().setVisibility(View.VISIBLE);
            navigation.getBackButton().setText(leftBtnText);
            navigation.getBackButton().setOnClickListener(new LeftButtonClickListener(this));
        } else {
            navigation.getBackButton().setVisibility(View.INVISIBLE);
        }
        if (!"".equals(rightBtnText)) {
            if (rightBtnText.length() > 4) {
                rightBtnText = rightBtnText.substring(0, 4) + "...";
            }
            navigation.getRightButton().setVisibility(View.VISIBLE);
            navigation.getRightButton().setText(rightBtnText);
            navigation.getRightButton().setOnClickListener(new RightButtonClickListener(this));
        } else {
            navigation.getRightButton().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onShow() { // 当前页面显示
        refreshButtons();
        // The fallback builds a fresh CalculatorView and restores the saved values into it. Unlike
        // the constructor, it sets no validator callback and no page view.
        if (inputView != null) {
            inputView.restoreState(activity.getAmount(), activity.getCardNumber());
        } else {
            inputView = new CalculatorView(activity);
            inputView.restoreState(activity.getAmount(), activity.getCardNumber());
        }
    }
}
