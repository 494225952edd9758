/*
 * Stores one chat message as a LitePal DataSupport record. It keeps the message text, its time and
 * type, and an icon, id and name for the user on each side, left and right. Every field is a plain
 * string reached through a getter and setter pair, and no method checks or converts the values.
 */
package com.zenlaria.db;

import org.litepal.crud.DataSupport;

/**
 * IM详细信息表
 */
public class IMDetails extends DataSupport {
	private String cookiesId;
	/**
	 * Kept as text, and this class neither parses nor checks its format.
	 */
	private String time;
	private String msg;
	private String type;
	/**
	 * The left_ and right_ fields come in matching triples of icon, id and name, and each is set
	 * on its own.
	 */
	private String left_userIcon;
	private String right_userIcon;
	private String left_userId;
	private String left_userName;
	private String right_userId;
	private String right_userName;
	
	
	
	public String getCookiesId() {
		return cookiesId;
	}
	public void setCookiesId(String cookiesId) {
		this.cookiesId = cookiesId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLeft_userIcon() {
		return left_userIcon;
	}
	public void setLeft_userIcon(String left_userIcon) {
		this.left_userIcon = left_userIcon;
	}
	public String getRight_userIcon() {
		return right_userIcon;
	}
	public void setRight_userIcon(String right_userIcon) {
		this.right_userIcon = right_userIcon;
	}
	public String getLeft_userId() {
		return left_userId;
	}
	public void setLeft_userId(String left_userId) {
		this.left_userId = left_userId;
	}
	public String getLeft_userName() {
		return left_userName;
	}
	public void setLeft_userName(String left_userName) {
		this.left_userName = left_userName;
	}
	public String getRight_userId() {
		return right_userId;
	}
	public void setRight_userId(String right_userId) {
		this.right_userId = right_userId;
	}
	public String getRight_userName() {
		return right_userName;
	}
	public void setRight_userName(String right_userName) {
		this.right_userName = right_userName;
	}
}
