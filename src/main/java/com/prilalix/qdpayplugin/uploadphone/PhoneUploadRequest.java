/*
 * Builds the upload-phone request. The constructor packs the client id, receiving phone and payee
 * number into one XML string sent as the req parameter. createTask then returns a PhoneUploadTask,
 * which reads the reply through PhoneUploadResponse.
 */
package com.prilalix.qdpayplugin.uploadphone;

import android.content.Context;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;

public class PhoneUploadRequest extends BaseRequest{
    PhoneUploadTask task;
    public PhoneUploadRequest(Context context, ResultCallback callback, String pbcClientGid, String receivePhone, String payeeNo) {
        super(context, callback);
        // Attribute values sit inside single quotes, so escaping the apostrophe stops a value such
        // as a'b from closing its attribute early.
        super.addParam("req", "<request type=\'uploadphone\' pbcclientgid=\'" + escapeXml(pbcClientGid) + "\' receivephone=\'" + escapeXml(receivePhone) + "\' payeeno=\'" + escapeXml(payeeNo) + "\'></request>");
    }

	@Override
	public Response createTask() {
		// The task is stored in a field as well as returned.
		this.task = new PhoneUploadTask(this);
        return this.task;
	}

    // 转义属性值中的 XML 特殊字符
    private static String escapeXml(String value) {
        // A null argument stays null, and string concatenation then writes the text null into the
        // attribute.
        if (value == null) {
            return null;
        }
        // & is replaced first so the entities added afterwards are not escaped again; "<" becomes
        // "&lt;", not "&amp;lt;".
        return value.replace("&", "&amp;").replace("'", "&apos;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
