/*
 * Carries one address entry as eight String fields, so ids and codes arrive and stay as text;
 * nothing here validates or converts them.
 */
package com.torlatec.purchase.bean;

/**
 * 收货地址列表项
 */
public class AddressBean {
    private String consignee_id;
    private String consignee;
    private String mobile;
    private String region;
    private String address;
    /**
     * Set independently of region; the bean does nothing to keep the two consistent.
     */
    private String region_id;
    private String zipcode;
    /**
     * Stored as raw text; what its values mean is decided by the code that reads it.
     */
    private String status;

    public String getConsignee_id() {
        return consignee_id;
    }

    public void setConsignee_id(String consignee_id) {
        this.consignee_id = consignee_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
