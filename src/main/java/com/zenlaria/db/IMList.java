/*
 * Defines a LitePal model. Extending DataSupport lets each instance be saved and queried as one
 * row per conversation, with every private field below as a column.
 */
package com.zenlaria.db;

import org.litepal.crud.DataSupport;

/**
 * 私信会话列表
 */
public class IMList extends DataSupport {
	/**
	 * LitePal maps each field to a column; lastTime is epoch seconds as text and isRead "1" means
	 * read.
	 */
	private String cookiesId;
	private String userId;
	private String userName;
	private String userIcon;
	private String lastMsg;
	/**
	 * Because lastTime is a text column, ORDER BY on it compares characters, so "999" sorts after
	 * "1000"; values of equal length still order correctly.
	 */
	private String lastTime;
	private String isRead;

	/**
	 * cookiesId is a column like the rest, so a query can select only the rows saved under one
	 * session id.
	 */
	public String getCookiesId() {
		return cookiesId;
	}
	public void setCookiesId(String cookiesId) {
		this.cookiesId = cookiesId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public String getLastMsg() {
		return lastMsg;
	}
	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
