// Stand-in for the ad exchange SDK (com.es): no ad server here, so a pull for new ads reaches nothing.
package com.es.controller;

public class PullThread extends Thread {
	public PullThread(Refreshable refreshable) {
	}
}
