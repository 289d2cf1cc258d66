/*
 * Holds one banner entry as strings: image path, event type, url and a type id, each null until
 * its setter runs; it extends BannerBean and answers getPath from img_path.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.bean.BannerBean;

public class Banner extends BannerBean {
	private String img_path;
	private String event_type;
	private String url;
	private String type_id;
	
	
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
	// BannerBean的path即img_path
	public String getPath() {
		// Returns null until setImg_path is called, and setImg_path is the only way to change what
		// getPath gives back.
		return img_path;
	}
	public String getEvent_type() {
		return event_type;
	}
	public String getUrl() {
		return url;
	}
	public String getType_id() {
		return type_id;
	}
	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	
	
}
