/*
 * Feeds its screen's statistics: its one request asks the statistics model, built in onCreate with
 * the view, for the data.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.fragment.MeFragment;
import com.torlatec.purchase.model.StatisticsModel;

import nucleus.presenter.RxPresenter;

public class MePresenter extends RxPresenter<MeFragment> {
    private StatisticsModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new StatisticsModel(getView(), getView());
    }

    /**
     * Needs onCreate to have run first, or model is null.
     */
    public void requsetStatistics() {
        model.getStatistics();
    }
}
