package com.baidu.mapapi.navi;

/** Stand-in for the Baidu map SDK's error when the map app is missing or too old. */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
