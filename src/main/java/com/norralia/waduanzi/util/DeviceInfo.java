/*
 * Screen size shared across the app, holding fixed defaults until startup sets the measured
 * values.
 */
package com.norralia.waduanzi.util;

public class DeviceInfo {
	// 屏幕尺寸，由 MainActivity 启动时设置
	public static int screenWidth = 480;
	public static int screenHeight = 800;
}
