/*
 * Presenter for CompanyActivity that loads companies filtered by region_id and keyword, and their
 * next page, through one CompanyModel.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.CompanyActivity;
import com.torlatec.purchase.model.CompanyModel;

import nucleus.presenter.RxPresenter;

public class CompanyPresenter extends RxPresenter<CompanyActivity> {
    private CompanyModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new CompanyModel(getView(), getView());
    }

    public void requsetCompany(String region_id, String keyword) {
        model.getCompany(region_id, keyword);
    }

    /**
     * Both values are passed unchanged; the caller supplies them again for each next page, since
     * the presenter stores neither.
     */
    public void requsetNext(String region_id, String keyword) {
        model.nextCompany(region_id, keyword);
    }
}
