/*
 * Response envelope for the like activity: a status code, a message and an array of like activity
 * records, exposed through getList and setList.
 */
package com.alnelor.gamecenter.fbgift.bean;

public class LikeEventBean {

	private int code;
	private String msg;
	private LikeRespDataBean[] data;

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

	public LikeRespDataBean[] getList() {

		return data;
	}

	public void setList(LikeRespDataBean[] likeBeans) {

		this.data = likeBeans;
	}

}
