/*
 * Presenter for GuideActivity with no onCreate; each requestApp builds a fresh AppModel from the
 * current view, so no model outlives a call.
 */
package com.torlatec.purchase.core.presenter;

import com.torlatec.purchase.core.view.activity.GuideActivity;
import com.torlatec.purchase.model.AppModel;

import java.util.Map;

import nucleus.presenter.RxPresenter;

public class GuidePresenter extends RxPresenter<GuideActivity> {
    public void requestApp(Map<String, String> param) {
        AppModel model = new AppModel(getView(), getView());
        model.initApp(param);
    }
}
