package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's response: 0 success, -1 failure, -2 cancelled by the user. */
public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
}
