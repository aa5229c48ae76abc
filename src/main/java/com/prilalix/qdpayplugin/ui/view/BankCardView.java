/*
 * Screen that reads a bank card number by swipe and returns it according to mode. In any mode but
 * 1, a swipe tears down the card driver and reports code "1" with the card and device numbers, and
 * a cancel reports code "0". In mode 1 the number is saved on the app and the screen is left
 * through the superclass cancel path. Empty swipe results and back taps both go through
 * cancelPending.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.util.PayUtils;

public class BankCardView extends PluginBusinessView {

    /**
     * Defaults to 0; only the value 1 selects the save-and-unwind path in onComplete and
     * cancelPending.
     */
    private int mode = 0;
    private Handler handler3 = new BankCardHandler(this, Looper.getMainLooper());

    public BankCardView(QDPayPluginActivity activity, NavigationController pluginView) {
        super(activity, pluginView);
        PayUtils.logDeviceStyle("中间件获取银行卡号界面");
    }


    /**
     * 设置模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    /**
     * 刷卡后调用此函数
     *
     * @param cardNum2  卡号
     * @param elfinNum2 精灵码
     */
    @Override
    public void onComplete(String cardNum2, String elfinNum2, String deviceType2, String publicKey2,
                           String privateKey2, String trackData2) {
        PayUtils.logDeviceStyle("中间件获取银行卡号界面：cardNum" + cardNum2);
        PayUtils.logDeviceStyle("中间件获取银行卡号界面：elfinNum" + elfinNum2);

        dismissProgress();

        // A null or empty card number is handled exactly like a back tap.
        if (cardNum2 == null || "".equals(cardNum2)) {
            cancelPending();
            return;
        }

        if (mode != 1) {
            QDDrveSo.getInstance(activity2).onDestroy();
            activity2.sendBankCardResult("1", "成功", cardNum2, elfinNum2);
        } else {
            getApp().setSwipeCardNumber(cardNum2);
            // BankCardHandler turns this message into cancelPending, which in mode 1 reaches the
            // superclass cancel after the number has been saved.
            handler3.sendEmptyMessage(20);
        }

    }

    @Override
    public void cancelPending() {
        PayUtils.logDeviceStyle("QDPluginGetCardView:onBack");
        QDDrveSo.getInstance(activity2).onDestroy();


        if (mode != 1) {
            activity2.sendBankCardResult("0", "取消获取银行卡号", "", "");
        } else {
            super.cancelPending();
        }

    }


    @Override
    public void onShow() {
        pluginView.getBackButton().setVisibility(View.VISIBLE);
        // super.onShow then replaces this with a BusinessBackListener on the same object, which
        // also lands in this class's cancelPending.
        pluginView.getBackButton().setOnClickListener(new BankCardBackListener(this));
        super.onShow();
    }
}
