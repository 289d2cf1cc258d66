/*
 * Presenter for FilterActivity that fetches filter data for a category_id through a FilterModel
 * built in onCreate; requsetFilter must not run before onCreate, since the model is null until
 * then.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.FilterActivity;
import com.torlatec.purchase.model.FilterModel;

import nucleus.presenter.RxPresenter;

public class FilterPresenter extends RxPresenter<FilterActivity> {
    private FilterModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new FilterModel(getView(), getView());
    }

    public void requsetFilter(String category_id) {
        model.getFilter(category_id);
    }
}
