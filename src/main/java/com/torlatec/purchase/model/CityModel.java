/*
 * Loads region lists level by level: getProvince takes no argument, getCity appends a province id
 * and getDistrict appends a city id to its endpoint. Each call passes the holder object and
 * callback from BaseModel to RequestHelper with its own integer argument.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

public class CityModel extends BaseModel {
    public final String PROVINCE = "http://api.purchase-shop.example/regions/province";
    public final String CITY = "http://api.purchase-shop.example/regions/city/";
    public final String DISTRICT = "http://api.purchase-shop.example/regions/district/";

    public CityModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
    }

    public void getProvince() {
        RequestHelper.init().executeRequest(object, 280, PROVINCE, callBack);
    }

    public void getCity(String province_id) {
        RequestHelper.init().executeRequest(object, 281, CITY + province_id, callBack);
    }

    public void getDistrict(String city_id) {
        RequestHelper.init().executeRequest(object, 288, DISTRICT + city_id, callBack);
    }
}
