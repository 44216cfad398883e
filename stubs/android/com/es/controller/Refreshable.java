// Stand-in for the ad exchange SDK (com.es): no ad server here.
package com.es.controller;

public interface Refreshable {
	void refresh();
}
