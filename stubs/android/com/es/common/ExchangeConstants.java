// Stand-in for the ad exchange SDK (com.es): no ad server here.
package com.es.common;

public class ExchangeConstants {
	public static final String LOG_TAG = "Exchange";
	public static int banner_alpha = 255;
	public static boolean show_size = true;
}
