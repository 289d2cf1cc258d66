/*
 * Presenter for CollectionCompanyActivity that loads the collected companies and their next pages
 * through one CompanyModel built in onCreate.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.CollectionCompanyActivity;
import com.torlatec.purchase.model.CompanyModel;

import nucleus.presenter.RxPresenter;

public class CollectionCompanyPresenter extends RxPresenter<CollectionCompanyActivity> {
    private CompanyModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new CompanyModel(getView(), getView());
    }

    public void requsetCollectionCompany() {
        model.getCollectionCompany();
    }

    /**
     * No arguments are passed, so the presenter tracks no page; model is null before onCreate.
     */
    public void requsetNext() {
        model.nextCollectionCompany();
    }
}
