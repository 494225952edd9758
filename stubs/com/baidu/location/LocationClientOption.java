package com.baidu.location;

/** Stand-in for the Baidu location SDK's options: only the scan span and the address flag act. */
public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;
	boolean isNeedAddress;

	/**
	 * Empty here, while the SDK's option keeps the mode and, through setCoorType, the coordinate
	 * type.
	 */
	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
