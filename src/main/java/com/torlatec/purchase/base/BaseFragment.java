package com.torlatec.purchase.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ToolbarHelper;

import nucleus.presenter.Presenter;
import nucleus.view.NucleusSupportFragment;

/**
 * Base for every fragment, the counterpart of BaseActivity. Subclasses inflate their layout in
 * onCreateView; once the view exists it is bound, the title bar helper (on the fragment's own
 * toolbar_layout) and a loading dialog are built, and initData() runs. loadData() runs each time
 * the fragment becomes visible to the user, so a pager tab loads when it is shown.
 */
public abstract class BaseFragment<PresenterType extends Presenter> extends NucleusSupportFragment<PresenterType>
        implements ResponseCallBack {
    protected ToolbarHelper.Builder builder;
    public MaterialDialog dialog;
    /**
     * Optional: null when the layout has no stateLayout.
     */
    protected MultiStateView stateLayout;
    private boolean isPrepared;

    /**
     * Must return this fragment.
     */
    protected abstract BaseFragment getFragment();

    protected abstract void initData();

    /**
     * Runs first in onCreate, before the presenter can be created. Override it to prepare the
     * presenter factory.
     */
    protected void initPresenter() {

    }

    /**
     * Called when the fragment is shown to the user, after initData.
     */
    public void loadData() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        initPresenter();
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(getFragment(), view);
        stateLayout = (MultiStateView) view.findViewById(R.id.stateLayout);
        builder = new ToolbarHelper.Builder(view);
        // Modal, indeterminate loading dialog, as in BaseActivity.
        dialog = new MaterialDialog.Builder(getActivity())
                .content("加载中...")
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .build();
        dialog.setCanceledOnTouchOutside(false);
        if (stateLayout != null) {
            stateLayout.showWaiting();
        }
        initData();
        isPrepared = true;
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        // Releases the views bound in onViewCreated.
        ButterKnife.unbind(getFragment());
    }
}
