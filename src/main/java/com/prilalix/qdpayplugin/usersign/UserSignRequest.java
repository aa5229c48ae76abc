/*
 * Builds the user-sign request. The constructor packs the app sign, client id and user signature
 * into one XML string sent as the req parameter. createTask returns a UserSignTask, whose parser
 * is UserSignResponse.
 */
package com.prilalix.qdpayplugin.usersign;

import android.content.Context;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;

public class UserSignRequest extends BaseRequest{
    UserSignTask task;
    public UserSignRequest(Context context, ResultCallback callback, String appSign, String pbcClientGid, String userSign) {
        super(context, callback);
        // Each value is escaped before it goes inside its single-quoted attribute, so quotes,
        // ampersands or angle brackets in a signature cannot break the XML.
        super.addParam("req", "<request type=\'usersign\' appsign=\'" + escapeXml(appSign) + "\' pbcclientgid=\'" + escapeXml(pbcClientGid) + "\' usersignature=\'" + escapeXml(userSign) + "\'></request>");
    }

	@Override
	public Response createTask() {
		this.task = new UserSignTask(this);
        return this.task;
	}

    // 转义属性值中的 XML 特殊字符
    private static String escapeXml(String value) {
        // A null argument stays null and is written into the attribute as the text null.
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("'", "&apos;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
