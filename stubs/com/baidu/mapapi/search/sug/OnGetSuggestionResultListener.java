package com.baidu.mapapi.search.sug;

/** Stand-in for the Baidu map SDK's suggestion search listener. */
public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
