/*
 * A selectable business service item: id and name, plus a selection flag that the UI toggles.
 */
package com.torlatec.purchase.model;

/**
 * 经营服务项目, isSelect记录是否被选中
 */
public class ServiceProject {
	private String service_id;
	private String name;
	/**
	 * Starts false, so a new item is unselected until setIsSelect(true) is called.
	 */
	private boolean isSelect;

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
