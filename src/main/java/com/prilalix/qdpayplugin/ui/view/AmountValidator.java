/*
 * Checks the amount typed on the amount-entry page before moving on to payment. The first value is
 * parsed as the amount and the second is kept as the card number. Each failed check shows an alert
 * and stops: a zero, blank or unparsable amount, an amount under the host's minimum, or an amount
 * over the app's configured maximum. Only when every check passes are both values saved on the
 * activity and a new PaymentView pushed onto the navigation.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.listener.StringPairCallback;
import com.prilalix.qdpayplugin.util.resource.StringRes;

class AmountValidator implements StringPairCallback {
        final ButtonBarView host;
        final QDPayPluginActivity activity;
        final NavigationController navigation;
       AmountValidator(ButtonBarView host, QDPayPluginActivity activity,
            NavigationController navigation) {
            this.host = host;
            this.activity = activity;
            this.navigation = navigation;
        }
        
        @Override
		public void onValues(String oldValue, String newValue) {
            try {
                String text = oldValue;
                // Null or empty input becomes "0", so it reaches the zero check and shows the
                // enter-amount prompt instead of failing to parse.
                if (text == null || "".equals(text)) {
                    text = "0";
                }
                double price = Double.parseDouble(text);
                if (price == 0.0) {
                    host.showSimpleAlert(
                        activity.getResources().getString(
                            StringRes.getStringId(host.packageName, "payplugin_enter_amount_payment")),
                            new ReturnToInputCallback(this));
                    return;
                }
                // With the default minimum of 0.02, an entry of 0.01 passes the zero check but
                // fails here, and the input is reset once the alert is done.
                if (price < host.minAmount) {
                    host.showSimpleAlert(
                        activity.getResources().getString(
                            StringRes.getStringId(host.packageName, "payplugin_msg_amount_payment")),
                            new ResetInputCallback(this));
                    return;
                }
                // A maximum of 0 means no limit is set, so the ceiling check is skipped entirely.
                if (!(host.getApp().getMaxMoney() == 0.0f)) { // 设置了最大限额才进行判断
                    // 最大限额的提示信息，为空时使用统一的
                    String moneyTooMuchMsg = host.getApp().getMoneyTooMuchMsg();
                    if ("".equals(moneyTooMuchMsg)) {
                        moneyTooMuchMsg = activity.getResources().getString(
                            StringRes.getStringId(host.packageName, "payplugin_max_amount_payment"));
                    }
                    // Example: with a maximum of 500, an entry of 500 passes and 500.01 raises the
                    // alert. That alert has no callback, so the typed amount stays in the input.
                    if (price > (host.getApp().getMaxMoney())) {
                        host.showSimpleAlert(moneyTooMuchMsg, null);
                        return;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                host.showSimpleAlert(
                    activity.getResources().getString(
                        StringRes.getStringId(host.packageName, "payplugin_enter_amount_payment")),
                        new ReturnToInputCallback(this));
                return;
            }
            // Reaching here means every check passed. Only on this path are the amount and card
            // number written to the activity.
            activity.setAmount(oldValue);
            activity.setCardNumber(newValue);
            PaymentView paymentView = new PaymentView(activity, navigation);
            navigation.pushPage(paymentView);
        }
    }
