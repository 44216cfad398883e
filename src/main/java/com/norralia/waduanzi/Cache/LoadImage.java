package com.norralia.waduanzi.Cache;

/**
 * 图片加载助手；图片由 ImageDownloader 加载
 */
public class LoadImage {
}
