// Stand-in for the ad exchange SDK (com.es): no ad server here: one ad.
package com.es.entity;

public class AdInfo {
	public String name;
	public String description;
	public String packageName;
	public String iconUrl;
	public String imageUrl;
	public long size;
	public int type;
	public int animationType;
}
