/*
 * Adds the client id returned by the user-sign reply to the Credentials code and message.
 */
package com.prilalix.qdpayplugin.usersign;

import com.prilalix.form.Credentials;

public class UserSignResult extends Credentials {
    private String pbcClientGid;

    public void setPbcClientGid(String pbcClientGid) {
        this.pbcClientGid = pbcClientGid;
    }
}
