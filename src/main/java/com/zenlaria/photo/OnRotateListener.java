package com.zenlaria.photo;

/**
 * Package-private, so only classes in com.zenlaria.photo can implement it.
 */
interface OnRotateListener {
    /**
     * 旋转回调
     *
     * @param angle 旋转角度
     * @param fx    旋转中心
     * @param fy    旋转中心
     */
    void onRotate(float angle, float fx, float fy);
}
