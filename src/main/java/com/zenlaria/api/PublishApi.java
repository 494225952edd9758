/*
 * Static helpers for publishing dinners and for reading data on the publisher's side: apply
 * details, vouchers, analysis, purchase records and marks. Each one fills a string map and passes
 * it to HttpClient2 with an endpoint name and a request code. Most use a fixed code, while the
 * analysis, record and mark calls take the code from the caller.
 */
package com.zenlaria.api;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.okhttp.HttpClient2;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 发布饭局类
 */
public final class PublishApi {

    /**
     * @param map      饭局参数
     * @Description: 发布饭局
     */
    public static <T> void publishDinner(Map<String, String> map, HttpCallback callback) {
        // The caller's map is sent unchanged with request code 1 and no bean class, so every
        // dinner field must already be a string in it.
        HttpClient2.request("anewPublishDinner.asp", 1, callback, map);
    }

    /**
     * @param dinnerId 饭局id
     * @Description: 获取发布饭局详情
     */
    public static <T> void getPublishDinnerDetails(String dinnerId, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("dinnerId", dinnerId);
        HttpClient2.requestForBean("getPublishDinnerDetails.asp", 0, callback, map, clazz);
    }

    /**
     * @param type      类型
     * @param pageIndex 页码
     * @Description: 获取我的发布饭局
     */
    public static <T> void getMyPublishDinner(String type, int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("myPublishDinner.asp", 0, callback, map, clazz);
    }

    /**
     * @param dinnerId 饭局id
     * @Description: 获取报名详情
     */
    public static <T> void getApplyDetails(String dinnerId, Class<T> clazz, HttpCallback callback) {
        // ApplyDetails calls this on each refresh with ApplyDetailsBean as clazz.
        Map<String, String> map = new HashMap<>();
        map.put("dinnerId", dinnerId);
        HttpClient2.requestForBean("dinnerApplyDetails.asp", 0, callback, map, clazz);
    }

    /**
     * @param pageIndex 页码
     * @Description: 获取全部抵用券列表
     */
    public static <T> void getBonusList(int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("bonusList.asp", 0, callback, map, clazz);
    }

    /**
     * @param sort        排序方式
     * @param date        日期
     * @param pageIndex   页码
     * @Description: 获取饭局分析
     */
    public static <T> void getDinnerAnalyse(int requestCode, String sort, String date, String pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Here and in the two methods below, pageIndex is already a string and is sent as given,
        // unlike the int pages converted elsewhere.
        map.put("page", pageIndex);
        map.put("sort", sort);
        map.put("date", date);
        HttpClient2.requestForBean("dinnerAnalyse.asp", requestCode, callback, map, clazz);
    }

    /**
     * @param date        日期
     * @param pageIndex   页码
     * @Description: 获取购买记录
     */
    public static <T> void getPurchaseRecords(int requestCode, String date, String pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("date", date);
        HttpClient2.requestForBean("purchaseRecords.asp", requestCode, callback, map, clazz);
    }

    /**
     * @param userId      用户id
     * @param pageIndex   页码
     * @Description: 获取用户评价
     */
    public static <T> void getOldMark(int requestCode, String userId, String pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // userId goes under the userId key, not under the id key that UserApi.getUserInfo uses.
        map.put("userId", userId);
        map.put("page", pageIndex);
        HttpClient2.requestForBean("getOldMark.asp", requestCode, callback, map, clazz);
    }

}
