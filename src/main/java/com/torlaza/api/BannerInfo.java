/*
 * Holds the banner fields that BannerParser reads from a response. A missing key leaves its field
 * null, or success false.
 */
package com.torlaza.api;

public class BannerInfo {
	public boolean success;
	public String status;
	public String title;
	public String url;
	public String path;
}
