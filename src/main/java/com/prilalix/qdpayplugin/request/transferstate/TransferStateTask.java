/*
 * Links a transfer state request to TransferStateParser, returning a new parser instance from each
 * createParser call.
 */
package com.prilalix.qdpayplugin.request.transferstate;

public class TransferStateTask extends com.prilalix.net.base.BaseTask {

    public TransferStateTask(com.prilalix.net.base.BaseRequest request) {
        super(request);
    }

    @Override
    public com.prilalix.net.base.ResponseParser createParser() {
        return new TransferStateParser();
    }
}
