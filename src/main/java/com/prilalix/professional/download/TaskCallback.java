/*
 * Reports a task's completion, an error code with its message, or its byte total.
 */
package com.prilalix.professional.download;

public interface TaskCallback {
	void onFinish();
	
	void onError(int code, String message);
	
	void onTotalBytes(final long bytes);
}
