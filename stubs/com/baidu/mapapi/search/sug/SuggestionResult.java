package com.baidu.mapapi.search.sug;

import java.util.List;

/** Stand-in for the Baidu map SDK's suggestion search result (no suggestion search is started). */
public class SuggestionResult {
	public static class SuggestionInfo {
	}

	private List<SuggestionInfo> suggestions;

	public List<SuggestionInfo> getAllSuggestions() {
		// Always null here, as nothing fills the list; the Baidu SDK's result carries the
		// suggestions found.
		return suggestions;
	}
}
