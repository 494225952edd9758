/*
 * Static helpers for a user's joined dinners and payment bills. Each builds a parameter map with
 * the page sent as a decimal string and hands it to HttpClient2.requestForBean, together with the
 * class to decode the reply into.
 */
package com.zenlaria.api;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.okhttp.HttpClient2;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 订单类
 */
public final class OrderApi {

    /**
     * @param type      类型
     * @param pageIndex 页码
     * @Description: 获取我参加的饭局列表
     */
    public static <T> void getMyJoinDinner(String type, int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("myJoinDinner.asp", 0, callback, map, clazz);
    }

    /**
     * @param type      类型
     * @param pageIndex 页码
     * @Description: 获取支付账单
     */
    public static <T> void getPriceBill(String type, int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("priceBill.asp", 0, callback, map, clazz);
    }

    /**
     * @param type      类型
     * @param date      日期
     * @param pageIndex 页码
     * @Description: 按日期获取支付账单
     */
    public static <T> void getPriceBillByDate(int requestCode, String type, int pageIndex, String date, Class<T> clazz, HttpCallback callback) {
        // Calls the same endpoint as getPriceBill but adds a date parameter and lets the caller
        // choose the request code instead of fixing it at 0.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("date", date);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("priceBill.asp", requestCode, callback, map, clazz);
    }

}
