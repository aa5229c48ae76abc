/*
 * Holds the client id and receiving phone that the upload-phone reply sends back, alongside the
 * code and message kept by Credentials.
 */
package com.prilalix.qdpayplugin.uploadphone;

import com.prilalix.form.Credentials;

public class PhoneUploadResult extends Credentials {
   private String pbcClientGid;

    public void setPbcClientGid(String pbcClientGid) {
        this.pbcClientGid = pbcClientGid;
    }

    private String receivePhone;

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }
}
