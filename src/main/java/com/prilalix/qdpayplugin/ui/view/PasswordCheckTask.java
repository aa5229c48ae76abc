/*
 * Runnable that checks an entered password and, when the device is ready, encrypts it and starts
 * the owner's business request. It takes the app's middlewareRequestSemaphore before any check.
 * Each failure path releases the permit and posts a -100 message whose obj is the alert text to
 * the owner's uiHandler. The success path keeps the permit held through dispatchBusiness, and
 * response listeners such as PayResponseListener and QueryResponseListener release it.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.StringRes;

class PasswordCheckTask implements Runnable {
    final PaymentFlowController owner;
    final String password;

    PasswordCheckTask(PaymentFlowController owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void run() {
        // If another request already holds the permit, the task returns without any message or
        // alert.
        if (!owner.getApp().middlewareRequestSemaphore.tryAcquire()) return;

        if ("".equals(password)) {
            owner.getApp().middlewareRequestSemaphore.release();
            Message msg = new Message();
            msg.what = -100;
            msg.obj = "请输入密码";
            owner.uiHandler.sendMessage(msg);
        } else if (password.length() < 6 || password.length() > 12) {
            owner.getApp().middlewareRequestSemaphore.release();
            Message msg = new Message();
            msg.what = -100;
            msg.obj = "请输入6-12位银行卡密码";
            owner.uiHandler.sendMessage(msg);
        } else if (!PayUtils.isNetworkConnected(owner.activity)) {
            owner.getApp().middlewareRequestSemaphore.release();
            Message msg = new Message();
            msg.what = -100;
            msg.obj = "网络错误，请检查网络!";
            owner.uiHandler.sendMessage(msg);
        } else {
            PayUtils.logDeviceStyle("加密elfinstatus:" + owner.drveStatus);
            // Only drveStatus 2 goes on to encryption; 1 gets a message that the device is still
            // being checked, and any other value asks for the device to be inserted.
            if (owner.drveStatus == 2) {
                owner.activity.hideKeyboard();
                owner.pinBlock = QDDrveSo.getInstance(owner.activity)
                        .getEncrypt(password, owner.trackData, owner.publicKey, owner.privateKey);

                // A null or empty pin block counts as a device communication failure, and the
                // permit is freed.
                if (owner.pinBlock == null || owner.pinBlock.equalsIgnoreCase("")) {
                    owner.getApp().middlewareRequestSemaphore.release();
                    Message msg = new Message();
                    msg.what = -100;
                    msg.obj = "设备通讯异常,请重试!";
                    owner.uiHandler.sendMessage(msg);
                } else {
                    // Reuses the app guid, which BalanceView sets, as the session token when
                    // present; otherwise it creates one and stores it back so later tasks share
                    // it.
                    if (owner.getApp().getGuid() != null && ! "".equals(owner.getApp().getGuid())) {
                        owner.sessionToken = owner.getApp().getGuid();
                    } else {
                        owner.sessionToken = PayUtils.createUUID2();
                        owner.getApp().setGuid(owner.sessionToken);
                    }
                    owner.dispatchBusiness();
                }
            } else {
                // Freed up front because no request follows on either branch below.
                owner.getApp().middlewareRequestSemaphore.release();
                if (owner.drveStatus == 1) {
                    Message msg = new Message();
                    msg.what = -100;
                    msg.obj = owner.activity.getResources()
                            .getString(StringRes.getStringId(owner.packageName, "qd_elfstr"))
                            + "检测中，请稍后重试!";
                    owner.uiHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = -100;
                    msg.obj = "请插入"
                            + owner.activity.getResources().getString(StringRes.getStringId(owner.packageName, "qd_elfstr")) + "!";
                    owner.uiHandler.sendMessage(msg);
                }
            }
        }
    }
}
