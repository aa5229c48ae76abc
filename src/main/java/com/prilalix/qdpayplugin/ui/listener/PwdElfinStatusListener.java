/*
 * Status listener subtype that QDDrveSo notifies after turning status 4 into 2.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface PwdElfinStatusListener extends ElfinStatusListener {
}
