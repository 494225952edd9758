/*
 * Static helpers for user endpoints: verification codes, profiles, follow lists, a user's dinners,
 * WeChat binding and private-message details. Each builds a string map, adds page numbers as
 * decimal strings, and calls HttpClient2.request for raw replies or requestForBean to decode the
 * reply into clazz. Request codes are fixed at 0 for the care, fans, joined-dinner and message
 * calls, 1 for profile edits and 4 for WeChat binding. sendCode, getUserInfo, careUser and
 * getUserPublishDinner take the code from the caller.
 */
package com.zenlaria.api;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.okhttp.HttpClient2;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 用户类
 */
public final class UserApi {

    /**
     * @param phone    用户电话
     * @param type     类型
     * @Description: 发送验证码
     */
    public static <T> void sendCode(int requestCode, String phone, String type, HttpCallback callback) {
        // Sent with the caller's request code, so a screen that also calls other endpoints can
        // tell this reply apart; phone and type go exactly as given.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", type);
        HttpClient2.request("sendCode.asp", requestCode, callback, map);
    }

    /**
     * @param userId   用户id
     * @Description: 获取用户个人信息
     */
    public static <T> void getUserInfo(int requestCode, String userId, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The user id is sent under the key id, unlike the userId key used by the other calls
        // here.
        map.put("id", userId);
        HttpClient2.requestForBean("getUserInfo.asp", requestCode, callback, map, clazz);
    }

    /**
     * @param userSex        性别
     * @param userName       昵称
     * @param userProfession 职业
     * @param userBirthday   生日
     * @param foodPreference 饮食偏好
     * @param userIcon       用户头像
     * @Description: 编辑用户信息
     */
    public static <T> void editUserInfo(String userSex, String userName, String userProfession, String userBirthday,
                                        String foodPreference, String userIcon, HttpCallback callback) {
        // All six keys are put on every call, so the request always names the whole profile; a
        // null argument is stored as a null map value, and how that is sent depends on
        // HttpClient2.
        Map<String, String> map = new HashMap<>();
        map.put("userSex", userSex);
        map.put("userName", userName);
        map.put("userProfession", userProfession);
        map.put("userBirthday", userBirthday);
        map.put("foodPreference", foodPreference);
        map.put("userIcon", userIcon);
        HttpClient2.request("editMyInfo.asp", 1, callback, map);
    }

    /**
     * @param pageIndex 页码
     * @Description: 获取关注列表
     */
    public static <T> void getUserCare(String userId, int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("getUserCare.asp", 0, callback, map, clazz);
    }

    /**
     * @param pageIndex 页码
     * @Description: 获取粉丝列表
     */
    public static <T> void getUserFans(String userId, int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("getUserFans.asp", 0, callback, map, clazz);
    }

    /**
     * @Description: 关注用户
     */
    public static <T> void careUser(int requestCode, String userId, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The caller's request code lets one screen match the reply to this follow action.
        map.put("userId", userId);
        HttpClient2.request("careUser.asp", requestCode, callback, map);
    }

    /**
     * @param pageIndex 页码
     * @Description: 获取用户参加饭局
     */
    public static <T> void getUserJoinDinner(String userId, int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("getUserJoinDinner.asp", 0, callback, map, clazz);
    }

    /**
     * @param pageIndex   页码
     * @Description: 获取用户发布饭局
     */
    public static <T> void getUserPublishDinner(int requestCode, String userId, int pageIndex, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page", String.valueOf(pageIndex));
        HttpClient2.requestForBean("getUserPublishDinner.asp", requestCode, callback, map, clazz);
    }

    /**
     * @param map      绑定参数
     * @Description: 绑定微信号
     */
    public static <T> void bindWeChat(Map<String, String> map, HttpCallback callback) {
        // The caller builds the whole map, and request code 4 marks the reply in the caller's
        // callback.
        HttpClient2.request("bindingWeChat.asp", 4, callback, map);
    }

    /**
     * @Description: 获取私信详情
     */
    public static <T> void getIMDetails(String friendId, Class<T> clazz, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Only the friend id is sent, with no page number, and the reply comes back with request
        // code 0.
        map.put("friendId", friendId);
        HttpClient2.requestForBean("getIMDetails.asp", 0, callback, map, clazz);
    }

}
