/*
 * Response envelope for the share activity: a status code, a message and an array of share
 * activity records, exposed through getList and setList.
 */
package com.alnelor.gamecenter.fbgift.bean;

public class ShareEventBean {

	private int code;
	private String msg;
	private ShareRespDataBean[] data;

	public int getCode() {

		return code;
	}

	public void setCode(int code) {

		this.code = code;
	}

	public String getMsg() {

		return msg;
	}

	public void setMsg(String msg) {

		this.msg = msg;
	}

	public ShareRespDataBean[] getList() {

		return data;
	}

	public void setList(ShareRespDataBean[] shareBeans) {

		this.data = shareBeans;
	}
}
