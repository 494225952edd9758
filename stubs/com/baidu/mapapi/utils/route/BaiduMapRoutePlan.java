package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

/**
 * Stand-in for the Baidu map SDK's route planner (the map app is a host program, absent here). It
 * opens the map app's transit route with an ACTION_VIEW Intent of a baidumap:// Uri, or throws
 * BaiduMapAppNotSupportNaviException when the system property stub.baiduMapApp is "absent".
 */
public class BaiduMapRoutePlan {
	public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
		// Only this property decides; the Baidu SDK instead checks whether the map app is
		// installed.
		if ("absent".equals(System.getProperty("stub.baiduMapApp"))) {
			throw new BaiduMapAppNotSupportNaviException("Baidu map app is not installed");
		}
		Uri uri = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
				.appendQueryParameter("origin", place(option.startPoint, option.startName))
				.appendQueryParameter("destination", place(option.endPoint, option.endName))
				.appendQueryParameter("mode", "transit").build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private static String place(LatLng point, String name) {
		return "latlng:" + point.latitude + "," + point.longitude + "|name:" + name;
	}
}
