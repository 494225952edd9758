package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map SDK's reverse geocode result (no reverse lookup is asked for). */
public class ReverseGeoCodeResult extends SearchResult {
}
