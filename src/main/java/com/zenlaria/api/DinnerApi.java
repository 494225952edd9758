/*
 * Static helpers for dinner and order endpoints. Each one puts its arguments into a string map and
 * passes it, with an endpoint name and a request code, to HttpClient2. It uses requestForBean when
 * the caller wants the reply as an instance of clazz and request when raw data is enough. The
 * request code is what the caller's HttpCallback switches on, as AddOrder does.
 */
package com.zenlaria.api;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.okhttp.HttpClient2;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 饭局类
 */
public final class DinnerApi {

    /**
     * @param sort      排序方式
     * @param pageIndex 页码
     * @Description: 根据排序方式获取饭局列表
     */
    public static <T> void getDinnerListBySort(String sort, int pageIndex, Class<T> clazz, HttpCallback callback) {
        // Page numbers are sent as decimal strings, e.g. pageIndex 2 becomes "2"; the reply always
        // carries request code 0.
        Map<String, String> map = new HashMap<>();
        map.put("sort", sort);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("dinnerList.asp", 0, callback, map, clazz);
    }

    /**
     * @param lat       纬度
     * @param lng       经度
     * @param pageIndex 页码
     * @Description: 根据定位获取饭局列表
     */
    public static <T> void getDinnerListByDistance(String lat, String lng, int pageIndex, Class<T> clazz, HttpCallback callback) {
        // Coordinates are passed through as given, with no formatting or range check.
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("dinnerListDistance.asp", 0, callback, map, clazz);
    }

    /**
     * @param dinnerId    饭局id
     * @Description: 根据饭局id获取饭局详情
     */
    public static <T> void getDinnerDetails(int requestCode, String dinnerId, Class<T> clazz, HttpCallback callback) {
        // Here, in getAuthorIntro and in getDinnerEvaluateList the caller picks the request code,
        // so several of these calls can share one callback.
        Map<String, String> map = new HashMap<>();
        map.put("dinnerId", dinnerId);
        HttpClient2.requestForBean("dinnerDetails.asp", requestCode, callback, map, clazz);
    }

    /**
     * @param dinnerId    饭局id
     * @Description: 根据饭局id获取饭局作者详情
     */
    public static <T> void getAuthorIntro(int requestCode, String dinnerId, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("dinnerId", dinnerId);
        HttpClient2.requestForBean("dinnerAuthorIntro.asp", requestCode, callback, map, clazz);
    }

    /**
     * @param dinnerId    饭局id
     * @param pageIndex   页码
     * @Description: 获取对应饭局评论列表
     */
    public static <T> void getDinnerEvaluateList(int requestCode, String dinnerId, int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("dinnerId", dinnerId);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("dinnerEvaluateList.asp", requestCode, callback, map, clazz);
    }

    /**
     * @param pageIndex 页码
     * @Description: 获取我收藏的饭局列表
     */
    public static <T> void getMyCollect(int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("myCollect.asp", 0, callback, map, clazz);
    }

    /**
     * @param dinnerId    饭局id
     * @param peopleNum   人数
     * @Description: 对饭局进行判断
     */
    public static <T> void verifyDinner(String dinnerId, String peopleNum, HttpCallback callback) {
        // No bean class is passed, so the reply reaches the callback as raw data; AddOrder reads
        // price and allPrice from it under request code 0.
        Map<String, String> map = new HashMap<>();
        map.put("dinnerId", dinnerId);
        map.put("peopleNum", peopleNum);
        HttpClient2.request("verifyDinner.asp", 0, callback, map);
    }

    /**
     * @param orderId     订单id
     * @param isDeduction 是否抵扣
     * @Description: 订单抵扣
     */
    public static <T> void deductionOrder(String orderId, String isDeduction, HttpCallback callback) {
        // Uses request code 1, unlike the code 0 used by the other fixed-code calls in this class;
        // isDeduction is sent exactly as given.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("isDeduction", isDeduction);
        HttpClient2.request("deductionOrder.asp", 1, callback, map);
    }

    /**
     * @param orderId     订单id
     * @Description: 获取订单详情
     */
    public static <T> void getOrderDetails(String orderId, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpClient2.requestForBean("getOrderDetails.asp", 0, callback, map, clazz);
    }

}
