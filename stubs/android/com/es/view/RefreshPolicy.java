// Stand-in for the ad exchange SDK (com.es): no ad server here: it never asks to skip a refresh.
package com.es.view;

public class RefreshPolicy {
	public static boolean shouldSkip() {
		return false;
	}
}
