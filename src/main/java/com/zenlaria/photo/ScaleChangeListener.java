package com.zenlaria.photo;

/**
 * Package-private, so only classes in com.zenlaria.photo can implement it.
 */
interface ScaleChangeListener {
    /**
     * 缩放回调
     *
     * @param scale 缩放比例
     * @param fx    缩放锚点
     * @param fy    缩放锚点
     */
    void onScaleChange(float scale, float fx, float fy);
}
