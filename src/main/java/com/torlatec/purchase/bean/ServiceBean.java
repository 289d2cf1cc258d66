/*
 * A business service with an id and a name, plus a selection flag that starts false and changes
 * only through setIsSelect.
 */
package com.torlatec.purchase.bean;

/**
 * 经营服务项目, isSelect记录是否被选中
 */
public class ServiceBean {
    private String service_id;
    private String service_name;
    /**
     * Read through isSelect() and written through setIsSelect, not setSelect.
     */
    private boolean isSelect;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
