/*
 * Base screen for the plugin's card operations: on creation it picks a first sub-view, either a
 * swipe view or a device-number entry, and serves as the listener those sub-views report to.
 * onMessage gets an entered device number and swaps in a swipe view. onComplete gets swipe data,
 * stores it in the package-visible fields and posts 20 to a main-looper BusinessHandler, which
 * opens the password page. onCancel replaces the page with a new screen for the client request
 * type.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.listener.MessageCallback;
import com.prilalix.qdpayplugin.ui.listener.PayResultListener;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.DrawableRes;

public class PluginBusinessView extends PayDialogHelper implements MessageCallback, PayResultListener {
    public QDPayPluginActivity activity2;
    public NavigationController pluginView;
    /**
     * Swipe data written by onComplete and read by BusinessHandler when it builds the password
     * page; trackData alone starts as null.
     */
    String cardNum = "";
    String elfinNum = "";
    String deviceType = "";
    String publicKey = "";
    String privateKey = "";
    String trackData;
    /**
     * Receives message 20 from onComplete, so the page switch runs on the main looper.
     */
    private Handler handler = new BusinessHandler(this, Looper.getMainLooper());

    public PluginBusinessView(QDPayPluginActivity paramQDPayPluginActivity, NavigationController paramQDPayPluginJsHandler) {
        super(paramQDPayPluginActivity, paramQDPayPluginJsHandler);
        activity2 = paramQDPayPluginActivity;
        pluginView = paramQDPayPluginJsHandler;

        // chooseInitialView reads pluginView and activity2, so the two assignments above must come
        // first.
        PayDialogHelper view2 = chooseInitialView();
       setView(view2.getView());
    }

    @Override
    public void onCancel() {
        PluginBusinessView view = null;
        // Request types 601 to 608 each map to a new screen of that type that replaces the current
        // page.
        switch (getApp().getClientReqType()) {

            case 606:// 获取银行卡号
                PayUtils.logPayload("获取银行卡号。。。。。。");
                view = new BankCardView(activity2, pluginView);
                break;

            case 601:
                view = new PaymentView(activity2, pluginView);
                break;

            case 602:
                view = new BalanceView(activity2, pluginView);
                break;

            case 603:
                view = new SkyDownloadView(activity2, pluginView);
                break;

            case 604:
                view = new TransferView(activity2, pluginView);
                break;

            case 605:
                view = new RepaymentView(activity2, pluginView);
                break;

            case 607:
                view = new TransferViewV2(activity2, pluginView);
                break;
            case 608:
                view = new BalanceView2(activity2, pluginView);
                break;
        }
        // A request type outside 601 to 608 leaves view null and the activity gets result 0.
        if (view != null) {
            pluginView.replacePage(view);
        } else if (601 == getApp().getClientReqType()) {
            activity2.sendResult(-2, "清空数据");
        } else {
            activity2.sendResult(0, "取消");
        }
    }


    @Override
    public void onMessage(String paramString) {
        PayUtils.logDeviceStyle("输入的小精灵编号：" + paramString);
        SwipeView localSwipeView = new SwipeView(activity2, pluginView);
        // Request types 602, 604 and 605 show the left nav area; every other type shows the right
        // one.
        switch (getApp().getClientReqType()) {
            case 602:
            case 604:
            case 605:
                pluginView.getNavBar().getLeftArea().setVisibility(View.VISIBLE);
                pluginView.getNavBar().getRightArea().setVisibility(View.GONE);
                break;
            default:
                pluginView.getNavBar().getLeftArea().setVisibility(View.GONE);
                pluginView.getNavBar().getRightArea().setVisibility(View.VISIBLE);
                break;
        }

        // The swipe result comes back to this object's onComplete; the view is put straight into
        // the layout, not onto the page stack.
        localSwipeView.setSwipeListener(this);
        pluginView.getLayout().removeAllViews();
        pluginView.getLayout().addView(localSwipeView.getView());
    }


    @Override
    public void onComplete(String cardNum2, String elfinNum2, String deviceType2, String publicKey2, String privateKey2, String trackData2) {
        activity2.hideKeyboard();
        dismissProgress();

        // A null or empty card number is not stored; device status is queried again instead.
        if (cardNum2 == null || "".equals(cardNum2)) {
            QDDrveSo.getInstance(activity2).getAdxStatus();

        } else {
            PayUtils.logDeviceStyle("cardNum:" + cardNum2);
            PayUtils.logDeviceStyle("elfinNum:" + elfinNum2);
            PayUtils.logDeviceStyle("deviceType:" + deviceType2);
            PayUtils.logDeviceStyle("publicKey:" + publicKey2);
            // Private key and track data are masked in the log, showing only whether they are
            // null.
            PayUtils.logDeviceStyle("privateKey:" + (privateKey2 == null ? "null" : "***"));
            PayUtils.logDeviceStyle("trackData:" + (trackData2 == null ? "null" : "***"));

            cardNum = cardNum2;
            elfinNum = elfinNum2;
            deviceType = deviceType2;
            trackData = trackData2;
            publicKey = publicKey2;
            privateKey = privateKey2;

            getApp().setCardNum(cardNum2);

            // The card number also rides in obj, but BusinessHandler reads the stored fields
            // instead.
            Message import1 = new Message();
            import1.what = 20;
            import1.obj = cardNum2;
            handler.sendMessage(import1);
        }
    }

    @Override
    public void cancelPending() {

        // Subclasses that call this, such as BankCardView in mode 1, also get the soft keyboard
        // hidden.
        activity2.hideKeyboard();

        super.cancelPending();
    }


    /**
     * Picks the first sub-view and wires its listener to this object: with meta-data
     * selectelf_status set to off a swipe view is used regardless of device number; otherwise an
     * empty device number from the activity leads to ElfNumberInputView and any other number to a
     * swipe view.
     */
    public PayDialogHelper chooseInitialView() {
        PayDialogHelper view = null;

        // Runs from the constructor, so the back button gets the back_on_2 image when the screen
        // is built.
        pluginView.getBackButton().setText("");
        pluginView.getBackButton().setBackgroundResource(DrawableRes.getDrawableId(packageName, "back_on_2"));

        if (PayUtils.getMetaDataString("selectelf_status", activity2).equalsIgnoreCase("off")) {
            SwipeView swipe = new SwipeView(activity2, pluginView);
            view = swipe;
            swipe.setSwipeListener(this);
        } else if ("".equals(activity2.getDeviceNumber())) {

            PayUtils.logDeviceStyle("小精灵为空--进入输入小精灵编号view");

            pluginView.getNavBar().getLeftArea().setVisibility(View.GONE);
            pluginView.getNavBar().getRightArea().setVisibility(View.VISIBLE);

            ElfNumberInputView localElntry = new ElfNumberInputView(activity2, pluginView);
            view = localElntry;
            localElntry.setListener(this);
        } else {

            pluginView.getNavBar().getLeftArea().setVisibility(View.VISIBLE);
            pluginView.getNavBar().getRightArea().setVisibility(View.GONE);

            PayUtils.logDeviceStyle("小精灵不为空--进入刷卡view");

            SwipeView swipe = new SwipeView(activity2, pluginView);
            view = swipe;
            swipe.setSwipeListener(this);
        }


        return view;
    }

    @Override
    public void onShow() {
        PayUtils.logDeviceStyle("QDPluginBusinessView--onShow");


        // Subclasses call this after installing their own listener, so this one stays on the back
        // button; it calls cancelPending on this object, so a subclass override still runs.
        pluginView.getBackButton().setOnClickListener(new BusinessBackListener(this));
    }

}
