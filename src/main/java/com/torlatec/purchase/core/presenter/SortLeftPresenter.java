/*
 * Requests the top-level category list for the left-hand pane through a sort model built once in
 * onCreate with the view.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.fragment.SortLeftFragmemt;
import com.torlatec.purchase.model.SortModel;

import nucleus.presenter.RxPresenter;

/**
 * description 分类左侧
 */


public class SortLeftPresenter extends RxPresenter<SortLeftFragmemt> {
    private SortModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new SortModel(getView(), getView());
    }

    /**
     * 请求分类model
     */
    public void requestParentSort() {
        // Takes no argument; the model decides what to fetch.
        model.getParentSort();
    }
}
