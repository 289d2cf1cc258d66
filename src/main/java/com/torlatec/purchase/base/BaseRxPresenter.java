package com.torlatec.purchase.base;

import nucleus.presenter.RxPresenter;

/**
 * Base for presenters of the app's views.
 */
public class BaseRxPresenter<View> extends RxPresenter<View> {
}
