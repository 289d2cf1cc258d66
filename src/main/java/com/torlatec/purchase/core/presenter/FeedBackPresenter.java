/*
 * Presenter for FeedBackActivity that submits a feedback map through a FeedBackModel created in
 * onCreate with the activity for both arguments.
 */
package com.torlatec.purchase.core.presenter;

import android.os.Bundle;

import com.torlatec.purchase.core.view.activity.FeedBackActivity;
import com.torlatec.purchase.model.FeedBackModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class FeedBackPresenter extends RxPresenter<FeedBackActivity> {
    private FeedBackModel model;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        model = new FeedBackModel(getView(), getView());
    }

    /**
     * The map goes to the model unchanged; calling before onCreate fails.
     */
    public void requestFeedBack(Map<String, String> map) {
        model.submitFeedBack(map);
    }
}
