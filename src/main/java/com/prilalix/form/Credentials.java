/*
 * Holder for two strings with getters and setters; each alias getter returns either first, as a
 * result code, or second, as a message.
 */
package com.prilalix.form;

public class Credentials {
	private String first;
	private String second;
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public String getSecond() {
		return second;
	}
	public void setSecond(String second) {
		this.second = second;
	}
	// 应答结果的 rescode（first）与 resmsg（second），调用方使用的各个名称
	public String getCode() { return first; }
	public String getResultCode() { return first; }
	public String getResCode() { return first; }
	public String getRetCode() { return first; }
	public String getStatusCode() { return first; }
	public String getMessage() { return second; }
	public String getDesc() { return second; }
	public String getResMsg() { return second; }
	public String getResultText() { return second; }
}
