/*
 * Requests child categories for a given parent id, building a fresh sort model from the current
 * view on every call, since this class has no onCreate.
 */
package com.torlatec.purchase.core.presenter;

import com.torlatec.purchase.core.view.fragment.SortRightFragmemt;
import com.torlatec.purchase.model.SortModel;

import nucleus.presenter.RxPresenter;

public class SortRightPresenter extends RxPresenter<SortRightFragmemt> {
    /**
     * 请求分类model
     */
    public void requestChildSortSort(String categor_id) {
        SortModel sortModel = new SortModel(getView(), getView());
        sortModel.getChildSort(categor_id);
    }
}
