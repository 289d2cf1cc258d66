/*
 * Presenter for CityActivity that fetches provinces, cities by province_id and districts by
 * city_id, each lookup going through one CityModel.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.CityActivity;
import com.torlatec.purchase.model.CityModel;

import nucleus.presenter.RxPresenter;

public class CityPresenter extends RxPresenter<CityActivity> {
    private CityModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new CityModel(getView(), getView());
    }

    public void requestProvince() {
        model.getProvince();
    }

    /**
     * The id is passed to the model unchanged; this presenter does not check it.
     */
    public void requestCity(String province_id) {
        model.getCity(province_id);
    }

    public void requestDistrict(String city_id) {
        model.getDistrict(city_id);
    }
}
