package com.melrono.app;

/**
 * 相册或相机结果回调.返回值为Object以便Kotlin的任意返回类型函数可以转换为此接口,返回值被忽略
 */
public interface PhotoResultListener
{
    /**
     * @param path 图片本地文件路径
     */
    Object onPhotoResult(String path);
}
